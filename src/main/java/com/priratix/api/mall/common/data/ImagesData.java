/*
 * Serializable result holding a total and a list of ImageInfo images.
 */
package com.priratix.api.mall.common.data;

import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class ImagesData implements Serializable {

    public int total;
    public List<ImageInfo> images;

}
