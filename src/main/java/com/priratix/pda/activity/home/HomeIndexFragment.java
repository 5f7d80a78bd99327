/*
 * Drives the home dashboard of a point-of-sale app. initView sizes a menu grid and fills it from
 * the stored store type, wires menu clicks to the right screens, shows the logged-in user, and
 * starts network loads for hot products and order statistics. The statistics request starts with
 * today; each time the response reports zero orders it repeats for this week and then this month,
 * and getDateRange turns each step into a label and a time window. The store type is read from
 * AppSettings and cached in storeType, which the click handlers, loadMenu and the statistics
 * loaders all reread. A store switcher opened from the header sends a switch broadcast and reloads
 * the statistics when a store is picked.
 */
package com.priratix.pda.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.ReqOrder;
import com.priratix.api.mall.store.bean.SaleHotProduct;
import com.priratix.api.mall.store.bean.SaleOrderStat;
import com.priratix.api.mall.store.bean.TotalInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.litepal.Product;
import com.priratix.meal.activity.TablesActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.LoginActivity2;
import com.priratix.pda.activity.ProductsActivity;
import com.priratix.pda.activity.boss.BossViewActivity;
import com.priratix.pda.activity.wholesale.WholesaleActivity;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.MenuInfo;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.store.api.StoreApi;
import app.enums.OrderType;
import app.enums.StoreType;
import app.dialogs.HomeMenu;
import app.dialogs.PickerDialogs;
import app.dialog2.StoreDialog;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.core.common.enums.AccountType;
import app.context.SharePrefManager;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 首页工作台
 */
public class HomeIndexFragment extends BaseFragment {

    /**
     * Opens the renewal tip when tapped; updateRenewalIcon picks its image from the remaining
     * renewal days.
     */
    @BindView(R.id.iv_msg)
    public ImageView iv_msg;
    @BindView(R.id.rl_renewal)                 //续费
    public RelativeLayout rl_renewal;
    @BindView(R.id.tv_orderCount)             //日统计订单量
    public TextView tv_orderCount;
    /**
     * Cleared by the non-restaurant path of loadOrderStats and given a one-line summary by the
     * non-restaurant path of loadSaleStats.
     */
    @BindView(R.id.tv_month_stat)
    public TextView tvMonthStat;
    /**
     * Container of the statistics block. It is hidden when the sumAccessibility preference is
     * false or the store type matches none of Sale, Retail or Restaurant.
     */
    @BindView(R.id.rl_month)
    public LinearLayout rl_month;
    /**
     * Shows the PosStoreName preference, written on every load().
     */
    @BindView(R.id.tv_sale_store)
    public TextView tvSaleStore;
    /**
     * Stays hidden until showUpgradeHint makes it visible.
     */
    @BindView(R.id.tv_app_upgrade)
    public TextView tv_app_upgrade;

    @BindView(R.id.tv_totalPrice)             //日统计订单合计
    public TextView tv_totalPrice;

    /**
     * Shown while a statistics request is in flight. Success and error both hide it, and so do the
     * early exits for an unmatched store type.
     */
    @BindView(R.id.pb)
    public ProgressBar pb;
    /**
     * Pull-to-refresh wrapper that calls load(). initView also sets its height to two menu rows.
     */
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Holds the period label (today, this week or this month) taken from getDateRange. It is set
     * before the response arrives, so it always names the period being requested.
     */
    @BindView(R.id.tv_statType)
    public TextView tv_statType;

    //未结算---------------------------------------------------------
    @BindView(R.id.tv_orderCountNotpaid)             //订单量
    public TextView tv_orderCountNotpaid;
    /**
     * In the restaurant paths this view gets the unpaid totals; in the non-restaurant path of
     * loadOrderStats it gets the paid totals.
     */
    @BindView(R.id.tv_totalPriceNotpaid)             //订单合计
    public TextView tv_totalPriceNotpaid;

    //已结算------------------------------------------------------------
    @BindView(R.id.tv_saleUnpaid)
    public TextView tv_saleUnpaid;
    @BindView(R.id.tv_orderCountUnpaid)             //订单量
    public TextView tv_orderCountUnpaid;
    /**
     * In the restaurant paths this gets the paid totals; in the non-restaurant paths it gets the
     * not-paid totals.
     */
    @BindView(R.id.tv_totalPriceUnpaid)             //订单合计
    public TextView tv_totalPriceUnpaid;

    @BindView(R.id.tv_expire_renewal)
    public TextView tv_expire_renewal;
    /**
     * Hidden at the start of loadHotProducts and not shown again anywhere in this class.
     */
    @BindView(R.id.rl_found)
    public RelativeLayout rl_found;
    /**
     * Shows the joined hot-product list; it stays hidden when that list is empty.
     */
    @BindView(R.id.tv_sale_hot)
    public TextView tv_sale_hot;

    /**
     * Created in initView and filled by loadMenu, so loadMenu must not run before initView.
     */
    public ItemListAdapter<MenuInfo> menuAdapter;
    /**
     * Host activity cached in initView; it is null before then. Navigation helpers and
     * RxSubscriber constructors receive it.
     */
    public FragmentActivity activity;
    /**
     * Store type name, compared case-insensitively against StoreType names. initView, loadMenu and
     * both statistics loaders refresh it, and openWholesale would throw on it if it were still
     * null.
     */
    public String storeType;
    /**
     * Most recently created switcher dialog. It stays null until showStoreSwitcher gets past its
     * network check.
     */
    public StoreDialog storeDialog;
    /**
     * App preference store, assigned in initView. It is read for login type, area code, username,
     * store name and renewal days.
     */
    public SharePreferenceUtils prefs;
    /**
     * Static accessors such as this one let the anonymous callbacks below reach instance members
     * through the fragment reference. This one returns the adapter as a raw ItemListAdapter.
     */
    public static ItemListAdapter getMenuAdapter(HomeIndexFragment home) {
        return home.menuAdapter;
    }

    public static FragmentActivity getHostActivity(HomeIndexFragment home) {
        return home.activity;
    }

    public static String getStoreType(HomeIndexFragment home) {
        return home.storeType;
    }
    /**
     * Forwards to the private openTables, so code holding only a fragment reference can open the
     * tables screen.
     */
    public static void jumpToTables(HomeIndexFragment home) {
        home.openTables();
    }

    public static void jumpToWholesale(HomeIndexFragment home) {
        home.openWholesale();
    }

    /**
     * The restaurant statistics paths use this; it reads the totalPrice, currencyDecimals and
     * currencyName fields of the entry.
     */
    public static String formatTotalPrice(HomeIndexFragment home, TotalInfo total) {
        return home.formatPrice(total);
    }

    /**
     * The non-restaurant statistics paths use this; it reads the amount, decimals and name fields,
     * not the ones formatPrice reads.
     */
    public static String formatTotal(HomeIndexFragment home, TotalInfo total) {
        return home.formatAmount(total);
    }

    /**
     * Opens the product list with type 2 for a result; request code 1008 tags the result that
     * comes back.
     */
    private void openProducts() {
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        UIHelper.jumpActivityWithBundleForResult(activity, ProductsActivity.class, bundle2, 1008);
    }

    /**
     * Saves the OrderType that matches the store type into AppSettings before opening
     * WholesaleActivity, so the order type is stored before the screen starts. A Restaurant store
     * or an unmatched type opens nothing here.
     */
    private void openWholesale() {
        if (storeType.equalsIgnoreCase(StoreType.Sale.getName())) {
            AppSettings.getInstance().saveOrderType(OrderType.Sale);
            UIHelper.jumpActivity(activity, WholesaleActivity.class);
        } else if (storeType.equalsIgnoreCase(StoreType.Retail.getName())) {
            AppSettings.getInstance().saveOrderType(OrderType.Retail);
            UIHelper.jumpActivity(activity, WholesaleActivity.class);
        } else if (storeType.equalsIgnoreCase(StoreType.Restaurant.getName())) {

        }
    }

    /**
     * Opens the tables screen with an empty bundle.
     */
    private void openTables() {
        Bundle bundle2 = new Bundle();
        UIHelper.jumpActivityWithBundle(activity, TablesActivity.class, bundle2);
    }

    /**
     * Default icon height in dp; computeItemHeight overwrites it.
     */
    public int itemHeightDp = 140;

    /**
     * Icon height in pixels. It is zero until computeItemHeight runs, and every bound menu item
     * takes this height.
     */
    public int itemHeight = 0;

    /**
     * 根据分辨率来调整图标高度
     */
    private void computeItemHeight() {
        // Resets to 140 dp before testing, so a repeated call cannot keep an earlier smaller
        // value. Worked cases: a 720x1280 screen gets 125 dp, a 600x1024 screen gets 80 dp because
        // its height is under 1280, and a 1080x1920 screen keeps 140 dp. Only an exact 720x1280
        // size gets 125.
        int width = DensityUtils.getScreenWidth(activity);
        int height = DensityUtils.getScreenHeight(activity);
        itemHeightDp = 140;
        if (width == 720 && height == 1280)
            itemHeightDp = 125;
        else if (height < 1280)
            itemHeightDp = 80;
        itemHeight = DensityUtils.dip2px(activity, itemHeightDp);
    }

    /**
     * 商户切换
     */
    public void showStoreSwitcher(boolean isLogin) {
        // Passes isLogin through as the dialog's cancelable flag.
        showStoreSwitcher(getActivity() ,isLogin);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_home_index;
    }

    @Override
    public void initView(View view) {
        // Must come first, because computeItemHeight and the adapter callbacks use activity.
        activity = getActivity();

        // 先得到menuView的高度
        computeItemHeight();

        View menuView = swipe;
        // Gives the swipe layout the height of two menu items. This needs computeItemHeight to
        // have run, or the height would be zero.
        menuView.getLayoutParams().height = itemHeight * 2;
        storeType = AppSettings.getInstance().getPosStoreType();

        prefs = SharePrefManager.getInstance().getAppPrefs();
        // Binds each menu entry's icon and name and forces its root view to itemHeight, so every
        // row matches the two-row area sized above.
        menuAdapter = new ItemListAdapter<MenuInfo>(R.layout.erp_item_home_menu) {
            @Override
            public void bindItemView(ItemViewHolder holder, MenuInfo menuInfo, int position) {
                View rootView = holder.getView(R.id.root);
                ((ImageView) holder.getView(R.id.iv)).setImageResource(menuInfo.icon);
                holder.setText(R.id.tv, menuInfo.name);
                rootView.getLayoutParams().height = itemHeight;
            }
        };
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setAnimationEnabled(false);
        menuAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Dispatches on the menu key, ignoring case. HandDashboard opens the boss view.
                // HandSale opens tables for a Restaurant store and otherwise goes through
                // openWholesale. Any other key is passed to HomeMenu.openMenu.
                MenuInfo menuInfo = (MenuInfo) menuAdapter.getItem(position);
                // 跳转老板桌面
                if (menuInfo.key.equalsIgnoreCase("HandDashboard")) {
                    UIHelper.jumpActivity(activity, BossViewActivity.class);
                } else if (menuInfo.key.equalsIgnoreCase("HandSale")) {
                    // 跳转零售或批发
                    if(storeType.equalsIgnoreCase(StoreType.Restaurant.getName())){
                        openTables();
                    } else {
                        openWholesale();
                    }
                } else {
                    new HomeMenu(activity).openMenu(menuInfo.key);
                }
            }
        });

        //Header
        // 加载POS商户
        view.findViewById(R.id.ll_header).setOnClickListener(v->showStoreSwitcher(getActivity()));
        // Pull-to-refresh reloads the store name and restarts the statistics from today.
        swipe.setOnRefreshListener(this::load);
        // Runs after menuAdapter is created, because loadMenu calls replaceItems on it.
        loadMenu();
        // 加载销售信息
        load();

        iv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remaining renewal days default to 0 when not stored. The host is cast to
                // Home2Activity2 to clear localeApplied, so this handler needs that host class.
                int remainDays = SharePrefManager.getInstance().getAppPrefs().getInt("RenewalRemindDays", 0);
                ((Home2Activity2)getActivity()).localeApplied = false;
                new PickerDialogs().showRenewalTip(getActivity(), remainDays);
            }
        });

        TextView tv_user = view.findViewById(R.id.tv_user);
        // Builds the user label. With the CellPhone login type (the default when none is stored),
        // username demo and nickname Desk, it reads "+86 demo-Desk". Another login type gives "
        // demo-Desk" with a leading space. With no nickname the dash part is left out.
        String user = "";
        String loginType = prefs.getString("LoginType", AccountType.CellPhone.toString());
        if(loginType.equalsIgnoreCase(AccountType.CellPhone.toString())) {
            user += "+" + prefs.getString("Area", "86") ;
        }
        user +=" " +prefs.getString("Username", "");
        UserInfo user2= AppSettings.getInstance().getUserProfile();
        if (user2!=null && !StringUtils.isEmpty(user2.nickname))  user += "-"  + user2.nickname;
        tv_user.setText(user);

        // Sets the message icon from the stored renewal days before any tap.
        updateRenewalIcon();
        loadHotProducts();
        // The refresh button goes through the same load() as pull-to-refresh.
        view.findViewById(R.id.btn_refresh).setOnClickListener(v-> load());
    }

    /**
     * Shows the stored store name and asks loadOrderStats for today (step 0). The fallback to week
     * or month happens inside the response handler.
     */
    public void load() {
        String fullName = prefs.getString("PosStoreName", "");
        tvSaleStore.setText(fullName);
        // 加载订单统计
        loadOrderStats(0);
    }

    /**
     * Calls reswitchSelected on the last switcher dialog; it does nothing if no dialog was ever
     * created.
     */
    public void dismissStoreDialog() {
        if (storeDialog != null) {
            storeDialog.reswitchSelected();
        }
    }

    public void loadHotProducts() {
        // Both views are hidden first, so an error, a null data field or an empty list all leave
        // them hidden.
        rl_found.setVisibility(View.GONE);
        tv_sale_hot.setVisibility(View.GONE);
        // Requests the top five hot products. _onError is empty, so a failed request changes
        // nothing on screen.
        mRxManager.add(new StoreApi().getSaleHotPrices(5).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<SaleHotProduct>>>(activity) {
                    @Override
                    public void _onNext(ResData<Data<SaleHotProduct>> res, int what) {
                        if(res.data!=null) {
                            String productNames = "";
                            if (!ListUtils.isEmpty(res.data.list)) {
                                for (SaleHotProduct hot : res.data.list) {
                                    Product p = hot.product;
                                    // Every product adds "number-title、", separator included. For
                                    // example, items A1 Tea and B2 Cake give "A1-Tea、B2-Cake、".
                                    productNames += p.productNumber + "-" + p.title1 + "、";
                                }
                            }
                            boolean isHide=StringUtils.isEmpty(productNames);
                            tv_sale_hot.setText(productNames);
                            tv_sale_hot.setVisibility(isHide ? View.GONE : View.VISIBLE);
                            tv_sale_hot.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                    }
                    @Override
                    public void _onError(ErrData e) {
                    }
                }));
        }
    public void loadMenu() {
        // Rereads the store type so a store switch takes effect. Restaurant stores get the index
        // menus and all other types get the default menus, both built with the sale preferences.
        storeType = AppSettings.getInstance().getPosStoreType();
        List<MenuInfo> menus;
        if(storeType.equalsIgnoreCase(StoreType.Restaurant.getName())){
            menus= new HomeMenu(activity, SharePrefManager.getInstance().getSalePrefs()).getIndexMenus(activity);
        } else {
            menus= new HomeMenu(activity, SharePrefManager.getInstance().getSalePrefs()).getDefaultMenus(activity);
        }
        menuAdapter.replaceItems(menus);
    }

    public void updateRenewalIcon() {
        // Remaining days from 0 to 7 inclusive choose the erp_msg1 image, and anything else
        // chooses erp_msg. So 7 gives erp_msg1, 8 or -1 gives erp_msg, and an unset value counts
        // as 0.
        int remainDays = prefs.getInt("RenewalRemindDays", 0);
        if(remainDays>=0 && remainDays<=7) {
            iv_msg.setImageResource(R.mipmap.erp_msg1);
        } else {
            iv_msg.setImageResource(R.mipmap.erp_msg);
        }
    }
    private String formatPrice(TotalInfo total) {
        // Formats totalPrice with currencyDecimals, inserts thousand separators and appends
        // currencyName directly after the number.
        return NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(total.totalPrice, total.currencyDecimals)) + total.currencyName;
    }
    private String formatAmount(TotalInfo total) {
        // Same steps as formatPrice, but on amount, decimals and name.
        return NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(total.amount, total.decimals)) + total.name;
    }
    /**刷新当前数据
     */
    public void loadOrderStats(int spaceDay){
        // When sumAccessibility is false the block is hidden and the refresh spinner stopped
        // without any request; an unset value counts as allowed.
        boolean canView=SharePrefManager.getInstance().getSalePrefs().getBoolean("sumAccessibility", true);
        if(!canView){
            rl_month.setVisibility(View.GONE);
            swipe.setRefreshing(false);
            return;
        }
        rl_month.setVisibility(View.VISIBLE);
        // Maps the store type to its order type. An unmatched type leaves the string empty, which
        // hides the block and returns before any request.
        String orderTypes = "";
        String cartType = AppSettings.getInstance().getPosStoreType();
        if (cartType.equalsIgnoreCase(StoreType.Sale.getName())) {
            orderTypes = OrderType.Sale.getName();
        } else if (cartType.equalsIgnoreCase(StoreType.Retail.getName())) {
            orderTypes = OrderType.Retail.getName();
        } else if (cartType.equalsIgnoreCase(StoreType.Restaurant.getName())) {
            orderTypes = OrderType.Restaurant.getName();
        }
        if (StringUtils.isEmpty(orderTypes)) {
            swipe.setRefreshing(false);
            pb.setVisibility(View.GONE);
            rl_month.setVisibility(View.GONE);
            return;
        }
        // Adds the Retail and Webshop order types to the list. A Sale store asks for Sale, Retail
        // and Webshop; a Retail store lists Retail twice.
        orderTypes += "," + OrderType.Retail.getName() + "," + OrderType.Webshop.getName();
        // spaceDay picks the window: 0 is today, 1 is this week, 2 is this month.
        SimpleData simpleData = getDateRange(spaceDay);
        String startDateTime = simpleData.startDateTime;
        String endDateTime = simpleData.endDateTime;
        ReqOrder req = new ReqOrder();
        req.params = new HashMap<>();
        req.params.put("types", orderTypes);
        req.params.put("startDateTime", startDateTime);
        req.params.put("endDateTime", endDateTime);
        pb.setVisibility(View.VISIBLE);
        // Reread here because the restaurant check below decides which API and handler run.
        storeType = AppSettings.getInstance().getPosStoreType();
        tv_statType.setText(simpleData.fieldName);
        // 餐饮版不传types
        if (storeType.equalsIgnoreCase(StoreType.Restaurant.getName())) {
            // Restaurant stores send only the time window. They use getOrderStat on the StoreApi
            // from the app.api.store package, not the imported one.
            req.params.remove("types");

            mRxManager.add(new app.api.store.StoreApi().getOrderStat(req).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SaleOrderStat>>(activity) {
                @Override
                public void _onNext(ResData<SaleOrderStat> res, int what) {
                    // The swipe spinner stops on every response, including the fallback steps that
                    // follow.
                    swipe.setRefreshing(false);
                    // Error code 0 means success. Any other code goes through _onError, so both
                    // cases share the same cleanup and toast.
                    if (res.error.code == 0) {
                        SaleOrderStat order = res.data;
                        // Fallback trace: today with 0 orders asks for step 1 (week); week with 0
                        // asks for step 2 (month); month with 0 gives 3, which exceeds 2, so the
                        // zero totals are shown. The progress bar stays visible across these steps
                        // because each call shows it again.
                        int todaySpace = spaceDay + 1;//统计几天，如果未订单统计,则依次加1，最多2天（本周、本月）
                        if(order.total==0 && todaySpace<=2) {
                            loadOrderStats(todaySpace);
                            return;
                        }

                        List<TotalInfo> totalInfos = order.totalPrices;
                        // An empty list skips the update, so the views keep whatever an earlier
                        // load wrote. One line is written per currency entry, joined by newlines.
                        if (!ListUtils.isEmpty(totalInfos)) {
                            String totalPrice = "";
                            for (int i = 0; i < totalInfos.size(); i++) {
                                if (i > 0) {

                                    totalPrice += "\n" + formatTotalPrice(HomeIndexFragment.this, totalInfos.get(i));
                                } else {
                                    totalPrice += formatTotalPrice(HomeIndexFragment.this, totalInfos.get(i));
                                }
                            }
                            tv_totalPrice.setText(totalPrice);
                            tv_orderCount.setText(NumericFormat.formatDouble(order.total));
                        }

                        //未结算
                        List<TotalInfo> totalUnpaidPrices = order.totalUnpaidPrices;
                        if (!ListUtils.isEmpty(totalUnpaidPrices)) {
                            String totalPrices = "";
                            for (int i = 0; i < totalUnpaidPrices.size(); i++) {
                                if (i > 0) {
                                    totalPrices += "\n" + formatTotalPrice(HomeIndexFragment.this, totalUnpaidPrices.get(i));
                                } else {
                                    totalPrices += formatTotalPrice(HomeIndexFragment.this, totalUnpaidPrices.get(i));
                                }
                            }
                            tv_totalPriceNotpaid.setText(totalPrices);
                            tv_orderCountNotpaid.setText(NumericFormat.formatDouble(order.unpaidCount));

                        }
                        //已结算
                        List<TotalInfo> totalPaidPrices = order.totalPaidPrices;
                        // The settled label is set before the list check, so it appears even when
                        // there are no paid totals.
                        tv_saleUnpaid.setText(R.string.sales_settled);
                        if (!ListUtils.isEmpty(totalPaidPrices)) {
                            String totalPrices = "";
                            for (int i = 0; i < totalPaidPrices.size(); i++) {
                                if (i > 0) {
                                    totalPrices += "\n" + formatTotalPrice(HomeIndexFragment.this, totalPaidPrices.get(i));
                                } else {
                                    totalPrices += formatTotalPrice(HomeIndexFragment.this, totalPaidPrices.get(i));
                                }
                            }
                            tv_totalPriceUnpaid.setText(totalPrices);
                            tv_orderCountUnpaid.setText(NumericFormat.formatDouble(order.paidCount));
                        }
                        // The progress bar is hidden only after every section has been written.
                        pb.setVisibility(View.GONE);
                    } else {
                        _onError(res.error);
                    }
                }

                @Override
                public void _onError(ErrData e) {
                    swipe.setRefreshing(false);
                    pb.setVisibility(View.GONE);
                    // Shows the error as a toast on the cached host activity, reached through the
                    // static accessor.
                    ToastUtil.getInstance().showToast(getHostActivity(HomeIndexFragment.this), e);
                }
            }));
        } else {
            // Non-restaurant stores keep the types parameter and use getSaleOrderStats on the
            // imported StoreApi.
            mRxManager.add(new StoreApi().getSaleOrderStats(req).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SaleOrderStat>>(activity) {
                @Override
                public void _onNext(ResData<SaleOrderStat> res, int what) {
                    swipe.setRefreshing(false);
                    // A null response or null error ends the callback after the swipe spinner
                    // stops, with no further UI change.
                    if (res != null && res.error != null) {
                        if (res.error.code == 0) {
                            SaleOrderStat order = res.data;
                            // Same today, week, month fallback as the restaurant path, also capped
                            // at step 2.
                            int todaySpace = spaceDay + 1;//统计几天，如果未订单统计,则依次加1，最多2天（本周、本月）
                            if(order.total==0 && todaySpace<=2) {
                                loadOrderStats(todaySpace);
                                return;
                            }
                            String totalPrice = "";
                            // When sales exist, each sale currency becomes one line after its
                            // return subtraction. Returns in a currency with no sale entry are not
                            // shown in this case.
                            if (!ListUtils.isEmpty(order.totalSalePrices)) {
                                List<TotalInfo> totalInfos = order.totalSalePrices;
                                List<TotalInfo> returnInfos = order.totalReturnPrices;
                                for (int i = 0; i < totalInfos.size(); i++) {
                                    TotalInfo total = totalInfos.get(i);
                                    if (!ListUtils.isEmpty(returnInfos)) {
                                        // 只扣减第一条退货合计
                                        Iterator<TotalInfo> iterator = returnInfos.iterator();
                                        // This subtracts the first return total in the sale
                                        // total's currency, in place on the response objects.
                                        // Example: sales 100 EUR and 50 USD with returns 20 USD
                                        // render as 100 EUR and 30 USD.
                                        while (iterator.hasNext()) {
                                            TotalInfo returnInfo = iterator.next();
                                            // Returns are matched to a sale entry by currencyId.
                                            if (returnInfo.currencyId == total.currencyId) {
                                                total.amount -= returnInfo.amount;
                                                break;
                                            }
                                        }
                                    }
                                    if (i > 0) {
                                        totalPrice += "\n" + formatTotal(HomeIndexFragment.this, total);
                                    } else {
                                        totalPrice += formatTotal(HomeIndexFragment.this, total);
                                    }
                                }
                            } else if (!ListUtils.isEmpty(order.totalReturnPrices)) {
                                List<TotalInfo> returnInfos = order.totalReturnPrices;
                                for (int i = 0; i < returnInfos.size(); i++) {
                                    TotalInfo total = returnInfos.get(i);
                                    if (i > 0) {
                                        totalPrice += "\n-" + formatTotal(HomeIndexFragment.this, total);
                                    } else {
                                        totalPrice += "-" + formatTotal(HomeIndexFragment.this, total);
                                    }
                                }
                            }
                            // With neither sales nor returns, totalPrice stays empty and the total
                            // view is cleared. The order count is written in every case.
                            tv_totalPrice.setText(totalPrice);
                            tv_orderCount.setText(NumericFormat.formatDouble(order.total));

                            //已结算
                            if (!ListUtils.isEmpty(order.totalPaidPrices)) {
                                // Paid totals and paidCount go to the views with Notpaid in their
                                // names.
                                List<TotalInfo> totalPaidPrices = order.totalPaidPrices;
                                String prices = "";
                                for (int i = 0; i < totalPaidPrices.size(); i++) {
                                    TotalInfo total = totalPaidPrices.get(i);
                                    if (i > 0) {
                                        prices += "\n" + formatTotal(HomeIndexFragment.this, total);
                                    } else {
                                        prices += formatTotal(HomeIndexFragment.this, total);
                                    }
                                }
                                tv_totalPriceNotpaid.setText(prices);
                                tv_orderCountNotpaid.setText(NumericFormat.formatDouble(order.paidCount));
                            }

                            //未结算
                            if (!ListUtils.isEmpty(order.totalNotpaidPrices)) {
                                // Not-paid totals and notpaidCount go to the views with Unpaid in
                                // their names.
                                List<TotalInfo> totalNotpaidPrices = order.totalNotpaidPrices;
                                String prices = "";
                                for (int i = 0; i < totalNotpaidPrices.size(); i++) {
                                    TotalInfo total = totalNotpaidPrices.get(i);
                                    if (i > 0) {
                                        prices += "\n" + formatTotal(HomeIndexFragment.this, total);
                                    } else {
                                        prices += formatTotal(HomeIndexFragment.this, total);
                                    }
                                }
                                tv_totalPriceUnpaid.setText(prices);
                                tv_orderCountUnpaid.setText(NumericFormat.formatDouble(order.notpaidCount));
                            }

                            // Clears any summary an earlier loadSaleStats call left in this view.
                            tvMonthStat.setText("");
                            pb.setVisibility(View.GONE);
                        } else {
                            _onError(res.error);
                        }
                    }
                }

                @Override
                public void _onError(ErrData e) {
                    swipe.setRefreshing(false);
                    pb.setVisibility(View.GONE);
                    ToastUtil.getInstance().showToast(getHostActivity(HomeIndexFragment.this), e);
                }
            }));
        }
    }

    /**刷新当前数据
     */
    public void loadSaleStats(int spaceDay){
        // 获取统计数据
        boolean canView=SharePrefManager.getInstance().getSalePrefs().getBoolean("sumAccessibility", true);
        // Same gate, store-type mapping, request building and fallback as loadOrderStats, but
        // lists are joined with "、" instead of newlines. The non-restaurant path shows one
        // base-currency total plus a summary line.
        if(!canView){
            rl_month.setVisibility(View.GONE);
            swipe.setRefreshing(false);
            return;
        }
        rl_month.setVisibility(View.VISIBLE);
        String orderTypes = "";
        String cartType = AppSettings.getInstance().getPosStoreType();
        if (cartType.equalsIgnoreCase(StoreType.Sale.getName())) {
            orderTypes = OrderType.Sale.getName();
        } else if (cartType.equalsIgnoreCase(StoreType.Retail.getName())) {
            orderTypes = OrderType.Retail.getName();
        } else if (cartType.equalsIgnoreCase(StoreType.Restaurant.getName())) {
            orderTypes = OrderType.Restaurant.getName();
        }
        if (StringUtils.isEmpty(orderTypes)) {
            swipe.setRefreshing(false);
            pb.setVisibility(View.GONE);
            rl_month.setVisibility(View.GONE);
            return;
        }
        orderTypes += "," + OrderType.Retail.getName() + "," + OrderType.Webshop.getName();
        // 0, 1 and 2 select today, this week and this month, exactly as in loadOrderStats.
        SimpleData simpleData = getDateRange(spaceDay);
        String startDateTime = simpleData.startDateTime;
        String endDateTime = simpleData.endDateTime;
        ReqOrder req = new ReqOrder();
        req.params = new HashMap<>();
        req.params.put("types", orderTypes);
        req.params.put("startDateTime", startDateTime);
        req.params.put("endDateTime", endDateTime);
        pb.setVisibility(View.VISIBLE);
        storeType = AppSettings.getInstance().getPosStoreType();
        tv_statType.setText(simpleData.fieldName);
        // 餐饮版不传types
        if (storeType.equalsIgnoreCase(StoreType.Restaurant.getName())) {
            // Restaurant stores drop the types parameter here too and use the other StoreApi's
            // getOrderStat.
            req.params.remove("types");

            mRxManager.add(new app.api.store.StoreApi().getOrderStat(req).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SaleOrderStat>>(activity) {
                @Override
                public void _onNext(ResData<SaleOrderStat> res, int what) {
                    swipe.setRefreshing(false);
                    if (res.error.code == 0) {
                        SaleOrderStat order = res.data;
                        int todaySpace = spaceDay + 1;//统计几天，如果未订单统计,则依次加1，最多2天（本周、本月）
                        // Fallback steps call loadSaleStats again, not loadOrderStats, so the
                        // whole sequence stays in this variant.
                        if(order.total==0 && todaySpace<=2) {
                            loadSaleStats(todaySpace);
                            return;
                        }

                        List<TotalInfo> totalInfos = order.totalPrices;
                        if (!ListUtils.isEmpty(totalInfos)) {
                            String totalPrice = "";
                            for (int i = 0; i < totalInfos.size(); i++) {
                                if (i > 0) {

                                    // Multiple currencies are joined on one line with the "、"
                                    // separator.
                                    totalPrice += "、" + formatTotalPrice(HomeIndexFragment.this, totalInfos.get(i));
                                } else {
                                    totalPrice += formatTotalPrice(HomeIndexFragment.this, totalInfos.get(i));
                                }
                            }
                            tv_totalPrice.setText(totalPrice);
                            tv_orderCount.setText(NumericFormat.formatDouble(order.total));
                        }

                        //未结算
                        List<TotalInfo> totalUnpaidPrices = order.totalUnpaidPrices;
                        if (!ListUtils.isEmpty(totalUnpaidPrices)) {
                            String totalPrices = "";
                            for (int i = 0; i < totalUnpaidPrices.size(); i++) {
                                if (i > 0) {
                                    totalPrices += "、" + formatTotalPrice(HomeIndexFragment.this, totalUnpaidPrices.get(i));
                                } else {
                                    totalPrices += formatTotalPrice(HomeIndexFragment.this, totalUnpaidPrices.get(i));
                                }
                            }
                            tv_totalPriceNotpaid.setText(totalPrices);
                            tv_orderCountNotpaid.setText(NumericFormat.formatDouble(order.unpaidCount));

                        }
                        //已结算
                        List<TotalInfo> totalPaidPrices = order.totalPaidPrices;
                        tv_saleUnpaid.setText(R.string.sales_settled);
                        if (!ListUtils.isEmpty(totalPaidPrices)) {
                            String totalPrices = "";
                            for (int i = 0; i < totalPaidPrices.size(); i++) {
                                if (i > 0) {
                                    totalPrices += "、" + formatTotalPrice(HomeIndexFragment.this, totalPaidPrices.get(i));
                                } else {
                                    totalPrices += formatTotalPrice(HomeIndexFragment.this, totalPaidPrices.get(i));
                                }
                            }
                            tv_totalPriceUnpaid.setText(totalPrices);
                            tv_orderCountUnpaid.setText(NumericFormat.formatDouble(order.paidCount));
                        }
                        pb.setVisibility(View.GONE);
                    } else {
                        _onError(res.error);
                    }
                }

                @Override
                public void _onError(ErrData e) {
                    swipe.setRefreshing(false);
                    pb.setVisibility(View.GONE);
                    ToastUtil.getInstance().showToast(getHostActivity(HomeIndexFragment.this), e);
                }
            }));
        } else {
            // Unlike the matching loadOrderStats path, this handler does not check res or
            // res.error for null before reading the code.
            mRxManager.add(new StoreApi().getSaleOrderStats(req).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SaleOrderStat>>(activity) {
                @Override
                public void _onNext(ResData<SaleOrderStat> res, int what) {
                    swipe.setRefreshing(false);
                    if (res.error.code == 0) {
                        SaleOrderStat order = res.data;
                        int todaySpace = spaceDay + 1;//统计几天，如果未订单统计,则依次加1，最多2天（本周、本月）
                        if(order.total==0 && todaySpace<=2) {
                            loadSaleStats(todaySpace);
                            return;
                        }
                        // Total sales after tax are shown only in the base currency from
                        // AppSettings, using its decimals and name.
                        CurrencyInfo currency = AppSettings.getInstance().getBaseCurrency();
                        String price = NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(order.totalSalePriceAfterTax, currency.decimals)) + currency.name;
                        // Summary text is the period label, a space, then the stat_order_count2
                        // string filled with the sale count and the formatted price. It is written
                        // to tvMonthStat below.
                        String totalPrice = simpleData.fieldName + " " + getString(R.string.stat_order_count2, NumericFormat.formatDouble(order.totalSaleCount), price);
                        tv_totalPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(order.totalSalePriceAfterTax, currency.decimals)) + currency.name);
                        tv_orderCount.setText(NumericFormat.formatDouble(order.totalSaleCount));

                        //未结算
                        String priceNotpaid = "";
                        // Not-paid sale totals, one entry per currency, joined with "、".
                        if (!ListUtils.isEmpty(order.totalSaleNotpaidPrices)) {
                            for (int i = 0; i < order.totalSaleNotpaidPrices.size(); i++) {
                                TotalInfo _totalInfo = order.totalSaleNotpaidPrices.get(i);
                                if (i > 0) {
                                    priceNotpaid += "、" + formatTotal(HomeIndexFragment.this, _totalInfo);
                                } else {
                                    priceNotpaid += formatTotal(HomeIndexFragment.this, _totalInfo);
                                }
                            }
                            tv_totalPriceNotpaid.setText(priceNotpaid);
                            tv_orderCountNotpaid.setText(NumericFormat.formatDouble(order.notpaidSaleCount));
                        }
                        //已结算
                        String priceUnpaid = "";
                        // Fills the settled views from totalSaleUnpaidPrices, joined the same way.
                        if (!ListUtils.isEmpty(order.totalSaleUnpaidPrices)) {
                            for (int i = 0; i < order.totalSaleUnpaidPrices.size(); i++) {
                                TotalInfo _totalInfo = order.totalSaleUnpaidPrices.get(i);
                                if (i > 0) {
                                    priceUnpaid += "、" + formatTotal(HomeIndexFragment.this, _totalInfo);
                                } else {
                                    priceUnpaid += formatTotal(HomeIndexFragment.this, _totalInfo);
                                }
                            }
                            tv_totalPriceUnpaid.setText(priceUnpaid);
                            tv_orderCountUnpaid.setText(NumericFormat.formatDouble(order.notpaidSaleCount));
                        }
                        // Written last so the summary appears together with the section totals.
                        tvMonthStat.setText(totalPrice);
                        pb.setVisibility(View.GONE);
                    } else {
                        _onError(res.error);
                    }
                }

                @Override
                public void _onError(ErrData e) {
                    swipe.setRefreshing(false);
                    pb.setVisibility(View.GONE);
                    ToastUtil.getInstance().showToast(getHostActivity(HomeIndexFragment.this), e);
                }
            }));
        }
    }

    /**
     * 根据类型显示相应的日期区间
     */
    public SimpleData getDateRange(int statType) {
        // Any value other than 0, 1 or 2 returns an empty label and empty start and end strings;
        // the loaders only pass 0 to 2.
        SimpleData simpleData = new SimpleData();
        String fieldName = "";
        String startDateTime = "";
        String endDateTime = "";
        if (statType == 0) { // 今日
            fieldName = getString(R.string.today);
            // Today covers the current date from 00:00:00 to 23:59:59, as "yyyy-MM-dd HH:mm:ss"
            // strings.
            startDateTime = DateUtil.getCurDateStr("yyyy-MM-dd") + " 00:00:00";
            endDateTime = DateUtil.getCurDateStr("yyyy-MM-dd") + " 23:59:59";
        } else if (statType == 1) { // 本周
            fieldName = getString(R.string.this_week);
            Date date = new Date();
            //获得本周第一天和最后一天
            Date firstDayWeek = DateUtil.getFirstDayOfWeek(date);
            // The week starts and ends on the days DateUtil returns for the current date, padded
            // to the start and end of day.
            startDateTime = DateUtil.date2Str(firstDayWeek, "yyyy-MM-dd") + " 00:00:00";
            Date endDateWeek = DateUtil.getLastDayOfWeek(date);
            endDateTime = DateUtil.date2Str(endDateWeek, "yyyy-MM-dd") + " 23:59:59";
            // Prints the computed week bounds to standard output.
            System.out.println("本周第一天是:" + startDateTime);
            System.out.println("本周最后一天是:" + endDateTime);
        } else if (statType == 2) { // 本月
            fieldName = getString(R.string.this_month);
            // The month key is "yyyy-MM". The start is day 01 at midnight, and the end is whatever
            // getLastDayOfMonth returns for that key, followed by 23:59:59.
            String month = DateUtil.getCurDateStr("yyyy-MM");
            //获得指定月第一天和最后一天
            startDateTime = month + "-01 00:00:00";
            endDateTime = DateUtil.getLastDayOfMonth(month) + " 23:59:59";
        }
        simpleData.fieldName = fieldName;
        simpleData.startDateTime = startDateTime;
        simpleData.endDateTime = endDateTime;
        return simpleData;
    }

    /**商户切换*/
    public void showStoreSwitcher(Activity hostActivity) {
        // Header taps come here, so their dialog can be closed by back or by an outside touch.
        showStoreSwitcher(hostActivity,true);
    }

    /**商户切换
     * @param hostActivity
     * @param cancelable 是否可取消
     */
    public void showStoreSwitcher(Activity hostActivity,boolean cancelable) {
        // Without a network connection only a toast is shown. No dialog is created and storeDialog
        // keeps its earlier value.
        if (!NetUtil.isNetworkAvailable(hostActivity)) {
            ToastUtil.getInstance().showToast(hostActivity, hostActivity.getString(R.string.no_network));
            return;
        }
        // The dialog is shown before its cancel flags are set. When cancelable is false, neither
        // back nor an outside touch closes it.
        storeDialog = new StoreDialog(hostActivity);
        storeDialog.show();
        storeDialog.setCanceledOnTouchOutside(cancelable);
        storeDialog.setCancelable(cancelable);
        // Picking a store sends the action.SWITCH_STORE broadcast, then load() refreshes the store
        // name and restarts the statistics from today.
        storeDialog.setListener(store->{
            hostActivity.sendBroadcast(new Intent("action.SWITCH_STORE"));
            load();
        });
        // Closing the dialog opens the login screen and then calls terminate on the host cast to
        // Home2Activity2, so this listener needs that host class.
        storeDialog.setCloseListener(()-> {
            // 退回到登录界面
            UIHelper.jumpActivity(hostActivity, LoginActivity2.class);
            ((Home2Activity2)hostActivity).terminate(null);
        });
    }
/**POS收银机升级通知*/
    public void showUpgradeHint(String hint) {
        // Shows the hint text and makes the banner visible.
        tv_app_upgrade.setText(hint);;
        tv_app_upgrade.setVisibility(View.VISIBLE);
        tv_app_upgrade.setOnClickListener(v->{
            // A tap installs the APK from the download path for pos2.0_auto.apk. If that file does
            // not exist, the tap does nothing.
            String path = AppController.getInstance().getDownloadPath("pos2.0_auto.apk");
            boolean apkExist = new File(path).exists();
            if (apkExist) {
                AppController.getInstance().installApk(activity, path);
            }
        });
    }
}
