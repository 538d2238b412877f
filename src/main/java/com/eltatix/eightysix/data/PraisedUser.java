/*
 * A BaseUser entry in a praise list, with praise counts, a praised flag and the praise time.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 点赞用户
 */
public class PraisedUser extends BaseUser {
    @SerializedName("consecutiveTimes")
    public int consecutiveTimes;            // 连续点赞的次数
    @SerializedName("totalTimes")
    public int totalTimes;                  // 总共点赞的次数
    @SerializedName("praised")
    public int praised;                     // 是否已赞
    /**
     * createTime maps to a long here, unlike ScanFriend's String createTime.
     */
    @SerializedName("createTime")
    public long timestamp;                  // 被赞时间
}
