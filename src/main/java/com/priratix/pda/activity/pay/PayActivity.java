/*
 * Deprecated payment screen that only gives BaseTitleActivity its layout and title resource ids,
 * from which the base class builds the page.
 */
package com.priratix.pda.activity.pay;

import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;

@Deprecated
public class PayActivity extends BaseTitleActivity {


    @Override
    public int getLayoutId() {
        return R.layout.act_pay_retail;
    }

    @Override
    public int getTitleId() {
        return R.string.order_no;
    }

}
