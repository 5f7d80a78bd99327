/*
 * Sends the customer account stats request for NewAmountActivity and provides the helpers
 * StatSubscriber uses to turn the response into labelled, formatted filter entries.
 */
package com.priratix.pda.activity.customer;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ResourceUtils;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.MenuInfo;

import app.store.api.StoreApi;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class StatMapper implements Func1<String, List<MenuInfo>> {

    final NewAmountActivity activity;
    private final CurrencyInfo info;

    public StatMapper(NewAmountActivity activity, CurrencyInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public List<MenuInfo> call(String dummy) {
        final List<MenuInfo> items = new ArrayList<>();

        ReqCustomer data = new ReqCustomer();
        data.id = activity.customer.sid;

        new StoreApi().getCustomerAccountStats(data).subscribe(new StatSubscriber(this, activity.getHostActivity(), items));

        return items;
    }

    MenuInfo buildStatItem(int resId, String key, String desc, int colorId) {
        // The label comes from a string resource named "am_" plus the lower-cased key, so key
        // "Lend" would look up "am_lend"; if there is no such resource, the name is empty.
        int id = ResourceUtils.getResId(activity.getHostActivity(), "am_" + key.toLowerCase());
        String name = id > 0 ? activity.getString(id) : "";
        return new MenuInfo(resId, key, name, desc).setColor(colorId);
    }

    String formatAmount(double amount) {
        // The amount is rounded to the base currency's decimals, given thousand separators, and
        // followed directly by the currency name with no space.
        return NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(amount, info.decimals)) + info.name;
    }

}
