/*
 * A dialog for sending a report tied to a view id by tapping one of seven reason options. onCreate
 * sets the title and layout, then binds an inner holder's click handler against the dialog's
 * views. A tap sends a user_report request with the view id and the tapped option's text, then
 * dismisses at once without waiting, and the reply's outcome is ignored.
 */
package com.eltatix.eightysix.app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.annotations.Keep;
import com.eltatix.eightysix.rest.OnResponse2;
import com.eltatix.eightysix.rest.Response;
import com.eltatix.eightysix.widget.ThemedDialog;

public class UserReportDialog extends ThemedDialog {

    private int mViewId;

    public UserReportDialog(Context context, int viewId) {
        super(context);
        mViewId = viewId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户举报");
        setContent(R.layout.dialog_user_report);
        // Injection must come after setContent so the rb_type views exist; the holder is inner so
        // its handler can read mViewId and call dismiss.
        ButterKnife.inject(new ReportViewHolder(), this);
        setCanceledOnTouchOutside(false);
    }

    @Keep
    public class ReportViewHolder {

        @OnClick({R.id.rb_type_1, R.id.rb_type_2, R.id.rb_type_3, R.id.rb_type_4, R.id.rb_type_5,
            R.id.rb_type_6, R.id.rb_type_7, })
        public void onRbTypeClicked(View view) {
            // The option's visible label is sent as the reason, so each rb_type view must be a
            // TextView for this cast.
            final CharSequence reason = ((TextView) view).getText();
            U.request("user_report", new OnResponse2<Response>() {
                @Override
                public void onResponseError(Throwable e) {

                }

                @Override
                public void onResponse(Response response) {

                }
            }, Response.class, mViewId, reason);
            dismiss();
        }

    }
}
