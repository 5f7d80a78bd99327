/*
 * Presenter behind a settings screen that runs device and store maintenance and reports results
 * through SettingsView callbacks. Six of its public actions wrap their work in an Rx chain added
 * to getRxManager() and composed with RxSchedulers.normalSchedulers(), and they show failures as
 * toasts. registerPos is the central flow. It reports the device to the server and stores the
 * returned pos id and scan authorization in preferences. It then wipes local data, prompts for a
 * forced update, or starts a log upload. registerPos (on log upload) and toggleTheme cast the
 * Activity to Home2Activity2, and theme switching keeps the last non-night theme under its own
 * preference key.
 */
package app.pos.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.bean.PosBean;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.SPUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.store.bean.InvitationCode;
import com.priratix.db.greendao.generate.DaoMaster;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pos.activity.SyncActivity;

import app.manager.AppManager;
import app.ui.dialog.ConfirmDialog;
import app.store.api.StoreApi;
import app.enums.ThemeMode;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.orderupload.StoreSettingsSync;
import app.barcode.QrCodeUtils;
import skin.support.SkinCompatManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.litepal.tablemanager.Connector;

import rx.Observable;
import rx.functions.Func1;

/**
 * getView() and getRxManager() are inherited from BasePresenter; the only state kept here is the
 * sharePath field.
 */
public class SettingsPresenter extends BasePresenter<SettingsPresenter.SettingsView> {


    /**
     * Callbacks invoked from the subscriber handlers below once each action has produced its
     * result.
     */
    public interface SettingsView {
        /**
         * Called by registerPos only when the server sets forceUpdate, always with hasNewVersion
         * and isUpload true; newVersionCode is 0 when memo1 is empty or not numeric.
         */
        void showNewVersion(Activity activity, boolean hasNewVersion, int newVersionCode, String newVersionDescription, boolean isUpload);

        /**
         * Fired after a successful registration has saved the pos id, before any unauthorized,
         * update or log-upload handling.
         */
        void onPosRegistered();

        /**
         * Fired only when registerPos was asked to show the QR code and the server reports the
         * device as not authorized.
         */
        void onPosUnauthorized();

        /**
         * Fired when reloadStore's chain emits, which happens whether or not a cached store was
         * found.
         */
        void onStoreReloaded();

        /**
         * showQr mirrors the showDialog argument of showShareQrCode; sharePath is the saved PNG
         * path, which is also kept in the sharePath field.
         */
        void onShareQrCodeReady(boolean showQr, String sharePath);
    }


    /**
     * Wipes the device when the server marks it as Applying. It deletes the LitePal database file,
     * drops and deletes the greenDAO database, and empties the three preference stores. It then
     * sets WASTE_EQUIPMENT to 1 and shows an alert whose confirm exits the app. Exceptions while
     * removing databases are swallowed, so the preference reset and the alert still run.
     */
    private void clearLocalData(Activity activity) {
        try {
            String dbPath = Connector.getDatabase().getPath();
            File dbFile = new File(dbPath);
            if (dbFile.exists()) {
                dbFile.delete();
            }
        } catch (Exception e) {
        }

        try {
            //清空数据库
            DaoMaster.dropAllTables(GreenDaoManager.getInstance().getSession().getDatabase(), true);

            // Tables are dropped through the open session before the file is removed, so the data
            // is gone even if delete() returns false.
            String dbPath = GreenDaoManager.getInstance().getDBPath();
            File dbFile = new File(dbPath);
            if (dbFile.exists()) {
                dbFile.delete();
            }
        } catch (Exception ex) {
        }

        SharePrefManager.getInstance().getAppPrefs().clear().commit();
        SharePrefManager.getInstance().getSalePrefs().clear().commit();
        SharePrefManager.getInstance().getDevicePrefs().clear().commit();

        SharePrefManager.getInstance().clear();

        // Written after all the clears so this marker is not wiped by them.
        SharePrefManager.getInstance().getDevicePrefs().put("WASTE_EQUIPMENT", 1).commit();

        // The pos id is appended so the disabled device can be identified; confirming exits the
        // whole app, not just the dialog.
        ConfirmDialog.showAlert(activity, activity.getString(R.string.tips), activity.getString(R.string.device_disabled)
                        + "\nPosId " + AppSettings.getInstance().getPosId(),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //关闭应用
                        AppManager.getInstance().exitApp();
                    }
                });
    }

    /**
     * Re-runs the store settings sync for the store cached as JSON under PosStore in app prefs. If
     * that JSON does not parse to a store, no sync runs but onStoreReloaded is still called.
     */
    public void reloadStore(Activity activity) {
        // Checked before any chain is built, so offline calls only toast; switchStore does no such
        // check.
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.no_network));
            return;
        }

        getRxManager().add(Observable.just("refresh")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        MyStore myStore = Json2Bean.getT(
                                SharePrefManager.getInstance().getAppPrefs().getString("PosStore", ""),
                                MyStore.class);
                        if (myStore != null) {
                            new StoreSettingsSync().syncStore(activity, myStore);
                        }
                        // RxJava 1 lets map emit null, so onNext still fires and drives the view
                        // callback.
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity, true) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(Object o, int tag) {
                        getView().onStoreReloaded();
                    }
                }));
    }

    /**
     * Syncs settings for the given store, or for the cached PosStore when myStore is null, then
     * toasts and broadcasts action.SWITCH_STORE. Unlike reloadStore, the parsed store is passed to
     * syncStore without a null check.
     */
    public void switchStore(Activity activity, MyStore myStore) {
        getRxManager().add(Observable.just("refresh")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        MyStore store = myStore == null ? Json2Bean.getT(
                                SharePrefManager.getInstance().getAppPrefs().getString("PosStore", ""),
                                MyStore.class) : myStore;
                        new StoreSettingsSync().syncStore(activity, store);
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(Object o, int tag) {
                        ToastUtil.getInstance().showToast(activity, "已切换");
                        // Sent only after the sync completed without error, so receivers of this
                        // action see the new store's settings.
                        activity.sendBroadcast(new Intent("action.SWITCH_STORE"));
                    }
                }));
    }


    /**
     * The activity must be a Home2Activity2 when the server requests a log upload, because of the
     * cast below.
     */
    public void registerPos(final Activity activity, final boolean showQrCode, boolean login) {
        // Builds the registration request from the stored MAC, the name, app version, site type
        // and store id, and sends it to the SSO host. The server reply then decides whether the
        // device is wiped, flagged unauthorized, prompted to update, or asked to upload logs.
        SharePreferenceUtils preferenceUtils = SharePrefManager.getInstance().getDevicePrefs();
        String mac = AppSettings.getInstance().getMacAddress();

        // When no MAC is stored, the device serial is used and persisted under MacAddress, so
        // later calls skip this branch.
        if (StringUtils.isEmpty(mac)) {
            String hostMac = AppSettings.getInstance().getDeviceSn(activity);
            mac = hostMac;
            preferenceUtils.put("MacAddress", hostMac).commit();
        }

        // Name has the form PDA_<storeId>_<posId>: for example, store 12 with cached pos id 7
        // gives PDA_12_7.
        String posName = "PDA_" + AppSettings.getInstance().getMyStore().storeId + "_" + AppSettings.getInstance().getPosId();

        String versionName = AppUtils.getVersionName(activity);
        String pdaPlatform = AppSettings.getInstance().getSiteType();
        long storeId = AppSettings.getInstance().getMyStore().storeId;

        getRxManager().add(new AppApi(AppSettings.getInstance().getErpSsoHost(),
                AppSettings.getInstance().getAccessToken()).posId(pdaPlatform, storeId, login, mac, posName, versionName)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<PosBean>>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(ResData<PosBean> res, int tag) {
                        // A nonzero error code or null data is routed to _onError, which shows it
                        // as a toast.
                        if (res.error.code == 0 && res.data != null) {
                            // Status Applying, in any letter case, leads to the wipe and returns
                            // before any other field is stored.
                            if (!StringUtils.isEmpty(res.data.status) && res.data.status.equalsIgnoreCase("Applying")) {
                                //设备已停用，清除本地数据
                                clearLocalData(activity);
                                return;
                            }

                            // ScanAuth is put without its own commit; the commit after storing
                            // PosId follows on the same preferenceUtils object.
                            if (res.data.authorized) {
                                preferenceUtils.put("ScanAuth", true);
                            } else {
                                preferenceUtils.remove("ScanAuth");
                            }

                            // The pos id, host and token go to SPUtils, and the pos id is also
                            // written to device prefs, so readers of either store get the new
                            // registration.
                            SPUtils.put(activity, "PosId", res.data.id);
                            SPUtils.put(activity, "Host", AppSettings.getInstance().getHost());
                            SPUtils.put(activity, "AccessToken", AppSettings.getInstance().getAccessToken());

                            // UnAuthTimes keeps the server's loginTimesExtend value.
                            preferenceUtils.put("PosId", res.data.id)
                                    .put("UnAuthTimes", res.data.loginTimesExtend)
                                    .commit();

                            getView().onPosRegistered();

                            // This runs after onPosRegistered, so the unauthorized prompt always
                            // follows a stored registration.
                            if (showQrCode && !res.data.authorized) {
                                getView().onPosUnauthorized();
                            }
                            
                            // forceUpdate and uploadLog are handled as alternatives: when both are
                            // set, only the update prompt runs.
                            if (res.data.forceUpdate) { //检测新版本
                                final String newVersionDescription = activity.getString(R.string.invite_you_experience);
                                int newVersionCode = 0;
                                // memo1 holds the version code either bare or after an underscore,
                                // so '120' and 'v_120' both give 120. Anything that fails to parse
                                // leaves 0.
                                if (!StringUtils.isEmpty(res.data.memo1)) {
                                    try {
                                        if (res.data.memo1.contains("_")) {
                                            newVersionCode = Integer.parseInt(res.data.memo1.split("_")[1]);
                                        } else {
                                            newVersionCode = Integer.parseInt(res.data.memo1);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                                getView().showNewVersion(activity, true, newVersionCode, newVersionDescription, true);
                            } else if (res.data.uploadLog) {
                                // For log uploads memo1 instead holds dates separated by ';', so
                                // 'd1;d2' gives two entries. When it is empty, today's date in
                                // yyyyMMdd is used.
                                String date = res.data.memo1;
                                if (StringUtils.isEmpty(date)) {
                                    date = DateUtil.getCurDateStr("yyyyMMdd");
                                }
                                String[] dates = date.split(";");
                                if (dates.length > 0) {
                                    ((Home2Activity2) activity).uploadCrashLogsAsync(activity, dates);
                                }
                                // Clearing these fields on the returned bean makes the update sent
                                // below carry uploadLog false and an empty memo1.
                                res.data.uploadLog = false;
                                res.data.memo1 = "";

                                // This request is neither added to the rx manager nor composed
                                // with normalSchedulers, and both of its handlers are empty.
                                new AppApi(AppSettings.getInstance().getErpSsoHost(),
                                        AppSettings.getInstance().getAccessToken())
                                        .updatePos(res.data)
                                        .subscribe(new RxSubscriber(activity) {
                                            @Override
                                            public void _onError(ErrData errData) {
                                            }

                                            @Override
                                            public void _onNext(Object o, int tag) {
                                            }
                                        });
                            }

                        } else {
                            _onError(res.error);
                        }
                    }
                }));
    }


    /**
     * Sends a new PosBean that carries only the current pos id, with forceUpdate and uploadLog set
     * to false; other fields keep their defaults. Errors show a toast and success does nothing.
     */
    public void resetPosFlags(final Context activity) {
        PosBean posBean = new PosBean();
        posBean.id = AppSettings.getInstance().getPosId();
        posBean.forceUpdate = false;
        posBean.uploadLog = false;

        getRxManager().add(new AppApi(AppSettings.getInstance().getErpSsoHost(),
                AppSettings.getInstance().getAccessToken())
                .updatePos(posBean)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(Object o, int tag) {
                    }
                }));
    }


    /**
     * Path of the last share image; set only when the result map holds a code entry.
     */
    public String sharePath;

    /**
     * Requests an invitation code from StoreApi inside the map step. On success, that request
     * fills the map with the code and the path of a rendered share image. The outer subscriber
     * notifies the view only if the map contains a code key.
     */
    public void showShareQrCode(final Activity activity, final boolean showDialog) {
        getRxManager().add(Observable.just("storeQRcode")
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String s) {
                        Map<String, String> map = new HashMap<>();

                        // Errors from this request are ignored; without a code key the outer
                        // subscriber does nothing.
                        new StoreApi().createInvitationCode(1)
                                .subscribe(new RxSubscriber<ResData<InvitationCode>>(activity) {
                                    @Override
                                    public void _onError(ErrData errData) {
                                    }

                                    @Override
                                    public void _onNext(ResData<InvitationCode> invitationCodeResData, int tag) {
                                        if (invitationCodeResData.error.code == 0) {
                                            map.put("code", invitationCodeResData.data.code);
                                            String path = buildSharePath(invitationCodeResData.data.code);
                                            map.put("sharePath", path);
                                        }
                                    }
                                });

                        return map;
                    }

                    // Renders the share image. It encodes a link carrying the code as a QR PNG
                    // with the ptu2 bitmap and caches it as service_qr.png in the app image
                    // folder. It then merges that with the store_qrcode1 background and the code
                    // text via addTextOverlay, and writes erp_shareStore.png under
                    // Android/kft/images on external storage.
                    private String buildSharePath(String code) {
                        //二维码内容
                        String content = "https://www.store-share.example/#/act?action=addStoreByCode&version=1&data={\"code\":\"" + code + "\"}";
                        if (!StringUtils.isEmpty(content)) {
                            //用于缓存qrcode的二维码
                            String imgPath1 = PathUtil.getInstance().getImagePath(activity).getPath() + File.separator + "service_qr.png";

                            // 120 + 140 = 260 dp, converted to pixels and used for both sides of
                            // the square QR code.
                            int qrWidth = DensityUtils.dip2px(activity, 120 + 140);

                            Bitmap bitmap1 = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ptu2);
                            QrCodeUtils.createQrCodeFile(content, qrWidth, qrWidth, bitmap1, imgPath1);

                            Bitmap defaultHead = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.store_qrcode1);
                            Bitmap storeHead = BitmapFactory.decodeFile(imgPath1);
                            Bitmap saveBitmap = QrCodeUtils.addTextOverlay(code, defaultHead, storeHead, 3, 100);

                            //保存图片
                            File filePic;
                            String targetPath = android.os.Environment.getExternalStorageDirectory()
                                    + "/Android/kft/images/";
                            File targetDir = new File(targetPath);
                            if (!targetDir.exists()) {
                                targetDir.mkdirs();
                            }
                            File foder = new File(targetPath);
                            // The fixed file name means each call overwrites the previous share
                            // image.
                            filePic = new File(foder, "erp_shareStore" + ".png");

                            try {
                                // PNG is lossless, so the quality value 100 is ignored. A
                                // FileNotFoundException only prints its trace, and the path is
                                // still returned.
                                saveBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                        new FileOutputStream(filePic.getPath()));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                            return filePic.getPath();
                        }
                        return "";
                    }

                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Map<String, String>>(activity, true) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(Map<String, String> map, int tag) {
                        if (map.containsKey("code")) {
                            sharePath = map.get("sharePath");
                            getView().onShareQrCodeReady(showDialog, sharePath);
                        }
                    }
                }));
    }


    /**
     * The activity must be a Home2Activity2; both branches cast it.
     */
    public void toggleTheme(Activity activity, SharePreferenceUtils preferenceUtils, ImageView themeIcon) {
        // Switches between night mode and the last non-night theme. Going to night saves the
        // current theme under AppTheme_sun, stores the lowercased night name as AppTheme, applies
        // night mode and loads that skin. Coming back reads AppTheme_sun, defaulting to Default,
        // and either restores the default skin or loads the saved one.
        String appTheme = AppSettings.getInstance().getAppTheme();
        // Compared ignoring case because AppTheme is stored lowercased further down.
        if (!appTheme.equalsIgnoreCase(ThemeMode.Night.getName())) {
            // Saved before AppTheme is overwritten, so the else branch has a theme to return to.
            preferenceUtils.put("AppTheme_sun", appTheme)
                    .commit();
            themeIcon.setImageResource(R.mipmap.sun);
            String theme = ThemeMode.Night.getName().toLowerCase();
            preferenceUtils.put("AppTheme", theme).commit();

            ((Home2Activity2) activity).applyNightMode(true);
            // The trailing 1 is the loading strategy argument of SkinCompatManager.loadSkin; all
            // listener callbacks are empty, so a failed load goes unreported.
            SkinCompatManager.getInstance().loadSkin(theme,
                    new SkinCompatManager.SkinLoaderListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailed(String msg) {
                        }

                        @Override
                        public void onSuccess() {
                        }

                    },
                    1
            );
        } else {
            themeIcon.setImageResource(R.mipmap.moon_night);
            String preferTheme = preferenceUtils.getString("AppTheme_sun", ThemeMode.Default.getName());

            String currTheme = preferTheme.toLowerCase();

            // For the Default theme the skin is reset with restoreDefaultTheme rather than loaded
            // by name.
            if (preferTheme.equalsIgnoreCase(ThemeMode.Default.getName())) {
                SkinCompatManager.getInstance().restoreDefaultTheme();
                preferenceUtils.put("AppTheme", currTheme).commit();
                ((Home2Activity2) activity).applyNightMode(false);
            } else {
                preferenceUtils.put("AppTheme", currTheme).commit();
                ((Home2Activity2) activity).applyNightMode(false);
                SkinCompatManager.getInstance().loadSkin(currTheme,
                        new SkinCompatManager.SkinLoaderListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFailed(String msg) {

                            }

                            @Override
                            public void onSuccess() {

                            }

                        },
                        1);
            }
        }
    }


    /**
     * Only navigates; no presenter state or Rx chain is involved.
     */
    public void openSync(Activity activity) {
        UIHelper.jumpActivity(activity, SyncActivity.class);
    }


    /**
     * Deletes all products from the LitePal store and resets the Product sequence, in that order
     * and inside one map step. On success it empties and hides the given label and shows a success
     * toast.
     */
    public void clearProducts(Activity activity, TextView layout_clear_product_txt) {
        getRxManager().add(Observable.just("clear")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        LitePalManager.getInstance().clearProducts();
                        LitePalManager.getInstance().resetSequence("Product");
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.deleting)) {
                    @Override
                    public void _onNext(Object o, int tag) {
                        layout_clear_product_txt.setText("");
                        layout_clear_product_txt.setVisibility(View.GONE);
                        ToastUtil.getInstance().showToast(activity, activity.getString(R.string.success));
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }
                }));
    }


}
