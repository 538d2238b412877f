/*
 * Proximity-driven screen control: an implementation listens to the proximity sensor between
 * startProximity and stopProximity and reports screen off and on through its Callback. Callers get
 * an instance from Factory instead of picking a class.
 */
package com.eltatix.eightysix.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;

public interface ProximitySwitch extends SensorEventListener {

    /**
     * 屏幕点亮与熄灭的接口
     */
    public interface Callback {

        public void onScreenOn();

        public void onScreenOff();

    }

    public void startProximity();

    public void setCallback(ProximitySwitch.Callback callback);

    public void onAccuracyChanged(Sensor sensor, int accuracy);

    public void onSensorChanged(SensorEvent event);

    public void stopProximity();

    /**
     * 获取ProximitySwitch实体类的工厂类
     */
    public static class Factory {

        /**
         * Returns the subclass that drops the first sensor events after a start when Build.MODEL
         * matches exactly; every other model gets the base class.
         */
        public static ProximitySwitch getProximitySwitch(Context context) {
            if (Build.MODEL.equals("MI 3W")) {
                return new ProximitySwitchForMi3W(context);
            }
            return new ProximitySwitchBase(context);
        }

    }

}
