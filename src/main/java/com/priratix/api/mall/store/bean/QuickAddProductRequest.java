/*
 * Minimal payload for a new product in which even price1 is a String, so the price travels as
 * text.
 */
package com.priratix.api.mall.store.bean;

public class QuickAddProductRequest {
    public String id;
    public String productNumber;
    public String title1;
    public String title2;
    public String price1;
}
