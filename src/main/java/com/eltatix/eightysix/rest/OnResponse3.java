/*
 * Extends OnResponse2 with separate callbacks for ok and not-ok responses.
 */
package com.eltatix.eightysix.rest;

public interface OnResponse3<RES> extends OnResponse2<RES> {

    public void onResponseOk(RES response);

    public void onResponseNotOk(RES response);
}
