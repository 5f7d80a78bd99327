/*
 * Shows the restaurant tables of a chosen room and routes a tap on a table to the next screen
 * according to its status. The presenter loads rooms into the tab bar and calls showRooms, which
 * builds a TableListFragment for the current room. The fragment's item listener then clears a paid
 * table, asks for the diner count of a ready one, or saves the table and opens goods or details.
 * Text typed in the box, speech, the camera scanner and scan results all go through search, which
 * restarts the list at its first page. The display mode, stored under ProductDisplayMode, sets the
 * grid column count and the menu icon, and each change replaces the fragment.
 */
package com.priratix.meal.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.pda.R;
import com.priratix.pda.activity.wholesale.WholesaleActivity;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.dialog.DiscountDialog;
import com.priratix.pos.fragment.ListFragment;
import com.ixletra.CaptureActivity;

import order.model.OrderQuery;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import com.app.enums.MealType;
import app.enums.OrderType;
import app.enums.SaleMode;
import app.enums.TableStatus;
import app.pos.sale.ui.TableListFragment;
import app.table.presenter.TablePresenter2;
import app.table.view.TableView;
import app.speech.SpeechInputHelper;
import app.ui.dialog.ConfirmDialog;

import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * 桌台与视图的交互类
 */
public class TablesActivity extends BaseScanActivity<TablePresenter2> implements TableView {
    public final int mode = 1;

    /**
     * 菜品显示模式
     */
    public String displayMode = "col1";

    /**
     * 0, 2 or 3, set by switchDisplayMode and passed to TableListFragment.newInstance; col1 maps
     * to 0.
     */
    public int columnCount;//当前模式所网格布局的列数

    /**
     * Flipped by toggleButtons, which shows or hides rl_btns to match.
     */
    public boolean buttonsVisible;//是否显示按钮栏

    /**
     * Drawable id picked in switchDisplayMode; onCreateOptionsMenu applies it to the edit item.
     */
    public int modeIconRes;//模式图标ID

    /**
     * Read from the launching intent in initView; scanType defaults to 0 and forResult to false
     * when the extra is absent.
     */
    public int scanType;
    public boolean forResult;
    /**
     * Holds the sid of the selected tab's room or the id returned by RoomsActivity, and each new
     * fragment gets it as its category id; 0 marks the direct-pay tab.
     */
    public long roomId;//桌台的分类ID

    public SpeechInputHelper voiceInput;

    public RxPermissions permission;
    /**
     * 桌台和房间状态
     */
    public String statusFilter;
    /**
     * Checked before a zero-id tab opens goods.
     */
    public boolean tabSelectable = true;

    public Menu optionsMenu;//选项菜单 actionbar。

    /**
     * App preferences holding ProductDisplayMode; set in initView and read in afterInitView, so
     * initView has to run first.
     */
    public SharePreferenceUtils sharedPrefs;
    /**
     * Sale preferences; saveTableInfo stores or removes DR_tableOrderId here.
     */
    public SharePreferenceUtils tablePrefs;

    /**
     * Replaced on each showListFragment call and nulled in onDestroy; search, the drawer toggles
     * and showTable expect it to be set.
     */
    public TableListFragment tableFragment;

    @BindView(R.id.et)
    public EditText et;

    @BindView(R.id.tab)
    public TabLayout tab_room;

    /**
     * True when the table sent to goods has sid 0; passed to GoodsActivity in the bundle.
     */
    public boolean directPay;
    /**
     * Set to the Online value in afterInitView and handed to loadRooms.
     */
    public int saleMode;//销售模式

    /**
     * 刷新桌台状态
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registers only this action, so this test matches each delivered intent;
            // the fragment may not exist yet if rooms have not loaded.
            if (action.equalsIgnoreCase("action.DR_REFRESH_TABLE")) {
                if (tableFragment != null) {
                    tableFragment.reload();
                }
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.ml_act_tables;
    }

    @Override
    public int getTitleId() {
        return R.string.product;
    }

    @Override
    public void afterInitView() {
        super.afterInitView();

        permission = new RxPermissions(mActivity);
        voiceInput = new SpeechInputHelper(mActivity, et);
        // Recognized speech is searched exactly like typed text.
        voiceInput.setResultCallback(s -> search(s));
        // Restores the saved mode with col1 as default.
        displayMode = sharedPrefs.getString("ProductDisplayMode", "col1");

        // advance=false keeps the mode and only builds the first fragment, at a point when roomId
        // is still 0.
        switchDisplayMode(null, false);

        saleMode = SaleMode.Online.getValue();
        // The rooms come back through showRooms.
        mPresenter.loadRooms(mActivity, tab_room, saleMode);
    }

    @OnClick({R.id.iv_add, R.id.iv_scan,
            R.id.iv_printer,
            R.id.iv_voice, R.id.btn,
              R.id.iv_right})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_printer:
                tableFragment.toggleDrawer();
                break;

            case R.id.iv_add:
                UIHelper.jumpActivity(mActivity, WholesaleActivity.class);
                break;

            case R.id.btn:
                ToastUtil.getInstance().showLongToast(mActivity, getString(R.string.working));
                break;

            case R.id.iv_right:
                // Request code 1 is handled in onActivityResult, where the returned id becomes
                // roomId.
                UIHelper.jumpActivityForResult(mActivity, RoomsActivity.class, 1);
                break;

            case R.id.iv_voice:
                // From Android 6.0 the microphone is a runtime permission, so it is requested
                // first; older versions grant it at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Consumer<Boolean> consumer = isOK -> {
                        if (isOK) {
                            voiceInput.startListening();
                        }
                        else {
                            showAlertPermissionDenied(Manifest.permission.RECORD_AUDIO);
                        }
                    };
                    permission.request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(consumer);
                }
                else {
                    voiceInput.startListening();
                }
                break;

            case R.id.iv_scan:
                // This local RxPermissions shadows the permission field. Request code 7001 is
                // matched in onActivityResult, which reads the barCode extra.
                RxPermissions permission = new RxPermissions(mActivity);
                permission.request(Manifest.permission.CAMERA).subscribe(isOK -> {
                    if (isOK) {
                        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                    }
                    else {
                        showAlertPermissionDenied(Manifest.permission.CAMERA);
                    }
                });
                break;


        }
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            forResult = intent.getBooleanExtra("forResult", false);
            scanType = intent.getIntExtra("scanType", 0);
        }
        sharedPrefs = SharePrefManager.getInstance().getAppPrefs();
        tablePrefs = SharePrefManager.getInstance().getSalePrefs();


        et.setHint(R.string.table_no);


        // On the keyboard action, the keyboard is hidden and the whole text is selected so the
        // next typing replaces it, then the text is searched.
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                UIHelper.hideSystemKeyBoard(et);
                String barcode = et.getText().toString();
                et.setSelection(0, barcode.length());
                TablesActivity.this.search(barcode);
            }
        });

        // Both icons are hidden, so the printer case in clickEvent is not reachable from the
        // screen as shown.
        findViewById(R.id.iv_look).setVisibility(View.GONE);
        findViewById(R.id.iv_printer).setVisibility(View.GONE);


        IntentFilter filter = new IntentFilter();
        filter.addAction("action.DR_REFRESH_TABLE");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(refreshReceiver, filter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A scan result is put into the box and searched; a null data intent is ignored.
        if (requestCode == 7001 && resultCode == RESULT_OK) {
            if (data != null) {
                String barcode = data.getStringExtra("barCode");
                et.setText(barcode);
                search(barcode);
            }
        }
        else if(resultCode == RESULT_OK && requestCode == 1) {
            data.getStringExtra("name");
            // If the "id" extra is missing, roomId becomes 0.
            long id = data.getLongExtra("id", 0);
            roomId = id;
            // The category is set before reloading so the list shows the picked room's tables.
            tableFragment.setCategoryId(roomId);
            tableFragment.reload();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ml_menu_table, menu);
        optionsMenu = menu;
        // The edit item shows the current mode's icon from the moment the menu is created.
        optionsMenu.findItem(R.id.action_edit).setIcon(modeIconRes);
        return true;
    }

    @Override
    public void onDestroy() {
        // Nulling the receiver after unregistering keeps a repeat onDestroy from unregistering it
        // twice.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        tableFragment = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit://切换显示模式
                // advance=true moves to the next mode and updates this item's icon.
                switchDisplayMode(item, true);
                break;

            case R.id.action_filter:
                tableFragment.toggleDrawer();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_edit).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void showTables(List<DRTable> tables, SaleStat stat) {

    }

    @Override
    public void showTable(DRTable table) {
        // Called for a table chosen through the presenter; the list is redrawn, then goods opens.
        tableFragment.refreshAdapter();
        jumpToGoods(table);
    }

    @Override
    public void showRooms(List<DRRoom> rooms, SaleStat stat) {

        // One room is handled like none: only the no-table toast is shown.
        if (rooms.size() > 1) {
            tab_room.setTabMode(TabLayout.MODE_SCROLLABLE);
            tab_room.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab position indexes the rooms list, so tabs must be in the same order
                    // as rooms.
                    DRRoom room = rooms.get(tab.getPosition());

                    roomId = room.sid;
                    // Changing room resets the status filter to All.
                    statusFilter = TableStatus.All.getName();

                    // A room with sid 0 is not a real room: it opens goods for a new direct-pay
                    // table named after the tab.
                    if (roomId == 0) {
                        DRTable table = new DRTable();
                        table.directPay = true;
                        table.name = tab.getText().toString();
                        if (tabSelectable) {
                            // Moves the bar back to tab 0; if that tab is a real room, this
                            // re-enters onTabSelected and rebuilds its list before goods opens.
                            tab_room.getTabAt(0).select();
                            AppSettings.getInstance().saveDrTable(table);
                            jumpToGoods(table);
                        }
                    }
                    else {
                        TablesActivity.this.refreshFragment();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Builds the list for the current roomId without waiting for a tab selection.
            refreshFragment();
        }
        else {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_table));
        }
    }

    @Override
    public void onScanResult(String tableNo) {
        // Same path as a typed search: show the code, select it all, then search.
        et.setText(tableNo);
        et.setSelection(0, tableNo.length());
        search(tableNo);
    }


    @Override
    public void showTableStatusChange(DRTable table, int position) {

        // Only the changed row is redrawn.
        tableFragment.refreshItem(position);


        ToastUtil.getInstance().showToast(mActivity, getString(R.string.submit_succeeded));
    }

    private void search(String keyword) {
        // The page is reset to 0 so the new keyword starts from the first page.
        tableFragment.page = 0;
        tableFragment.setKeyword(keyword);
        tableFragment.reload();

    }

    private void refreshFragment() {

        // Keeps the current column count and picks up the current roomId.
        showListFragment(columnCount);
    }

    /**
     * 切换按钮栏的显示
     */
    private void toggleButtons() {
        buttonsVisible = !buttonsVisible;
        tableFragment.refreshAdapter();

        findViewById(R.id.rl_btns).setVisibility(buttonsVisible ? View.VISIBLE : View.GONE);
    }

    private void jumpToGoods(DRTable table) {
        //将桌台的信息保存到本地
        saveTableInfo(table);
        // The order type is set to Restaurant before goods opens.
        AppSettings.getInstance().saveOrderType(OrderType.Restaurant);

        // sid 0 marks the direct-pay table built in showRooms.
        directPay = table.sid == 0;

        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putBoolean("directPay", directPay);

        UIHelper.jumpActivityWithBundle(mActivity, GoodsActivity.class, bundle);
    }

    private void showListFragment(int numColumns) {

        // A new fragment on each call; roomId and the click listener are set before the
        // transaction attaches it.
        tableFragment = TableListFragment.newInstance(numColumns);
        tableFragment.setCategoryId(roomId);
        tableFragment.setItemClickListener(new ListFragment.ItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                DRTable table = (DRTable)obj;
                int industryType = AppSettings.getInstance().getSaleStoreIndustryType();

                // Status names are compared ignoring case. A paid table must be confirmed before
                // the presenter releases it, and its position goes along with it.
                if (table.status.equalsIgnoreCase(TableStatus.Paid.getName())) {
                    // 已收银, 清台

                    ConfirmDialog.show(mActivity, "",
                            getString(R.string.confirm_clear) + "？", new ConfirmDialog.ConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    mPresenter.releaseTable(mActivity, table, position);
                                }
                            });
                }
                else {
                    // In a fast-meal store any table that is not paid goes straight to goods.
                    if (industryType == MealType.FastMeal.getValue()) {
                        table.position = position;
                        jumpToGoods(table);
                    }
                    else if (table.status.equalsIgnoreCase(TableStatus.Ready.getName())) {
                        table.position = position;
                        showDinersDialog(table);
                    }
                    else if (table.status.equalsIgnoreCase(TableStatus.Taken.getName())) {
                        table.position = position;
                        jumpToGoods(table);
                    }
                    else if (table.status.equalsIgnoreCase(TableStatus.Ordered.getName())) {
                        jumpToDetails(table);
                    }
                    else if (table.status.equalsIgnoreCase(TableStatus.Urged.getName())) {
                        jumpToDetails(table);
                    }
                }
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, tableFragment);
        ft.commit();
    }

    private void jumpToDetails(DRTable table) {
        //将桌台的信息保存到本地
        saveTableInfo(table);
        Bundle bundle = new Bundle();
        bundle.putLong("tableId", table.sid);
        // Expects the table to carry an order, since its id is read here.
        bundle.putLong("orderId", table.order.id);

        UIHelper.jumpActivityWithBundle(mActivity, TableDetailsActivity.class, bundle);
    }

    private void showDinersDialog(DRTable table) {

        String prompt = getString(R.string.number_of_diners) + String.format("(%s)",
                table.name);
        String unit = getString(R.string.people);

        DiscountDialog dialog = new DiscountDialog(mActivity);
        dialog.show();
        dialog.setTitleText(prompt);
        // Pre-fills the table's current diner count.
        dialog.setInputText(NumericFormat.formatDouble(table.customerNumber));
        dialog.setUnitText(unit);
        dialog.hideDiscountButton();
        dialog.setListener((discount, mode) -> {
            // An empty entry counts as zero diners.
            if (StringUtils.isEmpty(discount)) {
                discount = "0";
            }

            OrderQuery query = new OrderQuery();
            query.id = table.sid;
            query.categoryId = table.roomId;
            // The diner count travels in pageIndex: the text is parsed as a double and truncated,
            // so 3.7 becomes 3, and text that is not a number makes parseDouble throw.
            query.pageIndex = (int)Double.parseDouble(discount);

            mPresenter.assignCustomer(mActivity,
                    dialog,
                    table,
                    query);
        });
    }

    private void switchDisplayMode(MenuItem item, boolean advance) {
        // With advance false the current mode is applied again; with true it cycles col1 → col2 →
        // col3 → col1, e.g. col2 becomes col3 with 3 columns and the ic_menu icon. An unknown
        // stored mode keeps these defaults, 0 columns and ic_menu2.
        columnCount = 0; //保存当前模式
        modeIconRes = R.drawable.ic_menu2; //更换图标
        if (displayMode.equalsIgnoreCase("col1")) {
            columnCount = 0;
            modeIconRes = R.drawable.ic_menu2;

            if (advance) {
                modeIconRes = R.drawable.ic_nine;
                displayMode = "col2";
                columnCount = 2;
            }
        }
        else if (displayMode.equalsIgnoreCase("col2")) {
            columnCount = 2;
            modeIconRes = R.drawable.ic_nine;

            if (advance) {
                columnCount = 3;
                displayMode = "col3";
                modeIconRes = R.drawable.ic_menu;
            }
        }
        else if (displayMode.equalsIgnoreCase("col3")) {
            columnCount = 3;
            modeIconRes = R.drawable.ic_menu;
            if (advance) {
                columnCount = 0;
                displayMode = "col1";
                modeIconRes = R.drawable.ic_menu2;
            }
        }

        // Saved on each call, even when the mode is unchanged.
        SharePrefManager.getInstance().getAppPrefs().put("ProductDisplayMode", displayMode).commit();

        // item is null on the first call from afterInitView, before the menu exists.
        if (item != null) {
            item.setIcon(modeIconRes);
        }

        // Each call rebuilds the fragment with the new column count.
        showListFragment(columnCount);
    }

    //将桌台的信息保存到本地
    public void saveTableInfo(DRTable table) {
        // Stamps the current user onto the table before it is saved.
        table.salerName = AppSettings.getInstance().getUsername();
        table.salerId = (int)AppSettings.getInstance().getUserId();
        AppSettings.getInstance().saveDrTable(table);
        // Without an order the stored id is removed, so the previous table's order id does not
        // linger.
        if (table.order != null) {
            tablePrefs.put("DR_tableOrderId", table.order.id).commit();
        } else {
            tablePrefs.remove("DR_tableOrderId").commit();
        }

    }

}
