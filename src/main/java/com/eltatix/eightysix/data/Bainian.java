/*
 * Gson model for a greeting card item: a BaseItem subtype carrying display text, a button label
 * and a list of numbered text entries.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bainian extends BaseItem {
    @SerializedName("title")
    public String title;                                    // 标题
    @SerializedName("subTitle")
    public String subTitle;                                 // 子标题
    @SerializedName("contentText")
    public String contentText;                              // 内容
    @SerializedName("buttonText")
    public String buttonText;                               // 按钮文字
    @SerializedName("receiveText")
    public String receiveText;
    @SerializedName("newYearContents")
    public List<NewYearContent> newYearContents;            // 新春文字内容表

    /**
     * One numbered entry of newYearContents; Gson fills id and content from the matching JSON
     * keys, and id stays 0 when its key is absent.
     */
    public static class NewYearContent {
        @SerializedName("id")
        public int id;                                      // 文字标识
        @SerializedName("content")
        public String content;                              // 文字内容
    }
}
