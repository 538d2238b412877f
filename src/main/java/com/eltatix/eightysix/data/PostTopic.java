/*
 * A BaseItem feed entry for a topic prompt: its id, header titles, hint text, participation count
 * and tags.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostTopic extends BaseItem {
    @SerializedName("id")
    public int id;                          // 话题id
    @SerializedName("headTitle")
    public String headTitle;                // 头部小标题
    @SerializedName("title")
    public String title;                    // 头部大标题
    /**
     * The JSON key topicHit fills the field named hint.
     */
    @SerializedName("topicHit")
    public String hint;                     // 话题提示
    @SerializedName("postCount")
    public int postCount;                   // 参与这个话题的feed数目
    @SerializedName("tags")
    public List<Tag> tags;                  // PostTopic的标签，见Tag
}
