/*
 * Schedules a repeating alarm that broadcasts to this receiver, which in turn starts BgSyncService
 * for one background sync.
 */
package com.eltatix.eightysix.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.eltatix.eightysix.app.publish.BgSyncService;

/**
 * Wakes up about every half hour to sync in the background.
 */
public class FetchAlarmReceiver extends BroadcastReceiver {

    public static void setupAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same context, request code and intent give an equal PendingIntent each time, so
        // calling setupAlarm again replaces the alarm instead of adding another.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(context, FetchAlarmReceiver.class), 0);
        // ELAPSED_REALTIME does not wake a sleeping device, and inexact repeating lets the system
        // batch the alarm. The first sync therefore comes about half an hour after this call, or
        // later if the device is asleep.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                AlarmManager.INTERVAL_HALF_HOUR, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, BgSyncService.class));
    }
}
