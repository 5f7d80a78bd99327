package com.priratix.api.mall.pos.bean;

import com.priratix.pos.bean.CurrencyInfo;

import com.priratix.pos.bean.ImageInfo;

/**
 * 公司配置信息
 */
public class SettingsCommon {

    //--------------------------------------//
    //小票设置
    public String TicketCompanyAddress;//公司地址
    public String TicketMemo;//头部备注
    public String TicketFooter;//底部备注
    public ImageInfo TicketLogoId;//logo
    public int TicketPrintMode;
    public int TicketFormat;//小票格式
    public boolean PrintWithoutPay;//没有支付依然能打印
    public boolean PrintAfterPay;//支付后打印
    /**
     * Initialised to true, so a new instance shows the button until a loaded setting turns it off.
     */
    public boolean PosShowOpenCashBtn = true;//显示开钱箱按钮
    public boolean EnableCashBox;

    public boolean TicketEnablePrintTax;//显示税率/税金
    public String UnitUnit;//单位
    public String BoxUnit;//箱单位
    public String BagUnit;//包单位
    public String BigBagUnit;//大包单位
    //
    public float BoxNumber;//箱数量
    /**
     * Package sizes are floats here, while OrderDetail holds package counts as doubles.
     */
    public float BagNumber;//包数量
    public float BigBagNumber;//大包数量
    //
    public String TicketVipCard;//会员卡号
    public String TicketCompany;//公司名字
    public String TicketTitle;//小票标题
    public String TicketNO;//开单号码
    public String TicketDebit;//储蓄卡(刷卡)
    public String TicketCharge;//应收
    public String TicketCustomerName;//客户名字
    public String TicketSerialNumber;//序列号
    public String TicketProductTitle;//商品名称
    public String TicketSaleUnitPrice;//商品销售单价
    public String TicketSaleNumber;//商品销售数量
    public String TicketSaleTotalPrice;//商品销售总价
    public String TicketQTY;//总数量
    public String TicketTotalPricePreTax;//商品销售总价（不含税）
    public String TicketTotalTaxPrice;//商品销售总税金
    public String TicketTotal;//总金额
    public String TicketWipedZero;//抹零金额
    public String TicketDiscount;//折扣
    public String TicketAlipay;//支付宝
    public String TicketWXPay;//微信
    public String TicketCredit;//信用卡(刷卡)
    public String TicketCash;//现金
    public String TicketVipBalance;//会员余额
    public String TicketSaler;//销售人员
    public String TicketChangerCur;//找零
    public String TicketPointsCash;//积分抵现
    public String TicketReduction;//减免
    //
    public boolean PosEnableServiceFee;//开启服务费
    public String TicketShippingFee;//配送费
    public String TicketPayable;//应付款

    public String TicketTotalBasePrice;//采购总价
    public String TicketSoId;//小票编号
    public String TicketPrint;//打印标题
    public String TicketSubItems;//商品明细标题
    public String TicketVoucher;//优惠券
    public String TicketCouponDate;//优惠券日期
    public String TicketCoupon;//兑换券

    //--------------------------------------//

    //--------------------------------------//
    //折扣与抹零
    public boolean EnableSaleDiscount;//启用折扣
    public boolean EnableSaleDiscountThreshold;
    /**
     * Discount and wipe-off values are floats. A float widened to double keeps float precision, so
     * 0.1f becomes 0.10000000149011612 beside double order amounts.
     */
    public float DefaultSaleDiscount;//默认折扣
    public float DefaultSaleDiscount2;
    public float MaxSaleDiscount;//最大折扣
    public boolean EnableChangeSaleDiscount;//允许手动修改折扣

    public boolean EnableSaleMinus;//启用抹零
    public boolean EnableSaleReductionThreshold;
    public float DefaultSaleMinus;//默认抹零
    public float MaxSaleMinus;//最大抹零
    public int WipedZeroMode;//抹零模式
    //--------------------------------------//

    //--------------------------------------//
    //POS界面开启按钮控制
    public boolean PosShowCreditPay;//刷卡
    /**
     * Starts true, unlike the other POS button flags, which start false.
     */
    public boolean PosEnableWipedChange = true;
    public boolean PosShowAlipay;
    public boolean PosShowWXPay;
    public boolean PosShowVipCardPay;
    public boolean PosShowDebitPay;
    public boolean PosReturnNeedOldOrder;//退货必须原单
    //--------------------------------------//

    //--------------------------------------//
    //公司系统控制
    public String DefaultPriceGroup;//默认价格组
    public CurrencyInfo BaseCurrency;//基础货币
    public CurrencyInfo SecondCurrency;
    public CurrencyInfo ThirdCurrency;

    /**
     * A float, while OrderInfo.taxRate and OrderDetail.taxRate are doubles, so widening applies
     * the same float precision shown above.
     */
    public float DefaultTaxRate;//默认税率
    public boolean EnableSaleOrderTax;

    public boolean AutoUploadUnderWifi;//WiFi下自动上传订单
    public boolean EnableHelixPrice;
    public boolean EnableSaleAuthorize;//订单授权

    public boolean EnableCoupon;//兑换券
    public boolean EnableVoucher;//优惠券
    //--------------------------------------//

    public float CustomerPointCash;//积分抵现
    public float CustomerPointCashMaxPercent;//积分金额最大抵用比例

    public float SaleServiceRate;//销售费率
    public boolean ShowCostCurrencyAhead;//以成本币种显示;
    public boolean ShowCurrency1Ahead;
    public boolean ShowCurrency2Ahead;
    public boolean ShowCurrency3Ahead;
    public int OrderDisplayMinutes;//订单显示分钟数
    public String DefaultSalePackageType;//默认销售包装单位
    public boolean EnableReturnNeedOrder;//退货需要订单
    /**
     * Starts true, so overselling stays allowed until a loaded setting turns it off.
     */
    public boolean SaleEnableOverSale = true;//允许超卖
    /**
     * Explicitly false, the same as the field default, so the price check stays off unless set.
     */
    public boolean SaleNotLessCostPrice = false;//售价不低于成本价
    /**
     * Starts true, so a payment amount must be entered until a loaded setting turns it off.
     */
    public boolean EnableMustInputPayValue = true;//付款方式是否必须输入付款金额
    public boolean EnableGroupPrice;//启用价格组
    public boolean EnableColor;//启用颜色
    public boolean EnableSize;//启用尺码
    public boolean EnableGiftGroup;//启用赠品组

}
