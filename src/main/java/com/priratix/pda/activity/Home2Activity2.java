/*
 * Runs the main four-tab home screen, keeping a bottom navigation bar and a ViewPager in step, and
 * starts the background work the screen needs. initView resets the theme, then either logs in
 * silently or checks offline orders and the session. afterInitView loads the menu states, and that
 * load is what builds the tabs; it also sets up printers, loads the store, registers a broadcast
 * receiver, checks crash logs and product updates, and sets up push. The receiver,
 * onActivityResult, onSessionInvalid and applyNightMode all reach the fragments list by fixed
 * index 0 to 3, so they rely on setupTabs having run first.
 */
package com.priratix.pda.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.product.api.PosApi;
import store.api.StoreApi;
import app.orderupload.CustomerSyncController;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.barcode.NotificationHelper;
import lib.app.notify.NotificationGuide;
import appconfig.AppConfig;
import app.pay.ui.FragmentListPagerAdapter;
import app.pos.settings.HomePresenter;
import app.context.SharePrefManager;
import app.enums.ThemeMode;
import app.ui.dialog.ConfirmDialog;
import skin.support.SkinCompatManager;

import cn.jiguang.demo.JPushHelper;
import cn.jiguang.demo.model.NotificationExtras;
import cn.jpush.android.api.JPushInterface;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SPUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.crash.CrashFile;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.bean.RocketChatLogin;
import com.priratix.base.activity.BaseFullActivity;
import com.priratix.db.greendao.helper.OrderMoreHelper;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.activity.boss.BossViewActivity;
import com.priratix.pda.activity.home.HomeIndexFragment;
import com.priratix.pda.activity.home.HomeMeFragment;
import com.priratix.pda.activity.home.HomeOrderFragment;
import com.priratix.pda.activity.home.HomeStockFragment;
import com.priratix.pda.activity.wholesale.SaleOrdersActivity;
import com.priratix.rocket.RocketChatService;
import com.tencent.mmkv.MMKV;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Implements HomePresenter.HomeView so the presenter can call back into this screen through
 * onStoreUpdated and onSessionInvalid.
 */
public class Home2Activity2 extends BaseFullActivity<HomePresenter> implements HomePresenter.HomeView {

    @BindView(R.id.main_bottom)
    public BottomNavigationView mainBottom;
    @BindView(R.id.main_viewpager)
    public ViewPager mainViewpager;
    @BindView(R.id.iv_image)
    public ImageView iv_image;
    @BindView(R.id.iv_image1)
    public ImageView iv_image1;

    /**
     * Ordered home, stock, order, me; setupTabs gives menu item i the icon at index i, so this
     * order must match the titles and the fragments.
     */
    public int[] tabIcons;
    /**
     * Index 0 is HomeIndexFragment, 1 HomeStockFragment, 2 HomeOrderFragment, 3 HomeMeFragment;
     * every cast elsewhere depends on this order. It stays null until setupTabs runs.
     */
    public List<BaseFragment> fragments;
    /**
     * Total count of products changed since the last sync; checkSyncUpdates resets it to 0 on each
     * call and shows a dialog only when it is above zero.
     */
    public int updateCount;
    /**
     * Non-null only while the chat service is bound; unbindRocketService uses it as the bound flag
     * and clears it.
     */
    public ServiceConnection rocketConnection;
    public Intent rocketIntent;
    public RocketChatService.RocketBinder rocketBinder;
    /**
     * Null until loadMenuStates delivers a map; isMenuEnabled treats null, or a key missing from
     * the map, as enabled.
     */
    public Map<String, Boolean> menuStates;
    /**
     * Set from the stored app theme by updateNightMode; read when the stock and order fragments
     * are created and on each resume.
     */
    public boolean nightMode;


    public Home2Activity2() {
        tabIcons = new int[]{  R.drawable.erp_tab_index, R.drawable.erp_tab_stock, R.drawable.erp_tab_order,
                R.drawable.erp_tab_me};
    }

    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.tab_home));
        titles.add(getString(R.string.tab_stock));
        titles.add(getString(R.string.tab_order));
        titles.add(getString(R.string.tab_me));

        Menu menu = mainBottom.getMenu();
        // The item id and order both equal the index i, so the listener below can pass the item id
        // straight through as the page index; tapping the third title (id 2) shows page 2,
        // HomeOrderFragment.
        for (int i = 0; i < titles.size(); i++) {
            menu.add(Menu.FIRST, i, i, titles.get(i));
            menu.findItem(i).setIcon(tabIcons[i]);
        }
        mainBottom.setOnNavigationItemSelectedListener(item -> {
            // false switches to the page without the smooth-scroll animation.
            mainViewpager.setCurrentItem(item.getItemId(), false);
            return true;
        });

        fragments = new ArrayList<>();
         // Its listener reads fragments only when it fires, so forwarding the upgrade text to
         // index 0 works as long as the list has been filled by then.
         HomeMeFragment meFragment = new HomeMeFragment();
         meFragment.setUpdateListener(new HomeMeFragment.UpdateListener() {
             @Override
             public void onUpdateText(String upgrade) {
                  ((HomeIndexFragment)fragments.get(0)).showUpgradeHint(upgrade);
             }
         });
        fragments.add(new HomeIndexFragment());
        // The flag is passed in only at creation; later theme changes reach these fragments
        // through applyNightMode.
        fragments.add(new HomeStockFragment().withNightMode(nightMode));
        fragments.add(new HomeOrderFragment().withNightMode(nightMode));
        fragments.add(meFragment);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        mainViewpager.setAdapter(adapter);
        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the bar's selection in step when the user swipes instead of tapping.
                mainBottom.setSelectedItemId(i);
                // Swaps the header image for the newly shown tab.
                updateTabBackground(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With four pages and a limit of 4, every page other than the current one falls inside the
        // limit, so no page is torn down as the user moves between tabs.
        mainViewpager.setOffscreenPageLimit(4);
    }

    /**
     * The map step builds the state map on the normal schedulers while a loading indicator shows.
     * Success stores the map and builds the tabs; failure offers a confirm dialog whose confirm
     * button runs this method again as a new subscription.
     */
    private void loadMenuStates() {
        mRxManager.add(Observable.just("menu")
                .map(new Func1<String, Map<String, Boolean>>() {
                    @Override
                    public Map<String, Boolean> call(String s) {
                        // An empty map makes isMenuEnabled return true for every key.
                        return new HashMap<>();
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Map<String, Boolean>>(mActivity, getString(R.string.loading)) {
                    @Override
                    public void _onError(ErrData errData) {
                        ConfirmDialog.show(mActivity, "",
                                getString(R.string.by_web_string_click_load),

                                new ConfirmDialog.ConfirmListener() {

                                    @Override
                                    public void onConfirm() {
                                        loadMenuStates();
                                    }
                                });
                    }

                    @Override
                    public void _onNext(Map<String, Boolean> stringBooleanMap, int tag) {
                        menuStates = stringBooleanMap;
                        // This is the only place the tabs and fragments get built, so fragments
                        // stays null until this callback runs.
                        setupTabs();
                    }
                }));
    }

    /**
     * Removes the stored login keys, clears the StoreApi and PosApi singletons and the remaining
     * shared prefs, opens the login screen and ends this activity through terminate(null).
     */
    private void logout() {
        SharePrefManager.getInstance().getAppPrefs()
                .remove("Remember")
                .remove("IsLogin")
                .remove("Phone")
                .remove("Email")
                .remove("Password")
                .commit();
        StoreApi.clearInstance();
        PosApi.clearInstance();
        SharePrefManager.getInstance().clear();
        UIHelper.jumpActivity(mActivity, LoginActivity2.class);
        terminate(null);
    }

    /**
     * Reads the chat server, token and room id that registerRocketChat stored; any missing key
     * becomes an empty string in the intent extras.
     */
    private void buildRocketIntent() {
        SharePreferenceUtils spm = SharePrefManager.getInstance().getSalePrefs();
        String serverUrl = spm.getString("RocketChatServer", "");
        String userToken = spm.getString("RocketChatToken", "");
        String roomId = spm.getString("RocketChatRoomId", "");
        rocketIntent = new Intent(mActivity, RocketChatService.class);
        rocketIntent.putExtra("server", serverUrl);
        rocketIntent.putExtra("token", userToken);
        rocketIntent.putExtra("roomId", roomId);
    }

    /**
     * When logged in, requests a chat login for the current store, stores the result and rebinds
     * the chat service with it. When logged out, it only unbinds. Any exception thrown while
     * setting up the request is swallowed.
     */
    private void registerRocketChat() {
        try {
            if (AppSettings.getInstance().isLoggedIn()) {
                long storeId = AppSettings.getInstance().getMyStore().storeId;
                mRxManager.add(new app.store.api.StoreApi().loginRocketChat(storeId)
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<RocketChatLogin>>(mActivity) {
                            @Override
                            public void _onError(ErrData errData) {
                            }

                            @Override
                            public void _onNext(ResData<RocketChatLogin> data, int tag) {
                                // An error code of 0 means success; any other code is passed to
                                // _onError, which ignores it.
                                if (data.error.code == 0) {
                                    RocketChatLogin login = data.data;
                                    SharePrefManager
                                            .getInstance()
                                            .getSalePrefs()
                                            .put("RocketChatJson", Json2Bean.toJsonFromBean(login))
                                            .put("RocketChatServer", login.server)
                                            .put("RocketChatToken", login.authToken)
                                            .put("RocketChatRoomId", login.channelId)
                                            .commit();
                                    // The intent must be rebuilt from the prefs just written
                                    // before binding. Unbinding first releases the old connection
                                    // before bindRocketService overwrites rocketConnection, which
                                    // would otherwise lose the handle to the earlier binding.
                                    buildRocketIntent();
                                    unbindRocketService();
                                    bindRocketService();
                                } else {
                                    _onError(data.error);
                                }
                            }
                        }));
            } else {
                unbindRocketService();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_home;
    }

    @Override
    public int getTitleId() {
        return R.string.settings;
    }

    @Override
    public boolean isBlackFontStatusBar() {
        return true;
    }

    /**
     * False on a new instance, so the first getResources call always applies the locale and font
     * scale.
     */
    public boolean localeApplied;

    /**
     * Forces the app's own font scale and locale onto the resources. It re-applies them on the
     * first call, and again whenever the configuration's fontScale drifts from the cached value.
     * If getFontScale() gave 1.0 and the configuration later reports 1.3, the values differ and
     * both settings are written again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = resources.getConfiguration();
        if (!localeApplied || config.fontScale != fontScale) {
            localeApplied = true;
            fontScale = getFontScale();
            locale = Constants.getLocale(this);
            config.fontScale = fontScale;
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Cached values that getResources last applied; fontScale is what the configuration is
     * compared against.
     */
    public Locale locale;
    public float fontScale;

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Each start resets the stored theme to Default and restores the default skin.
        SharePrefManager.getInstance().getAppPrefs().put("AppTheme", ThemeMode.Default.getName()).commit();
        SkinCompatManager.getInstance().restoreDefaultTheme();
        boolean autoLogin = false;
        if (intent != null) {
            // The "silent" extra selects auto-login, which passes the current network
            // availability; without it, the presenter only checks offline orders.
            autoLogin = intent.getBooleanExtra("silent", false);
            if (autoLogin) {
                mPresenter.login(mActivity, NetUtil.isNetworkAvailable(mActivity), true);
            } else {
                mPresenter.checkOfflineOrders(mActivity);
            }
        }
        // Computes nightMode before the asynchronous menu load creates the fragments that read it.
        updateNightMode();
        // The developer tag shows only in verbose builds.
        if (AppConfig.verbose) {
            findViewById(R.id.tv_dev_tag).setVisibility(View.VISIBLE);
        }

        // Session validation runs only without auto-login; a null intent leaves autoLogin false,
        // so validation still runs.
        if (!autoLogin) {
            mPresenter.validateSession(mActivity);
        }
    }

    @Override
    public void afterInitView() {
        // Starts the asynchronous menu load; the tabs appear only when it succeeds.
        loadMenuStates();
        AppController.getInstance().initPrinters(mActivity.getApplicationContext());
        mPresenter.loadStore(mActivity);
        IntentFilter actionFilter = new IntentFilter("action.SWITCH_STORE");
        actionFilter.addAction("action.DOWN_APK_COMPLETE");
        actionFilter.addAction("action.UPLOAD_CRASH");
        actionFilter.addAction("action.SWITCH_LANGUAGE");
        actionFilter.addAction("act.action.logout");
        actionFilter.addAction("action.ENABLE_NOTIFICATION");
        actionFilter.addAction("com.brivofen.notify.message");
        // Not exported, so only broadcasts from inside this app reach the receiver; onDestroy
        // unregisters it.
        registerReceiver(actionReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);

        checkCrashFlagOf(mActivity);
        checkSyncUpdates();

        initPush();
    }

    @Override
    public void onStoreUpdated() {

    }

    /**
     * Dispatches each action by its string. The store-switch, download and result paths cast
     * entries of fragments by index, so they assume setupTabs has already built the list.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action.ENABLE_NOTIFICATION":
                    initPush();
                    break;
                // A store switch reloads every tab, validates the session again, and
                // re-initialises push so the alias follows the current user.
                case "action.SWITCH_STORE":
                    ((HomeIndexFragment)fragments.get(0)).load();
                    ((HomeIndexFragment)fragments.get(0)).updateRenewalIcon();
                    ((HomeIndexFragment)fragments.get(0)).loadMenu();
                    ((HomeStockFragment)fragments.get(1)).refreshData();
                    ((HomeOrderFragment)fragments.get(2)).load();
                    ((HomeMeFragment)fragments.get(3)).refreshInfo();
                    mPresenter.validateSession(mActivity);
                    initPush();
                    break;
                case "action.DOWN_APK_COMPLETE":
                    ((HomeMeFragment)fragments.get(3)).checkUpgrade(true);
                    break;
                case "action.UPLOAD_CRASH":
                    checkCrashFlagOf(mActivity);
                    break;
                // Recreating gives a new instance whose localeApplied is false, so getResources
                // applies the newly chosen locale.
                case "action.SWITCH_LANGUAGE": {
                    mActivity.recreate();
                }
                break;
                case "act.action.logout":
                    logout();
                    break;
                case "com.brivofen.notify.message":
                    handleNotificationExtras(intent.getExtras());
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters only if the receiver is still set, then clears the field so a repeat call
        // does not unregister it twice.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        actionReceiver = null;
        // Releases any chat service binding before the activity goes away.
        unbindRocketService();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to AppUtils.againstClick and consumed by returning true; every
        // other key gets the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            AppUtils.againstClick(mActivity);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Runs only when a last product sync time is stored. The inner request asks for page 1 with a
     * limit of 1, filtered by that time, because only the returned total matters. If it reports a
     * total of 12, updateCount becomes 12 and the dialog message carries 12 inside a colored span.
     */
    private void checkSyncUpdates() {
        String syncTime = SharePrefManager.getInstance().getSalePrefs().getString("sync_time_product", "");
        updateCount = 0;
        if (!StringUtils.isEmpty(syncTime)) {
            mRxManager.add(Observable.just("check").map(new Func1<String, Object>() {
                @Override
                public Object call(String s) {
                    ReqProduct reqProduct = new ReqProduct();
                    reqProduct.page = 1;
                    reqProduct.limit = 1;
                    reqProduct.updateTime = syncTime;
                    PosApi.getInstance().listProducts(reqProduct)
                            .subscribe(new RxSubscriber<ResData<Data<Product>>>(mActivity) {
                                @Override
                                public void _onError(ErrData errData) {

                                }

                                @Override
                                public void _onNext(ResData<Data<Product>> data, int tag) {
                                    // Only a success code updates the count; errors leave it at 0,
                                    // so no dialog is shown.
                                    if (data.error.code == 0) {
                                        updateCount = data.data.total;
                                    }
                                }
                            });
                    return null;
                }
            })
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<Object>(mActivity) {
                        @Override
                        public void _onError(ErrData errData) {

                        }

                        @Override
                        public void _onNext(Object o, int tag) {
                            // No dialog appears when nothing has changed since the last sync.
                            if (updateCount > 0) {
                                CustomerSyncController dialog = new CustomerSyncController(mActivity, mRxManager, null);
                                dialog.setMessage(getString(R.string.find_update_records,
                                        "<span style='color:#F63F49'>" + updateCount + "</span>"));
                                dialog.setMode(0, true, false);
                                // Buttons and views are set up after the message and mode and
                                // before show.
                                dialog.initButtons();
                                dialog.initViews();
                                dialog.show();
                            }
                        }
                    }));
        }
    }

    /**
     * Re-reads the theme on every resume so the bar color follows theme changes made on other
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateNightMode();
        applyBottomBarTheme(nightMode);
    }

    private void updateNightMode() {
        if (AppSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
            nightMode = true;
        } else {
            nightMode = false;
        }
    }

    /**
     * Clears uploaded orders on a new-thread scheduler. Any exception is logged and swallowed
     * inside the map step, so the subscriber always receives null.
     */
    private void clearUploadedOrders() {
        mRxManager.add(Observable.just("handle").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                try {
                    OrderMoreHelper moreHelper = new OrderMoreHelper();
                    moreHelper.clearUploadedOrders();
                } catch (Exception ex) {
                    Logger.e("QS_YX", "handle error:\r\n" + ex.getMessage());
                }
                return null;
            }
        }).compose(RxSchedulers.newThreadSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity) {
                    @Override
                    public void _onError(ErrData errData) {

                    }

                    @Override
                    public void _onNext(Object o, int tag) {

                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1300 with RESULT_OK closes the store dialogs on the index and me tabs; other
        // results are ignored.
        if (requestCode == 1300) {
            if (Activity.RESULT_OK == resultCode) {
                ((HomeIndexFragment)fragments.get(0)).dismissStoreDialog();
                ((HomeMeFragment)fragments.get(3)).dismissStoreDialog();
            }
        }
    }

    /**
     * If notifications are allowed, JPush is initialised with the privacy flag; otherwise the
     * notification guide appears, at most once as NotificationGuide.isShown decides. Then a
     * logged-in user gets push resumed and the "PushOnline" flag set true, while a logged-out user
     * gets push stopped and the flag set false.
     */
    private void initPush() {
        if (NotificationHelper.isNotificationEnabled(mActivity)) {
            JPushHelper jPushHelper = new JPushHelper();
            jPushHelper.setIsShowPrivacy(mActivity, true);
            jPushHelper.initWithAuth(mActivity);
        } else {
           if(!NotificationGuide.isShown(mActivity)){
                NotificationGuide.show(mActivity);
           }
        }
        try {
            // The alias is the user id prefixed with "APP_", so user 42 becomes "APP_42"; it is
            // built even when logged out but used only when logged in.
            String alias = "APP_" + AppSettings.getInstance().getUserId();
            if (AppSettings.getInstance().isLoggedIn()) {
                MMKV.defaultMMKV().putBoolean("PushOnline",true);
                JPushInterface.resumePush(TinkerApplication.getInstance());
                // The alias is set on a separate thread after a 2-second pause; 1 is the sequence
                // number passed to setAlias.
                new Thread(() -> {
                    try {
                        Thread.sleep(2000);
                        JPushInterface.setAlias(mActivity, 1, alias);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
            } else {
                MMKV.defaultMMKV().putBoolean("PushOnline",false);
                JPushInterface.stopPush(TinkerApplication.getInstance());
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the stored flag for a known key and true otherwise; with the map {"stock": false},
     * "stock" gives false and "order" gives true.
     */
    public boolean isMenuEnabled(String matchKey) {
        if (menuStates == null) {
            return true;
        } else if (menuStates.containsKey(matchKey)) {
            return menuStates.get(matchKey);
        } else {
            return true;
        }
    }

    /**
     * Exceptions from unbindService are caught and ignored; clearing the field makes a second call
     * a no-op.
     */
    private void unbindRocketService() {
        try {
            if (rocketConnection != null) {
                unbindService(rocketConnection);
                rocketConnection = null;
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Needs rocketIntent built first. BIND_AUTO_CREATE creates the service if it is not running;
     * the binder is cast to RocketBinder, which requires the service to return that type.
     */
    private void bindRocketService() {
        rocketConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                rocketBinder = (RocketChatService.RocketBinder) service;
                rocketBinder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        bindService(rocketIntent, rocketConnection, BIND_AUTO_CREATE);
    }

    /**
     * Hides both header images, then shows one: tabs 0 and 3 use iv_image with home_top_bg, and
     * tabs 1 and 2 use iv_image1 with the stock or order background. Any other index leaves both
     * hidden.
     */
    private void updateTabBackground(int tab) {
        iv_image.setVisibility(View.GONE);
        iv_image1.setVisibility(View.GONE);
        if (tab == 0) {
            iv_image.setImageResource(R.mipmap.home_top_bg);
            iv_image.setVisibility(View.VISIBLE);
        } else  if (tab == 1) {
            iv_image1.setVisibility(View.VISIBLE);
            iv_image1.setImageResource(R.mipmap.bg_stock);
        } else if (tab == 2) {
            iv_image1.setVisibility(View.VISIBLE);
            iv_image1.setImageResource(R.mipmap.bg_order);
        }else if (tab == 3) {
            iv_image.setImageResource(R.mipmap.home_top_bg);
            iv_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the color through the overridden getResources, so the forced locale and scale also
     * apply here.
     */
    private void applyBottomBarTheme(boolean night) {
        mainBottom.setBackgroundColor(getResources().getColor(
                night ? R.color.app_panelColor_night : R.color.app_bgColor));
    }

    /**
     * Updates the bar and the stock and order fragments; the index and me fragments are left as
     * they are. continue skips the order check once a stock fragment has matched.
     */
    public void applyNightMode(boolean night) {
        applyBottomBarTheme(night);
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof HomeStockFragment) {
                ((HomeStockFragment) fragment).setNightMode(night);
                continue;
            }
            if (fragment instanceof HomeOrderFragment) {
                ((HomeOrderFragment) fragment).setNightMode(night);
            }
        }
    }

    /**
     * A stored "CRASH" value of 1 means crash logs are waiting. The map step uploads the log
     * directory named by today's date in yyyyMMdd form and returns null.
     */
    private void checkCrashFlagOf(final Activity activity) {
        int crash = (int) SPUtils.get(activity, "CRASH", 0);
        if (crash == 1) {
            mRxManager.add(Observable.just("crash")
                    .map(new Func1<String, ErrData>() {
                        @Override
                        public ErrData call(String s) {
                            // Resets the shared error holder that the upload callbacks write into.
                            mErrData = new ErrData();
                            String[] dirs = new String[]{DateUtil.getCurDateStr("yyyyMMdd")};
                            uploadCrashLogs(activity, dirs);
                            return null;
                        }
                    })
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ErrData>(activity) {
                        @Override
                        public void _onError(ErrData errData) {
                            Home2Activity2.this.showToast(errData);
                        }

                        @Override
                        public void _onNext(ErrData errData, int tag) {
                            // The flag is removed once uploadCrashLogs has returned, whatever
                            // outcome the individual uploads recorded in mErrData.
                            SPUtils.remove(activity, "CRASH");
                        }
                    }));
        }
    }

    /**
     * Presenter callback when the session is invalid; it asks the index tab to update its store
     * switcher, passing false.
     */
    @Override
    public void onSessionInvalid() {
        ((HomeIndexFragment)fragments.get(0)).showStoreSwitcher(false);
    }

    /**
     * Builds one AppApi for the stored host and access token and sends each non-empty crash log
     * tagged with the device id. For each date directory under the log root, it creates the
     * directory if missing and then lists its files.
     */
    private void uploadCrashLogs(Activity activity, String[] dirs) {
        int deviceType = AppSettings.getInstance().getDeviceId();
        AppApi api = new AppApi(AppSettings.getInstance().getHost());
        api.setAuthToken(AppSettings.getInstance().getAccessToken());
        CrashFile crashFile = new CrashFile();
        for (String dir : dirs) {
            File fileDir = new File(Logger.getLogRoot(), dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File[] files = null;
            if (fileDir.isDirectory()) {
                files = fileDir.listFiles();
            }
            for (int i = 0; i < files.length; i++) {
                final File logFile = files[i];
                // Null entries, files that no longer exist, and logs that read as empty are
                // skipped without a request.
                if (logFile == null || !logFile.exists()) continue;
                String logString = crashFile.getCrashLog(logFile);
                if (StringUtils.isEmpty(logString)) continue;
                api.log(deviceType, logString).subscribe(new RxSubscriber<ResData<LogData>>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                        mErrData = errData;
                    }

                    @Override
                    public void _onNext(ResData<LogData> logDataResData, int tag) {
                        // A file is deleted only after a successful upload, so a failed one stays
                        // on disk for the next attempt.
                        logFile.delete();
                    }
                });
            }
        }
    }

    /**
     * Runs uploadCrashLogs off the calling path on the normal schedulers and ignores the outcome;
     * unlike checkCrashFlagOf, it leaves the "CRASH" flag alone.
     */
    public void uploadCrashLogsAsync(final Activity activity, final String[] dirs) {
        mRxManager.add(Observable.just("0").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                uploadCrashLogs(activity, dirs);
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity) {
                    @Override
                    public void _onError(ErrData errData) {

                    }

                    @Override
                    public void _onNext(Object o, int tag) {

                    }
                }));
    }

    /**
     * Reads the serializable "extras" entry and routes on its app_type; unknown types do nothing.
     * A null bundle or a null app_type throws inside the try and is ignored.
     */
    private void handleNotificationExtras(Bundle extras) {
        try {
            NotificationExtras extra = (NotificationExtras) extras.getSerializable("extras");
            if (extra != null) {
                String type = extra.app_type;
                switch (type) {
                    case "app_order": {//销售单
                        openSaleOrders(extra);
                        break;
                    }
                    case "app_boss": {//boss
                        openBossView(extra);
                        break;
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    private void openBossView(NotificationExtras extra) {
        Intent it = new Intent(mActivity, BossViewActivity.class);
        // NEW_TASK together with CLEAR_TOP means that if the boss view is already in the task, the
        // activities above it are closed instead of a second copy being stacked.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    private void openSaleOrders(NotificationExtras extra) {
        Intent it = new Intent(mActivity, SaleOrdersActivity.class);
        // Same flags as the boss view, so an existing sale orders screen is brought forward with
        // the activities above it cleared.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }
}
