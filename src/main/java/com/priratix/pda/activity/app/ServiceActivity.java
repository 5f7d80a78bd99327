/*
 * Supplies ERPBaseTitleActivity with the service information layout and its title string; all
 * other behaviour comes from the base class.
 */
package com.priratix.pda.activity.app;

import com.priratix.base.activity.ERPBaseTitleActivity;
import com.priratix.pda.R;

public class ServiceActivity extends ERPBaseTitleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.erp_act_service;
    }

    @Override
    public int getTitleId() {
        return R.string.service_info;
    }
}
