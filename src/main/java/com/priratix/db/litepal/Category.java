/*
 * Product category row stored by LitePal and also shown as a serializable list item, where type()
 * gives the adapter its view type. Gson puts the JSON "id" into sid, leaving ID for the local row.
 * Fields marked ignore live only in memory, and the image is kept as imageJson text.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.pos.bean.ImageInfo;

import app.base.core.adapter.BaseRecyclerAdapter;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 数据实体类型
 */
public class Category extends LitePalSupport implements BaseRecyclerAdapter.ItemListener, Serializable {
    @SerializedName("id")
    public long sid;
    public long ID;
    public int type;
    public String code;
    public String name;
    public String url;
    public long parentId;
    public long categoryId1;//一级目录
    public long categoryId2;//二级目录（不是父目录）
    public long childrenCount;
    public long productCount;
    public String name2;
    public String name3;
    @Column(ignore = true)//访问属性，不保存到数据库
    public String parentName;
    public String expireTime;
    public double updateTime;
    public String syncTime;
    //图片通过JSON进行保存
    @Column(ignore = true)
    public String imageId;
    /**
     * Persisted text form of the image; the image object itself is not stored.
     */
    public String imageJson;
    @Column(ignore = true)
    public ImageInfo image;

    public Category() {
    }

    public Category(long sid, String name, String url) {
        this.sid = sid;
        this.name = name;
        this.url = url;
    }

    /**
     * Lets the adapter choose a layout from the stored type value.
     */
    @Override
    public int type() {
        return type;
    }
}
