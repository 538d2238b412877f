/*
 * Declares the calls the app makes on each statistics backend: screen resume and pause, errors and
 * exceptions, plain, timed and key-value events, and HTTP request stats, with generic ids, values
 * and stats so each backend picks its own types.
 */
package com.eltatix.eightysix.statistics;

import android.content.Context;

/**
 * A statistics backend: page visits, errors, events and HTTP requests are reported to each one.
 */
public interface Analyser {
    void onResume(Context context);

    void onPause(Context context);

    void reportError(Context context, String message);

    /**
     * Reporter's uncaught-exception handler calls this on each analyser before passing the
     * exception on to the handler that was there before.
     */
    void reportException(Context context, Throwable e);

    <ID, VALUE> void trackEvent(Context context, ID id, VALUE... values);

    <ID, VALUE> void trackBeginEvent(Context context, ID id, VALUE... values);

    <ID, VALUE> void trackEndEvent(Context context, ID id, VALUE... values);

    <ID, KV> void trackKVEvent(Context context, ID id, KV kv);

    <ID, KV> void trackBeginKVEvent(Context context, ID id, KV kv);

    <ID, KV> void trackEndKVEvent(Context context, ID id, KV kv);

    <STAT> void reportHttpRequest(Context context, STAT stat);
}
