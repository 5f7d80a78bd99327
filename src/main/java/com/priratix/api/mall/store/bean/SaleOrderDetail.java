/*
 * Serializable line of a sale order. It holds quantities by unit, bag, big bag and box with the
 * matching packing sizes, along with price, discount and tax fields, stock and picking state, and
 * the warehouse the line ships from. The nested ProductBean carries the product fields a line
 * needs and is also reused by WholesaleOrderDetail.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;

public class SaleOrderDetail implements Serializable {

    public String color;
    public String size;
    public double unitNumber;
    public double bagNumber;
    public double bigBagNumber;
    public double boxNumber;

    public double discount;
    public double minus;
    public String memo;
    public double pickingNumber;
    public boolean stocked;
    public boolean isGift;
    public double totalNumber;
    public double packingBag;
    public double packingBigBag;
    public double packingBox;
    public double soPrice;
    public double basePrice;
    public double taxRate;
    public ProductBean product;
    public long id;

    /**
     * The warehouse appears as an object, an id and a zone string. The object and the id are
     * separate fields, so nothing in this class keeps them in step.
     */
    public double totalStock;
    public SimpleBean warehouse;
    public String warehouseZone;
    public long warehouseId;

    public double totalPrice;
    public long currencyId;

    public double createTime;
    public double updateTime;
    public long storeId;

    public long productId;



    /**
     * Product snapshot embedded in each line, with two categories, a supplier, four price levels
     * and packing sizes. The cost currency is given as both id and object.
     */
    public static class ProductBean implements Serializable {

        public SimpleCategory category1;
        public SimpleCategory category2;
        public SimpleSupplier supplier;
        public long id;
        public String title1;
        public String title2;
        public String title3;
        public String productNumber;
        public String memo;
        public double price1;
        public double price2;
        public double price3;
        public double price4;
        public ImageInfo image;
        public double boxVolume;
        public double packingBag;
        public double packingBigBag;
        public double packingBox;

        public double totalStock;
        public double totalPurchaseNumber;
        public String barcode1;
        public String barcode2;
        public String measure;
        public double unitVolume;
        public double unitPrice;

        public int costCurrencyId;
        public CurrencyInfo costCurrency;
        public String description1;
        public boolean deleted;

    }
}
