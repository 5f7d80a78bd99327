/*
 * Binds payment-method rows (PayInfo) to a recycler list, mapping four item types onto three
 * layouts. Each bound row gets a MoneyClickListener on its amount text. Depending on the row type,
 * that listener either reports a selection or opens a keypad handled by MoneyInputCallback. Both
 * paths reach the shared OrderCallback through callbackOf. The order total kept here is what the
 * keypad's fill-total action enters.
 */
package app.pay.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import pos.callback.OrderCallback;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.PayInfo;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends BaseRecyclerAdapter<PayInfo> {
    public int selectedIndex = -1;
    public OrderCallback callback;
    public Activity activity;
    public double total;
    public List<String> codes;
    public List<CurrencyOption> currencies;

    @Override
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setCallback(OrderCallback callback) {
        this.callback = callback;
    }

    public PayAdapter(double total, Activity activity, List<PayInfo> datas) {
        super(datas);
        this.activity = activity;
        this.total = total;
        codes = new ArrayList<>();
        currencies = new ArrayList<>();
        // Types 0 and 1 share one layout, and type 3 uses the voucher layout.
        addItemType(0, R.layout.ml_item_pay);
        addItemType(1, R.layout.ml_item_pay);
        addItemType(2, R.layout.item_pay_retail);
        addItemType(3, R.layout.item_pay_voucher);
    }

    /**
     * The listener classes use this to reach the callback; it returns null until setCallback has
     * been called.
     */
    public static OrderCallback callbackOf(PayAdapter adapter) {
        return adapter.callback;
    }

    @Override
    public void convert(final ViewHolder holder, final PayInfo item, final int position) {
        holder.setText(R.id.tv, item.name);
        ImageView iconIV = holder.getView(R.id.iv);
        // Icon ids of zero or below fall back to the placeholder image.
        if (item.icon <= 0) {
            iconIV.setImageResource(R.mipmap.placeholder);
        } else {
            iconIV.setImageResource(item.icon);
        }
        final TextView moneyTv = holder.getView(R.id.tv_money);
        if (item.value == 0.0) {
            moneyTv.setText("");
        } else {
            moneyTv.setText(NumericFormat.formatDigitToStr(item.value));
        }
        // A new listener is created on every bind, so it holds this bind's item, position and
        // view.
        moneyTv.setOnClickListener(new MoneyClickListener(this, item, position, moneyTv));
        holder.getView(R.id.iv_close).setOnClickListener(v -> {
            // Clearing changes only the item and its text. Unlike a keypad confirm, it does not
            // notify the callback.
            item.value = 0.0;
            moneyTv.setText("");
        });
        if (item.type() == 3) {
            holder.setText(R.id.tv_code, item.value2);
        }
    }

    public void setOptions(List<CurrencyOption> currencies, List<String> codes) {
        this.currencies = currencies;
        this.codes = codes;
    }

    public interface OnPayItemClickListener {
        void onPayItemClick(int position);
    }
}
