/*
 * Wholesale sale screen that reuses BaseSaleActivity with a SaleItemPresenter and supplies only
 * its own layout.
 */
package com.priratix.pda.activity.wholesale;

import com.priratix.pda.R;
import com.priratix.pda.activity.sale.BaseSaleActivity;

import app.presenter.order.SaleItemPresenter;

public class WholesaleActivity extends BaseSaleActivity<SaleItemPresenter> {



    @Override
    public void initView() {
        super.initView();

    }


    @Override
    public int getLayoutId() {
        return R.layout.erp_act_sale_wholesale;
    }
}
