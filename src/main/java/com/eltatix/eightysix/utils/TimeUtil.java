package com.eltatix.eightysix.utils;

import java.util.Calendar;

/**
 * Time helpers.
 */
public class TimeUtil {

    /**
     * True when both times, in milliseconds, fall on the same local calendar day.
     */
    public static boolean sameDay(long a, long b) {
        // Uses the device's default time zone.
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Compares the year too, since a day of the year repeats every year.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
