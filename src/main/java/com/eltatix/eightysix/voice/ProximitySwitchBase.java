/*
 * Turns the screen off while the proximity sensor reads near, using a proximity screen-off wake
 * lock, and back on when it reads far. startProximity registers for sensor events, each reading
 * acquires or releases the lock and notifies the Callback, and stopProximity unregisters and drops
 * the lock. mStarted keeps registering and unregistering paired.
 */
package com.eltatix.eightysix.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.util.Log;

public class ProximitySwitchBase implements ProximitySwitch {

    protected Context mContext;

    protected PowerManager.WakeLock mWakeLock;
    protected ProximitySwitch.Callback mCallback;

    protected boolean mStarted;

    public ProximitySwitchBase(Context context) {
        mContext = context;
        PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        // Created once per instance and reused across start and stop cycles.
        mWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "eightysix");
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
        }
    }

    public void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
        Log.d("[EIG]voice", "proximity: " + distance);
        // Only an exact 0 counts as near. onScreenOff fires only when the lock was not already
        // held, so repeated near readings notify once.
        if (distance == 0) {
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
                if (mCallback != null) {
                    mCallback.onScreenOff();
                }
            }
        } else {
            // With reference counting off, one release drops the lock however many times it was
            // acquired. onScreenOn fires for every far reading, even if the screen was never
            // turned off.
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
            if (mCallback != null) {
                mCallback.onScreenOn();
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 关闭距离监听
     */
    public void stopProximity() {
        Log.d("[EIG]voice", "stopProximity");
        // Repeated calls do nothing, and onScreenOn is not called here even though the lock is
        // released.
        if (mStarted) {
            mStarted = false;
            SensorManager sr = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
            sr.unregisterListener(this);

            if (mWakeLock != null) {
                mWakeLock.setReferenceCounted(false);
                mWakeLock.release();
            }
        }
    }

    public void setCallback(ProximitySwitch.Callback callback) {
        mCallback = callback;
    }

}
