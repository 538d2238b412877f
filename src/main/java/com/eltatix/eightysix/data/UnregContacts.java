/*
 * List of contacts not yet registered.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 未注册的通讯录好友
 */
public class UnregContacts {
    @SerializedName("unRegContacts")
    public List<UnregContact> unregContacts;

    public static class UnregContact {
        @SerializedName("name")
        public String name;         // 用户名
        /**
         * The JSON key viewId fills phone, so this value is the contact's phone number, not a user
         * id.
         */
        @SerializedName("viewId")
        public String phone;        // 电话号码
    }
}
