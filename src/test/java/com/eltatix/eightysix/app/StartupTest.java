/*
 * Robolectric tests of what BaseApplication sets up at start-up and what follows from it: WNS
 * init, start and bind, the fetch alarm, the background sync service, and a push broadcast that
 * becomes a notification. Syncs are counted from "sync code 0" lines under the [EIG]sync tag,
 * which depend on the stub server answering. The first test lets the start-up that Robolectric
 * already ran finish before it runs onCreate a second time.
 */
package com.eltatix.eightysix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eltatix.eightysix.C;
import com.eltatix.eightysix.StubServer;
import com.eltatix.eightysix.Wait;
import com.eltatix.eightysix.app.publish.BgSyncService;
import com.eltatix.eightysix.data.AppIntent;
import com.eltatix.eightysix.push.FetchAlarmReceiver;
import com.eltatix.eightysix.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Syncs that the stub server answered with code 0. */
    private static long syncsAnswered() {
        // Counts every logged sync the stub server answered with code 0; ShadowLog.clear resets
        // this count.
        return ShadowLog.getLogsForTag("[EIG]sync").stream().filter(item -> item.msg.equals("sync code 0")).count();
    }

    @Test
    public void everyStartUpLineRuns() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The application Robolectric created has already run onCreate once; waiting for that sync
        // to be answered stops its log line from arriving after the clear below and pushing the
        // later count past 2.
        Wait.until(() -> syncsAnswered() == 1);
        StubServer.signIn("1");
        ShadowLog.clear();
        // Dropping services queued by the first start-up makes getNextStartedService return the
        // one this onCreate starts.
        shadowOf(app).clearStartedServices();

        app.onCreate();

        List<String> wns = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WNS")) {
            wns.add(item.msg);
        }
        // The collected messages serve as the failure message, so a failed check shows what WNS
        // did log.
        assertTrue(wns.toString(), wns.contains("init 0 1.0 valina") && wns.contains("start") && wns.contains("bind 1"));
        assertEquals(1, C.VERSION);

        // The alarm that start-up schedules has to fire FetchAlarmReceiver, which the next test
        // shows starting BgSyncService.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(FetchAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BgSyncService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records startService, so the service is created and given the recorded
        // intent by hand.
        Robolectric.buildService(BgSyncService.class, service).create().startCommand(0, 1);
        // the start-up's own sync and the service's
        Wait.until(() -> syncsAnswered() == 2);
    }

    @Test
    public void theAlarmStartsTheSyncAndAPushShowsAsANotification() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        // An empty intent is enough for the receiver to start BgSyncService.
        new FetchAlarmReceiver().onReceive(app, new Intent());
        assertEquals(BgSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        AppIntent push = new AppIntent();
        push.title = "新消息";
        push.content = "老王赞了你的帖子";
        // The push travels as a broadcast with an AppIntent under "appIntent"; idling the main
        // looper delivers it, and its title and content become the notification's title and text.
        app.sendBroadcast(new Intent(PushHelper.ACTION_PUSH).putExtra("appIntent", push));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("新消息", shadowOf(notification).getContentTitle().toString());
        assertEquals("老王赞了你的帖子", shadowOf(notification).getContentText().toString());
    }
}
