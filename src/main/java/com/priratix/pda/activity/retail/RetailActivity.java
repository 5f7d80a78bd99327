/*
 * Deprecated retail sale screen whose behaviour all comes from BaseSaleActivity with a
 * SaleItemPresenter, since initView only calls super.
 */
package com.priratix.pda.activity.retail;

import com.priratix.pda.activity.sale.BaseSaleActivity;

import app.presenter.order.SaleItemPresenter;

/**
 * 零售
 */
@Deprecated
public class RetailActivity extends BaseSaleActivity<SaleItemPresenter> {


    @Override
    public void initView() {
        super.initView();

    }

}
