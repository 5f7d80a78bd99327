/*
 * Synchronizes a store's configuration onto the device. syncStore writes the store's identity into
 * the app and sale preferences and starts network requests for privileges, common settings and
 * page privileges. It then reconciles each result with a copy cached in the Common table and
 * flattens the results into the sale preferences by reflection. The public fields lastError,
 * privilege, pagePrivilege and settings carry state between syncStore, the request callbacks and
 * the caching steps. saveSettings applies the same cache-or-restore logic to settings alone, and
 * downloadTicketLogo fetches and scales the receipt logo named in preferences.
 */
package app.orderupload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.my.bean.PagePrivilege;
import com.priratix.api.mall.my.bean.Privilege;
import com.priratix.api.mall.pos.bean.SettingsCommon;
import com.priratix.api.mall.pos.data.SettingsCommonData;
import com.priratix.db.DBInitHelper;
import com.priratix.db.greendao.helper.SettingsHelper;
import com.priratix.db.litepal.Common;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.bean.CurrencyInfo;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.dialogs.PickerDialogs;
import app.enums.CurrencyType;
import app.enums.ErrorCode;
import app.enums.StoreType;
import app.fiscal.format.TextUtils2;
import app.product.api.PosApi;
import app.sound.ErrorHelper;
import store.api.StoreApi;

import com.priratix.pos.bean.ImageInfo;
import app.base.common.image.ImageDownloader;
import app.common.util.DateFormatter;

import java.io.File;
import java.lang.reflect.Field;

public class StoreSettingsSync {
    /**
     * Reset to a fresh ErrData at the start of each syncStore call. It is overwritten by failed
     * requests or by the final checks, and then returned to the caller.
     */
    public ErrData lastError;
    /**
     * Filled either by network callbacks or from the database cache during syncStore. syncStore
     * does not clear privilege or settings, so they keep values from earlier calls.
     */
    public Privilege privilege;
    public PagePrivilege pagePrivilege;
    public SettingsCommon settings;

    /**
     * 重置Settings
     */
    public void resetDefaults(Context context) {
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getSalePrefs();
        // Resets the sale defaults and currency settings. It then forces the currency type back to
        // the base currency, in both AppSettings and the sale prefs, before SettingsHelper is
        // reinitialized.
        AppSettings.getInstance().resetSaleDefaults();
        AppSettings.getInstance().initCurrencySettings();
        AppSettings.getInstance().saveCurrencyType("BaseCurrency");
        prefs.put("CurrencyType", CurrencyType.BaseCurrency.getName());
        prefs.commit();

        new SettingsHelper().init();
    }


    /**
     * 保存Settings到prefs
     * @param obj Settings对象
     */
    public void saveFieldsToPrefs(SharePreferenceUtils prefs, Object obj) throws IllegalAccessException {
        // Only fields declared on the object's own class are read, not inherited ones. Each field
        // name becomes the preference key.
        Field[] fields = obj.getClass().getDeclaredFields();
        //遍历所有属性
        for (int i = 0; i < fields.length; i++) {
            //获取属性
            Field field = fields[i];
            field.setAccessible(true); //修改访问控制权限
            String name = field.getName();
            Object value = field.get(obj);
            // An empty string removes the key instead of storing it, so a blank value clears any
            // earlier entry.
            if (value instanceof String && value.toString().equalsIgnoreCase("")) {
                prefs.remove(name);
            } else if (value instanceof CurrencyInfo) {
                // CurrencyInfo and ImageInfo values are stored as JSON text; a null value removes
                // the key.
                if (value != null) {
                    // Nested beans are stored as JSON so they can be rebuilt later with Json2Bean.
                    prefs.put(name, Json2Bean.toJsonFromBean(value));
                } else {
                    prefs.remove(name);
                }
            } else if (value instanceof ImageInfo) {
                if (value != null) {
                    prefs.put(name, Json2Bean.toJsonFromBean(value));
                } else {
                    prefs.remove(name);
                }
            } else {
                if (value != null) {
                    // Other non-null values, including primitives boxed by Field.get, are passed
                    // to put as they are.
                    prefs.put(name, value);
                } else {
                    prefs.remove(name);
                }
            }
        }
        // A single commit runs after all the puts and removes.
        prefs.commit();
    }

    /**
     * 初始化数据库
     */
    public void initDatabase(Context context) {
        // Any exception from DBInitHelper is swallowed, so a failed init does not stop syncStore.
        try {
            DBInitHelper initHelper = new DBInitHelper();
            initHelper.init(context);
        } catch (Exception e) {
        }
    }

    /**
     * 保存门店设置：保存到prefs
     * @param prefs                sharePreference
     * @param saleSettings         门店设置
     */
    public void saveSettings(SharePreferenceUtils prefs, SettingsCommon saleSettings) throws IllegalAccessException {
        // When settings are given, they replace the cached JSON under settings_common. When
        // settings are null, the cached copy is loaded instead. If neither exists, nothing is
        // written to prefs.
        Common common = LitePalManager.getInstance().getCommon("settings_common");
        if (saleSettings != null) {
            if (common == null) {
                common = new Common();
            }
            common.code = "settings_common";
            common.value = Json2Bean.toJsonFromBean(saleSettings);
            LitePalManager.getInstance().updateCommon(common);
        } else if (common != null) {
            saleSettings = Json2Bean.getT(common.value, SettingsCommon.class);
        }
        if (saleSettings != null) {
            saveFieldsToPrefs(prefs, saleSettings);
        }
    }

    /**
     * 距今剩余天数
     * @param triggerTime          触发时间：秒
     */
    public int remainingDays(long triggerTime) {
        DateFormatter formatter = new DateFormatter();
        // triggerTime is in seconds, so it is scaled to milliseconds. The first 10 characters of
        // the formatted text are compared with today's date in yyyy-MM-dd form.
        String pattern = formatter.format(triggerTime * 1000L);
        String curDateStr = DateUtil.getCurDateStr("yyyy-MM-dd");
        int days = DateUtil.daysBetween(curDateStr, pattern.substring(0, 10));
        return days;
    }

    /**
     * 同步门店配置
     * @param activity             上下文
     * @param store                门店
     */
    public ErrData syncStore(Activity activity, MyStore store) {
        String host = AppSettings.getInstance().getHost();
        // Each sync starts from an empty error and the page privileges carried by the store. The
        // store's host is set before the store is serialized below.
        lastError = new ErrData();
        pagePrivilege = store.pagePrivileges;
        store.host = host;

        PathUtil pathUtil = PathUtil.getInstance();
        // Sets up per-store directories under the host, named store_ plus the store id.
        pathUtil.initDirs(host, "store_" + store.storeId, activity);

        if (store.costSettings != null) {
            // Clears the previous reminder state first, so only the new day count decides whether
            // the reminder is set.
            SharePrefManager.getInstance().getAppPrefs()
                    .put("RenewalRemind", false)
                    .remove("RenewalRemindDays")
                    .commit();
            int day = remainingDays(store.costSettings.packageExpiresTime);
            SharePrefManager.getInstance().getAppPrefs().put("RenewalRemindDays", day).commit();
            // Example: a count of 3 sets RenewalRemind and shows the tip. A count of 8, or a
            // negative count, only stores the number.
            if (day >= 0 && day <= 7) {
                SharePrefManager.getInstance().getAppPrefs().put("RenewalRemind", true).commit();
                // Dialogs must be shown on the UI thread, so the tip is posted there.
                activity.runOnUiThread(() -> new PickerDialogs().showRenewalTip(activity, day));
            }
        }
        // A null store name is stored here as an empty string, while the sale prefs below receive
        // the name as it is.
        SharePrefManager.getInstance().getAppPrefs()
                .put("PosStoreId", store.storeId)
                .put("PosStoreName", TextUtils2.isEmpty(store.name) ? "" : store.name)
                .put("PosStore", Json2Bean.toJsonFromBean(store))
                .put("PosStoreType", store.type)
                .commit();
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getSalePrefs();
        // Spaces are stripped from gmt, and sale_verify_payment is set to true on every sync.
        prefs.put("timezone", store.timezone)
                .put("gmt", store.gmt.replace(" ", ""))
                .put("storeName", store.name)
                .put("MyStore", Json2Bean.toJsonFromBean(store))
                .put("sale_verify_payment", true)
                .put("UserRole", store.role)
                .commit();

        // Refreshes the saved warehouse name from the local database. An id of 0 or less skips
        // this step; a missing warehouse stores an empty name.
        long saleWarehouseId = prefs.getLong("WarehouseId", 0);
        if (saleWarehouseId > 0) {
            Warehouse warehouse = LitePalManager.getInstance().getWarehouse(saleWarehouseId);
            prefs.put("WarehouseName", (warehouse != null) ? warehouse.name : "").commit();
        }
        initDatabase(activity);
        // Exceptions in the network block are ignored, so the cache steps below still run. Without
        // a network, no requests are made and those steps rely only on cached Common rows.
        try {
            if (NetUtil.isNetworkAvailable(activity)) {
                StoreApi.getInstance().listPrivileges().subscribe(new RxSubscriber<ResData<Privilege>>(activity) {
                    @Override
                    public void _onError(ErrData err) {
                        lastError = err;
                    }

                    @Override
                    public void _onNext(ResData<Privilege> data, int promptCode) {
                        // A response with a nonzero error code is routed to _onError, so it ends
                        // up in lastError.
                        if (data.error.code == 0) {
                            privilege = data.data;
                        } else {
                            _onError(data.error);
                        }
                    }
                });

                ReqCommon reqCommon = new ReqCommon();
                // The access token is set on PosApi before the settings request is issued.
                PosApi.getInstance().setAuthToken(AppSettings.getInstance().getAccessToken());
                PosApi.getInstance().getCommonSettings(reqCommon).subscribe(new RxSubscriber<ResData<SettingsCommonData>>(activity) {
                    @Override
                    public void _onNext(ResData<SettingsCommonData> data, int promptCode) {
                        if (data.error.code == 0) {
                            // Only the list part of the response is kept as settings. Errors from
                            // this request are not recorded in lastError.
                            settings = data.data.list;
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                    }
                });

                // Page privileges are fetched separately only when the store carries none, has a
                // role, the role is not Boss, and the store is not a restaurant.
                if (pagePrivilege == null && store.role != null && !store.role.equalsIgnoreCase("Boss")
                        && !store.type.equalsIgnoreCase(StoreType.Restaurant.getName())) {
                    StoreApi.getInstance().getStore().subscribe(new RxSubscriber<ResData<MyStore>>(activity) {
                        @Override
                        public void _onError(ErrData err) {
                        }

                        @Override
                        public void _onNext(ResData<MyStore> data, int promptCode) {
                            if (data.error.code == 0) {
                                MyStore result = data.data;
                                if (result != null && result.pagePrivileges != null) {
                                    pagePrivilege = result.pagePrivileges;
                                    store.pagePrivileges = data.data.pagePrivileges;
                                    // The updated store is written back to MyStore so that the
                                    // sale prefs hold the fetched page privileges.
                                    prefs.put("MyStore", Json2Bean.toJsonFromBean(store)).commit();
                                }
                            }
                        }
                    });
                }

                downloadTicketLogo();
            }
        } catch (Exception e) {
        }

        try {
            long userId = SharePrefManager.getInstance().getAppPrefs().getLong("UserId", 0);
            // Each of the three blocks writes a fresh value into its Common row. When there is no
            // fresh value, it reads the cached value back, so a sync without responses reuses the
            // last saved data.
            Common common = LitePalManager.getInstance().getCommon("settings_common");
            if (settings != null) {
                if (common == null) {
                    common = new Common();
                }
                common.code = "settings_common";
                common.value = Json2Bean.toJsonFromBean(settings);
                common.store = Json2Bean.toJsonFromBean(store);
                LitePalManager.getInstance().updateCommon(common);
            } else if (common != null) {
                settings = Json2Bean.getT(common.value, SettingsCommon.class);
            }

            // Privilege rows are looked up by both user id and code, so each user keeps a separate
            // copy. settings_common is looked up by code alone.
            Common privilegeCommon = LitePalManager.getInstance().getCommon(userId, "settings_privilege");
            if (this.privilege != null) {
                if (privilegeCommon == null) {
                    privilegeCommon = new Common();
                }
                privilegeCommon.userId = userId;
                privilegeCommon.code = "settings_privilege";
                privilegeCommon.value = Json2Bean.toJsonFromBean(this.privilege);
                LitePalManager.getInstance().updateCommon(privilegeCommon, userId);
            } else if (privilegeCommon != null) {
                this.privilege = Json2Bean.getT(privilegeCommon.value, Privilege.class);
            }

            Common pagePrivilegeCommon = LitePalManager.getInstance().getCommon(userId, "settings_pagePrivilege");
            if (pagePrivilege != null) {
                if (pagePrivilegeCommon == null) {
                    pagePrivilegeCommon = new Common();
                }
                pagePrivilegeCommon.userId = userId;
                pagePrivilegeCommon.code = "settings_pagePrivilege";
                pagePrivilegeCommon.value = Json2Bean.toJsonFromBean(pagePrivilege);
                LitePalManager.getInstance().updateCommon(pagePrivilegeCommon, userId);
            } else if (pagePrivilegeCommon != null) {
                pagePrivilege = Json2Bean.getT(pagePrivilegeCommon.value, PagePrivilege.class);
            }

            if (pagePrivilege != null) {
                saveFieldsToPrefs(prefs, pagePrivilege);
            }

            // If privilege or settings is still missing after both the network and the cache, the
            // sync fails with ERR_STORE_SETTINGS before either is written to prefs. Page
            // privileges have already been saved by this point.
            if (privilege == null || settings == null) {
                lastError = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_STORE_SETTINGS);
                return lastError;
            }
            saveFieldsToPrefs(prefs, privilege);
            // settings is written after privilege, so a field name shared by both ends up with the
            // settings value.
            saveFieldsToPrefs(prefs, settings);
            prefs.put("StorePosSettings", Json2Bean.toJsonFromBean(settings)).commit();
            // Runs last, so the currency type is forced back to BaseCurrency after the newly
            // synced fields have been written.
            resetDefaults(activity);

        } catch (Exception e) {
            // Any exception becomes a generic ERR whose message is the exception's message.
            e.printStackTrace();
            lastError = ErrorHelper.getInstance().createErrData(ErrorCode.ERR);
            lastError.message = e.getMessage();
            return lastError;
        }
        // When no step failed, this is either the ErrData created at the start or one set by a
        // request callback.
        return lastError;
    }

    public void downloadTicketLogo() {
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getSalePrefs();
        // The stored value is ImageInfo JSON. If it is empty or cannot be parsed, all three logo
        // keys are removed.
        String imageId = prefs.getString("TicketLogoId", "");
        if (!StringUtils.isEmpty(imageId)) {
            ImageInfo image = Json2Bean.getT(imageId, ImageInfo.class);
            if (image != null) {
                String url = image.thumbnail;
                // The file name is the part of the URL after the last slash. For example, a
                // thumbnail ending in /logo.png is saved as logo.png, and its scaled copy as
                // w200_logo.png.
                String imageName = url.substring(url.lastIndexOf("/") + 1);
                AppSettings.getInstance().initImageDir();
                File imagePath = PathUtil.getInstance().getImagePath();
                String pathname = imagePath.getPath();
                ImageDownloader downloader = new ImageDownloader();
                // The downloader receives the prefs and the TicketLogo key. The callback returns
                // early when no file was produced.
                downloader.download(pathname, url, imageName, prefs, "TicketLogo", new ImageDownloader.ImageDownloadCallback() {
                    @Override
                    public void onDownloaded(File destFile) {
                        if (destFile == null) {
                            return;
                        }

                        try {
                            Bitmap bmp = BitmapFactory.decodeFile(destFile.getPath());
                            String zoomName = "w200_" + imageName;
                            // A copy is scaled with 200 by 200 as the target size and saved, and
                            // its path is stored under TicketLogo_zoom. Decode or save errors are
                            // ignored, which leaves that key unchanged.
                            Bitmap zoomBitmap = downloader.scaleBitmap(bmp, 200f, 200f);
                            File zoomFile = new File(pathname + File.separator + zoomName);
                            if (downloader.saveBitmap(zoomFile, zoomBitmap)) {
                                prefs.put("TicketLogo_zoom", zoomFile.getAbsoluteFile().getPath()).commit();
                            }
                        } catch (Exception e) {
                        }
                    }
                });

            } else {
                prefs.remove("TicketLogoId").remove("TicketLogo").remove("TicketLogo_zoom").commit();
            }
        } else {
            prefs.remove("TicketLogoId").remove("TicketLogo").remove("TicketLogo_zoom").commit();
        }
    }
}
