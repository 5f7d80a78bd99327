/*
 * Gives screens the same window styling and toolbar helpers as the other title bases, with two
 * differences. initView here only colors the status bar and does not build the toolbar, and
 * AppCompat uses its default delegate with no skin support. Subclasses must call initToolbar or
 * setupToolbar themselves once a layout containing tl_toolbar is set.
 */
package com.priratix.base.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BasePresenter;
import com.priratix.pda.R;

import app.data.manager.AppSettings;

/**
 * Title Activity
 * <p>
 */
public abstract class BaseTitleDefActivity<T extends BasePresenter> extends BaseActivity<T> {


    /**
     * String resource id used only by initToolbar; it is never read unless a subclass calls that
     * method.
     */
    public abstract int getTitleId();

    /**
     * Stays null until setupToolbar runs, so code that reads it before then must handle null.
     */
    public Toolbar toolbar;

    @Override
    public float getFontScale() {
        return AppSettings.getInstance().getFontScale();
    }

    @Override
    public void initView() {
        // Unlike the other title bases, initView does not call initToolbar here.
        setStatusBar(R.color.white_color);
    }
    public void initToolbar() {
        setupToolbar(getString(getTitleId()));
    }

    public void setupToolbar(String title) {
        // Needs tl_toolbar in the current layout; without it, setTitle fails on null.
        toolbar = findViewById(R.id.tl_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow ends the activity through terminate with a null argument.
                BaseTitleDefActivity.this.terminate(null);
            }
        });
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setBackgroundResource(R.color.white_color);
    }

    @Override
    public void onBeforeSetContentView() {
        // Errors here, including a null support action bar, are caught so the screen still opens
        // unstyled.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            getSupportActionBar().hide();
        } catch (Exception ignored) {
            // window styling failures are ignored
        }
    }
}
