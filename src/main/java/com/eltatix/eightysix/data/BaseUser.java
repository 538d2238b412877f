/*
 * Shared user fields that Gson maps from JSON; Friend, PraisedUser and RankedUser extend it to add
 * the fields each of their lists needs.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 基础数据支持
 */
public class BaseUser {
    @SerializedName("viewId")
    public int viewId;                      // 用户id
    @SerializedName("userName")
    public String userName;                 // 用户名
    @SerializedName("avatar")
    public String avatar;                   // 头像url
    @SerializedName("workinFactory")
    public String workinFactory;            // 工作的工厂
    @SerializedName("workinFactoryId")
    public int workinFactoryId;             // 工作的工厂id

    // 另见PraisedUser、RankedUser、Friend
}
