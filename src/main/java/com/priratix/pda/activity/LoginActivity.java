/*
 * Runs a login screen that takes either a phone number or an email address with a password,
 * optionally prefilled from shared preferences, and signs in through LoginController off the
 * calling thread. A login attempt goes through a chain of steps: tryLogin, then onUpgradeCancelled
 * (all-files access on Android R and later), then requestStoragePermission, then
 * checkNetworkAvailable, then doLogin. doLogin validates the input, makes sure a site host is
 * stored, shows a loading dialog and subscribes to the login Observable. On success, or after a
 * store is picked in StoreDialog, resumeLogin asks for storage permission again, runs
 * StoreChangeNotifier and lets the presenter enter home. initView must assign sharePrefs and
 * loginType before any of this runs, because every later step reads them; results from the site
 * screen and the storage settings page re-enter the chain through onActivityResult.
 */
package com.priratix.pda.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.CheckBox;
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
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.pda.R;
import com.priratix.pos.activity.login.AboutActivity2;
import com.priratix.pos.activity.login.SiteActivity;

import app.dialogs.LoginController;
import app.dialogs.PickerDialogs;
import app.dialog2.StoreDialog;
import app.orderupload.StoreChangeNotifier;
import app.home.presenter.HomePresenter;
import app.enums.ErrorCode;
import app.context.SharePrefManager;
import appconfig.AppConfig;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.core.common.enums.AccountType;
import com.tbruyelle.rxpermissions3.RxPermissions;


import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * <p>
 * 登录界面
 */
@Deprecated
public class LoginActivity extends BaseActivity<HomePresenter> implements HomePresenter.HomeView {
    /**
     * The selected state of btn_email and btn_phone marks the current login mode; initLoginPanel
     * sets exactly one of them.
     */
    @BindView(R.id.btn_email)
    public TextView btn_email;
    @BindView(R.id.btn_phone)
    public TextView btn_phone;
    /**
     * etPhone is paired with etPassword1 and etEmail with etPassword2; doLogin and tryLogin pick
     * the pair from loginType.
     */
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_password1)
    public EditText etPassword1;
    @BindView(R.id.et_password2)
    public EditText etPassword2;
    @BindView(R.id.et_email)
    public EditText etEmail;
    @BindView(R.id.tv_privacy)
    public TextView tvPrivacy;
    @BindView(R.id.cb_rmb)
    public CheckBox cbRmb;
    @BindView(R.id.tv_area)
    public TextView tvArea;
    @BindView(R.id.tv_switch)
    public TextView tvSwitch;
    @BindView(R.id.ll_panel)
    public LinearLayout llPanel;
    @BindView(R.id.login_phone)
    public LinearLayout loginPhone;
    @BindView(R.id.login_email)
    public LinearLayout loginEmail;
    @BindView(R.id.iv_lang)
    public ImageView ivLang;

    /**
     * Dialog shown while a login runs; null means none is showing. Error paths, store errors and a
     * permission grant dismiss it and clear it.
     */
    public LoadingDialog loadingDialog;
    /**
     * Holds the last result of LoginController.login, written inside the Observable map.
     */
    public ErrData errData;
    public SharePreferenceUtils sharePrefs;
    /**
     * An AccountType name, persisted under the "LoginType" preference key and reread from there by
     * initLoginPanel and toggleLoginType.
     */
    public String loginType;
    public String pendingText;
    /**
     * Dialing code without the plus sign, e.g. "86"; doLogin reads it back from tvArea and saves
     * it under "Area".
     */
    public String areaCode;
    public String host;
    /**
     * Created only when login returns a store error; the 1300 branch of onActivityResult calls
     * reswitchSelected on it.
     */
    public StoreDialog storeDialog;
    /**
     * Taken from the "swc" intent extra; when true, saved credentials are not prefilled and
     * tryLogin never starts a login unless the button was pressed.
     */
    public boolean switchAccount;
    public MyProfile profile;
    /**
     * The running login subscription; it is unsubscribed when the loading dialog is dismissed and
     * in onDestroy, so no result reaches a closed screen.
     */
    public Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.act_login;
    }

    /**
     * Routes every bound click; the three mode views all call toggleLoginType, so clicking the
     * already selected tab still flips the mode.
     */
    @OnClick({R.id.btn_login, R.id.btn_email, R.id.iv_about, R.id.tv_area, R.id.btn_phone, R.id.iv_earth, R.id.tv_switch, R.id.iv_lang})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                mPresenter.showAreaPicker(mActivity, tvArea);
                break;
            case R.id.iv_lang:
                PickerDialogs pickerDialogs = new PickerDialogs();
                pickerDialogs.showLanguageSelector(mActivity);
                break;
            case R.id.iv_about:
                showAboutPage();
                break;
            case R.id.iv_earth:
                // The result arrives in onActivityResult under siteRequestCode and only starts a
                // login when the returned "login" extra is true.
                UIHelper.jumpActivityForResult(mActivity, SiteActivity.class, siteRequestCode);
                break;

            case R.id.btn_login: {
                tryLogin(true);
                break;
            }
            case R.id.tv_switch:
            case R.id.btn_email:
            case R.id.btn_phone: {
                toggleLoginType();
                break;
            }
            default:
                break;
        }
    }

    /**
     * tryLogin(false) starts a login automatically only when Remember is checked, the screen is
     * not switching accounts, and a saved account or password was filled in.
     */
    @Override
    public void afterInitView() {
        tryLogin(false);
        setupCopyrightText();
    }

    /**
     * Opens AboutActivity2 with a title, page url and state value packed in a Bundle under the
     * keys that activity reads.
     */
    private void showAboutPage() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.action_about));
        bundle.putString("url", "https://site.example/version/pos/about_pda_yx.html");
        bundle.putInt("state", 2);
        UIHelper.jumpActivityWithBundle(mActivity, AboutActivity2.class, bundle);
    }

    private void checkNetworkAvailable() {
        // The Comparable is used only as a callback. The Boolean it receives about network
        // availability is passed on to doLogin as its online argument.
        NetUtil.isNetWorkAvailableOfGet(new Comparable<Boolean>() {
            @Override
            public int compareTo(@NonNull Boolean o) {
                LoginActivity.this.doLogin(o);
                return 0;
            }
        });
    }


    /**
     * Like resumeLogin, this only forwards to requestPermissionAndEnterHome.
     */
    private void requestLoginPermission() {
        requestPermissionAndEnterHome();
    }

    private void setupCopyrightText() {
        // Create a SpannableStringBuilder object to manipulate the text
        String fixedText = "Copyright © 2022 " + getString(R.string.qiaoshu);
        SpannableStringBuilder styledText = new SpannableStringBuilder(fixedText);

        // Define the color for the fixed portion of the text
        ForegroundColorSpan gray = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
        // Define the color for the clickable part of the text (e.g., a link)
        ForegroundColorSpan blue = new ForegroundColorSpan(getResources().getColor(R.color.kBlueColor));

        styledText.setSpan(gray, 0, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Apply the link color to the rest of the text
        styledText.setSpan(blue, 17, fixedText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // The clickable part starts right after the fixed prefix
        int clickableStart = 17;
        // If the string resource is empty, this equals 17 and the clickable span covers nothing.
        int clickableEnd = fixedText.length();

        // Create a clickable span for the non-fixed part
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the vendor site in whatever app handles ACTION_VIEW for a web Uri.
                String url = "https://www.vendor.example";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super keeps the blue from the ForegroundColorSpan; the default
                // ClickableSpan drawing would repaint the text in the link color.
                ds.setUnderlineText(true); // Set underlineText to true to show an underline
            }
        };

        // Apply the clickable span to the non-fixed part
        styledText.setSpan(clickableSpan, clickableStart, clickableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set the text to your TextView
        tvPrivacy.setText(styledText);

        // Enable links in the TextView
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * On API 23 and later both storage permissions are requested at runtime, and b is true only
     * when all of them are granted; on older versions they are granted at install, so the network
     * check runs at once.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions permissionHelper = new RxPermissions(mActivity);
            permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(b -> {
                        if (b) {
                            // Permission granted; the network check decides the online flag for
                            // doLogin.
                            checkNetworkAvailable();
                        } else
                            showAlertPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE);
                    });
        } else
            checkNetworkAvailable();
    }

    /**
     * Called when login succeeds or a store has been picked; it asks for storage permission again
     * before entering home.
     */
    private void resumeLogin () {
        requestLoginPermission();
    }


    /**
     * Dismissing loadingDialog here also fires the dismiss listener set in doLogin, which
     * unsubscribes the login subscription if it is still active. The presenter's enterHome runs
     * only when the notifier calls onBack.
     */
    private void requestPermissionAndEnterHome() {
        RxPermissions permissionHelper = new RxPermissions(mActivity);
        permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(b -> {
                    if (b) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        StoreChangeNotifier notifier = new StoreChangeNotifier();
                        notifier.notifyChanged(mActivity, new StoreChangeNotifier.Listener() {
                            @Override
                            public void onBack() {
                                mPresenter.enterHome(mActivity);
                            }
                        });
                    } else
                        showAlertPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE);
                });
    }

    /**
     * Rebuilds the panel from the persisted mode, defaulting to phone. It selects the tab, picks
     * the panel background, shows one form, and focuses its field with the cursor at the end.
     */
    private void initLoginPanel() {
        loginType = sharePrefs.getString("LoginType", AccountType.CellPhone.getName());
        if (loginType.equalsIgnoreCase(AccountType.CellEmail.getName())) {
            btn_phone.setSelected(false);
            btn_email.setSelected(true);
            llPanel.setBackgroundResource(R.drawable.login2);
            loginPhone.setVisibility(View.GONE);
            loginEmail.setVisibility(View.VISIBLE);
            etEmail.requestFocus();
            etEmail.setSelection(etEmail.length());
        } else {
            btn_phone.setSelected(true);
            btn_email.setSelected(false);
            llPanel.setBackgroundResource(R.drawable.login1);
            loginPhone.setVisibility(View.VISIBLE);
            loginEmail.setVisibility(View.GONE);
            etPhone.requestFocus();
            etPhone.setSelection(etPhone.length());
        }

        // Each eye icon starts unselected; every tap flips its selected state and switches its
        // password field between visible and hidden text input.
        ImageView eye1 = (ImageView) findViewById(R.id.iv_eye1);
        eye1.setSelected(false);
        eye1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean selected = v.isSelected();
                selected = !selected;
                v.setSelected(selected);
                etPassword1.setInputType(selected ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });
        ImageView eye2 = (ImageView) findViewById(R.id.iv_eye2);
        eye2.setSelected(false);
        eye2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean selected = v.isSelected();
                selected = !selected;
                v.setSelected(selected);
                etPassword2.setInputType(selected ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });
    }

    /**
     * Reads the mode from preferences rather than the field and flips it. For example, a stored
     * phone name becomes the email name, which is committed before the panel is rebuilt to match.
     */
    private void toggleLoginType() {
        loginType = sharePrefs.getString("LoginType", AccountType.CellPhone.getName());
        if (loginType.equalsIgnoreCase(AccountType.CellPhone.getName()))
            loginType = AccountType.CellEmail.getName();
        else
            loginType = AccountType.CellPhone.getName();

        sharePrefs.put("LoginType", loginType).commit();

        initLoginPanel();
    }

    @Override
    public void applySkin() {
        // Takes the status bar color from the app-wide controller so this screen follows the
        // current skin.
        int statusColor = AppController.getInstance().getStatusColor();
        setStatusBar(statusColor);
    }

    @Override
    public float getFontScale() {
        // Font scale comes from the global settings, so text size matches the rest of the app.
        return AppSettings.getInstance().getFontScale();
    }

    @Override
    public void initView() {
        // Reads the "swc" extra first because the prefill step below depends on switchAccount.
        setStatusBar(R.color.white_color);
        Intent intent = getIntent();
        if (intent != null) {
            switchAccount = intent.getBooleanExtra("swc", false);
        }
        if (AppConfig.verbose) {
            View v = findViewById(R.id.tv_dev_tag);
            v.setVisibility(View.VISIBLE);
        }

        // Service loading is handed to the presenter before any preference is read.
        mPresenter.loadServices(mActivity);

        // Must come before initLoginPanel, which reads sharePrefs to decide the mode.
        sharePrefs = SharePrefManager.getInstance().getAppPrefs();

        TextView versionTip = findViewById(R.id.tv_version);
        String version = AppUtils.getVersionName(mActivity);
        versionTip.setText("v" + version);

        initLoginPanel();

        // With no saved area the label shows "+86"; doLogin strips the "+" again.
        areaCode = sharePrefs.getString("Area", "86");
        tvArea.setText("+" + areaCode);

        final boolean remember = sharePrefs.getBoolean("Remember", false);
        cbRmb.setChecked(remember);

        // Saved credentials fill only the form of the current mode, and the password is filled
        // only when the saved account is not empty.
        if (!switchAccount) {
            if (cbRmb.isChecked()) {
                if (loginType.equalsIgnoreCase(AccountType.CellPhone.getName())) {
                    etPhone.setText(sharePrefs.getString("Phone", ""));
                    etPhone.setSelection(etPhone.length());
                    String str = etPhone.getText().toString();
                    if (!StringUtils.isEmpty(str))
                        etPassword1.setText(sharePrefs.getString("Password", ""));
                } else {
                    etEmail.setText(sharePrefs.getString("Email", ""));
                    etEmail.setSelection(etEmail.length());
                    String str = etEmail.getText().toString();
                    if (!StringUtils.isEmpty(str))
                        etPassword2.setText(sharePrefs.getString("Password", ""));
                }
            }
        }

        // The presenter sets the language icon on ivLang; a tap on it opens the language selector
        // in clickEvent.
        mPresenter.loadLocaleIcon(mActivity, ivLang, null);

        // The counter lives in this listener and never resets: taps one to three do nothing, and
        // the fourth and every later tap open EnvActivity with request code 100.
        View v = findViewById(R.id.tv_app_name);
        v.setOnClickListener(new View.OnClickListener() {
            public int clickCount = 0;

            @Override
            public void onClick(View v) {
                clickCount ++;
                if (clickCount > 3) {
                    UIHelper.jumpActivityForResult(mActivity, EnvActivity.class, 100);
                }
            }
        });
    }

    /**
     * manageStorageRequestCode marks the return from the all-files settings page and
     * siteRequestCode the return from SiteActivity; 1300 is matched as a literal below.
     */
    public int manageStorageRequestCode = 1000;
    public int siteRequestCode = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch expects data to be present on RESULT_OK and storeDialog to exist. errCode 0
        // makes the dialog reselect its store; any other code shows errMsg.
        if (requestCode == 1300) {
            if (Activity.RESULT_OK == resultCode) {
                int errCode = data.getIntExtra("errCode", 0);
                if (errCode == 0)
                    storeDialog.reswitchSelected();
                else {
                    String errMsg = data.getStringExtra("errMsg");
                    showToast(errMsg);
                }
            }
        } else if (requestCode == siteRequestCode) {
            // A returned "login" flag calls doLogin(true) directly, skipping the permission and
            // network steps and treating the device as online.
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    boolean login = data.getBooleanExtra("login", false);
                    if (login)
                        doLogin(true);
                }
            }
        } else if (requestCode == manageStorageRequestCode) {
            // After coming back from settings, the chain goes on only if all-files access is now
            // granted; otherwise nothing more happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()){
                    requestStoragePermission();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops a login still in flight so its callbacks do not touch views or the dialog after
        // destroy.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        sharePrefs = null;
        mActivity = null;

        super.onDestroy();
    }

    /**
     * Validates input and then runs the login. For email mode an empty email shows the email label
     * followed by the can-not-empty text; an empty password shows its own message; both values are
     * trimmed.
     */
    private void doLogin(final boolean online) {
        String account, password;

        if (loginType.equals(AccountType.CellEmail.getName())) {
            account = etEmail.getText().toString().trim();
            password = etPassword2.getText().toString().trim();
        } else {
            account = etPhone.getText().toString().trim();
            password = etPassword1.getText().toString().trim();
        }
        if (StringUtils.isEmpty(account)) {
            String str = "";
            if (loginType.equals(AccountType.CellEmail.getName()))
                str = getString(R.string.email);
            else
                str = getString(R.string.phone);

            showToast(str + getString(R.string.can_not_empty));
            return;
        } else if (StringUtils.isEmpty(password)) {
            showToast(getString(R.string.password_not_empty));
            return;
        }
        String site = SharePrefManager.getInstance().getAppPrefs().getString("Host", "");
        // With no stored host the site picker opens with login=true, and its result calls
        // doLogin(true) again from onActivityResult.
        if (StringUtils.isEmpty(site)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("login", true);
            UIHelper.jumpActivityWithBundleForResult(mActivity, SiteActivity.class, bundle, siteRequestCode);
            return;
        }

        // For example, a label of "+44" is saved as "44" before the login call uses areaCode.
        areaCode = tvArea.getText().toString().replace("+", "");
        sharePrefs.put("Area", areaCode).commit();
        host = sharePrefs.getString("Host", "eu.vendor.example");

        String title = getString(R.string.logging);
        // The dialog can be cancelled by touching outside it; dismissing it unsubscribes the
        // login, so its result is discarded. The listener clears loadingDialog only when a
        // subscription was still active.
        loadingDialog = LoadingDialog.showLoading(mActivity, title, true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                    subscription = null;
                    loadingDialog = null;
                }
            }
        });

        //记住密码
        final boolean remember = cbRmb.isChecked();

        // The map body runs LoginController.login on the schedulers chosen by
        // RxSchedulers.normalSchedulers, and the subscriber then handles the returned ErrData.
        subscription = Observable.just("handleLogin").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                LoginController controller = new LoginController();
                errData = controller.login(mActivity, loginType, areaCode, account, password, remember, online, false);
                return errData;
            }
        })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    public void _onError(ErrData err) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), err);
                    }

                    @Override
                    public void _onNext(ErrData err, int what) {
                        // When Remember is unchecked, the saved Remember flag and password are
                        // removed whatever the login result.
                        if (!remember)
                            sharePrefs.remove("Remember").remove("Password").commit();
                        // Code 0 continues to permission and home. The four store-related codes
                        // open StoreDialog, whose selection resumes the same path. Any other code
                        // is shown through _onError.
                        if (err.code == 0) {
                            resumeLogin();
                        } else if (err.code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue()
                                || err.code == ErrorCode.ERR_STORE_NOT_ACTIVATED.getValue()
                                || err.code == ErrorCode.ERR_STORE_EXPIRED.getValue()
                                || err.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {
                            // The loading dialog is closed before the store dialog opens; without
                            // a network connection only a toast is shown and login stops here.
                            loadingDialog.dismiss();
                            loadingDialog = null;

                            if (!NetUtil.isNetworkAvailable(mActivity)) {
                                showToast(getString(R.string.no_network));
                                return;
                            }
                            storeDialog = new StoreDialog(mActivity);
                            storeDialog.show();
                            storeDialog.setListener(new StoreDialog.StoreSelectListener() {
                                @Override
                                public void onStoreSelected(MyStore store) {
                                    resumeLogin();
                                }
                            });

                        } else
                            _onError(err);
                    }
                });
    }

    /**
     * With Remember on and not switching accounts, a login starts if either field holds text, even
     * from afterInitView; pressing the button with both fields empty then does nothing. Otherwise
     * only a button press starts a login.
     */
    private void tryLogin(final boolean fromButton) {
        AppUtils.getVersionCode(mActivity);
        if (!switchAccount && cbRmb.isChecked()) {
            final String account, password;
            if (loginType.equals(AccountType.CellEmail.getName())) {
                account = etEmail.getText().toString().toLowerCase().trim();
                password = etPassword2.getText().toString().toLowerCase().trim();
            } else {
                account = etPhone.getText().toString().toLowerCase().trim();
                password = etPassword1.getText().toString().toLowerCase().trim();
            }
            if (StringUtils.isEmpty(account) && StringUtils.isEmpty(password)) {
                return;
            } else {
                onUpgradeCancelled();
            }
        } else if (fromButton)
            onUpgradeCancelled();
    }

    /**
     * 进入主页
     *
     */
    @Override
    public void showHome() {
        // Home2Activity is started before terminate(null) closes this screen.
        UIHelper.jumpActivity(mActivity, Home2Activity.class);
        terminate(null);
    }

    /**
     * 执行登录
     */
    @Override
    public void onUpgradeCancelled() {
        // On Android R and later, all-files access must be granted first. Without it, the settings
        // page for this package opens and the chain resumes in onActivityResult under
        // manageStorageRequestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                requestStoragePermission();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + mActivity.getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, manageStorageRequestCode);
            }
        } else
            requestStoragePermission();
    }

}
