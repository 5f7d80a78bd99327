/*
 * Email/password login screen that passes through a chain of gates before reaching home. A tap on
 * login first secures storage access (all-files access on Android 11+, then runtime read/write
 * permissions), then checks the network, then validates input and either diverts to a
 * custom-server check or runs LoginController.login. A successful login, or a store picked after
 * certain store errors, triggers storage permission again, a store-change notification and a
 * working-hours check, and only then opens the home screen and finishes this activity.
 * loadingDialog and loginSubscription are shared across these callbacks and cleared when the
 * dialog is dismissed.
 */
package com.priratix.pda.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.base.ERPTitleActivity;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.dialog.ServiceSelectDialog;
import app.dialog2.StoreDialog;
import app.dialogs.LoginController;
import app.enums.ErrorCode;
import app.orderupload.StoreChangeNotifier;

import com.tbruyelle.rxpermissions3.RxPermissions;
import app.ui.dialog.ConfirmDialog;
import app.core.common.enums.AccountType;


import java.net.InetAddress;
import java.net.UnknownHostException;

import app.order.callback.ActionCallback;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class LoginEmailActivity extends ERPTitleActivity {

    @BindView(R.id.et_email)
    public EditText etEmail;

    @BindView(R.id.et_password)
    public EditText etPassword;

    @BindView(R.id.et_link)
    public EditText et_link;

    /**
     * Created in performLogin and dismissed by the login subscriber or by requestStorageAndEnter,
     * which nulls it so a later dismiss is skipped.
     */
    public LoadingDialog loadingDialog;

    public boolean rememberPassword;
    /**
     * Both flags come from the launching intent ("rmb" and "read") and default to false, so a
     * caller that omits "read" leaves login blocked at the agreement check.
     */
    public boolean readAgreement;

    public SharePreferenceUtils sharedPrefs;
    public StoreDialog storeDialog;
    public Subscription loginSubscription;
    public String loginType, countryCode;
    /**
     * Holds the ErrData of the most recent LoginController.login call; it is assigned inside the
     * map step before the subscriber sees it.
     */
    public ErrData lastError;
    public String host;
    /**
     * Request code for the all-files access settings screen; onActivityResult matches it to resume
     * the login chain.
     */
    public int manageStorageRequestCode = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_login_email;
    }

    @Override
    public int getTitleId() {
        return R.string.login_email;
    }

    private void openDownloadPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://download.example/handset.apk"));
        startActivity(browserIntent);
    }

    /**
     * Final step after a successful login or store selection: once both storage permissions are
     * granted it closes the login spinner, notifies the store change, and only in that callback
     * checks working hours, which may open home. A denial shows the permission alert and stops
     * there.
     */
    private void requestStorageAndEnter() {
        RxPermissions permissionHelper = new RxPermissions(mActivity);
        permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(grant -> {
            if (grant) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                new StoreChangeNotifier().notifyChanged(mActivity, new ActionCallback() {
                    @Override
                    public void callback() {
                        checkWorkingTime(mActivity);
                    }
                });
            } else {
                showAlertPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
    }

    /**
     * If the other handset package is not installed the download page opens instead; any exception
     * while launching it is shown as an alert with its message.
     */
    public void openOtherApp(Activity activity) {
        if (!isPackageInstalled(activity, "com.brivofen.pda")) {
            openDownloadPage();
        } else {
            try {
                Intent startApp = getPackageManager().getLaunchIntentForPackage("com.brivofen.pda");
                startActivity(startApp);
            } catch (Exception e) {
                showAlert(e.getMessage());
            }
        }

    }

    /**
     * Presence is judged by whether the package manager can resolve the name;
     * NameNotFoundException means not installed.
     */
    public boolean isPackageInstalled(Activity context, String packagename) {
        try {
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Below Android 6 runtime permissions do not exist, so the chain goes straight to the network
     * check; otherwise both read and write must be granted to continue.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions permissionHelper = new RxPermissions(mActivity);
            permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(grant -> {
                if (grant) {
                    checkNetworkAvailable();
                } else {
                    showAlertPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
        } else {
            checkNetworkAvailable();
        }
    }

    private void checkNetworkAvailable() {
        // The availability result arrives through compareTo and becomes performLogin's
        // online flag, which is passed on as forceLogin.
        NetUtil.isNetWorkAvailableOfGet(new Comparable<Boolean>() {
            @Override
            public int compareTo(@NonNull Boolean aBoolean) {
                performLogin(aBoolean.booleanValue());
                return 0;
            }
        });
    }

    private void startStorageFlow() {
        requestStorageAndEnter();
    }

    private void beginStorageFlow() {
        startStorageFlow();
    }

    @Override
    public void initView() {
        super.initView();
        Intent data = getIntent();
        if (data != null) {
            rememberPassword = data.getBooleanExtra("rmb", false);
            readAgreement = data.getBooleanExtra("read", false);
        }

        sharedPrefs = SharePrefManager.getInstance().getAppPrefs();

        // Both values are fixed here, so performLogin always takes the email branch and sends
        // country code 86.
        countryCode = "86";
        loginType = AccountType.CellEmail.getName();
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        ImageView ivEye = (ImageView) findViewById(R.id.iv_eye);
        ivEye.setSelected(false);
        // The eye icon's selected state drives the input type: selected shows the password as
        // plain text, unselected masks it again.
        ivEye.setOnClickListener(v -> {
            boolean selected = !v.isSelected();
            v.setSelected(selected);
            etPassword.setInputType(selected ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        });
    }

    /**
     * On Android 11+ without all-files access the user is sent to the system settings page and the
     * chain pauses until onActivityResult; with access granted, or on older versions, it continues
     * at the permission check.
     */
    public void onLoginClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                checkStoragePermission();
                return;
            }
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.parse("package:" + mActivity.getPackageName());
            intent.setData(uri);
            startActivityForResult(intent, manageStorageRequestCode);
            return;
        } else {
            checkStoragePermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chain resumes only if access was actually granted on return; otherwise nothing
        // happens and the user must tap login again.
        if (requestCode == manageStorageRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            checkStoragePermission();
        }
    }

    /**
     * The online flag from the network check is forwarded as LoginController's forceLogin
     * argument. Each validation failure shows a toast and returns without starting a request.
     */
    private void performLogin(boolean online) {
        String host = et_link.getText().toString();
        // A non-empty link that AppSettings treats as a custom server skips the credential checks
        // entirely and only tests whether that host resolves.
        if (!StringUtils.isEmpty(host) && AppSettings.getInstance().isCustomServer(host)) {
            checkHostReachable(host);
            return;
        }

        String email = "";
        String pwd = "";
        if (loginType.equals(AccountType.CellEmail.getName())) {
            email = etEmail.getText().toString().trim();
            // Both values are trimmed, so a password with leading or trailing spaces is sent
            // without them.
            pwd = etPassword.getText().toString().trim();
        }

        if (StringUtils.isEmpty(email)) {
            String msg = (loginType.equals(AccountType.CellEmail.getName()) ? getString(R.string.email) : getString(R.string.phone)) + getString(R.string.can_not_empty);
            showToast(msg);
            return;
        }

        if (StringUtils.isEmpty(pwd)) {
            String msg = getString(R.string.password_not_empty);
            showToast(msg);
            return;
        }

        if (!readAgreement) {
            String msg = getString(R.string.read_agreement_privacy_policy);
            showToast(msg);
            return;
        }

        // With no saved Host the server picker opens, and its selection calls performLogin again.
        String customHost = SharePrefManager.getInstance().getAppPrefs().getString("Host", "");
        if (StringUtils.isEmpty(customHost)) {
            showServerPicker(true);
            return;
        }

        this.host = sharedPrefs.getString("Host", "eu.appserver.example");

        final String email2 = email;
        final String password2 = pwd;
        final boolean remember = rememberPassword;
        final boolean forceLogin = online;
        loadingDialog = LoadingDialog.showLoading(mActivity, getString(R.string.logging), true);
        loadingDialog.setCanceledOnTouchOutside(true);
        // Dismissing the spinner, including by a touch outside it, cancels a still-running login
        // so its result is dropped; both references are cleared only in that case.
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
        // The login call runs inside the map step, so it executes on whichever scheduler
        // normalSchedulers subscribes on rather than directly in the click handler.
        loginSubscription = Observable.just("handleLogin").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String handleLogin) {
                lastError = new LoginController().login(mActivity, loginType, countryCode, email2, password2, remember, forceLogin, false);
                return lastError;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {

            @Override
            public void _onError(ErrData errData) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), errData);
            }

            @Override
            public void _onNext(ErrData errData, int what) {
                // When remember is off, the saved "Remember" and "Password" entries are removed
                // after every login result, whatever its code.
                if (!remember) {
                    sharedPrefs.remove("Remember").remove("Password").commit();
                }
                // Code 0 goes straight on; the four store-related codes instead open a store
                // picker (only when the network is up) and continue after a store is chosen; every
                // other code is handled as an error toast.
                if (errData.code == 0) {
                    beginStorageFlow();
                } else if (errData.code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue()
                        || errData.code == ErrorCode.ERR_STORE_NOT_ACTIVATED.getValue()
                        || errData.code == ErrorCode.ERR_STORE_EXPIRED.getValue()
                        || errData.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    if (!NetUtil.isNetworkAvailable(mActivity)) {
                        LoginEmailActivity.this.showToast(getString(R.string.no_network));
                        return;
                    }
                    storeDialog = new StoreDialog(mActivity);
                    storeDialog.show();
                    storeDialog.setListener(new StoreDialog.StoreSelectListener() {
                        @Override
                        public void onStoreSelected(MyStore store) {
                            beginStorageFlow();
                        }
                    });
                } else {
                    _onError(errData);
                }

            }
        });
    }

    /**
     * Blocks entry outside the working window stored in sale prefs as minutes since midnight, with
     * a default range of 0 to 1440.
     */
    public void checkWorkingTime(AppCompatActivity activity) {
        // 检查是否在上班时间内
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
        int workingTimeEnd = salePrefs.getInt("workingTimeEnd", 1440);
        int workingTimeStart = salePrefs.getInt("workingTimeStart", 0);
        // 当前时间
        String time = DateUtil.getCurDateStr("HH:mm:ss");
        String[] ts = time.split("\\:");
        // Seconds are ignored: at 09:30:45, curTime = 9 * 60 + 30 = 570; with the defaults any
        // time from 0 to 1439 passes, and with a range of 480 to 1080 it passes too, while 19:00
        // (1140) shows the working-hours dialog.
        int curTime = Integer.parseInt(ts[0]) * 60 + Integer.parseInt(ts[1]);
        if (curTime < workingTimeStart || curTime > workingTimeEnd) {
            String wkStrTime = "【" + DateUtil.toHHmm(workingTimeStart) + "~" + DateUtil.toHHmm(workingTimeEnd) + "】";
            String msg = activity.getString(R.string.login_working_time);
            msg += "\n"
                    + activity.getString(R.string.working_time) + wkStrTime;
            ConfirmDialog.show(activity, "", msg, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
            return;
        }
        // The day of this passed check is stored as "LoginDaily" before moving to home.
        SharePrefManager.getInstance().getAppPrefs().put("LoginDaily", DateUtil.getCurDateStr("yyyy-MM-dd")).commit();
        openHome();
    }

    /**
     * force sets both cancel options, so true lets the user back out of the picker, which leaves
     * login undone.
     */
    private void showServerPicker(boolean force) {
        ServiceSelectDialog dialog = new ServiceSelectDialog(mActivity);
        dialog.show();
        dialog.setCancelable(force);
        dialog.setCanceledOnTouchOutside(force);
        dialog.setOnServiceSelectedListener(new ServiceSelectDialog.OnServiceSelectedListener() {
            @Override
            public void onServiceSelected(ServiceInfo serviceInfo) {
                AppSettings.getInstance().switchSite(serviceInfo);
                dialog.dismissDialog();
                // After switching site the login is retried with online set to true, regardless of
                // the earlier network result.
                performLogin(true);
            }
        });
    }

    /**
     * Reachability here means only that DNS resolves the name; the lookup runs on the scheduler
     * from newThreadSchedulers. If it resolves, the user is offered a switch to the other app; if
     * not, an unknown-host toast is shown.
     */
    public void checkHostReachable(String url) {
        mRxManager.add(Observable.just(url).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                try {
                    InetAddress.getByName(s).getHostAddress();
                } catch (UnknownHostException e) {
                    return false;
                }
                return true;
            }
        }).compose(RxSchedulers.newThreadSchedulers()).subscribe(new RxSubscriber<Boolean>(mActivity, true) {

            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(mActivity, errData);
            }

            @Override
            public void _onNext(Boolean aBoolean, int what) {
                if (aBoolean) {
                    String content = getString(R.string.jump_app_v2);
                    ConfirmDialog.show(mActivity, "", content, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            openOtherApp(mActivity);
                        }
                    });
                } else {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.unknown_host));
                }
            }
        }));
    }

    /**
     * Result OK is set before terminate so the caller that started this screen can tell that login
     * completed.
     */
    public void openHome() {
        UIHelper.jumpActivity(mActivity, Home2Activity2.class);
        setResult(Activity.RESULT_OK);
        terminate(null);
    }
}
