/*
 * Base for the printer screens: it sets up the toolbar from the layout and titles it with the
 * subclass's getTitleId. It also shows a white back arrow whose click calls terminate.
 */
package com.brivofen.printer.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lorvatia.core.base.BaseActivity;
import com.brivofen.printer.R;

public abstract class PrintBaseActivity extends BaseActivity {

    public Toolbar toolbar;

    /**
     * 简单修改Drawable颜色
     *
     * @param colorRes 色值资源id
     */
    public void tintBackIcon(AppCompatActivity activity, int colorRes) {
        // If the drawable or the support action bar is missing, the arrow is left untinted, with
        // no error.
        Drawable backArrow = ContextCompat.getDrawable(activity, R.drawable.abc_ic_ab_back_material);
        if (backArrow != null) {
            final int color = ContextCompat.getColor(activity, colorRes); // 获取颜色
            backArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            if (activity.getSupportActionBar() != null)
                activity.getSupportActionBar().setHomeAsUpIndicator(backArrow);
        }
    }

    public abstract int getTitleId();

    @Override
    public void initView() {
        // The subclass layout must contain R.id.tl_toolbar; subclasses such as DevicesActivity
        // call super.initView first so the toolbar exists before their own setup.
        toolbar = (Toolbar) findViewById(R.id.tl_toolbar);
        toolbar.setTitle(getTitleId());
        setSupportActionBar(toolbar);
        // 支持最左侧按钮
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tintBackIcon(this, R.color.white);
        // The clicked view is passed on to terminate.
        toolbar.setNavigationOnClickListener(v -> terminate(v));
    }
}
