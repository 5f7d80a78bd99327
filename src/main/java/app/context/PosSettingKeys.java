/*
 * Declares the string keys for point-of-sale settings. They cover currencies and package units,
 * receipt ticket items, payment-method visibility, discount, tax and price defaults, store info,
 * user privilege flags, and the Hand-prefixed feature switches. Values are plain literals with no
 * shared prefix, and the case style varies by group: store-level settings are CamelCase
 * ("EnableCoupon"), while privilege and store-info keys start lower-case ("enableSaleDiscount",
 * "storeName"). SalePrefKeys extends this class, so every key here is also reachable through it.
 */
package app.context;

/**
 * Non-final and made only of constants, so SalePrefKeys can inherit every key without any instance
 * state.
 */
public class PosSettingKeys {

    /**
     * A top-level key; the keys that follow are separate literals and are not derived from it.
     */
    public static final String STORE_POS_SETTINGS = "StorePosSettings";

    /**
     * One flag key per currency slot (cost, 1, 2, 3), each literal differing only in the slot
     * name.
     */
    public static final String SHOW_COST_CURRENCY_AHEAD = "ShowCostCurrencyAhead";
    public static final String SHOW_CURRENCY1_AHEAD = "ShowCurrency1Ahead";
    public static final String SHOW_CURRENCY2_AHEAD = "ShowCurrency2Ahead";
    public static final String SHOW_CURRENCY3_AHEAD = "ShowCurrency3Ahead";
    /**
     * CostCurrency and BaseCurrency sit here, while SECOND_CURRENCY and THIRD_CURRENCY are
     * declared further down as separate entries.
     */
    public static final String COST_CURRENCY = "CostCurrency";
    public static final String BASE_CURRENCY = "BaseCurrency";
    /**
     * Unit-name keys per package level (unit, bag, big bag, box); BAG_NUMBER, BIG_BAG_NUMBER and
     * BOX_NUMBER below are the matching Number keys.
     */
    public static final String UNIT_UNIT = "UnitUnit";
    public static final String BAG_UNIT = "BagUnit";
    public static final String BIG_BAG_UNIT = "BigBagUnit";
    public static final String BOX_UNIT = "BoxUnit";

    public static final String ENABLE_CASH_BOX = "EnableCashBox";//启用钱箱开关
    public static final String PRINT_AFTER_PAY = "PrintAfterPay";//支付后打印
    public static final String PRINT_WITHOUT_PAY = "PrintWithoutPay";//不付款可打印
    /**
     * Sits with the cash box and print-after-pay switches but is its own CamelCase entry,
     * "PosShowOpenCashBtn".
     */
    public static final String POS_SHOW_OPEN_CASH_BTN = "PosShowOpenCashBtn";
    public static final String WIPED_ZERO_MODE = "WipedZeroMode";//抹零模式
    /**
     * TicketFormat and TicketPrintMode are ticket-level keys, distinct from the per-item Ticket*
     * keys that follow.
     */
    public static final String TICKET_FORMAT = "TicketFormat";
    public static final String TICKET_PRINT_MODE = "TicketPrintMode";

    /** 小票打印项 **/
    public static final String TICKET_SERIAL_NUMBER = "TicketSerialNumber";  //流水号
    /**
     * Ticket item keys share the "Ticket" prefix plus the item name; the literal keeps the
     * constant's casing, e.g. "TicketNO" and "TicketQTY" with upper-case tails.
     */
    public static final String TICKET_NO = "TicketNO";
    public static final String TICKET_SO_ID = "TicketSoId";
    public static final String TICKET_SALER = "TicketSaler";//销售员
    public static final String TICKET_PRINT = "TicketPrint";
    public static final String TICKET_SUB_ITEMS = "TicketSubItems";//子项
    public static final String TICKET_QTY = "TicketQTY";//数量
    public static final String TICKET_TOTAL = "TicketTotal";//合计
    /**
     * TicketCharge and TicketWipedZero have no inline note; TicketWipedZero relates by name to
     * WIPED_ZERO_MODE above but is a separate entry.
     */
    public static final String TICKET_CHARGE = "TicketCharge";
    public static final String TICKET_SHIPPING_FEE = "TicketShippingFee";//物流费
    public static final String TICKET_REDUCTION = "TicketReduction";//减免金额
    public static final String TICKET_COUPON = "TicketCoupon";//优惠券
    public static final String TICKET_DISCOUNT = "TicketDiscount";//打折
    public static final String TICKET_WIPED_ZERO = "TicketWipedZero";
    public static final String TICKET_PAYABLE = "TicketPayable";//应付金额
    public static final String TICKET_CHANGER_CUR = "TicketChangerCur";//找零
    public static final String TICKET_CASH = "TicketCash"; //现金支付
    public static final String TICKET_CREDIT = "TicketCredit"; //信用卡支付
    public static final String TICKET_DEBIT = "TicketDebit";//银行卡支付
    public static final String TICKET_WX_PAY = "TicketWXPay";//微信支付
    public static final String TICKET_ALIPAY = "TicketAlipay"; //支付宝
    public static final String TICKET_VOUCHER = "TicketVoucher";//券
    public static final String TICKET_VIP_CARD = "TicketVipCard"; //会员卡
    public static final String TICKET_POINTS_CASH = "TicketPointsCash";//积分兑现
    public static final String TICKET_VIP_BALANCE = "TicketVipBalance";//会员余额
    public static final String TICKET_TITLE = "TicketTitle"; //标题
    public static final String TICKET_FOOTER = "TicketFooter";//页脚
    public static final String TICKET_MEMO = "TicketMemo";   //备注
    public static final String TICKET_COMPANY = "TicketCompany"; //公司名称
    public static final String TICKET_COMPANY_ADDRESS = "TicketCompanyAddress"; //公司地址

    /**
     * Tax-related ticket keys; TICKET_ENABLE_PRINT_TAX is the switch among them, the others name
     * printed amounts.
     */
    public static final String TICKET_TOTAL_PRICE_PRE_TAX = "TicketTotalPricePreTax";
    public static final String TICKET_TOTAL_TAX_PRICE = "TicketTotalTaxPrice";
    public static final String TICKET_ENABLE_PRINT_TAX = "TicketEnablePrintTax";
    public static final String TICKET_WHOLE_DISCOUNT = "TicketWholeDiscount";
    public static final String TICKET_COUPON_DATE = "TicketCouponDate";
    public static final String TICKET_TOTAL_BASE_PRICE = "TicketTotalBasePrice";
    public static final String TICKET_CUSTOMER_NAME = "TicketCustomerName";
    public static final String TICKET_LOGO_ID = "TicketLogoId";
    public static final String TICKET_LOGO = "TicketLogo";
    /**
     * Uses an underscore inside the literal, "TicketLogo_zoom", unlike the other CamelCase ticket
     * keys, so it must be matched exactly.
     */
    public static final String TICKET_LOGO_ZOOM = "TicketLogo_zoom";


    /**
     * Column keys for the product lines of a ticket, separate from the order-level TICKET_QTY and
     * TICKET_TOTAL above.
     */
    public static final String TICKET_PRODUCT_TITLE = "TicketProductTitle";
    public static final String TICKET_SALE_NUMBER = "TicketSaleNumber"; //数量
    public static final String TICKET_SALE_UNIT_PRICE = "TicketSaleUnitPrice"; //单价
    public static final String TICKET_SALE_TOTAL_PRICE = "TicketSaleTotalPrice"; //合计

    public static final String AUTO_UPLOAD_UNDER_WIFI = "AutoUploadUnderWifi";

    /**
     * Sale behaviour switches and defaults; DEFAULT_SALE_PACKAGE_TYPE has a separate Name
     * companion further down.
     */
    public static final String ENABLE_SALE_AUTHORIZE = "EnableSaleAuthorize";
    public static final String DEFAULT_SALE_PACKAGE_TYPE = "DefaultSalePackageType";
    public static final String ORDER_DISPLAY_MINUTES = "OrderDisplayMinutes";
    public static final String POS_RETURN_NEED_OLD_ORDER = "PosReturnNeedOldOrder";
    public static final String ENABLE_SALE_REDUCTION_THRESHOLD = "EnableSaleReductionThreshold";
    public static final String ENABLE_SALE_DISCOUNT_THRESHOLD = "EnableSaleDiscountThreshold";
    public static final String ENABLE_COUPON = "EnableCoupon";
    public static final String ENABLE_VOUCHER = "EnableVoucher";
    public static final String ENABLE_GIFT_GROUP = "EnableGiftGroup";

    /**
     * One visibility key per payment method, each matching a ticket item key above, e.g.
     * POS_SHOW_ALIPAY beside TICKET_ALIPAY; cash has no PosShow key in this group.
     */
    public static final String POS_SHOW_CREDIT_PAY = "PosShowCreditPay";
    public static final String POS_SHOW_DEBIT_PAY = "PosShowDebitPay";
    public static final String POS_SHOW_VIP_CARD_PAY = "PosShowVipCardPay";
    public static final String POS_SHOW_ALIPAY = "PosShowAlipay";
    public static final String POS_SHOW_WX_PAY = "PosShowWXPay";

    public static final String POS_ENABLE_SERVICE_FEE = "PosEnableServiceFee";

    public static final String POS_ENABLE_WIPED_CHANGE = "PosEnableWipedChange";
    public static final String ENABLE_MUST_INPUT_PAY_VALUE = "EnableMustInputPayValue";
    /**
     * Has the same literal as STORE_SALE_SERVICE_RATE further down, so both constants read and
     * write one and the same entry.
     */
    public static final String SALE_SERVICE_RATE = "SaleServiceRate";
    public static final String SALE_ENABLE_OVER_SALE = "SaleEnableOverSale";

    /**
     * Number keys per package level, pairing with BAG_UNIT, BIG_BAG_UNIT and BOX_UNIT above.
     */
    public static final String BAG_NUMBER = "BagNumber";
    public static final String BIG_BAG_NUMBER = "BigBagNumber";
    public static final String BOX_NUMBER = "BoxNumber";
    //启用单据税率
    public static final String ENABLE_SALE_ORDER_TAX = "EnableSaleOrderTax";
    //默认税率
    public static final String DEFAULT_TAX_RATE = "DefaultTaxRate";
    //启用折扣
    public static final String ENABLE_SALE_DISCOUNT = "EnableSaleDiscount";
    //启用折扣调整
    public static final String ENABLE_CHANGE_SALE_DISCOUNT = "EnableChangeSaleDiscount";
    //默认折扣
    public static final String DEFAULT_SALE_DISCOUNT = "DefaultSaleDiscount";
    /**
     * A second default-discount key whose literal differs from DEFAULT_SALE_DISCOUNT only by the
     * trailing 2.
     */
    public static final String DEFAULT_SALE_DISCOUNT2 = "DefaultSaleDiscount2";
    /**
     * Discount and minus settings each come as an enable/default/max group;
     * PRIVILEGE_MAX_SALE_DISCOUNT below is a different, lower-case "maxSaleDiscount" entry.
     */
    public static final String MAX_SALE_DISCOUNT = "MaxSaleDiscount";
    public static final String ENABLE_SALE_MINUS = "EnableSaleMinus";
    public static final String DEFAULT_SALE_MINUS = "DefaultSaleMinus";
    public static final String MAX_SALE_MINUS = "MaxSaleMinus";
    public static final String SALE_NOT_LESS_COST_PRICE = "SaleNotLessCostPrice";
    public static final String SECOND_CURRENCY = "SecondCurrency";
    public static final String THIRD_CURRENCY = "ThirdCurrency";
    /**
     * EnableHelixPrice stands beside the group-price switches and is its own entry.
     */
    public static final String ENABLE_HELIX_PRICE = "EnableHelixPrice";
    //启用分组价
    public static final String ENABLE_GROUP_PRICE = "EnableGroupPrice";
    //默认分组价
    public static final String DEFAULT_PRICE_GROUP = "DefaultPriceGroup";
    //启用颜色
    public static final String ENABLE_COLOR = "EnableColor";
    //启用尺码
    public static final String ENABLE_SIZE = "EnableSize";
    /**
     * Companion of DEFAULT_SALE_PACKAGE_TYPE; the Name variant is stored separately, so updating
     * one leaves the other unchanged.
     */
    public static final String DEFAULT_SALE_PACKAGE_TYPE_NAME = "DefaultSalePackageTypeName";
    /**
     * Companion of DEFAULT_WAREHOUSE_NAME; the id and the name are separate entries.
     */
    public static final String DEFAULT_WAREHOUSE_ID = "DefaultWarehouseId";
    // 默认仓库
    public static final String DEFAULT_WAREHOUSE_NAME = "DefaultWarehouseName";

    /** 店铺设置 **/
    public static final String MY_STORE = "MyStore";
    /**
     * Store-info keys start lower-case ("storeName", "timezone", "gmt"), while MY_STORE and
     * ORDER_TYPE are CamelCase.
     */
    public static final String STORE_NAME = "storeName";
    public static final String TIMEZONE = "timezone";
    public static final String GMT = "gmt";
    public static final String ORDER_TYPE = "OrderType";

    /**
     * Point-to-cash keys: a switch and a maximum-percent value stored under separate names.
     */
    public static final String CUSTOMER_POINT_CASH = "CustomerPointCash";
    public static final String CUSTOMER_POINT_CASH_MAX_PERCENT = "CustomerPointCashMaxPercent";

    /**
     * Access privilege keys use lower camel case, like the other privilege entries below.
     */
    public static final String SEE_ALL_PRODUCT = "seeAllProduct";
    public static final String COST_PRICE_ACCESSIBILITY = "costPriceAccessibility";
    public static final String ORDER_ACCESSIBILITY = "orderAccessibility";
    public static final String CUSTOMER_ACCESSIBILITY = "customerAccessibility";

    /**
     * The editability keys are lower camel case and pair with the accessibility keys, e.g.
     * FINANCE_EDITABILITY with FINANCE_ACCESSIBILITY.
     */
    public static final String PRICE_CHANGEABILITY = "priceChangeability";//是否可改价
    public static final String PRODUCT_EDITABILITY = "productEditability";//商品是否可编辑
    public static final String STOCK_EDITABILITY = "stockEditability";//商品库存是否可编辑
    public static final String SALE_ORDER_EDITABILITY = "saleOrderEditability";//交易单是否可编辑
    public static final String FINANCE_EDITABILITY = "fianceEditability";

    public static final String FINANCE_ACCESSIBILITY = "financeAccessibility";

    public static final String SUM_ACCESSIBILITY = "sumAccessibility";

    public static final String IP_RESTRICTION = "ipRestriction";

    /**
     * Privilege keys differ from the store-level keys of the same meaning only in case:
     * "enableSaleDiscount" here against ENABLE_SALE_DISCOUNT's "EnableSaleDiscount". Where lookups
     * are case-sensitive they are two separate entries.
     */
    public static final String PRIVILEGE_ENABLE_SALE_DISCOUNT = "enableSaleDiscount";
    public static final String ENABLE_SALE_COST_PRICE = "enableSaleCostPrice";
    /**
     * Likewise lower-case counterpart of ENABLE_CHANGE_SALE_DISCOUNT's "EnableChangeSaleDiscount".
     */
    public static final String PRIVILEGE_ENABLE_CHANGE_SALE_DISCOUNT = "enableChangeSaleDiscount";
    public static final String ENABLE_SALE_OLD_PRICE = "enableSaleOldPrice";
    public static final String ENABLE_CHANGE_SALE_OPERATOR = "enableChangeSaleOperator";
    public static final String ENABLE_SALE_SAME_PRICE = "enableSaleSamePrice";

    /**
     * Per-step sale-order privileges (confirm, pick, ship, pay), followed by visibility, grant and
     * delete rights.
     */
    public static final String ENABLE_CONFIRM_SALE_ORDER = "enableConfirmSaleOrder";
    public static final String ENABLE_PICKING_SALE_ORDER = "enablePickingSaleOrder";
    public static final String ENABLE_SHIPPING_SALE_ORDER = "enableShippingSaleOrder";
    public static final String ENABLE_PAY_SALE_ORDER = "enablePaySaleOrder";
    public static final String ENABLE_SEE_HIDDEN_SALE_ORDER = "enableSeeHiddenSaleOrder";
    public static final String ENABLE_GRANT_PRIVILEGES = "enableGrantPrivileges";
    public static final String ENABLE_DELETE_SALE_ORDER = "enableDeleteSaleOrder";
    public static final String ENABLE_SEE_PRICE = "enableSeePrice";
    //供应商
    public static final String ENABLE_SEE_SUPPLIER = "enableSeeSupplier";

    /**
     * Lower-case "maxSaleDiscount", distinct from MAX_SALE_DISCOUNT's "MaxSaleDiscount".
     */
    public static final String PRIVILEGE_MAX_SALE_DISCOUNT = "maxSaleDiscount";
    //工作时间段
    public static final String WORKING_TIME_START = "workingTimeStart";
    /**
     * Paired with WORKING_TIME_START; the two keys bound one time window.
     */
    public static final String WORKING_TIME_END = "workingTimeEnd";


    /**
     * Hand-prefixed keys, one per feature name, each a CamelCase literal equal to its constant's
     * name in camel form.
     */
    public static final String HAND_SALE = "HandSale";
    public static final String HAND_PRODUCT = "HandProduct";
    public static final String HAND_CUSTOMER = "HandCustomer";
    public static final String HAND_DASHBOARD = "HandDashboard";
    public static final String HAND_STOCK = "HandStock";
    public static final String HAND_PURCHASE = "HandPurchase";
    public static final String HAND_STOCK_CHECK = "HandStockCheck";
    public static final String HAND_STOCK_TRANSFER = "HandStockTransfer";
    public static final String HAND_STOCK_SCAN_CODE = "HandStockScanCode";
    public static final String HAND_STOCK_ALERT = "HandStockAlert";
    public static final String HAND_SCAN_CODE_TAG = "HandScanCodeTag";
    public static final String HAND_TAG_POOL_MANAGE = "HandTagPoolManage";
    public static final String HAND_SCAN = "HandScan";
    public static final String HAND_DELIVERY_ORDER_CHECK = "HandDeliveryOrderCheck";
    public static final String HAND_CHAIN_DELIVERY_ORDER_CHECK = "HandChainDeliveryOrderCheck";
    public static final String HAND_CHAIN_IN_ORDER_CHECK = "HandChainInOrderCheck";
    public static final String HAND_DELIVERY_ORDER_DELIVERY = "HandDeliveryOrderDelivery";
    public static final String HAND_INBOUND_ORDER_DELIVERY = "HandInboundOrderDelivery";
    public static final String HAND_DISPATCH_ORDER_DELIVERY = "HandDispatchOrderDelivery";
    public static final String HAND_APP_USER = "HandAppUser";
    public static final String HAND_APP_ORDER = "HandAppOrder";
    public static final String HAND_WHOLESALE_ORDER = "HandWholesaleOrder";
    public static final String HAND_RETAIL_ORDER = "HandRetailOrder";

    /**
     * Restaurant table and order switches, in the same Hand-prefixed style.
     */
    public static final String HAND_RESTAURANT_TABLE = "HandRestaurantTable";
    public static final String HAND_RESTAURANT_ORDER = "HandRestaurantOrder";


    public static final String HAND_DISTRIBUTOR = "HandDistributor";
    /**
     * The annotation applies to HAND_WHOLESALE_SALES; its neighbour HAND_WHOLESALE_ORDER is a
     * separate, non-deprecated key.
     */
    @Deprecated
    public static final String HAND_WHOLESALE_SALES = "HandWholesaleSales";
    /**
     * Three store-image keys: a JSON form, a plain form and a local form, each stored under its
     * own name.
     */
    public static final String STORE_IMAGE_JSON = "StoreImageJson";
    public static final String STORE_IMAGE = "StoreImage";
    public static final String STORE_IMAGE_LOCAL = "StoreImageLocal";
    public static final String SALE_STORE_INDUSTRY_TYPE = "SaleStoreIndustryType";
    public static final String SALE_ADD_MODE = "SaleAddMode";
    public static final String ENABLE_PRINT_ADDRESS = "EnablePrintAddress";
    public static final String ENABLE_TICKET_PREVIEW = "EnableTicketPreview";
    /**
     * Same literal as SALE_SERVICE_RATE above, "SaleServiceRate", so both names refer to a single
     * stored entry.
     */
    public static final String STORE_SALE_SERVICE_RATE = "SaleServiceRate";
    public static final String SALE_SHOW_TOTAL = "SaleShowTotal";
    public static final String SALE_SCAN_KEYBOARD = "SaleScanKeyboard";
    public static final String SALE_AUTO_SALE_CUSTOMER = "SaleAutoSaleCustomer";
    /**
     * CamelCase key "EnableShowVatRate"; VAT_RATE in SalePrefKeys is a separate entry.
     */
    public static final String ENABLE_SHOW_VAT_RATE = "EnableShowVatRate";
}
