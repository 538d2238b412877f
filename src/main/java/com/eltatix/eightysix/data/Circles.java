/*
 * Wraps the paged circle list that the JSON delivers under the key object.
 */
package com.eltatix.eightysix.data;

import com.google.gson.annotations.SerializedName;

/**
 * 获取圈子列表的包装类，包装Paginate<Circle>
 */
public class Circles {
    @SerializedName("object")
    public Paginate<Circle> factoryCircle;
}
