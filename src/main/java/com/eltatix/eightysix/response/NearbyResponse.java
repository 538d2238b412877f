/*
 * Gson maps the JSON "object" field to Data, whose "users" field holds one page of nearby users.
 */
package com.eltatix.eightysix.response;

import com.eltatix.eightysix.data.NearbyUser;
import com.eltatix.eightysix.data.Paginate;
import com.eltatix.eightysix.rest.Response;
import com.google.gson.annotations.SerializedName;

/**
 * A page of nearby people.
 */
public class NearbyResponse extends Response {
    @SerializedName("object")
    public Data object;

    public static class Data {
        @SerializedName("users")
        public Paginate<NearbyUser> users;
    }
}
