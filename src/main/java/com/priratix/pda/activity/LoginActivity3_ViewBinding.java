/*
 * Binds LoginActivity3's layout views to fields on the activity and sends clicks from eight views
 * to its clickEvent(View) method, using ButterKnife. The constructor finds each view by id under a
 * root view, casts it to the field's type and stores it on the target, with a debouncing listener
 * on each clickable view. The clickable views are also kept in this binder's viewXxx fields.
 * unbind() must run at most once: it clears the target's fields, removes every listener and
 * forgets the views.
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

public class LoginActivity3_ViewBinding implements Unbinder {
    public LoginActivity3 target;

    /**
     * Each field holds a clickable view so that unbind() can detach its listener; iv_about,
     * btn_login and btn_email exist only here, not on the target.
     */
    public View viewTvArea;

    public View viewTvSwitch;

    public View viewTvLang;

    public View viewIvEarth;

    public View viewTvEarth;

    public View viewIvAbout;

    public View viewBtnLogin;

    public View viewBtnEmail;

    @UiThread
    public LoginActivity3_ViewBinding(LoginActivity3 target) {
        // Uses the activity window's decor view as the lookup root, which only works once the
        // content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity3_ViewBinding(final LoginActivity3 target, View source) {
        // Stored for unbind(), which treats a null target as proof that the bindings were already
        // cleared.
        this.target = target;

        View view;
        // iv_lang is bound as a field only and gets no listener, so clicks on it never reach
        // clickEvent.
        target.ivLang = Utils.findRequiredViewAsType(source, R.id.iv_lang, "field 'ivLang'", ImageView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
        // A missing id makes findRequiredView throw IllegalStateException naming this field and
        // method; a view that is not a TextView makes castView throw.
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'clickEvent'");
        target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        viewTvArea = view;
        // Repeated clicks that arrive before the previous one is handled are dropped, and the rest
        // call clickEvent with the clicked view, the same entry point that every other clickable
        // view here uses.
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
        target.cbRmb = Utils.findRequiredViewAsType(source, R.id.cb_rmb, "field 'cbRmb'", CheckBox.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        target.cb_read = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'cb_read'", CheckBox.class);
        target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEmail'", LinearLayout.class);
        // tv_lang is both a field and a click source; its view goes into viewTvLang so that
        // unbind() can remove the listener.
        view = Utils.findRequiredView(source, R.id.tv_lang, "field 'tv_lang' and method 'clickEvent'");
        target.tv_lang = Utils.castView(view, R.id.tv_lang, "field 'tv_lang'", TextView.class);
        viewTvLang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_earth, "field 'iv_earth' and method 'clickEvent'");
        target.iv_earth = Utils.castView(view, R.id.iv_earth, "field 'iv_earth'", ImageView.class);
        viewIvEarth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_earth, "field 'tv_earth' and method 'clickEvent'");
        target.tv_earth = Utils.castView(view, R.id.tv_earth, "field 'tv_earth'", TextView.class);
        viewTvEarth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.et_link = Utils.findRequiredViewAsType(source, R.id.et_link, "field 'et_link'", EditText.class);
        target.tv_screen_info = Utils.findRequiredViewAsType(source, R.id.tv_screen_info, "field 'tv_screen_info'", TextView.class);
        // This lookup and the two after it set no target field, so only the binder holds these
        // views.
        view = Utils.findRequiredView(source, R.id.iv_about, "method 'clickEvent'");
        viewIvAbout = view;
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
        view = Utils.findRequiredView(source, R.id.btn_email, "method 'clickEvent'");
        viewBtnEmail = view;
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
        LoginActivity3 target = this.target;
        // Guards against a second unbind(), which would otherwise dereference listener fields that
        // the first call set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so that the guard above catches every later call.
        this.target = null;

        // Clears the sixteen target fields set in the constructor, so the activity no longer
        // references the layout's views.
        target.ivLang = null;
        target.etPhone = null;
        target.etPassword1 = null;
        target.etEmail = null;
        target.etPassword2 = null;
        target.tvArea = null;
        target.tvSwitch = null;
        target.cbRmb = null;
        target.tvPrivacy = null;
        target.cb_read = null;
        target.loginEmail = null;
        target.tv_lang = null;
        target.iv_earth = null;
        target.tv_earth = null;
        target.et_link = null;
        target.tv_screen_info = null;

        // For each of the eight clickable views, removes the listener (and with it the listener's
        // hold on the target), then drops the binder's own reference.
        viewTvArea.setOnClickListener(null);
        viewTvArea = null;
        viewTvSwitch.setOnClickListener(null);
        viewTvSwitch = null;
        viewTvLang.setOnClickListener(null);
        viewTvLang = null;
        viewIvEarth.setOnClickListener(null);
        viewIvEarth = null;
        viewTvEarth.setOnClickListener(null);
        viewTvEarth = null;
        viewIvAbout.setOnClickListener(null);
        viewIvAbout = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewBtnEmail.setOnClickListener(null);
        viewBtnEmail = null;
    }
}
