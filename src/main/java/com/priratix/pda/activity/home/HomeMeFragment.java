/*
 * Shows the account page of the home screen: the signed-in user, current store, product count, POS
 * ID and authorization state, and app version. Taps on its menu rows either open other screens or
 * hand work to SettingsPresenter, which reports back through the SettingsView callbacks
 * implemented here. Four visibility flags combine lifecycle calls with setUserVisibleHint so the
 * product count reloads each time the page becomes visible. Upgrade state moves through app
 * preferences: checkAppVersion stores server results such as ShowUpgradeDialog and MinApkCode, and
 * checkUpgrade reads cached values when the view is next built.
 */
package com.priratix.pda.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.LogUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SPUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.lorvatia.tools.widget.CircleImageView;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.sso.bean.QRCodeRegister;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.me.CodesActivity;
import com.priratix.pda.activity.price.PriceMachineActivity;
import com.priratix.pos.activity.app.CommonActivity;
import com.priratix.pos.activity.login.AboutActivity2;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.MenuInfo;
import com.tencent.tinker.loader.app.TinkerApplication;

import com.tbruyelle.rxpermissions3.RxPermissions;
import app.user.api.UserApi;
import app.dialogs.PickerDialogs;
import app.pos.settings.SettingsPresenter;
import app.erp.dialog.ErpDeleteConfirm;
import app.dialog2.StoreDialog;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.enums.ThemeMode;
import app.barcode.QrCodeUtils;
import app.ui.dialog.ConfirmDialog;
import app.common.util.DateFormatter;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.functions.Func1;

/**
 * The page is bound to SettingsPresenter (mPresenter) and acts as its view, receiving
 * registration, authorization, upgrade, QR image and store-reload results.
 */
public class HomeMeFragment extends BaseFragment<SettingsPresenter> implements SettingsPresenter.SettingsView {
    /**
     * Cached in initView. Almost every method reads it, so those methods must not run before
     * initView.
     */
    public FragmentActivity activity;
    /**
     * App preferences, also set in initView; loadUserInfo, refreshStoreInfo and checkUpgrade read
     * from it.
     */
    public SharePreferenceUtils prefs;
    /**
     * Written from AppSettings.isScanAuth in onPosRegistered and checkPosAuth.
     */
    public boolean authorized;

    /**
     * Stays null until switchStore first opens the store picker; dismissStoreDialog depends on
     * that.
     */
    public StoreDialog storeDialog;
    /**
     * Optional receiver of the upgrade text built by checkUpgrade; it is called only when not
     * null.
     */
    public UpdateListener updateListener;
    /**
     * Holds the single authorization dialog, so a new onPosUnauthorized call can close the old one
     * before building another.
     */
    public Dialog authDialog;
    /**
     * Image path from onShareQrCodeReady, read later by the save button of the enlarged-image
     * overlay.
     */
    public String qrImagePath;

    @BindView(R.id.iv_shop)
    public ImageView ivShop;
    @BindView(R.id.tv_sale_store)
    public TextView tvSaleStore;
    @BindView(R.id.iv_night)
    public ImageView ivNight;
    @BindView(R.id.tv_type)
    public TextView tv_type;
    @BindView(R.id.tv_gmt)
    public TextView tvGMT;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.iv_image)
    public ImageView ivImage;

    @BindView(R.id.tv_posId)
    public TextView tv_posId;
    @BindView(R.id.tv_auth)
    public TextView tv_auth;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.iv_language)
    public ImageView iv_language;
    @BindView(R.id.rl_price)
    public RelativeLayout rl_price;
    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.rl_login_qrcode)
    public RelativeLayout rl_login_qrcode;
    @BindView(R.id.iv_login_qrcode)
    public ImageView iv_login_qrcode;

    @BindView(R.id.rl_big)
    public RelativeLayout llBig;
    @BindView(R.id.iv_close2)
    public ImageView iv_close2;
    @BindView(R.id.iv_save2)
    public ImageView iv_save2;
    @BindView(R.id.iv_loginQR)
    public ImageView iv_loginQR;

    /**
     * Makes the first onResume or onPause after view creation a no-op, because the first visible
     * report comes through markVisible. onDestroyView sets it back to true.
     */
    public boolean skipFirstResume = true;
    /**
     * True until the first setUserVisibleHint(true); that first hint goes through markVisible
     * rather than reporting directly.
     */
    public boolean firstVisibleHint = true;
    /**
     * True between an onUserVisible report and the next onUserInvisible report, so the invisible
     * report is never sent without a matching visible one.
     */
    public boolean visible = false;
    /**
     * markVisible is called from onActivityCreated and from the first true visibility hint, and
     * only the second of those calls fires onUserVisible. For example, onActivityCreated sets this
     * to true, then the first hint finds it true and loads the product count.
     */
    public boolean pendingVisible = false;

    @Override
    public int getLayoutId() {
        return R.layout.frag_home_me;
    }

    @Override
    public void initView(View view) {
        // activity and prefs must be assigned first, because every helper called below reads them.
        activity = getActivity();
        prefs = SharePrefManager.getInstance().getAppPrefs();

        // The sun icon is shown while the stored theme equals the night mode name (case ignored);
        // any other theme shows the moon.
        if (AppSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
            ivNight.setImageResource(R.mipmap.sun);
        } else {
            ivNight.setImageResource(R.mipmap.moon_night);
        }

        // Fills user and store labels from preferences. It passes skipCount=true, so no count
        // query runs here; the visibility path loads the count instead.
        loadUserInfo(view);
        // Shows the POS ID already cached in AppSettings straight away, before the presenter
        // registration below completes.
        onPosRegistered();

        mPresenter.registerPos(activity, false, true);
        //版本更新
        checkUpgrade(prefs.getBoolean("ShowUpgradeDialog", false));
        // showLoading is false here, so this server check shows no loading dialog and no "latest
        // version" toast; only errors produce a toast.
        checkAppVersion(activity, false);
        tvVersion.setText("v" + AppUtils.getVersionName(activity));

        // The icon name is "lang_" plus the trimmed, lower-cased locale string, e.g. "EN" gives
        // "lang_en". Only a positive resource id replaces the default image.
        String lang = Constants.getLocaleStr(activity);
        int res = ResourceUtils.getMipmapId(activity, "lang_" + lang.toLowerCase().trim());
        if (res > 0) {
            iv_language.setImageResource(res);
        }

        setupPriceButton();
    }

    @Override
    public void onPosRegistered() {
        // Nothing changes unless a positive POS ID is stored, so the ID label keeps its layout
        // visibility until registration yields one.
        int posId = AppSettings.getInstance().getPosId();
        if (posId > 0) {
            tv_posId.setVisibility(View.VISIBLE);
            String posIdStr = "POS ID:" + posId;
            authorized = AppSettings.getInstance().isScanAuth();
            // When unauthorized, the ID text is coloured red and the auth label shows the
            // unauthorized string.
            if (!authorized) {
                tv_posId.setTextColor(getResources().getColor(R.color.red));
                tv_auth.setText(getString(R.string.unauthorized));
            } else {
                tv_auth.setText(getString(R.string.authorized));
            }
            tv_posId.setText(posIdStr);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is one of the two calls needed before the first onUserVisible; see pendingVisible.
        markVisible();
    }

    @Override
    public void onDestroyView() {
        // The flags are reset so that a recreated view replays the same first-visible sequence.
        super.onDestroyView();
        this.skipFirstResume = true;
        this.firstVisibleHint = true;
        this.visible = false;
        this.pendingVisible = false;
    }

    @Override
    public void onPause() {
        // The first lifecycle callback only clears the skip flag. After that, an invisible report
        // is sent only if the page is hinted visible and a visible report is still outstanding.
        if (skipFirstResume) {
            skipFirstResume = false;
        } else if (getUserVisibleHint() && visible) {
            visible = false;
            onUserInvisible();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first skip, each resume while hinted visible reports visible again. So
        // returning from another screen reloads the product count.
        if (skipFirstResume) {
            skipFirstResume = false;
        } else if (getUserVisibleHint()) {
            visible = true;
            onUserVisible();
        }
    }

    private void markVisible() {
        // A visible report fires only on the second call; the first call just records that one of
        // the two conditions has happened.
        if (pendingVisible) {
            visible = true;
            onUserVisible();
        } else {
            pendingVisible = true;
        }
    }

    private void onUserInvisible() {
        LogUtils.d("onUserInvisible");
    }

    private void onUserVisible() {
        LogUtils.d("onUserVisible");
        // Each visible report queries the database again, so counts changed by syncs or clears on
        // other screens show up when the user returns.
        loadProductCount();
    }

    private void loadUserInfo(View view) {
        TextView tv_user = (TextView) view.findViewById(R.id.tv_user);
        TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        // Missing preferences give empty strings. The nickname and avatar are set only if UserJson
        // is non-empty and parses into a profile.
        String username = prefs.getString("Username", "");
        tv_user.setText(username);
        String json = prefs.getString("UserJson", "");
        if (!StringUtils.isEmpty(json)) {
            MyProfile profile = Json2Bean.getT(json, MyProfile.class);
            if (profile != null) {
                tv_nickname.setText(profile.nickname);

                CircleImageView iv_image = (CircleImageView) view.findViewById(R.id.image);
                iv_image.setBorderColor(Color.TRANSPARENT);
                // The avatar loads only when the profile has one. Glide shows the default avatar
                // while loading and on failure, and caches the image on disk.
                if (profile.avatar != null) {
                    com.bumptech.glide.Glide.with(activity).load(profile.avatar.url).dontAnimate()
                            .placeholder(R.mipmap.erp_avatar)
                            .error(R.mipmap.erp_avatar)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(iv_image);
                }
            }
        }

        // skipCount=true avoids a second count query, since the visibility path already loads the
        // count.
        refreshStoreInfo(true);
        // Tapping the store row opens the store picker (switchStore).
        view.findViewById(R.id.rl_url).setOnClickListener(v -> switchStore(getActivity()));
    }

    private void setupPriceButton() {
        this.rl_price.setVisibility(View.VISIBLE);
        this.rl_price.setOnClickListener(view -> UIHelper.jumpActivity(activity, PriceMachineActivity.class));
    }

    private void setupBigImage() {
        // The enlarged-image overlay is made visible and its close and save buttons are wired.
        this.llBig.setVisibility(View.VISIBLE);
        this.iv_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llBig.setVisibility(View.GONE);
            }
        });
        this.iv_save2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is copied into the media store, then a scanner broadcast is sent for
                // the file. If qrImagePath is still null, the File constructor throws and the
                // catch only prints it.
                try {
                    File file = new File(qrImagePath);
                    //直接插入的相册：
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                            file.getAbsolutePath(), file.getName(), null);
                    //通知相册更新
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getPath())));
                    ToastUtil.getInstance().showToast(activity, getString(R.string.saved_to_local));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The overlay closes whether the save succeeded or not.
                llBig.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.rl_lang, R.id.rl_clear, R.id.rl_down_data, R.id.rl_down_settings, R.id.rl_pos, R.id.rl_store, R.id.rl_settings, R.id.rl_service,
            R.id.iv_night, R.id.iv_loginQR, R.id.iv_login_qrcode, R.id.iv_close_login_qrcode, R.id.rl_about, R.id.rl_login_qrcode})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_loginQR:
                showLoginQrCode();
                break;
            case R.id.iv_login_qrcode:
            // The code image, the close icon and the overlay background all hide the login QR
            // overlay.
            case R.id.iv_close_login_qrcode:
            case R.id.rl_login_qrcode:
                this.rl_login_qrcode.setVisibility(View.GONE);
                break;
            case R.id.iv_night:
                mPresenter.toggleTheme(activity, prefs, ivNight);
                break;
            case R.id.rl_about:
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.action_about));
                bundle.putString("url", "https://vendor.example/about_pda.html");
                UIHelper.jumpActivityWithBundle(activity, AboutActivity2.class, bundle);
                break;
            case R.id.rl_clear: {
                // Products are cleared only after confirmation; the presenter receives tvCount so
                // it can update the label itself.
                ErpDeleteConfirm.showDeleteConfirm(activity, "",
                        getString(R.string.confirm_empty), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                mPresenter.clearProducts(activity, tvCount);
                            }
                        });
            }
            break;
            case R.id.rl_down_data:
                mPresenter.openSync(activity);
                break;
            case R.id.rl_down_settings:
                //刷新店铺设置
                mPresenter.reloadStore(activity);
                break;
            case R.id.rl_pos:
                // Starts POS registration, with a network-permission check first.
                checkPosAuth();
                break;
            case R.id.rl_service:
                UIHelper.jumpActivity(activity, CommonActivity.class);
                break;
            case R.id.rl_settings:
                UIHelper.jumpActivity(activity, SysSettingsActivity.class);
                break;
            case R.id.rl_store:
                UIHelper.jumpActivity(activity, CodesActivity.class);
                break;
            case R.id.rl_lang:
                // The language picker handles the change; this page only opens it.
                new PickerDialogs().showLanguageSelector(activity);
                break;
        }
    }

    private void showLoginQrCode() {
        // The login code is the stored UserId (0 if absent) followed directly by the formatted
        // current date, so it changes over time for the same user.
        final String loginCode = "" + SharePrefManager.getInstance().getAppPrefs().getLong("UserId", 0)
                + new DateFormatter().format();
        UserApi userApi = new UserApi();
        userApi.setAuthToken(AppSettings.getInstance().getAccessToken());

        QRCodeRegister qrCodeRegister = new QRCodeRegister();
        qrCodeRegister.server = AppSettings.getInstance().getSiteType();
        qrCodeRegister.storeId = AppSettings.getInstance().getPosStoreId();
        qrCodeRegister.userId = AppSettings.getInstance().getUserId();

        // The code is first registered with the server together with the site type, store and
        // user, passing 120 as the numeric argument. Only a successful response leads to drawing
        // the image.
        mRxManager.add(userApi.createLoginQrCode(loginCode, 120, qrCodeRegister)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber(activity, getString(R.string.loading)) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(Object o, int code) {
                        // The image always goes to the same file path, so each new code overwrites
                        // the previous one.
                        String path = PathUtil.getImagePath(activity).getPath()
                                + File.separator + "qrcode_ptt_login.png";
                        File file = new File(path);
                        // A failure to create the file is only printed; createQrCodeFile below
                        // decides whether anything is shown.
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Draws a 360×360 code. Glide memory and disk caches are skipped because
                        // the file path never changes and a cached copy would show the old code.
                        if (QrCodeUtils.createQrCodeFile(loginCode, 360, 360, null, path)) {
                            com.bumptech.glide.Glide.with(getActivity()).load(file).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                                    .into(iv_login_qrcode);
                            // The overlay is shown only when the file was written successfully.
                            rl_login_qrcode.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    private void checkPosAuth() {
        authorized = AppSettings.getInstance().isScanAuth();
        authorized = false;

        if (authorized) {
            SPUtils.put(activity, "PosId", AppSettings.getInstance().getPosId());
            SPUtils.put(activity, "Host", AppSettings.getInstance().getHost());
            SPUtils.put(activity, "AccessToken", AppSettings.getInstance().getAccessToken());
        } else {
            //注册，获取POSID
            new RxPermissions(activity)
                    .request(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE)
                    .subscribe((Consumer<Boolean>) granted -> {
                        if (granted) {
                            mPresenter.registerPos(activity, true, false);
                        } else {
                            // When permission is denied, the alert is shown only if the host is
                            // one of the two home activities; any other host gets no message.
                            if (getActivity() instanceof Home2Activity2) {
                                ((Home2Activity2) getActivity()).showAlertPermissionDenied(Manifest.permission.ACCESS_WIFI_STATE);
                            } else if (getActivity() instanceof Home2Activity) {
                                ((Home2Activity) getActivity()).showAlertPermissionDenied(Manifest.permission.ACCESS_WIFI_STATE);
                            }
                        }
                    });
        }
    }

    @Override
    public void onPosUnauthorized() {
        // The previous dialog is dismissed and dropped so that repeated callbacks never stack
        // dialogs.
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
            authDialog = null;
        }
        Context mContext = activity;

        // Remaining trial count from device preferences, defaulting to 10. The dialog can be
        // cancelled by back or outside touch only while this count is above zero.
        int times = SharePrefManager.getInstance().getDevicePrefs().getInt("UnAuthTimes", 10);
        String versionName = AppUtils.getVersionName(mContext);
        String macAddress = AppSettings.getInstance().getMacAddress();
        final View view = LayoutInflater.from(mContext)
                .inflate(R.layout.erp_dlg_auth, null);
        authDialog = new Dialog(mContext, R.style.StandardDialog);
        authDialog.setContentView(view);
        authDialog.setCanceledOnTouchOutside(times > 0);
        authDialog.setCancelable(times > 0);
        authDialog.show();
        // Width is the screen width minus a 40dp margin, e.g. a 1080px screen at density 3 gives
        // 1080 − 120 = 960px.
        int width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(mContext, 40);
        Window dialogWindow = authDialog.getWindow();
        dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        view.findViewById(R.id.iv_close).setOnClickListener(v -> authDialog.dismiss());
        // Copy puts the app name, version, POS ID and MAC address into one clipboard text, one
        // item per line, then confirms with a toast.
        view.findViewById(R.id.btn_copy).setOnClickListener(v -> {
            String text = "APP名称:" + getString(R.string.app_name)
                    + "\nAPP版本:" + versionName + "\nPOS  ID:" + AppSettings.getInstance().getPosId()
                    + "\nMacAddress:" + macAddress;
            UIHelper.copy(mContext, text);
            showToast2(getString(R.string.copied_to_clipboard));
        });

        TextView tv_device = (TextView) view.findViewById(R.id.tv_device);
        TextView tv_app_name = (TextView) view.findViewById(R.id.tv_app_name);
        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        TextView tv_deviceId = (TextView) view.findViewById(R.id.tv_deviceId);
        TextView tv_macAddress = (TextView) view.findViewById(R.id.tv_macAddress);
        TextView tv_times = (TextView) view.findViewById(R.id.tv_times);
        TextView tv_store = (TextView) view.findViewById(R.id.tv_store);

        tv_app_name.setText(getString(R.string.app_name2) + "：" + getString(R.string.app_name));
        tv_version.setText(getString(R.string.app_version) + "：" + versionName);
        tv_deviceId.setText("POS    ID：" + AppSettings.getInstance().getPosId());
        tv_macAddress.setText(macAddress);

        // Store name falls back to an empty string but still shows the "(ID:n)" suffix.
        tv_store.setText(SharePrefManager.getInstance().getAppPrefs().getString("PosStoreName", "")
                + "(ID:" + AppSettings.getInstance().getPosStoreId() + ")");

        String times1 = getString(R.string.last);
        String times2 = times + getString(R.string.experience_opportunity);
        String times3 = times + "";

        // The text is the "last" string followed by the count and the opportunity string. The red
        // span covers only the digits: for times = 10 and a prefix of length L, it runs from L to
        // L+2.
        SpannableString ss = new SpannableString(times1 + times2);
        int left = times1.length();
        int right = times1.length() + times3.length();
        ss.setSpan(new ForegroundColorSpan(Color.RED), left, right, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_times.setText(ss);
        // Device info is built as manufacturer_model_SDKn. An exception here leaves the device
        // label in its layout state without breaking the dialog.
        try {
            String device = Build.MANUFACTURER + "_" + Build.MODEL + "_SDK" + Build.VERSION.SDK_INT;
            tv_device.setText(device);
            tv_device.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    private void showToast2(String message) {
        ToastUtil.getInstance().showToast(activity, message);
    }

    public void dismissStoreDialog() {
        // This does nothing until switchStore has created the dialog; otherwise it asks the dialog
        // to restore its selection.
        if (storeDialog != null) {
            storeDialog.reswitchSelected();
        }
    }

    public void refreshInfo() {
        // Unlike the call in loadUserInfo, this refresh also reloads the product count.
        refreshStoreInfo(false);
    }

    public void refreshStoreInfo(boolean skipCount) {
        //加载店铺信息
        String storeName = prefs.getString("PosStoreName", "");
        // Shows "name(ID:n)" with 0 as the ID when none is stored; the time zone label falls back
        // to "GMT+08:00".
        tvSaleStore.setText(storeName + "(ID:" + prefs.getLong("PosStoreId", 0) + ")");
        tvGMT.setText(SharePrefManager.getInstance().getSalePrefs().getString("gmt", "GMT+08:00"));

        // The store type from AppSettings selects the menu info whose name labels the store type.
        MenuInfo mi = AppSettings.getInstance().getStoreMenuInfo(activity, AppSettings.getInstance().getPosStoreType());
        tv_type.setText(mi.name);
        ivShop.setSelected(true);

        if (!skipCount) {
            loadProductCount();
        }
    }

    private void loadProductCount() {
        // The counting runs inside the observable chain under normalSchedulers rather than
        // directly in the caller.
        mRxManager.add(Observable.just("loadProductCount")
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String who) {
                        // The store-specific database is selected before counting, so the number
                        // belongs to the current store.
                        LitePalManager.getInstance().useDB(AppSettings.getInstance().getStoreKeyPrefix());// 指定数据库名
                        return LitePalManager.getInstance().getProductCount();
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Long>(HomeMeFragment.this.activity) {
                    // Errors are ignored, so the label keeps its previous text.
                    @Override
                    public void _onError(ErrData errData) {
                    }

                    @Override
                    public void _onNext(Long count, int responseCode) {
                        String str = "";
                        // A count of zero hides the label with empty text; e.g. 25 shows "25"
                        // followed by the record string.
                        if (count > 0) {
                            str = count + getString(R.string.record);
                            tvCount.setVisibility(View.VISIBLE);
                        } else {
                            tvCount.setVisibility(View.GONE);
                        }
                        tvCount.setText(str);
                    }
                }));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first true hint takes part in the two-step markVisible handshake; later true hints
        // report visible at once. A false hint reports invisible only if a visible report is
        // outstanding.
        if (isVisibleToUser) {
            if (firstVisibleHint) {
                firstVisibleHint = false;
                markVisible();
            } else {
                visible = true;
                onUserVisible();
            }
        } else {
            if (visible) {
                visible = false;
                onUserInvisible();
            }
        }
    }

    public void checkUpgrade(boolean autoOpenDlg) {
        final int nowCode = AppUtils.getVersionCode(activity);
        int lastCode = prefs.getInt("LastApkCode", 0);
        // Nothing happens unless the stored LastApkCode is above the installed code. Example:
        // installed 40, LastApkCode 42, MinApkCode 41 gives forceUpdate = true.
        if (lastCode > nowCode) {
            boolean forceUpdate = nowCode < prefs.getInt("MinApkCode", 0);
            String lastInfo = prefs.getString("LastApkInfo", "");
            String updateMessage = "";
            boolean closeUpgrade = false;
            // When LastApkInfo is present, the message becomes "v" plus the version name, with the
            // log on a new line if one exists, and closeUpgrade comes from that entry.
            if (!StringUtils.isEmpty(lastInfo)) {
                UpdateEntity ue = Json2Bean.getT(lastInfo, UpdateEntity.class);
                closeUpgrade = ue.closeUpgrade;
                updateMessage = "v" + ue.versionName;
                if (!StringUtils.isEmpty(ue.log)) {
                    updateMessage += "\n" + ue.log;
                }
            }

            // closeUpgrade suppresses both the listener text and the dialog.
            if (!closeUpgrade) {
                String msg = getString(R.string.install_apk);
                if (!StringUtils.isEmpty(updateMessage)) {
                    msg += "\n" + updateMessage;
                }
                // The listener receives the text even when autoOpenDlg is false.
                if (updateListener != null) {
                    updateListener.onUpdateText(msg);
                }
                if (autoOpenDlg) {
                    // forceOpen is false, so a stored IgnoreApkCode equal to lastCode stops the
                    // dialog.
                    showNewVersion(activity, forceUpdate, lastCode, msg, false);
                }
            }
        }
    }

    public void checkAppVersion(final Activity activity, final boolean showLoading) {
        // With showLoading, the loading dialog is closed in both the error and success callbacks.
        if (showLoading) {
            LoadingDialog.showLoading(activity, activity.getString(R.string.version_checking), true);
        }

        final int nowCode = AppUtils.getVersionCode(activity);
        String siteAdminUrl = AppSettings.getInstance().getAdminUrl();
        mRxManager.add(new AppApi(siteAdminUrl).getPdaVersion()
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<UpdateEntity>>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                        if (showLoading) {
                            LoadingDialog.dismissLoading();
                        }
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(ResData<UpdateEntity> resData, int responseCode) {
                        if (showLoading) {
                            LoadingDialog.dismissLoading();
                        }

                        UpdateEntity updateEntity = resData.data;
                        // A response without data stops here; nothing is stored and no loading
                        // toast appears.
                        if (updateEntity == null) {
                            return;
                        }
                        // EnableCrash is saved before the ignore check, so it updates even for
                        // ignored versions.
                        SPUtils.put(activity, "EnableCrash", updateEntity.enableCrash);

                        String updateMessage = updateEntity.log;
                        if (StringUtils.isEmpty(updateMessage)) {
                            updateMessage = activity.getString(R.string.app_name);
                        } else {
                            // Literal backslash-n pairs in the log are turned into real line
                            // breaks.
                            updateMessage = updateMessage.replace("\\n", "\n");
                        }
                        boolean ignoreVersion = false;
                        // The ignore list is semicolon-separated, and a leading ";" is added
                        // before searching for ";code;". Example: "38;40;" with installed code 40
                        // becomes ";38;40;", which contains ";40;", so the version is ignored. A
                        // final entry without a trailing ";" never matches.
                        if (!StringUtils.isEmpty(updateEntity.ignoreVersionCodes)) {
                            String key = ";" + nowCode + ";";
                            if ((";" + updateEntity.ignoreVersionCodes).contains(key)) {
                                ignoreVersion = true; //直接忽略此版本升级
                            }
                        }

                        if (!ignoreVersion) {
                            // These values feed the next checkUpgrade and show-dialog decisions
                            // and are committed together.
                            SharePrefManager.getInstance().getAppPrefs()
                                    .put("ShowUpgradeDialog", updateEntity.showUpgradeDialog)
                                    .put("LatestVersion", updateEntity.versionCode)
                                    .put("ApkUrl", StringUtils.isEmpty(updateEntity.apkUrl) ? "" : updateEntity.apkUrl)
                                    .put("MinApkCode", updateEntity.minVersionCode)
                                    .commit();
                            //下载根据本地宿主更新的补丁包
                            try {
                                int verLimit = Integer.parseInt("20");
                                // A patch download is attempted only when the server tinkerId
                                // exceeds the fixed limit and the stored TinkerId is lower. Any
                                // exception in this block is swallowed so the version check
                                // continues.
                                if (updateEntity.tinkerId > verLimit) {
                                    if (SharePrefManager.getInstance().getAppPrefs().getInt("TinkerId", 0) >= updateEntity.tinkerId) {
                                        String message = "tinkerId=" + updateEntity.tinkerId + "已下载";
                                    } else {
                                        AppController.getInstance().downloadPatch(updateEntity);
                                    }
                                }
                            } catch (Exception ignored) {
                            }

                            //检测到新版本
                            if (nowCode < updateEntity.versionCode) {
                                if (StringUtils.isEmpty(updateMessage)) {
                                    updateMessage = activity.getString(R.string.new_version_found);
                                }
                                String appVer = "";
                                if (!StringUtils.isEmpty(updateEntity.versionName)) {
                                    appVer = " v" + updateEntity.versionName;
                                }
                                // A silent update downloads the APK directly using the application
                                // instance as context; otherwise the user is asked through
                                // showUpdateDialog.
                                if (updateEntity.silent) {     //静默更新
                                    AppController.getInstance().setAppContext(TinkerApplication.getInstance());
                                    AppController.getInstance().downloadApk(updateEntity, updateEntity.apkUrl);
                                } else {
                                    showUpdateDialog(appVer, updateMessage, nowCode, updateEntity);
                                }
                            } else if (showLoading) {
                                // The "latest version" toast appears only for user-started checks
                                // (showLoading).
                                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.latest_version));
                            }
                        }
                    }
                }));
    }

    private void showUpdateDialog(String versionName, String updateMsg, final int currentVersionCode, final UpdateEntity updateEntity) {
        MyDialog dialog = new MyDialog(activity);
        dialog.setCustomView(activity.getLayoutInflater()
                .inflate(R.layout.dialog_content, null));
        dialog.setTitleAndMessage(versionName, updateMsg);
        dialog.setIconResource(R.mipmap.ic_launcher);

        // Below the minimum version, the single button opens the APK URL without dismissing the
        // dialog. Otherwise the confirm button dismisses the dialog first and then opens the URL.
        if (currentVersionCode < updateEntity.minVersionCode) {
            dialog.setSingleButton(getContext().getString(R.string.update_immediately), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebTools.openUrl(activity, updateEntity.apkUrl);
                }
            }, R.drawable.selector_dl_single_btn_blue);
        } else {
            dialog.setConfirmButton(getContext().getString(R.string.update_immediately), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                    WebTools.openUrl(activity, updateEntity.apkUrl);
                }
            });
        }
        dialog.show();
    }

    @Override
    public void showNewVersion(final Activity activity, final boolean forceUpdate, final int versionCode,
                                 String message, boolean forceOpen) {
        final SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();

        // The dialog is shown unless this version code was ignored earlier, and forceOpen bypasses
        // the ignore check. Example: IgnoreApkCode 42 and versionCode 42 shows nothing unless
        // forceOpen is true.
        if (forceOpen || prefs.getInt("IgnoreApkCode", 0) != versionCode) {
            final Dialog dialog = new Dialog(activity, R.style.StandardDialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            View content = activity.getLayoutInflater().inflate(R.layout.dlg_upgrade, null);
            dialog.setContentView(content);
            // A forced update makes the dialog non-cancelable and hides the ignore option, so only
            // the upgrade button closes it.
            if (forceUpdate) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

            TextView tv_message = (TextView) content.findViewById(R.id.tv_message);
            tv_message.setText(message);

            TextView tv_ignore = (TextView) content.findViewById(R.id.tv_ignore);
            tv_ignore.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
            // Ignoring stores this version code, so later calls for the same code skip the dialog.
            tv_ignore.setOnClickListener(v -> {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.ignore_this_version));
                prefs.put("IgnoreApkCode", versionCode).commit();
                dialog.dismiss();
            });

            View btn_upgrade = content.findViewById(R.id.btn_upgrade);
            btn_upgrade.setOnClickListener(v -> {
                // With forceOpen, the presenter resets POS flags and opens the vendor site.
                // Otherwise the already downloaded APK is installed, and only if the file exists;
                // the dialog closes in both cases.
                if (forceOpen) {
                    mPresenter.resetPosFlags(activity);
                    WebTools.openUrl(activity, "https://vendor.example");
                } else {
                    String path = AppController.getInstance().getDownloadPath("pos2.0_auto.apk");
                    File destApk = new File(path);
                    if (destApk.exists()) {
                        AppController.getInstance().installApk(activity, path);
                    }
                }
                dialog.dismiss();
            });
        }
    }

    @Override
    public void onShareQrCodeReady(boolean addClick, String imagePath) {
        // The path is kept for the save button. The click handlers are attached only when addClick
        // is true.
        qrImagePath = imagePath;
        com.bumptech.glide.Glide.with(activity).load(imagePath).into(ivImage);
        if (addClick) {
            setupBigImage();
        }
    }

    /**
     * Implemented by whoever wants the upgrade message text produced by checkUpgrade.
     */
    public interface UpdateListener {
        void onUpdateText(String text);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onStoreReloaded() {
        ToastUtil.getInstance().showToast(activity, getString(R.string.success));
    }

    public void switchStore(final Activity activity) {
        // Without a network, only a toast is shown and no picker opens.
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.no_network));
            return;
        }

        storeDialog = new StoreDialog(activity);
        storeDialog.show();
        // On selection, the label shows just the shop name (without the "(ID:n)" form used by
        // refreshStoreInfo), the store type icon and name are updated, and the
        // "action.SWITCH_STORE" broadcast is sent for other components to react.
        storeDialog.setListener(shop -> {
            tvSaleStore.setText(shop.name);
            //******切换店铺，就切换店铺类型 & 启用新的菜单
            updateStoreType(shop.type);
            activity.sendBroadcast(new Intent("action.SWITCH_STORE"));
        });
    }

    /**
     * 切换商店,更新左侧商店类型
     */
    public void updateStoreType(String storeType) {
        // The menu info for the given type supplies both the label and the shop icon;
        // refreshStoreInfo sets only the label.
        MenuInfo menuInfo = AppSettings.getInstance().getStoreMenuInfo(activity, storeType);
        tv_type.setText(menuInfo.name);
        ivShop.setImageResource(menuInfo.icon);
        ivShop.setSelected(true);
    }

}
