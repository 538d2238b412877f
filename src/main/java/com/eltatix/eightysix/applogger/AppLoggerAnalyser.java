/*
 * Serves as an Analyser that takes lifecycle, error, event and HTTP-statistics callbacks from the
 * statistics layer and discards them. Constructing one also constructs an InfluxDbEntryLogger, and
 * with it an OkHttpClient.
 */
package com.eltatix.eightysix.applogger;

import android.content.Context;

import com.eltatix.eightysix.statistics.Analyser;

/**
 * Every Analyser callback here is empty, so this class records nothing; mLogger is created but
 * never called.
 */
public class AppLoggerAnalyser implements Analyser {
    private EntryLogger mLogger = new InfluxDbEntryLogger();

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void reportError(Context context, String message) {
    }

    @Override
    public void reportException(Context context, Throwable e) {
    }

    @Override
    @SafeVarargs
    public final <ID, VALUE> void trackEvent(Context context, ID id, VALUE... values) {
    }

    @Override
    @SafeVarargs
    public final <ID, VALUE> void trackBeginEvent(Context context, ID id, VALUE... values) {
    }

    @Override
    @SafeVarargs
    public final <ID, VALUE> void trackEndEvent(Context context, ID id, VALUE... values) {
    }

    @Override
    public <ID, KV> void trackKVEvent(Context context, ID id, KV kv) {
    }

    @Override
    public <ID, KV> void trackBeginKVEvent(Context context, ID id, KV kv) {
    }

    @Override
    public <ID, KV> void trackEndKVEvent(Context context, ID id, KV kv) {
    }

    /**
     * Any STAT object is accepted and ignored, including null.
     */
    @Override
    public <STAT> void reportHttpRequest(Context context, STAT stat) {
    }
}
