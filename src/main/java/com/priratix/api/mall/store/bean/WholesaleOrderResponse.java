/*
 * Paged reply that pairs a SaleOrder header and its WholesaleOrderDetail lines with page, limit,
 * totalPage, total and a currency.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyInfo;

import java.util.List;

public class WholesaleOrderResponse {
    public SaleOrder order;
    public List<WholesaleOrderDetail> list;

    public int page;
    public int limit;
    public int totalPage;
    public int total;

    public CurrencyInfo currency;
}
