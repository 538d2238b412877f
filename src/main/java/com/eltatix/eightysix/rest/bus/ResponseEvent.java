package com.eltatix.eightysix.rest.bus;

import com.eltatix.eightysix.rest.RequestData;
import com.eltatix.eightysix.rest.Response;

/**
 * Posted on the request bus when a request ends: its reply, or the error (null when no usable
 * reply came).
 */
public class ResponseEvent<T extends Response> {
    public final RequestData request;
    /**
     * Nothing checks that T matches the response type of the request's RequestData.
     */
    public final T response;
    public final Throwable error;

    public ResponseEvent(RequestData request, T response, Throwable error) {
        this.request = request;
        this.response = response;
        this.error = error;
    }
}
