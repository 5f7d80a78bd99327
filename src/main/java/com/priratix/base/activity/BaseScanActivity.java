/*
 * Base activity for screens that take barcode input from hardware scanners. initView builds a
 * ScanBroadcastReceiver that passes each decoded code to onScanResult, which subclasses override.
 * onResume registers that receiver for four scanner broadcast actions and onPause unregisters it,
 * so codes arrive only between those two calls. scanEnabled must be settled before initView runs,
 * because it gates both creating the receiver and registering it. A separate helper shows a device
 * authorization dialog filled from stored preferences and AppSettings.
 */
package com.priratix.base.activity;

import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.scan.ScanBroadcastReceiver;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pda.R;

import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.scan.core.listener.ScanResultListener;

public abstract class BaseScanActivity<T extends BasePresenter> extends BaseTitleActivity<T>
        implements ScanResultListener {

    /**
     * Gates initScanReceiver in initView and the register and unregister calls in onResume and
     * onPause; when it is false, no receiver is created or registered.
     */
    public boolean scanEnabled = true;
    public boolean autoScanEnabled = true;
    public ScanBroadcastReceiver scanReceiver;
    /**
     * Copied from the device preference ScanAuth in initScanReceiver, and false when that key was
     * never written.
     */
    public boolean scanAuthorized;

    @Override
    public void initView() {
        super.initView();
        if (scanEnabled) {
            initScanReceiver();
        }
    }

    public void initScanReceiver() {
        // The ScanAuth flag is read once here, so a later change to the preference is not seen
        // until this method runs again.
        scanAuthorized = SharePrefManager.getInstance()
                .getDevicePrefs()
                .getBoolean("ScanAuth", false);
        // The method reference sends every decoded code to onScanResult, so a subclass override
        // receives it without touching the receiver.
        scanReceiver = new ScanBroadcastReceiver(this::onScanResult);
    }


    /**
     * Ignores scans by default; subclasses override this to act on each code.
     */
    @Override
    public void onScanResult(String code) {
    }

    /**
     * 设备授权信息
     */
    public void showAuthDialog() {
        // Count shown in red at the bottom of the dialog, with 10 used when UnAuthTimes was never
        // stored.
        int times = SharePrefManager.getInstance().getDevicePrefs().getInt("UnAuthTimes", 10);
        String version = AppUtils.getVersionName(mActivity);
        String macAddress = AppSettings.getInstance().getMacAddress();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dlg_auth, null);
        Dialog dialog = new Dialog(mActivity, R.style.StandardDialog);
        dialog.setContentView(view);
        // With a count of zero or less, tapping outside or pressing back no longer closes the
        // dialog; only the close button does.
        dialog.setCanceledOnTouchOutside(times > 0);
        dialog.setCancelable(times > 0);
        dialog.show();
        // The dialog spans the screen width minus 40dp, e.g. a 1080px screen at density 3 gives
        // 1080 - 120 = 960px.
        int dialogWidth = DensityUtils.getScreenWidth(mActivity) - DensityUtils.dip2px(mActivity, 40);
        Window window = dialog.getWindow();
        window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btn_copy).setOnClickListener(v -> {
            // Builds the clipboard text from the app name, version, POS id and MAC address, one
            // per line.
            String msg = "APP名称:" + getString(R.string.app_name) + "\nAPP版本:" + version +
                    "\nPOS  ID:" + AppSettings.getInstance().getPosId() + "\nMacAddress:" + macAddress;
            UIHelper.copy(mActivity, msg);
            showToast(getString(R.string.copied_to_clipboard));
        });
        TextView tvAppName = view.findViewById(R.id.tv_app_name);
        TextView tvVersion = view.findViewById(R.id.tv_version);
        TextView tvDeviceId = view.findViewById(R.id.tv_deviceId);
        TextView tvMacAddress = view.findViewById(R.id.tv_macAddress);
        TextView tvUnAuthTime = view.findViewById(R.id.tv_times);
        TextView tvStore = view.findViewById(R.id.tv_store);
        tvAppName.setText(getString(R.string.app_name2) + "：" + getString(R.string.app_name));
        tvVersion.setText(getString(R.string.app_version) + "：" + version);
        tvDeviceId.setText("POS    ID：" + AppSettings.getInstance().getPosId());
        tvMacAddress.setText(macAddress);
        String storeName = SharePrefManager.getInstance().getAppPrefs().getString("PosStoreName", "");
        long storeId = AppSettings.getInstance().getPosStoreId();
        tvStore.setText(storeName + "(ID:" + storeId + ")");

        String str1 = getString(R.string.last);
        String str2 = times + getString(R.string.experience_opportunity);

        // The text is str1 followed by the count's digits, so the red span covers just those
        // digits. For example, with times = 10 and a str1 of length 4, start is 4 and end is 6.
        String times2 = times + "";
        SpannableString spannableString = new SpannableString(str1 + str2);
        int start = str1.length();
        int end = str1.length() + times2.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvUnAuthTime.setText(spannableString);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check skips unregistering when initScanReceiver never ran, for instance when
        // scanEnabled was false at initView but true later.
        if (scanEnabled && scanReceiver != null) {
            unregisterReceiver(scanReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanEnabled) {
            // The receiver listens for several vendor-specific scanner result actions; a device
            // that broadcasts any other action is not heard. Registering on every resume pairs
            // with unregistering on every pause.
            IntentFilter i = new IntentFilter();
            i.addAction("urovo.rcv.message");
            i.addAction("scan.rcv.message");
            i.addAction("nlscan.action.SCANNER_RESULT");
            i.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
            registerReceiver(scanReceiver, i);
        }

    }
}
