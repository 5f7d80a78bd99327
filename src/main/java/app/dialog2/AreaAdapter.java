/*
 * Binds each AreaInfo row of the area-code picker: the code with a leading plus sign and the name
 * go into two text views, and the background alternates by position. Colours are read through the
 * activity of the AreaSubscriber that creates the adapter.
 */
package app.dialog2;

import android.content.res.Resources;
import android.widget.RelativeLayout;

import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.pda.R;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

/**
 * 区号展示列表的适配器
 */
public class AreaAdapter extends ItemListAdapter<AreaInfo> {

    public final AreaSubscriber areaSubscriber;

    public AreaAdapter(AreaSubscriber areaSubscriber, int item_area) {
        super(item_area);
        this.areaSubscriber = areaSubscriber;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, AreaInfo item, int position) {
        holder.setText(R.id.tv, "+" + item.code);
        holder.setText(R.id.tv1, item.name);

        RelativeLayout root = (RelativeLayout) holder.getView(R.id.root);
        Resources resources = areaSubscriber.activity.getResources();
        int color;
        // Even positions get white and odd ones lineColor, so rows 0, 1 and 2 come out white,
        // lineColor, white.
        if (position % 2 == 0) {
            color = resources.getColor(R.color.white);
        } else {
            color = resources.getColor(R.color.lineColor);
        }
        root.setBackgroundColor(color);
    }

}
