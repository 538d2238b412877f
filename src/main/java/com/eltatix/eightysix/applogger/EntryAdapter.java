/*
 * Lets a source expose a measurement name, nanosecond time, Tags and a typed value.
 */
package com.eltatix.eightysix.applogger;

public interface EntryAdapter<T> {
    String getMeasurement();
    long nanoTime();
    Tags getTags();

    public T value();
}
