/*
 * Summary of the user's friends: the total and per-source counts, the user's own viewId, and
 * friend counts per circle.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的好友
 */
public class MyFriends {

    @SerializedName("friendCount")
    public int friendCount;
    @SerializedName("qrCodeFriends")
    public int qrCodeFriends;
    @SerializedName("contactsCount")
    public int contactsCount;
    /**
     * The JSON key is factoryFriends, not the field name, so the annotation must keep that key if
     * the field is renamed.
     */
    @SerializedName("factoryFriends")
    public List<CircleFriends> circleFriends;   // 圈子好友
    @SerializedName("myViewId")
    public String myViewId;

    public static class CircleFriends {
        @SerializedName("name")
        public String name;
        @SerializedName("friendCount")
        public int friendCount;
    }
}
