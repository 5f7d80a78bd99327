/*
 * Login screen that takes a phone or email account and password, checks agreement consent and
 * signs in through LoginController before moving to the home flow. A login tap runs tryAutoLogin,
 * then onUpgradeCancelled and checkStoragePermission obtain storage access (all-files access on
 * Android 11 and up, runtime read/write on 6 and up). checkNetworkThenLogin then probes
 * connectivity, and performLogin validates input and runs the login through Rx schedulers. On
 * success, retryStorageRequest leads to requestStoragePermission, which dismisses the loading
 * dialog and asks the presenter to enter home; store-related error codes first open a StoreDialog
 * whose selection retries that step. Fields such as loginType, areaCode, loadingDialog and
 * subscription carry state between these steps, and onActivityResult resumes the chain when the
 * settings, site and email screens return.
 */
package com.priratix.pda.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.priratix.pos.activity.login.SiteActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;
import app.ui.dialog.ConfirmDialog;
import app.context.SharePrefManager;
import app.dialog.ServiceSelectDialog;
import app.dialogs.LoginController;
import app.dialogs.PickerDialogs;
import app.home.presenter.HomePresenter;
import app.dialog2.StoreDialog;
import app.core.common.enums.AccountType;
import app.data.manager.AppSettings;
import app.orderupload.StoreChangeNotifier;
import app.enums.ErrorCode;

import java.net.InetAddress;
import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

@Deprecated
public class LoginActivity3 extends BaseActivity<HomePresenter> implements HomePresenter.HomeView {
    @BindView(R.id.iv_earth)
    public ImageView iv_earth;
    @BindView(R.id.tv_earth)
    public TextView tv_earth;
    @BindView(R.id.iv_lang)
    public ImageView ivLang;
    @BindView(R.id.tv_lang)
    public TextView tv_lang;
    @BindView(R.id.et_link)
    public EditText et_link;
    @BindView(R.id.et_email)
    public EditText etEmail;
    @BindView(R.id.et_phone)
    public EditText etPhone;

    @BindView(R.id.et_password1)
    public EditText etPassword1;
    @BindView(R.id.et_password2)
    public EditText etPassword2;
    @BindView(R.id.tv_privacy)
    public TextView tvPrivacy;
    @BindView(R.id.tv_screen_info)
    public TextView tv_screen_info;
    @BindView(R.id.cb_read)
    public CheckBox cb_read;
    @BindView(R.id.cb_rmb)
    public CheckBox cbRmb;
    @BindView(R.id.tv_area)
    public TextView tvArea;
    @BindView(R.id.tv_switch)
    public TextView tvSwitch;
    @BindView(R.id.login_email)
    public LinearLayout loginEmail;

    /**
     * Gates the remember-me branch of tryAutoLogin: while false and the remember box is ticked, a
     * login tap is skipped when both account and password are empty.
     */
    public boolean autoLoginDone;

    /**
     * loginType selects which account and password fields performLogin reads (email pair for
     * CellEmail, phone pair otherwise); areaCode is filled from tvArea just before each login and
     * read again when the login call executes.
     */
    public String loginType = AccountType.CellPhone.getName(), areaCode;
    public SharePreferenceUtils preferences;

    public StoreDialog storeDialog;

    /**
     * The login request in flight; it is cancelled when the loading dialog is dismissed or the
     * activity is destroyed.
     */
    public Subscription subscription;
    /**
     * Result of the most recent LoginController.login call, written inside the Rx map step.
     */
    public ErrData errData;
    /**
     * Shown while a login runs; set to null once dismissed so later steps can test whether it is
     * still open.
     */
    public LoadingDialog loadingDialog;

    public String cachedValue;
    public String host;
    public MyProfile profile;
    public Handler handler;

    // 请求码
    public int requestCodeStorage = 1000;
    /**
     * Result code for LoginEmailActivity; a RESULT_OK return closes this screen.
     */
    public int requestCodeLogin = 1001;
    /**
     * Result code for SiteActivity, opened when no host is stored; its return can restart
     * performLogin.
     */
    public int requestCodeSite = 1;
    @Override
    public void onBeforeSetContentView() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //透明
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
    }

    /**
     * Thin indirection: both the success path and the store-selection path reach
     * requestStoragePermission through this method and retryStorageRequest.
     */
    private void requestStorageAndProceed() {
        requestStoragePermission();
    }

    /**
     * Builds the footer line: a fixed prefix coloured gray, followed by the app name string
     * coloured blue, underlined and clickable to open a web page in the browser. Both spans start
     * at the prefix length, so changing the prefix text moves the link boundary with it.
     */
    private void setupPrivacyLink() {
        String content = "Copyright \u00a9 2022 ";
        String txt = content + getString(R.string.qiaoshu);
        SpannableStringBuilder styledText = new SpannableStringBuilder(txt);

        // 前缀为灰色
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));

        // 名称为蓝色
        ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.kBlueColor));
        styledText.setSpan(grayColorSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(blueColorSpan, content.length(), txt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 名称部分为超链接
        ClickableSpan urlSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Uri browserUri = Uri.parse("https://www.erp-portal.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, browserUri);
                LoginActivity3.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        styledText.setSpan(urlSpan, content.length(), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrivacy.setText(styledText);
        // LinkMovementMethod is required for the ClickableSpan to receive taps; without it the
        // text only looks like a link.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the consent checkbox label as three concatenated parts and places the colour and
     * click spans by their lengths. For example, a 5-character lead-in and a 6-character bracketed
     * agreement title make the agreement link span [5, 11) and the privacy link start at 11. The
     * checked state is restored from and written back to the IS_AGREES preference, so consent
     * persists between launches.
     */
    private void setupAgreementCheckbox() {
        final String readAgreePrivacyPolicy = getString(R.string.read_agree);
        final String userAgreement = "《" + getString(R.string.user_agreement) + "》";
        final String privacyPolicy = "《" + getString(R.string.privacy_policy) + "》";

        final int readLen = readAgreePrivacyPolicy.length();
        final int userLen = userAgreement.length();
        final int privacyLen = privacyPolicy.length();
        final SpannableStringBuilder spb = new SpannableStringBuilder(readAgreePrivacyPolicy + userAgreement + privacyPolicy);

        spb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor)), 0, spb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Overrides the gray for the two bracketed titles only; the lead-in text keeps the gray
        // set on the whole string.
        spb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.erp_textColor)), readLen, readLen + userLen + privacyLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan userAgreementClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://www.erp-portal.example/#/Agreement");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                LoginActivity3.this.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去掉下划线
            }
        };

        ClickableSpan privacyPolicyClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://www.erp-portal.example/#/PrivacyPolicies");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                LoginActivity3.this.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去掉下划线
            }
        };

        spb.setSpan(userAgreementClickable, readLen, readLen + userLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(privacyPolicyClickable, readLen + userLen, readLen + userLen + privacyLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        cb_read.setText(spb);
        cb_read.setMovementMethod(LinkMovementMethod.getInstance());
        // Restores the saved consent before the listener is attached, so restoring does not
        // trigger a write.
        cb_read.setChecked(preferences.getBoolean("IS_AGREES",false));
        cb_read.setOnCheckedChangeListener((compoundButton, b) -> preferences.put("IS_AGREES", b).commit());
    }

    /**
     * On Android 6 and later, asks for read and write storage at runtime and continues to the
     * network check only if both are granted; below 6 those permissions are granted at install
     * time, so it continues directly.
     */
    private void checkStoragePermission()
    {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {   //版本>6兼容动态请求权限
            RxPermissions helper = new RxPermissions(mActivity);
            helper.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    //检测网络后登录
                    checkNetworkThenLogin();
                } else {
                    showToast(getString(R.string.permission_denied));
                }
            });
        }
        else
        {   //检测网络后登录
            checkNetworkThenLogin();
        }
    }

    private void retryStorageRequest() {
        requestStorageAndProceed();
    }
    private void openApkDownload() {
        Intent intment=  new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-download.example/download/handset.k2046.apk"));
        startActivity(intment);
    }


    /**
     * Final step after a successful login or store choice: requests the same storage permissions
     * again, closes the loading dialog and, once StoreChangeNotifier reports back, has the
     * presenter enter the home screen. A denial only shows a toast and leaves the user on this
     * screen.
     */
    private void requestStoragePermission() {
        RxPermissions helper = new RxPermissions(mActivity);
        helper.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                if (loadingDialog!=null)
                {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                new StoreChangeNotifier().notifyChanged(mActivity, () -> {
                    mPresenter.enterHome(mActivity);
                });
            } else {
                showToast(getString(R.string.permission_denied));
            }
        });
    }

    /**密码可见事件*/
    private void setupPasswordToggles() {
        loginType = AccountType.CellPhone.getName();

        ImageView ivEye1=findViewById(R.id.iv_eye1);
        ivEye1.setSelected(false);
        ivEye1.setOnClickListener(v -> {
            boolean selected = !v.isSelected();
            v.setSelected(selected);
            etPassword1.setInputType(selected ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
        ImageView ivEye2=findViewById(R.id.iv_eye2);
        ivEye2.setSelected(false);
        ivEye2.setOnClickListener(v -> {
            boolean selected = !v.isSelected();
            v.setSelected(selected);
            etPassword2.setInputType(selected ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
    }

    /**
     * Updates the server area icon, address field and area label from the current site settings.
     * The icon resource is looked up by name, e.g. a site type of " EU " becomes "serv_eu"; when
     * no such mipmap exists the id is not positive and the previous icon stays.
     */
    private void refreshServerInfo() {
        String host = AppSettings.getInstance().getSiteType();
        int mipmapId = ResourceUtils.getMipmapId(mActivity, "serv_" + host.toLowerCase().trim());
        if (mipmapId > 0) {
            iv_earth.setImageResource(mipmapId);
        }
        et_link.setText(AppSettings.getInstance().getHost());
        // Falls back to a fixed default label when no HostName has been stored yet.
        tv_earth.setText(SharePrefManager.getInstance().getAppPrefs().getString("HostName", "欧洲区"));
    }

    /**
     * Sets the login type to the phone type, saves it under LoginType and rebinds the password
     * toggles.
     */
    private void switchLoginType() {
        loginType = AccountType.CellPhone.getName();
        preferences.put("LoginType", loginType).commit();
        setupPasswordToggles();
    }

/**
 * Single click handler for the screen's buttons, dispatched by view id.
 */
@OnClick({R.id.btn_email,R.id.btn_login, R.id.iv_about, R.id.iv_earth, R.id.tv_lang, R.id.tv_earth,R.id.tv_area,R.id.tv_switch})
public void clickEvent(View view) {
    switch (view.getId()) {
        case R.id.btn_email:
            // Email login is blocked until the agreement box is ticked; the consent and
            // remember-me states are passed on to the email screen.
            if(!cb_read.isChecked()){
                showToast(getString(R.string.read_agreement_privacy_policy));
                return;
            }
            Bundle extras=new Bundle();
            extras.putBoolean("read",cb_read.isChecked());
            extras.putBoolean("rmb",cbRmb.isChecked());
            UIHelper.jumpActivityWithBundleForResult(mActivity, LoginEmailActivity.class,extras,requestCodeLogin);
            break;
        case R.id.tv_switch:
            switchLoginType();
            break;
        case R.id.tv_area:
            mPresenter.showAreaPicker(mActivity,tvArea);
            break;
        case R.id.btn_login:
            tryAutoLogin(true);
            break;
        case R.id.iv_about:
            openAbout();
            break;
        case R.id.tv_earth:
        case R.id.iv_earth:
            //地域选择（单独区域）
            showServerPicker(true);
            break;
        case R.id.tv_lang:
            //语言选择界面
            new PickerDialogs().showLanguageSelector(mActivity);
            break;
    }
}

    /**
     * With remember-me ticked (and autoLoginDone false), a tap where both fields are empty does
     * nothing; if either has text, the storage and login chain starts. Without remember-me, a tap
     * (isClick true) starts the chain unconditionally. The trimmed and lower-cased values here
     * only drive that check; performLogin re-reads the fields itself.
     */
    private void tryAutoLogin(boolean isClick) {
        AppUtils.getVersionCode(mActivity);
        if (!autoLoginDone && cbRmb.isChecked()) {
            String account = "", password = "";
            if (loginType.equals(AccountType.CellEmail.getName())) {
                //邮箱登录
                account = etEmail.getText().toString().toLowerCase().trim();
                password = etPassword2.getText().toString().toLowerCase().trim();
            } else {
                //手机号登录
                account = etPhone.getText().toString().toLowerCase().trim();
                password = etPassword1.getText().toString().toLowerCase().trim();
            }
            if (StringUtils.isEmpty(account) && StringUtils.isEmpty(password)) {
                return;
            }
            onUpgradeCancelled();
        } else if (isClick) {
            onUpgradeCancelled();
        }
    }
        /**
         * Shows the server picker; isCanCancel controls both back-key and outside-touch dismissal.
         * Choosing a service switches the site, refreshes the displayed server info and closes the
         * dialog.
         */
        private void showServerPicker(boolean isCanCancel)
        {
            ServiceSelectDialog dialog = new ServiceSelectDialog(mActivity);
            dialog.show();
            dialog.setCancelable(isCanCancel);
            dialog.setCanceledOnTouchOutside(isCanCancel);
            dialog.setOnServiceSelectedListener(serviceInfo -> {
                AppSettings.getInstance().switchSite(serviceInfo);
                refreshServerInfo();
                dialog.dismissDialog();
            });
        }

        /**
         * Opens the About screen, passing a title, a fixed page address and a state of 2 in the
         * bundle.
         */
        private void openAbout() {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.action_about));
            bundle.putString("url", "https://product-info.example/version/pos/about_pda_yx.html");
            bundle.putInt("state", 2);
            UIHelper.jumpActivityWithBundle(mActivity, AboutActivity2.class, bundle);
        }
        private void checkNetworkThenLogin() {
            // compareTo serves as the callback for the network check. Its Boolean is handed to
            // performLogin as online.
            NetUtil.isNetWorkAvailableOfGet(new Comparable<Boolean>() {
                @Override
                public int compareTo(@NonNull Boolean aBoolean) {
                    performLogin(aBoolean);
                    return 0;
                }
            });
        }
    @Override
    public   void onUpgradeCancelled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11 及以上
                if (Environment.isExternalStorageManager()) {
                    // 已授予权限，执行操作

                    checkStoragePermission();
                } else {
                    // 未授予权限，跳转到权限设置页面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                    startActivityForResult(intent, requestCodeStorage);
                }
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Validates input in order (custom server address, account, password, consent, stored host)
     * and stops at the first failing check with a toast or a redirect. Only when all pass does it
     * save the area code, show the cancellable loading dialog and start the login subscription.
     * The online flag comes from the network probe or from the site screen's result.
     */
    private void performLogin(boolean online)
    {
        String addr = et_link.getText().toString();
        // An address recognised as a custom server is not logged in here; it is resolved by
        // verifyHost, which may hand off to another app.
        if (!StringUtils.isEmpty(addr) && AppSettings.getInstance().isCustomServer(addr)) {
            verifyHost(addr);
            return;
        }

        final String account, password;
        if (loginType.equals(AccountType.CellEmail.getName())) {
            //邮箱登录
            account = etEmail.getText().toString().trim();
            password = etPassword2.getText().toString().trim();
        } else {
            //手机号登录
            account = etPhone.getText().toString().trim();
            password = etPassword1.getText().toString().trim();
        }

        if (StringUtils.isEmpty(account)) {
            showToast((loginType.equals(AccountType.CellEmail.getName()) ? getString(R.string.email) : getString(R.string.phone)) + getString(R.string.can_not_empty));
            return;
        }

        if (StringUtils.isEmpty(password)) {
            showToast(getString(R.string.password_not_empty));
            return;
        }

        if (!cb_read.isChecked()) {
            showToast(getString(R.string.read_agreement_privacy_policy));
            return;
        }
        // Without a stored Host the login cannot target a server, so the site picker opens with
        // login=true; its result re-enters performLogin.
        if (StringUtils.isEmpty(SharePrefManager.getInstance().getAppPrefs().getString("Host",""))) {
            Bundle extras=new Bundle();
            extras.putBoolean("login",true);
            UIHelper.jumpActivityWithBundleForResult(mActivity,SiteActivity.class,extras,requestCodeSite);
            return;
        }

        // Stores the dialling code without its plus sign, e.g. "+44" becomes "44".
        areaCode = tvArea.getText().toString().replace("+", "");
        preferences.put("Area", areaCode).commit();
        host = preferences.getString("Host", "eu.erp-portal.example");

        loadingDialog = LoadingDialog.showLoading(mActivity, getString(R.string.logging), true);
        loadingDialog.setCanceledOnTouchOutside(true);
        // Dismissing the dialog, including by an outside touch, cancels an active login; the
        // subscription and dialog references are cleared only when an active subscription was
        // cancelled.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (subscription != null) {
                    if (!subscription.isUnsubscribed()) {
                        subscription.unsubscribe();

                        subscription = null;
                        loadingDialog = null;
                    }
                }
            }
        });

        // Captured as a final because the subscriber runs later and must use the remember-me state
        // from the moment of the tap.
        final boolean rmb=cbRmb.isChecked();

        /**登录*/
        subscription = Observable.just("handleLogin")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String param) {
                        //动作执行
                        LoginController loginController = new LoginController();
                        // The login call runs inside map, so where it runs is decided by the
                        // composed schedulers. account, password and rmb were captured as finals beforehand,
                        // but loginType and areaCode are read from the fields when this executes.
                        errData = loginController.login(mActivity, loginType, areaCode, account, password, rmb, online, false);
                        return errData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    public void _onError(ErrData e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), e);
                    }

                    @Override
                    public void _onNext(ErrData t, int what) {
                        // Without remember-me, any saved Remember and Password entries are removed
                        // whether or not the login succeeded.
                        if (!rmb) {
                            preferences.remove("Remember").remove("Password").commit();
                        }
                        // Code 0 means success. The four store-related codes (offline limit, store
                        // not activated, expired, none selected) lead to store selection; any
                        // other code is reported through _onError like a failure.
                        if (t.code == 0)
                        {
                            retryStorageRequest();
                        } else if (t.code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue()
                                || t.code == ErrorCode.ERR_STORE_NOT_ACTIVATED.getValue()
                                || t.code == ErrorCode.ERR_STORE_EXPIRED.getValue()
                                || t.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {

                            //重新选择店铺
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            // Store choices need the network, so without a connection only a toast
                            // is shown and the flow stops here.
                            if (!NetUtil.isNetworkAvailable(mActivity)) {
                                showToast(getString(R.string.no_network));
                                return;
                            }

                            storeDialog = new StoreDialog(mActivity);
                            storeDialog.show();
                            // Picking a store resumes the same final step as a direct success.
                            storeDialog.setListener(store -> retryStorageRequest());

                        } else {
                            _onError(t);
                        }
                    }
                });
    }

    /**
     * Resolves the typed address with a DNS lookup on a new thread; a successful lookup asks the
     * user to confirm opening a separate app, a failed lookup shows an unknown-host toast. The
     * subscription is registered with mRxManager so the base activity can manage its lifetime.
     */
    public void verifyHost(final String addr)
    {
        mRxManager.add(Observable.just(addr).map(new Func1<String, Boolean>() {

            @Override
            public Boolean call(String addr) {
                try {
                    // Only whether resolution throws matters; the resolved address itself is
                    // discarded.
                    InetAddress.getByName(addr).getHostAddress();
                } catch (UnknownHostException e2) {
                    return false;
                }
                return true;
            }
        }).compose(RxSchedulers.newThreadSchedulers()).subscribe(new RxSubscriber<Boolean>(mActivity, true) {

            @Override
            public void _onError(ErrData e) {
                ToastUtil.getInstance().showToast(mActivity, e);
            }

            @Override
            public void _onNext(Boolean b, int what) {
                if (b) {
                    ConfirmDialog.show(mActivity, "", getString(R.string.jump_app_v2), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            launchPdaApp(mActivity);
                        }
                    });
                } else {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.unknown_host));
                }
            }
        }));
    }

        /**
         * 判断指定App是否已安装
         */
        public boolean isPackageInstalled(Activity activity, String pkgName) {
            try {
                activity.getPackageManager().getPackageInfo(pkgName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        /**
         * 启动PDA应用，未安装时下载
         */
        public void launchPdaApp(Activity activity) {
            boolean isInstalled = isPackageInstalled(activity, "com.brivofen.pda");
            if (isInstalled) {
                try {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.brivofen.pda");
                    startActivity(intent);
                } catch (Exception ex) {
                    showAlert(ex.getMessage());
                }

            } else {
                //下载
                openApkDownload();
            }
        }

    @Override
    public void initView() {
        // Preferences must be set here because later setup, such as the consent checkbox, and
        // every login step read and write through this field.
        preferences = SharePrefManager.getInstance().getAppPrefs();
    }

    @Override
    public void afterInitView() {
        //region 初始化组件
        handler = new Handler();
        //endregion

        //region 键盘接近时自动往下方移动
        final ScrollView scrollView = findViewById(R.id.scroll);
        findViewById(R.id.btn_login);
        // Infers the soft keyboard from the visible frame: keypadHeight = root height - visible
        // bottom. With a root of 1920 and a visible bottom of 1200, 720 > 100 counts as the
        // keyboard being open; when it is closed the scroll view is scrolled back to the top.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = scrollView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > 100) {
                    etPhone.hasFocus();
                    handler.post(() -> {
                    });
                } else {
                    handler.post(() -> scrollView.fullScroll(ScrollView.FOCUS_UP));
                }
            }
        });

        //endregion
    }

    /**
     * 滚动至控件所在位置
     */
    public void scrollToView(final ScrollView scrollView, final View view) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(() -> {
            if (scrollView == null || view == null) return;

            int targetY = view.getMeasuredHeight() - scrollView.getHeight();
            if (targetY < 0) {
                targetY = 0;
            }
            scrollView.smoothScrollBy(0, targetY);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_login3;
    }

    @Override
    public boolean isBlackFontStatusBar() {
        return true;
    }

    @Override
    public float getFontScale() {
        return AppSettings.getInstance().getFontScale();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCodeLogin) {
            if (RESULT_OK == resultCode) {
                //结束LOGIN页面
                terminate(null);
            }
        }
        else if (requestCode == 1300) {
            if (RESULT_OK == resultCode) {
                if (data.getIntExtra("errCode", 0) == 0) {
                    storeDialog.reswitchSelected();
                } else {
                    showToast(data.getStringExtra("errMsg"));
                }
            }
        }
        else if(requestCode== requestCodeSite)
        {
            if (RESULT_OK == resultCode) {
                refreshServerInfo();
                // True only when data is present and carries login=true; that value is then passed
                // on as online.
                boolean flag=data!=null&&data.getBooleanExtra("login", false) ? true : false;
                if(flag)
                {
                    performLogin(flag);
                }
            }
        }
        else if(requestCode==requestCodeStorage)
        {
            // 检查权限并执行操作
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // 已授予权限
                    checkStoragePermission();
                }
            }
        }
    }
        @Override
        public void onDestroy() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            preferences = null;
            mActivity = null;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            super.onDestroy();
        }
    @Override
        public void applySkin() {

        }

    @Override
    public void showHome() {
        UIHelper.jumpActivity(mActivity, Home2Activity2.class);
        terminate(null);
    }

    /**
     * Registers a layout listener on rootView that treats the keyboard as open when the hidden
     * height exceeds a quarter of the root height, e.g. more than 480 of 1920. While open,
     * scrollView is scrolled up by 1000 pixels; once closed it returns to the top.
     */
    public void keepScrollOnKeyboard(View rootView, View scrollView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 判断窗口可见区域大小
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);

                        int screenHeight = rootView.getRootView().getHeight();
                        int keypadHeight = screenHeight - r.bottom;

                        if (keypadHeight > screenHeight / 4) {
                            // 键盘弹出，滚动父 ScrollView 到目标 View
                            scrollView.scrollBy(0, -1000);
                        } else {
                            // 键盘收起，恢复父 ScrollView 状态
                            scrollView.scrollTo(0, 0);
                        }
                    }
                }
        );
    }
}
