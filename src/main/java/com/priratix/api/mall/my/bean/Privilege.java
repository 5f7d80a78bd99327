/*
 * Staff permission flags for the my module. They cover access to cost price and sales totals,
 * changing prices, stock, products and sale orders, payment, discount changes, granting rights and
 * seeing prices, plus an allowed working-time window.
 */
package com.priratix.api.mall.my.bean;

/**
 * 我的模块->员工用户权限集合
 */
public class Privilege {

    //----------------------------------------------------------//
    //是否允许成本价可访问
    public boolean costPriceAccessibility;

    //是否允许销售总金额可访问
    public boolean sumAccessibility;

    //是否允许修改售价
    public boolean priceChangeability;

    //是否允许变更库存（允许员工用户修改库存）
    public boolean stockEditability;

    //是否允许变更商品（允许员工用户修改商品）
    public boolean productEditability;

    //是否允许销售单可编辑
    public boolean saleOrderEditability;

    //是否允许付款
    public boolean enablePaySaleOrder;

    //是否允许修改销售折扣
    public boolean enableChangeSaleDiscount;
    //----------------------------------------------------------//

    //----------------------------------------------------------//
    //是否允许授予权限
    public boolean enableGrantPrivileges;
    //----------------------------------------------------------//

    //----------------------------------------------------------//
    //允许查看售价
    public boolean enableSeePrice;
    //----------------------------------------------------------//

    //----------------------------------------------------------//
    //允许使用时段
    public int workingTimeStart;
    /**
     * Paired with workingTimeStart to bound the allowed time window; both are plain ints with no
     * unit or range checked here.
     */
    public int workingTimeEnd;
    //----------------------------------------------------------//
}
