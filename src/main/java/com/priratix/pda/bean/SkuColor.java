/*
 * Holds one colour of a SKU with its image and the sizes it comes in.
 */
package com.priratix.pda.bean;

import com.priratix.pos.bean.ImageInfo;

import java.util.List;

public class SkuColor {
    public String name;
    public ImageInfo image;

    public List<SkuSize> sizes;

    /**
     * The constructor leaves image null; set it separately if the colour has a picture.
     */
    public SkuColor(String name, List<SkuSize> sizes) {
        this.name = name;
        this.sizes = sizes;
    }
}
