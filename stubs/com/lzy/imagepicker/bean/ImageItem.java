// Stand-in for lzy ImagePicker's com.lzy.imagepicker.bean.ImageItem (com.lzy.widget:imagepicker,
// not served by a registry).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked or previewed image: a local file path or a url.
 */
public class ImageItem implements Serializable {
    public String path;
}
