package com.eltatix.eightysix.app.publish;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.eltatix.eightysix.U;

/**
 * Syncs once in the background each time it is started, then stops.
 */
public class BgSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only sends the request; the response arrives after the service has stopped.
        U.getSyncClient().getSync();
        // With startId, the service stops only if no later start has arrived since.
        stopSelf(startId);
        // Not restarted if killed; the next alarm starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
