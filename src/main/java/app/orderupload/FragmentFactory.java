/*
 * Maps a fragment name to a new list fragment instance. Only WAREHOUSE_LIST and CUSTOMER_LIST
 * produce a fragment; any other name yields null. An optional Bundle is attached as the new
 * fragment's arguments.
 */
package app.orderupload;

import android.app.Activity;
import android.os.Bundle;

import com.lorvatia.core.base.BaseFragment;
import com.priratix.pos.fragment.ListFragment;

import app.pos.fragment.CustomerFragment;
import app.pos.fragment.WarehouseFragment;

// 界面工厂
public class FragmentFactory {

    /**
     * Name keys that callers pass to createFragment. The switch matches them by exact string
     * equality, so case and spelling must match.
     */
    public static final String TEST_FRAGMENT = "Test";
    public static final String TEST_LIST_FRAGMENT = "TestList";
    public static final String WAREHOUSE_LIST = "WarehouseList";
    public static final String CUSTOMER_LIST = "CustomerList";
    public static final String CUSTOMER_GROUP_LIST = "CustomerGroupList";
    public static final String CUSTOMER_AMOUNT_LIST = "CustomerAmountList";
    public static final String SELLER_LIST = "SellerList";
    public static final String BUYER_LIST = "BuyerList";
    public static final String SUPPLIER_LIST = "SupplierList";
    public static final String VOUCHER_LIST = "VoucherList";
    public static final String PURCHASE_LIST = "PurchaseList";
    public static final String PURCHASE_DETAILS = "PurchaseDetails";
    public static final String STOCK_CHECK_LIST = "StockCheckList";
    public static final String STOCK_CHECK_DETAILS = "StockCheckDetails";
    public static final String STOCK_TRANSFER_LIST = "StockTransferList";
    public static final String STOCK_TRANSFER_DETAILS = "StockTransferDetails";
    public static final String STOCK_REPLENISH_LIST = "StockReplenishList";
    public static final String STOCK_REPLENISH_DETAILS = "StockReplenishDetails";
    public static final String STOCK_CHAIN_OUTBOUND_LIST = "StockChainOutboundList";
    public static final String STOCK_CHAIN_IN_LIST = "StockChainInList";

    /**
     * These keys are Chinese display labels rather than class-style names, but they are compared
     * as plain strings like the others.
     */
    public static final String WECHAT_STYLE_WIDGETS = "仿微信功能及控件";
    public static final String FONT_SIZE = "字体大小";
    public static final String MULTI_LANGUAGE = "多语言";
    public static final String MY_FRAGMENT = "我的片段";
    public static final String LIST_FRAGMENT_NAME = "ListFragment";

    public static final String LEARN_LANGUAGE = "学习语言";

    public static final String APP_UTILS_NAME = "AppUtils";

    public static final String BITMAP_UTILS_NAME = "BitmapUtils";

    public static final String EDIT_TEXT_UTILS_NAME = "EditTextUtils";

    /**
     * 创建fragment
     * @param activity 上下文环境
     * @param fragmentName 一般指fragment的类名
     * @return fragment
     */
    public static BaseFragment createFragment(Activity activity, String fragmentName, Bundle arguments) {
        // Declared as ListFragment, so every case must create a ListFragment subtype. A switch on
        // a null String throws NullPointerException, so fragmentName must not be null.
        ListFragment fragment;
        switch (fragmentName) {
            case WAREHOUSE_LIST:   // 仓库
                fragment = new WarehouseFragment();
                break;
            case CUSTOMER_LIST:    // 顾客
                fragment = new CustomerFragment();
                break;
            // Unmatched names return before any arguments are set, so callers must check the
            // result for null.
            default:
                return null;
        }
        // A null Bundle leaves the new fragment without arguments.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }
}
