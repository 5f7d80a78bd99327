// Stand-in for lzy ImagePicker's com.lzy.imagepicker.ui.ImagePreviewDelActivity
// (com.lzy.widget:imagepicker, not served by a registry).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images given under extra_image_items, starting at selected_image_position; a tap
 * moves to the next one. The title reads "position/count" followed by extra_show_append_title.
 */
public class ImagePreviewDelActivity extends Activity {
    private List<ImageItem> items = new ArrayList<>();
    private int position;
    private String appendTitle;
    private TextView title;
    private ImageView image;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("extra_image_items");
        if (extra instanceof List) items = (List<ImageItem>) extra;
        position = getIntent().getIntExtra("selected_image_position", 0);
        appendTitle = getIntent().getStringExtra("extra_show_append_title");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // The library's preview pages by swiping and has a delete button that returns the
        // remaining items; this stub has no delete, and a tap moves on, wrapping to the first
        // image.
        image.setOnClickListener(v -> {
            if (!items.isEmpty()) {
                position = (position + 1) % items.size();
                showCurrent();
            }
        });
        setContentView(root);
        showCurrent();
    }

    private void showCurrent() {
        if (items.isEmpty()) return;
        position = Math.max(0, Math.min(position, items.size() - 1));
        title.setText((position + 1) + "/" + items.size() + (appendTitle != null ? " " + appendTitle : ""));
        Glide.with(this).load(items.get(position).path).into(image);
    }
}
