/*
 * Copies store data from the server into the local LitePal database on a screen with one list row
 * per data kind, and tracks each row's progress, count and last sync time. initView builds the
 * rows in a fixed order: product, category, warehouse, settings, and rooms/tables only for
 * restaurant stores. startSync and updateProgress address rows by these positions. Each
 * non-product row syncs inside an Rx map step that blocks on a CountDownLatch until its server
 * replies arrive, then passes an ErrData to a subscriber that updates the row and saves the time
 * in the sale preferences. Product rows go to CustomerSyncController, and a second path downloads
 * a whole database file and switches to it.
 */
package com.priratix.pos.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.FileUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.data.SettingsCommonData;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.helper.SettingsHelper;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.Common;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.db.litepal.GroupParam;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.MarketReduction;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pos.bean.SyncInfo;
import com.qihoo360.replugin.utils.FileUtils;

import app.ui.decoration.DividerItemDecoration;
import app.base.util.click.ClickUtil;
import app.product.api.PosApi;
import app.api.store.StoreApi;
import order.model.OrderQuery;
import app.context.SessionPrefKeys;
import app.context.SharePrefManager;
import app.enums.ErrorCode;
import app.enums.StoreType;
import app.sound.ErrorHelper;
import app.pos.adapter.SyncInfoAdapter;
import app.orderupload.CustomerSyncController;
import app.orderupload.StoreSettingsSync;
import app.data.manager.AppSettings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.litepal.LitePal;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Hosts the sync list, a clock label and two search option checkboxes. The lastError field is
 * shared by the row syncs, which is why each one keeps its own result array.
 */
public class SyncActivity0 extends BaseTitleActivity {
    @BindView(R.id.btn_sync)
    public TextView btnSync;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_time)
    public TextView tvTime;

    @BindView(R.id.tv_dbVersion)
    public TextView tvDbVersion;
    @BindView(R.id.cb_online)
    public CheckBox cb_online;
    @BindView(R.id.cb_accurate)
    public CheckBox cb_accurate;

    /**
     * Built in initView and passed to syncHelper, so row objects and positions are shared between
     * this class and the controller; onDestroy sets it to null, which the null check in
     * updateItemState allows for.
     */
    public SyncInfoAdapter adapter = null;
    /**
     * Sale preferences that hold the per-row keys of the form sync_time_<type>; the same keys are
     * read back when the rows are built.
     */
    public SharePreferenceUtils prefs;

    public int defaultProgressMax = 100;

    /**
     * Created in initView from the same adapter, and therefore only usable after initView has run;
     * it handles product row syncs.
     */
    public CustomerSyncController syncHelper;
    /**
     * Ticks once a second to refresh tvTime and must be cancelled in onDestroy so its thread stops
     * posting to this activity.
     */
    public Timer clockTimer;

    @Override
    public int getLayoutId() {
        return R.layout.act_sync;
    }

    @Override
    public int getTitleId() {
        return R.string.menu;
    }

    @Override
    public boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public boolean resetBackgroundDrawable(){
        return false;
    }

    @Override
    public void afterInitView() {
        // Fills the label at once so it is not blank before the first timer tick.
        tvTime.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
        loadDbVersion();
        clockTimer = new Timer();
        // Zero delay and a 1000 ms period; TimerTask runs on the timer's own thread, so the label
        // change is posted to the UI thread.
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final String currentTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                mActivity.runOnUiThread(() -> {
                    if (tvTime != null && tvTime != null) {
                        tvTime.setText(currentTime);
                    }
                });
            }
        }, 0, 1000);

        // Set here and not read within this class.
        this.syncing = true;
        // Shows the local product count on the product row as soon as the view is ready.
        loadProductCount();
    }

    @OnClick({R.id.iv_close, R.id.btn_sync, R.id.btn_clear, R.id.root})
    public void clickEvent(View v) {
        // The root view and the close icon both go to terminate; the clear button wipes local
        // warehouse, category and product data.
        switch (v.getId()) {
            case R.id.root:
                terminate(v);
                break;
            case R.id.btn_sync:
                // A true result from ClickUtil.isFastClick() drops the click and nothing starts.
                if (ClickUtil.isFastClick()) return;
                // Passing true always takes the per-row sync path, never the database download
                // branch.
                startSync(true);
                break;
            case R.id.btn_clear:
                clearLocalData();
                break;
            case R.id.iv_close:
                terminate(v);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Sets the shared cancel flag first, before subscriptions are cleared and the clock stops.
        SessionPrefKeys.syncCancelled = true;
        if (mRxManager != null) {
            mRxManager.clear();
        }
        // Without this the timer thread would keep running after the activity is gone.
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        super.onDestroy();
        // Cleared after super.onDestroy, so late callbacks must check for null, as updateItemState
        // does.
        adapter = null;
        prefs = null;
    }

    public int page = 1;

    @Override
    public void initView() {
        // Loaded before the rows are built, because each row reads its last sync time from these
        // preferences.
        prefs = SharePrefManager.getInstance().getSalePrefs();

        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        adapter = new SyncInfoAdapter(mActivity, R.layout.item_sync);
        // Clicks are routed by the row's type string, compared ignoring case, so a type with no
        // branch here does nothing when clicked.
        adapter.setListener((v, i) -> {
            SyncInfo item = adapter.getItemAt(i);
            if (item.type.equalsIgnoreCase("warehouse")) {
                syncWarehouses(i);
            } else if (item.type.equalsIgnoreCase("settings")) {
                syncSettings(i);
            } else if (item.type.equalsIgnoreCase("category")) {
                syncCategories(i);
            } else if (item.type.equalsIgnoreCase("product")) {
                // Product rows skip the local guard used by the other rows; whatever guards the
                // product sync lives in the controller.
                syncHelper.startProductSync(i, true, false);
            } else if (item.type.equalsIgnoreCase("rooms_tables")) {
                syncRoomsTables(i);
            }
        });
        recyclerView.setAdapter(adapter);

        // Must come after the adapter is created because the controller updates rows through it.
        syncHelper = new CustomerSyncController(mActivity, mRxManager, adapter);

        // The order of these adds fixes the positions 0 to 3 that startSync and updateProgress
        // use; inserting a row before settings would shift those calls onto the wrong rows.
        List<SyncInfo> items = new ArrayList<>();
        items.add(new SyncInfo("product", getString(R.string.product), prefs.getString("sync_time_product", "")));
        items.add(new SyncInfo("category", getString(R.string.category), prefs.getString("sync_time_category", "")));
        items.add(new SyncInfo("warehouse", getString(R.string.warehouse), prefs.getString("sync_time_warehouse", "")));
        items.add(new SyncInfo("settings", getString(R.string.settings),
                prefs.getString("sync_time_settings", "")));

        // The rooms/tables row is only added for restaurant stores and then sits at position 4,
        // outside the rows that startSync and updateProgress touch.
        if (AppSettings.getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Restaurant.getName())) {
            items.add(new SyncInfo("rooms_tables", "房间/餐桌", prefs.getString("sync_time_rooms_tables", "")));
        }

        adapter.replaceItems(items);

        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        // Defaults to online search when the preference has never been saved.
        cb_online.setChecked(appPrefs.getBoolean("ProductSearchOnline", true));
        cb_online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // commit writes at once, so the choice survives even if the screen closes right
                // after the toast.
                appPrefs.put("ProductSearchOnline", isChecked).commit();
                ToastUtil.getInstance().showToast(mActivity, isChecked ?
                        getString(R.string.search_online) : getString(R.string.search_local));
            }
        });

        // The initial state comes from AppSettings, while changes are written under the
        // SP_Accurate key in the app preferences.
        cb_accurate.setChecked(AppSettings.getInstance().isAccurateEnabled());
        cb_accurate.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            appPrefs.put("SP_Accurate", isChecked).commit();
        });
    }

    /**
     * Reloads the full category list and replaces the local copy; position i must be the category
     * row.
     */
    private void syncCategories(final int i) {
        final SyncInfo item = adapter.getItemAt(i);
        // The row's sync flag keeps a second tap or a second startSync call from starting another
        // request while one is running.
        if (item.sync) return;
        item.sync = true;
        mRxManager.add(Observable.just("category")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        // lastError is a single field shared by every sync method, and startSync
                        // runs three of them at once. This method keeps its own result and waits
                        // for the inner request's reply before returning it.
                        final ErrData[] result = {setLastError(SyncActivity0.this, new ErrData())};
                        final CountDownLatch done = new CountDownLatch(1);
                        try {
                            ReqCommon req = new ReqCommon();
                            // A limit of 9999 asks for the whole list in one page.
                            req.limit = 9999;
                            PosApi.getInstance().listCategories(req).compose(RxSchedulers.<ResData<Data<Category>>>normalSchedulers())
                                    .subscribe(new RxSubscriber<ResData<Data<Category>>>(mActivity) {
                                        @Override
                                        public void _onError(ErrData errData) {
                                            result[0] = setLastError(SyncActivity0.this, errData);
                                            done.countDown();
                                        }

                                        @Override
                                        public void _onNext(ResData<Data<Category>> data, int what) {
                                            // A reply with code 0 but an empty list clears the
                                            // local categories instead of keeping stale ones.
                                            if (data.error.code == 0) {
                                                if(!ListUtils.isEmpty(data.data.list)) {
                                                    LitePalManager.getInstance().saveCategories(data.data.list);
                                                } else {
                                                    LitePalManager.getInstance().clearCategories();
                                                }
                                            } else {
                                                // This sets result[0] and counts down, then the
                                                // countDown below runs again; a second countDown on
                                                // a latch already at zero has no effect.
                                                _onError(data.error);
                                            }
                                            done.countDown();
                                        }
                                    });
                            // Blocks the map step until one of the callbacks above has counted
                            // down, so result[0] is final when it is returned. If the wait is
                            // interrupted, the exception is caught and the current result is
                            // returned.
                            done.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The outer subscriber's _onNext passes a result with a non-zero code to
                        // its _onError.
                        return result[0];
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    public void _onError(ErrData errData) {
                        // On failure the row is reset so it can be tapped again, its progress goes
                        // back to 0 and the error is shown as a toast.
                        item.sync = false;
                        item.progress = 0;
                        adapter.notifyDataSetChanged();
                        ToastUtil.getInstance().showToast(SyncActivity0.this.mActivity.getApplicationContext(), errData);
                    }

                    @Override
                    public void _onNext(ErrData errData, int what) {
                        if (errData != null && errData.code != 0) {
                            _onError(errData);
                            return;
                        }
                        // On success the row is marked done at 100, stamped with the current time,
                        // and the time is stored under sync_time_category for the next visit.
                        item.sync = false;
                        item.synced = true;
                        item.progress = 100;
                        item.lastDatetime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");

                        adapter.notifyDataSetChanged();
                        prefs.put("sync_time_category", item.lastDatetime).commit();
                    }
                }));
    }

    /**
     * Loads rooms and tables in two requests and waits for both, so the row only finishes when
     * each reply has arrived.
     */
    private void syncRoomsTables(final int i) {
        final SyncInfo item = adapter.getItemAt(i);
        if (item.sync) return;
        item.sync = true;
        mRxManager.add(Observable.just("rest")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        final ErrData[] result = {setLastError(SyncActivity0.this, new ErrData())};
                        // A count of 2 matches the two requests below; each callback counts down
                        // once, whether it succeeds or fails.
                        final CountDownLatch done = new CountDownLatch(2);
                        try {
                            StoreApi storeApi = new StoreApi();
                            ReqCommon req = new ReqCommon();
                            req.limit = 9999;
                            storeApi.getRooms(req)
                                    .subscribe(new RxSubscriber<ResData<Data<DRRoom>>>(mActivity) {
                                        @Override
                                        public void _onNext(ResData<Data<DRRoom>> data, int what) {
                                            // A non-zero code in this reply leaves local rooms as
                                            // they were and records no error, so the row still
                                            // ends as synced.
                                            if (data.error.code == 0) {
                                                if (data.data != null && !ListUtils.isEmpty(data.data.list)) {
                                                    List<DRRoom> rooms = data.data.list;
                                                    LitePalManager.getInstance().saveRooms(rooms);
                                                    // Each room is mirrored as a group parameter of kind
                                                    // room with its name and sid.
                                                    List<GroupParam> params = new ArrayList<>();
                                                    for (DRRoom room : rooms) {
                                                        params.add(new GroupParam("room", room.name, room.sid));
                                                    }
                                                    // Old room parameters are removed before the new
                                                    // ones are saved, so rooms deleted on the server do
                                                    // not stay behind.
                                                    LitePalManager.getInstance().removeGroupParams("room", 9999);
                                                    LitePalManager.getInstance().saveGroupParams(params);
                                                } else {
                                                    LitePalManager.getInstance().clearRooms();
                                                    LitePalManager.getInstance().removeGroupParams("room", 9999);
                                                }
                                            }
                                            done.countDown();
                                        }

                                        // Failures of the rooms and tables requests are recorded
                                        // as this row's result.
                                        @Override
                                        public void _onError(ErrData errData) {
                                            result[0] = setLastError(SyncActivity0.this, errData);
                                            done.countDown();
                                        }
                                    });

                            OrderQuery query = new OrderQuery();
                            query.limit = 9999;
                            storeApi.listTables(query)
                                    .subscribe(new RxSubscriber<ResData<Data<DRTable>>>(mActivity) {
                                        @Override
                                        public void _onNext(ResData<Data<DRTable>> data, int what) {

                                            // As with rooms, a non-zero code leaves local tables
                                            // untouched and counts down without recording an
                                            // error.
                                            if (data.error.code == 0) {
                                                if (data.data != null && !ListUtils.isEmpty(data.data.list)) {
                                                    List<DRTable> tables = data.data.list;
                                                    LitePalManager.getInstance().saveTables(tables);
                                                } else {
                                                    LitePalManager.getInstance().clearTables();
                                                }
                                            }
                                            done.countDown();
                                        }

                                        @Override
                                        public void _onError(ErrData errData) {
                                            // If both requests fail, result[0] holds whichever
                                            // error arrived last.
                                            result[0] = setLastError(SyncActivity0.this, errData);
                                            done.countDown();
                                        }
                                    });
                            // Waits until both replies, or their errors, have counted down.
                            done.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result[0];
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    public void _onError(ErrData errData) {
                        item.sync = false;
                        item.progress = 0;
                        adapter.notifyDataSetChanged();
                        ToastUtil.getInstance().showToast(SyncActivity0.this.mActivity.getApplicationContext(), errData);
                    }

                    @Override
                    public void _onNext(ErrData errData, int what) {
                        if (errData != null && errData.code != 0) {
                            _onError(errData);
                            return;
                        }
                        // On success the time is stored under sync_time_rooms_tables.
                        item.sync = false;
                        item.synced = true;
                        item.progress = 100;
                        item.lastDatetime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");

                        adapter.notifyDataSetChanged();
                        prefs.put("sync_time_rooms_tables", item.lastDatetime).commit();
                    }
                }));
    }

    /**
     * Saves the common store settings into the sale preferences, refreshes market reductions, and
     * runs the local SettingsHelper steps.
     */
    private void syncSettings(final int i) {
        final SyncInfo item = adapter.getItemAt(i);
        if (item.sync) return;
        item.sync = true;
        mRxManager.add(Observable.just("settings")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        final ErrData[] result = {setLastError(SyncActivity0.this, new ErrData())};
                        // Only the common settings request counts down this latch, so the
                        // reductions request below is not awaited and its outcome does not affect
                        // the row.
                        final CountDownLatch done = new CountDownLatch(1);
                        try {
                            ReqCommon req = new ReqCommon();
                            PosApi.getInstance().getCommonSettings(req)
                                    .subscribe(new RxSubscriber<ResData<SettingsCommonData>>(mActivity) {
                                        @Override
                                        public void _onError(ErrData errData) {
                                            result[0] = setLastError(SyncActivity0.this, errData);
                                            done.countDown();
                                        }

                                        @Override
                                        public void _onNext(ResData<SettingsCommonData> data, int what) {
                                            if (data.error.code == 0) {
                                                try {
                                                    StoreSettingsSync ss = new StoreSettingsSync();
                                                    // Writes into a freshly fetched sale preferences
                                                    // instance; any exception here becomes an ERR error
                                                    // carrying the exception's message.
                                                    ss.saveSettings(SharePrefManager.getInstance().getSalePrefs(), data.data.list);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    result[0] = setLastError(SyncActivity0.this, ErrorHelper.getInstance().createErrData(ErrorCode.ERR));
                                                    result[0].message = e.getMessage();
                                                }
                                            } else {
                                                // A non-zero reply code goes through _onError, which
                                                // records it, and then counts down.
                                                _onError(data.error);
                                            }
                                            done.countDown();
                                        }
                                    });
                            // This StoreApi comes from a different package than the one used for
                            // rooms and tables.
                            app.store.api.StoreApi marketApi = new app.store.api.StoreApi();
                            marketApi.getReductions("").subscribe(new RxSubscriber<ResData<Data<MarketReduction>>>(mActivity) {
                                @Override
                                public void _onNext(ResData<Data<MarketReduction>> data, int what) {
                                    if (data.error.code == 0) {
                                        List<MarketReduction> reductions = new ArrayList<>();
                                        // An empty reply still saves an empty list, which lets the
                                        // store replace the earlier reductions.
                                        if (!ListUtils.isEmpty(data.data.list)) {
                                            reductions = data.data.list;
                                        }
                                        LitePalManager.getInstance().saveMarketReductions(reductions);
                                    }
                                }

                                // Reductions errors are ignored and the row's result is left
                                // unchanged.
                                @Override
                                public void _onError(ErrData errData) {

                                }
                            });

                            // These run before done.await(), so they do not wait for the common
                            // settings reply to be saved.
                            SettingsHelper settingsHelper = new SettingsHelper();
                            settingsHelper.initSettings();
                            settingsHelper.settingsToPrefs();
                            // Blocks until the common settings callback has counted down.
                            done.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result[0];
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    public void _onError(ErrData errData) {
                        item.sync = false;
                        item.progress = 0;
                        adapter.notifyDataSetChanged();
                        ToastUtil.getInstance().showToast(SyncActivity0.this.mActivity.getApplicationContext(), errData);
                    }

                    @Override
                    public void _onNext(ErrData errData, int what) {
                        if (errData != null && errData.code != 0) {
                            _onError(errData);
                            return;
                        }
                        // On success the time is stored under sync_time_settings.
                        item.sync = false;
                        item.synced = true;
                        item.progress = 100;
                        item.lastDatetime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");

                        adapter.notifyDataSetChanged();
                        prefs.put("sync_time_settings", item.lastDatetime).commit();
                    }
                }));
    }

    /**
     * Reloads the warehouse list and replaces the local copy, using the same latch and result
     * scheme as syncCategories.
     */
    private void syncWarehouses(final int i) {
        final SyncInfo item = adapter.getItemAt(i);
        if (item.sync) return;
        item.sync = true;
        mRxManager.add(Observable.just("warehouse")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        final ErrData[] result = {setLastError(SyncActivity0.this, new ErrData())};
                        final CountDownLatch done = new CountDownLatch(1);
                        try {
                            // No limit is set on this request, unlike the category and room
                            // requests.
                            ReqCommon req = new ReqCommon();
                            PosApi.getInstance().listWarehouses(req).compose(RxSchedulers.<ResData<Data<Warehouse>>>normalSchedulers())
                                    .subscribe(new RxSubscriber<ResData<Data<Warehouse>>>(
                                            mActivity) {
                                        @Override
                                        public void _onError(ErrData errData) {
                                            result[0] = setLastError(SyncActivity0.this, errData);
                                            done.countDown();
                                        }

                                        @Override
                                        public void _onNext(ResData<Data<Warehouse>> data, int what) {
                                            // An empty list with code 0 clears local warehouses.
                                            if (data.error.code == 0) {
                                                if(!ListUtils.isEmpty(data.data.list)) {
                                                    LitePalManager.getInstance().saveWarehouses(data.data.list);
                                                } else {
                                                    LitePalManager.getInstance().clearWarehouses();
                                                }
                                            } else {
                                                _onError(data.error);
                                            }
                                            done.countDown();
                                        }
                                    });
                            // Blocks the map step until the warehouse reply or error has counted
                            // down.
                            done.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result[0];
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    public void _onError(ErrData errData) {
                        item.sync = false;
                        item.progress = 0;
                        adapter.notifyDataSetChanged();
                        ToastUtil.getInstance().showToast(SyncActivity0.this.mActivity.getApplicationContext(), errData);
                    }

                    @Override
                    public void _onNext(ErrData errData, int what) {
                        if (errData != null && errData.code != 0) {
                            _onError(errData);
                            return;
                        }
                        // On success the time is stored under sync_time_warehouse.
                        item.sync = false;
                        item.lastDatetime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        item.synced = true;
                        item.progress = 100;

                        adapter.notifyDataSetChanged();

                        prefs.put("sync_time_warehouse", item.lastDatetime).commit();
                    }
                }));
    }

    /**
     * paused and failed are reset by startSync; subscription and status are not read within this
     * class.
     */
    public boolean paused;
    public boolean failed;
    /**
     * Written through setLastError by every row sync, so it reflects whichever sync wrote last,
     * not a given row.
     */
    public ErrData lastError;
    public Subscription subscription;
    public String status;

    /**
     * 开始下载同步
     */
    private void startSync(final boolean isCurrentStore) {
        // Starts the product, category, warehouse and settings rows together; the rooms/tables row
        // is not included and must be tapped on its own.
        if (isCurrentStore) {
            this.paused = false;
            this.failed = false;
            // prepareSync is called before the product sync starts, so the controller is ready
            // first.
            syncHelper.prepareSync();
            syncHelper.startProductSync(0, true, true);
            // Positions 1, 2 and 3 must match the order the rows were added in initView.
            syncCategories(1);
            syncWarehouses(2);
            syncSettings(3);
        } else { // 下载数据库
            final String started = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            // Strips dashes, colons and spaces from the start time, so the file name is store_
            // plus 14 digits in yyyyMMddHHmmss order plus .db.
            final String fileName = String.format("store_%s.db",
                    started.replace("-", "").replace(":", "").replace(" ", ""));
            mRxManager.add(Observable.just("down")
                    .map(new Func1<String, ErrData>() {
                        @Override
                        public ErrData call(String s) {
                            ErrData errData = new ErrData();
                            try {
                                String SAVE_REASL_PATH = FileUtil.getDir(mActivity,
                                        "/Android/data/" + mActivity.getPackageName() + "/files/sync/db_" + AppSettings.getInstance().getStoreKeyPrefix());
                                File initialFile = new File(SAVE_REASL_PATH, fileName);
                                // Creates parent folders and an empty file first, so
                                // FileOutputStream below has a place to write.
                                if (!initialFile.exists()) {
                                    if (!initialFile.getParentFile().exists()) {
                                        initialFile.getParentFile().mkdirs();
                                    }
                                    initialFile.createNewFile();
                                }
                                int b = 0;
                                byte[] buffer = new byte[2048];
                                URL url = new URL("https://cdn.example/download/pos_store_20w.db");
                                /*
                                 * 解析地址，连接服务器
                                 */
                                HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();
                                httpUrl.setConnectTimeout(10000);
                                httpUrl.connect();

                                /*
                                 * 获得文件转化为byte流
                                 */
                                BufferedInputStream bis = new BufferedInputStream(httpUrl.getInputStream());
                                // 创建一个文件
                                FileOutputStream fos = new FileOutputStream(initialFile.getAbsoluteFile());
                                // Content length is the server's reported size and is the divisor
                                // for the progress percentage.
                                long total = httpUrl.getContentLength(); // 获取文件大小
                                long done = 0;
                                while ((b = bis.read(buffer)) != -1) {
                                    done += b;
                                    fos.write(buffer, 0, b);
                                    // Progress is the integer percent of bytes read; with total
                                    // 8192, two 2048-byte reads give done 4096 and 4096 * 100 /
                                    // 8192 = 50. It reaches exactly 100 only when done equals
                                    // total, which is when updateProgress stamps the times.
                                    updateProgressOf(SyncActivity0.this, (int) (done * 100 / total), started);
                                }
                                fos.close();
                                bis.close();
                                httpUrl.disconnect();
                                String dataPathName = initialFile.getAbsolutePath();
                                // Maps the download path onto the databases folder. For example,
                                // /x/files/sync/db_K/store_N.db becomes
                                // /x/files/databases/db_K/store.db. Every occurrence of sync in
                                // the path is replaced, not just the folder name.
                                String appTargetPath = dataPathName.replace("sync", "databases").replace(fileName, "") + "store.db";
                                String bakPathName = appTargetPath.replace("store.db", "store_bak.db");
                                // The current store.db is renamed to store_bak.db before the copy,
                                // so the earlier database is kept next to the new one.
                                FileUtil.renameFile(appTargetPath, bakPathName);
                                FileUtils.copyFile(new File(dataPathName), new File(appTargetPath));
                                // Reopens LitePal on the store's database after the file is
                                // replaced, so later queries read the new data.
                                LitePalManager.getInstance().useDB(AppSettings.getInstance().getStoreKeyPrefix());
                                // Records when the download started and which file was used;
                                // loadDbVersion reads db_sync_name to show it.
                                LitePalManager.getInstance().updateCommon(new Common("db_last_time", started));
                                LitePalManager.getInstance().updateCommon(new Common("db_sync_name", fileName));
                            } catch (Exception e) {
                                // Any failure, from folder creation to copy, is turned into an
                                // ErrData carrying the exception message.
                                errData = new ErrData(e.getMessage());
                            }
                            return errData;
                        }
                    }).compose(RxSchedulers.<ErrData>normalSchedulers())
                    .subscribe(new RxSubscriber<ErrData>(mActivity, getString(R.string.syncing)) {
                        @Override
                        public void _onError(ErrData errData) {
                            ToastUtil.getInstance().showToast(SyncActivity0.this.mActivity, errData);
                        }

                        @Override
                        public void _onNext(ErrData errData, int what) {
                            // Unlike the row syncs, success here needs code 0 explicitly, and a
                            // null result counts as a failure.
                            if (errData != null && errData.code == 0) {
                                // Refreshes the version label and the product count from the new
                                // database.
                                refreshDbVersion(SyncActivity0.this);
                                reloadProductCount(SyncActivity0.this);
                                ToastUtil.getInstance().showToast(SyncActivity0.this.mActivity, getString(R.string.success));
                            } else {
                                ToastUtil.getInstance().showToast(SyncActivity0.this.mActivity, getString(R.string.fail));
                            }
                        }
                    }));
        }
    }

    public long startTime;
    public long endTime;
    public int total;
    public int progress;
    public int max;

    public MyDialog dialog;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * 数据库中商品数量
     */
    public class ProductCount {
        public int count;
    }

    /**
     * 清除本地数据
     */
    private void clearLocalData() {
        // Deletes local warehouses, categories and products and resets their sequences; rooms,
        // tables and settings are left as they are.
        mRxManager.add(Observable.just("clear")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        LitePalManager.getInstance().clearWarehouses();
                        LitePalManager.getInstance().clearCategories();
                        LitePalManager.getInstance().clearProducts();
                        // Sequences are reset by class name so new rows number from the start
                        // again after the tables are emptied.
                        LitePalManager.getInstance().resetSequence("Warehouse");
                        LitePalManager.getInstance().resetSequence("Category");
                        LitePalManager.getInstance().resetSequence("Product");
                        // The emitted value is not used; the subscriber only needs the signal that
                        // clearing finished.
                        return null;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity, getString(R.string.deleting)) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(SyncActivity0.this.mActivity, errData);
                    }

                    @Override
                    public void _onNext(Object obj, int what) {
                        // Shows a count of 0 on the row at currentPosition once the data is gone.
                        updateItemState(0, false);
                        ToastUtil.getInstance().showToast(SyncActivity0.this.mActivity, getString(R.string.success));
                    }
                }));
    }

    /**
     * Counts local products through LitePal inside the map step and shows the count on the row at
     * currentPosition.
     */
    private void loadProductCount() {
        mRxManager.add(Observable.just("load")
                .map(new Func1<String, ProductCount>() {
                    @Override
                    public ProductCount call(String s) {
                        ProductCount count = new ProductCount();
                        count.count = LitePal.count(Product.class);
                        return count;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ProductCount>(mActivity) {
                    @Override
                    public void _onNext(ProductCount productCount, int what) {
                        updateItemState(productCount.count, false);
                    }

                    // Errors are ignored, which leaves the row as it was.
                    @Override
                    public void _onError(ErrData errData) {
                    }
                }));
    }

    /**
     * 刷新数据库版本号
     */
    public static void refreshDbVersion(SyncActivity0 activity) {
        activity.loadDbVersion();
    }

    /**
     * 重新加载商品数量
     */
    public static void reloadProductCount(SyncActivity0 activity) {
        activity.loadProductCount();
    }

    private void loadDbVersion() {
        // The label is only shown when a database download has recorded db_sync_name; otherwise
        // its visibility is left as the layout sets it.
        Common syncCommon = LitePalManager.getInstance().getCommon("db_sync_name");
        if (syncCommon != null) {
            tvDbVersion.setVisibility(View.VISIBLE);
            tvDbVersion.setText(getString(R.string.current_store_db) + ":" + syncCommon.value);
        }
    }

    /**
     * Returns its argument so a caller can record the error and keep it in one expression, as the
     * row syncs do when they fill result[0].
     */
    public static ErrData setLastError(SyncActivity0 activity, ErrData lastError) {
        activity.lastError = lastError;
        return lastError;
    }

    /**
     * Returns whatever the last setLastError call stored, from any row.
     */
    public static ErrData getLastError(SyncActivity0 activity) {
        return activity.lastError;
    }

    public boolean syncing;

    // 更新各条目的下载进度，完成时记录同步时间
    private void updateProgress(int per, final String datetime) {
        // Called from the download thread, so row changes are posted to the UI thread before the
        // adapter is notified.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Positions 0 to 3 are the product, category, warehouse and settings rows; only
                // the settings row has its progressMax set here.
                adapter.getItemAt(0).progress = per;
                adapter.getItemAt(1).progress = per;
                adapter.getItemAt(2).progress = per;
                adapter.getItemAt(3).progress = per;
                adapter.getItemAt(3).progressMax = 100;
                // The four rows are stamped and their four preference keys written in one commit
                // only when the percentage is exactly 100.
                if (per == 100) {
                    adapter.getItemAt(0).lastDatetime = datetime;
                    adapter.getItemAt(1).lastDatetime = datetime;
                    adapter.getItemAt(2).lastDatetime = datetime;
                    adapter.getItemAt(3).lastDatetime = datetime;

                    prefs
                            .put("sync_time_warehouse", datetime)
                            .put("sync_time_settings", datetime)
                            .put("sync_time_category", datetime)
                            .put("sync_time_product", datetime).commit();
                }
                adapter.notifyDataSetChanged();
            }
        });

    }
    /**
     * Static entry that lets the download step report progress to this instance.
     */
    public static void updateProgressOf(SyncActivity0 activity, int per, final String datetime) {
        activity.updateProgress(per, datetime);
    }

    /**
     * Starts at 0, the product row, which is the row that updateItemState changes.
     */
    public int currentPosition = 0;

    /**
     * 更新与同步操作相关的状态。
     *
     * @param total 总数
     * @param sync  是否正在同步
     */
    public void updateItemState(int count, boolean sync) {
        if (adapter != null) {
            SyncInfo item = adapter.getItemAt(currentPosition);
            item.sync = sync;
            item.loaded = true;
            item.count = count;
            // The row's progress comes from the progress field, not from the count argument.
            item.progress = progress;
            adapter.notifyItemChanged(currentPosition);
        }
        // progressBar and progressText are only updated when they are non-null.
        if (progressBar != null) {
            progressBar.setMax(max);
            progressBar.setProgress(progress);
        }
        if (progressText != null) {
            progressText.setVisibility(View.VISIBLE);
            // Shows progress as current/max, for example 30/100.
            progressText.setText(progress + "/" + max);
        }
    }
}
