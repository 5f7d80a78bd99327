/*
 * Drives the login screen of the handheld app. It restores remembered credentials from shared
 * preferences, lets the user pick a server site, a language and a dialing area, and starts login.
 * Both the login button and the startup auto-login go through onUpgradeCancelled, which asks in
 * turn for all-files access on Android 11 and later, storage permissions and a network check
 * before calling doLogin. doLogin runs LoginController.login in an Rx stream behind a cancellable
 * loading dialog. On success, or after a store is picked following a store-related error code,
 * storage permission is requested again and the presenter enters home. Replies from the email
 * login, environment, store and system settings screens return through onActivityResult, keyed by
 * the request-code fields.
 */
package com.priratix.pda.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.pda.R;
import com.priratix.pda.activity.login.LoginEmailActivity;
import com.priratix.pos.activity.login.AboutActivity2;

import com.tbruyelle.rxpermissions3.RxPermissions;
import app.ui.dialog.ConfirmDialog;
import app.enums.ThemeMode;
import app.enums.ErrorCode;
import app.context.SharePrefManager;
import appconfig.AppConfig;
import app.dialog.ServiceSelectDialog;
import app.dialogs.LoginController;
import app.dialogs.PickerDialogs;
import app.home.presenter.HomePresenter;
import app.dialog2.StoreDialog;
import app.core.common.enums.AccountType;
import app.data.manager.AppSettings;
import app.orderupload.StoreChangeNotifier;


import java.net.InetAddress;
import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Implements HomeView so the presenter can call showHome; mPresenter, mActivity and mRxManager are
 * not declared here and come from BaseActivity.
 */
public class LoginActivity2 extends BaseActivity<HomePresenter> implements HomePresenter.HomeView {

    /**
     * Account and password fields for the email login type.
     */
    @BindView(R.id.et_email)
    public EditText etEmail;
    @BindView(R.id.et_password2)
    public EditText etPassword2;
    /**
     * Agreement checkbox; it must be ticked before either login route proceeds, and its state is
     * persisted as IS_AGREES.
     */
    @BindView(R.id.cb_read)
    public CheckBox cb_read;


    @BindView(R.id.login_email)
    public LinearLayout loginEmail;


    /**
     * 全能语言选择
     */
    @BindView(R.id.iv_lang)
    public ImageView ivLang;

    @BindView(R.id.tv_lang)
    public TextView tv_lang;

    @BindView(R.id.iv_earth)
    public ImageView iv_earth;
    @BindView(R.id.tv_earth)
    public TextView tv_earth;


    /**
     * Shows the current host; a non-empty custom server typed here diverts doLogin to a
     * reachability check.
     */
    @BindView(R.id.et_link)
    public EditText et_link;


    /**
     * Account and password fields for the phone login type.
     */
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_password1)
    public EditText etPassword1;
    @BindView(R.id.tv_screen_info)
    public TextView tv_screen_info;
    @BindView(R.id.tv_area)
    public TextView tvArea;
    /**
     * Remember box; its stored state decides whether credentials are refilled and whether the
     * startup auto-login runs.
     */
    @BindView(R.id.cb_rmb)
    public CheckBox cbRmb;
    @BindView(R.id.tv_switch)
    public TextView tvSwitch;
    @BindView(R.id.tv_privacy)
    public TextView tvPrivacy;


    /**
     * Still null until initPasswordEyes assigns it during initView.
     */
    public String loginType;
    /**
     * Dialing area without the leading plus.
     */
    public String area;
    public String host;
    public String ssoHost;
    public MyProfile myProfile;


    public SharePreferenceUtils prefs;
    /**
     * Request codes matched in onActivityResult: storage settings page, email login screen and
     * environment screen.
     */
    public int manageStorageRequest = 1000;
    public int loginRequest = 1001;
    public int hostRequest = 1;

    /**
     * True when the screen was opened with the swc extra; it suppresses the credential refill and
     * the automatic login.
     */
    public boolean fromSwitch;


    public StoreDialog storeDialog;

    public LoadingDialog loadingDialog;
    /**
     * The running login stream; it is cancelled on destroy or when the loading dialog is
     * dismissed.
     */
    public Subscription loginSubscription;
    /**
     * Last login result, written by the worker code inside the login stream.
     */
    public ErrData errData;


    /**
     * The email route refuses to open until the agreement box is ticked, and it passes the
     * agreement and remember states on to the email screen.
     */
    @OnClick({R.id.btn_email, R.id.tv_earth,R.id.iv_earth, R.id.tv_switch, R.id.btn_login, R.id.tv_area, R.id.iv_lang,R.id.iv_about})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_about:
                openAbout();
                break;
            case R.id.btn_email://电子邮箱登录
                if (!cb_read.isChecked()) {
                    showToast(getString(R.string.read_agreement_privacy_policy));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("read", cb_read.isChecked());
                bundle.putBoolean("rmb", cbRmb.isChecked());
                // A RESULT_OK reply under loginRequest finishes this screen in onActivityResult.
                UIHelper.jumpActivityWithBundleForResult(mActivity, LoginEmailActivity.class, bundle, loginRequest);
                break;
            case R.id.iv_earth:
            case R.id.tv_earth:
                // Passing true lets the user close the site picker without choosing a site.
                showHostSelector(true);
                break;
            case R.id.btn_login: //登录
                // fromButton true makes attemptLogin start the chain even when nothing was
                // remembered.
                attemptLogin(true);
                break;
            case R.id.tv_area: //国别
                mPresenter.showAreaPicker(mActivity, tvArea);
                break;
            case R.id.tv_switch: //切换为手机登录
                switchLoginType();
                break;
            case R.id.iv_lang:
                new PickerDialogs().showLanguageSelector(mActivity);
                break;
        }
    }


    @Override
    public boolean isBlackFontStatusBar() {
        return true;
    }

    @Override
    public void applySkin() {

    }

    @Override
    public float getFontScale() {
        return AppSettings.getInstance().getFontScale();
    }

    @Override
    public void initView() {

        // Hidden entry to EnvActivity: the counter never resets, so the fourth tap and every tap
        // after it open the environment screen, whose reply is handled under hostRequest.
        findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {
            public int clickCount = 0;

            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount > 3) {
                    UIHelper.jumpActivityForResult(mActivity, EnvActivity.class, hostRequest);
                }
            }
        });

        // The swc extra marks entry from an account switch.
        Intent act = getIntent();
        if (act != null) {
            fromSwitch = act.getBooleanExtra("swc", false);
        }

        if (AppConfig.verbose) {
            findViewById(R.id.tv_dev_tag).setVisibility(View.VISIBLE);
        }
        mPresenter.loadServices(mActivity);

        prefs = SharePrefManager.getInstance().getAppPrefs();
        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppUtils.getVersionName(mActivity));


        // Must run before the loginType check below, because it assigns loginType; without it
        // equalsIgnoreCase would be called on null.
        initPasswordEyes();

        // The stored area is shown with a plus in front; doLogin strips the plus again before
        // saving it.
        area = prefs.getString("Area", "86");
        tvArea.setText("+" + area);

        boolean IsRmb = prefs.getBoolean("Remember", false);
        cbRmb.setChecked(IsRmb);
        // Credentials are refilled only when remember was ticked and the screen was not reached
        // through a switch; the password is restored only if the account field came back
        // non-empty.
        if (!fromSwitch && cbRmb.isChecked()) {
            // initPasswordEyes has just set loginType to the cell-phone name, so the phone fields
            // are the ones filled here.
            if (loginType.equalsIgnoreCase(AccountType.CellPhone.getName())) {
                etPhone.setText(prefs.getString("Phone", ""));
                etPhone.setSelection(etPhone.length());

                if (!StringUtils.isEmpty(etPhone.getText().toString())) {
                    etPassword1.setText(prefs.getString("Password", ""));
                }

            } else {
                etEmail.setText(prefs.getString("Email", ""));
                etEmail.setSelection(etEmail.length());

                if (!StringUtils.isEmpty(etEmail.getText().toString())) {
                    etPassword2.setText(prefs.getString("Password", ""));
                }
            }
        }

        mPresenter.loadLocaleIcon(mActivity, ivLang, tv_lang);

        // Same hidden four-tap entry as the logo, with its own counter.
        View tvAppName = findViewById(R.id.tv_app_name);
        tvAppName.setOnClickListener(new View.OnClickListener() {
            public int clickCount = 0;

            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount > 3) {
                    UIHelper.jumpActivityForResult(mActivity, EnvActivity.class, hostRequest);
                }
            }
        });


        // Fills the site icon, host field and site label from the current settings.
        refreshServerInfo();


        // Stores Default as the theme and restores the default skin, so the login screen shows the
        // base look.
        prefs.put("AppTheme", ThemeMode.Default.getName()).commit();
        skin.support.SkinCompatManager.getInstance().restoreDefaultTheme();
    }


    @Override
    public void afterInitView() {
        // fromButton false: the chain starts only when remembered credentials are present.
        attemptLogin(false);

        setupAgreement();
        setupCopyright();
    }


    @Override
    public void onBeforeSetContentView() {
        // Makes the status bar transparent with dark icons and lets the layout draw under it; any
        // exception, such as one from a missing support action bar, is swallowed so content setup
        // still goes on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                Window window = getWindow();

                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroy() {
        // Cancelling the login stream stops its callbacks from reaching the dialog, preferences
        // and views of a finished activity.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        loginSubscription = null;
        prefs = null;

        mActivity = null;
        super.onDestroy();
    }

    /**
     * online is the network result passed in by checkNetworkThenLogin, or true when the
     * environment screen asks for login; it goes straight to LoginController.login.
     */
    private void doLogin(boolean online) {
        String serviceUrl = et_link.getText().toString();
        // A custom server in the link field skips the credential login entirely and only tests
        // whether that host resolves.
        if (!StringUtils.isEmpty(serviceUrl) && AppSettings.getInstance().isCustomServer(serviceUrl)) {
            checkHostReachable(serviceUrl);
            return;
        }

        final String email;
        final String password;
        // Both values are trimmed, so a password with leading or trailing spaces is sent without
        // them.
        if (loginType.equals(AccountType.CellEmail.getName())) {
            email = etEmail.getText().toString().trim();
            password = etPassword2.getText().toString().trim();
        } else {
            email = etPhone.getText().toString().trim();
            password = etPassword1.getText().toString().trim();
        }

        // Checks run in this order: account, password, agreement box; the first one that fails
        // shows a toast and stops the login.
        if (StringUtils.isEmpty(email)) {
            if (loginType.equals(AccountType.CellEmail.getName())) {
                showToast(getString(R.string.email) + getString(R.string.can_not_empty));
            } else {
                showToast(getString(R.string.phone) + getString(R.string.can_not_empty));
            }
            return;
        }

        if (StringUtils.isEmpty(password)) {
            showToast(getString(R.string.password_not_empty));
            return;
        }

        //check privacypolicy
        if (!cb_read.isChecked()) {
            showToast(getString(R.string.read_agreement_privacy_policy));
            return;
        }

        // Read back from the area label, which was handed to the area picker; for example +12 is
        // saved as 12.
        area = tvArea.getText().toString().replace("+", "");
        prefs.put("Area", area).commit();
        host = prefs.getString("Host", "eu.vendor.example"); //SSO实例
        loadingDialog = LoadingDialog.showLoading(mActivity, getString(R.string.logging), true);
        loadingDialog.setCanceledOnTouchOutside(true);
        // Dismissing the dialog, whether by a tap outside or from code, cancels a login still in
        // progress; the dialog reference is cleared only in that case.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
                    loginSubscription.unsubscribe();
                    loginSubscription = null;
                    loadingDialog = null;
                }
            }
        });

        // Captured as a final local so the worker code and the result callback both see the value
        // from the moment of submission.
        final boolean remember = cbRmb.isChecked();

        // The placeholder item only triggers map, which performs the blocking login inside the
        // stream on the schedulers set by normalSchedulers.
        loginSubscription = Observable.just("handleLogin")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String o) {
                        LoginController controller = new LoginController();
                        errData = controller.login(mActivity, loginType, area, email, password, remember, online, false);

                        return errData;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {

                    @Override
                    public void _onError(ErrData errInfo) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), errInfo);
                    }

                    @Override
                    public void _onNext(ErrData code, int what) {
                        // This runs for every delivered result, so an unticked remember box clears
                        // the stored password even when the login fails.
                        if (!remember) {
                            prefs.remove("Remember").remove("Password").commit();
                        }

                        // Code 0 means success; the four store and offline-limit codes lead to
                        // store selection instead of an error toast; any other code is reported
                        // through _onError.
                        if (code.code == 0) {
                            onLoginSucceeded();
                        } else if (code.code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue()
                                || code.code == ErrorCode.ERR_STORE_NOT_ACTIVATED.getValue()
                                || code.code == ErrorCode.ERR_STORE_EXPIRED.getValue()
                                || code.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {

                            // Dismissing runs the listener set in doLogin, which cancels
                            // loginSubscription if it is still active.
                            loadingDialog.dismiss();
                            loadingDialog = null;

                            // Picking a store needs the network, so without it the user only gets
                            // a toast and stays on the login screen.
                            if (!NetUtil.isNetworkAvailable(mActivity)) {
                                showToast(getString(R.string.no_network));

                                return;
                            }

                            storeDialog = new StoreDialog(mActivity);
                            storeDialog.show();
                            // Choosing a store continues exactly like a direct success.
                            storeDialog.setListener(store -> onLoginSucceeded());
                        } else {
                            _onError(code);
                        }
                    }
                });

    }

    /**
     * With fromSwitch set or remember unticked, the chain starts only on a button press. Otherwise
     * it starts on both startup and button press, unless both remembered fields are empty, in
     * which case even the button does nothing.
     */
    private void attemptLogin(boolean fromButton) {
        AppUtils.getVersionCode(mActivity);

        if (fromSwitch || !cbRmb.isChecked()) {
            if (fromButton) {
                onUpgradeCancelled();
            }
        } else {
            String email;
            String password;
            if (loginType.equals(AccountType.CellEmail.getName())) {
                // The lowercased values feed only the emptiness check below; doLogin reads the
                // fields again.
                email = etEmail.getText().toString().toLowerCase().trim();
                password = etPassword2.getText().toString().toLowerCase().trim();
            } else {
                email = etPhone.getText().toString().toLowerCase().trim();
                password = etPassword1.getText().toString().toLowerCase().trim();
            }

            if (StringUtils.isEmpty(email) && StringUtils.isEmpty(password)) {
                return;
            }

            onUpgradeCancelled();
        }
    }

    /**
     * Selecting a site switches it in AppSettings, refreshes the server info on screen and closes
     * the picker.
     */
    private void showHostSelector(boolean cancelable) {
        final ServiceSelectDialog dialog = new ServiceSelectDialog(mActivity);

        dialog.show();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnServiceSelectedListener(servInfo -> {
            AppSettings.getInstance().switchSite(servInfo);

            refreshServerInfo();

            dialog.dismissDialog();
        });
    }

    private void refreshServerInfo() {
        String servCode = AppSettings.getInstance().getSiteType();
        // The icon is looked up by name: a site type of " Ab" becomes serv_ab; a non-positive id
        // keeps the current icon.
        int resId = ResourceUtils.getMipmapId(mActivity, "serv_" + servCode.toLowerCase().trim());
        if (resId > 0) {
            iv_earth.setImageResource(resId);
        }


        // This local host shadows the field of the same name, which is set only in doLogin.
        String host = AppSettings.getInstance().getHost();
        et_link.setText(host);

        // The label comes from the HostName preference, with a fixed fallback text.
        tv_earth.setText(SharePrefManager.getInstance().getAppPrefs().getString("HostName", "欧洲区"));

    }

    /**
     * Only ever selects the cell-phone type, persists it as LoginType and rebinds the password
     * toggles, which set the same type again.
     */
    private void switchLoginType() {
        loginType = AccountType.CellPhone.getName();
        prefs.put("LoginType", loginType).commit();
        initPasswordEyes();
    }

    /**
     * Both eye icons start unselected, and each one switches its own password field between
     * visible and masked text; the loginType assignment here is what initView relies on.
     */
    private void initPasswordEyes() {
        loginType = AccountType.CellPhone.getName();
        ImageView iv = findViewById(R.id.iv_eye1);
        iv.setSelected(false);
        iv.setOnClickListener(v -> {
            boolean select = !v.isSelected();
            v.setSelected(select);
            etPassword1.setInputType(select ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        });

        ImageView iv2 = findViewById(R.id.iv_eye2);
        iv2.setSelected(false);
        iv2.setOnClickListener(v -> {
            boolean select = !v.isSelected();
            v.setSelected(select);
            etPassword2.setInputType(select ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        });
    }


    /**
     * HomeView callback: opens the home screen and finishes this one.
     */
    @Override
    public void showHome() {

        UIHelper.jumpActivity(mActivity, Home2Activity2.class);

        terminate(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_login;
    }

    private void openAbout() {
        Bundle bundle = new Bundle();
        // The about page receives a title, a fixed page address and state 2.
        bundle.putString("title", getString(R.string.action_about));
        bundle.putString("url", "https://about.example/version/pos/about_pda_yx.html");
        bundle.putInt("state", 2);
        UIHelper.jumpActivityWithBundle(mActivity, AboutActivity2.class, bundle);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == loginRequest) {
            if (RESULT_OK == resultCode) {
                terminate(null);
            }
            return;
        } else if (requestCode == 1300) {
            if (RESULT_OK == resultCode) {
                if (data.getIntExtra("errCode", 0) == 0) {
                    storeDialog.reswitchSelected();
                } else {
                    showToast(data.getStringExtra("errMsg"));
                }
            }

            return;
        } else if (requestCode == hostRequest) {
            if (RESULT_OK == resultCode) {
                refreshServerInfo();
                // An environment-screen reply with login set to true calls doLogin(true) directly,
                // skipping the permission and network checks.
                if (data != null && data.getBooleanExtra("login", false)) {
                    doLogin(true);
                }
            }

            return;
        } else if (requestCode == manageStorageRequest) {
            // Returning from settings without all-files access ends the chain quietly, and the
            // user has to press login again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                checkStoragePermission();
            }

            return;
        }
    }

    @Override
    public void onUpgradeCancelled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                checkStoragePermission();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                startActivityForResult(intent, manageStorageRequest);
            }
        } else {
            checkStoragePermission();
        }
    }

    private void checkNetworkThenLogin() {
        // The Boolean passed back to the callback becomes doLogin's online flag.
        NetUtil.isNetWorkAvailableOfGet(new Comparable<Boolean>() {
            @Override
            public int compareTo(@NonNull Boolean value) {
                doLogin(value);

                return 0;
            }
        });
    }

    // 登录成功或已选择店铺后继续进入主页
    private void onLoginSucceeded() {
        resumeAfterPermission();
    }

    /**
     * Builds the text as prefix + 《agreement》 + 《privacy》, gray overall, with the two titles
     * recolored and each made a link to its web page. Example: a 5-character prefix and
     * 4-character titles give titles of 6 characters with the brackets, so the first link spans 5
     * to 11 and the second 11 to 17.
     */
    private void setupAgreement() {
        String read_prv = getString(R.string.read_agree);
        String usr_agt = "《" + getString(R.string.user_agreement) + "》";
        String proc_prv = "《" + getString(R.string.privacy_policy) + "》";

        int len_read_prv = read_prv.length();
        int len_usr_agt = usr_agt.length();
        int len_proc_prv = proc_prv.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(read_prv + usr_agt + proc_prv);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
        ForegroundColorSpan span_blue = new ForegroundColorSpan(getResources().getColor(R.color.erp_textColor));
        builder.setSpan(span_gray, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(span_blue, len_read_prv, len_read_prv + len_usr_agt + len_proc_prv, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://www.vendor.example/#/Agreement");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://www.vendor.example/#/PrivacyPolicies");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        builder.setSpan(clickableSpan1, len_read_prv, len_read_prv + len_usr_agt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, len_read_prv + len_usr_agt, len_read_prv + len_usr_agt + len_proc_prv, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        cb_read.setText(builder);
        //加这句话才能使 URLSpan 有效
        cb_read.setMovementMethod(LinkMovementMethod.getInstance());

        // The tick is restored from IS_AGREES and saved on every change, so it survives restarts.
        cb_read.setChecked(prefs.getBoolean("IS_AGREES", false));
        cb_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.put("IS_AGREES", isChecked).commit();
            }
        });

    }

    private void setupCopyright() {
        String prv_str = "Copyright © 2022 " + getString(R.string.qiaoshu);

        SpannableStringBuilder builder = new SpannableStringBuilder(prv_str);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan span_gray = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
        ForegroundColorSpan span_blue = new ForegroundColorSpan(getResources().getColor(R.color.kBlueColor));
        builder.setSpan(span_gray, 0, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(span_blue, 17, prv_str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://www.vendor.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        builder.setSpan(clickableSpan1, 17, prv_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrivacy.setText(builder);
        //加这句话才能使 URLSpan 有效
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void checkStoragePermission() {
        // Below Android 6 there are no runtime permissions, so the network check runs at once;
        // otherwise a denied request shows the permission alert and no login starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(mActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                if (aBoolean) {
                    checkNetworkThenLogin();
                } else {
                    showAlertPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
        } else {
            checkNetworkThenLogin();
        }
    }

    private void resumeAfterPermission() {
        requestStorageAndLoad();
    }

    /**
     * Second permission request, made after login has succeeded; on grant the loading dialog
     * closes and the store-change step runs before home.
     */
    private void requestStorageAndLoad() {
        // 运行时权限（WRITE_EXTERNAL_STORAGE / READ_EXTERNAL_STORAGE）
        new RxPermissions(mActivity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // 权限已授予 → 关 Loading → 跳主页
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // enterHome runs only as notifyChanged's completion callback.
                        new StoreChangeNotifier()
                                .notifyChanged(mActivity, () -> mPresenter.enterHome(mActivity));
                    } else {
                        showAlertPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                });
    }

    private void openDownloadPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example/download/handset.k2046.apk"));
        startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    public boolean isPackageInstalled(Activity mActivity, String packageName) {
        try {
            mActivity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the other handheld app when it is installed, otherwise its download page in a browser;
     * launch exceptions are shown as an alert.
     */
    public void openKftApp(final Activity mActivity) {
        String packageName = "com.brivofen.pda";
        if (!isPackageInstalled(mActivity, packageName)) {
            openDownloadPage();
            return;
        }
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            showAlert(e.getMessage());
        }
    }

    /**
     * Resolves the typed host by DNS on a new thread. If it resolves, a confirm dialog offers to
     * switch to the other app; if it does not, an unknown-host toast appears.
     */
    public void checkHostReachable(final String hostName) {
        //check host
        mRxManager.add(Observable.just(hostName)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String host) {
                        try {
                            InetAddress addr = InetAddress.getByName(host);
                            String ip = addr.getHostAddress();

                            return true;
                        } catch (UnknownHostException e) {
                            return false;
                        }
                    }
                })
                .compose(RxSchedulers.<Boolean>newThreadSchedulers())
                .subscribe(new RxSubscriber<Boolean>(mActivity, true) {
                    @Override
                    public void _onError(ErrData code) {
                        ToastUtil.getInstance().showToast(mActivity, code);
                    }

                    @Override
                    public void _onNext(Boolean needSwitch, int what) {
                        // needSwitch is true exactly when the name resolved.
                        if (needSwitch) {
                            ConfirmDialog.show(mActivity, "", getString(R.string.jump_app_v2), new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    openKftApp(mActivity);
                                }

                            });
                        } else {
                            ToastUtil.getInstance().showToast(mActivity, getString(R.string.unknown_host));
                        }
                    }
                }));
    }
}
