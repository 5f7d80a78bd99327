/*
 * Serializable wholesale order line, plus three nested types for the data around it. AddProduct
 * and CompactProduct hold line input, with quantities, discount2 and minus as strings.
 * WholesaleOrderLite is a flat product view with six price levels. The line itself keeps
 * quantities as doubles, reuses SaleOrderDetail.ProductBean for product data, and adds stock,
 * over-sale and currency code fields.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class WholesaleOrderDetail implements Serializable {

    public boolean isOverSale;

    /**
     * Adds one product by id, with its warehouse, color, size and price group. discount1 is an
     * int, while discount2 and minus are text.
     */
    public static class AddProduct {
        public long productId;

        public String bagNumber;
        public String bigBagNumber;
        public String boxNumber;
        public String unitNumber;

        public long warehouseId;
        public String warehouseZone;

        public String color;
        public String size;
        public String priceGroup;
        public int discount1;
        public String discount2;
        public String minus;
    }

    /**
     * Identifies the product by productNumber rather than id, and has no warehouse, color or size
     * fields.
     */
    public static class CompactProduct {
        public long orderId;

        public String productNumber;
        public String bagNumber;
        public String bigBagNumber;
        public String boxNumber;
        public String unitNumber;
        public String priceGroup;

        public int discount1;
        public String discount2;
        public String minus;
    }


    public boolean isGift;
    public double packingBigBag;
    public double packingBag;
    public double packingBox;

    public double unitNumber;
    public double bagNumber;
    public double bigBagNumber;
    public double boxNumber;
    public double discount;
    public String memo;
    public double pickingNumber;
    public boolean stocked;
    public double totalNumber;
    public long id;
    public double soPrice;
    public double totalStock;
    public double basePrice;
    public double taxRate;
    public double minus;
    /**
     * stockNumber is a separate double beside totalStock; the class does not derive one from the
     * other.
     */
    public double stockNumber;
    public SimpleBean warehouse;
    public String warehouseZone;
    public long warehouseId;
    public long idx;

    public double totalPrice;

    public long currencyId;
    public String currencyCode;
    public String currencyName;

    public String color;
    public String size;
    public SaleOrderDetail.ProductBean product;

    public long productId;
    public long storeId;


    public double createTime;
    public double updateTime;

    /**
     * Flat line view that uses thumbnail text instead of an ImageInfo, and a currency name and
     * code instead of a CurrencyInfo object.
     */
    public static class WholesaleOrderLite {
        public long id;
        public String productNumber;

        public String title1;
        public String title2;
        public String title3;

        public String thumbnail;
        public double price1;
        public double price2;
        public double price3;
        public double price4;
        public double price5;
        public double price6;
        public String barcode1;
        public String barcode2;

        public double totalNumber;
        public double unitNumber;
        public double bagNumber;
        public double bigBagNumber;
        public double boxNumber;

        public double soPrice;
        public String currencyName;
        public String currencyCode;

        public double packingBag;
        public double packingBigBag;
        public double packingBox;




    }

}
