/*
 * Binds the views of LoginActivity2's layout to fields on the activity and routes clicks on eight
 * of them to its single clickEvent(View) handler, using ButterKnife. The two-argument constructor
 * looks up each view by resource id under a root view, casts it to the field's type and stores it
 * on the target. Each view that takes clicks is also kept in a viewXxx field of this binder.
 * unbind() reverses the work: it nulls the target's view fields, detaches each listener and drops
 * the held views, so it may run only once per binder.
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

public class LoginActivity2_ViewBinding implements Unbinder {
    public LoginActivity2 target;

    /**
     * Clickable views are held here as well as on the target because iv_about, btn_login and
     * btn_email have no target field, and unbind() needs every clickable view to remove its
     * listener.
     */
    public View viewIvLang;

    public View viewTvArea;

    public View viewTvSwitch;

    public View viewIvEarth;

    public View viewTvEarth;

    public View viewIvAbout;

    public View viewBtnLogin;

    public View viewBtnEmail;

    @UiThread
    public LoginActivity2_ViewBinding(LoginActivity2 target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity2_ViewBinding(final LoginActivity2 target, View source) {
        // Kept so that unbind() can clear the target's fields and can tell whether it has already
        // run.
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this description, if no view with
        // this id exists under source; castView throws the same way if the view found is not an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.iv_lang, "field 'ivLang' and method 'clickEvent'");
        target.ivLang = Utils.castView(view, R.id.iv_lang, "field 'ivLang'", ImageView.class);
        viewIvLang = view;
        // The debouncing listener ignores a further click that arrives before the previous one is
        // handled, then passes the clicked View on; clickEvent gets the same call from all eight
        // views and must tell them apart itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        // Views that only need a field use findRequiredViewAsType, which does the lookup and the
        // cast in one call; they get no listener, so unbind() only has to null their fields.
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
        target.cbRmb = Utils.findRequiredViewAsType(source, R.id.cb_rmb, "field 'cbRmb'", CheckBox.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        target.cb_read = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'cb_read'", CheckBox.class);
        target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEmail'", LinearLayout.class);
        target.tv_lang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tv_lang'", TextView.class);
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
        // These three views get a listener but no target field, so the viewXxx field is the
        // binder's only reference to each of them.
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
        LoginActivity2 target = this.target;
        // A second call finds target already null and fails here, before it reaches the listener
        // fields that were nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that any later call trips the guard above.
        this.target = null;

        // Nulls all sixteen fields set by the constructor, so the activity keeps no references to
        // these views after unbinding.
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

        // Setting the listener to null drops the anonymous listener, and with it the listener's
        // reference to the target; each of the eight clickable views is handled, including the
        // three without a target field.
        viewIvLang.setOnClickListener(null);
        viewIvLang = null;
        viewTvArea.setOnClickListener(null);
        viewTvArea = null;
        viewTvSwitch.setOnClickListener(null);
        viewTvSwitch = null;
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
