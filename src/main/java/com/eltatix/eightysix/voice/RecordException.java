/*
 * Checked exception whose message is always the fixed text below.
 */
package com.eltatix.eightysix.voice;

public class RecordException extends Exception {

    @Override
    public String getMessage() {
        return "Could not record";
    }

}
