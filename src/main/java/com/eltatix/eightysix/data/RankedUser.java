/*
 * A BaseUser entry in a ranking, adding rank, its change, experience and level; change is a
 * String, so its format comes from the server.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 排行榜用户
 */
public class RankedUser extends BaseUser {
    @SerializedName("rank")
    public int rank;                    // 排名
    @SerializedName("change")
    public String change;               // 排名波动情况
    @SerializedName("experience")
    public int experience;              // 经验/分数
    @SerializedName("levelIcon")
    public String levelIcon;            // 等级标识
    @SerializedName("level")
    public int level;                   // 等级
}
