/*
 * Extends AppSettingKeys with session-level keys: server environment and preset hosts, device and
 * login data, user and store identity, display and order-filter names. It also holds mutable
 * process-wide state: public static boolean flags plus currentOrder and currentSaleOrder, shared
 * by whatever code reads and assigns them. The nested OrderStatus and Action classes group
 * order-status strings and action strings. The integer CODE_ constants carry their own value in
 * the name, e.g. CODE_1301 is 1301.
 */
package app.context;

import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.db.greendao.Order;

/**
 * Inherits every AppSettingKeys constant, so callers can use SessionPrefKeys.PRINT_COPY as well.
 */
public class SessionPrefKeys extends AppSettingKeys {

    public static final String APP_CODE = "QS_YX";
    /**
     * Holds the same address as AppSettingKeys.DOWNLOAD_APK_URL, but as a separate literal, so
     * editing one leaves the other unchanged.
     */
    public static final String APP_UPDATE_URL = "https://vendor.example/download/pda_v2.apk";
    public static final String SITE_URL = "https://site.example";

    public static final String WASTE_EQUIPMENT = "WASTE_EQUIPMENT";

    // 服务环境
    public static final String ERP_ENV = "erp_env";
    /**
     * Companion keys of ERP_ENV, stored under their own lower snake-case names.
     */
    public static final String ERP_ENV_SSO = "erp_env_sso";
    public static final String ERP_ENV_DEF = "erp_env_def";
    // 预设服务域名
    public static final String SSO_HOST = "sso.erp.example";
    /**
     * Preset host names given without scheme or path; there are two pairs, each an SSO host plus a
     * second host.
     */
    public static final String EU_HOST = "eu.erp.example";
    public static final String TEST_SSO_HOST = "shop-sso.test.staging.example";
    public static final String TEST_CN_HOST = "shop-cn.test.staging.example";

    /**
     * An int value rather than a key name, unlike the String constants around it.
     */
    public  static final int DEFAULT_ENV = 7;

    /**
     * Device identity and scan authorization keys, CamelCase like most session keys.
     */
    public static final String POS_ID = "PosId";
    public static final String MAC_ADDRESS = "MacAddress";
    public static final String SCAN_AUTH = "ScanAuth";
    public static final String UN_AUTH_TIMES = "UnAuthTimes";
    public static final String FONT_SCALE = "FontScale";

    /**
     * Theme keys: a base key and an "_sun" variant stored separately.
     */
    public static final String APP_THEME = "AppTheme";
    public static final String APP_THEME_SUN = "AppTheme_sun";
    public static final String APP_VOLUME = "AppVolume";
    public static final String ROUTER_VER = "RouterVer";

    /**
     * Site and login keys; HOST is the entry SharePrefManager reads to build the per-store sale
     * file name.
     */
    public static final String SITE_TYPE = "SiteType";
    public static final String LOGIN_TYPE = "LoginType";
    public static final String HOST = "Host";
    public static final String HOST_NAME = "HostName";
    public static final String AREA = "Area";
    public static final String USERNAME = "Username";
    public static final String PHONE = "Phone";
    public static final String EMAIL = "Email";
    public static final String PASSWORD = "Password";

    public static final String USER_ID = "UserId";
    public static final String NICKNAME = "Nickname";
    public static final String USER_JSON = "UserJson";

    public static final String IS_LOGIN = "IsLogin";
    /**
     * PosStoreId is read as a long by SharePrefManager and, together with Host, selects which sale
     * preference file is used.
     */
    public static final String POS_STORE_ID = "PosStoreId";
    public static final String POS_STORE_NAME = "PosStoreName";
    public static final String POS_STORE = "PosStore";
    public static final String POS_STORE_TYPE = "PosStoreType";
    public static final String ACCESS_TOKEN = "AccessToken";
    public static final String REMEMBER = "Remember";
    public static final String RENEWAL_REMIND = "RenewalRemind";
    public static final String RENEWAL_REMIND_DAYS = "RenewalRemindDays";

    /**
     * Keys with the mixed "SP_..._auth" spelling; lookups must match it exactly.
     */
    public static final String SP_AREA_AUTH = "SP_Area_auth";
    public static final String SP_USERNAME_AUTH = "SP_Username_auth";

    public static final String LOGIN_DAILY = "LoginDaily";

    public static final String SORT_TYPE = "SortType";
    public static final String EMPTY = "";
    public static final String SITE_TITLE = "SiteTitle";
    public static final String SITE_TYPE_BY_HAND = "SiteTypeByHand";
    public static final String STOCK_LOCK = "StockLock";
    public static final String ENABLE_NOTIFICATION = "EnableNotification";

    // 运行时状态
    public static boolean notificationEnabled = true;
    /**
     * Change flags start false, Java's default for static booleans, and stay so until some code
     * sets them.
     */
    public static boolean stateChanged;
    /**
     * Plain int sizes named after their values.
     */
    public static final int SIZE_120 = 120;
    public static final int SIZE_20 = 20;
    public static boolean dataChanged;
    public static boolean settingsChanged;
    public static boolean storeChanged;
    public static boolean userChanged;
    // Cancel flags of long-running jobs: data sync, label printing, order upload, fiscal sending
    public static boolean syncCancelled;
    public static boolean labelPrintCancelled;
    public static boolean orderUploadCancelled;
    public static boolean fiscalSendCancelled;
    /**
     * Starts false, like the cancel flags above it.
     */
    public static boolean defaultMenuFallback;
    // LoginActivity2 and Home2Activity2 are the live login and home screens
    public static boolean defaultEnabled = true;

    public static final String TYPE_D = "D";
    public static final String TYPE_H = "H";

    /**
     * Two static order references of different types, one from the db package and one from the api
     * package; both are null until assigned.
     */
    public static Order currentOrder;
    public static SaleOrder currentSaleOrder;

    /**
     * Int codes whose values equal their names; they are declared out of numeric order (2001
     * before 1200 and 1300 to 1303).
     */
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1013 = 1013;
    public static final int CODE_2001 = 2001;
    public static final int CODE_1200 = 1200;
    public static final int CODE_1300 = 1300;
    public static final int CODE_1301 = 1301;
    public static final int CODE_1302 = 1302;
    public static final int CODE_1303 = 1303;

    /**
     * Display and search mode keys in CamelCase.
     */
    public static final String FAST_MENU_MODE = "FastMenuMode";
    public static final String PRODUCT_DISPLAY_MODE = "ProductDisplayMode";
    public static final String PRODUCT_SEARCH_ONLINE = "ProductSearchOnline";
    public static final String SALE_SEARCH_ONLINE = "SaleSearchOnline";

    public static final String SP_ACCURATE = "SP_Accurate";

    /**
     * PRODUCT_ORDER_BY, ORDER_SHOW_SPEC_TYPE and ORDER_FILTER_STATUS are CamelCase, while SELLER
     * and WAREHOUSE are lower-case literals.
     */
    public static final String PRODUCT_ORDER_BY = "ProductOrderBy";
    public static final String ORDER_SHOW_SPEC_TYPE = "OrderShowSpecType";
    public static final String ORDER_FILTER_STATUS = "OrderFilterStatus";
    public static final String SELLER = "seller";
    public static final String WAREHOUSE = "warehouse";

    //库存筛选器
    public static final String STOCK_FILTERS = "stockFilters";
    public static final String SB = "sb";

    /**
     * An inner class holding only compile-time String constants, so they are used as
     * SessionPrefKeys.OrderStatus.PAID with no instance; ALL and NONE sit beside the status names.
     */
    public class OrderStatus {
        public static final String NOT_PAID = "NotPaid";
        public static final String PAID = "Paid";
        public static final String PAYING = "Paying";
        public static final String NOT_SHIPPED = "NotShipped";
        public static final String SHIPPED = "Shipped";
        public static final String ALL = "All";
        public static final String NONE = "None";
    }

    /**
     * Action strings mostly start with "action.", but LOGOUT ("act.action.logout") and READ_DATA
     * ("act.read.data") start with "act.", so matching on the "action." prefix misses them.
     */
    public class Action {
        /**
         * Inside Action this simple name refers to "action.ENABLE_NOTIFICATION", not the outer
         * preference key "EnableNotification".
         */
        public static final String ENABLE_NOTIFICATION = "action.ENABLE_NOTIFICATION";
        public static final String LOGOUT = "act.action.logout";
        public static final String REFRESH_CATEGORY = "action.refresh.category";
        public static final String SYNC_TIME = "action.SYNC_TIME";
        public static final String SWITCH_STORE = "action.SWITCH_STORE";
        public static final String DOWN_APK_COMPLETE = "action.DOWN_APK_COMPLETE";
        public static final String UPLOAD_CRASH = "action.UPLOAD_CRASH";
        public static final String DR_ADD_SALE = "action.DR_ADD_SALE";
        public static final String DR_REFRESH_TABLE = "action.DR_REFRESH_TABLE";
        public static final String SWITCH_LANGUAGE = "action.SWITCH_LANGUAGE";
        public static final String DRAWER_OPEN = "action.drawer.open";
        public static final String PLAY_MONEY = "action.play.money";
        public static final String BUY_PACKAGE = "action.buy.package";
        public static final String READ_DATA = "act.read.data";
    }
}
