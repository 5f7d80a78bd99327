/*
 * Extends the stored Product record with web-shop display flags, per-warehouse stock rows, the
 * main image index, and category and supplier ids.
 */
package com.priratix.pda.bean;

import com.priratix.db.litepal.Product;

import java.util.List;

public class ProductInfo extends Product {
    public boolean inWebshop;   //是否展示到web
    public boolean isSpecialPrice;  //产品是否做了特价促销
    public boolean isRecommend;     //产品是否推荐上架
    public boolean isNew;           //产品是否new
    public List<SimpleStock> simpleStocks;
    public int mainImagePosition;   //主图下标
    public long categoryId;
    public long supplierId;
    public boolean outofStock;
    public boolean onlyRefreshStock;

}
