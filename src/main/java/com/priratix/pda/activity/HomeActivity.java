/*
 * Drives the home screen of the handheld app. It shows a drawer with a profile header and a left
 * group menu, a right menu list in the main area, and a toolbar titled with the saved store.
 * initView reads preferences, builds both menus and seeds four default sale stores when none
 * exist. afterInitView widens the drawer, starts the printers and clears uploaded orders off the
 * main thread. Barcodes from the scan receiver or from camera capture both open the wholesale
 * screen. Switching store, and every right-menu load after the first, syncs store settings in the
 * background and then reloads menus, with skipNextRefresh shared between those paths.
 */
package com.priratix.pda.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.tools.widget.CircleImageView;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.SaleStoreHelper;
import com.priratix.db.greendao.SaleStore;
import com.priratix.db.greendao.helper.OrderMoreHelper;
import com.priratix.db.litepal.GroupMenu;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pda.activity.wholesale.WholesaleActivity;
import com.priratix.pos.fragment.ListFragment;
import com.ixletra.CaptureActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;

import app.context.SharePrefManager;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.orderupload.StoreSettingsSync;
import app.enums.ThemeMode;
import app.fiscal.format.TextUtils2;
import erp.stock.ui.MainMenuFragment;
import erp.stock.ui.MenuListFragment;
import app.pos.listener.DrawerListenerAdapter;
import app.pos.listener.GroupMenuListener;
import app.dialogs.HomeMenu;
import app.dialogs.MenuImageLoader;
import app.pos.presenter.ThemePresenter;
import app.product.view.StoreView;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Deprecated
public class HomeActivity extends BaseScanActivity<ThemePresenter> implements StoreView {
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.image)
    public CircleImageView image;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_role)
    public TextView tvRole;
    @BindView(R.id.iv_night)
    public ImageView ivNight;
    /**
     * Starts true so the right menu's first data load does not trigger a store sync. It is never
     * set back to true, so loads after the right menu is rebuilt by a mode toggle do sync.
     */
    public boolean skipNextRefresh = true;
    public MainMenuFragment leftMenuFragment;
    public MenuListFragment rightMenuFragment;
    /**
     * Mirrors the "FastMenuMode" preference. It picks MenuListFragment type 2 when true and type 1
     * when false, and picks the toolbar icon.
     */
    public boolean fastMenuMode;
    /**
     * Assigned in initView. onOptionsItemSelected, initMenus and refreshStoreData all read it, so
     * they rely on initView having run first.
     */
    public SharePreferenceUtils preferences;

    @Override
    public int getLayoutId() {
        return R.layout.act_home;
    }

    @Override
    public int getTitleId() {
        return R.string.settings;
    }

    @Override
    public void afterInitView() {
        // make menu width fill screen
        try {
            // The left menu is sized to the full display width and height. Any failure, such as a
            // missing left_menu view, is swallowed, and the layout then keeps its own size.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;// 屏幕宽（像素，如：480px）
            int height = dm.heightPixels;// 屏幕高（像素，如：800px）
            View leftMenu = findViewById(R.id.left_menu);//R.id.left_menu is the left menu
            ViewGroup.LayoutParams lp = leftMenu.getLayoutParams();
            lp.height = height;//这里设置你想要设置的高度
            lp.width = width;//这里设置你想要设置的宽度
            leftMenu.setLayoutParams(lp);//这个是关键语句,设置生效
        } catch (Exception ignore) {
        }
        // initialize printer

        AppController.getInstance().initPrinters(mActivity.getApplicationContext());

        // Remove all uploaded orders
        clearUploadedOrders();
    }

    @Override
    public void initView() {
        if (scanEnabled) {
            initScanReceiver();
        }
        toolbar = (Toolbar) findViewById(R.id.tl_toolbar);
        preferences = SharePrefManager.getInstance().getAppPrefs();
        String storeName = preferences.getString("PosStoreName", "");
        // Falls back to the app name when no "PosStoreName" has been saved.
        setToolbarTitle(TextUtils2.isEmpty(storeName) ? getString(R.string.app_name) : storeName);
        initMenus();
        // The icon shows the mode you would switch to: a sun while the night theme is active, a
        // moon otherwise.
        if (AppSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
            ivNight.setImageResource(R.mipmap.sun);
        } else {
            ivNight.setImageResource(R.mipmap.moon_night);
        }
        TextView tvGMT = (TextView) findViewById(R.id.gmt);
        // Shows the saved "gmt" value, or "GMT+08:00" when unset. Tapping it deletes every cached
        // group menu and reloads the left menu so it is rebuilt from scratch.
        tvGMT.setText(SharePrefManager.getInstance().getSalePrefs().getString("gmt", "GMT+08:00"));
        // Reload menu
        tvGMT.setOnClickListener(view -> {
            // remove all saved
            LitePalManager.getInstance().removeAllGroupMenus();
            // refresh menu
            leftMenuFragment.reload();
        });

        // Hides the soft keyboard whenever the drawer opens, so it does not cover the menu.
        drawerLayout.addDrawerListener(new DrawerListenerAdapter() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                UIHelper.hideSystemKeyBoard(drawerView);
            }
        });

        // create default stores if none exist
        SaleStoreHelper saleStoreHelper = new SaleStoreHelper();
        List<SaleStore> saleStores = saleStoreHelper.getSaleStores();
        // Seeds stores only when the table is empty. The loop inserts "shop1" to "shop4", all
        // stamped with the current time, so later launches add nothing.
        if (ListUtils.isEmpty(saleStores)) {
            for (int i = 1; i <= 4; i++) {
                SaleStore saleStore = new SaleStore();
                saleStore.name = "shop" + i;
                saleStore.createTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                saleStoreHelper.insertSaleStore(saleStore);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7001 must match the request code used by the scan menu action. A cancelled capture or
        // missing data is ignored, but a result without a "barCode" extra still passes null on.
        if (requestCode == 7001 && resultCode == RESULT_OK && data != null) {
            String barCode = data.getStringExtra("barCode");
            openWholesale(barCode);
        }
    }

    private void openWholesale(String barCode) {
        Bundle bundle = new Bundle();
        // The wholesale screen receives the code under the key "sw".
        bundle.putString("sw", barCode);
        UIHelper.jumpActivityWithBundle(mActivity, WholesaleActivity.class, bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the toggle icon in step with fastMenuMode each time the menu is prepared.
        menu.findItem(R.id.action_show).setIcon(fastMenuMode ? R.drawable.ic_menu : R.drawable.ic_menu2);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_show:
                // Flips the mode, persists it with a synchronous commit, then replaces the right
                // fragment. For example, false becomes true, so type 2 is built.
                fastMenuMode = !fastMenuMode;
                item.setIcon(fastMenuMode ? R.drawable.ic_menu : R.drawable.ic_menu2);
                preferences.put("FastMenuMode", fastMenuMode).commit();
                initRightMenu(fastMenuMode);
                break;
            case R.id.action_scan:
                // Asks for camera permission on every tap. If granted, it opens CaptureActivity
                // for result 7001, which onActivityResult handles. If denied, it shows an alert.
                new RxPermissions(mActivity)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                            } else {
                                showAlertPermissionDenied(Manifest.permission.CAMERA);
                            }
                        });
                break;
        }
        // The base class still sees every selected item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    private void initMenus() {
        // Fills the header from the "UserJson" profile. An empty or unparseable value leaves the
        // header untouched. The avatar uses the placeholder while loading and on error.
        String userJson = preferences.getString("UserJson", "");
        if (!StringUtils.isEmpty(userJson)) {
            MyProfile myProfile = Json2Bean.getT(userJson, MyProfile.class);
            if (myProfile != null) {
                tvNickname.setText(myProfile.nickname);
                tvRole.setText(myProfile.role);
                if (myProfile.avatar != null) {
                    Glide.with(mActivity)
                            .load(myProfile.avatar.url).dontAnimate()
                            .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(image);
                }
            }
        }

        // Left menu type 1. A click opens the menu by its code and closes the drawer. An edit
        // saves the group menu and reloads the right list so it shows the change.
        leftMenuFragment = MainMenuFragment.newInstance(1);
        leftMenuFragment.setImageLoader(new MenuImageLoader(mActivity));
        leftMenuFragment.setListener(new GroupMenuListener() {

            @Override
            public void onGroupMenuClick(int pos, GroupMenu groupMenu) {
                new HomeMenu(mActivity).openMenu(groupMenu.code);
                drawerLayout.closeDrawer(GravityCompat.START);
            }

            @Override
            public void onGroupMenuEdit(int pos, GroupMenu groupMenu) {
                LitePalManager.getInstance().updateGroupMenu(groupMenu);
                rightMenuFragment.reload();
            }
        });

        // 左边栏
        getSupportFragmentManager().beginTransaction().replace(R.id.container_left, leftMenuFragment).commit();

        // 右边栏
        fastMenuMode = preferences.getBoolean("FastMenuMode", false);
        // Restores the persisted mode before the first right fragment is built.
        initRightMenu(fastMenuMode);
    }

    private void initRightMenu(boolean fastMenuMode) {
        // Each call creates a new fragment that replaces the previous one in the container. The
        // listeners below are set just after the transaction is scheduled.
        rightMenuFragment = MenuListFragment.newInstance(fastMenuMode ? 2 : 1);
        rightMenuFragment.setImageLoader(new MenuImageLoader(mActivity));
        // Read-only, so the edit callback below is left empty.
        rightMenuFragment.setReadOnly(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, rightMenuFragment).commit();
        rightMenuFragment.setItemListener(new GroupMenuListener() {
            @Override
            public void onGroupMenuClick(int pos, GroupMenu groupMenu) {
                new HomeMenu(mActivity).openMenu(groupMenu.code);
            }

            @Override
            public void onGroupMenuEdit(int pos, GroupMenu groupMenu) {

            }
        });
        // first refresh is skipped, later loads refresh the store data
        rightMenuFragment.setDataLoadListener(new ListFragment.DataLoadListener() {
            @Override
            public void onLoaded(List list) {
                // Consumes the one-time skip on the first load only.
                if (skipNextRefresh) {
                    skipNextRefresh = false;
                    return;
                }
                // Uses the saved store, not a passed one, and reloads only the left menu, since
                // the right menu has just finished loading.
                refreshStoreData(null, true, false);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back either closes an open drawer or goes to AppUtils.againstClick. Both branches
        // consume the key, so the base class never gets it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            } else {
                AppUtils.againstClick(mActivity);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both views are wired through the binding class. The theme toggle receives the preferences
     * and the icon view, and switching closes the drawer before the presenter lets the user pick a
     * store.
     */
    @OnClick({R.id.iv_night, R.id.tv_switch})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_night:
                mPresenter.toggleTheme(preferences, ivNight);
                break;
            case R.id.tv_switch:
                drawerLayout.closeDrawer(GravityCompat.START);
                mPresenter.selectStore(mActivity);
                break;
        }
    }

    /**
     * Called back after a store is chosen. It retitles the toolbar and syncs that store, reloading
     * both menus.
     */
    @Override
    public void showStore(MyStore store) {
        setToolbarTitle(store.name);
        refreshStoreData(store, true, true);
    }


    /**
     * Called from initView and showStore. Each call reinstalls the toolbar as the action bar and
     * re-adds the navigation click that opens the drawer.
     */
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the drawerLayout
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }


    private void refreshStoreData(MyStore store, final boolean refreshLeft, final boolean refreshRight) {
        // if it has not network
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            return;
        }

        // The sync runs inside map on the schedulers from normalSchedulers. A null store falls
        // back to the saved "PosStore" JSON. onNext then reloads only the menus the flags select,
        // and errors show as a toast.
        mRxManager.add(Observable.just("refresh").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                // Copied to a local because the captured parameter cannot be reassigned inside the
                // inner class.
                MyStore store1 = store;
                if (store1 == null) {
                    // load the local store
                    String storeJson = preferences.getString("PosStore", "");
                    store1 = Json2Bean.getT(storeJson, MyStore.class);
                }
                new StoreSettingsSync().syncStore(mActivity, store1);
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(mActivity) {
            @Override
            public void _onNext(Object msg, int what) {
                if (refreshLeft && leftMenuFragment != null) {
                    leftMenuFragment.reload();
                }
                if (refreshRight && rightMenuFragment != null) {
                    rightMenuFragment.reload();
                }
            }

            @Override
            public void _onError(ErrData data) {
                showToast(data);
            }
        }));
    }

    private void clearUploadedOrders() {
        // Exceptions are caught and logged inside map, so the subscriber's handlers are left
        // empty.
        mRxManager.add(Observable.just("handle").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                try {
                    new OrderMoreHelper().clearUploadedOrders();
                } catch (Exception e) {
                    Logger.e("QS_YX", "handle error:\r\n" + e.getMessage());
                }
                return null;
            }
        }).compose(RxSchedulers.<Object>newThreadSchedulers()).subscribe(new RxSubscriber<Object>(mActivity) {
            @Override
            public void _onNext(Object msg, int what) {

            }

            @Override
            public void _onError(ErrData data) {

            }
        }));
    }

    @Override
    public void onScanResult(String barCode) {
        openWholesale(barCode);
    }
}
