/*
 * Shows each PayInfo as an icon in the given item layout. OrderHelper.setPayInfo is called with
 * the current context and the bean before bean.icon is read to set the image.
 */
package app.pos.adapter;

import android.widget.ImageView;

import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.PayInfo;

import app.base.core.adapter.ListAdapter2;
import app.base.core.adapter.ViewHolder;

import java.util.List;

public class PayInfoListAdapter extends ListAdapter2<PayInfo> {

    public PayInfoListAdapter(int resourceId, List<PayInfo> data) {
        super(resourceId, data);
    }

    @Override
    public void convert(ViewHolder holder, PayInfo bean, int position) {

        OrderHelper.getInstance().setPayInfo(getContext(), bean);

        ImageView iv = holder.getView(R.id.iv);
        iv.setImageResource(bean.icon);
    }
}
