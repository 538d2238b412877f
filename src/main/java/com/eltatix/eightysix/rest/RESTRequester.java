package com.eltatix.eightysix.rest;

/**
 * Helpers for the requesters' replies.
 */
public class RESTRequester {

    /**
     * True for a reply that came back with code 0.
     */
    public static boolean responseOk(Response response) {
        // A null reply counts as failed, like any nonzero code.
        return response != null && response.code == 0;
    }
}
