/*
 * startWork registers a receiver for ACTION_PUSH broadcasts. Each broadcast carries an AppIntent
 * whose title and content become the text of a notification.
 */
package com.eltatix.eightysix.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.eltatix.eightysix.R;
import com.eltatix.eightysix.U;
import com.eltatix.eightysix.data.AppIntent;

/**
 * Shows the pushes that reach the app, each an AppIntent in the "appIntent" extra, as
 * notifications.
 */
public class PushHelper {

    public static final String ACTION_PUSH = "com.eltatix.eightysix.PUSH";

    /**
     * One fixed id, so each new push replaces the previous notification instead of stacking.
     */
    private static final int ID_PUSH = 0x8001;

    public void startWork() {
        // Each call registers another anonymous receiver, and no reference to it is kept here, so
        // call startWork once.
        U.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppIntent appIntent = intent.getParcelableExtra("appIntent");
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Auto-cancel removes the notification when the user taps it.
                manager.notify(ID_PUSH, new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(appIntent.title)
                        .setContentText(appIntent.content)
                        .build());
            }
        }, new IntentFilter(ACTION_PUSH));
    }
}
