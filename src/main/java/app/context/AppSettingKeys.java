/*
 * Collects the string keys for app-level settings. They cover the base, sale, print,
 * front-display, label and fiscal groups, plus printer lists, serial-port parameters and screen
 * display modes. Most keys are built by prepending APP_PREFIX at compile time, so PRINT_COPY
 * resolves to "app_print_copy". The title, fiscal, serial and display-mode keys, and
 * LABEL_PRINT_DENSITY, are bare literals with no prefix. The class only declares constants, and
 * SessionPrefKeys extends it, so every key here can also be reached through that subclass.
 */
package app.context;

/**
 * Holds only static final constants and no instance state; it is left non-final so SessionPrefKeys
 * can inherit the keys.
 */
public class AppSettingKeys {

    //版本说明网址
    public static final String ABOUT_URL = "https://vendor.example/version/pos/about_pda_yx.html";
    //APK下载地址
    public static final String DOWNLOAD_APK_URL = "https://vendor.example/download/pda_v2.apk";

    //公共设置前缀
    public static final String APP_PREFIX = "app_";

    //字符集
    public static final String CHARSET_UTF8 = "UTF-8";

    /** 0、基本设置 **/
    public static final String SETTINGS_BASE = "settings_base";

    /** 1、消费设置 **/
    public static final String SETTINGS_SALE = "settings_sale";

    /** 2、基本打印 **/
    public static final String SETTINGS_PRINT = "settings_print";

    /** 3、前端设置 **/
    public static final String SETTINGS_FRONT = "settings_front";

    /** 4、电子小票 **/
    public static final String SETTINGS_FISCAL = "settings_fiscal";

    /**
     * Keys for the three printer groups (cash, label, kitchen); unlike the app_ keys they are
     * CamelCase literals with no prefix.
     */
    public static final String CASH_PRINTERS = "CashPrinters";
    public static final String LABEL_PRINTERS = "LabelPrinters";
    public static final String KITCHEN_PRINTERS = "KitchenPrinters";

    /** 前端显示设置 **/
    public static final String FRONT_SCREEN_MODE = APP_PREFIX + "front_screen_mode";
    /**
     * Paired with FRONT_SCREEN_MODE under the same prefix, so it resolves to "app_front_duration".
     */
    public static final String FRONT_DURATION = APP_PREFIX + "front_duration";

    /** 标题 **/
    //小票打印标题
    public static final String RECEIPT_PRINT_TITLE = "receipt_print_title";
    //厨房打印标题
    public static final String KITCHEN_PRINT_TITLE = "kitchen_print_title";
    //前端标题
    public static final String FRONT_DISPLAY_TITLE = "front_display_title";
    //销售显示标题
    public static final String SALE_DISPLAY_TITLE = "sale_display_title";
    //标签打印标题
    public static final String LABEL_PRINT_TITLE = "label_print_title";

    /**
     * Stored under the bare CamelCase name "SameOrderUploadInterval", without APP_PREFIX, so a
     * lookup must use that exact string.
     */
    public static final String SAME_ORDER_UPLOAD_INTERVAL = "SameOrderUploadInterval";

    /** 3、小票打印 **/
    //打印机字符集
    public static final String PRINT_CHARSET = APP_PREFIX + "print_charset";
    /**
     * Resolves to "app_print_pager"; the kitchen printer has its own paper key, KITCHEN_PAPER, and
     * the two are separate entries.
     */
    public static final String PRINT_PAGER = APP_PREFIX + "print_pager";
    //打印行宽度
    public static final String PRINT_LINE_MAX = APP_PREFIX + "print_line_max";
    /**
     * Resolves to "app_print_area"; KITCHEN_AREA_WIDTH is the matching kitchen key.
     */
    public static final String PRINT_AREA = APP_PREFIX + "print_area";
    //小票打印份数
    public static final String PRINT_COPY = APP_PREFIX + "print_copy";
    //自动开钱箱
    public static final String AUTO_DRAWER = APP_PREFIX + "auto_drawer";
    //打印图片
    public static final String PRINT_ENABLE_IMAGE = APP_PREFIX + "print_enable_image";
    //小票打印字体大小
    public static final String PRINT_FONT_SIZE = APP_PREFIX + "print_font_size";
    //支持共享打印机
    public static final String SUPPORT_SHARED_PRINTER = APP_PREFIX + "support_shared_printer";
    //打印分割线
    public static final String PRINT_SPLIT_LINE = APP_PREFIX + "print_split_line";

    /** 4、厨房打印 **/
    // 字符集
    public static final String KITCHEN_PRINT_CHARSET = APP_PREFIX + "kitchen_print_charset";
    // 纸张
    public static final String KITCHEN_PAPER = APP_PREFIX + "kitchen_paper";
    // 份数
    public static final String KITCHEN_PRINT_COPY = APP_PREFIX + "kitchen_print_copy";
    // 是否打印图片
    public static final String KITCHEN_ENABLE_IMAGE = APP_PREFIX + "kitchen_enable_image";
    /**
     * Kitchen keys mirror the receipt keys with a kitchen_ segment inserted, e.g.
     * "app_kitchen_area_width" beside "app_print_area".
     */
    public static final String KITCHEN_AREA_WIDTH = APP_PREFIX + "kitchen_area_width";
    // 启用厨打
    public static final String KITCHEN_ENABLE_PRINT = APP_PREFIX + "kitchen_enable_print";
    /**
     * Resolves to "app_kitchen_enable_press" and sits next to the kitchen print enable flag; the
     * two are independent entries.
     */
    public static final String KITCHEN_ENABLE_PRESS = APP_PREFIX + "kitchen_enable_press";

    /** 5、标签管理设置 **/
    // 标签打印机类型
    public static final String LABEL_DEVICE_TYPE = APP_PREFIX + "label_device_type";
    // 标签打印协议
    public static final String LABEL_PROTOCOL = APP_PREFIX + "label_protocol";
    // 标签打印字符集
    public static final String LABEL_PRINT_CHARSET = APP_PREFIX + "label_print_charset";
    /**
     * Label page type, width and height share the app_label_ stem, e.g. LABEL_WIDTH resolves to
     * "app_label_width".
     */
    public static final String LABEL_PAGE_TYPE = APP_PREFIX + "label_page_type";
    public static final String LABEL_WIDTH = APP_PREFIX + "label_width";
    public static final String LABEL_HEIGHT = APP_PREFIX + "label_height";
    public static final String LABEL_GAP = APP_PREFIX + "label_gap";//标签间隙
    public static final String LABEL_LEFT_OFFSET = APP_PREFIX + "label_left_offset";//打印水平偏移
    public static final String LABEL_TOP_OFFSET = APP_PREFIX + "label_top_offset";//打印距离顶部距离
    /**
     * Unlike its neighbours this key has no APP_PREFIX and is the upper-case literal itself, so
     * reads and writes must use "LABEL_PRINT_DENSITY" exactly.
     */
    public static final String LABEL_PRINT_DENSITY = "LABEL_PRINT_DENSITY";//标签打印-打印浓度
    public static final String LABEL_DIRECTION = APP_PREFIX + "label_direction";//标签打印方向
    public static final String LABEL_ENABLE_IMAGE = APP_PREFIX + "label_enable_image";//是否打印图片
    public static final String LABEL_BARCODE_W = APP_PREFIX + "label_barcode_w";//条形码宽度
    public static final String LABEL_BARCODE_HEIGHT = APP_PREFIX + "label_barcode_height";//条形码高度
    public static final String LABEL_BARCODE_SCALE = APP_PREFIX + "label_barcode_scale";//条形码缩放比例
    public static final String LABEL_FEED_LINE = APP_PREFIX + "label_feed_line";//打印后走纸
    public static final String LABEL_TITLE_MAX_LENGTH = APP_PREFIX + "label_title_max_length";//标题最大长度
    public static final String LABEL_TITLE_FONT_SIZE = APP_PREFIX + "label_title_font_size";//标题字体大小
    public static final String LABEL_PRICE_FACTOR = APP_PREFIX + "label_price_factor";//价格系数
    public static final String LABEL_FIXED_DECIMALS = APP_PREFIX + "label_fixed_decimals";//固定小数位
    public static final String LABEL_CUSTOM_CURRENCY = APP_PREFIX + "label_custom_currency";//自定义货币
    public static final String LABEL_CURRENCY_PREFIX = APP_PREFIX + "label_currency_prefix";//货币前缀
    public static final String LABEL_CURRENCY_SUFFIX = APP_PREFIX + "label_currency_suffix";//货币后缀
    public static final String LABEL_CURRENCY_PLACE = APP_PREFIX + "label_currency_place";//货币出现位置
    public static final String LABEL_PREFIX_SALE = APP_PREFIX + "label_prefix_sale";//销售
    public static final String LABEL_PREFIX_RETAIL = APP_PREFIX + "label_prefix_retail";//零售
    public static final String LABEL_PRICE_TYPE = APP_PREFIX + "label_price_type";//显示价格类型

    /**
     * Toggles for which items a label shows; each resolves under app_label_print_, e.g.
     * LABEL_PRINT_PRICE becomes "app_label_print_price".
     */
    public static final String LABEL_PRINT_PACKING = APP_PREFIX + "label_print_packing";//包装
    public static final String LABEL_PRINT_PRICE = APP_PREFIX + "label_print_price";//价格
    public static final String LABEL_PRINT_BULK = APP_PREFIX + "label_print_bulk";//散货
    public static final String LABEL_PRINT_SUPPLIER = APP_PREFIX + "label_print_supplier";//供应商
    public static final String LABEL_PRINT_CUSTOM_ZONE = APP_PREFIX + "label_print_custom_zone";//自定义
    /**
     * Keeps a mixed-case tail, so the stored key is "app_label_print_by_purchaseP" with an
     * upper-case P.
     */
    public static final String LABEL_PRINT_BY_PURCHASE_P = APP_PREFIX + "label_print_by_purchaseP";
    public static final String LABEL_TEMP = APP_PREFIX + "label_temp";
    public static final String LABEL_COPY = APP_PREFIX + "label_copy";//份数



    /**
     * The three PDA_S60 keys are bare upper-case literals with no prefix, matching their constant
     * names.
     */
    public static final String PDA_S60_INIT = "PDA_S60_INIT";
    public static final String PDA_S60_DISTANCE = "PDA_S60_DISTANCE";
    public static final String PDA_S60_DISTANCE_BACK = "PDA_S60_DISTANCE_BACK";

    /** 6、电子小票 **/
    //启用电子小票
    public static final String ENABLE_FISCAL = "enable_fiscal";
    //电子小票类型
    public static final String FISCAL_TYPE = "fiscal_type";
    //电子小票小票抬头
    public static final String FISCAL_PRINT_TITLE1 = "fiscal_print_title1";
    //电子小票小票抬头
    public static final String FISCAL_PRINT_TITLE2 = "fiscal_print_title2";
    //电子小票启用钱箱
    @Deprecated
    public static final String FISCAL_ENABLE_DRAWER = "fiscal_enable_drawer";
    /**
     * Follows the lower-case, unprefixed style of the fiscal keys above and resolves to
     * "sale_verify_payment".
     */
    public static final String SALE_VERIFY_PAYMENT = "sale_verify_payment";

    //串口通讯
    public static final String SERIAL_PATH = "SerialPath";
    /**
     * Serial-link parameters stored under CamelCase keys next to SERIAL_PATH; CHARSET below
     * completes the set and differs from CHARSET_UTF8, which is a charset name rather than a key.
     */
    public static final String BAUDRATE = "Baudrate";
    public static final String PARITY = "Parity";
    public static final String DATA_BITS = "DataBits";
    public static final String STOP_BITS = "StopBits";
    //字符集
    public static final String CHARSET = "Charset";

    //商品显示模式
    public static final String GOODS_SHOW_MODE = "GOODS_SHOW_MODE";
    //餐台显示模式
    public static final String TABLES_SHOW_MODE = "TABLES_SHOW_MODE";
    //餐台按操作时间排序
    public static final String TABLES_SORT_OPERATE_DATETIME = "TABLES_SORT_OPERATE_DATETIME";



}
