/*
 * Gson model for a chat's context: the chat id, the relation, and the post or comment it refers
 * to, with the background used to show it.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 聊天内容
 */
public class ChatFav {
    @SerializedName("chatId")
    public String chatId;               //会话id
    @SerializedName("relation")
    public String relation;             //关系
    @SerializedName("postId")
    public String postId;               //帖子id
    @SerializedName("postContent")
    public String postContent;          //帖子内容
    @SerializedName("factoryName")
    public String factoryName;          //厂圈名称
    @SerializedName("bgUrl")
    public String bgUrl;                //背景图
    @SerializedName("bgColor")
    public String bgColor;              //背景颜色
    @SerializedName("commentId")
    public String commentId;            //评论id
    @SerializedName("commentContent")
    public String commentContent;       //评论内容

    /**
     * These two fields have no SerializedName, so Gson matches them only by their exact field
     * names, and they stay null when the JSON lacks those keys.
     */
    public String myAvatar;             //我的头像
    public String targetAvatar;         //聊天对象头像
}
