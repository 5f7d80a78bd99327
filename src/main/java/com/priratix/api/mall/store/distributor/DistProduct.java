/*
 * Serializable product row with sale, purchase and stock figures, an image, and the first sale
 * date-time as text.
 */
package com.priratix.api.mall.store.distributor;

import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;

public class DistProduct implements Serializable{
    public String productNumber;

    public String title1;

    public ImageInfo image;

    /**
     * Every figure from here down is a double that defaults to 0.0, so an unset total reads as
     * zero rather than as missing.
     */
    public double price1;

    public double totalSaleNumber;

    public double totalSalePrice;

    public double totalPurchaseNumber;

    public double totalPurchasePrice;

    public double localTotalSaleNumber;

    public double localTotalStock;

    public long id;

    public double totalStock;

    public double localTotalPreSaleNumber;

    public String firstSaleDateTime;
}
