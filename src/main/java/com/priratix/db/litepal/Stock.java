/*
 * Per-variant stock line stored by LitePal, keyed by colour and size within a warehouse. The JSON
 * "id" goes into sid, and the image is persisted only as imageJson.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 商品库存数据
 */
public class Stock extends LitePalSupport implements Serializable {
    @SerializedName("id")
    public long sid;
    public long ID;
    /**
     * Colour and size start empty rather than null.
     */
    public String color = "";
    public String size = "";
    public double number;
    public long warehouseId;
    public String warehouseZone;
    public String memo;
    //image通过JSON进行保存
    public String imageJson;
    //ingore数据不持久化
    @Column(ignore = true)
    public ImageInfo image;

    public Stock() {
    }

    public Stock(long sid, String color, String size, double number) {
        this.sid = sid;
        this.color = color;
        this.size = size;
        this.number = number;
    }
}
