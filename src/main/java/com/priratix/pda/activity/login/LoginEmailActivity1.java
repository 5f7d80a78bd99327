/*
 * Bare email-login screen that reuses the same layout and title as LoginEmailActivity, with no
 * behavior of its own.
 */
package com.priratix.pda.activity.login;

import com.priratix.pda.R;
import com.priratix.pda.activity.base.ERPTitleActivity;

public class LoginEmailActivity1 extends ERPTitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_login_email;
    }

    @Override
    public int getTitleId() {
        return R.string.login_email;
    }
}
