/*
 * Serializable page of ImageInfo items, kept in a field named resources, with a separate total.
 */
package com.priratix.api.mall.store.data;

import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class ResourcesData implements Serializable {

    public int total;
    public List<ImageInfo> resources;

}
