/*
 * Contract for a REST requester: host setters and getter, a request schema, a hook that adds auth
 * params, and two ways to send a request whose Gson-parsed reply goes to an OnResponse. One takes
 * ready RequestData, and the other takes a schema id plus params that the schema turns into
 * RequestData. The deprecated members follow the AsyncHttpClient handler style. OkHttpRequester
 * and WnsRequester leave the host methods inert, and their deprecated methods return null or
 * throw.
 */
package com.eltatix.eightysix.rest;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

public interface IRESTRequester {
    public String getHost();

    public void setHost(String host);

    public void setSecondHost(String host);

    @Deprecated
    public AsyncHttpClient getClient();

    public RequestSchema getRequestSchema();

    public RequestParams addAuthParams(RequestParams originParams);

    @Deprecated
    public RequestHandle request(Object request, ResponseHandlerInterface handler);

    @Deprecated
    public RequestHandle request(RequestData request, ResponseHandlerInterface handler);

    public <T extends Response> void request(RequestData<T> request, OnResponse<T> onResponse, Class<T> clz);

    public <T extends Response> void request(String api, OnResponse<T> onResponse, Class<T> clz, Object... params);

    @Deprecated
    public RequestHandle get(String api, org.apache.http.Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler);

    @Deprecated
    public RequestHandle post(String api, org.apache.http.Header[] headers, RequestParams params, String contentType, ResponseHandlerInterface responseHandler);
}
