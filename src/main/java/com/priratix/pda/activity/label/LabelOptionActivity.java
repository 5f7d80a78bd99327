/*
 * Settings screen that shows SettingsSheetFragment in fl_container under a toolbar titled for
 * label print settings. Leaving through the toolbar navigation or the back key reports RESULT_OK
 * to the caller. btn opens LabelOptionActivity2.
 */
package com.priratix.pda.activity.label;

import android.view.KeyEvent;
import android.view.View;

import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;

import app.label.BasePresenterFragment;
import app.settings.ui.SettingsSheetFragment;

public class LabelOptionActivity extends BaseTitleActivity {

    public SettingsSheetFragment optionFragment;

    @Override
    public int getLayoutId() {
        return R.layout.act_label_option;
    }

    @Override
    public int getTitleId() {
        return R.string.label_print_settings;
    }

    @Override
    public void initView() {
        initToolbar();
        toolbar.setNavigationOnClickListener(view -> {
            // The result is set before terminate, so the caller sees RESULT_OK once this screen
            // closes.
            setResult(RESULT_OK);
            terminate(null);
        });
        optionFragment = SettingsSheetFragment.newInstance();
        // Marks the fragment as user-visible before it is attached.
        optionFragment.setUserVisibleHint(true);
        addFragment(optionFragment);
    }

    public void btn(View view) {
        UIHelper.jumpActivity(this, LabelOptionActivity2.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the result but is not consumed; super still handles the close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void addFragment(BasePresenterFragment fragment) {
        // replace removes any fragment already in fl_container, so repeated calls leave exactly
        // one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
