/*
 * Login result holding a token and a user id, both read by Gson as strings.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("token")
    public String token;
    @SerializedName("userId")
    public String userId;
}
