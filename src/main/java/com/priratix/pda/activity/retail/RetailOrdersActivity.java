/*
 * Deprecated retail order list with a search box. initView places a SaleOrderListFragment for the
 * configured order type in the container. Typed text, a camera scan through CaptureActivity and a
 * hardware scan all feed performSearch, which restarts the list from page 0 with the new keyword.
 * Toolbar icons open the camera, the fragment's drawer or WholesaleActivity, and the filter menu
 * item toggles that same drawer.
 */
package com.priratix.pda.activity.retail;

import android.Manifest;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.wholesale.WholesaleActivity;
import com.ixletra.CaptureActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;

import erp.stock.ui.SaleOrderListFragment;
import app.data.manager.AppSettings;

/**
 * 零售-订单管理
 */
@Deprecated
public class RetailOrdersActivity extends BaseScanActivity {

    @BindView(R.id.et) public EditText et;

    /**
     * Mirrors the fragment's edit state; only toggleEditMode flips it.
     */
    public boolean editMode;
    public SaleOrderListFragment orderListFragment;

    /**
     * The page is reset before reload, so a new keyword's results start from the first page rather
     * than the page reached under the old one.
     */
    private void performSearch(String barcode) {
        orderListFragment.page = 0;
        orderListFragment.setKeyword(barcode);
        orderListFragment.reload();
    }

    /**
     * The flag, the fragment's mode and the rl_btns bar are flipped together so they stay in step.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        orderListFragment.toggleEditMode();
        findViewById(R.id.rl_btns).setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.iv_scan, R.id.iv_printer, R.id.iv_add, R.id.btn})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                // The camera opens only after permission is granted; its result returns with code
                // 7001 to onActivityResult.
                new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(granted -> {
                    if (granted) {
                        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                    } else {
                        showAlertPermissionDenied(Manifest.permission.CAMERA);
                    }
                });
                break;
            case R.id.iv_printer:
                orderListFragment.toggleDrawer();
                break;
            case R.id.iv_add:
                UIHelper.jumpActivity(mActivity, WholesaleActivity.class);
                break;
            case R.id.btn:
                ToastUtil.getInstance().showLongToast(mActivity, getString(R.string.working));
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();

        // The order type name from AppSettings decides which orders the fragment lists.
        String tp = AppSettings.getInstance().getOrderTypeName();
        orderListFragment = SaleOrderListFragment.newInstance(tp);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, orderListFragment).commit();

        et.setHint(R.string.order_no);
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String barcode) {
                UIHelper.hideSystemKeyBoard(et);
                // Reads the field rather than the argument, then selects all its text so the next
                // input replaces it.
                String t = et.getText().toString();
                et.setSelection(0, t.length());
                performSearch(t);
            }
        });

        // 已启用搜索框,隐藏查找和打印图标
        findViewById(R.id.iv_look).setVisibility(View.GONE);
        findViewById(R.id.iv_printer).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 二维码扫描
        if (requestCode == 7001 && resultCode == RESULT_OK) {
            // Null data carries no barcode, so the box and the list stay unchanged.
            if (data != null) {
                String barcode = data.getStringExtra("barCode");
                // The code goes into the box before searching, so the field always shows the
                // active query.
                et.setText(barcode);
                performSearch(barcode);
            }
        }
    }

    @Override
    public void onScanResult(String barcode) {
        et.setText(barcode);
        et.setSelection(0, barcode.length());
        performSearch(barcode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_products, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        this.orderListFragment = null;

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter: {
                // Toggles the same drawer that the iv_printer click does.
                orderListFragment.toggleDrawer();
                break;
            }
            case R.id.action_edit:
                toggleEditMode();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 选项菜单显示由本Activity控制
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Filter is always shown and edit always hidden, whatever the inflated menu sets.
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_edit).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_sale_orders;

    }

    @Override
    public int getTitleId() {
        return R.string.product;
    }

}
