/*
 * Binds each filter group to a row that shows the group title and a flow layout with one CheckBox
 * per GroupParam. Within a row, the checkboxes act as a single choice. Each checkbox gets a
 * FilterFlowClickListener that calls back into selectFlowItem. The row's right arrow gets a
 * CategoryClickListener. Both listeners reach the host fragment and the popup through this
 * adapter's public fields.
 */
package erp.stock.ui;

import android.view.View;
import android.widget.CheckBox;

import app.param.ParamGroup;
import app.popup.DropDownPopup;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.db.litepal.GroupParam;
import com.priratix.pda.R;

import java.util.List;

public class FilterAdapter extends ItemListAdapter<ParamGroup> {
    public final ProductListFragment2 fragment;
    public final DropDownPopup popup;

    public FilterAdapter(ProductListFragment2 fragment, int layoutResId, List<ParamGroup> filterGroups, DropDownPopup popup) {
        super(layoutResId, filterGroups);
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, ParamGroup item, int position) {
        holder.setText(R.id.tv, item.value);
        SkuFlowLayout flowLayout = (SkuFlowLayout) holder.getView(R.id.property);
        fillFlowLayout(item.getGroupParams(), flowLayout);
        // A new listener is made on every bind, so the arrow is always tied to this row's group;
        // only the category group starts the picker.
        holder.getView(R.id.iv_right).setOnClickListener(new CategoryClickListener(this, item));
    }

    //填充流式布局
    private void fillFlowLayout(List<GroupParam> params, SkuFlowLayout mFlowLayout) {
        // Rows are recycled, so old checkboxes are removed first. Boxes are added in list order,
        // so child i always matches params index i, which selectFlowItem relies on.
        mFlowLayout.removeAllViews();
        for (int i = 0; i < params.size(); i++) {
            View flowView = View.inflate(fragment.activity, R.layout.item_filter_flow, null);
            CheckBox cb = (CheckBox) flowView;
            cb.setText(params.get(i).name);

            // 找到上次选中的项，设置为选中项
            if (params.get(i).isSelected()) {
                cb.setChecked(true);
                params.get(i).setSelected(true);
            } else {
                cb.setChecked(false);
                params.get(i).setSelected(false);
            }

            cb.setOnClickListener(new FilterFlowClickListener(this, mFlowLayout, i, params));
            mFlowLayout.addView(flowView);
        }
    }

    /**
     * 更新子类型状态值
     */
    void selectFlowItem(SkuFlowLayout mFlowLayout, int pos, List<GroupParam> params) {

        //单选类型被点击调用的方法
        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            CheckBox check = (CheckBox) mFlowLayout.getChildAt(i);
            check.setChecked(false);
            params.get(i).setSelected(false);

            // Example: clicking index 2 of five entries leaves only box 2 and entry 2 selected.
            // Clicking a box that is already checked keeps it checked.
            if (pos == i) {
                check.setChecked(true);
                params.get(i).setSelected(true);
            }
        }
    }
}
