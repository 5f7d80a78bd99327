/*
 * Screen that lets the user shut down the current store. Tapping the close button opens a
 * confirmation dialog, and only confirming it calls closeStore. closeStore sends the halt request
 * for the stored store id; on success it shows a fixed toast and closes every activity through
 * AppManager.
 */
package com.priratix.pda.activity.login;

import android.view.View;

import app.store.api.StoreApi;
import app.data.manager.AppSettings;

import com.lorvatia.core.api.ErrData;
import com.priratix.base.activity.BaseTitleActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pda.R;

import app.manager.AppManager;
import app.ui.dialog.ConfirmDialog;

public class HaltActivity extends BaseTitleActivity {

    /**
     * The subscription goes into mRxManager, which ties the request to this screen's lifecycle;
     * the RxSubscriber shows the processing text while the request runs, and failures surface as a
     * toast without closing anything.
     */
    private void closeStore() {
        mRxManager.add(new StoreApi()
                .haltStore(AppSettings.getInstance().getMyStore().storeId)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber(mActivity, getString(R.string.processing)) {
                    @Override
                    public void _onError(ErrData e) {
                        HaltActivity.this.showToast(e);
                    }

                    @Override
                    public void _onNext(Object obj, int what) {
                        ToastUtil.getInstance().showToast(mActivity, "店铺已关闭");
                        AppManager.getInstance().finishAll();
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_halt;
    }

    @Override
    public int getTitleId() {
        return R.string.store_halt;
    }

    @Override
    public void initView() {
        initToolbar();

        findViewById(R.id.btn_close_sys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty title leaves only the halt warning in the dialog, and closeStore runs
                // only from onConfirm.
                ConfirmDialog.show(mActivity, "", getString(R.string.halt_alert), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        closeStore();
                    }
                });
            }
        });
    }
}
