/*
 * Base for reply types, with code and message filled by Gson from those JSON keys.
 */
package com.eltatix.eightysix.rest;

import com.google.gson.annotations.SerializedName;

public class Response {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
}
