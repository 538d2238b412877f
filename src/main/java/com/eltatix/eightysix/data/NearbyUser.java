/*
 * One nearby-person entry. It does not extend BaseUser, so its viewId is a String and its factory
 * fields come from different JSON keys.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 附近的人
 */
public class NearbyUser {
    @SerializedName("viewId")
    public String viewId;               // 用户id
    @SerializedName("userName")
    public String userName;             // 用户名
    @SerializedName("sex")
    public int sex;                     // 性别
    /**
     * The JSON key selfDesc fills this signature field.
     */
    @SerializedName("selfDesc")
    public String signature;            // 个性签名
    @SerializedName("factoryId")
    public int factoryId;               // 所在工厂id
    @SerializedName("factoryName")
    public String factoryName;          // 所在工厂名字
    /**
     * Age and distance are Strings, not numbers, so any arithmetic on them needs parsing first.
     */
    @SerializedName("age")
    public String age;                  // 年龄
    @SerializedName("distance")
    public String distance;             // 距离
    @SerializedName("avatar")
    public String avatar;               // 头像url
    @SerializedName("lastOnlineTime")
    public String lastOnlineTime;       // 最后在线时间
    @SerializedName("levelIcon")
    public String levelIcon;            // 等级标识
    /**
     * The Java names spell hometown while the JSON keys use homeTown; the annotations bridge the
     * different casing.
     */
    @SerializedName("homeTownId")
    public int hometownId;              // 家乡id
    @SerializedName("homeTownName")
    public String hometownName;         // 家乡名字
}
