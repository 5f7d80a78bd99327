/*
 * Serializable sale order header with public fields only. It covers pricing before and after tax,
 * payment status with per-currency paid amounts, shipping and receiver data, and quantity totals
 * in units, bags, big bags and boxes. Related records are embedded as small objects, such as
 * customer, saler, buyer address and vouchers.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CurrencyOption;

import order.summary.OrderStatus;

import java.io.Serializable;
import java.util.List;

public class SaleOrder implements Serializable {
    public long id;
    public String orderNo;
    public String posOrderNo;

    public int customerId;
    public int currencyId;
    public double taxRate;

    public double totalBasePrice;
    public double totalPricePreTax;
    public double totalTaxPrice;
    public double totalPriceAfterTax;
    public double paidPrice;
    public String paidStatus;
    public String memo;
    public int salerId;
    public String type;
    public String shippingMemo;
    public String shippingStatus;

    public String priceGroup;

    public String shippingAddress;
    public String receiverName;
    public String receiverPhone;

    public List<CurrencyOption> paidPrices;
    public double totalNumber;
    public double totalBagNumber;
    public double totalBigBagNumber;
    public double totalBoxNumber;

    public double totalUnitNumber;

    public double totalPrice;
    public double unpaidPrice;
    public String orderDateTime;
    public double discount;
    public CurrencyInfo currency;

    public OrderStatus table;

    public double useVoucherPrice;

    public double minus;
    public double serviceFee;

    /**
     * Per-method payment amounts for cash, points, credit, debit and VIP card, alongside coupon,
     * threshold reduction and wiped amounts. The class itself does no sum or check against
     * paidPrice.
     */
    public double couponPrice;
    public double paidCash;
    public double paidPoints;
    public double paidCredit;
    public double paidDebit;
    public double paidVipCard;
    public double reductionThresholdReduction;
    public double totalWipedPrice;


    public int detailsCount;
    public SimpleBuyerAddress buyerAddress;
    public List<Voucher> useVouchers;
    public Voucher releaseVoucher;
    public SimpleUser saler;
    public SimpleBean customer;
    public boolean stocked;
    public boolean returnGoods;
    public boolean buyerConfirmed;
}
