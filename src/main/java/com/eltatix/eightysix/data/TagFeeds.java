/*
 * Feeds for one tag: the tag id and name, the circle summary under JSON key factoryView, and paged
 * posts typed as BaseItem.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 根据标签获取feeds
 */
public class TagFeeds {
    @SerializedName("tagId")
    public int tagId;                           // 标签编号
    @SerializedName("tagName")
    public String tagName;                      // 标签名
    @SerializedName("factoryView")
    public Circle circle;                       // 圈子简介
    @SerializedName("posts")
    public Paginate<BaseItem> posts;            // post数据
}
