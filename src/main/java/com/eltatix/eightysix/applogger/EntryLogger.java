/*
 * Accepts BaseEntry records; InfluxDbEntryLogger batches them and posts them over HTTP.
 */
package com.eltatix.eightysix.applogger;

public interface EntryLogger {
    void log(BaseEntry entry);
}
