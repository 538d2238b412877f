/*
 * Holds one data point: a measurement name, optional tag and field maps, and a nanosecond time,
 * assembled through the nested Builder and turned into text by InfluxDbEntryLogger.
 */
package com.eltatix.eightysix.applogger;

import java.util.HashMap;
import java.util.Map;

public class BaseEntry {
    public String measurement;
    public long nanotime;
    public Map<String, String> tags;
    public Map<String, String> fields;

    public static class Builder {
        private BaseEntry mBaseEntry;

        public Builder() {
            mBaseEntry = new BaseEntry();
        }

        public Builder measurement(String measurement) {
            mBaseEntry.measurement = measurement;
            return this;
        }

        public Builder tag(String key, String value) {
            // Each map is created on its first tag or field, so an entry with none keeps it null.
            // A repeated key replaces the earlier value.
            if (mBaseEntry.tags == null)
                mBaseEntry.tags = new HashMap<String, String>();
            mBaseEntry.tags.put(key, value);
            return this;
        }

        public Builder field(String key, String value) {
            if (mBaseEntry.fields == null)
                mBaseEntry.fields = new HashMap<String, String>();
            mBaseEntry.fields.put(key, value);
            return this;
        }

        public Builder time(long nanotime) {
            mBaseEntry.nanotime = nanotime;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setters called after build
         * change the entry already handed out.
         */
        public BaseEntry build() {
            return mBaseEntry;
        }
    }
}
