/*
 * Adds an error callback; the requesters pass null or the exception a callback threw.
 */
package com.eltatix.eightysix.rest;

public interface OnResponse2<RES> extends OnResponse<RES> {
    public void onResponseError(Throwable e);
}
