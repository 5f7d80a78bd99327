package com.priratix.base.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BasePresenter;

import app.data.manager.AppSettings;

/**
 * A screen whose layout fills the whole window, under a transparent status bar, with no action
 * bar and no toolbar of its own (the layout draws its own header). Font scale and skin delegate as
 * in BaseTitleActivity.
 */
public abstract class BaseFullActivity<T extends BasePresenter> extends BaseActivity<T> {

    public abstract int getTitleId();

    @Override
    public float getFontScale() {
        return AppSettings.getInstance().getFontScale();
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * Lays the content out from the top of the screen, under a transparent status bar, and hides
     * the action bar. Window styling failures are ignored.
     */
    @Override
    public void onBeforeSetContentView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } catch (Exception ignored) {
            // window styling failures are ignored
        }
    }

    /**
     * The status bar stays transparent over the layout.
     */
    @Override
    public void applySkin() {
    }
}
