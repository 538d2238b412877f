package com.eltatix.eightysix.rest;

import android.content.Context;

import com.eltatix.eightysix.C;
import com.eltatix.eightysix.R;
import com.eltatix.eightysix.U;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The requests the app can send, read from res/raw/request_schema_new.json: for each id its api
 * path, its param names in call order, and whether it carries the token and is cached.
 */
public class RequestSchema {

    private static class Entry {
        String api;
        List<String> params;
        boolean token;
        boolean cache;
    }

    private final Map<String, Entry> mEntries;

    public RequestSchema(Context context) {
        // The whole schema is read once, here, into memory. A malformed resource fails the
        // constructor.
        mEntries = U.getGson().fromJson(new InputStreamReader(context.getResources().openRawResource(R.raw.request_schema_new)),
                new TypeToken<Map<String, Entry>>() {}.getType());
    }

    /**
     * Names the params by their position; a collection goes in as an object param. Returns null
     * for an unknown id.
     */
    public RequestData getRequest(String id, Object... params) {
        Entry entry = mEntries.get(id);
        // An unknown id gives null, not an exception, so callers must check.
        if (entry == null) {
            return null;
        }
        RequestParams requestParams = new RequestParams();
        // Values past the schema's names are dropped. Names with no value are not put at all.
        for (int i = 0; i < params.length && i < entry.params.size(); i++) {
            if (params[i] instanceof Collection) {
                // Collections stay objects and go to getUrlParamsWithObjects.
                requestParams.put(entry.params.get(i), params[i]);
            } else {
                // Any other value is sent as text; null becomes "null".
                requestParams.put(entry.params.get(i), String.valueOf(params[i]));
            }
        }
        // The host is always C.HOST; the schema gives only the path.
        return new RequestData(C.HOST, entry.api, requestParams, entry.token, entry.cache);
    }
}
