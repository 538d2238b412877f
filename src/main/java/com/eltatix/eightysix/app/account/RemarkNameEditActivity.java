/*
 * A screen for editing the remark name tied to a view id. start puts the id and current name into
 * the intent, and onCreate reads them back. onCreate then prefills the field and wires the top
 * bar's right button to send a remark_name request with the id and the typed text. A successful
 * response posts a ProfileFilledEvent on the shared bus and closes the screen, while every reply
 * or error hides the progress bar. A missing id closes the screen at once, and the left bar button
 * and a logout event also close it.
 */
package com.eltatix.eightysix.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.squareup.otto.Subscribe;
import com.eltatix.eightysix.Account;
import com.eltatix.eightysix.R;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.app.BaseActivity;
import com.eltatix.eightysix.app.Layout;
import com.eltatix.eightysix.app.account.event.ProfileFilledEvent;
import com.eltatix.eightysix.rest.OnResponse2;
import com.eltatix.eightysix.rest.RESTRequester;
import com.eltatix.eightysix.rest.Response;

@Layout(R.layout.activity_remark_name_edit)
public class RemarkNameEditActivity extends BaseActivity {

    /**
     * The extra keys written here must match the ones onCreate reads; a null or empty remarkName
     * leaves the field blank.
     */
    public static void start(Context context, int viewId, String remarkName) {
        Intent intent = new Intent(context, RemarkNameEditActivity.class);
        intent.putExtra("viewId", viewId);
        intent.putExtra("remarkName", remarkName);
        // Incorrect Context: If application's Context is used to start a
        // Activity outside of the normal activity lifecycle, FLAG_ACTIVITY_NEW_TASK should be used.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @InjectView(R.id.et_remark_name)
    public EmojiconEditText mEtRemarkName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the fallback when no viewId extra was passed, and it is tested below to abandon
        // the screen.
        final int viewId = getIntent().getIntExtra("viewId", -1);
        String remarkName = getIntent().getStringExtra("remarkName");
        if(!TextUtils.isEmpty(remarkName)) {
            mEtRemarkName.setText(remarkName);
            // move cursor to end
            mEtRemarkName.setSelection(remarkName.length());
        }
        if(viewId == -1) {
            finish();
        } else {
            getTopBar().setTitle("修改备注名");
            getTopBar().getAbLeft().setDrawable(getResources().getDrawable(R.drawable.top_bar_return));
            getTopBar().getAbRight().setText("完成");
            getTopBar().getAbRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressBar();
                    // The arguments after Response.class are the viewId captured at creation and
                    // the field's text at tap time, which may be empty.
                    U.request("remark_name", new OnResponse2<Response>() {
                        @Override
                        public void onResponseError(Throwable e) {
                            hideProgressBar();
                        }

                        @Override
                        public void onResponse(Response response) {
                            // On a response that is not OK the screen stays open so the user can
                            // try again; only success notifies other listeners.
                            if (RESTRequester.responseOk(response)) {
                                U.getBus().post(new ProfileFilledEvent());
                                finish();
                            }
                            hideProgressBar();
                        }
                    }, Response.class, viewId, mEtRemarkName.getText().toString());
                }
            });
        }
    }

    @Override
    public void onActionLeftClicked() {
        finish();
    }

    /**
     * Receives the logout event through the bus and closes the editor so it does not outlive the
     * session.
     */
    @Subscribe @Override
    public void onLogout(Account.LogoutEvent logoutEvent) {
        finish();
    }
}
