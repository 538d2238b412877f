/*
 * Robolectric tests of the remark-name edit screen and the user report dialog, each run signed in
 * as user 1 against the stub server. The test instance can register on U's bus to count
 * ProfileFilledEvents. After an action the tests wait on the background request, then read the
 * call the stub server logged to check the code it answered and the parameters that were sent.
 * openRemarkEdit goes through RemarkNameEditActivity.start, so each screen is built from the
 * intent that method makes.
 */
package com.eltatix.eightysix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltatix.eightysix.Account;
import com.eltatix.eightysix.R;
import com.eltatix.eightysix.StubServer;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.Wait;
import com.eltatix.eightysix.app.account.event.ProfileFilledEvent;
import com.eltatix.eightysix.app.home.HomeTabActivity;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Number of ProfileFilledEvents received while this instance is registered on the bus.
     */
    private int mProfileFilled;

    @Subscribe
    public void onProfileFilled(ProfileFilledEvent event) {
        mProfileFilled++;
    }

    @Before
    public void setUp() {
        // Every test starts signed in as user 1, so requests carry that user's token.
        StubServer.signIn("1");
    }

    /**
     * Lets start build the intent, takes it back from the shadow application (Robolectric records
     * startActivity without launching), and builds the screen from it.
     */
    private static RemarkNameEditActivity openRemarkEdit(int viewId, String name) {
        RemarkNameEditActivity.start(RuntimeEnvironment.getApplication(), viewId, name);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(RemarkNameEditActivity.class, intent).setup().get();
    }

    @Test
    public void aSavedRemarkNamePostsProfileFilledAndCloses() {
        U.getBus().register(this);
        RemarkNameEditActivity activity = openRemarkEdit(7, "老王");
        assertEquals("老王", activity.mEtRemarkName.getText().toString());
        // The cursor is placed after the two characters of the given name, at the end of the text.
        assertEquals(2, activity.mEtRemarkName.getSelectionEnd());
        assertEquals("修改备注名", activity.getTopBar().getTitleView().getText().toString());
        TextView done = (TextView) activity.getTopBar().getAbRight().findViewById(R.id.tv_text);
        assertEquals("完成", done.getText().toString());

        activity.mEtRemarkName.setText("王师傅");
        // Tapping the right top-bar action saves: the loading indicator shows at once, and the
        // screen finishes only after the server answers.
        activity.getTopBar().getAbRight().performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_loading).getVisibility());
        Wait.until(activity::isFinishing);
        assertEquals(1, mProfileFilled);
        // Logged parameters are joined with &, so matching "&remarkName=…&" checks the whole value
        // rather than a prefix.
        assertTrue(StubServer.lastCall("/user/remark_name").contains("&remarkName=王师傅&"));
        U.getBus().unregister(this);
    }

    @Test
    public void aRefusedRemarkNameKeepsTheScreenOpen() {
        // With a null name the request is still sent; the stub answers code 1001, the indicator is
        // hidden again and the screen stays open.
        RemarkNameEditActivity activity = openRemarkEdit(7, null);
        activity.getTopBar().getAbRight().performClick();
        Wait.until(() -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertFalse(activity.isFinishing());
        assertTrue(StubServer.lastCall("/user/remark_name").startsWith("/user/remark_name 1001 "));
    }

    @Test
    public void withoutAViewIdOrAfterLogoutTheScreenCloses() {
        // An intent with no viewId extra makes the screen finish during setup.
        Intent noViewId = new Intent(RuntimeEnvironment.getApplication(), RemarkNameEditActivity.class);
        assertTrue(Robolectric.buildActivity(RemarkNameEditActivity.class, noViewId).setup().get().isFinishing());

        RemarkNameEditActivity activity = openRemarkEdit(7, "老王");
        assertFalse(activity.isFinishing());
        // Posting LogoutEvent finishes the open screen within the post call itself, with no looper
        // idle in between.
        U.getBus().post(new Account.LogoutEvent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTappedReasonIsReportedAndTheDialogCloses() {
        // A set-up HomeTabActivity serves as the dialog's context.
        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        new UserReportDialog(activity, 7).show();
        UserReportDialog dialog = (UserReportDialog) ShadowDialog.getLatestDialog();
        assertEquals("用户举报", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        TextView reason = (TextView) dialog.findViewById(R.id.rb_type_2);
        // A tap on a reason closes the dialog at once and sends that button's text as the reason;
        // the wait covers the background request, which the stub answers with code 0.
        reason.performClick();
        assertFalse(dialog.isShowing());
        Wait.until(() -> StubServer.lastCall("/user/report").contains("&reason=" + reason.getText() + "&"));
        assertTrue(StubServer.lastCall("/user/report").startsWith("/user/report 0 "));
    }
}
