/*
 * Shows a sync screen that refreshes the local store database from the server, one list row per
 * data type, with a clock that ticks each second and a count of local products. Rows are built in
 * initView, and a row tap sends its type string to one sync method; each method runs its requests
 * inside an Rx map on a worker, gathers failures in the shared lastError field, then updates that
 * row on the UI thread and saves a "sync_time_" preference. The sync button runs settings first
 * (row 1) and, when that succeeds, starts the product sync on row 0 through
 * CustomerSyncController. A second path in startSync downloads a whole database file and swaps it
 * in as store.db.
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
import app.store.api.StoreApi;
import order.model.OrderQuery;
import app.context.SessionPrefKeys;
import app.context.SharePrefManager;
import app.enums.ErrorCode;
import app.enums.StoreType;
import app.sound.ErrorHelper;
import app.pos.adapter.SyncInfoAdapter;
import app.data.manager.AppSettings;
import app.orderupload.CustomerSyncController;
import app.orderupload.StoreSettingsSync;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class SyncActivity extends BaseTitleActivity {
    @BindView(R.id.tv_dbVersion)
    public TextView tvDbVersion;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.cb_online)
    public CheckBox cb_online;
    @BindView(R.id.cb_accurate)
    public CheckBox cb_accurate;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.btn_sync)
    public TextView btnSync;

    /**
     * Built in initView and nulled in onDestroy after super.onDestroy; updateSyncItem checks it
     * for null, but the sync callbacks and forwardProgress use it directly.
     */
    public SyncInfoAdapter syncAdapter = null;
    /**
     * Runs the clock task on its own thread; cancelled in onDestroy so the task stops posting to a
     * finished activity.
     */
    public Timer clockTimer;
    public boolean viewReady;

    /**
     * Sale preferences: row timestamps are read from and written to these under keys like
     * "sync_time_product".
     */
    public SharePreferenceUtils prefs;
    /**
     * selectedIndex is the row updateSyncItem writes to; it stays at 0, the product row, unless
     * something else changes it.
     */
    public int startIndex = 1, maxProgress = 100, selectedIndex = 0;

    public String syncName;
    public long startTime, endTime;
    public Subscription clockSubscription;

    /**
     * Reset to false by startSync(true) before a full sync begins.
     */
    public boolean cancelled, failed;
    /**
     * Created in initView with the same adapter, so product sync updates the rows this activity
     * shows.
     */
    public CustomerSyncController syncHelper;
    /**
     * progress and total are what updateSyncItem shows in the row and the progress bar; this class
     * never assigns them, so they stay at 0 unless set from elsewhere.
     */
    public int progress, total, pendingCount;

    /**
     * Shared by every sync method: each map step resets it to an empty ErrData, the inner
     * callbacks overwrite it on failure, and its value when the map returns becomes the result.
     */
    public ErrData lastError;
    public MyDialog progressDialog;
    /**
     * progressBar and progressText are never assigned in this class, so the null checks in
     * updateSyncItem skip them unless they are set from elsewhere.
     */
    public ProgressBar progressBar;
    public TextView progressText;

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_sync;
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
    public void afterInitView() {
        // Shows the time at once, so the label is not empty until the timer's first run.
        tvTime.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
        updateDbVersionLabel();

        // The TimerTask runs off the UI thread, so it only formats the time there and posts the
        // setText through runOnUiThread.
        clockTimer = new Timer();
        TimerTask clockTask = new TimerTask() {
            @Override
            public void run() {
                final String curDatetime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                mActivity.runOnUiThread(() -> {
                    if (tvTime != null && tvTime != null) {
                        tvTime.setText(curDatetime);
                    }
                });
            }
        };
        // A zero delay and a 1000 ms period refresh the label every second.
        clockTimer.schedule(clockTask, 0, 1000);

        viewReady = true;
        // Runs after initView has built the adapter, since the count is written into a row through
        // updateSyncItem.
        loadProductCount();
    }

    @OnClick({R.id.iv_close, R.id.root, R.id.btn_sync, R.id.btn_clear})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_sync:
                // Drops a second tap that comes too soon, so one click starts only one full sync.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // true picks the per-request sync path; the whole-file download path in startSync
                // runs only for false.
                startSync(true);
                break;
            case R.id.btn_clear:
                // Deletes warehouses, categories and products locally; nothing asks the user to
                // confirm first.
                clearLocalData();
                break;
            case R.id.iv_close:
            case R.id.root:
                // Both the close icon and the outer root view end the screen.
                terminate(v);
                break;
        }
    }

    @Override
    public boolean resetBackgroundDrawable() {
        return false;
    }

    @Override
    public void initView() {
        // Must be set before the rows below read their last sync times from it.
        prefs = SharePrefManager.getInstance().getSalePrefs();
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        syncAdapter = new SyncInfoAdapter(mActivity, R.layout.erp_item_sync);
        // Dispatch is keyed on the type strings given to SyncInfo below; a type with no matching
        // branch does nothing when tapped.
        syncAdapter.setListener((view, position) -> {
            SyncInfo item = syncAdapter.getItemAt(position);
            if (item.type.equalsIgnoreCase("warehouse")) {
                syncWarehouse(position);
            } else if (item.type.equalsIgnoreCase("settings")) {
                syncSettings(position, false);
            } else if (item.type.equalsIgnoreCase("category")) {
                syncCategories(position);
            } else if (item.type.equalsIgnoreCase("product")) {
                // The product row is handled by the controller, not by a method here; its two
                // boolean flags are passed as they stand.
                syncHelper.startProductSync(position, true, false);
            } else if (item.type.equalsIgnoreCase("rooms_tables")) {
                syncRoomsTables(position);
            }
        });
        recyclerView.setAdapter(syncAdapter);
        // Needs mRxManager and the adapter, so it is made after the adapter is attached.
        syncHelper = new CustomerSyncController(mActivity, mRxManager, syncAdapter);

        // Row order fixes the positions used elsewhere: product is 0 and settings is 1, which
        // startSync(true) and syncSettings rely on; rooms_tables is added as row 2 only for
        // restaurant stores.
        List<SyncInfo> syncItems = new ArrayList<>();
        syncItems.add(new SyncInfo("product", getString(R.string.product), prefs.getString("sync_time_product", "")));
        syncItems.add(new SyncInfo("settings", getString(R.string.settings), prefs.getString("sync_time_settings", "")));
        // The check compares names case-insensitively, so any casing of the restaurant store type
        // name adds the extra row.
        String posStoreType = AppSettings.getInstance().getPosStoreType();
        if (posStoreType.equalsIgnoreCase(StoreType.Restaurant.getName()))
            syncItems.add(new SyncInfo("rooms_tables", "房间/餐桌", prefs.getString("sync_time_rooms_tables", "")));

        syncAdapter.replaceItems(syncItems);

        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        // Defaults to online search when the key has never been saved; each change is committed at
        // once and confirmed with a toast.
        cb_online.setChecked(appPrefs.getBoolean("ProductSearchOnline", true));
        cb_online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                appPrefs.put("ProductSearchOnline", b).commit();
                ToastUtil.getInstance().showToast(mActivity, b ? getString(R.string.search_online) : getString(R.string.search_local));
            }
        });

        // The initial state comes from AppSettings, while changes are written to "SP_Accurate" in
        // the app preferences.
        cb_accurate.setChecked(AppSettings.getInstance().isAccurateEnabled());
        cb_accurate.setOnCheckedChangeListener((compoundButton, b) -> {
            appPrefs.put("SP_Accurate", b).commit();
        });
    }

    @Override
    public void onDestroy() {
        // Sets the shared static cancel flag before the subscriptions are cleared.
        SessionPrefKeys.syncCancelled = true;
        if (mRxManager != null) {
            // Clears the subscriptions held by mRxManager, so pending sync results should not
            // reach rows of a destroyed screen.
            mRxManager.clear();
        }
        // Stops the clock thread; without this the task would go on posting to the UI every
        // second.
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        super.onDestroy();
        syncAdapter = null;
        // Set to null only after super.onDestroy; later callbacks that use prefs would meet a
        // null.
        prefs = null;
    }//onDestroy


    /**
     * Holder that carries the row count from the worker map step to the UI callback.
     */
    public class ProductCount {
        public int count;
    }

    /**
     * Counts Product rows on a worker and writes the count to the row at selectedIndex; errors are
     * ignored, so the row simply keeps its old count.
     */
    private void loadProductCount() {
        mRxManager.add(Observable.just("load").map(new Func1<String, ProductCount>() {
            @Override
            public ProductCount call(String str) {
                ProductCount data = new ProductCount();
                data.count = LitePal.count(Product.class);
                return data;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ProductCount>(mActivity) {

            @Override
            public void _onNext(ProductCount data, int what) {
                // false means the row is shown as not syncing; item.loaded becomes true either
                // way.
                updateSyncItem(data.count, false);
            }

            @Override
            public void _onError(ErrData e) {

            }
        }));

    }

    /**
     * Reads the "db_sync_name" record that a whole-file download writes; when it is missing the
     * label keeps its layout visibility.
     */
    private void updateDbVersionLabel() {
        Common dbCommon = LitePalManager.getInstance().getCommon("db_sync_name");
        if (dbCommon != null) {
            tvDbVersion.setVisibility(View.VISIBLE);
            tvDbVersion.setText(getString(R.string.current_store_db) + ":" + dbCommon.value);
        }
    }

    /**
     * Remote database file that the whole-file download branch of startSync reads.
     */
    public static final String SOURCE_FILE_PROD = "https://store-data.example/download/pos_store_20w.db";

    /**
     * true runs the settings-then-product sync over the API; false downloads a full database file,
     * swaps it in as store.db and records which file is in use.
     */
    private void startSync(boolean isCurrentStore) {
        if (isCurrentStore) {
            // Both flags are cleared so the result of an earlier run does not carry over into this
            // one.
            cancelled = false;
            failed = false;
            syncHelper.prepareSync();
            // Row 1 is the settings row; passing true chains the product sync on row 0 after
            // settings succeed.
            syncSettings(1, true);
        } else {
            final String curDatetime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            // Dashes, colons and the space are stripped from the timestamp, so the name is
            // "store_" plus fourteen digits plus ".db", and each download gets its own file.
            final String toFileName = String.format("store_%s.db", curDatetime.replace("-", "").replace(":", "").replace(" ", ""));
            mRxManager.add(Observable.just("down").map(new Func1<String, ErrData>() {
                @Override
                public ErrData call(String paramId) {
                    ErrData data = new ErrData();
                    try {
                        // The folder includes the store key prefix, so downloads for different
                        // stores go to separate folders.
                        String appDir = FileUtil.getDir(mActivity, "/Android/data/" + mActivity.getPackageName() + "/files/sync/db_" + AppSettings.getInstance().getStoreKeyPrefix());
                        File dbFile = new File(appDir, toFileName);
                        // The file and any missing parent folders are created before the stream is
                        // opened; an existing file of the same name is overwritten by the
                        // FileOutputStream.
                        if (!dbFile.exists()) {
                            if (!dbFile.getParentFile().exists()) {
                                dbFile.getParentFile().mkdirs();
                            }
                            dbFile.createNewFile();
                        }
                        byte[] array = new byte[2048];
                        URL url = new URL(SOURCE_FILE_PROD);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        try {
                            // Only the connect step has a 10 second limit; reading has no timeout
                            // set here.
                            connection.setConnectTimeout(10000);
                            connection.connect();
                            // try-with-resources closes both streams even when a read or write
                            // throws, and the outer finally then disconnects.
                            try (BufferedInputStream reader = new BufferedInputStream(connection.getInputStream());
                                 FileOutputStream writer = new FileOutputStream(dbFile.getAbsoluteFile())) {
                                // Content length as reported by the server, used as the base of
                                // the percentage.
                                long total = connection.getContentLength();
                                long count = 0;
                                int read = 0;
                                while ((read = reader.read(array)) != -1) {
                                    count += read;
                                    writer.write(array, 0, read);
                                    // Percent is bytes so far times 100 over the total: 500,000 of
                                    // 2,000,000 bytes gives 25; the long product avoids int
                                    // overflow on large files.
                                    int percent = (int) (count * 100 / total);
                                    forwardProgress(percent, curDatetime);
                                }
                            }
                        } finally {
                            connection.disconnect();
                        }

                        String downFileName = dbFile.getAbsolutePath();
                        // Turns the download path into the database folder:
                        // ".../files/sync/db_P/store_N.db" becomes ".../files/databases/db_P/".
                        // replace changes every "sync" in the path, not only the folder name.
                        String dbFolder = downFileName.replace("sync", "databases").replace(toFileName, "");
                        String storeName = dbFolder + "store.db";
                        String storeBakName = storeName.replace("store.db", "store_bak.db");
                        // The current store.db is renamed to store_bak.db before the copy, so the
                        // previous database is kept beside the new one.
                        FileUtil.renameFile(storeName, storeBakName);
                        FileUtils.copyFile(new File(downFileName), new File(storeName));
                        // Reopens the database for the store prefix so later queries read the
                        // copied file.
                        LitePalManager.getInstance().useDB(AppSettings.getInstance().getStoreKeyPrefix());
                        // These two records give the time and file name of the last download;
                        // updateDbVersionLabel shows the name.
                        LitePalManager.getInstance().updateCommon(new Common("db_last_time", curDatetime));
                        LitePalManager.getInstance().updateCommon(new Common("db_sync_name", toFileName));
                    } catch (Exception e) {
                        // Any failure in the steps above ends the work and carries the message out
                        // as the result instead of throwing.
                        data = new ErrData(e.getMessage());
                    }
                    return data;
                }
            }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity,getString(R.string.syncing)) {
                @Override
                public void _onNext(ErrData data, int what) {
                    // An ErrData made with the no-argument constructor is treated as success when
                    // its code is 0; on success the label and product count are refreshed.
                    if (data != null && data.code == 0) {
                        updateDbVersionLabel();
                        loadProductCount();
                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.success));
                    } else {
                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.fail));
                    }
                }

                @Override
                public void _onError(ErrData e) {
                    ToastUtil.getInstance().showToast(mActivity, e);
                }
            }));
        }
    }

    // Called from the download worker thread; the adapter is updated on the UI thread.
    private void forwardProgress(int percent, String datetime) {
        // Called once per buffer read, so each 2048-byte chunk posts one UI update.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rows 0 to 3 all get the same percent; getItemAt is called for positions 0 to 3.
                syncAdapter.getItemAt(0).progress = percent;
                syncAdapter.getItemAt(1).progress = percent;
                syncAdapter.getItemAt(2).progress = percent;
                syncAdapter.getItemAt(3).progress = percent;
                // Only row 3 has its maximum set, to 100.
                syncAdapter.getItemAt(3).progressMax = 100;
                // At exactly 100 the rows get the timestamp and four "sync_time_" keys are saved
                // in one commit.
                if (percent == 100) {
                    syncAdapter.getItemAt(0).lastDatetime = datetime;
                    syncAdapter.getItemAt(1).lastDatetime = datetime;
                    syncAdapter.getItemAt(2).lastDatetime = datetime;
                    syncAdapter.getItemAt(3).lastDatetime = datetime;
                    prefs.put("sync_time_warehouse", datetime).put("sync_time_settings", datetime)
                            .put("sync_time_category", datetime).put("sync_time_product", datetime).commit();
                }
                // Refreshes the whole list, since several rows changed at once.
                syncAdapter.notifyDataSetChanged();
            }
        });
    }


    private void clearLocalData() {
        mRxManager.add(Observable.just("clear").map(new Func1<String, Object>() {
            @Override
            public Object call(String str) {
                // Rows are cleared first and then their sequences reset, so new rows start
                // numbering again.
                LitePalManager.getInstance().clearWarehouses();
                LitePalManager.getInstance().clearCategories();
                LitePalManager.getInstance().clearProducts();
                LitePalManager.getInstance().resetSequence("Warehouse");
                LitePalManager.getInstance().resetSequence("Category");
                LitePalManager.getInstance().resetSequence("Product");
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(mActivity,getString(R.string.deleting)) {

            @Override
            public void _onNext(Object data, int what) {
                // Shows a product count of 0 in the row at selectedIndex once the deletes finish.
                updateSyncItem(0, false);
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.success));
            }

            @Override
            public void _onError(ErrData e) {
                ToastUtil.getInstance().showToast(mActivity, e);
            }
        }));
    }

    /**
     * Downloads rooms and tables for a restaurant store and replaces the local copies; the row is
     * marked synced unless an error was recorded.
     */
    private void syncRoomsTables(final int position) {
        SyncInfo item = syncAdapter.getItemAt(position);
        // The sync flag blocks a second start while this row is running; both callbacks clear it
        // again.
        if (item.sync) return;
        item.sync = true;
        mRxManager.add(Observable.just("rest").map(new Func1<String, ErrData>() {
            @Override
            public synchronized ErrData call(String str) {
                // Reset so a failure from an earlier run is not returned for this one.
                lastError = new ErrData();
                try {
                    app.api.store.StoreApi restApi = new app.api.store.StoreApi();
                    ReqCommon roomReq = new ReqCommon();
                    // A limit of 9999 asks for all rooms in one page.
                    roomReq.limit = 9999;
                    restApi.getRooms(roomReq).subscribe(new RxSubscriber<ResData<Data<DRRoom>>>(mActivity) {
                        @Override
                        public void _onNext(ResData<Data<DRRoom>> t, int what) {
                            // For rooms and tables a non-zero response code is neither saved nor
                            // recorded in lastError; only the error callback fails the row.
                            if (t.error.code == 0) {
                                if (t.data != null && !ListUtils.isEmpty(t.data.list)) {
                                    List<DRRoom> list = t.data.list;
                                    LitePalManager.getInstance().saveRooms(list);
                                    List<GroupParam> groups = new ArrayList<>();
                                    for(DRRoom room : list){
                                        groups.add(new GroupParam("room", room.name, room.sid));
                                    }
                                    // Old "room" group params are removed before the new ones are
                                    // saved, so the list is replaced rather than added to.
                                    LitePalManager.getInstance().removeGroupParams("room", 9999);
                                    LitePalManager.getInstance().saveGroupParams(groups);
                                } else {
                                    // An empty result clears the local rooms and their group
                                    // params, matching the server.
                                    LitePalManager.getInstance().clearRooms();
                                    LitePalManager.getInstance().removeGroupParams("room", 9999);
                                }
                            }
                        }

                        @Override
                        public void _onError(ErrData e) {
                            lastError = e;
                        }
                    });
                    // Tables use an OrderQuery, also with limit 9999, unlike the ReqCommon used
                    // for rooms.
                    OrderQuery orderQuery = new OrderQuery();
                    orderQuery.limit = 9999;
                    restApi.listTables(orderQuery).subscribe(new RxSubscriber<ResData<Data<DRTable>>>(mActivity) {

                        @Override
                        public void _onNext(ResData<Data<DRTable>> data, int what) {
                            if (data.error.code == 0) {
                                if (data.data != null && !ListUtils.isEmpty(data.data.list)) {
                                    List<DRTable> list = data.data.list;
                                    LitePalManager.getInstance().saveTables(list);
                                } else {
                                    LitePalManager.getInstance().clearTables();
                                }
                            }
                        }

                        @Override
                        public void _onError(ErrData e) {
                            lastError = e;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Holds only failures recorded by the time the inner subscribe calls return; an
                // ErrData with code 0 means success.
                return lastError;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
            @Override
            public void _onNext(ErrData data, int what) {
                // A null result or code 0 counts as success; any other code is handed to _onError
                // so both failure paths reset the row the same way.
                if (data != null && data.code != 0) {
                    _onError(data);
                    return;
                }
                item.sync = false;
                item.synced = true;
                item.progress = 100;
                item.lastDatetime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                syncAdapter.notifyDataSetChanged();
                // Saves the time under the key initView reads for this row.
                prefs.put("sync_time_rooms_tables", item.lastDatetime).commit();
            }

            @Override
            public void _onError(ErrData e) {
                // Progress goes back to 0 and the sync flag is cleared, so the row can be tapped
                // again.
                item.sync = false;
                item.progress = 0;
                syncAdapter.notifyDataSetChanged();
                // Uses the application context for the toast.
                ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), e);
            }
        }));
    }

    /**
     * Downloads the warehouse list and replaces the local copy, in the same row pattern as the
     * other sync methods.
     */
    private void syncWarehouse(final int position) {
        SyncInfo item = syncAdapter.getItemAt(position);
        // Stops a second start while this row is still syncing.
        if (item.sync) return;
        item.sync = true;
        mRxManager.add(Observable.just("warehouse").map(new Func1<String, ErrData>() {
            @Override
            public synchronized ErrData call(String str) {
                lastError = new ErrData();
                try {
                    ReqCommon req = new ReqCommon();
                    // No limit is set on this request, unlike the category and room requests.
                    PosApi.getInstance().listWarehouses(req)
                            .subscribe(new RxSubscriber<ResData<Data<Warehouse>>>(mActivity) {

                                @Override
                                public void _onNext(ResData<Data<Warehouse>> t, int what) {
                                    // A non-empty list is saved, and an empty one clears local
                                    // warehouses so removed ones disappear.
                                    if (t.error.code == 0) {
                                        if (!ListUtils.isEmpty(t.data.list)) {
                                            LitePalManager.getInstance().saveWarehouses(t.data.list);
                                        } else {
                                            LitePalManager.getInstance().clearWarehouses();
                                        }
                                    } else {
                                        // A non-zero response code is recorded here, so it fails
                                        // the row.
                                        lastError = t.error;
                                    }
                                }

                                @Override
                                public void _onError(ErrData e) {
                                    lastError = e;
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return lastError;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
            @Override
            public void _onNext(ErrData data, int what) {
                if (data != null && data.code != 0) {
                    _onError(data);
                    return;
                }
                // Success marks the row synced at 100 and saves "sync_time_warehouse".
                item.sync = false;
                item.lastDatetime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                item.synced = true;
                item.progress = 100;
                syncAdapter.notifyDataSetChanged();
                prefs.put("sync_time_warehouse", item.lastDatetime).commit();
            }

            @Override
            public void _onError(ErrData e) {
                item.sync = false;
                item.progress = 0;
                syncAdapter.notifyDataSetChanged();
                ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), e);
            }
        }));
    }

    /**
     * Refreshes store settings, market reductions, categories and warehouses and downloads the
     * ticket logo in one worker step; syncProduct true chains the product sync on row 0 after
     * success.
     */
    private void syncSettings(final int position, final boolean syncProduct) {
        SyncInfo item = syncAdapter.getItemAt(position);
        // Stops a second run while this row is syncing, which also covers a sync button tap during
        // a row sync.
        if (item.sync) return;
        item.sync = true;
        mRxManager.add(Observable.just("settings").map(new Func1<String, ErrData>() {
            @Override
            public synchronized ErrData call(String str) {
                // Cleared so that only failures from this run decide the row's result.
                lastError = new ErrData();
                try {
                    ReqCommon cmd = new ReqCommon();
                    PosApi.getInstance().getCommonSettings(cmd).subscribe(new RxSubscriber<ResData<SettingsCommonData>>(
                            mActivity) {

                        @Override
                        public void _onNext(ResData<SettingsCommonData> t, int what) {
                            if (t.error.code == 0) {
                                try {
                                    // Saves the fetched setting fields into the sale preferences;
                                    // an exception here is turned into an ErrorCode.ERR error
                                    // carrying the exception message.
                                    new StoreSettingsSync().saveFieldsToPrefs(SharePrefManager.getInstance().getSalePrefs(), t.data.list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    lastError = ErrorHelper.getInstance().createErrData(ErrorCode.ERR);
                                    lastError.message = e.getMessage();
                                }
                            } else {
                                // A non-zero response code goes through the same callback as a
                                // transport error, so both are stored in lastError.
                                _onError(t.error);
                            }
                        }

                        @Override
                        public void _onError(ErrData e) {
                            lastError = e;
                        }
                    });
                    StoreApi storeApi = new StoreApi();
                    // Reduction errors are ignored and do not fail the settings row.
                    storeApi.getReductions("")
                            .subscribe(new RxSubscriber<ResData<Data<MarketReduction>>>(mActivity) {

                                @Override
                                public void _onNext(ResData<Data<MarketReduction>> t, int what) {
                                    if (t.error.code == 0) {
                                        List<MarketReduction> marketList = new ArrayList<>();
                                        // An empty or missing list still saves an empty list.
                                        if (!ListUtils.isEmpty(t.data.list)) {
                                            marketList = t.data.list;
                                        }
                                        LitePalManager.getInstance().saveMarketReductions(marketList);
                                    }
                                }

                                @Override
                                public void _onError(ErrData e) {
                                }
                            });

                    // Local settings are set up and copied to preferences between the reductions
                    // and categories requests.
                    SettingsHelper settingsHelper = new SettingsHelper();
                    settingsHelper.initSettings();
                    settingsHelper.settingsToPrefs();

                    // Same category request as syncCategories, with limit 9999 for one full page.
                    ReqCommon req = new ReqCommon();
                    req.limit = 9999;
                    PosApi.getInstance().listCategories(req)
                            .subscribe(new RxSubscriber<ResData<Data<Category>>>(mActivity) {

                                @Override
                                public void _onNext(ResData<Data<Category>> t, int what) {
                                    if (t.error.code == 0) {
                                        if (!ListUtils.isEmpty(t.data.list)) {
                                            LitePalManager.getInstance().saveCategories(t.data.list);
                                        } else {
                                            LitePalManager.getInstance().clearCategories();
                                        }
                                    } else {
                                        lastError = t.error;
                                    }
                                }

                                @Override
                                public void _onError(ErrData e) {
                                    lastError = e;
                                }
                            });
                    // Same warehouse handling as syncWarehouse; its errors also land in lastError
                    // and fail the settings row.
                    ReqCommon cmdWarehouse = new ReqCommon();
                    PosApi.getInstance().listWarehouses(cmdWarehouse)
                            .subscribe(new RxSubscriber<ResData<Data<Warehouse>>>(
                                    mActivity) {

                                @Override
                                public void _onNext(ResData<Data<Warehouse>> t, int what) {
                                    if (t.error.code == 0) {
                                        if (!ListUtils.isEmpty(t.data.list)) {
                                            LitePalManager.getInstance().saveWarehouses(t.data.list);
                                        } else {
                                            LitePalManager.getInstance().clearWarehouses();
                                        }
                                    } else {
                                        lastError = t.error;
                                    }
                                }

                                @Override
                                public void _onError(ErrData e) {
                                    lastError = e;
                                }
                            });
                    // Runs last in the try; if an earlier step throws, the exception is only
                    // printed and this step is skipped.
                    new StoreSettingsSync().downloadTicketLogo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If several requests fail, the result is whichever of them wrote lastError last.
                return lastError;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity, true) {
            @Override
            public void _onNext(ErrData data, int what) {
                if (data != null && data.code != 0) {
                    _onError(data);
                    return;
                }
                item.sync = false;
                item.synced = true;
                item.progress = 100;
                item.lastDatetime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                syncAdapter.notifyDataSetChanged();
                prefs.put("sync_time_settings", item.lastDatetime).commit();
                // Product sync starts only after settings succeeded; on failure the chain stops
                // here with a toast.
                if (syncProduct) {
                    syncHelper.startProductSync(0, true, true);
                }
            }

            @Override
            public void _onError(ErrData e) {
                // Failure resets this row only; the product row is never started.
                item.sync = false;
                item.progress = 0;
                syncAdapter.notifyDataSetChanged();
                ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), e);
            }
        }));
    }

    /**
     * Downloads all categories (limit 9999) and replaces the local copy, following the warehouse
     * pattern.
     */
    private void syncCategories(final int position) {
        SyncInfo item = syncAdapter.getItemAt(position);
        if (item.sync) return;
        item.sync = true;
        mRxManager.add(Observable.just("category").map(new Func1<String, ErrData>() {
            @Override
            public synchronized ErrData call(String str) {
                lastError = new ErrData();
                try {
                    ReqCommon req = new ReqCommon();
                    req.limit = 9999;
                    PosApi.getInstance().listCategories(req)
                            .subscribe(new RxSubscriber<ResData<Data<Category>>>(mActivity) {

                                @Override
                                public void _onNext(ResData<Data<Category>> t, int what) {
                                    // A non-empty list is saved, and an empty one clears local
                                    // categories.
                                    if (t.error.code == 0) {
                                        if (!ListUtils.isEmpty(t.data.list)) {
                                            LitePalManager.getInstance().saveCategories(t.data.list);
                                        } else {
                                            LitePalManager.getInstance().clearCategories();
                                        }
                                    } else {
                                        lastError = t.error;
                                    }
                                }

                                @Override
                                public void _onError(ErrData e) {
                                    lastError = e;
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return lastError;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
            @Override
            public void _onNext(ErrData data, int what) {
                if (data != null && data.code != 0) {
                    _onError(data);
                    return;
                }
                item.sync = false;
                item.synced = true;
                item.progress = 100;
                item.lastDatetime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                syncAdapter.notifyDataSetChanged();
                // Saves "sync_time_category"; initView creates no row that reads this key.
                prefs.put("sync_time_category", item.lastDatetime).commit();
            }

            @Override
            public void _onError(ErrData e) {
                // Resets the row so it can be tapped again after the error toast.
                item.sync = false;
                item.progress = 0;
                syncAdapter.notifyDataSetChanged();
                ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), e);
            }
        }));
    }

    /**
     * Writes p as the count and the progress field to row selectedIndex, and the total and progress
     * fields to the progress bar and text when they are set. completed goes into the row's sync
     * flag. The text reads "progress/total",
     * for example "40/200".
     */
    public void updateSyncItem(int count, boolean completed) {
        // Skipped once onDestroy has set the adapter to null.
        if (syncAdapter != null) {
            // selectedIndex is 0 unless changed, so this updates the product row.
            SyncInfo item = syncAdapter.getItemAt(selectedIndex);
            item.sync = completed;
            item.loaded = true;
            item.count = count;
            // Takes the progress field, not the count argument, so row progress only changes when
            // that field is set.
            item.progress = progress;
            syncAdapter.notifyItemChanged(selectedIndex);
        }
        if (progressBar != null) {
            progressBar.setMax(total);
            progressBar.setProgress(progress);
        }
        if (progressText != null) {
            progressText.setVisibility(View.VISIBLE);
            // Shows "0/0" while both fields are still at their defaults.
            progressText.setText(String.valueOf(progress) + "/" + String.valueOf(total));
        }

    }
}//SyncActivity
