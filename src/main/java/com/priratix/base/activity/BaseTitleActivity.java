/*
 * Base activity that gives each screen a white status bar and a white toolbar whose title comes
 * from the subclass's getTitleId string resource, and whose back arrow calls terminate(null).
 * Before the content view is set, it clears translucent bars, makes the status bar transparent
 * with dark icons and hides the default action bar. initView then colors the status bar and builds
 * the toolbar, so the layout must already contain tl_toolbar. AppCompat is routed through a
 * skin-aware delegate.
 */
package com.priratix.base.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BasePresenter;
import com.priratix.pda.R;

import app.data.manager.AppSettings;

/**
 * Title Activity
 * <p>
 */
public abstract class BaseTitleActivity<T extends BasePresenter> extends BaseActivity<T> {

    public Toolbar toolbar;

    /**
     * Must return a string resource id; initToolbar resolves it with getString, which throws for
     * an id that is not a string.
     */
    public abstract int getTitleId();

    @Override
    public float getFontScale() {
        return AppSettings.getInstance().getFontScale();
    }

    @Override
    public void initView() {
        setStatusBar(R.color.white_color);
        initToolbar();
    }

    public void initToolbar() {
        setupToolbar(getString(getTitleId()));
    }

    public void setupToolbar(String title) {
        // findViewById returns null when the layout has no tl_toolbar, and the next call then
        // fails.
        toolbar = findViewById(R.id.tl_toolbar);
        toolbar.setTitle(title);
        // The toolbar becomes the support action bar after the theme's default bar was hidden in
        // onBeforeSetContentView.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseTitleActivity.this.terminate(null);
            }
        });
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setBackgroundResource(R.color.white_color);
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Supplying the skin-aware delegate lets the skin library restyle AppCompat views for this
        // activity.
        return SkinAppCompatDelegateImpl.get(this, this);
    }


    @Override
    public void onBeforeSetContentView() {
        // Any failure, such as getSupportActionBar returning null, is swallowed so that creation
        // goes on without this styling.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // LIGHT_STATUS_BAR draws dark status icons so they stay visible over the white
                // bar; that flag takes effect only from API 23.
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

    /**
     * Left empty, so a skin change needs no extra work from this class.
     */
    @Override
    public void applySkin() {

    }
}
