package com.priratix.api.mall.my.bean;

/**
 * 子账号权限
 */
public class PagePrivilege {

    /**
     * No SerializedName here, so each field name is its JSON key as is; renaming a field breaks
     * its mapping.
     */
    public boolean HandDashboard;
    public boolean HandPurchase;//采购页面

    public boolean HandDistributor;//代理商页面
    public boolean HandTagPoolManage;//批量打标签
    public boolean HandStockCheck;//库存盘点
    public boolean HandStockAlert;//库存预警

    public boolean HandSale;//销售页面
    public boolean HandScanCodeTag;//扫码打标签
    public boolean HandCustomer;//客户页面
    public boolean HandScan;//扫码
    public boolean HandStock;//库存页面
    public boolean HandStockTransfer;//库存调拨
    public boolean HandDeliveryOrderCheck;//出货单核对
    public boolean HandInboundOrderDelivery;
    public boolean HandDeliveryOrderDelivery;
    public boolean HandDispatchOrderDelivery;
    public boolean HandStockScanCode;//库存扫码
    public boolean HandProduct;//商品页面
    public boolean HandWholesaleSales;//批发商品
    public boolean HandWholesaleOrder;//批发商品->批发订单
    public boolean HandAppOrder;//连锁订单->门店订单
    public boolean HandAppUser;//连锁订单->员工账号
    /**
     * These two keep lower-case names, unlike the Hand fields above.
     */
    public boolean chainTotalInorder;//连锁总仓->进货单
    public boolean chainTotalOutorder;//连锁总仓->出货单
}
