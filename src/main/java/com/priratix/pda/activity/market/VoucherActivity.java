/*
 * Lets the user type or scan a voucher code, looks it up on the server, and hands the chosen
 * voucher back to the calling screen. A code can come from four paths: the button, the keyboard
 * action, the camera capture result (request code 7001) and the scanner callback onScanResult. All
 * four end in searchVoucher. That method shows the first match in a picker dialog, and the
 * dialog's callback checks currency, used state and time window in that order. Only a voucher that
 * passes every check is returned with RESULT_OK, and then the screen closes.
 */
package com.priratix.pda.activity.market;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.pda.R;
import com.ixletra.CaptureActivity;

import app.store.api.VoucherApi;
import app.picker.VoucherListener;
import app.dialogs.PickerDialogs;
import com.tbruyelle.rxpermissions3.RxPermissions;

public class VoucherActivity extends BaseScanActivity {
    /**
     * Holds the typed or scanned code; it is assigned by VoucherActivity_ViewBinding, so it is
     * null until binding has run.
     */
    @BindView(R.id.et)
    public EditText et;
    /**
     * Read from the launching intent in initView and 0 when that extra is absent; every voucher's
     * currency id must equal it before it can be returned.
     */
    public int currencyId;
    public String currencyCode;

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_voucher;
    }

    @Override
    public int getTitleId() {
        return R.string.pay_voucher;
    }

    @OnClick({R.id.btn, R.id.iv_scan})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Selecting the whole text lets the next typed or scanned code replace the old one
                // instead of being appended to it.
                et.setSelection(0, et.length());
                searchVoucher(et.getText().toString());
                break;
            case R.id.iv_scan:
                // Camera permission is requested on every tap; the capture screen opens only when
                // it is granted, and its result comes back to onActivityResult under request code
                // 7001.
                RxPermissions permissionHelper = new RxPermissions(mActivity);
                permissionHelper.request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                            } else {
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
            currencyId = intent.getIntExtra("currencyId", 0);
            currencyCode = intent.getStringExtra("currencyCode");
        }

        et.setHint("");
        // The keyboard's action key triggers the same search as the button, after the soft
        // keyboard is hidden.
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String s) {
                UIHelper.hideSystemKeyBoard(et);

                //搜索代金券
                searchVoucher(s);
            }
        });
    }

    /**
     * Validates the code, queries vouchers whose search field is set to the code, and drives the
     * outcome through toasts, the picker dialog, or setting the result and closing the screen.
     */
    private void searchVoucher(String voucherId) {
        // Empty input never reaches the server; focus goes back to the field and a prompt asks for
        // a voucher.
        if (StringUtils.isEmpty(voucherId)) {
            et.requestFocus();
            showToast(getString(R.string.scan_voucher));
            return;
        }

        ReqCommon req = new ReqCommon();
        // sw carries the entered code and sb the literal "voucherId"; both go to queryVouchers
        // unchanged.
        req.sw = voucherId;
        req.sb = "voucherId";

        VoucherApi api = new VoucherApi();
        // The subscription is added to mRxManager, which holds it for this screen.
        mRxManager.add(api.queryVouchers(req)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<Voucher>>>(mActivity, true) {
                    @Override
                    public void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    public void _onNext(ResData<Data<Voucher>> resData, int what) {
                        // An error code of 0 counts as success; any other code is shown as the
                        // error toast below.
                        if (resData.error.code == 0) {

                            // Only the first element of the list is offered in the dialog, even
                            // when several vouchers match.
                            if (resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
                                new PickerDialogs().showVoucherDialog(VoucherActivity.this.mActivity,
                                        resData.data.list.get(0),
                                        new VoucherListener() {
                                            // Each failed check shows a toast and returns while
                                            // the screen stays open, so the user can search for
                                            // another code.
                                            @Override
                                            public void onVoucherSelected(Voucher voucher) {

                                                //校验代金券的币种是否与本单保持一致
                                                if (voucher.currency.id != currencyId) {
                                                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_available_same));
                                                    return;
                                                }

                                                if (voucher.used) {
                                                    showToast(getString(R.string.used));
                                                } else {
                                                    // Example: isStart true and isExpire true gives
                                                    // "expired"; isStart false gives "not within
                                                    // available time" whatever isExpire is; only isStart
                                                    // true with isExpire false reaches the success
                                                    // branch.
                                                    if (voucher.isStart && voucher.isExpire) {
                                                        showToast(getString(R.string.be_expired));
                                                    } else if (!voucher.isStart) {
                                                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_within_available_time));
                                                    } else {
                                                        // The caller receives the database id, the voucher
                                                        // code under "code", and the whole Voucher object
                                                        // under "item".
                                                        Intent data = new Intent();
                                                        data.putExtra("id", voucher.id);
                                                        data.putExtra("code", voucher.voucherId);
                                                        data.putExtra("item", voucher);
                                                        setResult(Activity.RESULT_OK, data);
                                                        // setResult must run before terminate so that the
                                                        // caller sees RESULT_OK and the extras.
                                                        terminate(null);
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                showToast(getString(R.string.no_vouchers_found));
                            }
                        } else {
                            showToast(resData.error);
                        }
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request started in clickEvent is handled here; the decoded text is read
        // from the "barCode" extra.
        if (requestCode == 7001 && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("barCode");
            // The code is written into the field first so that the user sees what was searched.
            et.setText(code);
            searchVoucher(code);
        }
    }

    @Override
    public void onScanResult(String code) {
        et.setText(code);
        et.setSelection(0, et.length());
        searchVoucher(code);
    }
}
