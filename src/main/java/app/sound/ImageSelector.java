/*
 * Converts ImageInfo entries into picker ImageItems and opens the inherited preview at the
 * matching image.
 */
package app.sound;

import android.app.Activity;

import app.image.picker.PhotoPicker;

import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.priratix.pos.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageSelector extends PhotoPicker {
    public void previewImages(Activity activity, String title, List<ImageInfo> images, int position) {
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        if (!ListUtils.isEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                ImageInfo fileInfo = images.get(i);
                ImageItem item = new ImageItem();
                // Entries with an id use their url, and the rest use their local path.
                if (!StringUtils.isEmpty(fileInfo.id)) {
                    item.path = fileInfo.url;
                } else {
                    item.path = fileInfo.path;
                }
                // Entries without a path are dropped; position moves back for each one dropped before it.
                if (!StringUtils.isEmpty(item.path)) {
                    imageItems.add(item);
                } else if (i < position) {
                    position--;
                }
            }
        }
        previewImages(activity, title, imageItems, position);
    }
}
