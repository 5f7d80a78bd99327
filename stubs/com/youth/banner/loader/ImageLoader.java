// Stand-in for Banner 1.4's com.youth.banner.loader.ImageLoader (com.youth.banner:banner, not
// served by a registry).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner item (whatever object was given to Banner.setImages) into an ImageView.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
