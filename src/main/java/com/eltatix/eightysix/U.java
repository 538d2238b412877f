/*
 * Holds the app's process-wide services as static fields. The bus and Gson are built when the
 * class loads, while the logger, requester, reporter, sync client and push helper are created
 * lazily under the class lock, so concurrent first calls still make only one of each. Other code
 * reaches them through these static methods.
 */
package com.eltatix.eightysix;

import android.content.Context;
import android.widget.Toast;

import com.eltatix.eightysix.app.BaseApplication;
import com.eltatix.eightysix.app.publish.SyncClient;
import com.eltatix.eightysix.applogger.EntryLogger;
import com.eltatix.eightysix.applogger.InfluxDbEntryLogger;
import com.eltatix.eightysix.push.PushHelper;
import com.eltatix.eightysix.rest.IRESTRequester;
import com.eltatix.eightysix.rest.OnResponse;
import com.eltatix.eightysix.rest.Response;
import com.eltatix.eightysix.rest.WnsRequester;
import com.eltatix.eightysix.statistics.Reporter;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

/**
 * The app's shared objects: context, event bus, Gson, app log, REST requester and the start-up
 * helpers. Each is made once, on first use.
 */
public class U {

    /**
     * A Bus made with the default constructor checks that it is used from the main thread, so
     * register, unregister and post there.
     */
    private static final Bus sBus = new Bus();
    private static final Gson sGson = new Gson();

    private static EntryLogger sAppLogger;
    private static IRESTRequester sRequester;
    private static Reporter sReporter;
    private static SyncClient sSyncClient;
    private static PushHelper sPushHelper;

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Bus getBus() {
        return sBus;
    }

    public static Gson getGson() {
        return sGson;
    }

    /**
     * Synchronized so that two threads asking at the same moment share one InfluxDbEntryLogger.
     */
    public static synchronized EntryLogger getAppLogger() {
        if (sAppLogger == null) {
            sAppLogger = new InfluxDbEntryLogger();
        }
        return sAppLogger;
    }

    /**
     * Sends the request that the schema names api, with params in the schema's order.
     */
    public static <T extends Response> void request(String api, OnResponse<T> onResponse, Class<T> clz, Object... params) {
        // Only the creation is locked; the request itself runs outside the lock, so a slow request
        // does not hold up callers of the other synchronized getters.
        synchronized (U.class) {
            if (sRequester == null) {
                sRequester = new WnsRequester();
            }
        }
        sRequester.request(api, onResponse, clz, params);
    }

    public static synchronized Reporter getReporter() {
        if (sReporter == null) {
            sReporter = new Reporter();
        }
        return sReporter;
    }

    public static synchronized SyncClient getSyncClient() {
        if (sSyncClient == null) {
            sSyncClient = new SyncClient();
        }
        return sSyncClient;
    }

    public static synchronized PushHelper getPushHelper() {
        if (sPushHelper == null) {
            sPushHelper = new PushHelper();
        }
        return sPushHelper;
    }

    /**
     * Toast.makeText needs a thread with a Looper, so call this from the main thread.
     */
    public static void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
