package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list response.
 */
public class Paginate<T> {
    /**
     * Null when the response has no "lists" key.
     */
    @SerializedName("lists")
    public List<T> lists;
}
