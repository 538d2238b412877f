/*
 * Adds friendship status, level, source and naming fields to BaseUser; Gson fills the inherited
 * fields and these from one JSON object.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 好友
 */
public class Friend extends BaseUser {
    /**
     * This is an int flag rather than a boolean, so callers test its numeric value.
     */
    @SerializedName("isFriend")
    public int isFriend;            // 是否好友
    @SerializedName("levelIcon")
    public String levelIcon;        // 等级标识
    @SerializedName("source")
    public String source;           // 好友来源
    @SerializedName("relation")
    public String relation;         // 关系
    @SerializedName("signature")
    public String signature;        // 个人座右铭/签名
    @SerializedName("type")
    public String type;             // 类型
    @SerializedName("name")
    public String name;             // 名字
    @SerializedName("initial")
    public String initial;          // 首字母
    @SerializedName("level")
    public int level;
}
