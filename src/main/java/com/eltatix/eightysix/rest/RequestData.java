package com.eltatix.eightysix.rest;

/**
 * One request built from the schema: where it goes, its params, whether it carries the account's
 * token and whether its reply is cached. T is the response type it is parsed into.
 */
public class RequestData<T extends Response> {
    private final String mHost;
    private final String mApi;
    /**
     * Not final: setParams can swap the params after the request is built.
     */
    private RequestParams mParams;
    private final boolean mToken;
    private final boolean mCache;
    /**
     * Zero until setRequestTime is called; nothing here sets it.
     */
    private long mRequestTime;

    public RequestData(String host, String api, RequestParams params, boolean token, boolean cache) {
        mHost = host;
        mApi = api;
        mParams = params;
        mToken = token;
        mCache = cache;
    }

    public String getHost() {
        return mHost;
    }

    public String getApi() {
        return mApi;
    }

    public RequestParams getParams() {
        return mParams;
    }

    public void setParams(RequestParams params) {
        mParams = params;
    }

    public boolean isToken() {
        return mToken;
    }

    public boolean isCache() {
        return mCache;
    }

    public long getRequestTime() {
        return mRequestTime;
    }

    public void setRequestTime(long requestTime) {
        mRequestTime = requestTime;
    }

    @Override
    public String toString() {
        // The query part is the params' own string form. With no params the text still ends in
        // "?".
        return mHost + mApi + "?" + mParams;
    }
}
