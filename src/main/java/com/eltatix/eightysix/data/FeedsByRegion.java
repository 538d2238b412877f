/*
 * Extends Feeds with area, region, radius and city name values that Gson reads alongside the
 * inherited feed fields.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 根据地域获取最新的feeds
 */
public class FeedsByRegion extends Feeds {
    @SerializedName("areaType")
    public int areaType;            // 区域类型
    @SerializedName("areaId")
    public int areaId;              // 区域编号
    @SerializedName("regionType")
    public int regionType;          // 地域类型
    @SerializedName("regionRadius")
    public int regionRadius;        // 显示半径
    @SerializedName("cityName")
    public String cityName;         // 地区名
}
