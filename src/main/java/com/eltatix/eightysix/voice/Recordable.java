/*
 * Contract for recording audio to a file and reporting its length and state.
 */
package com.eltatix.eightysix.voice;

import java.io.File;

public interface Recordable {
    long getLength();

    File getRecordFile();

    void record();

    void finish();

    int getState();
}
