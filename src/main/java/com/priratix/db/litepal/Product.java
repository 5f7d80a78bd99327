/*
 * Product record stored by LitePal and filled from JSON through Gson. The JSON "id" maps to pid,
 * and "totalStock" maps to stock. Nested data such as attributes, both categories, stocks and the
 * image is persisted only as its *Json text fields. The matching objects are ignored columns
 * rebuilt in memory. Fields such as costPrice, memo, the current colour and size, the selection
 * flag and the print copies are also kept only in memory.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.mall.pos.bean.AttributeInfo;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 商品数据
 */
public class Product extends LitePalSupport implements Serializable {
    @SerializedName("id")
    public long pid;
    /**
     * Local row id, separate from the server id in pid.
     */
    public long ID;
    public String productNumber;
    public String barcode1;
    public String barcode2;
    public String title1;
    public long categoryId1;
    public long categoryId2;
    public double price1;
    /**
     * Ignored column, so the cost price is lost when the row is reloaded.
     */
    @Column(ignore = true)
    public double costPrice;                 //成本价
    public double price2;
    public double price3;
    public double price4;
    public double price5;
    public double price6;
    public double promoPrice;
    public String promoStartDate;
    public String promoEndDate;
    public double packingBag;
    public double packingBigBag;
    public double packingBox;
    public double updateTime;
    public String syncTime;
    public String expireDate;
    public String thumbnailUrl;
    public String url;
    @SerializedName("totalStock")
    public double stock;
    public String supplierName;
    public String categoryPath;

    //attribute and category
    public String attributesJson;
    @Column(ignore = true)
    public List<AttributeInfo> attributes;
    public String category1Json;
    @Column(ignore = true)
    public Category category1;
    public String category2Json;
    @Column(ignore = true)
    public Category category2;
    /**
     * Persisted text form of stocks; stocksSize is stored beside it.
     */
    public String stocksJson;
    @Column(ignore = true)
    public List<Stock> stocks;
    public String imageJson;
    @Column(ignore = true)
    public ImageInfo image;
    @Column(ignore = true)
    public List<String> imageIds;
    @Column(ignore = true)
    public List<ImageInfo> images;
    @Column(ignore = true)
    public List<String> videoIds;
    @Column(ignore = true)
    public List<ImageInfo> videos;

    public String title2;
    public String title3;
    public String description1;
    public String description2;
    public String description3;
    public String supplierProductNumber;
    public double packingDb;
    public String expireTime;
    public boolean deleted;
    public double taxRate;
    @Column(ignore = true)
    public SimpleBean supplier;
    /**
     * Both flags default to true unless the incoming data sets them.
     */
    public boolean priceChangeable = true;
    public boolean saleable = true;
    public boolean hasSKU;
    public boolean hasAttributes;
    public int stocksSize;
    public boolean needWeighted;
    public double unitVolume;
    public double unitWeight;
    public double stockAlarm;
    @Column(ignore = true)
    public String curColor, curSize;
    @Column(ignore = true)
    public String memo;
    //ingore数据不持久化
    @Column(ignore = true)
    public boolean isSelected;
    @Column(ignore = true)
    public long scanItemId;
    /**
     * Starts at one copy per item.
     */
    @Column(ignore = true)
    public int copies = 1;

    public Product() {
    }

    /**
     * Both constructors set the three packing counts to 1 rather than leaving them at 0.
     */
    public Product(long categoryId1, long pid, String productNumber, String title1, String thumbnailUrl, double price1) {
        this.categoryId1 = categoryId1;
        this.pid = pid;
        this.productNumber = productNumber;
        this.title1 = title1;
        this.thumbnailUrl = thumbnailUrl;
        this.price1 = price1;
        this.packingBag = 1;
        this.packingBigBag = 1;
        this.packingBox = 1;
    }

    public Product(long categoryId1, long pid, String productNumber, String title1, double price1, double promoPrice) {
        this.categoryId1 = categoryId1;
        this.pid = pid;
        this.productNumber = productNumber;
        this.title1 = title1;
        this.price1 = price1;
        this.promoPrice = promoPrice;
        this.packingBag = 1;
        this.packingBigBag = 1;
        this.packingBox = 1;
    }
}
