/*
 * Checks ProximitySwitch against Robolectric's sensor and power shadows. A fake proximity sensor
 * is registered before each test, and start() gets a switch from the factory, sets a callback that
 * records screen on and off, and starts it. Readings are then pushed to the sensor listeners. The
 * tests check the wake lock, the callbacks and, on the MI 3W model, which readings are skipped.
 */
package com.eltatix.eightysix.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProximitySwitchTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<String> mScreen = new ArrayList<>();
    private ShadowSensorManager mSensors;
    private Sensor mProximity;

    @Before
    public void setUp() {
        // Registers a proximity sensor with the shadow sensor manager, so the switch finds one
        // when it starts.
        mSensors = shadowOf((SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE));
        mProximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        mSensors.addSensor(mProximity);
    }

    private ProximitySwitch start() {
        // The factory picks the class from the device model; MI 3W gives ProximitySwitchForMi3W.
        ProximitySwitch proximity = ProximitySwitch.Factory.getProximitySwitch(mContext);
        proximity.setCallback(new ProximitySwitch.Callback() {
            public void onScreenOn() { mScreen.add("on"); }
            public void onScreenOff() { mScreen.add("off"); }
        });
        proximity.startProximity();
        return proximity;
    }

    private void distance(float distance) {
        // Sends one reading, with the distance as its only value, to every registered listener.
        mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mProximity, new float[] {distance}).build());
    }

    @Test
    public void holdsTheScreenOffLockOnlyAtDistanceZero() {
        ProximitySwitch proximity = start();
        assertTrue(mSensors.hasListener(proximity));
        // Taken as the lock the switch created when it started.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        distance(0);
        assertTrue(lock.isHeld());
        // A second zero reading must not add another "off", as the list below shows.
        distance(0);
        // Any nonzero distance releases the lock and reports the screen on.
        distance(5);
        assertFalse(lock.isHeld());
        assertEquals(Arrays.asList("off", "on"), mScreen);

        distance(0);
        // Stopping while the lock is held must release it and unregister the sensor listener.
        proximity.stopProximity();
        assertFalse(lock.isHeld());
        assertFalse(mSensors.hasListener(proximity));
    }

    @Test
    public void mi3wSkipsTheFirstTwoReadingsAfterEachStart() {
        // Set before start so the factory sees this model.
        ShadowBuild.setModel("MI 3W");
        ProximitySwitch proximity = start();
        assertTrue(proximity instanceof ProximitySwitchForMi3W);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        distance(0);
        distance(0);
        // The first two readings after a start are ignored even at distance zero; the third takes
        // effect.
        assertFalse(lock.isHeld());
        distance(0);
        assertTrue(lock.isHeld());

        proximity.stopProximity();
        // The skip count restarts on every start, so again only the third reading holds the lock.
        proximity.startProximity();
        distance(0);
        distance(0);
        assertFalse(lock.isHeld());
        distance(0);
        assertTrue(lock.isHeld());
    }
}
