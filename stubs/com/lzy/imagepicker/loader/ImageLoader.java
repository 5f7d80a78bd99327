// Stand-in for lzy ImagePicker's com.lzy.imagepicker.loader.ImageLoader (com.lzy.widget:imagepicker,
// not served by a registry).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
