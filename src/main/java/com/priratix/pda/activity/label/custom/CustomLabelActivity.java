/*
 * Screen for custom label printing that hosts one CustomLabelFragment and a radio group choosing
 * between the template library and the user's own templates. A switch calls showTemplates on the
 * fragment already in place instead of replacing it.
 */
package com.priratix.pda.activity.label.custom;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;

/**
 * 自定义标签打印
 */

public class CustomLabelActivity extends BaseTitleActivity {
    @BindView(R.id.rgTemplate)
    public RadioGroup rgTemplate;
    @Override
    public int getTitleId() {
        return R.string.custom_label;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_custom_label;
    }


    @Override
    public void afterInitView() {
        // The fragment is registered under CustomLabelFragment's class name, and switchTemplate looks it up by the
        // same string.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, CustomLabelFragment.newInstance(true), CustomLabelFragment.class.getName()).commit();
        // The fragment is created with true, the same value the rbTemplateMy branch passes.
        // Checking rbTemplateOfficial passes false.
        rgTemplate.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbTemplateOfficial) { //模板库
                switchTemplate(false);
            } else if (checkedId == R.id.rbTemplateMy) {
                switchTemplate(true);//我的模板
            }
        });
    }

    private void switchTemplate(boolean my) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CustomLabelFragment.class.getName());
        // instanceof also rejects null, so if no fragment is attached under that tag yet, the
        // switch is ignored.
        if (fragment instanceof CustomLabelFragment) {
            ((CustomLabelFragment) fragment).showTemplates(my);
        }
    }
}
