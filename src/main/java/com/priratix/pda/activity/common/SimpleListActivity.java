/*
 * Runs an email-and-password login screen. The login button first secures storage access:
 * all-files access on Android 11 and up, then runtime read/write permission. It then checks the
 * network and hands the online result to runLogin. runLogin either sends a custom server address
 * in et_link to a DNS check that offers to open another app, or it validates the input, makes sure
 * a service site is chosen and runs LoginController.login inside an Rx chain. A success code, or a
 * store picked after a store-related error, leads to a second storage permission request, a store
 * change notification and a working-hours check before the home screen opens and this activity
 * finishes. loadingDialog and loginSubscription are shared across these steps, and the static
 * helpers at the end read or set them from outside an instance.
 */
package com.priratix.pda.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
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
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.base.ERPTitleActivity;

import app.core.common.enums.AccountType;
import app.dialog2.StoreDialog;
import app.orderupload.StoreChangeNotifier;
import app.data.manager.AppSettings;
import app.enums.ErrorCode;
import app.dialog.ServiceSelectDialog;
import app.dialogs.LoginController;
import app.context.SharePrefManager;
import com.tbruyelle.rxpermissions3.RxPermissions;
import app.ui.dialog.ConfirmDialog;

import java.net.InetAddress;
import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 邮箱登录页
 */
public class SimpleListActivity extends ERPTitleActivity {

    /**
     * Set to "86" in initView and passed unchanged to every login call.
     */
    public String countryCode;
    /**
     * Filled from the Host preference in runLogin just before the login starts.
     */
    public String host;
    public String loginType;// 当前登录方式：邮箱或手机号

    @BindView(R.id.et_email)
    public EditText etEmail;

    @BindView(R.id.et_password)
    public EditText etPassword;

    /**
     * Created when a login starts; several paths set it back to null, so most uses check it first.
     */
    public LoadingDialog loadingDialog;

    @Override
    public int getTitleId() {
        return R.string.login_email;
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_login_email;
    }

    /**
     * Both flags come from the launching intent in initView.
     */
    public boolean rememberPassword;
    public boolean privacyAgreed;
    public SharePreferenceUtils preferenceUtils;
    /**
     * The running login chain, kept so that dismissing the loading dialog can cancel it.
     */
    public Subscription loginSubscription;
    /**
     * Holds the result of the most recent LoginController.login call.
     */
    public ErrData errData;
    public StoreDialog storeDialog;
    /**
     * Request code for the all-files-access settings screen, matched again in onActivityResult.
     */
    public int REQUEST_CODE_MANAGE_STORAGE = 1000;

    @BindView(R.id.et_link)
    public EditText et_link;


    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        //读取 Intent 参数
        if (intent != null) {
            // Both extras default to false when absent. privacyAgreed is set nowhere else here, so
            // a launch without "read" set to true makes every login attempt stop at the agreement
            // toast.
            rememberPassword = intent.getBooleanExtra("rmb", false);
            privacyAgreed = intent.getBooleanExtra("read", false);
        }

        preferenceUtils = SharePrefManager.getInstance().getAppPrefs();
        countryCode = "86";

        // With this type, runLogin reads the username from etEmail. countryCode is still passed to
        // the login call.
        loginType = AccountType.CellEmail.getName();

        //登录
        findViewById(R.id.btn_login).setOnClickListener(v -> {
                // Login never starts directly from the button: runLogin is reached only through
                // the storage, permission and network steps.
                checkStorageAccess();
        });

        //眼睛
        ImageView tvEye = findViewById(R.id.iv_eye);
        tvEye.setSelected(false);
        tvEye.setOnClickListener(v -> {
            // A selected eye shows the password as plain text, and an unselected one masks it
            // again.
            boolean selected = !v.isSelected();
            v.setSelected(selected);
            etPassword.setInputType(selected ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the return from the all-files settings screen is handled here. If access is still
        // not granted, nothing happens and the user has to tap login again.
        if (requestCode == REQUEST_CODE_MANAGE_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) { //如果允许访问文件
                requestStoragePermission();
            }
        }
    }

    /**
     * online comes from the network check, or is true after a site choice, and is passed unchanged
     * to LoginController.login.
     */
    private void runLogin(boolean online) {
        String hostStr = et_link.getText().toString();
        // A non-empty link that AppSettings treats as a custom server skips the whole login and
        // goes to the DNS check instead.
        if (!StringUtils.isEmpty(hostStr) && AppSettings.getInstance().isCustomServer(hostStr)) {
            checkHostReachable(hostStr);
            return;
        }

        String username = "";
        String password = "";
        // Only this login type fills username and password; any other type leaves them empty and
        // fails the first check below.
        if (loginType.equals(AccountType.CellEmail.getName())) {
            username = etEmail.getText().toString().trim();
            password = etPassword.getText().toString().trim();
        }

        // Checks run in the order username, password, privacy agreement. The first one that fails
        // shows a toast and ends the attempt before any login call.
        if (StringUtils.isEmpty(username)) {
            showToast((loginType.equals(AccountType.CellEmail.getName()) ? getString(R.string.email) : getString(R.string.phone)) + getString(R.string.can_not_empty));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToast(getString(R.string.password_not_empty));
            return;
        }
        if (!privacyAgreed) {
            showToast(getString(R.string.read_agreement_privacy_policy));
            return;
        }

        // An empty Host preference means no site has been chosen yet. The selector reruns
        // runLogin(true) after a choice, so this check runs again on that retry.
        String server = SharePrefManager.getInstance().getAppPrefs().getString("Host", "");
        if (StringUtils.isEmpty(server)) {
            showHostSelector(true);
            return;
        }
        host = preferenceUtils.getString("Host", "eu.server.example");

        // The dialog is cancelable, and closing it by touching outside or by back cancels the
        // running login through the listener below.
        loadingDialog = LoadingDialog.showLoading(mActivity, getString(R.string.logging), true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnDismissListener(dialog -> {
            // The fields are cleared only while the subscription is still active, so a dismiss
            // after the login has already finished leaves loadingDialog set.
            if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
                loginSubscription.unsubscribe();
                loginSubscription = null;
                loadingDialog = null;
            }
        });

        // username and password are reassigned above, so the lambda needs these effectively final
        // copies.
        String finalPassword = password;
        String finalUsername = username;
        // The login call runs inside map when the chain is subscribed, on the threads
        // normalSchedulers sets, and its result is also kept in errData.
        loginSubscription = Observable.just("handleLogin").map(s -> {
                    LoginController loginController = new LoginController();
                    errData = loginController.login(getPermissionActivity(SimpleListActivity.this), loginType, countryCode, finalUsername, finalPassword, rememberPassword, online, false);
                    return errData;
                }
        ).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
            @Override
            public void _onError(ErrData data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.getInstance().showToast(getToastContext(SimpleListActivity.this).getApplicationContext(), data);
            }

            @Override
            public void _onNext(ErrData data, int tag) {
                // Without remember-password, the stored Remember and Password entries are removed
                // after every result, whether or not it succeeded.
                if (!rememberPassword) {
                    preferenceUtils.remove("Remember").remove("Password").commit();
                }
                // Code 0 continues. Four store-related codes (offline limit exceeded, store not
                // activated, store expired, no store selected) lead to store selection. Any other
                // code goes through _onError.
                if (data.code == 0) {
                    continueLoginFlow();
                } else if (data.code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue() || data.code == ErrorCode.ERR_STORE_NOT_ACTIVATED.getValue() || data.code == ErrorCode.ERR_STORE_EXPIRED.getValue() || data.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    // Store selection needs the network, so without it the attempt ends with a
                    // toast.
                    if (!NetUtil.isNetworkAvailable(getNetworkActivity(SimpleListActivity.this))) {
                        showToast(getString(R.string.no_network));
                        return;
                    }
                    //选择门店
                    storeDialog = new StoreDialog(getStoreContext(SimpleListActivity.this));
                    storeDialog.show();
                    // Choosing any store continues the same way as a code 0 result; the chosen
                    // store is not read here.
                    storeDialog.setListener(store -> {
                        continueLoginFlow();
                    });
                } else {
                    _onError(data);
                }
            }
        });
    }

    //选择服务站点后重新登录
    private void showHostSelector(boolean cancelable) {
        // cancelable controls both back and outside-touch dismissal; runLogin passes true.
        ServiceSelectDialog selectDialog = new ServiceSelectDialog(mActivity);
        selectDialog.show();
        selectDialog.setCancelable(cancelable);
        selectDialog.setCanceledOnTouchOutside(cancelable);
        //重新登录
        selectDialog.setOnServiceSelectedListener(info -> {
            // The site is switched before the dialog closes, and login then reruns with online set
            // to true.
            AppSettings.getInstance().switchSite(info);

            selectDialog.dismissDialog();
            runLogin(true);
        });
    }

    private void beginPermissionFlow() {
        requestStorageAndEnter();
    }

    private void requestStorageAndEnter() {
        // RxPermissions emits true only when both permissions are granted. On grant, the loading
        // dialog closes and StoreChangeNotifier runs, with the working-hours check as its
        // callback. On denial an alert is shown and the loading dialog stays open.
        new RxPermissions(mActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                new StoreChangeNotifier().notifyChanged(mActivity, () -> checkWorkingTime((AppCompatActivity) mActivity));
            } else {
                showAlertPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    private void requestStoragePermission() {
        // Android 6.0 以下无需动态申请权限，直接继续
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The network check and the login run only when both permissions are granted.
            new RxPermissions(mActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    checkNetworkAndLogin();
                } else {
                    showAlertPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
        } else {
            checkNetworkAndLogin();
        }
    }

    private void checkNetworkAndLogin() {
        // compareTo serves as the callback. The online result becomes runLogin's online flag.
        NetUtil.isNetWorkAvailableOfGet(new Comparable<Boolean>() {
            @Override
            public int compareTo(@NonNull Boolean isOnline) {
                runLogin(isOnline);
                return 0;
            }
        });
    }

    /**
     * Reached from a code 0 result, from a store choice in StoreDialog, and through
     * proceedAfterLogin. Storage permission is requested a second time on this path.
     */
    private void continueLoginFlow() {
        beginPermissionFlow();
    }

    //检测host能否被解析
    public void checkHostReachable(String host) {
        // The parameter host shadows the field of the same name and is the value that gets
        // resolved. Resolution runs on a new thread, and a name that resolves counts as reachable
        // without opening any connection.
        mRxManager.add(Observable.just(host).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                try {
                    InetAddress
                            .getByName(host)
                            .getHostAddress();//解析IP地址，解析失败则视为host无法连接
                } catch (UnknownHostException e) {
                    return false;
                }
                return true;
            }
        }).compose(RxSchedulers.newThreadSchedulers()).subscribe(new RxSubscriber<Boolean>(mActivity, true) {
            @Override
            public void _onError(ErrData data) {
                ToastUtil.getInstance().showToast(getDownloadActivity(SimpleListActivity.this), data);
            }

            @Override
            public void _onNext(Boolean canConnect, int tag) {
                // On success the user is asked to switch apps. Confirming opens the other app if
                // it is installed, or its download page if not.
                if (canConnect) {
                    ConfirmDialog.show(getHostActivity(SimpleListActivity.this), "", getString(R.string.jump_app_v2), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            openAppOrDownload(getLoginActivity(SimpleListActivity.this));
                        }
                    });
                } else {
                    ToastUtil.getInstance().showToast(getWarningActivity(SimpleListActivity.this), getString(R.string.unknown_host));
                }
            }
        }));
    }

    //进入首页
    public void enterHome() {
        // Opens the home screen, reports RESULT_OK to any caller, then closes this activity
        // through terminate.
        UIHelper.jumpActivity(mActivity, Home2Activity2.class);
        setResult(RESULT_OK);

        terminate(null);
    }

    //检查工作时间
    public void checkWorkingTime(AppCompatActivity activity) {

        // Both bounds are minutes since midnight, read from the sale preferences.
        int workingTimeEnd;
        int workingTimeStart;
        SharePreferenceUtils preferenceUtils = SharePrefManager.getInstance().getSalePrefs();
        workingTimeEnd = preferenceUtils.getInt("workingTimeEnd", 1440);
        workingTimeStart = preferenceUtils.getInt("workingTimeStart", 0);
        // Gives minutes since midnight from the current hour and minute. For example, 09:30:15
        // gives 9*60+30 = 570; seconds are ignored.
        String[] timeSplit = DateUtil.getCurDateStr("HH:mm:ss").split("\\:");
        int sum = Integer.parseInt(timeSplit[0]) * 60 + Integer.parseInt(timeSplit[1]);
        // Both ends are inclusive. The defaults 0 and 1440 admit every minute of the day, since
        // the largest value reached is 23:59, which is 1439.
        if (sum >= workingTimeStart && sum <= workingTimeEnd) {
            // The login date is recorded only when entry is allowed.
            SharePrefManager.getInstance().getAppPrefs().put("LoginDaily", DateUtil.getCurDateStr("yyyy-MM-dd")).commit();
            enterHome();
        } else {
            String startTime = DateUtil.toHHmm(workingTimeStart);
            String endTime = DateUtil.toHHmm(workingTimeEnd);
            String time = "【" + startTime + "~" + endTime + "】";
            // Outside the window the dialog only informs. Confirming does nothing, so the user
            // stays on this screen.
            ConfirmDialog.show(activity, "", activity.getString(R.string.login_working_time) + "\n" + activity.getString(R.string.working_time) + time, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
        }

    }

    public void checkStorageAccess() {
        // On Android 11 and up, all-files access comes first; without it, this package's settings
        // screen opens and onActivityResult resumes the flow. Lower versions go straight to the
        // runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                requestStoragePermission();
            } else {

                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_MANAGE_STORAGE);
            }
        } else {
            requestStoragePermission();
        }
    }

    //打开下载Url
    private void openDownloadPage() {
        // Opens the download address in whichever app handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-downloads.example/download/handset.k2046.apk")));
    }

    //判断是否安装某个包名的app
    public boolean isPackageInstalled(Activity activity, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not found, and that is
        // read as not installed.
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException s) {
            return false;
        }
        return true;
    }


    public void openAppOrDownload(Activity activity) {
        String targetPackage = "com.brivofen.pda";
        // If the target package is missing, the download page opens instead of a launch attempt.
        if (!isPackageInstalled(activity, targetPackage)) {
            openDownloadPage();
            return;
        }
        //跳转应用
        try {
            // Any exception from the launch is shown as an alert with its message.
            startActivity(getPackageManager().getLaunchIntentForPackage(targetPackage));
        } catch (Exception e) {
            showAlert(e.getMessage());
        }

    }

    /**
     * Each static Activity getter below returns the same mActivity of the given instance.
     */
    public static AppCompatActivity getHostActivity(SimpleListActivity simpleListActivity) {
        return simpleListActivity.mActivity;
    }

    public static AppCompatActivity getLoginActivity(SimpleListActivity simpleListActivity) {
        return simpleListActivity.mActivity;
    }

    /**
     * Static setters store the value in the instance field and return that same value.
     */
    public static StoreDialog setStoreDialog(SimpleListActivity simpleListActivity, StoreDialog storeDialog) {
        return (simpleListActivity.storeDialog = storeDialog);
    }

    public static StoreDialog getStoreDialog(SimpleListActivity simpleListActivity) {
        return simpleListActivity.storeDialog;
    }

    public static AppCompatActivity getStoreContext(SimpleListActivity simpleListActivity) {
        return simpleListActivity.mActivity;
    }

    public static AppCompatActivity getToastContext(SimpleListActivity simpleListActivity) {
        return simpleListActivity.mActivity;
    }

    public static ErrData setErrData(SimpleListActivity simpleListActivity, ErrData errData) {
        return (simpleListActivity.errData = errData);
    }

    public static ErrData getErrData(SimpleListActivity simpleListActivity) {
        return simpleListActivity.errData;
    }

    /**
     * Lets outside callers continue the post-login steps as if a code 0 result had arrived.
     */
    public static void proceedAfterLogin(SimpleListActivity simpleListActivity) {
        simpleListActivity.continueLoginFlow();
    }

    public static AppCompatActivity getNetworkActivity(SimpleListActivity simpleListActivity) {
        return simpleListActivity.mActivity;
    }

    public static AppCompatActivity getPermissionActivity(SimpleListActivity simpleListActivity) {
        return simpleListActivity.mActivity;
    }

    public static String getLoginType(SimpleListActivity simpleListActivity) {
        return simpleListActivity.loginType;
    }

    public static String getCountryCode(SimpleListActivity simpleListActivity) {
        return simpleListActivity.countryCode;
    }

    public static AppCompatActivity getWarningActivity(SimpleListActivity simpleListActivity) {
        return simpleListActivity.mActivity;
    }

    public static AppCompatActivity getDownloadActivity(SimpleListActivity simpleListActivity) {
        return simpleListActivity.mActivity;
    }

    /**
     * Static entry point to the private runLogin, with the same online meaning.
     */
    public static void runLogin(SimpleListActivity simpleListActivity, boolean online) {
        simpleListActivity.runLogin(online);
    }

    public static Subscription setLoginSubscription(SimpleListActivity simpleListActivity, Subscription subscription) {
        return (simpleListActivity.loginSubscription = subscription);
    }

    public static Subscription getLoginSubscription(SimpleListActivity simpleListActivity) {
        return simpleListActivity.loginSubscription;
    }

    public static LoadingDialog setLoadingDialog(SimpleListActivity simpleListActivity, LoadingDialog loadingDialog) {
        return (simpleListActivity.loadingDialog = loadingDialog);
    }

    public static LoadingDialog getLoadingDialog(SimpleListActivity simpleListActivity) {
        return simpleListActivity.loadingDialog;
    }

    /**
     * Returns the app preferences assigned in initView; the value is null before initView runs.
     */
    public static SharePreferenceUtils getPreferenceUtils(SimpleListActivity simpleListActivity) {
        return simpleListActivity.preferenceUtils;
    }
}
