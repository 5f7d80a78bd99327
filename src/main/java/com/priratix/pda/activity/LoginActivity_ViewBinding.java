/*
 * Connects LoginActivity to its layout through ButterKnife: the constructor looks up each view by
 * id, casts it and assigns it to a field on the activity, and attaches a debouncing click listener
 * to eight views. Every listener calls the same clickEvent(View), so the activity has to tell the
 * sources apart itself. The clickable views are kept in this binder's viewXxx fields until
 * unbind(), which clears the activity's fields, removes the listeners and may be called only once.
 */
package com.priratix.pda.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;

    /**
     * Clickable views are held here so that unbind() can detach their listeners; iv_about,
     * iv_earth and btn_login are not stored on the target at all.
     */
    public View viewIvLang;

    public View viewTvArea;

    public View viewTvSwitch;

    public View viewBtnPhone;

    public View viewBtnEmail;

    public View viewIvAbout;

    public View viewIvEarth;

    public View viewBtnLogin;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor view is the search root, so the content view must be set before this call or
        // the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        // Read and cleared by unbind(); a null value there means the bindings are gone.
        this.target = target;

        View view;
        // Throws IllegalStateException with this description if the id is absent under source, or
        // from castView if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_lang, "field 'ivLang' and method 'clickEvent'");
        target.ivLang = Utils.castView(view, R.id.iv_lang, "field 'ivLang'", ImageView.class);
        viewIvLang = view;
        // The debouncing listener drops a further click that arrives before the previous one has
        // been handled, then forwards the view to clickEvent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'clickEvent'");
        target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        viewTvArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'clickEvent'");
        target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
        viewTvSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        // Field-only views use findRequiredViewAsType and get no listener, so unbind() just nulls
        // them.
        target.cbRmb = Utils.findRequiredViewAsType(source, R.id.cb_rmb, "field 'cbRmb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_phone, "field 'btn_phone' and method 'clickEvent'");
        // Cast as TextView, so the layout's btn_phone must be a TextView or a subclass of it, or
        // castView throws.
        target.btn_phone = Utils.castView(view, R.id.btn_phone, "field 'btn_phone'", TextView.class);
        viewBtnPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_email, "field 'btn_email' and method 'clickEvent'");
        target.btn_email = Utils.castView(view, R.id.btn_email, "field 'btn_email'", TextView.class);
        viewBtnEmail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        target.llPanel = Utils.findRequiredViewAsType(source, R.id.ll_panel, "field 'llPanel'", LinearLayout.class);
        target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", LinearLayout.class);
        target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEmail'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_about, "method 'clickEvent'");
        viewIvAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        // iv_earth is bound only as a click source, with no field on the target.
        view = Utils.findRequiredView(source, R.id.iv_earth, "method 'clickEvent'");
        viewIvEarth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'clickEvent'");
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call would otherwise reach listener fields already set to null; this check
        // makes it fail with a clear message instead.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other steps, so any later call hits the guard.
        this.target = null;

        // Nulls the fourteen view fields that the constructor set on the activity.
        target.ivLang = null;
        target.etPhone = null;
        target.etPassword1 = null;
        target.etEmail = null;
        target.etPassword2 = null;
        target.tvArea = null;
        target.tvSwitch = null;
        target.cbRmb = null;
        target.btn_phone = null;
        target.btn_email = null;
        target.tvPrivacy = null;
        target.llPanel = null;
        target.loginPhone = null;
        target.loginEmail = null;

        // Removes each of the eight listeners, releasing the listener's reference to the target,
        // and then the binder's reference to the view.
        viewIvLang.setOnClickListener(null);
        viewIvLang = null;
        viewTvArea.setOnClickListener(null);
        viewTvArea = null;
        viewTvSwitch.setOnClickListener(null);
        viewTvSwitch = null;
        viewBtnPhone.setOnClickListener(null);
        viewBtnPhone = null;
        viewBtnEmail.setOnClickListener(null);
        viewBtnEmail = null;
        viewIvAbout.setOnClickListener(null);
        viewIvAbout = null;
        viewIvEarth.setOnClickListener(null);
        viewIvEarth = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
    }
}
