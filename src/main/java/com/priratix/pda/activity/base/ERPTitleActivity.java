/*
 * Base for title-bar screens that draw their own header instead of the support action bar. Before
 * the content view is set, it styles the status bar and hides the action bar. initView then
 * colours the status bar, shows the title that subclasses return from getTitleId and makes the
 * left icon close the screen through terminate.
 */
package com.priratix.pda.activity.base;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BasePresenter;
import com.priratix.pda.R;

public abstract class ERPTitleActivity<T extends BasePresenter> extends BaseActivity<T> {
    @BindView(R.id.iv_left)
    public ImageView ivLeft;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Subclasses return a string resource id, which initToolbar passes to setText.
     */
    public abstract int getTitleId();

    private void initToolbar() {
        tvTitle.setText(getTitleId());
        // terminate receives the clicked view as its argument.
        ivLeft.setOnClickListener(this::terminate);
    }

    @Override
    public void initView() {
        setStatusBar(R.color.white_color);
        initToolbar();
    }

    @Override
    public void onBeforeSetContentView() {
        try {
            // These window calls run only on API 21 or later; older devices only have the action
            // bar hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // Any exception, including one from a null action bar, is ignored.
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
    }
}
