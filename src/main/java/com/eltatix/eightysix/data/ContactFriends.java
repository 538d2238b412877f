/*
 * Phone-contact friends: a count of unregistered contacts plus a paged list of registered ones.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 手机通讯录好友
 */
public class ContactFriends {
    @SerializedName("unRegCount")
    public int unRegCount;  // 未注册通讯录好友数目
    @SerializedName("friends")
    public Paginate<Friend> friends;    // 已注册通讯录好友

    /**
     * A nested type, separate from the top-level Friend; its viewId is a String.
     */
    public static class Friend {
        @SerializedName("viewId")
        public String viewId;              // 用户id
        @SerializedName("name")
        public String name;                 // 用户名
    }
}
