/*
 * Robolectric tests of NearbyFragment, the nearby-people list shown in FragmentHolderActivity,
 * against the stub server's /user/nearby. Each test signs in as a stub user whose answers differ:
 * user 1 gets pages of people, while users 2 to 7 get refusals or a prompt. Tests set the filter
 * saved in Account, open the screen, then wait on the list adapter, on dialogs or on the server
 * log. Helpers read NearbyUser rows from the adapter, scroll to the last row to ask for the next
 * page, and fake a pull-to-refresh with touch events. Two tests swap U's static sRequester through
 * reflection for one that fails or holds requests, and put it back in finally.
 */
package com.eltatix.eightysix.app.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltatix.eightysix.Account;
import com.eltatix.eightysix.R;
import com.eltatix.eightysix.StubServer;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.Wait;
import com.eltatix.eightysix.app.FragmentHolderActivity;
import com.eltatix.eightysix.app.account.AvatarsActivity;
import com.eltatix.eightysix.app.account.ProfileEditActivity;
import com.eltatix.eightysix.app.account.ProfileFillActivity;
import com.eltatix.eightysix.app.account.ProfileFragment;
import com.eltatix.eightysix.app.account.event.PortraitUpdatedEvent;
import com.eltatix.eightysix.app.circle.BaseCirclesActivity;
import com.eltatix.eightysix.app.hometown.SetHometownFragment;
import com.eltatix.eightysix.app.web.BaseWebActivity;
import com.eltatix.eightysix.data.NearbyUser;
import com.eltatix.eightysix.rest.OnResponse;
import com.eltatix.eightysix.rest.OnResponse2;
import com.eltatix.eightysix.rest.RequestData;
import com.eltatix.eightysix.rest.Response;
import com.eltatix.eightysix.rest.WnsRequester;
import com.eltatix.eightysix.utils.TimeUtil;
import com.eltatix.eightysix.widget.ThemedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {

    /**
     * The Robolectric application, used to build intents and to read the activities that were
     * started.
     */
    private final android.app.Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Builds the holder intent for NearbyFragment with no arguments; setup takes the screen
     * through create, start and resume, and the tests then wait for its first answer.
     */
    private ActivityController<FragmentHolderActivity> open() {
        Intent intent = FragmentHolderActivity.getIntent(mApp, NearbyFragment.class, null);
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup();
    }

    private static NearbyFragment fragment(ActivityController<FragmentHolderActivity> controller) {
        // The nearby fragment is the first in the manager; a fragment added later, such as
        // SetHometownFragment, comes after it.
        return (NearbyFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    private static List<NearbyUser> users(NearbyFragment fragment) {
        List<NearbyUser> users = new ArrayList<>();
        ListAdapter adapter = fragment.mAlvNearby.getAdapter();
        // The adapter is null until it is set, which gives an empty list; items that are not
        // NearbyUser are skipped, so the count covers people only.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NearbyUser) {
                users.add((NearbyUser) adapter.getItem(i));
            }
        }
        return users;
    }

    /**
     * Waits up to Wait's ten seconds for exactly count people, so an overshoot also times out.
     */
    private static void awaitUsers(NearbyFragment fragment, int count) {
        Wait.until(() -> users(fragment).size() == count);
    }

    /** Scrolls the list to its last row and lets it lay out. */
    private static void scrollToEnd(NearbyFragment fragment) {
        // getCount includes footer views, so this selects the very last row; idling 50 ms lets the
        // list lay out and run the scroll handling that asks for the next page.
        fragment.mAlvNearby.setSelection(fragment.mAlvNearby.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void pullDown(View view, float distance) {
        // Sends a down, five moves 10 ms apart and an up, all at x 100; with distance 600 the
        // moves reach y 220, 340, 460, 580 and 700, and the up lands at 700.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, 100, 100 + distance * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }

    private static long nearbyCalls() {
        // Counts every /user/nearby call in the server log; the trailing space keeps longer paths
        // that share the prefix out.
        return StubServer.log().stream().filter(line -> line.startsWith("/user/nearby ")).count();
    }

    /**
     * Sets the filter Account keeps between visits; the next load sends these values.
     */
    private void filter(int gender, int factory, int hometown) {
        Account.inst().setLastNearbyFilterGender(gender);
        Account.inst().setLastNearbyFilterFactory(factory);
        Account.inst().setLastNearbyFilterHometown(hometown);
    }

    @Test
    public void pagesOfNearbyPeopleLoadAppendAndRefresh() {
        StubServer.signIn("1");
        ActivityController<FragmentHolderActivity> controller = open();
        NearbyFragment fragment = fragment(controller);
        assertEquals("身边的人", controller.get().getTopBar().getTitleView().getText().toString());
        // The first page holds ten people whose viewIds run from 2 to 11 in order.
        awaitUsers(fragment, 10);
        List<NearbyUser> page1 = users(fragment);
        assertEquals("2", page1.get(0).viewId);
        for (int i = 0; i < 10; i++) {
            assertEquals(String.valueOf(i + 2), page1.get(i).viewId);
        }

        // Rows are built straight from the adapter to check how the stub's second person is shown;
        // row 0 is checked only for its different age-badge colour.
        View row = fragment.mAlvNearby.getAdapter().getView(1, null, fragment.mAlvNearby);
        assertEquals("小张", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        TextView age = (TextView) row.findViewById(R.id.rb_age);
        assertEquals("22", age.getText().toString());
        assertEquals(0xFFFF8DD7, ((GradientDrawable) age.getBackground()).getColor().getDefaultColor());
        assertTrue(((TextView) row.findViewById(R.id.tv_info)).getText().toString().endsWith("m | 3小时前"));
        assertEquals("新人报到", ((TextView) row.findViewById(R.id.tv_signature)).getText().toString());
        assertEquals("富士康龙华厂 | 长沙", ((TextView) row.findViewById(R.id.tv_factory)).getText().toString());
        View male = fragment.mAlvNearby.getAdapter().getView(0, null, fragment.mAlvNearby);
        assertEquals(0xFF0D99FC, ((GradientDrawable) male.findViewById(R.id.rb_age).getBackground()).getColor().getDefaultColor());

        // Each scroll to the end loads one more page, ten people and then five; the third scroll
        // sends a page=4 request that adds no one, after which the footer is removed.
        scrollToEnd(fragment);
        awaitUsers(fragment, 20);
        scrollToEnd(fragment);
        awaitUsers(fragment, 25);
        scrollToEnd(fragment);
        Wait.until(() -> StubServer.lastCall("/user/nearby").contains(" page=4&"));
        Wait.until(() -> fragment.mAlvNearby.getFooterViewsCount() == 0);
        // With the footer gone, another scroll to the end sends no request, so paging stops there.
        long calls = nearbyCalls();
        scrollToEnd(fragment);
        assertEquals(calls, nearbyCalls());
        assertEquals(25, users(fragment).size());

        // Back at row 0, the pull replaces the 25 people with page one's ten, and paging starts
        // again from page two.
        fragment.mAlvNearby.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        pullDown(controller.get().findViewById(R.id.refresh_view), 600);
        awaitUsers(fragment, 10);
        scrollToEnd(fragment);
        awaitUsers(fragment, 20);

        // Clicking position 1 opens ProfileFragment in a new holder screen that is titled with
        // that person's name.
        fragment.mAlvNearby.performItemClick(null, 1, 1);
        Intent profile = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ProfileFragment.class.getName(), profile.getStringExtra("fragment"));
        FragmentHolderActivity profileScreen = Robolectric.buildActivity(FragmentHolderActivity.class, profile).setup().get();
        assertEquals("小张", profileScreen.getTopBar().getTitleView().getText().toString());
    }

    @Test
    public void theFilterIsSentKeptAndUsedNextTime() {
        StubServer.signIn("1");
        // Starting from an all-zero filter means the parameters sent later come only from the
        // choices made below.
        filter(0, 0, 0);
        ActivityController<FragmentHolderActivity> controller = open();
        NearbyFragment fragment = fragment(controller);
        awaitUsers(fragment, 10);
        View filterView = controller.get().findViewById(R.id.nfv);
        // The right top-bar action shows the filter view; choosing female and same factory and
        // tapping done hides it, saves 2 and 1, and reloads with those parameters until every
        // person shown has sex 2 and factoryId 10.
        controller.get().getTopBar().getAbRight().performClick();
        assertEquals(View.VISIBLE, filterView.getVisibility());
        controller.get().findViewById(R.id.rb_sex_female).performClick();
        controller.get().findViewById(R.id.rb_factory_same).performClick();
        controller.get().findViewById(R.id.btn_done).performClick();
        assertEquals(View.GONE, filterView.getVisibility());
        assertEquals(2, Account.inst().getLastNearbyFilterGender());
        assertEquals(1, Account.inst().getLastNearbyFilterFactory());
        Wait.until(() -> StubServer.lastCall("/user/nearby").contains("&sameFactory=1&sameHometown=0&sex=2&"));
        Wait.until(() -> users(fragment).size() > 0 && users(fragment).stream().allMatch(u -> u.sex == 2 && u.factoryId == 10));

        // A new screen must send the saved filter with no taps and show it selected in the filter
        // view.
        ActivityController<FragmentHolderActivity> again = open();
        awaitUsers(fragment(again), users(fragment).size());
        assertTrue(StubServer.lastCall("/user/nearby").contains("&sameFactory=1&sameHometown=0&sex=2&"));
        again.get().getTopBar().getAbRight().performClick();
        assertTrue(((RadioButton) again.get().findViewById(R.id.rb_sex_female)).isChecked());
    }

    private ThemedDialog awaitDialog(String title) {
        // A dialog is accepted only when it is the latest one, a ThemedDialog, showing and titled
        // as given, since one test can raise several prompts.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ThemedDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
        return (ThemedDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the positive button, checks the dialog has closed, and returns the activity the tap
     * started.
     */
    private Intent tapPositive(ThemedDialog dialog) {
        dialog.findViewById(R.id.rb_positive).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void eachRefusalCodeShowsItsPromptAndOpensItsScreen() {
        // Each of stub users 2 to 6 is paired with a filter and expects its own refusal prompt and
        // target screen: profile fill, avatars, a help page, circles, or setting the hometown.
        StubServer.signIn("2");
        open();
        assertEquals(ProfileFillActivity.class.getName(), tapPositive(awaitDialog("温馨提醒")).getComponent().getClassName());

        StubServer.signIn("3");
        open();
        ThemedDialog noAvatar = awaitDialog("温馨提醒");
        assertEquals("你还没有上传头像，不能查看身边的人哦", ((TextView) noAvatar.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(AvatarsActivity.class.getName(), tapPositive(noAvatar).getComponent().getClassName());

        StubServer.signIn("4");
        filter(1, 0, 0);
        open();
        Intent help = tapPositive(awaitDialog("温馨提醒"));
        assertEquals(BaseWebActivity.class.getName(), help.getComponent().getClassName());
        // The help page URL carries the app version as a query parameter.
        assertTrue(help.getStringExtra("url").contains("?version=1.0&"));

        StubServer.signIn("5");
        filter(0, 1, 0);
        open();
        ThemedDialog noFactory = awaitDialog("提醒");
        assertEquals("你还没有设置在职圈子，不能查询身边的同事哦", ((TextView) noFactory.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(BaseCirclesActivity.class.getName(), tapPositive(noFactory).getComponent().getClassName());

        StubServer.signIn("6");
        filter(0, 0, 1);
        ActivityController<FragmentHolderActivity> controller = open();
        ThemedDialog noHometown = awaitDialog("提醒");
        assertEquals("你还没有设置家乡，不能查询身边的老乡哦", ((TextView) noHometown.findViewById(R.id.tv_text)).getText().toString());
        // The hometown prompt starts no activity: after idling, its positive button puts
        // SetHometownFragment in the content container, while NearbyFragment stays first in the
        // manager and its empty view shows.
        noHometown.findViewById(R.id.rb_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SetHometownFragment hometown = (SetHometownFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("设置家乡", ((TextView) hometown.getView().findViewById(R.id.tv_title)).getText().toString());
        assertTrue(controller.get().getSupportFragmentManager().getFragments().get(0) instanceof NearbyFragment);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.rstv_empty).getVisibility());
    }

    @Test
    public void theIncompleteProfilePromptShowsOnceADayUnlessTurnedOff() {
        // User 7's answer brings the incomplete-profile prompt along with a full first page, and
        // showing the prompt stores today as its last time.
        StubServer.signIn("7");
        filter(0, 0, 0);
        NearbyFragment fragment = fragment(open());
        ThemedDialog prompt = awaitDialog("完善资料，送蓝星");
        awaitUsers(fragment, 10);
        assertTrue(TimeUtil.sameDay(Account.inst().getLastNearbyDialogTime(), System.currentTimeMillis()));
        assertEquals(ProfileEditActivity.class.getName(), tapPositive(prompt).getComponent().getClassName());

        // A second visit on the same day loads people without a new prompt.
        NearbyFragment sameDay = fragment(open());
        awaitUsers(sameDay, 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Moving the stored time back one day (24 × 3600 × 1000 = 86,400,000 ms) makes the prompt
        // show again; ticking its box turns the prompt off in Account.
        Account.inst().setLastNearbyDialogTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        open();
        ThemedDialog nextDay = awaitDialog("完善资料，送蓝星");
        nextDay.getCbShouldNotShow().performClick();
        assertFalse(Account.inst().getNearbyDialogShouldShow());
        nextDay.findViewById(R.id.rb_negative).performClick();

        // With the box ticked, even a time a day old brings no prompt.
        Account.inst().setLastNearbyDialogTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        NearbyFragment optedOut = fragment(open());
        awaitUsers(optedOut, 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aProfileEventReloadsPageOneOnResume() {
        StubServer.signIn("1");
        filter(0, 0, 0);
        ActivityController<FragmentHolderActivity> controller = open();
        NearbyFragment fragment = fragment(controller);
        awaitUsers(fragment, 10);
        scrollToEnd(fragment);
        awaitUsers(fragment, 20);
        // A plain pause and resume keeps both loaded pages.
        controller.pause().resume();
        assertEquals(20, users(fragment).size());

        // After a PortraitUpdatedEvent, the next resume reloads page one, dropping the list back
        // to ten.
        U.getBus().post(new PortraitUpdatedEvent());
        controller.pause().resume();
        awaitUsers(fragment, 10);
    }

    /** Sends every request to a closed port, as when the network is down. */
    static class OfflineRequester extends WnsRequester {
        /**
         * Builds the request from the schema as usual, then sends it with its base URL swapped for
         * a closed local port, so the connection fails and the error path runs.
         */
        @Override
        public <T extends Response> void request(String id, OnResponse<T> onResponse, Class<T> clz, Object... params) {
            RequestData data = getRequestSchema().getRequest(id, params);
            request(new RequestData<T>("http://127.0.0.1:9", data.getApi(), data.getParams(), data.isToken(), false), onResponse, clz);
        }
    }

    @Test
    public void aFailedLaterPageMarksTheFooter() throws Exception {
        StubServer.signIn("1");
        filter(0, 0, 0);
        NearbyFragment fragment = fragment(open());
        awaitUsers(fragment, 10);
        // The static requester is swapped only after page one is shown, so just the next page
        // fails; finally puts the original back for the requests that follow.
        Field requester = U.class.getDeclaredField("sRequester");
        requester.setAccessible(true);
        Object online = requester.get(null);
        requester.set(null, new OfflineRequester());
        try {
            scrollToEnd(fragment);
            Wait.until(() -> fragment.mAlvNearby.getFooterViewsCount() == 1
                    && "加载失败".equals(((TextView) fragment.mAlvNearby.findViewById(R.id.tv_loading)).getText().toString()));
        } finally {
            requester.set(null, online);
        }
        // A failed later page keeps the ten people already shown, leaves the footer with the
        // failure text and keeps the refresh indicator hidden.
        assertEquals(10, users(fragment).size());
        assertEquals(View.GONE, fragment.getActivity().findViewById(R.id.refresh_indicator).getVisibility());
    }

    /** Holds each request until the test lets it go to the stub server, and notes its answer. */
    static class HeldRequester extends WnsRequester {
        /**
         * Deferred requests in arrival order; running one sends the real request.
         */
        final List<Runnable> held = new ArrayList<>();
        /**
         * Set in the callback and polled by Wait on the test thread, hence volatile.
         */
        volatile boolean answered;

        @Override
        public <T extends Response> void request(String id, OnResponse<T> onResponse, Class<T> clz, Object... params) {
            // Wraps the caller's callback so it runs first and answered is set after it, so a true
            // answered means the fragment has already handled the answer.
            held.add(() -> super.request(id, new OnResponse2<T>() {
                @Override
                public void onResponse(T response) {
                    onResponse.onResponse(response);
                    answered = true;
                }

                @Override
                public void onResponseError(Throwable error) {
                    ((OnResponse2<T>) onResponse).onResponseError(error);
                    answered = true;
                }
            }, clz, params));
        }
    }

    @Test
    public void aLaterPageThatComesAfterARefreshIsDropped() throws Exception {
        StubServer.signIn("1");
        filter(0, 0, 0);
        ActivityController<FragmentHolderActivity> controller = open();
        NearbyFragment fragment = fragment(controller);
        awaitUsers(fragment, 10);
        Field requester = U.class.getDeclaredField("sRequester");
        requester.setAccessible(true);
        Object online = requester.get(null);
        // Only the page-two request is held: the original requester is back before the refresh, so
        // the refresh goes out normally.
        HeldRequester page2 = new HeldRequester();
        requester.set(null, page2);
        try {
            scrollToEnd(fragment);
        } finally {
            requester.set(null, online);
        }
        assertEquals(1, page2.held.size());

        fragment.mAlvNearby.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ListAdapter before = fragment.mAlvNearby.getAdapter();
        pullDown(controller.get().findViewById(R.id.refresh_view), 600);
        // The refresh shows through a new adapter; only then is the held page-two request let go,
        // and its late answer must not be appended, so the list stays at page one's ten starting
        // at viewId 2.
        Wait.until(() -> fragment.mAlvNearby.getAdapter() != before);
        page2.held.get(0).run();
        Wait.until(() -> page2.answered);
        assertEquals("2", users(fragment).get(0).viewId);
        assertEquals(10, users(fragment).size());
    }
}
