/*
 * Carries the outcome of a report: error data plus a purchase, replenish shipping order, transfer
 * or check document, tagged with the scan type.
 */
package com.priratix.pda.bean;

import com.lorvatia.core.api.ErrData;
import com.priratix.api.mall.store.check.StockCheck;
import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.api.mall.store.transfer.StockTransfer;

import app.order.request.ShippingOrderParam;

/**
 * 定义汇报结果实体
 */

public class ReportResult {
    public ErrData errData;
    public Purchase purchase;
    public int scanType;
    public ShippingOrderParam replenish;
    public StockTransfer transfer;
    public StockCheck check;

}
