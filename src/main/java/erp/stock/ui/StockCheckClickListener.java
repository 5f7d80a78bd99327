/*
 * Handles a tap on a stock-check row's status icon. A check whose stockStatus is "all", in any
 * letter case, only gets a long toast. Any other status opens a confirm dialog, and
 * StockCheckConfirmListener carries this listener's fragment, check and position on to the submit
 * call.
 */
package erp.stock.ui;

import android.view.View;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.store.check.StockCheck;
import com.priratix.pda.R;

import app.ui.dialog.ConfirmDialog;

public class StockCheckClickListener implements View.OnClickListener {
    public final StockCheckFragment fragment;
    public final StockCheck check;
    public final int position;

    public StockCheckClickListener(StockCheckFragment stockCheckFragment, StockCheck item, int position) {
        this.fragment = stockCheckFragment;
        this.check = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // check.stockStatus must be non-null, because equalsIgnoreCase is called on it directly.
        if (check.stockStatus.equalsIgnoreCase("all")) {
            ToastUtil.getInstance().showLongToast(StockCheckFragment.getHostActivity(fragment), fragment.getString(R.string.stocked2));
        } else {
            String message = check.stockStatus.equalsIgnoreCase("all") ? "您确定要取消这些库存吗？" : "您确定要提交这些库存吗？";
            // The dialog uses the host activity saved by StockCheckFragment.initView and has an
            // empty title.
            ConfirmDialog.show(StockCheckFragment.getHostActivity(fragment), "", message, new StockCheckConfirmListener(this));
        }
    }
}
