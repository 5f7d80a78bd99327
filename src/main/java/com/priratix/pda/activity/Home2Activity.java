/*
 * Hosts a four-tab home screen, keeping its bottom navigation and ViewPager in step, and runs
 * startup checks for stored crash logs and newer product data. Setup starts in afterInitView:
 * loadMenuState emits a visibility map, and its onNext calls initTabs, which builds the fragments
 * list. The broadcast receiver and onActivityResult later reach those fragments by fixed
 * positions. Night mode is read from AppSettings into isNightMode and applied to the bottom bar
 * and to the stock and order tabs. Background work is added to mRxManager, and logout clears the
 * stored login data before moving to LoginActivity.
 */
package com.priratix.pda.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SPUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.crash.CrashFile;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.greendao.helper.OrderMoreHelper;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.activity.home.HomeIndexFragment;
import com.priratix.pda.activity.home.HomeMeFragment;
import com.priratix.pda.activity.home.HomeOrderFragment;
import com.priratix.pda.activity.home.HomeStockFragment;

import app.enums.ThemeMode;
import app.context.SharePrefManager;
import app.pos.settings.HomePresenter;
import app.pay.ui.FragmentListPagerAdapter;
import app.orderupload.CustomerSyncController;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.product.api.PosApi;
import store.api.StoreApi;
import appconfig.AppConfig;
import app.ui.dialog.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

@Deprecated
public class Home2Activity extends BaseScanActivity<HomePresenter> {

    /**
     * Filled by Home2Activity_ViewBinding from R.id.main_bottom; initTabs gives its menu items the
     * ids 0 to 3.
     */
    @BindView(R.id.main_bottom)
    public BottomNavigationView mainBottom;
    @BindView(R.id.main_viewpager)
    public ViewPager mainViewpager;

    /**
     * Set by refreshNightMode from the stored app theme; read when the stock and order fragments
     * are built and again in onResume.
     */
    public boolean isNightMode;
    /**
     * Product count reported by the server in checkProductUpdate; reset to 0 on each check and
     * compared with 0 before the sync dialog is shown.
     */
    public int updateCount;
    /**
     * One icon per tab, indexed by the same position as the tab titles in initTabs, so it must
     * hold at least as many entries as there are tabs.
     */
    public int[] tabIcons = {R.mipmap.h_index1, R.mipmap.h_stock0, R.mipmap.h_order0, R.mipmap.h_me0};

    @Override
    public int getLayoutId() {
        return R.layout.act_home2;
    }

    @Override
    public int getTitleId() {
        return R.string.settings;
    }

    @Override
    public boolean isBlackFontStatusBar() {
        return true;
    }

    @Override
    public void afterInitView() {
        // loadMenuState ends in initTabs, which creates fragments, so any code that indexes
        // fragments depends on that step having run.
        loadMenuState();
        AppController.getInstance().initPrinters(mActivity.getApplicationContext());
        mPresenter.loadStore(mActivity);
        // 注册action广播
        IntentFilter filter = new IntentFilter("action.SWITCH_STORE");
        filter.addAction("action.DOWN_APK_COMPLETE");
        filter.addAction("action.UPLOAD_CRASH");
        filter.addAction("action.SWITCH_LANGUAGE");
        filter.addAction("act.action.logout");
        registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // 检测本地 crash
        checkCrash(mActivity);

        // 检测商品更新
        checkProductUpdate();
    }

    /**
     * Asks for page 1 with limit 1 and the stored sync_time_product as updateTime, so only the
     * response's total is used: a total of 5 sets updateCount to 5, and the dialog then reports 5
     * update records. Nothing happens when no sync time is stored.
     */
    private void checkProductUpdate() {
        final String updateTime = SharePrefManager.getInstance().getSalePrefs().getString("sync_time_product", "");
        updateCount = 0;
        if (!StringUtils.isEmpty(updateTime)) {
            // The server call is made and subscribed inside map; the outer subscriber reads
            // updateCount once map has returned.
            mRxManager.add(Observable.just("check").map(new Func1<String, Object>() {
                @Override
                public Object call(String s) {
                    ReqProduct requestProduct = new ReqProduct();
                    requestProduct.page = 1;
                    requestProduct.limit = 1;
                    requestProduct.updateTime = updateTime;
                    PosApi.getInstance().listProducts(requestProduct)
                            .subscribe(new RxSubscriber<ResData<Data<Product>>>(mActivity) {
                                @Override
                                public void _onNext(ResData<com.priratix.api.base.Data<Product>> srcData, int tag) {
                                    // Only a zero error code counts as success; otherwise
                                    // updateCount stays 0 and no dialog is shown.
                                    if (srcData.error.code == 0) {
                                        updateCount = srcData.data.total;
                                    }
                                }

                                @Override
                                public void _onError(ErrData errData) {
                                }
                            });
                    return null;
                }
            }).compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<Object>(mActivity) {
                        @Override
                        public void _onNext(Object object, int tag) {
                            if (updateCount > 0) {
                                CustomerSyncController basePresenter = new CustomerSyncController(mActivity, mRxManager, null);
                                // The count is wrapped in an HTML span with a colour style before
                                // it is put into the find_update_records string.
                                basePresenter.setMessage(getString(R.string.find_update_records, "<span style='color:#F63F49'>" + updateCount + "</span>"));
                                basePresenter.setMode(0, true, false);
                                basePresenter.initViews();
                                basePresenter.initButtons();
                                basePresenter.show();
                            }
                        }

                        @Override
                        public void _onError(ErrData errData) {
                        }
                    }));
        }
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // A true silent extra makes the presenter log in, passing the current network
            // availability; otherwise only offline orders are checked.
            if (intent.getBooleanExtra("silent", false)) {
                mPresenter.login(mActivity, NetUtil.isNetworkAvailable(mActivity), true);
            } else {
                mPresenter.checkOfflineOrders(mActivity);
            }
        }
        refreshNightMode();
        // The developer tag view keeps its layout state unless AppConfig.verbose is set.
        if (AppConfig.verbose) {
            findViewById(R.id.tv_dev_tag).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After request 1300 succeeds, the store dialogs on the home and me tabs are closed.
        if (requestCode == 1300 && RESULT_OK == resultCode) {
            ((HomeIndexFragment) fragments.get(0)).dismissStoreDialog();
            ((HomeMeFragment) fragments.get(3)).dismissStoreDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and then nulling the receiver makes a repeated call skip
        // unregisterReceiver, which throws for a receiver that is no longer registered.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        actionReceiver = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default back handling never finishes the activity;
        // AppUtils.againstClick handles the key instead.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            AppUtils.againstClick(mActivity);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads the theme again on every resume, so a change made on another screen reaches the
        // bottom bar.
        refreshNightMode();
        applyNightBackground(isNightMode);
    }

    private void refreshNightMode() {
        // Case-insensitive match against the Night mode name; any other theme value means day
        // mode.
        if (AppSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
            isNightMode = true;
        } else {
            isNightMode = false;
        }
    }

    /**
     * Runs OrderMoreHelper.clearUploadedOrders on a new thread. Its exceptions are logged and
     * swallowed, so they never reach the subscriber's error callback.
     */
    private void clearUploadedOrders() {
        mRxManager.add(Observable.just("handle").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                try {
                    new OrderMoreHelper().clearUploadedOrders();
                } catch (Exception ex) {
                    Logger.e("QS_YX", "handle error:\r\n" + ex.getMessage());
                }
                return null;
            }
        }).compose(RxSchedulers.newThreadSchedulers()).subscribe(new RxSubscriber<Object>(mActivity) {
            @Override
            public void _onNext(Object object, int tag) {

            }

            @Override
            public void _onError(ErrData errData) {

            }
        }));

    }

    /**
     * Menu item ids equal the tab index and the ViewPager page index. A tapped item therefore maps
     * straight to setCurrentItem, and onPageSelected maps straight back to setSelectedItemId, with
     * no lookup table.
     */
    private void initTabs() {
        List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.tab_home));
        tabs.add(getString(R.string.tab_stock));
        tabs.add(getString(R.string.tab_order));
        tabs.add(getString(R.string.tab_me));
        Menu menu = mainBottom.getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            menu.add(Menu.FLAG_APPEND_TO_GROUP, i, i, tabs.get(i));
            menu.findItem(i).setIcon(tabIcons[i]);
        }

        mainBottom.setOnNavigationItemSelectedListener(item2 -> {
            // Passing false turns off the page scroll animation when a tab is tapped.
            mainViewpager.setCurrentItem(item2.getItemId(), false);
            return true;
        });

        fragments = new ArrayList<>();
        HomeMeFragment meFragment = new HomeMeFragment();
        // The me tab passes upgrade text to the home tab, which this method always places at index
        // 0 of fragments.
        meFragment.setUpdateListener(new HomeMeFragment.UpdateListener() {
            @Override
            public void onUpdateText(String text) {
                ((HomeIndexFragment) fragments.get(0)).showUpgradeHint(text);
            }
        });

        // This order fixes the positions 0 home, 1 stock, 2 order and 3 me, which
        // onActivityResult, actionReceiver and the menu ids rely on; reordering breaks their
        // casts.
        fragments.add(new HomeIndexFragment());
        fragments.add(new HomeStockFragment().withNightMode(isNightMode == true));
        fragments.add(new HomeOrderFragment().withNightMode(isNightMode == true));
        fragments.add(meFragment);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        mainViewpager.setAdapter(adapter);
        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step when the user swipes between pages.
                mainBottom.setSelectedItemId(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With four pages, a limit of 4 keeps every other page within range of any selected page,
        // so swiping tears down none of the four fragments.
        mainViewpager.setOffscreenPageLimit(4);
    }

    /**
     * The map built here is empty, so isItemVisible returns true for every key. On error, a
     * confirm dialog lets the user retry by calling this method again.
     */
    private void loadMenuState() {
        mRxManager.add(Observable.just("menu")
                .map(new Func1<String, Map<String, Boolean>>() {
                    @Override
                    public Map<String, Boolean> call(String salesType) {
                        Map<String, Boolean> retData = new HashMap<>();
                        return retData;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Map<String, Boolean>>(mActivity, getString(R.string.loading)) {
                    @Override
                    public void _onError(ErrData errData) {
                        ConfirmDialog.show(mActivity, "", getString(R.string.by_web_string_click_load), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                loadMenuState();
                            }
                        });
                    }

                    @Override
                    public void _onNext(Map<String, Boolean> menu, int tag) {
                        // Stored before initTabs runs, so the map is in place by the time the
                        // fragments exist.
                        itemVisibility = menu;
                        initTabs();
                    }
                }));
    }


    public List<BaseFragment> fragments;

    public Map<String, Boolean> itemVisibility;

    /**
     * A null map or a missing key counts as visible: any key returns true until a map holding that
     * key set to false is stored.
     */
    public boolean isItemVisible(String key) {
        if (itemVisibility == null) {
            return true;
        }
        if (itemVisibility.containsKey(key)) {
            return itemVisibility.get(key);
        }
        return true;
    }

    /**
     * Dispatches on the action string. The store switch and APK download cases reach fragments by
     * fixed index, so they expect initTabs to have filled fragments.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action.SWITCH_STORE":
                    ((HomeIndexFragment) fragments.get(0)).load();
                    ((HomeIndexFragment) fragments.get(0)).updateRenewalIcon();
                    ((HomeIndexFragment) fragments.get(0)).loadMenu();
                    ((HomeOrderFragment) fragments.get(2)).load();
                    ((HomeMeFragment) fragments.get(3)).refreshInfo();
                    // A store switch refreshes the home tab's data, renewal icon and menu, the
                    // order list and the me tab's info; the stock tab is not refreshed here.
                    break;
                case "action.DOWN_APK_COMPLETE"://下载apk完毕之后需要执行
                    ((HomeMeFragment) fragments.get(3)).checkUpgrade(true);
                    break;
                case "action.UPLOAD_CRASH":
                    // Runs the crash check again, which uploads only when the CRASH flag is 1.
                    checkCrash(mActivity);
                    break;
                case "action.SWITCH_LANGUAGE":
                    // Recreating the activity rebuilds its views and fragments with the newly
                    // chosen language resources.
                    mActivity.recreate();
                    break;
                case "act.action.logout":
                    logout();
                    break;
            }
        }
    };

    /**
     * Removes the stored login fields and commits the change, drops the cached StoreApi and PosApi
     * instances and clears SharePrefManager. It then opens LoginActivity and ends this screen
     * through terminate.
     */
    private void logout() {
        SharePrefManager.getInstance().getAppPrefs().
                remove("Remember").
                remove("IsLogin").
                remove("Phone").
                remove("Email").
                remove("Password").
                commit();
        StoreApi.clearInstance();
        PosApi.clearInstance();
        SharePrefManager.getInstance().clear();
        UIHelper.jumpActivity(mActivity, LoginActivity.class);
        terminate(null);
    }

    public void applyNightMode(boolean nightMode) {
        // Only the stock and order fragments take a night flag; the home and me tabs are left
        // unchanged.
        applyNightBackground(nightMode);
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof HomeStockFragment) {
                ((HomeStockFragment) fragment).setNightMode(nightMode);
            } else if (fragment instanceof HomeOrderFragment) {
                ((HomeOrderFragment) fragment).setNightMode(nightMode);
            }
        }
    }

    private void applyNightBackground(boolean night) {
        // Night mode uses the night panel colour and day mode the regular background colour.
        mainBottom.setBackgroundColor(getResources().getColor(night ? R.color.app_panelColor_night : R.color.app_bgColor));
    }



    /**
     * For each date string, looks in a folder of that name under Logger.getLogRoot, creating it if
     * absent. Each non-empty crash log is sent through AppApi.log with the device id and the
     * access token. A file is deleted only after its upload succeeds, so failed files stay for the
     * next run, and errors are kept in mErrData.
     */
    private void uploadCrashFiles(Activity activity, String[] dates) {
        int deviceType = AppSettings.getInstance().getDeviceId();
        AppApi api = new AppApi(AppSettings.getInstance().getHost());
        api.setAuthToken(AppSettings.getInstance().getAccessToken());
        CrashFile crashFile = new CrashFile();
        for (String date : dates) {
            File dir = new File(Logger.getLogRoot(), date);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] files = null;
            if (dir.isDirectory()) {
                files = dir.listFiles();
            }

            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file != null && file.exists()) {
                    String log = crashFile.getCrashLog(file);
                    if (!StringUtils.isEmpty(log)) {
                        api.log(deviceType, log).subscribe(new RxSubscriber<ResData<LogData>>(activity) {
                            @Override
                            public void _onNext(ResData<LogData> logData, int tag) {
                                // Deleting on success keeps a later check from sending the same
                                // log again.
                                file.delete();
                            }

                            @Override
                            public void _onError(ErrData errData) {
                                mErrData = errData;
                            }
                        });
                    }
                }
            }
        }
    }

    private void checkCrash(Activity activity) {
        // Runs only when the CRASH preference is 1, and then uploads only the folder named by
        // today's yyyyMMdd string.
        if (((int) SPUtils.get(activity, "CRASH", 0)) == 1) {
            mRxManager.add(Observable.just("crash").map(new Func1<String, ErrData>() {
                @Override
                public ErrData call(String s) {
                    // mErrData is reset before the upload, so only errors from this pass are kept.
                    mErrData = new ErrData();
                    String date = DateUtil.getCurDateStr("yyyyMMdd");
                    uploadCrashFiles(activity, new String[]{date});
                    return null;
                }
            }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity) {
                @Override
                public void _onError(ErrData errData) {
                    showToast(errData);
                }

                @Override
                public void _onNext(ErrData data, int tag) {
                    // Clearing the flag stops later checks, including those from the UPLOAD_CRASH
                    // broadcast, from uploading again until the flag is set back to 1.
                    SPUtils.remove(activity, "CRASH");
                }
            }));
        }
    }


    /**
     * Performs the same upload as checkCrash for any list of dates, but it neither reads nor
     * clears the CRASH flag, and it ignores errors.
     */
    public void uploadCrashFilesAsync(Activity activity, String[] dates) {
        mRxManager.add(Observable.just("0").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                uploadCrashFiles(activity, dates);
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(activity) {
            @Override
            public void _onNext(Object data, int tag) {
            }

            @Override
            public void _onError(ErrData errData) {

            }
        }));
    }

}
