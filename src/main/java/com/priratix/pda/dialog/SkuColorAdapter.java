/*
 * Binds SKU color rows and keeps a single selected index, starting at the first row. The selected
 * row gets a white background and the others a transparent one. Each row gets a
 * SkuColorClickListener that moves the selection and redraws the list.
 */
package com.priratix.pda.dialog;

import android.widget.RelativeLayout;

import com.priratix.pda.R;
import com.priratix.pda.bean.SkuColor;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.List;

public class SkuColorAdapter extends ItemListAdapter<SkuColor> {

    private final SkuDialog dialog;

    public int selectedIndex = 0;

    public SkuColorAdapter(SkuDialog dialog, int resId, List<SkuColor> list) {
        super(resId, list);
        this.dialog = dialog;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, SkuColor skuColor, final int position) {
        // The label appends the row position, so the third row of a color named X reads "X-2".
        holder.setText(R.id.tv, skuColor.name + "-" + position);

        RelativeLayout layout = holder.getView(R.id.root);
        layout.setBackgroundResource(selectedIndex == position ? R.color.white : R.color.transparent);
        // A new listener is made on each bind, capturing that row's current position.
        layout.setOnClickListener(new SkuColorClickListener(this, position));
    }
}
