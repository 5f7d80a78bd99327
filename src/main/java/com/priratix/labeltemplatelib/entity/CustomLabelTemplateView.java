/*
 * LitePal-persisted, serializable description of one element on a custom label: which element it
 * is, its label, value and placeholder, and its size, offsets and font size. The ID_ constants are
 * the element ids that viewId can hold. They cover titles, product number, prices with before- and
 * after-tax variants, barcodes, tax rate, packing units, the logo and currency symbols.
 */
package com.priratix.labeltemplatelib.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class CustomLabelTemplateView extends LitePalSupport implements Serializable {

    //控件ID
    public static final String ID_TITLE_1 = "title1";
    public static final String ID_TITLE_2 = "title2";
    public static final String ID_TITLE_3 = "title3";
    public static final String ID_PRODUCT_NUMBER = "productNumber";//商品编号

    public static final String ID_PRICE_1 = "price1";//价格1
    public static final String ID_PRICE_2 = "price2";//价格2
    public static final String ID_PRICE_3 = "price3";//价格3
    public static final String ID_PRICE_4 = "price4";//价格4
    public static final String ID_PRICE_5 = "price5";//价格5
    public static final String ID_PRICE_6 = "price6";//价格6

    public static final String ID_PRICE_1_BEFORE_TAX = "price1PreTax";//价格1 税前价
    public static final String ID_PRICE_2_BEFORE_TAX = "price2PreTax";
    public static final String ID_PRICE_3_BEFORE_TAX = "price3PreTax";
    public static final String ID_PRICE_1_AFTER_TAX = "price1AfterTax";//价格1 税后价
    public static final String ID_PRICE_2_AFTER_TAX = "price2AfterTax";
    public static final String ID_PRICE_3_AFTER_TAX = "price3AfterTax";
    public static final String ID_PRICE_4_BEFORE_TAX = "price4PreTax";
    public static final String ID_PRICE_4_AFTER_TAX = "price4AfterTax";


    public static final String ID_BARCODE_1 = "barcode1";//条码
    public static final String ID_BARCODE_2 = "barcode2";//条码

    public static final String ID_TAX = "taxRate";//税率

    public static final String ID_PACKING_BOX = "packingBox";//箱规
    public static final String ID_PACKING_BAG = "packingBag";
    public static final String ID_PACKING_BIG_BAG = "packingBigBag";

    public static final String ID_LOGO = "logo";//标签LOGO

    /**
     * These ids begin with an upper-case C, unlike the others, so comparisons must use the exact
     * spelling.
     */
    public static final String ID_CURRENCY_1 = "Currency1";//币别符号1
    public static final String ID_CURRENCY_2 = "Currency2";//币别符号2
    public static final String ID_CURRENCY_3 = "Currency3";//币别符号3

    /**
     * Kept apart from viewId: id is the auto-increment key, while viewId carries the element's
     * string id from the template data.
     */
    public long id;//自增ID
    public String viewId;//控件ID
    public String type;
    public String label;
    public String value;
    public String placeholder;
    public float placeholderNum;
    /**
     * Width, height and both offsets are fractions of the label, for example 0.25 for 25%, as
     * converted in CustomLabelResponse. fontSize is a plain number, not a fraction.
     */
    public float widthPercentage;//控件宽度百分比
    public float heightPercentage;
    public float dxPercentage;
    public float dyPercentage;
    public float fontSize;
}
