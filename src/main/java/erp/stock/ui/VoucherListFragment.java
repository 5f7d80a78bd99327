/*
 * Shows vouchers matching a keyword, each with its id, creation time, order numbers, used state
 * and amount in its own currency. getObservable sends only the keyword to VoucherApi, with no page
 * or limit. dateFormatter is created in newInstance and again on demand in bindItem.
 */
package erp.stock.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.store.api.VoucherApi;
import app.ui.adapter.ItemViewHolder;
import app.common.util.DateFormatter;

import rx.Observable;

/**
 * 优惠券列表
 */

public class VoucherListFragment extends ListFragment<ListPresenter, Voucher> {
    public DateFormatter dateFormatter;

    public static VoucherListFragment newInstance(String keyword) {
        VoucherListFragment fragment = new VoucherListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(keywordKey, keyword);
        fragment.setArguments(bundle);
        fragment.dateFormatter = new DateFormatter();
        return fragment;
    }

    /**
     * Replaces the arguments with a bundle that holds only the keyword; setArguments fails once
     * the fragment's state is saved.
     */
    public void setKeywordArgument(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(keywordKey, keyword);
        setArguments(bundle);
    }

    @Override
    public Observable getObservable() {
        ReqCommon req = new ReqCommon();
        req.sw = keyword;
        return new VoucherApi().queryVouchers(req);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_voucher;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, Voucher item, int position) {
        if (dateFormatter == null)
            dateFormatter = new DateFormatter();

        // createTime is narrowed to int before "000" is appended, making it 1000 times larger,
        // e.g. 12 becomes "12000", for formatMillisText.
        int time = (int) item.createTime;
        viewHolder.setText(R.id.text1, item.voucherId)
                .setText(R.id.text2, dateFormatter.formatMillisText(time + "000"))
                .setText(R.id.tv_orderNo, item.useOrderNo)
                .setText(R.id.tv_releaseOrderNo, item.releaseOrderNo)
                .setText(R.id.tv_use, item.used ? getString(R.string.used) : getString(R.string.unused));
        TextView tv = (TextView) viewHolder.getView(R.id.tv);
        // The currency is read without a check, so each voucher must carry one; the price uses its
        // decimals and name, e.g. 5 with 2 decimals gives "5.00" plus the name.
        tv.setText(NumericFormat.formatDigitToStr(item.price, item.currency.decimals) + item.currency.name);
    }
}
