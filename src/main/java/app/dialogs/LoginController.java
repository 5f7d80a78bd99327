/*
 * Signs a user in, online against remote services or offline against a locally stored account,
 * then records the session and starts store settings sync. login is the single entry: it clears
 * the local database, optionally fetches a token and the merchant profile through subscribers that
 * write into the shared accessToken, profile and errData fields, then checks the store, builds or
 * loads a User, saves it and writes login details to preferences. It returns an ErrData whose code
 * 0 means success; failures come back as coded errors rather than exceptions.
 */
package app.dialogs;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MD5Util;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.User;

import app.user.api.UserApi;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.enums.ErrorCode;
import app.sound.ErrorHelper;
import app.orderupload.StoreSettingsSync;
import app.product.api.PosApi;
import store.api.StoreApi;
import app.core.common.enums.AccountType;

/**
 * 登录控制器
 */
public class LoginController {

    /**
     * Shared with the subscribers below and with TokenSubscriber, which write the token, profile
     * and error into these fields.
     */
    public String accessToken;
    public MyProfile profile;
    public ErrData errData;

    public ErrData login(AppCompatActivity activity,
                         String type,
                         String area,
                         String username,
                         String password,
                         boolean isRemember,
                         boolean isOnline,
                         boolean isLoginByToken) {
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
        String site = AppSettings.getInstance().getHost();
        errData = new ErrData();
        try {
            // 清空数据库
            LitePalManager.getInstance().clearDB();
            profile = null;
            // 登录帐号
            ReqSso reqSso = new ReqSso();
            reqSso.area = area;
            reqSso.username = username;
            reqSso.password = password;
            reqSso.type = type;
            if (isOnline) {
                // 在线登录
                if (isLoginByToken) {
                    // 根据token登录
                    accessToken = AppSettings.getInstance().getAccessToken();
                } else {
                    // 根据密码登录
                    new UserApi(AppSettings.getInstance().getErpSsoHost())
                            .loginByPassword(reqSso)
                            .subscribe(new RxSubscriber<ResData<UserInfo>>(activity) {

                                @Override
                                public void _onError(ErrData errData) {
                                    LoginController.this.errData = errData;
                                }

                                @Override
                                public void _onNext(ResData<UserInfo> resData, int code) {
                                    ErrData errData = resData.error;
                                    if (errData.code == 0) {
                                        accessToken = resData.data.accessToken;
                                        // The token is written to two preference stores: the app
                                        // store from SharePrefManager and the one named
                                        // SP_AppGlobal.
                                        prefs.put("AccessToken", resData.data.accessToken).commit();
                                        new SharePreferenceUtils(activity, "SP_AppGlobal")
                                                .put("AccessToken", accessToken).commit();
                                    } else {
                                        _onError(errData);
                                    }
                                }

                            });
                }
                // 获取商户信息
                if (errData.code == 0) {
                    StoreApi.getInstance().setAuthToken(accessToken);
                    StoreApi.getInstance().getProfile()
                            .subscribe(new RxSubscriber<ResData<MyProfile>>(activity) {

                                @Override
                                public void _onError(ErrData errData) {
                                    LoginController.this.errData = errData;
                                }

                                @Override
                                public void _onNext(ResData<MyProfile> resData, int code) {
                                    ErrData errData = resData.error;
                                    if (errData.code == 0) {
                                        profile = resData.data;
                                        if (profile.posStore != null) {
                                            MyStore store = profile.posStore;
                                            // Copies the store name onto the profile, then saves
                                            // the store's timezone and its gmt text with every
                                            // space removed to the sale preferences.
                                            profile.posStoreName = store.name;

                                            // 将时区和gmt保存
                                            SharePrefManager
                                                    .getInstance()
                                                    .getSalePrefs()
                                                    .put("timezone",
                                                            store.timezone)
                                                    .put("gmt",
                                                            store.gmt.replace(" ", ""))
                                                    .commit();
                                        }
                                    } else {
                                        _onError(errData);
                                    }
                                }

                            });
                }
            }
            // profile is null here whenever the online steps did not set it, which always includes
            // offline calls, so the else branch is the offline login.
            if (errData.code == 0) {
                User user;
                if (profile != null) {
                    // 第一步，判断当前用户是否有绑定一个门店
                    if (profile.posStore == null) {
                        // 当前用户还没选择门店
                        return ErrorHelper
                                .getInstance()
                                .createErrData(ErrorCode.ERR_STORE_NO_SELECT);
                    }
                    // 第二步，判断门店是否已激活
                    MyStore store = profile.posStore;
                    // A store without costSettings counts as not activated; this check comes
                    // before costSettings is read below.
                    if(store.costSettings == null) {
                        return ErrorHelper
                                .getInstance()
                                .createErrData(ErrorCode.ERR_STORE_NOT_ACTIVATED);
                    }
                    // 检测套餐剩余天数
                    prefs.put("RenewalRemind", false)
                        .remove("RenewalRemindDays")
                        .commit();
                    StoreSettingsSync sync = new StoreSettingsSync();
                    // Reminder flags were reset just above so a stale reminder does not survive;
                    // days in 0..7 inclusive then set RenewalRemind and show the tip on the UI
                    // thread. Example: 3 shows the tip, while -1 or 8 leaves RenewalRemind false.
                    // The tip and preferences come before the expiry check, so they happen even
                    // when login then fails as expired.
                    int days = sync.remainingDays(store.costSettings.packageExpiresTime);
                    prefs.put("RenewalRemindDays", days).commit();
                    // 如果是在7天内进行提示
                    if(days >= 0 && days <= 7) {
                        prefs.put("RenewalRemind", true).commit();
                        activity.runOnUiThread(() -> {
                            // 显示续费提示
                            new PickerDialogs().showRenewalTip(activity, days);
                        });
                    }
                    // 第三步，如果门店已经到期，返回错误
                    if(store.isPackageExpires) {
                        return ErrorHelper
                                .getInstance()
                                .createErrData(ErrorCode.ERR_STORE_EXPIRED);
                    }
                    // 创建当前用户记录
                    user = new User();
                    user.site = site;
                    user.area = reqSso.area;
                    user.username = reqSso.username;
                    user.type = reqSso.type;
                    // Only an MD5Util digest of the password goes into the record; offline login
                    // compares against it.
                    user.pwd = MD5Util.MD5(reqSso.password);
                    user.accessToken = accessToken;
                    user.userId = profile.id;
                    user.nickname = profile.nickname;
                    user.posStoreId = profile.posStoreId;
                    user.posStoreName = profile.posStoreName;
                    user.userJson = Json2Bean.toJsonFromBean(profile);
                    user.rmb = isRemember;
                    // Each online login resets the offline counter to 0.
                    user.offlineLoginNumber = 0;
                } else {
                    // 如果是离线状态，需要判断是否允许离线访问
                    user = LitePalManager.getInstance().getUser(site, reqSso);
                    if (user == null) {
                        return ErrorHelper
                                .getInstance()
                                .createErrData(ErrorCode.ERR_OFFLINE_NO_ACCOUNT);
                    }

                    // Offline logins are allowed while the counter is 0 to 10, and the counter
                    // rises before the password check. Example: a stored count of 10 passes,
                    // becomes 11 and, once saved, the next offline attempt is refused.
                    if (user.offlineLoginNumber > 10) {
                        return ErrorHelper
                                .getInstance()
                                .createErrData(ErrorCode.ERR_OFFLINE_LOGIN_NUMBER);
                    }
                    user.offlineLoginNumber++;
                    // The stored digest is compared without regard to letter case.
                    if (!user.pwd.equalsIgnoreCase(MD5Util.MD5(reqSso.password))) {
                        return ErrorHelper
                                .getInstance()
                                .createErrData(ErrorCode.ERR_WRONG_PASSWORD);
                    }
                    // Profile and token come from the stored record, so the shared steps below
                    // behave as after an online login.
                    profile = user.toProfile();
                    accessToken = user.accessToken;

                    Thread.sleep(500);
                }
                // Both API clients get the session token on either path.
                StoreApi.getInstance().setAuthToken(accessToken);
                PosApi.getInstance().setAuthToken(accessToken);
                // 保存到数据库
                LitePalManager.getInstance().saveUser(user);
                // 保存帐号的登录信息
                if (type.equals(AccountType.CellEmail.getName())) {
                    prefs.put("Email", reqSso.username);
                } else {
                    prefs.put("Phone", reqSso.username);
                }
                prefs.put("Area", reqSso.area)
                        .put("LoginType", type)
                        .put("Username", reqSso.username)
                        // the password is kept only to refill a remembered login
                        .put("Password", isRemember ? reqSso.password : "")
                        .put("UserId", user.userId)
                        .put("UserJson", Json2Bean.toJsonFromBean(profile))
                        .put("AccessToken", user.accessToken)
                        .put("Nickname", user.nickname)
                        .put("Remember", isRemember)
                        .put("IsLogin", true)
                        .commit();

                // 开始门店同步
                if (user.posStoreId <= 0) {
                    // A store id of 0 or less yields this error, though the user record and login
                    // preferences are already saved by now.
                    errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_STORE_NO_SELECT);
                } else {
                    // The sync result becomes the value login returns.
                    profile.posStore.storeId = user.posStoreId;
                    // 同步远程门店设置
                    StoreSettingsSync sync = new StoreSettingsSync();
                    errData = sync.syncStore(activity, profile.posStore);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception thrown inside the try becomes a generic ERR carrying the exception's
            // message.
            errData = ErrorHelper
                    .getInstance()
                    .createErrData(ErrorCode.ERR);
            errData.message = ex.getMessage();
        }
        // Early returns above hand back a fresh ErrData without storing it in the errData field;
        // this path returns the field.
        return errData;
    }

}
