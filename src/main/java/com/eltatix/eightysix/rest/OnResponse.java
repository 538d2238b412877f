/*
 * Callback that receives one parsed response of type RES.
 */
package com.eltatix.eightysix.rest;

public interface OnResponse<RES> {
    public void onResponse(RES response);
}
