/*
 * Adds per-sale and session keys on top of the inherited POS keys. They cover user role, the
 * ROCKET_CHAT_ connection keys, spec and price group, warehouse lock, discount, VIP, currency,
 * seller, store flags, stock alarm, sync timestamps and the DR_ table-order keys. Case styles
 * differ by group: most are CamelCase, the settings_ and sync_time_ keys are lower snake case, and
 * the SK_, CUSTOMER_ and DR_ keys keep upper-case stems, e.g. "DR_tableOrderNo".
 */
package app.context;

/**
 * Extends PosSettingKeys, so every POS key is also reachable as SalePrefKeys.X.
 */
public class SalePrefKeys extends PosSettingKeys {

    public static final String USER_ROLE = "UserRole";

    /**
     * The JSON key sits beside separate server, token and room-id keys; they are distinct entries
     * and none is derived from another.
     */
    public static final String ROCKET_CHAT_JSON = "RocketChatJson";
    public static final String ROCKET_CHAT_SERVER = "RocketChatServer";
    public static final String ROCKET_CHAT_TOKEN = "RocketChatToken";
    public static final String ROCKET_CHAT_ROOM_ID = "RocketChatRoomId";

    /** 价格组 **/
    public static final String SPEC_TYPE = "SpecType";
    public static final String SPEC_NAME = "SpecName";
    /**
     * Current price-group keys; LAST_PRICE_GROUP_TYPE and LAST_PRICE_GROUP further down are
     * separate entries for the previous choice.
     */
    public static final String PRICE_GROUP_TYPE = "PriceGroupType";
    public static final String PRICE_GROUP = "PriceGroup";
    public static final String RETURN_GOODS = "ReturnGoods";

    //销售仓锁定
    public static final String LOCK_WAREHOUSE = "LockWarehouse";
    /**
     * Warehouse id and name for the sale, stored separately from LOCK_WAREHOUSE.
     */
    public static final String WAREHOUSE_ID = "WarehouseId";
    public static final String WAREHOUSE_NAME = "WarehouseName";

    /** 优惠 **/
    public static final String DISCOUNT = "Discount";
    public static final String REDUCE = "Reduce";

    /** 会员 **/
    public static final String VIP_JSON = "VipJson";
    /**
     * VIP_JSON and the single-field VIP keys are independent entries under their own names.
     */
    public static final String VIP_TYPE = "VipType";
    public static final String VIP_ID = "VipId";
    public static final String VIP_NAME = "VipName";
    public static final String VIP_PRICE_GROUP = "VipPriceGroup";
    public static final String VIP_USE_PROMO = "VipUsePromo";
    public static final String VIP_DELIVERY_PHONE = "VipDeliveryPhone";

    /** 货币 **/
    public static final String CURRENCY_ID = "CurrencyId";
    /**
     * Currency keys: id, name, decimals, exchange rate and type, each stored separately;
     * LAST_CURRENCY_TYPE keeps the previous type apart from CURRENCY_TYPE.
     */
    public static final String CURRENCY_NAME = "CurrencyName";
    public static final String CURRENCY_DECIMALS = "CurrencyDecimals";
    public static final String CURRENCY_EXCHANGE_RATE = "CurrencyExchangeRate";
    public static final String CURRENCY_TYPE= "CurrencyType";

    public static final String MULTIPLE = "Multiple";
    public static final String MEMO = "Memo";
    public static final String SELLER_ID = "SellerId";
    public static final String SELLER_NAME = "SellerName";


    /**
     * VatRate and the sale store id and name keys, CamelCase like the other sale keys.
     */
    public static final String VAT_RATE = "VatRate";
    public static final String SALE_STORE_ID = "SaleStoreId";
    public static final String SALE_STORE_NAME = "SaleStoreName";
    public static final String LAST_PRICE_GROUP_TYPE = "LastPriceGroupType";//上次价格组类型
    public static final String LAST_PRICE_GROUP = "LastPriceGroup";//上次选择的价格组
    public static final String LAST_CURRENCY_TYPE = "LastCurrencyType";//上次选择的货币类型

    // 是否总部
    public static final String IS_HEAD_STORE = "isHeadStore";
    // 是否分店
    public static final String IS_BRANCH_STORE = "isBranchStore";

    // 库存预警
    public static final String STOCK_ALARM = "StockAlarm";
    /**
     * Warehouse id and name used with STOCK_ALARM, kept apart from the sale WAREHOUSE_ID and
     * WAREHOUSE_NAME.
     */
    public static final String STOCK_WAREHOUSE_ID = "StockWarehouseId";
    public static final String STOCK_WAREHOUSE_NAME = "StockWarehouseName";

    /**
     * Lower snake-case keys: "db_last_time" and "db_sync_name".
     */
    public static final String DB_LAST_TIME = "db_last_time";
    public static final String DB_SYNC_NAME = "db_sync_name";

   /**
    * Group names in the settings_ style of AppSettingKeys; "settings_pagePrivilege" mixes in camel
    * case, so it must be matched exactly.
    */
   public static final String SETTINGS_COMMON = "settings_common";
   public static final String SETTINGS_PRIVILEGE = "settings_privilege";

   public static final String SETTINGS_PAGE_PRIVILEGE = "settings_pagePrivilege";

    /**
     * One timestamp key per synced data kind: warehouse, settings, category, product, rooms and
     * tables.
     */
    public static final String SYNC_TIME_WAREHOUSE = "sync_time_warehouse";
    public static final String SYNC_TIME_SETTINGS = "sync_time_settings";
    public static final String SYNC_TIME_CATEGORY = "sync_time_category";
    public static final String SYNC_TIME_PRODUCT = "sync_time_product";
    public static final String SYNC_TIME_ROOMS_TABLES = "sync_time_rooms_tables";

        public static final String SK_INFO = "SK_INFO";
        public static final String SK_HOST = "SK_HOST";

        public static final String CUSTOMER_VAT_NUM = "CUSTOMER_VAT_NUM";
        public static final String CUSTOMER_DATA = "CUSTOMER_DATA";

        /**
         * DR_ keys keep an upper-case stem with a camel-case tail: sale mode, added goods, the
         * table and its id and name, and the table order with its id and number.
         */
        public static final String DR_SALE_MODE = "DR_saleMode";
        public static final String DR_ADD_GOODS = "DR_addGoods";
        public static final String DR_TABLE = "DR_table";
        public static final String DR_TABLE_ID = "DR_tableId";
        public static final String DR_TABLE_NAME = "DR_tableName";
        public static final String DR_TABLE_ORDER = "DR_tableOrder";
        public static final String DR_TABLE_ORDER_ID = "DR_tableOrderId";
        public static final String DR_TABLE_ORDER_NO = "DR_tableOrderNo";

}
