/*
 * Asks the server's "sync" endpoint with no parameters and only logs the outcome: the response
 * code on success, a warning on failure.
 */
package com.eltatix.eightysix.app.publish;

import android.util.Log;

import com.eltatix.eightysix.U;
import com.eltatix.eightysix.rest.OnResponse2;
import com.eltatix.eightysix.rest.Response;

/**
 * Syncs the app with the server.
 */
public class SyncClient {

    public void getSync() {
        // No state changes here, so calling this again simply repeats the request.
        U.request("sync", new OnResponse2<Response>() {
            @Override
            public void onResponseError(Throwable e) {
                Log.w("[EIG]sync", "sync failed");
            }

            @Override
            public void onResponse(Response response) {
                Log.d("[EIG]sync", "sync code " + response.code);
            }
        }, Response.class);
    }
}
