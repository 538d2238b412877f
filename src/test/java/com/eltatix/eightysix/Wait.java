package com.eltatix.eightysix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Lets background work (AsyncTasks, HTTP calls) finish: runs the main looper until the condition
 * holds, and fails after ten seconds.
 */
public final class Wait {

    public static void until(BooleanSupplier condition) {
        // The deadline is only checked between polls, so a condition that blocks by itself can run
        // past ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs what background threads posted to the main thread. The sleep gives those
            // threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
