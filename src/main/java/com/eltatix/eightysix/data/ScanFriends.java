/*
 * Paged list of friends added by scanning, each with a name and a creation date kept as a String.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 扫码好友
 */
public class ScanFriends {
    @SerializedName("friends")
    public Paginate<ScanFriend> friends;

    public static class ScanFriend {
        @SerializedName("name")
        public String name;                 // 用户名
        @SerializedName("createTime")
        public String createTime;           // 日期
    }
}
