/*
 * Serializable short product record with an id, a product number, three titles, packing sizes for
 * bag, big bag and box, and an image.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;

public class SimpleProduct implements Serializable {

    public long id;
    public String productNumber;
    public String title1;
    public String title2;
    public String title3;
    public double packingBag;
    public double packingBigBag;
    public double packingBox;
    public ImageInfo image;
}
