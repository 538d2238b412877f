/*
 * A BaseItem feed entry with titles and a button, whose JSON message object Gson parses into an
 * AppIntent.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

public class FeedIntent extends BaseItem {
    @SerializedName("title")
    public String title;                // 标题
    @SerializedName("subTitle")
    public String subTitle;             // 子标题
    @SerializedName("buttonText")
    public String buttonText;           // 按钮文字
    @SerializedName("message")
    public AppIntent appIntent;         // 承载AppIntent的类
}
