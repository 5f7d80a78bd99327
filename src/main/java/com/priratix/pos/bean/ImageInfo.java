/*
 * Serializable image reference; the one-argument constructor sets only the url and leaves id, path
 * and thumbnail null.
 */
package com.priratix.pos.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    public String id;
    public String url;
    public String path;
    public String thumbnail;


    public ImageInfo() {
    }

    public ImageInfo(String url) {
        this.url = url;
    }
}
