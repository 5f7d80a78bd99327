/*
 * Serializable payment request for one order: scalar amounts and adjustments, optional vouchers,
 * and separate lists of per-currency payments and bank or check transfers.
 */
package com.priratix.api.mall.store.req;

import com.priratix.api.mall.pos.bean.ReqVouchers;
import com.priratix.api.mall.store.bean.BankTransfer;

import java.io.Serializable;
import java.util.List;

public class ReqPay implements Serializable {

    public long orderId;
    public String accountDate;
    public double paidPrice;
    public double serviceRate;
    public double unpaidPrice;
    public int unpaidCurrencyId;
    public double wipedChange;
    public double pointsPrice;
    public double reductionThresholdReduction;
    public ReqVouchers useVouchers;
    public String memo;
    public long tableId;
    public long customerId;

    /**
     * Each list holds ReqPayPrice entries pairing a currency id with an amount; any list left
     * unassigned stays null rather than empty.
     */
    public List<ReqPayPrice> cashPays;
    public List<ReqPayPrice> changes;
    public List<ReqPayPrice> debitPays;
    public List<ReqPayPrice> creditPays;
    public List<ReqPayPrice> vipPays;
    public List<BankTransfer> bankTransfers;
    public List<BankTransfer> checkTransfers;
}
