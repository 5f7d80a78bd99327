/*
 * Receives the customer account stats response and, on success, appends filter entries to the
 * shared list that NewAmountActivity shows in its filter popup. It reaches the activity and the
 * formatting helpers through the StatMapper it was given.
 */
package com.priratix.pda.activity.customer;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.priratix.api.mall.store.bean.CustomerAmountStat;
import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;

import app.enums.OrderFilterType;

import java.util.List;

public class StatSubscriber extends RxSubscriber<ResData<CustomerAmountStat>> {

    private final StatMapper mapper;
    /**
     * This is the same list StatMapper returned to the activity, so entries added here appear in
     * menuItems without any further assignment.
     */
    private final List items;

    public StatSubscriber(StatMapper mapper, Context subscriberContext, List items) {
        super(subscriberContext);
        this.mapper = mapper;
        this.items = items;
    }

    @Override
    public void _onNext(ResData<CustomerAmountStat> statResData, int what) {
        // Any non-zero error code adds nothing, which leaves the filter popup empty.
        if (statResData.error.code == 0) {
            CustomerAmountStat stat = statResData.data;

            // Ten entries are added in a fixed order: an "all" entry with no amount, then three
            // red, three green and three default-coloured amounts. The popup lists them in this
            // order, and each entry's key is the value the fragment filters on when it is chosen.
            items.add(new MenuInfo(R.mipmap.erp_am_all, OrderFilterType.All.getName(), mapper.activity.getString(R.string.all)));
            items.add(mapper.buildStatItem(R.mipmap.erp_am_recharge, OrderFilterType.Recharge.getName(), mapper.formatAmount(stat.recharge), R.color.red));
            items.add(mapper.buildStatItem(R.mipmap.erp_am_returnunpaid, OrderFilterType.SaleOrderReturnUnpaid.getName(), mapper.formatAmount(stat.saleOrderReturnUnpaid), R.color.red));
            items.add(mapper.buildStatItem(R.mipmap.erp_am_return, OrderFilterType.SaleOrderReturn.getName(), mapper.formatAmount(stat.saleOrderReturn), R.color.red));

            items.add(mapper.buildStatItem(R.mipmap.erp_am_pay, OrderFilterType.SaleOrderPay.getName(), mapper.formatAmount(stat.saleOrderPay), R.color.green));
            items.add(mapper.buildStatItem(R.mipmap.erp_am_lend, OrderFilterType.Lend.getName(), mapper.formatAmount(stat.lend), R.color.green));
            items.add(mapper.buildStatItem(R.mipmap.erp_am_unpaid, OrderFilterType.SaleOrderUnpaid.getName(), mapper.formatAmount(stat.saleOrderUnpaid), R.color.green));

            items.add(mapper.buildStatItem(R.mipmap.erp_am_noreceived, OrderFilterType.SaleOrderNoReceived.getName(), mapper.formatAmount(stat.saleOrderNoReceived), R.color.textColor));
            items.add(mapper.buildStatItem(R.mipmap.erp_am_nopaid, OrderFilterType.SaleOrderNoPaid.getName(), mapper.formatAmount(stat.saleOrderNoPaid), R.color.textColor));
            items.add(mapper.buildStatItem(R.mipmap.erp_am_returnnopaid, OrderFilterType.SaleOrderReturnNoPaid.getName(), mapper.formatAmount(stat.saleOrderReturnNoPaid), R.color.textColor));
        }
    }

    @Override
    public void _onError(ErrData error) {

    }

}
