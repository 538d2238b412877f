package com.eltatix.eightysix.rest;

import android.os.AsyncTask;
import android.util.Log;

import com.eltatix.eightysix.Account;
import com.eltatix.eightysix.C;
import com.eltatix.eightysix.U;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * What the requesters share: the schema, the params every request carries, and the reply cache.
 */
public abstract class BaseRequester implements IRESTRequester {

    /**
     * Built on first use, not in the constructor, so making a requester does not read the schema
     * resource.
     */
    private RequestSchema mRequestSchema;

    @Override
    public synchronized RequestSchema getRequestSchema() {
        // Synchronized with the check, so threads that ask at the same time all get one shared
        // schema.
        if (mRequestSchema == null) {
            mRequestSchema = new RequestSchema(U.getContext());
        }
        return mRequestSchema;
    }

    /**
     * The app's version and platform.
     */
    public RequestParams putBaseParams(RequestParams params) {
        params.put("version", C.VERSION);
        params.put("platform", "android");
        return params;
    }

    /**
     * The account's user id and token.
     */
    @Override
    public RequestParams addAuthParams(RequestParams params) {
        params.put("userId", Account.inst().getUserId());
        params.put("token", Account.inst().getToken());
        return params;
    }

    /**
     * Logs a reply whose code says the server refused the request.
     */
    protected void handleObjectError(RequestData data, Response response) {
        // Code 0 is success, as in RESTRequester.responseOk; only other codes are logged.
        if (response.code != 0) {
            Log.w("[EIG]response", data.getApi() + " code " + response.code + ": " + response.message);
        }
    }

    /**
     * Same api and same params text give the same key, hence the same cache file. The key is 32
     * hex chars, a plain file name.
     */
    protected String genCacheKey(String api, RequestParams params) {
        return RequestParams.md5(api + "?" + params);
    }

    /**
     * Writes a raw reply body to the app's cache dir under its cache key.
     */
    protected static class CacheInWorker extends AsyncTask<Void, Void, Void> {
        private final String mKey;
        private final String mData;

        public CacheInWorker(String key, String data) {
            mKey = key;
            mData = data;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Overwrites any file already under this key. A failed write is only logged, so the
            // reply is simply not cached.
            try (FileOutputStream out = new FileOutputStream(new File(U.getContext().getCacheDir(), mKey))) {
                out.write(mData.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.w("[EIG]Cache", "CacheIn failed: " + mKey, e);
            }
            return null;
        }
    }
}
