/*
 * Reads and writes the app's persisted settings through SharePrefManager's app, sale, device and
 * service preference stores, and turns stored strings, numbers and JSON into typed values and
 * beans. Several settings are kept as "number:label" strings, and only the number before the colon
 * is parsed. Currency, price group, unit, VIP and table data written by the save methods here are
 * what the matching getters read back, so until a save runs those getters return their defaults.
 * The class also builds option and menu lists, picks a receipt format, formats tax text and
 * assembles the label print configuration. Callers reach the one shared instance through
 * getInstance, and many methods call back into that same instance.
 */
package app.data.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.example.lc_print_sdk.PrintUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MacAddress;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.pos.bean.SettingsCommon;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SimpleUser;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleStore;
import com.priratix.db.litepal.DRTable;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleSpecOption;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.print.BaseReceipt;
import com.priratix.pos.print.ReceiptChile;
import com.priratix.pos.print.ReceiptChile0;
import com.priratix.pos.print.ReceiptDefault;
import com.priratix.pos.print.ReceiptVatRates2;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.printer.device.PrinterDevice;
import app.context.SharePrefManager;
import app.enums.CurrencyType;
import app.enums.DeviceType;
import app.enums.LabelProtocol;
import app.enums.OperationType;
import app.enums.OrderType;
import app.enums.PriceGroup;
import app.enums.SaleMode;
import app.enums.StoreType;
import app.enums.ThemeMode;
import app.enums.UnitType;
import app.pos.fiscal.FiscalType;
import app.fiscal.format.TextUtils2;
import app.param.MenuItem2;
import app.print.PrintConfig;
import app.print.PrintTask;
import app.printer.command.TempLevel;
import store.api.StoreApi;
import app.product.api.PosApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppSettings {

    /**
     * The lazily created shared instance; being public, it can also be read or replaced directly
     * without passing through getInstance.
     */
    public static AppSettings instance;

    /**
     * Creates the instance on the first call while holding the class lock; the second null check
     * inside the lock stops two threads that both saw null from each building an instance.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }


    public boolean isLegacyPrinting() {
        return false;
    }

    /**
     * Builds an in-memory store that is never persisted; its ID of 0 equals what getSaleStoreId
     * returns when no sale store has been saved.
     */
    public SaleStore defaultSaleStore(){
        SaleStore store = new SaleStore("默认");
        store.ID = 0L;
        return store;
    }

    /**
     * The stored DefaultTaxRate counts only while EnableSaleOrderTax is on; otherwise the result
     * is 0 even if a rate is stored. resetSaleDefaults copies this value into VatRate.
     */
    public float getDefaultTaxRate() {
        float defaultTaxRate = 0;
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        if (spUtils.getBoolean("EnableSaleOrderTax", false)) {
            defaultTaxRate = spUtils.getFloat("DefaultTaxRate", 0f);
        }
        return defaultTaxRate;
    }

    public String getDefaultPriceGroup() {
        return SharePrefManager.getInstance().getSalePrefs().getString("DefaultPriceGroup", PriceGroup.Unit.getName());
    }

    /**
     * An unset PosStoreType defaults to Retail in getPosStoreType, so this is false until a Sale
     * store type is saved; the comparison ignores case.
     */
    public boolean isSaleStore() {
        String storeType = AppSettings.getInstance().getPosStoreType();
        return storeType.equalsIgnoreCase(StoreType.Sale.getName());
    }

    public String getPosStoreType() {
        return SharePrefManager.getInstance().getAppPrefs().getString("PosStoreType", StoreType.Retail.getName());
    }

    /**
     * Returns 0 while EnableSaleDiscount is off. When it is on, the default is capped by
     * MaxSaleDiscount, and a max of 0 or less means no cap: default 15 with max 10 gives 10,
     * default 15 with max 0 gives 15.
     */
    public float getSaleDiscount() {
        float maxValue;
        float defaultValue = 0;
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        if (spUtils.getBoolean("EnableSaleDiscount", false)) {
            defaultValue = spUtils.getFloat("DefaultSaleDiscount", 0f);
            maxValue = spUtils.getFloat("MaxSaleDiscount", 0f);

            // The cap applies only to a positive max that is below the default; a default already
            // under the max is returned as stored.
            if (maxValue > 0 && defaultValue > maxValue) {
                defaultValue = maxValue;
            }
        }

        return defaultValue;
    }

    /**
     * Returns null when no table has been saved; saveDrTable writes the JSON read here together
     * with DR_tableId and DR_tableName.
     */
    public DRTable getDrTable() {
        SharePreferenceUtils tableUtils = SharePrefManager.getInstance().getSalePrefs();
        String tableJson = tableUtils.getString("DR_table", "");
        if (!StringUtils.isEmpty(tableJson)) {
            DRTable table = Json2Bean.getT(tableJson, DRTable.class);
            return table;
        }

        return null;
    }

    /**
     * Follows the same rule as getSaleDiscount using the minus keys: disabled gives 0, and
     * DefaultSaleMinus 5 with MaxSaleMinus 3 gives 3, while MaxSaleMinus 0 leaves 5.
     */
    public float getSaleMinus() {
        float maxValue;
        float defaultValue = 0;
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        if (spUtils.getBoolean("EnableSaleMinus", false)) {
            defaultValue = spUtils.getFloat("DefaultSaleMinus", 0f);
            maxValue = spUtils.getFloat("MaxSaleMinus", 0f);

            if (maxValue > 0 && defaultValue > maxValue) {
                defaultValue = maxValue;
            }
        }

        return defaultValue;
    }

    /**
     * Holds the sid of the last table passed to saveDrTable, or 0 if none was saved.
     */
    public long getDrTableId() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        return spUtils.getLong("DR_tableId", 0);
    }

    public long getDefaultWarehouseId() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        return spUtils.getLong("DefaultWarehouseId", 0);
    }

    public int getDrSaleMode() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        int saleMode = spUtils.getInt("DR_saleMode", SaleMode.Default.getValue());
        return 1;
    }

    /**
     * Holds the sid written by saveDrTableOrder, or 0 before any table order is saved.
     */
    public long getDrTableOrderId() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        return spUtils.getLong("DR_tableOrderId", 0);
    }

    /**
     * fiscal_type is stored as "number:label", so "3:Name" gives 3. An empty value splits into one
     * empty part, the parse throws, and the catch leaves 0; any non-numeric prefix also gives 0.
     */
    public int getFiscalType() {
        int fiscalType = 0;
        try {
            // The split keeps part 0 even when there is no colon, so a bare number such as "3"
            // still parses to 3 here.
            fiscalType = Integer.parseInt(SharePrefManager.getInstance().getAppPrefs().getString("fiscal_type", "").split(":")[0]);
        } catch (Exception e) {
        }
        return fiscalType;
    }

    public String getTicketLogoZoom() {
        return SharePrefManager.getInstance().getSalePrefs().getString("TicketLogo_zoom", "");
    }

    public float getFontScale() {
        SharePreferenceUtils common = SharePrefManager.getInstance().getAppPrefs();
        return common.getFloat("FontScale", 1);
    }

    public String getUnitUnit() {
        return SharePrefManager.getInstance().getSalePrefs().getString("UnitUnit", "");
    }

    /**
     * Needs at least two parts, so "2:Name" gives 2 while a bare "2" gives 0. A non-numeric prefix
     * reaches Integer.parseInt outside any try, so the NumberFormatException propagates to the
     * caller.
     */
    public int getFrontDisplayTitle() {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        String frontDisplay = appPrefs.getString("front_display_title", "");
        if (!StringUtils.isEmpty(frontDisplay)) {
            String[] frontDisplays = frontDisplay.split(":");
            if (frontDisplays.length > 1) {
                return Integer.parseInt(frontDisplays[0]);
            }
        }

        return 0;
    }

    public long getUserId() {
        return SharePrefManager.getInstance().getAppPrefs().getLong("UserId", 0);
    }

    /**
     * The fallback getErpEnvHost is evaluated on every call, even when a Host value is stored.
     */
    public String getHost() {
        return SharePrefManager.getInstance().getAppPrefs().getString("Host", AppSettings.getInstance().getErpEnvHost());
    }

    /**
     * Uses the same "number:label" parsing as getFrontDisplayTitle: a value with no colon gives 0,
     * and a non-numeric prefix throws.
     */
    public int getSaleStoreIndustryType() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        String StoreIndustryType = spUtils.getString("SaleStoreIndustryType", "");
        if (!StringUtils.isEmpty(StoreIndustryType)) {
            String[] frontDisplays = StoreIndustryType.split(":");
            if (frontDisplays.length > 1) {
                return Integer.parseInt(frontDisplays[0]);
            }
        }
        return 0;
    }

    public String getUsername() {
        return SharePrefManager.getInstance().getAppPrefs().getString("Username", "");
    }

    /**
     * Falls back to Username when Nickname is empty; when both are empty the result is an empty
     * string.
     */
    public String getDisplayName() {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        String name = appPrefs.getString("Nickname", "");
        if (StringUtils.isEmpty(name)) {
            name = appPrefs.getString("Username", "");
        }
        return name;
    }

    /**
     * "number:label" parse of kitchen_print_title; fewer than two parts gives 0 and a non-numeric
     * prefix throws.
     */
    public int getKitchenPrintTitle() {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        String kitchenPrintTitle = appPrefs.getString("kitchen_print_title", "");
        if (!StringUtils.isEmpty(kitchenPrintTitle)) {
            String[] kitchenPrintTitles = kitchenPrintTitle.split(":");
            if (kitchenPrintTitles.length > 1) {
                return Integer.parseInt(kitchenPrintTitles[0]);
            }
        }

        return 0;
    }

    /**
     * Returns null when no VIP is selected; saveVip writes VipJson, and clearVipSession and
     * resetSaleDefaults remove it.
     */
    public CustomerInfo getVipInfo() {
        String customerJson = SharePrefManager.getInstance().getSalePrefs().getString("VipJson", "");
        if (!StringUtils.isEmpty(customerJson)) {
            CustomerInfo customer = Json2Bean.getT(customerJson, CustomerInfo.class);
            return customer;
        }
        return null;
    }

    public long getVipId() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        return spUtils.getLong("VipId", 0);
    }

    /**
     * The list is read from the app preferences as a JSON array of strings through getStringList;
     * a missing key gives an empty list.
     */
    public List<String> getKitchenPrinters() {
        return getStringList("KitchenPrinters");
    }

    public String getVipName() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        return spUtils.getString("VipName", "");
    }

    /**
     * A value containing a colon is cut to its leading part and one without a colon is parsed
     * whole. The parse on the return line sits outside the try, so a non-numeric value throws
     * NumberFormatException instead of falling back to 0.
     */
    public int getLabelPageType() {
        String pagerType = "0";
        try {
            pagerType = SharePrefManager.getInstance().getAppPrefs().getString("app_label_page_type", "0:间隙纸");
            if (pagerType.contains(":")) {
                pagerType = pagerType.split(":")[0];
            }
        } catch (Exception e) {
        }
        return Integer.parseInt(pagerType);
    }

    /**
     * The application object doubles as the context for the erp_env preferences and for the image
     * directories set up in initImageDir.
     */
    public Context getAppContext() {
        return TinkerApplication.getInstance();
    }

    /**
     * Reads a separate preferences file named erp_env rather than SharePrefManager's stores,
     * building a new SharePreferenceUtils on each call; getHost uses this as its fallback.
     */
    public String getErpEnvHost() {
        return new SharePreferenceUtils(AppSettings.getInstance().getAppContext(), "erp_env").getString("erp_env_def", "eu.shopcloud.example");
    }

    /**
     * Default line width of 46 when app_print_line_max has never been set.
     */
    public int getPrintLineMax() {
        return SharePrefManager.getInstance().getAppPrefs().getInt("app_print_line_max", 46);
    }

    /**
     * True for role Boss or Manager in any letter case; an empty role gives false. isBoss accepts
     * only Boss.
     */
    public boolean hasManagerRole() {
        String userRole = SharePrefManager.getInstance().getSalePrefs().getString("UserRole", "");
        if (!StringUtils.isEmpty(userRole) && (userRole.equalsIgnoreCase("Boss") || userRole.equalsIgnoreCase("Manager"))) {
            return true;
        }

        return false;
    }

    /**
     * Both an empty value and the placeholder address are returned as an empty string, so callers
     * see one "no address" value.
     */
    public String getMacAddress() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getDevicePrefs();
        String macAddress = spUtils.getString("MacAddress", "");
        if (StringUtils.isEmpty(macAddress) || "02:00:00:00:00:00".equalsIgnoreCase(macAddress)) {
            macAddress = "";
        }

        return macAddress;
    }

    /**
     * Reads the device preferences, not the app ones, so the flag belongs to the device and not to
     * a login.
     */
    public boolean isScanAuth() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getDevicePrefs();
        boolean scanAuth = spUtils.getBoolean("ScanAuth", false);
        return scanAuth;
    }

    public boolean isLoggedIn() {
        return SharePrefManager.getInstance().getAppPrefs().getBoolean("IsLogin", false);
    }

    public String getAccessToken() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getAppPrefs();
        return spUtils.getString("AccessToken", "");
    }

    /**
     * Never returns null: with no stored JSON it returns a new empty MyStore, unlike getVipInfo
     * and getUserProfile, which return null.
     */
    public MyStore getMyStore() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        String myStore = spUtils.getString("MyStore", "");

        if (!StringUtils.isEmpty(myStore)) {
            MyStore store = Json2Bean.getT(myStore, MyStore.class);
            return store;
        }
        return new MyStore();
    }

    public boolean isBoss() {
        String userRole = SharePrefManager.getInstance().getSalePrefs().getString("UserRole", "");
        if (!StringUtils.isEmpty(userRole) && userRole.equalsIgnoreCase("Boss")) {
            return true;
        }
        return false;
    }

    public int getOrderDisplayMinutes() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        return spUtils.getInt("OrderDisplayMinutes", 0);
    }

    /**
     * Case-insensitive match against the Restaurant store type; unset defaults to Retail and so
     * gives false.
     */
    public boolean isRestaurantStore() {
        if (getPosStoreType().equalsIgnoreCase(StoreType.Restaurant.getName())) {
            return true;
        }
        return false;
    }

    /**
     * Webshop and Restaurant orders get their own title; Sale, Retail and any other value keep
     * sale_order.
     */
    public int getOrderTitleResId() {
        AppSettings settings = AppSettings.getInstance();
        int orderType = settings.getOrderType();
        int orderTitleResId = R.string.sale_order;
        if (orderType == OrderType.Webshop.getValue()) {
            orderTitleResId = R.string.app_order;
        } else if (orderType == OrderType.Restaurant.getValue()) {
            orderTitleResId = R.string.order_restaurant;
        }

        return orderTitleResId;
    }

    /**
     * Each option id is the ordinal of its TempLevel constant, so reordering the enum's constants
     * changes the ids these options carry. The list order differs from ordinal order, for example
     * TEMP_9 comes after TEMP_15, and every entry uses the same drawable.
     */
    public List<MenuItem2> getTemplateOptions() {
        List<MenuItem2> options = new ArrayList<>();

        options.add(new MenuItem2(TempLevel.TEMP_DEFAULT.ordinal(), "Default-默认", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_1.ordinal(), "SF-价格翻倍", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_5.ordinal(), "SK标签", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_6.ordinal(), "PT标签", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_8.ordinal(), "HU标签", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_12.ordinal(), "PL标签", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_13.ordinal(), "BIG-大价格标签", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_14.ordinal(), "TK-小饰品标签", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_15.ordinal(), "PDA一体机标签", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_9.ordinal(), "CHL标签", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_19.ordinal(), "CHL标签2", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_16.ordinal(), "大标签", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_17.ordinal(), "PDA标签-条码", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_18.ordinal(), "PDA标签-二维码", R.drawable.temp_4));
        options.add(new MenuItem2(TempLevel.TEMP_20.ordinal(), "条码标签2", R.drawable.temp_4));

        return options;
    }

    /**
     * Returns the value written by saveOrderType, defaulting to the Sale order type.
     */
    public int getOrderType() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        return spUtils.getInt("OrderType", OrderType.Sale.getValue());
    }

    /**
     * The three defaults are read first and then written, with the VIP keys removed, in a single
     * commit. Each default is 0 when its Enable flag is off, so a disabled tax, discount or minus
     * resets its field to 0.
     */
    public void resetSaleDefaults() {
        AppSettings settings = AppSettings.getInstance();
        float defaultTaxRate = settings.getDefaultTaxRate();
        float defaultDiscount = settings.getSaleDiscount();
        float defaultMinus = settings.getSaleMinus();

        //reset customer and sale defaults
        SharePrefManager.getInstance().getSalePrefs()
                .remove("VipJson")
                .remove("VipType")
                .remove("VipId")
                .remove("VipName")
                .remove("VipPriceGroup")
                .remove("VipUsePromo")
                .put("VatRate", defaultTaxRate)
                .put("Discount", defaultDiscount)
                .put("Reduce", defaultMinus)
                .commit();
    }

    /**
     * Maps the four known order types to their names; any other stored value gives an empty
     * string.
     */
    public String getOrderTypeName() {
        String orderTypeName = "";
        int orderType = AppSettings.getInstance().getOrderType();
        if (orderType == OrderType.Retail.getValue()) {
            orderTypeName = OrderType.Retail.getName();
        } else if (orderType == OrderType.Sale.getValue()) {
            orderTypeName = OrderType.Sale.getName();
        } else if (orderType == OrderType.Webshop.getValue()) {
            orderTypeName = OrderType.Webshop.getName();
        } else if (orderType == OrderType.Restaurant.getValue()) {
            orderTypeName = OrderType.Restaurant.getName();
        }
        return orderTypeName;
    }

    public boolean isSaleSearchOnline() {
        return SharePrefManager.getInstance().getAppPrefs().getBoolean("SaleSearchOnline", false);
    }

    /**
     * Retail and Webshop get their own number label; Sale, Restaurant and unknown values use
     * order_no.
     */
    public int getOrderNoResId() {
        AppSettings settings = AppSettings.getInstance();
        int orderType = settings.getOrderType();
        int orderNoResId = R.string.order_no;

        if (orderType == OrderType.Retail.getValue()) {
            orderNoResId = R.string.retail_order_no;
        } else if (orderType == OrderType.Sale.getValue()) {
            orderNoResId = R.string.order_no;
        } else if (orderType == OrderType.Webshop.getValue()) {
            orderNoResId = R.string.webshop_order_no;
        }
        return orderNoResId;
    }

    /**
     * Defaults to 5 when unset; isSameOrderIntervalSet treats only values above 0 as set.
     */
    public int getSameOrderUploadInterval() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getAppPrefs();
        return spUtils.getInt("SameOrderUploadInterval", 5);
    }

    /**
     * The POS id comes from the device preferences and is 0 until stored.
     */
    public int getPosId() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getDevicePrefs();
        int posId = spUtils.getInt("PosId", 0);
        return posId;
    }

    /**
     * Looks up the currently selected currency type and returns its ShowCurrencyNAhead flag
     * through isCurrencyAhead.
     */
    public boolean isCurrencyTypeAhead() {
        String currencyType = AppSettings.getInstance().getCurrencyType();
        return AppSettings.getInstance().isCurrencyAhead(currencyType);
    }

    /**
     * The stored PriceGroup is written by savePriceGroupType from DefaultPriceGroup; it defaults
     * to the Unit group name.
     */
    public String getPriceGroup() {
        return SharePrefManager.getInstance().getSalePrefs().getString("PriceGroup", PriceGroup.Unit.getName());
    }

    /**
     * Numeric counterpart of getPriceGroup, written in the same commit by savePriceGroupType.
     */
    public int getPriceGroupType() {
        return SharePrefManager.getInstance().getSalePrefs().getInt("PriceGroupType", PriceGroup.Unit.getValue());
    }

    /**
     * Read from the same erp_env file as getErpEnvHost, with its own key and default.
     */
    public String getErpSsoHost() {
        return new SharePreferenceUtils(AppSettings.getInstance().getAppContext(), "erp_env").getString("erp_env_sso", "sso.shopcloud.example");
    }

    public int getPriceTypeTitle() {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        String priceTypeTitle = appPrefs.getString("app_label_price_type", "");
        if (!StringUtils.isEmpty(priceTypeTitle)) {
            String[] priceTypeTitles = priceTypeTitle.split(":");
            if (priceTypeTitles.length > 1) {
                return Integer.parseInt(priceTypeTitles[0]);
            }
        }
        return 0;
    }

    public long getPosStoreId() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getAppPrefs();
        return spUtils.getLong("PosStoreId", 0);
    }

    /**
     * Both an unset and a stored 0 print area become 576; getLabelPrintConfig reads the same key
     * but falls back to 560.
     */
    public int getPrintAreaWidth() {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        int label_print_area = appPrefs.getInt("app_print_area", 0);

        if (label_print_area == 0) {
            label_print_area = 576;
        }

        return label_print_area;
    }

    public boolean isSharedPrinterSupported() {
        return SharePrefManager.getInstance().getAppPrefs().getBoolean("app_support_shared_printer", false);
    }

    /**
     * Each server is saved as JSON under its lowercased code, and Servers collects every server
     * value with a trailing ";", so two servers give "a;b;". An empty list writes an empty Servers
     * string. isCustomServer searches this string and getServiceInfo reads the per-code entries.
     */
    public void saveServers(List<ServiceInfo> servers) {
        SharePreferenceUtils servicePrefs = SharePrefManager.getInstance().getServicePrefs();
        String serverList = "";
        for (ServiceInfo server : servers) {
            serverList += server.server + ";";
            servicePrefs.put(server.code.toLowerCase(), Json2Bean.toJsonFromBean(server));
        }
        servicePrefs.put("Servers", serverList);
        servicePrefs.commit();
    }

    /**
     * Builds a fresh PrintConfig from the app preferences on every call; nothing is cached, so
     * setting changes show on the next call. Label sizes are in millimetres and are converted to
     * dots below.
     */
    public PrintConfig getLabelPrintConfig() {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        PrintConfig printConfig = new PrintConfig();
        // The same app_print_area key is read here with a default of 560, and a stored 0 is
        // replaced with 560 as well.
        printConfig.paperWidth = appPrefs.getInt("app_print_pager", 80);
        printConfig.printArea = appPrefs.getInt("app_print_area", 560);
        if (printConfig.printArea == 0) {
            printConfig.printArea = 560;
        }
        // Protocol and charset come from "number:label" settings parsed by getLabelProtocol and
        // getLabelCharset.
        printConfig.protocol = AppSettings.getInstance().getLabelProtocol();
        printConfig.charset = AppSettings.getInstance().getLabelCharset("app_label_print_charset");
        printConfig.copies = appPrefs.getInt("app_label_copy", 1);
        printConfig.labelWidth = appPrefs.getInt("app_label_width", 50);
        printConfig.labelHeight = appPrefs.getInt("app_label_height", 30);
        printConfig.labelGap = appPrefs.getInt("app_label_gap", 2);
        printConfig.leftOffset = appPrefs.getInt("app_label_left_offset", 0);
        printConfig.topOffset = appPrefs.getInt("app_label_top_offset", 0);
        printConfig.density = appPrefs.getInt("LABEL_PRINT_DENSITY", 10);
        // Dot sizes must be computed after labelWidth and labelHeight (mm) are read. At 8 dots per
        // mm, a 50 x 30 mm label gives 400 x 240 dots.
        printConfig.widthDots = printConfig.labelWidth * printConfig.dotsPerMm;
        printConfig.heightDots = printConfig.labelHeight * printConfig.dotsPerMm;
        printConfig.barcodeWidth = appPrefs.getInt("app_label_barcode_w", 3);
        printConfig.barcodeHeight = appPrefs.getInt("app_label_barcode_height", 40);
        printConfig.barcodeScale = appPrefs.getInt("app_label_barcode_scale", 8);
        // The barcode scale is in tenths of the label width. With 400 width dots and scale 8, the
        // barcode area is 400 * 8 * 0.1 = 320 dots.
        printConfig.barcodeAreaWidth = (int) (printConfig.widthDots * printConfig.barcodeScale * 0.1);
        // The base currency name gets a leading space for the printed symbol, so "EUR" becomes "
        // EUR"; a missing base currency gives a new CurrencyInfo.
        CurrencyInfo currency = AppSettings.getInstance().getBaseCurrency();
        printConfig.currencySymbol = " " + currency.name;
        printConfig.currencyDecimals = currency.decimals;
        printConfig.enableImage = appPrefs.getBoolean("app_label_enable_image", true);
        printConfig.pageType = AppSettings.getInstance().getLabelPageType();
        // The stored boolean becomes 1 for true and 0 for false; the default true gives 1.
        printConfig.direction = appPrefs.getBoolean("app_label_direction", true) ? 1 : 0;
        printConfig.titleType = AppSettings.getInstance().getPrefixedInt("label_print_title");
        printConfig.feedLines = appPrefs.getInt("app_label_feed_line", 0);

        printConfig.titleMaxLength = appPrefs.getInt("app_label_title_max_length", 30);
        // A 35 mm label always gets a 20-character title limit, whatever
        // app_label_title_max_length holds.
        if (printConfig.labelWidth == 35) {
            printConfig.titleMaxLength = 20;
        }

        printConfig.titleFontSize = appPrefs.getInt("app_label_title_font_size", 24);
        printConfig.priceType = getPriceTypeTitle();
        printConfig.packingType = AppSettings.getInstance().getPrefixedInt("app_label_print_packing");
        printConfig.fixedDecimals = appPrefs.getInt("app_label_fixed_decimals", 0);
        printConfig.customCurrency = appPrefs.getString("app_label_custom_currency", "");
        printConfig.currencyPrefix = appPrefs.getString("app_label_currency_prefix", "");
        printConfig.currencySuffix = appPrefs.getString("app_label_currency_suffix", "");

        // Runs after the symbol from the base currency is set, so a non-empty custom currency
        // replaces it, including the leading space.
        if (!StringUtils.isEmpty(printConfig.customCurrency)) {
            printConfig.currencySymbol = printConfig.customCurrency;
        }
        printConfig.currencyPlace = appPrefs.getBoolean("app_label_currency_place", false);
        printConfig.printPrice = appPrefs.getBoolean("app_label_print_price", true);
        printConfig.printSupplier = appPrefs.getBoolean("app_label_print_supplier", false);
        printConfig.printBulk = appPrefs.getBoolean("app_label_print_bulk", false);

        return printConfig;
    }

    /**
     * Maps DefaultPriceGroup, ignoring case, to its PriceGroup value, with 0 for unknown names,
     * and writes both the name as read and the value in one commit. "Box" stores the Box value,
     * and an unmatched name stores itself with 0.
     */
    public int savePriceGroupType() {
        int priceGroupType = 0;
        String priceGroup = SharePrefManager.getInstance().getSalePrefs().getString("DefaultPriceGroup", PriceGroup.Unit.getName());
        if (priceGroup.equalsIgnoreCase(PriceGroup.Unit.getName())) {
            priceGroupType = PriceGroup.Unit.getValue();
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Box.getName())) {
            priceGroupType = PriceGroup.Box.getValue();
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
            priceGroupType = PriceGroup.BigBag.getValue();
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Bag.getName())) {
            priceGroupType = PriceGroup.Bag.getValue();
        }
        else if (priceGroup.equalsIgnoreCase(PriceGroup.Price5.getName())) {
            priceGroupType = PriceGroup.Price5.getValue();
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Price6.getName())) {
            priceGroupType = PriceGroup.Price6.getValue();
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Promo.getName())) {
            priceGroupType = PriceGroup.Promo.getValue();
        }
        SharePrefManager.getInstance().getSalePrefs()
                .put("PriceGroup", priceGroup)
                .put("PriceGroupType", priceGroupType)
                .commit();

        return priceGroupType;
    }

    /**
     * Unit is always offered first. Bag, BigBag and Box appear only when their unit names are set,
     * and Price5 and Price6 only when the second or third currency equals the base currency by id.
     * The selected entry is the one whose name equals priceGroup exactly, so case matters here,
     * unlike getPriceLabel.
     */
    public List<SaleOption> buildPriceOptions(Context context, String priceGroup) {
        SharePreferenceUtils saleSP = SharePrefManager.getInstance().getSalePrefs();
        List<SaleOption> priceOptions = new ArrayList<>();

        priceOptions.add(new SaleOption(PriceGroup.Unit.getName(), context.getString(R.string.price1), ""+PriceGroup.Unit.getValue()).setSelected(priceGroup.equals(PriceGroup.Unit.getName())));

        String bagUnit = saleSP.getString("BagUnit", "");
        String bigBagUnit = saleSP.getString("BigBagUnit", "");
        String boxUnit = saleSP.getString("BoxUnit", "");


        if (!StringUtils.isEmpty(bagUnit)) {
            priceOptions.add(new SaleOption(PriceGroup.Bag.getName(), context.getString(R.string.price2), ""+PriceGroup.Bag.getValue()).setSelected(priceGroup.equals(PriceGroup.Bag.getName())));
        }
        if (!StringUtils.isEmpty(bigBagUnit)) {
            priceOptions.add(new SaleOption(PriceGroup.BigBag.getName(), context.getString(R.string.price3), ""+PriceGroup.BigBag.getValue()).setSelected(priceGroup.equals(PriceGroup.BigBag.getName())));
        }
        if (!StringUtils.isEmpty(boxUnit)) {
            priceOptions.add(new SaleOption(PriceGroup.Box.getName(), context.getString(R.string.price4), ""+PriceGroup.Box.getValue()).setSelected(priceGroup.equals(PriceGroup.Box.getName())));
        }

        CurrencyInfo baseCurrency = AppSettings.getInstance().getCurrencyOption("BaseCurrency");
        CurrencyInfo secondCurrency = AppSettings.getInstance().getCurrencyOption("SecondCurrency");
        //如果基础币种和第二币种是相同的币种，就可以有价格5
        if (secondCurrency != null && baseCurrency.id == secondCurrency.id) {
            priceOptions.add(new SaleOption(PriceGroup.Price5.getName(), context.getString(R.string.price5), ""+PriceGroup.Price5.getValue()).setSelected(priceGroup.equals(PriceGroup.Price5.getName())));
        }

        //如果基础币种和第三币种是相同的币种，就可以有价格6
        CurrencyInfo thirdCurrency = AppSettings.getInstance().getCurrencyOption("ThirdCurrency");
        if (thirdCurrency != null && baseCurrency.id == thirdCurrency.id) {
            priceOptions.add(new SaleOption(PriceGroup.Price6.getName(), context.getString(R.string.price6), ""+PriceGroup.Price6.getValue()).setSelected(priceGroup.equals(PriceGroup.Price6.getName())));
        }

        return priceOptions;
    }

    public boolean isFiscalTitle1Enabled() {
        return SharePrefManager.getInstance().getAppPrefs().getBoolean("fiscal_print_title1", false);
    }

    /**
     * buildSaleOption always sets value to a number string, 0 for an unknown type, so the parse
     * does not fail. The unit name is saved under both SpecName and DefaultSalePackageTypeName.
     */
    public int saveSpecType() {
        SaleOption option = getDefaultSalePackageOption();

        int specType = Integer.parseInt(option.value);

        SharePrefManager.getInstance().getSalePrefs()
                .put("SpecType", specType)
                .put("SpecName", option.name)
                .put("DefaultSalePackageTypeName", option.name)
                .commit();
        return specType;
    }

    /**
     * Retail and Restaurant keep the retail icon and only Sale switches it; an unknown type is
     * shown as retail.
     */
    public MenuInfo getStoreMenuInfo(Context context, String posStoreType) {
        String name = context.getString(R.string.retail);
        int photo = R.drawable.selector_shop_retail;
        if (posStoreType.equalsIgnoreCase(StoreType.Retail.getName())) {
            name = context.getString(R.string.retail);
        } else if (posStoreType.equalsIgnoreCase(StoreType.Sale.getName())) {
            name = context.getString(R.string.wholesale);
            photo = R.drawable.selector_shop_sale;
        } else if (posStoreType.equalsIgnoreCase(StoreType.Restaurant.getName())) {
            name = context.getString(R.string.restaurant);
        }

        MenuInfo menuInfo = new MenuInfo();
        menuInfo.icon = photo;
        menuInfo.name = name;

        return menuInfo;
    }

    public boolean isFiscalTitle2Enabled() {
        return SharePrefManager.getInstance().getAppPrefs().getBoolean("fiscal_print_title2", true);
    }

    /**
     * True only for an interval above 0; since the default is 5, an unset interval counts as set.
     */
    public boolean isSameOrderIntervalSet() {
        return AppSettings.getInstance().getSameOrderUploadInterval() > 0;
    }

    public String cleanUrl(String url) {
        return url.replace("/b", "").replace("https://", "");
    }

    /**
     * Reads a JSON array of strings from the app preferences through getStringList.
     */
    public List<String> getCashPrinters() {
        return getStringList("CashPrinters");
    }

    /**
     * Returns the label part under "name" and the number under "key": "1:TSC" gives TSC and 1. A
     * value without a colon leaves name null and key 0. For "x:TSC" the name is set before the
     * parse fails, then the catch replaces it with ESC and key stays 0.
     */
    public Map<String, Object> parsePrinterProtocol(String key) {

        String protocol = null;
        int protocolVal = 0;
        try {
            String printProtocol = SharePrefManager.getInstance().getAppPrefs().getString(key, "0:ESC");
            if (printProtocol.contains(":")) {
                protocol = printProtocol.split(":")[1];
                protocolVal = Integer.parseInt(printProtocol.split(":")[0]);
            }
        } catch (Exception e) {
            protocol = "ESC";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("name", protocol);
        map.put("key", protocolVal);

        return map;
    }

    /**
     * EPL, TSC and ZPL map to their protocols and every other name maps to ESC, so the initial TSC
     * assignment is always overwritten by the switch.
     */
    public LabelProtocol getLabelProtocol() {
        Map<String, Object> map = parsePrinterProtocol("app_label_protocol");

        String name = (String) map.get("name");

        LabelProtocol protocol = LabelProtocol.TSC;
        switch (name) {
            case "EPL":
                protocol = LabelProtocol.EPL;
                break;
            case "TSC":
                protocol = LabelProtocol.TSC;
                break;
            case "ZPL":
                protocol = LabelProtocol.ZPL;
                break;
            default:
                protocol = LabelProtocol.ESC;
        }
        return protocol;
    }

    /**
     * Returns null when no profile JSON is stored, so callers check before use.
     */
    public MyProfile getUserProfile() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getAppPrefs();
        String UserJson = spUtils.getString("UserJson", "");

        if (!StringUtils.isEmpty(UserJson)) {
            MyProfile profile = Json2Bean.getT(UserJson, MyProfile.class);
            return profile;
        }
        return null;
    }

    /**
     * The counter sits in its own preferences file named from PosStoreId and host, so each store
     * and host pair counts separately. saveDailySerialNumber writes the same file and must be
     * given the same host string; the default is 0.
     */
    public long getDailySerialNumber(String host) {
        long posStoreId = SharePrefManager.getInstance().getAppPrefs().getLong("PosStoreId", 0);
        SharePreferenceUtils serialNumberSP = SharePrefManager.getInstance().getPrefs(TinkerApplication.getInstance(), "SP_StoreGlobal_id" + posStoreId + "_" + host);
        long orderSerialId = serialNumberSP.getLong("KEY_OrderDailySerialNumber", 0);
        return orderSerialId;
    }

    /**
     * The default "0:Default" gives 0, and a value that fails to parse also gives 0;
     * createPrintTask uses this.
     */
    public int getLabelDeviceType() {
        int labelDeviceType = 0;
        try {
            labelDeviceType = Integer.parseInt(SharePrefManager.getInstance().getAppPrefs().getString("app_label_device_type", "0:Default").split(":")[0]);
        } catch (Exception e) {
        }
        return labelDeviceType;
    }

    /**
     * "number:label" parse of receipt_print_title; fewer than two parts leaves 0, and a
     * non-numeric prefix throws.
     */
    public int getReceiptTitle() {
        int titleType = 0;
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        String titleTypeString = appPrefs.getString("receipt_print_title", "");
        if (!StringUtils.isEmpty(titleTypeString)) {
            String[] titles = titleTypeString.split(":");
            if (titles.length > 1) {
                titleType = Integer.parseInt(titles[0]);
            }
        }

        return titleType;
    }

    /**
     * saveServers writes entries under the lowercased service code, so lookups need that same
     * form; a missing entry returns null.
     */
    public ServiceInfo getServiceInfo(String serviceCode) {
        SharePreferenceUtils servicePrefs = SharePrefManager.getInstance().getServicePrefs();
        String serviceJson = servicePrefs.getString(serviceCode, "");
        if (!StringUtils.isEmpty(serviceJson)) {
            ServiceInfo serviceInfo = Json2Bean.getT(serviceJson, ServiceInfo.class);
            return serviceInfo;
        }


        return null;
    }

    /**
     * The base currency comes first; second and third currencies are added only for sale stores
     * and only when their code is not already present. Because getCurrencyOption sets code to the
     * name, base EUR, second EUR and third HUF give [EUR, HUF]. With no base currency, the other
     * two can still be added.
     */
    public List<CurrencyOption> getCurrencyOptions() {
        List<CurrencyOption> currencyOptions = new ArrayList<>();
        Set<String> existingCurrencies = new HashSet<>();

        CurrencyOption baseCurrency = AppSettings.getInstance().getCurrencyOption("BaseCurrency");
        if (baseCurrency != null) {
            existingCurrencies.add(baseCurrency.code);
            currencyOptions.add(baseCurrency);
        }

        if (AppSettings.getInstance().isSaleStore()) {
            CurrencyOption secondCurrency = AppSettings.getInstance().getCurrencyOption("SecondCurrency");
            if (secondCurrency != null) {
                if (!existingCurrencies.contains(secondCurrency.code)) {
                    existingCurrencies.add(secondCurrency.code);
                    currencyOptions.add(secondCurrency);
                }
            }
            CurrencyOption thirdCurrency = AppSettings.getInstance().getCurrencyOption("ThirdCurrency");
            if (thirdCurrency != null) {
                if (!existingCurrencies.contains(thirdCurrency.code)) {
                    existingCurrencies.add(thirdCurrency.code);
                    currencyOptions.add(thirdCurrency);
                }
            }
        }

        return currencyOptions;
    }

    /**
     * "number:label" parse on the app preferences: "5:Name" gives 5, and an empty value or a value
     * without a colon gives 0. getPrefixedIntSetting does the same for any store.
     */
    public int getPrefixedInt(String key) {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        String prefixedStr = appPrefs.getString(key, "");
        if (!StringUtils.isEmpty(prefixedStr)) {
            String[] prefixedStrArr = prefixedStr.split(":");
            if (prefixedStrArr.length > 1) {
                return Integer.parseInt(prefixedStrArr[0]);
            }
        }

        return 0;
    }

    /**
     * Built from the flat keys that saveCurrency writes; both code and name come from
     * CurrencyName, and the exchange rate is stored as text and parsed, so a non-numeric value
     * throws.
     */
    public CurrencyInfo getCurrencyInfo() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        CurrencyInfo currency = new CurrencyInfo();
        currency.id = spUtils.getInt("CurrencyId", 0);
        currency.code = spUtils.getString("CurrencyName", "");
        currency.name = spUtils.getString("CurrencyName", "");
        currency.decimals = spUtils.getInt("CurrencyDecimals", 2);
        currency.exchangeRate = Double.parseDouble(spUtils.getString("CurrencyExchangeRate", "1"));

        return currency;
    }

    public void initCurrencySettings() {
        // A store whose settings carry no base currency gets an empty one, so saveCurrencyType can
        // set it.
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getSalePrefs();
        // The stored value is the JSON of whatever getBaseCurrency returns, which for an empty key
        // is a new CurrencyInfo.
        if (TextUtils2.isEmpty(prefs.getString("BaseCurrency", ""))) {
            prefs.put("BaseCurrency", Json2Bean.toJsonFromBean(getBaseCurrency())).commit();
        }
    }

    /**
     * The directories are keyed by the current host and store id, so Host and PosStoreId must be
     * saved before this runs.
     */
    public void initImageDir() {
        PathUtil.getInstance().initDirs(getHost(), "store_" + getPosStoreId(), getAppContext());
    }

    /**
     * The type names a sale-preferences key such as SecondCurrency whose value holds currency
     * JSON; that currency is copied into the flat Currency keys and the type is recorded in
     * CurrencyType.
     */
    public void saveCurrencyType(String currencyType) {
        CurrencyOption cType = getCurrencyOption(currencyType);
        saveCurrency(cType);
        SharePrefManager.getInstance().getSalePrefs().put("CurrencyType", cType.type).commit();
    }

    public int getCurrencyDecimals() {
        return SharePrefManager.getInstance().getSalePrefs().getInt("CurrencyDecimals", 2);
    }

    public boolean isHelixPriceEnabled() {
        return SharePrefManager.getInstance().getSalePrefs().getBoolean("EnableHelixPrice", false);
    }

    /**
     * The rate is stored as text by saveCurrency, and the default "1" leaves amounts unconverted.
     */
    public double getCurrencyExchangeRate() {
        return Double.parseDouble(SharePrefManager.getInstance().getSalePrefs().getString("CurrencyExchangeRate", "1"));
    }

    public int getCurrencyId() {
        return SharePrefManager.getInstance().getSalePrefs().getInt("CurrencyId", 0);
    }

    public String getCurrencyName() {
        return SharePrefManager.getInstance().getSalePrefs().getString("CurrencyName", "");
    }

    public boolean isNotificationEnabled() {
        SharePreferenceUtils settingsSP = SharePrefManager.getInstance().getAppPrefs();
        return settingsSP.getBoolean("EnableNotification", true);
    }

    public boolean isGroupPriceEnabled() {
        return SharePrefManager.getInstance().getSalePrefs().getBoolean("EnableGroupPrice", false);
    }

    /**
     * Defaults to the BaseCurrency type name until saveCurrencyType records another.
     */
    public String getCurrencyType() {
        return SharePrefManager.getInstance().getSalePrefs().getString("CurrencyType", CurrencyType.BaseCurrency.getName());
    }

    public boolean isVipUsePromo() {
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
        return salePrefs.getBoolean("VipUsePromo", true);
    }

    /**
     * "number:label" parse of sale_display_title with the same rules as getPrefixedInt.
     */
    public int getSaleDisplayTitle() {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        String saleDisplayTitle = appPrefs.getString("sale_display_title", "");
        if (!StringUtils.isEmpty(saleDisplayTitle)) {
            String[] saleDisplayTitles = saleDisplayTitle.split(":");
            if (saleDisplayTitles.length > 1) {
                return Integer.parseInt(saleDisplayTitles[0]);
            }
        }

        return 0;
    }


    public boolean isSizeEnabled() {
        return SharePrefManager.getInstance().getSalePrefs().getBoolean("EnableSize", false);
    }

    public boolean isNotLessCostPrice() {
        return SharePrefManager.getInstance().getSalePrefs().getBoolean("SaleNotLessCostPrice", false);
    }

    public boolean isSaleOrderTaxEnabled() {
        return SharePrefManager.getInstance().getSalePrefs().getBoolean("EnableSaleOrderTax", false);
    }

    /**
     * Builds the option from DefaultSalePackageType, defaulting to the Unit type; saveSpecType
     * persists its value and name.
     */
    public SaleOption getDefaultSalePackageOption() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        String defaultSalePackageType = spUtils.getString("DefaultSalePackageType", UnitType.Unit.getName());
        SaleOption option = buildSaleOption(defaultSalePackageType);
        return option;
    }

    public boolean isChangeSaleDiscountEnabled() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        return spUtils.getBoolean("enableChangeSaleDiscount", false);
    }


    /**
     * Going through a string keeps the float's shortest decimal form: 0.1f widened directly is
     * 0.10000000149011612, while parsing "0.1" gives 0.1.
     */
    public double getSaleServiceRate() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        float serviceRate = spUtils.getFloat("SaleServiceRate", 0f);
        return Double.parseDouble("" + serviceRate);
    }

    public boolean isPriceChangeable() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        return spUtils.getBoolean("priceChangeability", true);
    }


    public long getSaleStoreId() {
        long defaultSaleStoreId = SharePrefManager.getInstance().getSalePrefs().getLong("SaleStoreId", 0);
        return defaultSaleStoreId;
    }

    public boolean isDiscountEnabled() {
        return SharePrefManager.getInstance().getSalePrefs().getBoolean("EnableSaleDiscount", false);
    }

    public long getWarehouseId() {
        return SharePrefManager.getInstance().getSalePrefs().getLong("WarehouseId", 0);
    }


    /**
     * Inserts "admin" before the first dot of the host, so "eu.host.example" becomes
     * "euadmin.host.example". A host with no dot gives an index of -1 and substring throws.
     */
    public String getAdminUrl() {
        String host = getHost();
        int point = host.indexOf(".");
        String adminUrl = host.substring(0, point) + "admin" + host.substring(point);
        return adminUrl;
    }

    /**
     * Written by switchSite from the selected service's code.
     */
    public String getSiteType() {
        return SharePrefManager.getInstance().getAppPrefs().getString("SiteType", "EU");
    }

    public String getAppTheme() {
        return SharePrefManager.getInstance().getAppPrefs().getString("AppTheme", ThemeMode.Default.getName());
    }

    /**
     * Written by saveSpecType, defaulting to the Unit type value.
     */
    public int getSpecType() {
        int specType = SharePrefManager.getInstance().getSalePrefs().getInt("SpecType", UnitType.Unit.getValue());
        return specType;
    }


    /**
     * Never returns null: an empty key gives a new CurrencyInfo, which initCurrencySettings also
     * stores.
     */
    public CurrencyInfo getBaseCurrency() {
        CurrencyInfo baseCurrency = new CurrencyInfo();
        String baseCurrencyJson = SharePrefManager.getInstance().getSalePrefs().getString("BaseCurrency", "");

        if (!TextUtils2.isEmpty(baseCurrencyJson)) {
            baseCurrency = Json2Bean.getT(baseCurrencyJson, CurrencyInfo.class);
        }
        return baseCurrency;
    }

    /**
     * The check is a substring search on the joined list of saved and built-in servers, with only
     * the argument lowercased. Any input found anywhere in that text, even part of a host, returns
     * false, and only text found nowhere counts as custom.
     */
    public boolean isCustomServer(String customServer) {
        SharePreferenceUtils servicePrefs = SharePrefManager.getInstance().getServicePrefs();
        String servers = servicePrefs.getString("Servers", "") + ";www.shopcloud.example;cn.shopcloud.example;us.shopcloud.example;eu.shopcloud.example";
        if (servers.contains(customServer.toLowerCase())) {
            return false;
        }
        return true;
    }

    public boolean isColorEnabled() {
        return SharePrefManager.getInstance().getSalePrefs().getBoolean("EnableColor", false);
    }

    public int getStockAlarm() {
        return SharePrefManager.getInstance().getSalePrefs().getInt("StockAlarm", 0);
    }

    /**
     * Uses the same "number:label" charset parsing as the label printer, on the app_print_charset
     * key.
     */
    public String getPrintCharset() {
        return AppSettings.getInstance().getLabelCharset("app_print_charset");
    }

    public boolean isChangeDiscountEnabled() {
        return SharePrefManager.getInstance().getSalePrefs().getBoolean("EnableChangeSaleDiscount", false);
    }

    /**
     * Sends an implicit broadcast with a fixed action string; any receiver must register for that
     * exact action.
     */
    public void sendRefreshTableBroadcast(Context activity) {
        activity.sendBroadcast(new Intent("action.DR_REFRESH_TABLE"));
    }

    public String getBlankSetting() {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getAppPrefs();
        return spUtils.getString("", "");
    }

    public void switchSite(ServiceInfo service) {
        String server = service.server.toLowerCase().replace("https://", "");
        int subIndex = server.indexOf("/");
        String host = server.substring(0, subIndex);
        String RouterVer = "";
        // A server ending in a bare "/" has no text after the slash, so RouterVer stays empty.
        if (server.length() - 1 > subIndex) {
            RouterVer = server.substring(subIndex);
        }

        SharePrefManager.getInstance().getAppPrefs()
                .put("SiteType", service.code)
                .put("Host", host)
                .put("HostName", service.title)
                .put("RouterVer", RouterVer)
                .commit();


        // These are cleared only after the new site is committed, so anything created later sees
        // the new host.
        StoreApi.clearInstance();
        PosApi.clearInstance();
        SharePrefManager.getInstance().clear();

    }

    /**
     * TicketFormat 0 to 3 select the four receipt layouts; any other stored number returns null,
     * which callers must handle.
     */
    public BaseReceipt createReceipt(Context context) {
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
        int format = salePrefs.getInt("TicketFormat", 0);
        if (format == 0) {
            return new ReceiptDefault(context);
        } else if (format == 1) {
            return new ReceiptChile(context);
        } else if (format == 2) {
            return new ReceiptVatRates2(context);
        } else if (format == 3) {
            return new ReceiptChile0(context);
        }
        return null;
    }

    /**
     * Returns null when the key is empty. Otherwise it tags the option with the key it came from
     * and copies name into code, which getCurrencyOptions uses to spot duplicates.
     */
    public CurrencyOption getCurrencyOption(String type) {
        CurrencyOption currencyOption = null;
        String cType = SharePrefManager.getInstance().getSalePrefs().getString(type, "");
        if (!TextUtils2.isEmpty(cType)) {
            currencyOption = Json2Bean.getT(cType, CurrencyOption.class);
            currencyOption.type = type;
            currencyOption.code = currencyOption.name;
        }

        return currencyOption;
    }

    /**
     * Only the device type is set on the task, taken from the app_label_device_type setting.
     */
    public PrintTask createPrintTask(Context context) {
        PrintTask printTask = new PrintTask();
        printTask.deviceType = AppSettings.getInstance().getLabelDeviceType();
        return printTask;
    }

    /**
     * The value is a JSON array of strings, and an empty value yields an empty list.
     */
    public List<String> getStringList(String key) {
        SharePreferenceUtils common = SharePrefManager.getInstance().getAppPrefs();
        String jsonArrInts = common.getString(key, "");
        List<String> slots = new ArrayList<>();
        if (!StringUtils.isEmpty(jsonArrInts)) {
            slots = Json2Bean.getList(jsonArrInts, String.class);
        }

        if (slots.size() > 0) {
            int port = Integer.parseInt(slots.get(0));
            PrinterDevice printerDevice = PrinterDevice.getDevices()[port];
        }

        return slots;
    }

    /**
     * Uses the stored PriceGroup as the selected option, so the list reflects the last
     * savePriceGroupType call.
     */
    public List<SaleOption> getPriceOptions(Context context) {
        String priceGroup = AppSettings.getInstance().getPriceGroup();
        List<SaleOption> priceOptions = buildPriceOptions(context, priceGroup);
        return priceOptions;
    }

    /**
     * VipJson keeps the whole bean so that getVipInfo can rebuild it, while name, type and id are
     * also kept as separate keys.
     */
    public void saveVip(CustomerInfo customer) {
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
        salePrefs.put("VipName", customer.name)
                .put("VipType", customer.type)
                .put("VipId", customer.id)
                .put("VipJson", Json2Bean.toJsonFromBean(customer))
                .commit();
    }

    /**
     * Stores the enum's numeric value, which getOrderType and the title and number helpers compare
     * against.
     */
    public void saveOrderType(OrderType type) {
        SharePrefManager.getInstance().getSalePrefs()
                .put("OrderType", type.getValue())
                .commit();
    }


    public boolean isAccurateEnabled() {
        return SharePrefManager.getInstance().getAppPrefs().getBoolean("SP_Accurate", false);
    }

    /**
     * The exchange rate is saved as text so getCurrencyExchangeRate and getCurrencyInfo can read
     * it back with Double.parseDouble.
     */
    public void saveCurrency(CurrencyInfo currencyInfo) {
        SharePrefManager.getInstance().getSalePrefs()
                .put("CurrencyId", currencyInfo.id)
                .put("CurrencyName", currencyInfo.name)
                .put("CurrencyDecimals", currencyInfo.decimals)
                .put("CurrencyExchangeRate", "" + currencyInfo.exchangeRate)
                .commit();
    }

    /**
     * Matches ignoring case, and any unknown group, like Unit, gets the price1 label.
     */
    public String getPriceLabel(Context context, String priceGroup) {
        String priceName = context.getString(R.string.price1);
        if (!priceGroup.equalsIgnoreCase(PriceGroup.Unit.getName())) {
            if (priceGroup.equalsIgnoreCase(PriceGroup.Bag.getName())) {
                priceName = context.getString(R.string.price2);
            } else if (priceGroup.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
                priceName = context.getString(R.string.price3);
            } else if (priceGroup.equalsIgnoreCase(PriceGroup.Box.getName())) {
                priceName = context.getString(R.string.price4);
            } else if (priceGroup.equalsIgnoreCase(PriceGroup.Price5.getName())) {
                priceName = context.getString(R.string.price5);
            } else if (priceGroup.equalsIgnoreCase(PriceGroup.Price6.getName())) {
                priceName = context.getString(R.string.price6);
            }
        }

        return priceName;
    }

    /**
     * Returns the part after the colon, so "1:GBK" gives GBK; a value without a colon, even a bare
     * charset name, gives UTF-8, and so does any failure.
     */
    public String getLabelCharset(String labelCharsetKey) {
        String charset = "UTF-8";
        try {
            String labelCharset = SharePrefManager.getInstance().getAppPrefs().getString(labelCharsetKey, "UTF-8");
            if (labelCharset.contains(":")) {
                charset = labelCharset.split(":")[1];
            }
        } catch (Exception e) {
        }
        return charset;
    }

    /**
     * Returns the parsed type under "type" and a localized name under "name". A number that
     * matches no listed fiscal type keeps its value with an empty name, and a failed parse gives 0
     * and an empty name.
     */
    public Map<String, Object> getFiscalInfo(Context context) {
        String fiscalType = "";
        int fiscalTypeInt = 0;
        try {
            fiscalTypeInt = Integer.parseInt(SharePrefManager.getInstance().getAppPrefs().getString("fiscal_type", "").split(":")[0]);

            if (fiscalTypeInt == FiscalType.FISCAL_HU.getValue()) {
                fiscalType = context.getString(R.string.hu_hu);
            } else if (fiscalTypeInt == FiscalType.FISCAL_SK.getValue()) {
                fiscalType = context.getString(R.string.sk_sk);
            } else if (fiscalTypeInt == FiscalType.FISCAL_PL.getValue()) {
                fiscalType = context.getString(R.string.pl_pl);
            } else if (fiscalTypeInt == FiscalType.FISCAL_RO.getValue()) {
                fiscalType = context.getString(R.string.ro_ro);
            } else if (fiscalTypeInt == FiscalType.FISCAL_BG.getValue()) {
                fiscalType = context.getString(R.string.bg_bg);
            } else if (fiscalTypeInt == FiscalType.FISCAL_GR.getValue()) {
                fiscalType = context.getString(R.string.gr_gr);
            }

        } catch (Exception e) {
        }

        Map<String, Object> map = new HashMap<>();
        map.put("name", fiscalType);
        map.put("type", fiscalTypeInt);

        return map;
    }

    /**
     * Unit is always first, labelled by UnitUnit, or by the Unit type name when UnitUnit is unset,
     * unlike getUnitUnit, which defaults to empty. Bag, BigBag and Box follow only when their unit
     * names are set.
     */
    public List<SaleOption> buildUnitOptions(int selectedValue) {
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();

        List<SaleOption> unitOptions = new ArrayList<>();

        String unitUnit = spUtils.getString("UnitUnit", UnitType.Unit.getName());
        SaleOption unit = new SaleOption(UnitType.Unit.getName(), unitUnit, "" + UnitType.Unit.getValue());
        unitOptions.add(unit.setSelected(selectedValue == UnitType.Unit.getValue()));

        String bagUnit = spUtils.getString("BagUnit", "");
        if (!StringUtils.isEmpty(bagUnit)) {
            unitOptions.add(new SaleOption(UnitType.Bag.getName(), bagUnit, "" + UnitType.Bag.getValue()).setSelected(selectedValue == UnitType.Bag.getValue()));
        }
        String bigBagUnit = spUtils.getString("BigBagUnit", "");
        if (!StringUtils.isEmpty(bigBagUnit)) {
            unitOptions.add(new SaleOption(UnitType.BigBag.getName(), bigBagUnit, "" + UnitType.BigBag.getValue()).setSelected(selectedValue == UnitType.BigBag.getValue()));
        }
        String boxUnit = spUtils.getString("BoxUnit", "");
        if (!StringUtils.isEmpty(boxUnit)) {
            unitOptions.add(new SaleOption(UnitType.Box.getName(), boxUnit, "" + UnitType.Box.getValue()).setSelected(selectedValue == UnitType.Box.getValue()));
        }

        return unitOptions;
    }

    /**
     * Sale stores get Box, BigBag and Bag first, each only when its unit name is set, and Unit is
     * always added last. specMap holds the same option objects keyed by unit value, so a change
     * made through one is visible through the other.
     */
    public SaleSpecOption buildSpecOptions(int selectedValue) {
        SaleSpecOption saleOption = new SaleSpecOption();
        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        List<SaleOption> specOptions = new ArrayList<>();
        Map<Integer, SaleOption> specMap = new HashMap<>();

        boolean isSaleStore = AppSettings.getInstance().isSaleStore();
        if (isSaleStore) {
            String boxUnit = spUtils.getString("BoxUnit", "");
            if (!StringUtils.isEmpty(boxUnit)) {
                SaleOption option1 = new SaleOption(UnitType.Box.getName(), boxUnit, "" + UnitType.Box.getValue()).setSelected(selectedValue == UnitType.Box.getValue());
                specOptions.add(option1);
                specMap.put(UnitType.Box.getValue(), option1);
            }
            String bigBagUnit = spUtils.getString("BigBagUnit", "");
            if (!StringUtils.isEmpty(bigBagUnit)) {
                SaleOption option1 = new SaleOption(UnitType.BigBag.getName(), bigBagUnit, "" + UnitType.BigBag.getValue()).setSelected(selectedValue == UnitType.BigBag.getValue());
                specOptions.add(option1);
                specMap.put(UnitType.BigBag.getValue(), option1);
            }
            String bagUnit = spUtils.getString("BagUnit", "");
            if (!StringUtils.isEmpty(bagUnit)) {
                SaleOption option1 = new SaleOption(UnitType.Bag.getName(), bagUnit, "" + UnitType.Bag.getValue()).setSelected(selectedValue == UnitType.Bag.getValue());
                specOptions.add(option1);
                specMap.put(UnitType.Bag.getValue(), option1);
            }
        }

        String unitUnit = spUtils.getString("UnitUnit", UnitType.Unit.getName());
        SaleOption option1 = new SaleOption(UnitType.Unit.getName(), unitUnit, "" + UnitType.Unit.getValue()).setSelected(selectedValue == UnitType.Unit.getValue());
        specOptions.add(option1);
        specMap.put(UnitType.Unit.getValue(), option1);

        saleOption.specOptions = specOptions;
        saleOption.specMap = specMap;

        return saleOption;
    }

    /**
     * Writes to the same per-store, per-host file that getDailySerialNumber reads, so both must be
     * given the same host.
     */
    public void saveDailySerialNumber(String host, long orderSerialId) {
        long posStoreId = SharePrefManager.getInstance().getAppPrefs().getLong("PosStoreId", 0);
        SharePreferenceUtils serialNumberSP = SharePrefManager.getInstance().getPrefs(TinkerApplication.getInstance(), "SP_StoreGlobal_id" + posStoreId + "_" + host);
        serialNumberSP.put("KEY_OrderDailySerialNumber", orderSerialId).commit();
    }

    /**
     * The id and name written here are what getSaleStoreId returns; saveDrTable calls this with
     * the table's sid and name.
     */
    public void saveSaleStore(SaleStore store) {
        SharePrefManager.getInstance().getSalePrefs()
                .put("SaleStoreId", store.ID)
                .put("SaleStoreName", store.name)
                .commit();
    }

    //格式化订单的税信息
    public String formatOrderTax(Context context, Order order) {
        // Tax counts as included when the after-tax total equals the total exactly. Included gives
        // "(" + vat_included + " amount currency)", otherwise "+" + vat + " amount currency"; only
        // this variant adds a space and thousand separators.
        boolean isTaxIncluded = order.totalPriceAfterTax == order.total;
        String taxPriceStr = NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(order.totalTaxPrice, order.currencyDecimals)) + order.currencyName;

        String taxString = "";
        if (isTaxIncluded) {
            taxString = "(" + context.getString(R.string.vat_included);
            taxString += " " + taxPriceStr;
            taxString += ")";
        } else {
            taxString = "+" + context.getString(R.string.vat);
            taxString += " " + taxPriceStr;
        }
        return taxString;
    }

    /**
     * Same included-tax test as formatOrderTax, using the order's own currency, but with no space
     * before the amount and no thousand separators.
     */
    public String formatSaleOrderTax(Context context, SaleOrder saleOrderEx) {
        CurrencyInfo currencyInfo = saleOrderEx.currency;
        int decimals = currencyInfo.decimals;
        String currencyName = currencyInfo.name;
        boolean isTaxIncluded = saleOrderEx.totalPriceAfterTax == saleOrderEx.totalPrice;
        String taxPriceStr = NumericFormat.formatDigitToStr(saleOrderEx.totalTaxPrice, decimals) + currencyName;

        String taxString = "";
        if (isTaxIncluded) {
            taxString = "(" + context.getString(R.string.vat_included);
            taxString += taxPriceStr;
            taxString += ")";
        } else {
            taxString = "+" + context.getString(R.string.vat);
            taxString += taxPriceStr;
        }
        return taxString;
    }

    /**
     * Build.DEVICE "P501" takes its id from MacAddress.deviceSN, and every other device from its
     * MAC address; a failure reading DEVICE leaves an empty string, which takes the MAC path.
     */
    public String getDeviceSn(Context context) {
        String deviceSn = "";
        try {
            deviceSn = Build.DEVICE;
        } catch (Exception e) {
        }
        if (deviceSn.equalsIgnoreCase("P501")) {
            deviceSn = new MacAddress().deviceSN(context);
        } else {
            deviceSn = new MacAddress().getMACAddress(context);
        }

        return deviceSn;
    }

    /**
     * 获取当前终端设备名称
     */
    public String getDeviceType(){
        // Model "Q1" must match exactly, and any model containing "Handheld_Terminal" counts.
        // Model "PDA" maps only when DEVICE is S60, S60B or P501, so any other PDA, like any
        // failure, stays DEFAULT.
        String deviceName = DeviceType.DEFAULT.getName();
        try {
            String deviceModel = Build.MODEL;
            if(!StringUtils.isEmpty(deviceModel)) {
                if (deviceModel.equals("Q1")) {
                    deviceName = DeviceType.PDA_6100A.getName();
                } else if (deviceModel.contains("Handheld_Terminal")) {
                    deviceName = DeviceType.PDA_6000.getName();
                } else if (deviceModel.equalsIgnoreCase("PDA")) {
                    if (Build.DEVICE.equalsIgnoreCase("S60") || Build.DEVICE.equalsIgnoreCase("S60B") || Build.DEVICE.equalsIgnoreCase("P501")) {
                        deviceName = DeviceType.PDA_S60.getName();
                    }
                }
            }
        }catch (Exception e){

        }

        return deviceName;
    }

    /**
     * DeviceType.valueOf throws IllegalArgumentException when the string from getDeviceType is not
     * the exact name of a constant.
     */
    public int getDeviceId() {
        return DeviceType.valueOf(getDeviceType()).getValue();
    }

    /**
     * Empty input is treated as the base currency. Base and any unrecognised type read
     * ShowCurrency1Ahead, while Second and Third read ShowCurrency2Ahead and ShowCurrency3Ahead;
     * all default to false.
     */
    public boolean isCurrencyAhead(String currenctType) {
        if (StringUtils.isEmpty(currenctType)) {
            currenctType = CurrencyType.BaseCurrency.getName();
        }

        String currencyAheadKey = "ShowCurrency1Ahead";
        if (!currenctType.equalsIgnoreCase(CurrencyType.BaseCurrency.getName())) {
            if (currenctType.equalsIgnoreCase(CurrencyType.SecondCurrency.getName())) {
                currencyAheadKey = "ShowCurrency2Ahead";
            } else if (currenctType.equalsIgnoreCase(CurrencyType.ThirdCurrency.getName())) {
                currencyAheadKey = "ShowCurrency3Ahead";
            }
        }

        return SharePrefManager.getInstance().getSalePrefs().getBoolean(currencyAheadKey, false);

    }

    /**
     * Same text layout as formatSaleOrderTax, but the caller supplies the decimals and currency
     * name instead of reading them from the stat.
     */
    public String formatStatTax(Context context, SaleStat saleStat, int currencyDecimals, String currencyName) {
        int decimals = currencyDecimals;
        String currencyName2 = currencyName;
        boolean isTaxIncluded = saleStat.totalPriceAfterTax == saleStat.total;
        String taxPriceStr = NumericFormat.formatDigitToStr(saleStat.totalTaxPrice, decimals) + currencyName2;

        String taxString = "";
        if (isTaxIncluded) {
            taxString = "(" + context.getString(R.string.vat_included);
            taxString += taxPriceStr;
            taxString += ")";
        } else {
            taxString = "+" + context.getString(R.string.vat);
            taxString += taxPriceStr;
        }
        return taxString;
    }

    /**
     * Removes only the four VIP identity keys; unlike resetSaleDefaults it leaves VipPriceGroup,
     * VipUsePromo and the tax, discount and minus fields unchanged.
     */
    public void clearVipSession() {
        SharePrefManager.getInstance().getSalePrefs()
                .remove("VipName")
                .remove("VipType")
                .remove("VipId")
                .remove("VipJson")
                .commit();
    }

    /**
     * value2 carries each operation's numeric value as text. The first and fourth entries share an
     * icon and label and differ only in operation.
     */
    public List<MenuInfo> buildPickMenus(Context context) {
        List<MenuInfo> menus = new ArrayList<>();
        menus.add(new MenuInfo(R.mipmap.pt_ddph, OperationType.PickDist.getName(), context.getString(R.string.delivery_dist)).setValue2("" + OperationType.PickDist.getValue()));
        menus.add(new MenuInfo(R.mipmap.pt_rkdph, OperationType.PickPurchase.getName(), context.getString(R.string.purchase_dist)).setValue2("" + OperationType.PickPurchase.getValue()));
        menus.add(new MenuInfo(R.mipmap.pt_dbdph, OperationType.PickTransfer.getName(), context.getString(R.string.transfer_dist)).setValue2("" + OperationType.PickTransfer.getValue()));
        menus.add(new MenuInfo(R.mipmap.pt_ddph, OperationType.PickDistCheck.getName(), context.getString(R.string.delivery_dist)).setValue2("" + OperationType.PickDistCheck.getValue()));
        return menus;
    }

    /**
     * Six stock operation entries, each carrying its operation's name and its numeric value as
     * text in value2.
     */
    public List<MenuInfo> buildStockMenus(Context context) {
        List<MenuInfo> menus = new ArrayList<>();
        menus.add(new MenuInfo(R.mipmap.erp_stock_data, OperationType.Scan.getName(), context.getString(R.string.collector)).setValue2("" + OperationType.Scan.getValue()));
        menus.add(new MenuInfo(R.mipmap.erp_stock_label2, OperationType.Label.getName(), context.getString(R.string.label_pool)).setValue2("" + OperationType.Label.getValue()));
        menus.add(new MenuInfo(R.mipmap.erp_purchase_big, OperationType.Purchase.getName(), context.getString(R.string.purchase_order)).setValue2("" + OperationType.Purchase.getValue()));
        menus.add(new MenuInfo(R.mipmap.erp_stock_pd_big, OperationType.StockCheck.getName(), context.getString(R.string.stock_check_order)).setValue2("" + OperationType.StockCheck.getValue()));
        menus.add(new MenuInfo(R.mipmap.erp_stock_transfer, OperationType.StockTransfer.getName(), context.getString(R.string.stock_transfer_order)).setValue2("" + OperationType.StockTransfer.getValue()));
        menus.add(new MenuInfo(R.mipmap.erp_stock_bu, OperationType.StockReplenish.getName(), context.getString(R.string.stock_replenish_order)).setValue2("" + OperationType.StockReplenish.getValue()));
        return menus;
    }

    /**
     * Besides the table itself, the table's sid and name become the sale store, so getSaleStoreId
     * returns the table's id afterwards.
     */
    public void saveDrTable(DRTable table) {
        SharePrefManager.getInstance().getSalePrefs()
                .put("DR_table", Json2Bean.toJsonFromBean(table))
                .put("DR_tableId", table.sid)
                .put("DR_tableName", table.name)
                .commit();

        SaleStore store = new SaleStore();
        store.ID = table.sid;
        store.name = table.name;
        saveSaleStore(store);
    }

    /**
     * The sid written here is what getDrTableOrderId returns.
     */
    public void saveDrTableOrder(DROrder order) {
        SharePrefManager.getInstance().getSalePrefs()
                .put("DR_tableOrder", Json2Bean.toJsonFromBean(order))
                .put("DR_tableOrderId", order.sid)
                .put("DR_tableOrderNo", order.orderNo)
                .commit();
    }

    //格式化订单的税信息
    public String formatDrOrderTax(Context context, DROrder drOrder) {
        // Unlike the other tax formatters, when tax is not included this one puts the amount
        // before the VAT label: "+" then amount, currency and vat.
        CurrencyInfo currencyInfo = drOrder.currency;
        int decimals = currencyInfo.decimals;
        String currencyName = currencyInfo.name;
        boolean isTaxIncluded = drOrder.totalPriceAfterTax == drOrder.totalPrice;
        String taxPriceStr = NumericFormat.formatDigitToStr(drOrder.totalTaxPrice, decimals) + currencyName;

        String taxString = "";
        if (isTaxIncluded) {
            taxString = "(" + context.getString(R.string.vat_included);
            taxString += taxPriceStr;
            taxString += ")";
        } else {
            taxString = "+" + taxPriceStr;
            taxString += context.getString(R.string.vat);
        }
        return taxString;
    }

    /**
     * Falls back from nickname to cellphone to email; if all are empty the email value is returned
     * as it stands.
     */
    public String getProfileName(MyProfile userProfile) {
        String name = userProfile.nickname;
        if (StringUtils.isEmpty(name)) {
            name = userProfile.cellphone;
        }
        if (StringUtils.isEmpty(name)) {
            name = userProfile.email;
        }

        return name;
    }

    /**
     * Same fallback order as getProfileName, applied to a SimpleUser.
     */
    public String getUserDisplayName(SimpleUser user) {
        String name = user.nickname;
        if (StringUtils.isEmpty(name)) {
            name = user.cellphone;
        }
        if (StringUtils.isEmpty(name)) {
            name = user.email;
        }
        return name;
    }

    /**
     * Never null: missing JSON gives a new SettingsCommon.
     */
    public SettingsCommon getStorePosSettings() {
        String storePosSettingsJson = SharePrefManager.getInstance().getSalePrefs().getString("StorePosSettings", "");
        SettingsCommon settings;
        if (!StringUtils.isEmpty(storePosSettingsJson)) {
            settings = Json2Bean.getT(storePosSettingsJson, SettingsCommon.class);
        } else {
            settings = new SettingsCommon();
        }

        return settings;
    }

    // 主机名前缀 + 门店ID 组成的路径
    public String getStoreFolderKey() {
        // The first host label is lowercased and joined with "/store_", the store id and a fixed
        // suffix, so host "EU.x.example" and store 42 give "eu/store_42" plus the suffix. Any
        // exception leaves an empty string; unlike getStoreKeyPrefix the label is lowercased and
        // "/" is the separator.
        String folderKey = "";
        try {
            SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
            String host = appPrefs.getString("Host", "");
            long posStoreId = appPrefs.getLong("PosStoreId", 0);
            folderKey = host.split("\\.")[0].toLowerCase() + "/store_" + posStoreId + "_B220410";
        } catch (Exception e) {
        }
        return folderKey;
    }

    /**
     * Names the current store's databases (greenDAO and LitePal): the first label of the host and
     * the store id, as in the sale preferences' file name. Host "eu.erp.example" and store 42 give
     * "eu_store_42".
     */
    public String getStoreKeyPrefix() {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        String host = appPrefs.getString("Host", "");
        long posStoreId = appPrefs.getLong("PosStoreId", 0);
        return host.split("\\.")[0] + "_store_" + posStoreId;
    }

    /**
     * Returns a File only when something exists at the stored path; otherwise, or on any
     * exception, it returns null.
     */
    public File getStoreImageFile() {
        try {
            String storeImageLocalPath = SharePrefManager.getInstance().getSalePrefs().getString("StoreImageLocal", "");
            File imageFile = new File(storeImageLocalPath);
            if (imageFile.exists()) {
                return imageFile;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Prefers the delivery phone and falls back to the main phone when that is empty.
     */
    public String getCustomerContactPhone(Customer customer) {
        String phone = customer.deliveryPhone;
        if (StringUtils.isEmpty(phone)) {
            phone = customer.phone;
        }
        return phone;
    }

    /**
     * The same "number:label" rule as getPrefixedInt, for any preference store: "4:Name" gives 4,
     * and one part gives 0.
     */
    public int getPrefixedIntSetting(SharePreferenceUtils spUtils, String key) {
        String prefixedStr = spUtils.getString(key, "");
        if (!StringUtils.isEmpty(prefixedStr)) {
            String[] prefixedStrArr = prefixedStr.split(":");
            if (prefixedStrArr.length > 1) {
                return Integer.parseInt(prefixedStrArr[0]);
            }
        }
        return 0;
    }

    /**
     * Delivery phone first, then the main phone, as in getCustomerContactPhone.
     */
    public String getVipContactPhone(CustomerInfo vipInfo) {
        String phone = vipInfo.deliveryPhone;
        if (StringUtils.isEmpty(phone)) {
            phone = vipInfo.phone;
        }
        return phone;
    }

    /**
     * Delivery address first, falling back to the main address when it is empty.
     */
    public String getVipAddress(CustomerInfo vipInfo) {
        String address = vipInfo.deliveryAddress;
        if (StringUtils.isEmpty(address)) {
            address = vipInfo.address;
        }
        return address;
    }

    public PrintUtil getPrintUtil(Context context) {
        return PrintUtil.getInstance(context);
    }

    /**
     * An empty group looks up the Unit type, but code keeps the original argument. An unknown name
     * leaves name empty and value "0", while "box" reads BoxUnit and the Box value, since matching
     * ignores case.
     */
    public SaleOption buildSaleOption(String priceGroup) {
        SaleOption spec = new SaleOption();
        String specName = priceGroup;
        if (TextUtils2.isEmpty(priceGroup)) {
            specName = UnitType.Unit.getName();
        }

        SharePreferenceUtils spUtils = SharePrefManager.getInstance().getSalePrefs();
        String unit = "";
        int specType = 0;
        if (specName.equalsIgnoreCase(UnitType.Unit.getName())) {
            unit = spUtils.getString("UnitUnit", "");
            specType = UnitType.Unit.getValue();
        } else if (specName.equalsIgnoreCase(UnitType.Box.getName())) {
            unit = spUtils.getString("BoxUnit", "");
            specType = UnitType.Box.getValue();
        } else if (specName.equalsIgnoreCase(UnitType.BigBag.getName())) {
            unit = spUtils.getString("BigBagUnit", "");
            specType = UnitType.BigBag.getValue();
        } else if (specName.equalsIgnoreCase(UnitType.Bag.getName())) {
            unit = spUtils.getString("BagUnit", "");
            specType = UnitType.Bag.getValue();
        }
        spec.code = priceGroup;
        spec.name = unit;
        spec.value = specType + "";

        return spec;
    }

    /**
     * Anything other than Boss counts, so a Manager, as well as a user with no role, makes this
     * true.
     */
    public boolean isNotBoss() {
        return !isBoss();
    }
}
