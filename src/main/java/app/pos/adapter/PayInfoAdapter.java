/*
 * Treats its items as PayInfo entries despite the generic T, and derives payment amounts from
 * them. Every aggregate casts each item to PayInfo and fails if an item is of another type.
 * bindItemView draws nothing, so the class is used for its sums over the list. payMap is a
 * separate map that the class never fills itself; isPaid only checks whether a key is present.
 */
package app.pos.adapter;

import com.priratix.pos.bean.PayInfo;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.enums.PayType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayInfoAdapter<T> extends ItemListAdapter<T> {

    /**
     * Result of getSummary: total covers every positive entry, otherTotal the positive non-cash
     * ones, and vipCardAmount the VIP card entry.
     */
    public class PaySummary {
        public double total;
        public double otherTotal;
        public double vipCardAmount;
        public List<PayInfo> payInfos;
    }

    public Map<String, Double> payMap = new HashMap<>();

    public boolean isPaid(String key) {
        return payMap.containsKey(key);
    }

    public PayInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Returns the value of the first entry whose key matches the cash type name, ignoring case, or
     * 0 when none matches.
     */
    public double getCashAmount() {
        for (int i = 0; i < getCount(); i++) {
            PayInfo info = (PayInfo) getItem(i);
            if (info.key.equalsIgnoreCase(PayType.Cash.getName())) {
                return info.value;
            }
        }
        return 0;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, T bean, int position) {
    }

    public PayInfoAdapter<T>.PaySummary getSummary() {
        PaySummary summary = new PaySummary();

        double total = 0, otherTotal = 0, vipCardAmount = 0;
        List<PayInfo> payInfos = new ArrayList<>();
        PayInfo info;
        // Only positive values count. For example, cash 50, bank card 30 and VIP card 20 give
        // total 100, otherTotal 50 and vipCardAmount 20, and all three go into payInfos.
        for (int i = 0; i < getCount(); i++) {
            info = (PayInfo) getItem(i);
            if (info.value > 0) {
                total += info.value;
                payInfos.add(info);
                if (!info.key.equalsIgnoreCase(PayType.Cash.getName())) {
                    otherTotal += info.value;
                    if (info.key.equalsIgnoreCase(PayType.VipCard.getName())) {
                        // Assigned rather than added, so a later VIP card entry replaces an
                        // earlier amount.
                        vipCardAmount = info.value;
                    }
                }
            }
        }
        summary.total = total;
        summary.otherTotal = otherTotal;
        summary.vipCardAmount = vipCardAmount;
        summary.payInfos = payInfos;

        return summary;
    }

    /**
     * Unlike getSummary, this adds every value, including zero and negative ones.
     */
    public double getTotalValue() {
        double value = 0d;
        for (int i = 0; i < getCount(); i++) {
            PayInfo info = (PayInfo) getItem(i);
            value += info.value;
        }
        return value;
    }

    public Map<String, Double> getPayMap() {
        return payMap;
    }

}
