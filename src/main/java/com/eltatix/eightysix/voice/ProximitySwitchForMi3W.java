/*
 * Proximity switch that discards the readings that arrive right after each start, then passes the
 * rest to the base behaviour unchanged.
 */
package com.eltatix.eightysix.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

public class ProximitySwitchForMi3W extends ProximitySwitchBase {

    private int mCount;

    public ProximitySwitchForMi3W(Context context) {
        super(context);
    }

    /**
     * 开启距离监听
     */
    public void startProximity() {
        if (!mStarted) {
            Log.d("[EIG]voice", "startProximity");
            SensorManager sr = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
            sr.registerListener(this, sr.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
            mStarted = true;
            // skip the first two sensor events
            mCount = 2;
        }
    }

    public void onSensorChanged(SensorEvent event) {
        // Trace: start sets 2; the first event leaves 1 and the second leaves 0, and both are
        // dropped; the third gives -1 and reaches the base, as does every later event.
        mCount--;
        if (mCount < 0) {
            super.onSensorChanged(event);
        }
    }

}
