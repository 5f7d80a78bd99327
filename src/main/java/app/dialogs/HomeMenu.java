/*
 * Builds the lists of home-screen menu entries for an Android app and opens the screen behind a
 * chosen entry. Each builder reads the store type and the isNotBoss flag from AppSettings, then
 * adds MenuInfo entries through the add helpers. When nBoss is true, those helpers drop any entry
 * whose key is switched off in the preferences field, and a missing key counts as on. The keys
 * given to entries are the same strings openMenu switches on, so a tapped entry's key starts the
 * matching activity with its extras. The preference lookup depends on the two-argument
 * constructor, because the one-argument constructor leaves preferences unset.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.my.bean.PagePrivilege;
import com.priratix.meal.activity.RestOrdersActivity;
import com.priratix.meal.activity.TablesActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.CategoriesActivity;
import com.priratix.pda.activity.ProductActivity;
import com.priratix.pda.activity.ProductsActivity;
import com.priratix.pda.activity.SearchFragmentActivity;
import com.priratix.pda.activity.customer.CustomersActivity;
import com.priratix.pda.activity.dist.DistCoreActivity;
import com.priratix.pda.activity.distributor.DistributorsActivity;
import com.priratix.pda.activity.label.LabelActivity;
import com.priratix.pda.activity.scan.ScanCoreActivity;
import com.priratix.pda.activity.stock.StockAlarmActivity;
import com.priratix.pda.activity.stock.StockScanActivity;
import com.priratix.pda.activity.stock.StocksActivity;
import com.priratix.pda.activity.wholesale.SaleOrdersActivity;
import com.priratix.pos.activity.app.CommonActivity;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.MenuInfo;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.enums.OperationType;
import app.enums.OrderType;
import app.enums.StoreType;

import java.util.ArrayList;
import java.util.List;

public class HomeMenu {
	/**
	 * Activity that every navigation in openMenu starts from; openMenu also reads its string
	 * resources from it.
	 */
	public Activity activity;
	/**
	 * Preference store read by both add helpers, keyed by menu key with a default of true; only
	 * the two-argument constructor sets it.
	 */
	public SharePreferenceUtils preferences;
	/**
	 * Leaves preferences unset, so any call that reaches a preference lookup (nBoss true, or
	 * addMenuItem) needs the other constructor.
	 */
	public HomeMenu(Activity a) {
		activity = a;
	}
	
	/**
	 * Adds an ungrouped entry that always goes through the preference check, because it passes
	 * true as nBoss whatever the user's role.
	 */
	public void addMenuItem(List<MenuInfo> items, String key, int icon, String name) {
		addMenuItemIfEnabled(items, key, icon, name, true);
	}
	
	/**
	 * Flat, ungrouped list for the index screen: product, sale, customer and boss dashboard, in
	 * that order. It differs from getDefaultMenus only in labelling HandSale with the table string
	 * and giving HandCustomer the sale icon; the keys are the same, so openMenu treats the entries
	 * of both lists alike.
	 */
	public List<MenuInfo> getIndexMenus(Context c) {
		// nBoss true means each entry below is filtered by its preference key; false adds all
		// four.
		boolean nBoss = AppSettings.getInstance().isNotBoss();
		
		List<MenuInfo> items = new ArrayList<MenuInfo>();
		addMenuItemIfEnabled(items, "HandProduct", R.mipmap.erp_index_pro, c.getString(R.string.product), nBoss);
		addMenuItemIfEnabled(items, "HandSale", R.mipmap.erp_index_sale, c.getString(R.string.table), nBoss);
		addMenuItemIfEnabled(items, "HandCustomer", R.mipmap.erp_index_sale, c.getString(R.string.customer), nBoss);
		addMenuItemIfEnabled(items, "HandDashboard", R.mipmap.erp_index_boss, c.getString(R.string.boss_view), nBoss);
		return items;
		
	}

	/**
	 * Entries are tagged with the order label or the app-shop label through setGroup, but the
	 * returned list itself stays flat.
	 */
	public List<MenuInfo> getWholesaleMenus(Context c) {
		boolean nBoss = AppSettings.getInstance().isNotBoss();
		
		List<MenuInfo> items = new ArrayList<MenuInfo>();
		String gwa = c.getString(R.string.order);
		// A restaurant store gets the HandWholesaleOrder key with the restaurant label, and
		// openMenu repeats this store-type test, so the key opens restaurant orders. This branch
		// uses addGroupedMenuItem, so the preference check applies even for a boss.
		if (AppSettings.getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Restaurant.getName())) {
			addGroupedMenuItem(items, "HandWholesaleOrder", R.mipmap.erp_menu_whole_order, c.getString(R.string.order_restaurant), gwa);
		} else if (SharePrefManager.getInstance().getSalePrefs().getBoolean("HandWholesaleOrder", true)) {
			// For other store types the gate is the HandWholesaleOrder flag in the sale
			// preferences, not the preferences field. Once that flag is on (default true), passing
			// false as nBoss adds the entry unconditionally.
			addGroupedMenuItemIfEnabled(items, "HandWholesaleOrder", R.mipmap.erp_menu_whole_order, c.getString(R.string.sale_order), gwa, false);
		}
		// App-shop entries: app orders, app users and distributors, each filtered by preference
		// when nBoss is true.
		String gname = c.getString(R.string.app_shop);
		addGroupedMenuItemIfEnabled(items, "HandAppOrder", R.mipmap.erp_menu_app_order, c.getString(R.string.app_order), gname, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandAppUser", R.mipmap.erp_menu_app_user, c.getString(R.string.app_user), gname, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandDistributor", R.mipmap.erp_menu_distributor, c.getString(R.string.distributor), gname, nBoss);
		return items;
	}
	
	/**
	 * Retail variant of the order and app-shop entries; it has no distributor entry.
	 */
	public List<MenuInfo> getRetailMenus(Context c) {
		boolean nBoss = AppSettings.getInstance().isNotBoss();
		
		List<MenuInfo> items = new ArrayList<MenuInfo>();
		String gwa = c.getString(R.string.order);
		String storeType = AppSettings.getInstance().getPosStoreType();
		// One order entry at most is chosen by a case-insensitive match of the store type. Sale
		// gives HandWholesaleOrder, Retail gives HandRetailOrder, and Restaurant gives
		// HandWholesaleOrder with the restaurant label. Any other store type adds no order entry,
		// leaving only the app-shop entries.
		if (storeType.equalsIgnoreCase(StoreType.Sale.getName())) {
			addGroupedMenuItemIfEnabled(items, "HandWholesaleOrder", R.mipmap.menu_wholesale_order, c.getString(R.string.order_wholesale), gwa, nBoss);
		} else if (storeType.equalsIgnoreCase(StoreType.Retail.getName())) {
			addGroupedMenuItemIfEnabled(items, "HandRetailOrder", R.mipmap.menu_order_retail, c.getString(R.string.order_retail), gwa, nBoss);
		} else if (storeType.equalsIgnoreCase(StoreType.Restaurant.getName())) {
			addGroupedMenuItemIfEnabled(items, "HandWholesaleOrder", R.mipmap.menu_order_retail, c.getString(R.string.order_restaurant), gwa, nBoss);
		}
		String gname = c.getString(R.string.app_shop);
		addGroupedMenuItemIfEnabled(items, "HandAppOrder", R.mipmap.menu_app_order, c.getString(R.string.app_order), gname, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandAppUser", R.mipmap.menu_app_user, c.getString(R.string.app_user), gname, nBoss);
		return items;
	}
	
	/**
	 * Flat list covering three groups, stock management, scan core and distribution, marked only
	 * through each entry's group string. Filtered-out keys just make the list shorter; the
	 * remaining entries keep the order in which they were added.
	 */
	public List<MenuInfo> getStockMenus(Context c) {
		boolean nBoss = AppSettings.getInstance().isNotBoss();
		
		List<MenuInfo> items = new ArrayList<MenuInfo>();
		String sna = c.getString(R.string.stock_manage);
		addGroupedMenuItemIfEnabled(items, "HandStock", R.mipmap.pt_stock, c.getString(R.string.stock), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandPurchase", R.mipmap.pt_ruku, c.getString(R.string.purchase), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandStockCheck", R.mipmap.pt_pandian, c.getString(R.string.stock_check), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandStockTransfer", R.mipmap.pt_diaobo, c.getString(R.string.stock_transfer), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandStockScanCode", R.mipmap.pt_stock_scan, c.getString(R.string.stock_scan), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandTagPoolManage", R.mipmap.pt_label_pool, c.getString(R.string.label_pool), sna, nBoss);
		String scna = c.getString(R.string.scan_core);
		// Here HandScan gets its own scan-core group label, whereas getStockGroupedMenus files it
		// under stock management.
		addGroupedMenuItemIfEnabled(items, "HandScan", R.mipmap.pt_scan_core, c.getString(R.string.scan_core), scna, nBoss);
		String dcna = c.getString(R.string.dist_core);
		addGroupedMenuItemIfEnabled(items, "HandDeliveryOrderDelivery", R.mipmap.pt_ddph, c.getString(R.string.delivery_dist), dcna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandInboundOrderDelivery", R.mipmap.pt_rkdph, c.getString(R.string.purchase_dist), dcna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandDispatchOrderDelivery", R.mipmap.pt_dbdph, c.getString(R.string.transfer_dist), dcna, nBoss);
		return items;
	}
	
	/**
	 * Returns group MenuInfo objects, each holding its entries in items, instead of a flat list. A
	 * group is added only if at least one of its entries survives filtering. For example, with
	 * nBoss true and all four distribution keys switched off, the distribution group is left out,
	 * and the result holds at most the stock and chain groups.
	 */
	public List<MenuInfo> getStockGroupedMenus(Context c) { 
		boolean nBoss = AppSettings.getInstance().isNotBoss();
		List<MenuInfo> groups = new ArrayList<MenuInfo>();
		List<MenuInfo> items = new ArrayList<MenuInfo>();
		String sna = c.getString(R.string.stock_manage);
		addGroupedMenuItemIfEnabled(items, "HandStock", R.mipmap.erp_stock_center, c.getString(R.string.stock_center), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandPurchase", R.mipmap.erp_stock_cg, c.getString(R.string.purchase), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandStockCheck", R.mipmap.erp_stock_pd, c.getString(R.string.stock_check), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandStockTransfer", R.mipmap.erp_stock_db, c.getString(R.string.stock_transfer), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandStockScanCode", R.mipmap.erp_stock_scan, c.getString(R.string.stock_scan), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandStockAlert", R.mipmap.erp_stock_alarm, c.getString(R.string.stock_alarm), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandScanCodeTag", R.mipmap.erp_stock_label, c.getString(R.string.scan_print), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandTagPoolManage", R.mipmap.erp_label_bool, c.getString(R.string.label_pool), sna, nBoss);
		addGroupedMenuItemIfEnabled(items, "HandScan", R.mipmap.erp_stock_scan1, c.getString(R.string.scan_core), sna, nBoss);
		// The group object carries the name and the item list, while each entry also carries the
		// same group string.
		MenuInfo group = new MenuInfo();
		group.name = sna;
		group.items = items;
		if (items.size() > 0) {
			groups.add(group);
		}
		
		String dcna = c.getString(R.string.dist_core);
		List<MenuInfo> dItems = new ArrayList<MenuInfo>();
		addGroupedMenuItemIfEnabled(dItems, "HandDeliveryOrderDelivery", R.mipmap.erp_dist_phd, c.getString(R.string.delivery_dist), dcna, nBoss);
		addGroupedMenuItemIfEnabled(dItems, "HandInboundOrderDelivery", R.mipmap.erp_dist_rkd, c.getString(R.string.purchase_dist), dcna, nBoss);
		addGroupedMenuItemIfEnabled(dItems, "HandDispatchOrderDelivery", R.mipmap.erp_dist_dbd, c.getString(R.string.transfer_dist), dcna, nBoss);
		addGroupedMenuItemIfEnabled(dItems, "HandDeliveryOrderCheck", R.mipmap.erp_dist_kcjy, c.getString(R.string.delivery_out_check), dcna, nBoss);
		// group is reassigned to a fresh object, so the stock group already added keeps its own
		// name and items.
		group = new MenuInfo();
		group.name = dcna;
		group.items = dItems;
		if (dItems.size() > 0) {
			groups.add(group);
		}
		
		String ccna = c.getString(R.string.chain_chain_manager);
		List<MenuInfo> cItems = new ArrayList<MenuInfo>();
		// The chain-management group is built only for stores whose type is not Restaurant.
		if (!AppSettings.getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Restaurant.getName())) {
            MyStore ms = AppSettings.getInstance().getMyStore();
			// A role of Boss, in any case, makes the outbound check entry eligible outright; any
			// other non-empty role needs the chainTotalOutorder privilege, and an empty role adds
			// nothing. The entry still passes the nBoss preference filter, so a preference can
			// hide it even when the privilege is granted.
			if (!StringUtils.isEmpty(ms.role)) {
                if (ms.role.equalsIgnoreCase("Boss")) {
                    addGroupedMenuItemIfEnabled(cItems, "HandChainDeliveryOrderCheck", R.mipmap.erp_dist_kcjy, c.getString(R.string.chain_delivery_out_check), ccna, nBoss);
                } else {
                    PagePrivilege pp = ms.pagePrivileges;
                    if (pp != null && pp.chainTotalOutorder) {
                        addGroupedMenuItemIfEnabled(cItems, "HandChainDeliveryOrderCheck", R.mipmap.erp_dist_kcjy, c.getString(R.string.chain_delivery_out_check), ccna, nBoss);
                    }
                }
			}

            // Same rule for the inbound check entry, using the chainTotalInorder privilege. The
            // two entries are decided independently, so the group may hold zero, one or two
            // entries.
            if (!StringUtils.isEmpty(ms.role)) {
                if (ms.role.equalsIgnoreCase("Boss")) {
                    addGroupedMenuItemIfEnabled(cItems, "HandChainInOrderCheck", R.mipmap.erp_dist_kcjy, c.getString(R.string.chain_delivery_in_check), ccna, nBoss);
                } else {
                    PagePrivilege pp = ms.pagePrivileges;
                    if (pp != null && pp.chainTotalInorder) {
                        addGroupedMenuItemIfEnabled(cItems, "HandChainInOrderCheck", R.mipmap.erp_dist_kcjy, c.getString(R.string.chain_delivery_in_check), ccna, nBoss);
                    }
                }
            }
            // Built after both checks so that an empty chain group is dropped like the others.
            group = new MenuInfo();
            group.name = ccna;
            group.items = cItems;
            if (cItems.size() > 0) {
                groups.add(group);
            }
        }
		return groups;
	}
	
	/**
	 * When nBoss is true, the entry is kept only if the preference stored under its key is true,
	 * with a missing key counting as true; when false, every entry is added. The key is also
	 * passed into the MenuInfo, which is how openMenu later receives it.
	 */
	public void addMenuItemIfEnabled(List<MenuInfo> items, String key, int icon, String name, boolean nBoss) {
		if (nBoss) {
			if (preferences.getBoolean(key, true)) {
				items.add(new MenuInfo(icon, key, name));
			}
		} else {
			items.add(new MenuInfo(icon, key, name));
		}
	}
	/**
	 * Supplies the preference store that every add-helper call with nBoss true reads.
	 */
	public HomeMenu(Activity a, SharePreferenceUtils p) {
		activity = a;
		preferences = p;
	}
	
	/**
	 * Grouped counterpart of addMenuItem: it always applies the preference check.
	 */
	public void addGroupedMenuItem(List<MenuInfo> items, String key, int icon, String name, String group) {
		addGroupedMenuItemIfEnabled(items, key, icon, name, group, true);
	}
    
	/**
	 * Same filtering rule as addMenuItemIfEnabled, with setGroup attaching the group label to the
	 * new entry.
	 */
	public void addGroupedMenuItemIfEnabled(List<MenuInfo> items, String key, int icon, String name, String group, boolean nBoss) {
		if (nBoss) {
			if (preferences.getBoolean(key, true)) {
				items.add(new MenuInfo(icon, key, name).setGroup(group));
			}
		} else {
			items.add(new MenuInfo(icon, key, name).setGroup(group));
		}
	}
	
	/**
	 * Default flat list with the same four keys as getIndexMenus, labelled for scan sale and using
	 * the customer icon.
	 */
	public List<MenuInfo> getDefaultMenus(Context c) {
		boolean nBoss = AppSettings.getInstance().isNotBoss();
		List<MenuInfo> items = new ArrayList<MenuInfo>();
		addMenuItemIfEnabled(items, "HandProduct", R.mipmap.erp_index_pro, c.getString(R.string.product), nBoss);
		addMenuItemIfEnabled(items, "HandSale", R.mipmap.erp_index_sale, c.getString(R.string.scan_sale), nBoss);
		addMenuItemIfEnabled(items, "HandCustomer", R.mipmap.erp_index_customer, c.getString(R.string.customer), nBoss);
		addMenuItemIfEnabled(items, "HandDashboard", R.mipmap.erp_index_boss, c.getString(R.string.boss_view), nBoss);
		return items;
	}

	/**
	 * Starts the screen for a menu key. Cases that only navigate use jumpActivity, while cases
	 * that need extras fill the shared bundle first. Several keys reuse one activity and differ
	 * only in extras or in the order type saved just before. ScanCoreActivity and DistCoreActivity
	 * are told their mode through the scanType value from OperationType. A key with no case shows
	 * the working string as a toast instead of navigating.
	 */
	public void openMenu(String action) { 
		// One bundle serves whichever case runs; cases that jump without it leave it unused.
		Bundle bundle = new Bundle(); 
		switch (action) {
			case "menu_test":
				UIHelper.jumpActivity(activity, ProductActivity.class);
				break;
			case "menu_category":
				bundle.putBoolean("FragmentForResult", false);
				UIHelper.jumpActivityWithBundle(activity, CategoriesActivity.class, bundle);
				break;
			case "HandProduct":
				bundle.putInt("from", 1);
				UIHelper.jumpActivityWithBundle(activity, ProductsActivity.class, bundle); 
				break;
			case "HandCustomer":
				UIHelper.jumpActivityWithBundle(activity, CustomersActivity.class, bundle);
				break;
			case "menu_settings":
				UIHelper.jumpActivity(activity, SysSettingsActivity.class);
				break;
			case "menu_common":
				UIHelper.jumpActivity(activity, CommonActivity.class);
				break;
			case "HandWholesaleOrder":
                // Repeats the builders' store-type test, so a restaurant store's
                // HandWholesaleOrder entry opens restaurant orders. The order type is saved before
                // each jump.
                if (AppSettings.getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Restaurant.getName())) {
                    AppSettings.getInstance().saveOrderType(OrderType.Restaurant);
                    UIHelper.jumpActivity(activity, RestOrdersActivity.class);
                } else {
                    AppSettings.getInstance().saveOrderType(OrderType.Sale);
                    // showTab is set only on this path; HandRetailOrder and HandAppOrder open the
                    // same screen without it.
                    bundle.putBoolean("showTab", true);
                    UIHelper.jumpActivityWithBundle(activity, SaleOrdersActivity.class, bundle);
                }
				break;
			case "HandRetailOrder":
				// HandRetailOrder and HandAppOrder open the same activity with no extras; only the
				// order type saved here tells them apart.
				AppSettings.getInstance().saveOrderType(OrderType.Retail);
				UIHelper.jumpActivity(activity, SaleOrdersActivity.class);
				break;
			case "HandAppOrder":
				AppSettings.getInstance().saveOrderType(OrderType.Webshop);
				UIHelper.jumpActivity(activity, SaleOrdersActivity.class);
				break;
			case "HandAppUser": 
				// Opens the search screen with the BuyerList fragment tag and the app-user string
				// as its text.
				openSearchFragment(activity, "BuyerList", activity.getString(R.string.app_user));
				break;
			case "HandDistributor":
				UIHelper.jumpActivity(activity, DistributorsActivity.class);
				break;
			case "menu_voucher":
				openSearchFragment(activity, "VoucherList", activity.getString(R.string.pay_voucher));
				break;
			case "HandStock":
				UIHelper.jumpActivity(activity, StocksActivity.class);
				break;
			case "HandPurchase":
				// Purchase, stock check, stock transfer and label pool all open ScanCoreActivity
				// and differ only in scanType and title.
				bundle.putInt("scanType", OperationType.Purchase.getValue());
				bundle.putString("scanTitle", activity.getString(R.string.purchase));
				UIHelper.jumpActivityWithBundle(activity, ScanCoreActivity.class, bundle);
				break;
			case "HandStockCheck":
				bundle.putInt("scanType", OperationType.StockCheck.getValue());
				bundle.putString("scanTitle", activity.getString(R.string.stock_check));
				UIHelper.jumpActivityWithBundle(activity, ScanCoreActivity.class, bundle);
				break;
			case "HandStockTransfer"://调度
				bundle.putInt("scanType", OperationType.StockTransfer.getValue());
				bundle.putString("scanTitle", activity.getString(R.string.stock_transfer));
				UIHelper.jumpActivityWithBundle(activity, ScanCoreActivity.class, bundle);
				break;
			case "HandStockScanCode":
				UIHelper.jumpActivity(activity, StockScanActivity.class);
				break;
			case "HandStockAlert":
				UIHelper.jumpActivity(activity, StockAlarmActivity.class);
				break;
			case "HandScanCodeTag":
				UIHelper.jumpActivity(activity, LabelActivity.class);
				break;
			case "HandTagPoolManage"://标签池
				bundle.putInt("scanType", OperationType.Label.getValue());
				bundle.putString("scanTitle", activity.getString(R.string.label_pool));
				UIHelper.jumpActivityWithBundle(activity, ScanCoreActivity.class, bundle);
				break;
			case "HandScan":
				// Opens ScanCoreActivity with no scanType or title, unlike the keyed scan modes.
				UIHelper.jumpActivity(activity, ScanCoreActivity.class);
				break;
			case "HandDeliveryOrderCheck":
				// Outbound check and delivery pass commitText with different strings; inbound and
				// transfer delivery pass none.
				bundle.putInt("scanType", OperationType.PickDistCheck.getValue());
				bundle.putString("scanTitle", activity.getString(R.string.delivery_out_check));
				bundle.putString("commitText", activity.getString(R.string.out_completed));
				UIHelper.jumpActivityWithBundle(activity, DistCoreActivity.class, bundle);
				break;
			case "HandDeliveryOrderDelivery":
				bundle.putInt("scanType", OperationType.PickDist.getValue());
				bundle.putString("scanTitle", activity.getString(R.string.delivery_dist));
				bundle.putString("commitText", activity.getString(R.string.delivery_completed));
				UIHelper.jumpActivityWithBundle(activity, DistCoreActivity.class, bundle);
				break;
			case "HandInboundOrderDelivery":
				bundle.putInt("scanType", OperationType.PickPurchase.getValue());
				bundle.putString("scanTitle", activity.getString(R.string.purchase_dist));
				UIHelper.jumpActivityWithBundle(activity, DistCoreActivity.class, bundle);
				break;
			case "HandDispatchOrderDelivery":
				bundle.putInt("scanType", OperationType.PickTransfer.getValue());
				bundle.putString("scanTitle", activity.getString(R.string.transfer_dist));
				UIHelper.jumpActivityWithBundle(activity, DistCoreActivity.class, bundle);
				break;
			case "HandRestaurantTable":
				// The bundle is still empty here, so TablesActivity gets no extras.
				UIHelper.jumpActivityWithBundle(activity, TablesActivity.class, bundle);
				break;
			case "HandRestaurantOrder":
				AppSettings.getInstance().saveOrderType(OrderType.Restaurant);
				UIHelper.jumpActivity(activity, RestOrdersActivity.class);
				break;
			case "HandChainDeliveryOrderCheck":
				// Both chain checks share the delivery-completed commit text and differ only in
				// scanType and title.
				bundle.putInt("scanType", OperationType.PickChainDistCheck.getValue());
				bundle.putString("scanTitle", activity.getString(R.string.chain_delivery_out_check));
				bundle.putString("commitText", activity.getString(R.string.delivery_completed));
				UIHelper.jumpActivityWithBundle(activity, DistCoreActivity.class, bundle);
				break;
			case "HandChainInOrderCheck":
				bundle.putInt("scanType", OperationType.PickChainInCheck.getValue());
				bundle.putString("scanTitle", activity.getString(R.string.chain_delivery_in_check));
				bundle.putString("commitText", activity.getString(R.string.delivery_completed));
				UIHelper.jumpActivityWithBundle(activity, DistCoreActivity.class, bundle);
				break;
			default:
			    // Reached by any key that has no case above.
			    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.working));
			    break;
		}
	}
	
	/**
	 * The fragmentTag names the fragment, and title fills the title, subtitle and hint.
	 * The request code is always 1005, and FragmentForResult is not set.
	 */
	public void openSearchFragment(Activity activity, String fragmentTag, String title) {
        Intent intent = new Intent(activity, SearchFragmentActivity.class);
        intent.putExtra("FragmentTag", fragmentTag);
        intent.putExtra("FragmentTitle", title);
		intent.putExtra("FragmentSubtitle", title);
        intent.putExtra("FragmentHint", title);
        UIHelper.jumpActivity(activity, intent, 1005);
    }
    
    /**
     * Result-mode search with the add option turned off.
     */
    public void openSearchFragmentForResult(Activity a, String title, String hint, int request) {
    	openSearchFragmentForResultWithAdd(a, title, hint, request, false);
    }
    
    /**
     * The title argument becomes the fragment tag, and hint fills both the title and hint extras,
     * with no subtitle. FragmentForResult is true, and request is handed to jumpActivity as the
     * request code.
     */
    public void openSearchFragmentForResultWithAdd(Activity a, String title, String hint, int request, boolean showAdd) {
        Intent intent = new Intent(a, SearchFragmentActivity.class);
        intent.putExtra("FragmentTag", title);
        intent.putExtra("FragmentTitle", hint);
        intent.putExtra("FragmentHint", hint);
        intent.putExtra("FragmentForResult", true);
        intent.putExtra("showAdd", showAdd);
        UIHelper.jumpActivity(a, intent, request);
    }
}
