/*
 * Sale screen tied to the dining table saved in app settings. On setup it points the base screen's
 * restaurant handler at placeTableOrder, which submits the cart to that table as a placed order.
 * On success it opens that table's details and closes itself; on failure it shows the error and
 * stays open.
 */
package com.priratix.meal.activity;

import android.os.Bundle;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pda.R;
import com.priratix.pda.activity.sale.BaseSaleActivity;
import com.priratix.pos.bean.PayOption;

import app.data.manager.AppSettings;
import pos.order.checkout.CheckoutHelper;
import pos.order.checkout.SubmitCallback;
import app.context.SharePrefManager;
import app.presenter.order.SaleItemPresenter;

@Deprecated
public class RestSaleActivity extends BaseSaleActivity<SaleItemPresenter> {

    public SharePreferenceUtils sharePreference;

    private void placeTableOrder() {
        PayOption option = new PayOption();
        option.placeOrder = true;
        // Reads saleTable, which initView loads from app settings before installing this handler.
        new CheckoutHelper().addToCart(mActivity, mRxManager, saleTable.sid, option,
                new SubmitCallback() {
                    @Override
                    public void onSubmitted(ErrData err) {
                        // Code 0 means success; any other code is shown as a toast.
                        if (err.code == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("tableId", saleTable.sid);
                            UIHelper.jumpActivityWithBundle(mActivity,
                                    TableDetailsActivity.class, bundle);

                            terminate(null);
                        } else {
                            ToastUtil.getInstance().showToast(mActivity, err);
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_sale_wholesale;
    }

    @Override
    public void initView() {
        super.initView();
        sharePreference = SharePrefManager.getInstance().getSalePrefs();
        saleTable = AppSettings.getInstance().getDrTable();
        // Installed after saleTable is set, since the handler reads it.
        restaurantSaleHandler = () -> placeTableOrder();
    }
}
