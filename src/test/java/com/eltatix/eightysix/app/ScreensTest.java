/*
 * Robolectric tests of two app-wide behaviours: the WNS background switch that follows which
 * screens are started, and the Notifier's new-friend-post notification. The background state is
 * read back from ShadowLog lines under the WNS tag. For the notification test, the test instance
 * registers on U's bus before notifying, so onPostCount collects every NewFriendsPostCountEvent in
 * order, and it unregisters at the end.
 */
package com.eltatix.eightysix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eltatix.eightysix.StubServer;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.app.home.HomeTabActivity;
import com.eltatix.eightysix.app.msg.event.NewFriendsPostCountEvent;
import com.eltatix.eightysix.app.post.PostActivity;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Post counts in arrival order; it is filled only while this instance is registered on the
     * bus.
     */
    private final List<Integer> mPostCounts = new ArrayList<>();

    @Subscribe
    public void onPostCount(NewFriendsPostCountEvent event) {
        mPostCounts.add(event.postCount);
    }

    /**
     * Keeps only the WNS messages that begin with "background", in log order, so each background
     * switch is one entry and lines such as init or start are skipped.
     */
    private static List<String> backgroundModes() {
        List<String> modes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WNS")) {
            if (item.msg.startsWith("background")) {
                modes.add(item.msg);
            }
        }
        return modes;
    }

    @Test
    public void wnsGoesToTheBackgroundWhenTheLastScreenStops() {
        // Clearing the log first means backgroundModes sees only the switches this test's screens
        // cause.
        ShadowLog.clear();
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ActivityController<PostActivity> post = Robolectric.buildActivity(PostActivity.class).setup();
        assertEquals(Arrays.asList("background false"), backgroundModes());
        assertEquals("eightysix", home.get().getTopBar().getTitleView().getText().toString());

        // Recreating the post screen stops and starts it, yet the list still holds one entry
        // afterwards, so a recreate does not count as the last screen stopping.
        post.recreate();
        home.pause().stop();
        assertEquals(Arrays.asList("background false"), backgroundModes());
        // Only once both started screens are stopped is "background true" logged.
        post.pause().stop();
        assertEquals(Arrays.asList("background false", "background true"), backgroundModes());
    }

    @Test
    public void aNewFriendPostNotificationCountsUp() {
        U.getBus().register(this);
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notifier notifier = new Notifier(context);

        // With no account signed in, the first notification opens PostActivity for that post id
        // and uses DEFAULT_ALL.
        notifier.notifyNewFriendFeed("p1");
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("你的朋友发表了1条帖子", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p1", open.getStringExtra("postId"));
        assertEquals(Notification.DEFAULT_ALL, notification.defaults);

        // Signed in with silentMode on, the second call replaces the first notification rather
        // than adding one, counts up to 2, opens HomeTabActivity on tab 2, and its defaults become
        // 4.
        StubServer.signIn("1");
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putBoolean("silentMode", true).commit();
        notifier.notifyNewFriendFeed("p2");
        notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("你的朋友发表了2条帖子", shadowOf(notification).getContentText().toString());
        open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("tab", 0));
        assertEquals(4, notification.defaults);
        // Each notify posted its running count on the bus, so the subscriber saw 1 and then 2.
        assertEquals(Arrays.asList(1, 2), mPostCounts);
        U.getBus().unregister(this);
    }
}
