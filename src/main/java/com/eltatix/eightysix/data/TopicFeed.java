/*
 * Topic detail: the topic from JSON key topicView plus its paged posts.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 话题详情
 */
public class TopicFeed {
    @SerializedName("topicView")
    public Topic topic;
    @SerializedName("posts")
    public Paginate<Post> posts;
}
