/*
 * Holds the name of one SKU size, listed under a SkuColor.
 */
package com.priratix.pda.bean;

public class SkuSize {
    public String name;

    public SkuSize(String name) {
        this.name = name;
    }
}
