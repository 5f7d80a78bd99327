/*
 * Serializable result of a total plus ImageInfo entries kept in the images field.
 */
package com.priratix.api.mall.common.data;

import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class VideosData implements Serializable {

    public int total;
    public List<ImageInfo> images;
}
