/*
 * Renders OrderMore rows in three layouts chosen by bean.type(): types 0 and 1 show a value and a
 * name, and type 2 shows a payment entry. For payment rows, OrderHelper.setPayInfo is called with
 * the current context and the bean's payInfo before its value, name and icon are read.
 */
package app.pos.adapter;

import android.widget.ImageView;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.OrderMore;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;

import java.util.List;

public class OrderMoreAdapter extends BaseRecyclerAdapter<OrderMore> {

    public OrderMoreAdapter(List<OrderMore> data) {
        super(data);

        addItemType(0, R.layout.item_order_more);
        addItemType(1, R.layout.item_order_more2);
        addItemType(2, R.layout.item_order_pay);
    }

    @Override
    public void convert(ViewHolder holder, OrderMore bean, int position) {
        // A type other than 0, 1 or 2 leaves the row's views as they were.
        switch (bean.type()) {
            case 0:
            case 1:
                holder.setText(R.id.tv, bean.value);
                holder.setText(R.id.tv1, bean.name);
                break;
            case 2:
                OrderHelper.getInstance().setPayInfo(getContext(), bean.payInfo);
                // The amount text is the formatted payInfo.value with bean.value2 appended
                // directly, with no separator.
                holder.setText(R.id.tv, NumericFormat.formatDouble(bean.payInfo.value) + bean.value2);
                holder.setText(R.id.tv1, bean.payInfo.name);
                ImageView iv = holder.getView(R.id.iv);
                iv.setImageResource(bean.payInfo.icon);
                break;
        }
    }
}
