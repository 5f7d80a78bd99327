/*
 * Serializable result holding a total and a list of ImageInfo entries under resources.
 */
package com.priratix.api.mall.common.data;

import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class ResourcesData implements Serializable {

    public int total;
    public List<ImageInfo> resources;

}
