package com.priratix.api.mall.pos.bean;

import java.util.List;

/**
 * 使用券: the vouchers paying an order, the amount they pay and what is left of them.
 */
public class ReqVouchers {
    public List<String> voucherIds;
    public double usePrice;
    public double leftPrice;
}
