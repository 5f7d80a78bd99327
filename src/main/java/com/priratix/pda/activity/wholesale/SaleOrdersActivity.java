/*
 * Lists sale orders in a SaleOrderListFragment. A row of tabs above the list filters by confirm
 * status for webshop orders and by paid status for every other order type, chosen from the order
 * type in AppSettings. A keyword typed in the search box, a scanner result, a barcode from the
 * capture screen or recognised speech each reset the list to page 0 and reload it. Tapping an
 * order opens SaleDetailsActivity or, when the activity was started with forResult, hands the
 * order back to the caller after the checks in finishWithOrder.
 */
package com.priratix.pda.activity.wholesale;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;
import com.ixletra.CaptureActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;

import app.data.manager.AppSettings;
import app.enums.FulfillmentStatus;
import app.enums.OperationType;
import app.enums.OrderType;
import app.enums.PaidStatus;
import erp.stock.ui.SaleOrderListFragment;
import app.pos.listener.SaleOrderListener;
import app.speech.SpeechInputHelper;

import java.util.ArrayList;
import java.util.List;

public class SaleOrdersActivity extends BaseScanActivity {
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.et)
    EditText et;

    SpeechInputHelper voiceHelper;
    @BindView(R.id.rv_tab)
    RecyclerView rv_tab;
    /**
     * Stays -1 unless orders are webshop. Audit tabs set it to 0 or 1 from the tab key, and it is
     * passed to listFragment.setConfirmStatusFilter.
     */
    int confirmStatusFilter = -1;
    /**
     * Paid-status key for the list. It is set to NotPaid for non-webshop orders and changed by
     * PaidTabClickListener; for webshop orders it stays null.
     */
    String statusFilter;
    SaleOrderListFragment listFragment;
    boolean editMode;
    /**
     * Read from the "forResult" extra; when true, tapping an order returns it to the caller
     * instead of opening its details.
     */
    boolean forResult;
    /**
     * OperationType value from the "scanType" extra, 0 when the extra is absent; finishWithOrder
     * uses it to choose which checks apply.
     */
    int scanType;
    /**
     * Order type from AppSettings; initView compares it with OrderType.Webshop to choose which
     * tabs to build.
     */
    int orderType;
    /**
     * Created in afterInitView and used for the microphone request; the camera request builds its
     * own RxPermissions.
     */
    private RxPermissions permissionHelper;


    @OnClick({R.id.iv_scan, R.id.btn, R.id.iv_add, R.id.iv_voice, R.id.iv_printer})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                UIHelper.jumpActivity(mActivity, WholesaleActivity.class);
                break;
            case R.id.iv_printer:
                listFragment.toggleDrawer();
                break;
            case R.id.iv_scan:
                // The capture screen opens only once camera permission is granted, and its result
                // comes back under request code 7001.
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
            case R.id.btn:
                ToastUtil.getInstance().showLongToast(mActivity, getString(R.string.working));
                break;
            case R.id.iv_voice:
                // Runtime permissions apply from API 23. Older versions start listening directly.
                // Voice input asks for the microphone only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionHelper.request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(granted -> {
                                if (granted) {
                                    voiceHelper.startListening();
                                }
                            });
                } else {
                    voiceHelper.startListening();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void afterInitView() {
        super.afterInitView();
        permissionHelper = new RxPermissions(mActivity);
        voiceHelper = new SpeechInputHelper(mActivity, et);
        // Recognised speech takes the same search path as typed text.
        voiceHelper.setResultCallback(v -> {
            search(v);
        });

    }

    @Override
    public void onScanResult(String result) {
        et.setText(result);
        // Selecting the whole scanned text means the next input replaces it.
        et.setSelection(0, result.length());
        search(result);
    }

    @Override
    public void initView() {
        super.initView();
        Intent i = getIntent();
        if (i != null) {
            forResult = i.getBooleanExtra("forResult", false);
            scanType = i.getIntExtra("scanType", 0);
        }

        int resId = AppSettings.getInstance().getOrderTitleResId();
        orderType = AppSettings.getInstance().getOrderType();

        setupToolbar(getString(resId));

        rv_tab.setVisibility(View.VISIBLE);

        // Webshop orders start on the not-audited tab (0) and other orders on NotPaid, matching
        // selectedIndex 0 in each tab adapter.
        if (orderType == OrderType.Webshop.getValue()) {
            confirmStatusFilter = 0;
            setupAuditTabs();
        } else {
            statusFilter = PaidStatus.NotPaid.getName();
            setupPaidTabs();
        }

        listFragment = SaleOrderListFragment.newInstance(AppSettings.getInstance().getOrderTypeName());
        // For webshop orders statusFilter is still null at this point.
        listFragment.setPaidStatusFilter(statusFilter);

        // Called for both kinds of order. For non-webshop orders confirmStatusFilter is still -1 here.
        listFragment.setConfirmStatusFilter(confirmStatusFilter);
        listFragment.setItemClickListener((SaleOrderListener) (index, order) -> {
            if (forResult) {
                finishWithOrder(order, false);

            } else {

                Bundle b = new Bundle();
                b.putLong("orderId", order.id);
                b.putSerializable("order", order);
                UIHelper.jumpActivityWithBundle(mActivity, SaleDetailsActivity.class, b);
            }
        });
        // The recheck callback always passes forRecheck true, so finishWithOrder skips its
        // shipping check for these orders.
        listFragment.setRecheckListener((order, index) -> {
            finishWithOrder(order, true);

        });

        getSupportFragmentManager().beginTransaction().replace(R.id.container, listFragment).commit();

        et.setHint(AppSettings.getInstance().getOrderNoResId());

        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String textView) {
                UIHelper.hideSystemKeyBoard(et);
                String name = et.getText().toString();
                et.setSelection(0, name.length());
                search(name);
            }
        });
        findViewById(R.id.iv_look).setVisibility(View.GONE);
        findViewById(R.id.iv_printer).setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7001 is the request code used when CaptureActivity is opened; the scanned code arrives
        // in the "barCode" extra.
        if (requestCode == 7001 && resultCode == RESULT_OK && data != null) {
            String barCode = data.getStringExtra("barCode");
            et.setText(barCode);
            search(barCode);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_products, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        listFragment = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                listFragment.toggleDrawer();
                break;
            case R.id.action_edit:
                toggleEdit();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the filter action is shown; the edit action from menu_products stays hidden.
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_edit).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_sale_orders;
    }

    @Override
    public int getTitleId() {
        return R.string.order;
    }


    /**
     * Two tabs with keys "0" and "1", which AuditTabClickListener parses into confirmStatusFilter.
     * The grid gets one column per tab, so both tabs sit on one row.
     */
    private void setupAuditTabs() {
        List<MenuInfo> items = new ArrayList<>();
        items.add(new MenuInfo(R.mipmap.check_s, "0", getString(R.string.not_audited)));
        items.add(new MenuInfo(R.mipmap.check_s, "1", getString(R.string.audited)));
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, items.size());
        rv_tab.setLayoutManager(layoutManager);
        AuditTabAdapter adapter = new AuditTabAdapter(this, R.layout.erp_item_tab, items);
        rv_tab.setAdapter(adapter);
    }

    /**
     * Three tabs keyed by PaidStatus names, which PaidTabClickListener copies into statusFilter
     * unchanged.
     */
    private void setupPaidTabs() {

        List<MenuInfo> items = new ArrayList<>();
        items.add(new MenuInfo(R.mipmap.check_s, PaidStatus.NotPaid.getName(), getString(R.string.not_paid)));
        items.add(new MenuInfo(R.mipmap.check_s, PaidStatus.Paying.getName(), getString(R.string.paying)));
        items.add(new MenuInfo(R.mipmap.check_s, PaidStatus.Paid.getName(), getString(R.string.paid)));
        PaidTabAdapter adapter = new PaidTabAdapter(this, R.layout.erp_item_tab, items);
        rv_tab.setAdapter(adapter);
    }

    private void toggleEdit() {
        // Flips edit mode on the list and shows the rl_btns bar only while edit mode is on.
        editMode = !editMode;
        listFragment.toggleEditMode();
        findViewById(R.id.rl_btns).setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the chosen order to the caller with RESULT_OK and closes the screen. The one
     * exception is a PickDistCheck pick of an order that is already Shipping. An unpaid order only
     * triggers a warning toast and is still returned. Example: with scanType PickDistCheck,
     * forRecheck false and shippingStatus "shipping", a toast shows and the screen stays open; the
     * same order with forRecheck true is returned.
     */
    private void finishWithOrder(SaleOrder order, boolean forRecheck) {
        if (scanType == OperationType.PickDist.getValue()) {
            //do nothing
        } else if (scanType == OperationType.PickDistCheck.getValue()) {
            if (order.paidStatus.equalsIgnoreCase("NotPaid")) {
                showToast(getString(R.string.unpaid));
            }
            // An order that is already being shipped can't be picked again, only rechecked
            if (!forRecheck && !StringUtils.isEmpty(order.shippingStatus)
                    && order.shippingStatus.equalsIgnoreCase(FulfillmentStatus.Shipping.getName())) {
                showToast(getString(R.string.shipping));
                return;
            }
        }

        // The extras carry the id, the order number, the whole order, and whether the order came
        // from the recheck action.
        Intent intent = new Intent();
        intent.putExtra("orderId", order.id);
        intent.putExtra("orderNo", order.orderNo);
        intent.putExtra("order", order);
        intent.putExtra("recheck", forRecheck);
        setResult(RESULT_OK, intent);
        terminate(null);

    }

    private void search(String keyword) {
        // Resets paging to the first page before setting the keyword and reloading.
        listFragment.page = 0;
        listFragment.setKeyword(keyword);
        listFragment.reload();
    }


}
