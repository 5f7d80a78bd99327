/*
 * Implements the image picker's ImageLoader with Glide: thumbnails load the path as a local file
 * URI, showing a placeholder while loading and on error, and previews load the path string
 * directly; both cache all data on disk.
 */
package app.image;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.priratix.pda.R;

import java.io.File;

/**
 * 图片加载类
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path is always treated as a local file, and width and height are ignored, so Glide
        // sizes the image to the view.
        File file = new File(path);
        Glide.with(activity)
                .load(Uri.fromFile(file))
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity != null) {
            Glide.with(activity)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    @Override
    public void clearMemoryCache() {
    }
}
