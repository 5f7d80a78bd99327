/*
 * Shows a bottom dialog with a color list and a size list. Each size row holds a nested list of
 * four unit options taken from UnitType. onCreate inflates the layout and binds the two lists;
 * setProduct stores the product and builds the data through bindData. setProduct must therefore
 * run after the dialog has been created, or the list fields are still null.
 */
package com.priratix.pda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.lorvatia.core.rx.RxManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.bean.SkuColor;
import com.priratix.pda.bean.SkuSize;
import com.priratix.pos.bean.SaleOption;

import app.enums.UnitType;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SkuDialog extends Dialog {

    public RxManager rxManager;

    public Product product;

    public TextView titleView;
    public RecyclerView colorList;
    public RecyclerView sizeList;

    public SkuDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
    }

    /**
     * Builds a fixed set of data: four colors that share one size list, and four unit options that
     * every size row reuses.
     */
    private void bindData() {
        List<SaleOption> typeList = new ArrayList<>();
        // Each option takes its name from UnitType, a display label, and the unit's value as a
        // string.
        typeList.add(new SaleOption(UnitType.Box.getName(), "箱", UnitType.Box.getValue() + ""));
        typeList.add(new SaleOption(UnitType.BigBag.getName(), "大包", UnitType.BigBag.getValue() + ""));
        typeList.add(new SaleOption(UnitType.Bag.getName(), "包", UnitType.Bag.getValue() + ""));
        typeList.add(new SaleOption(UnitType.Unit.getName(), "个", UnitType.Unit.getValue() + ""));

        List<SkuSize> sizes = new ArrayList<>();
        sizes.add(new SkuSize("M"));

        List<SkuColor> colors = new ArrayList<>();
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));
        colors.add(new SkuColor("红色", sizes));

        colorList.setAdapter(new SkuColorAdapter(this, R.layout.item_sku_image, colors));
        // The size list shows only the first color's sizes, and picking another color does not
        // change it, because the color click only moves selectedIndex.
        sizeList.setAdapter(new ItemListAdapter<SkuSize>(R.layout.item_sku_size, colors.get(0).sizes) {

            @Override
            public void setAnimationEnabled(boolean flag) {
                super.setAnimationEnabled(false);
            }

            @Override
            public void bindItemView(ItemViewHolder holder, SkuSize skuSize, int position) {
                holder.setText(R.id.tv, skuSize.name + "-" + position);

                RecyclerView rv = holder.getView(R.id.rv);
                // Nested scrolling is disabled so that the outer size list handles the scrolling.
                rv.setNestedScrollingEnabled(false);
                rv.setAdapter(new ItemListAdapter<SaleOption>(R.layout.item_sku_spec, typeList) {

                    @Override
                    public void setAnimationEnabled(boolean flag) {
                        super.setAnimationEnabled(false);
                    }

                    @Override
                    public void bindItemView(ItemViewHolder holder, SaleOption option, int position) {
                        holder.setText(R.id.tv_spec, option.name);
                    }
                });
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated before findViewById is called in bindViews.
        setContentView(R.layout.bottom_sku);

        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // The close icon is the explicit way to dismiss the dialog.
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        bindViews();

    }

    private void bindViews() {
        colorList = findViewById(R.id.rv_color);
        sizeList = findViewById(R.id.rv_size);
    }

    /**
     * Call only after show, because bindData sets adapters on the lists that bindViews looks up in
     * onCreate.
     */
    public void setProduct(Product product) {
        this.product = product;
        bindData();
    }

}
