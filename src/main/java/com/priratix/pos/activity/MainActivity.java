/*
 * Deprecated activity that only supplies its layout; initView is empty, so nothing is bound.
 */
package com.priratix.pos.activity;

import com.lorvatia.core.base.BaseActivity;
import com.priratix.pda.R;

@Deprecated
public class MainActivity extends BaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_home2;
    }

}
