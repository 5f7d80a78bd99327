package com.lorvatia.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pda.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId, binds the views
 * (ButterKnife), creates the presenter from the type argument T and attaches this screen to it,
 * then calls initView, applySkin and afterInitView. The presenter's and the screen's requests end
 * in onDestroy.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {
    public BaseActivity mActivity;
    public T mPresenter;
    public RxManager mRxManager = new RxManager();
    /**
     * Result of a step run inside an Observable, read by the subscriber that follows it.
     */
    public ErrData mErrData;
    public Unbinder mUnbinder;

    public float currentFontScale = 1.0f;
    public boolean fontScaleApplied;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        if (isUseFullScreenMode()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        onBeforeSetContentView();
        if (resetBackgroundDrawable()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        if (isBlackFontStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mPresenter = TUtil.getT(this, 0);
        if (mPresenter != null) {
            mPresenter.attachView(this, this);
        }
        initView();
        applySkin();
        afterInitView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mRxManager.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The font scale this screen's resources use; 1 unless a screen applies the app setting.
     */
    public float getFontScale() {
        return 1.0f;
    }

    /**
     * Applies getFontScale to the configuration, on first use and whenever it drifted.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (!fontScaleApplied || configuration.fontScale != currentFontScale) {
            fontScaleApplied = true;
            currentFontScale = getFontScale();
            configuration.fontScale = currentFontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Full screen hides the status bar.
     */
    public boolean isUseFullScreenMode() {
        return false;
    }

    /**
     * Dark status bar icons, for a light status bar.
     */
    public boolean isBlackFontStatusBar() {
        return false;
    }

    /**
     * Whether the window background is replaced by plain white before the layout is set.
     */
    public boolean resetBackgroundDrawable() {
        return true;
    }

    /**
     * Runs after super.onCreate, before the layout is set: window styling.
     */
    public void onBeforeSetContentView() {
    }

    /**
     * Runs after initView: the skin's status bar colour.
     */
    public void applySkin() {
        setStatusBar(R.color.colorPrimary);
    }

    /**
     * Runs after initView and applySkin.
     */
    public void afterInitView() {
    }

    /**
     * Colours the status bar with a colour resource.
     */
    public void setStatusBar(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void showToast(String message) {
        ToastUtil.getInstance().showToast(this, message);
    }

    public void showToast(ErrData errData) {
        ToastUtil.getInstance().showToast(this, errData);
    }

    /**
     * A message in a dialog with one OK button.
     */
    public void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Closes the screen, hiding the soft keyboard first. v is the view that asked for it, or null.
     */
    public void terminate(View v) {
        View focus = v != null ? v : getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        finish();
    }

    /**
     * Tells that a permission (or a special access given in a settings screen, such as
     * Settings.ACTION_MANAGE_OVERLAY_PERMISSION) was refused, and offers the settings screen where
     * it can be granted.
     */
    public void showAlertPermissionDenied(final String permission) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(getString(R.string.permission_denied) + "\n" + permission)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.settings, (dialog, which) -> {
                    String action = permission.startsWith("android.settings.")
                            ? permission : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
                    Intent intent = new Intent(action, Uri.parse("package:" + getPackageName()));
                    try {
                        startActivity(intent);
                    } catch (RuntimeException e) {
                        showToast(e.getMessage());
                    }
                })
                .show();
    }
}
