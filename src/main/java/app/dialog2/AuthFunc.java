/*
 * Runs the whole login check as an Rx map step and returns an ErrData whose code 0 means success.
 * When the network is up it first tries an online password login and a privilege fetch, whose
 * subscribers write user, userInfo, privilege, common and errData straight onto the shared
 * LoginDialog. It then falls back to the locally stored user and cached privilege record, compares
 * the MD5 of the entered password with the stored hash and requires enableGrantPrivileges. Any
 * exception becomes a generic ERR carrying the exception message.
 */
package app.dialog2;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MD5Util;
import com.lorvatia.core.utils.NetUtil;
import com.priratix.api.mall.my.bean.Privilege;
import com.priratix.api.sso.ReqSso;
import com.priratix.db.litepal.LitePalManager;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.enums.ErrorCode;
import app.sound.ErrorHelper;
import app.user.api.UserApi;
import store.api.StoreApi;

import rx.functions.Func1;

public class AuthFunc implements Func1<String, ErrData> {

    public final ReqSso reqSso;
    public final LoginDialog dialog;

    public AuthFunc(LoginDialog dialog, ReqSso reqSso) {
        this.dialog = dialog;
        this.reqSso = reqSso;
    }

    @Override
    public ErrData call(String token) {
        String site;
        boolean bAuth = false;

        // errData and user are reset so that values left by an earlier attempt are not mistaken
        // for this one's result.
        dialog.errData = new ErrData();
        dialog.user = null;
        try {
            site = AppSettings.getInstance().getHost();

            if (NetUtil.isNetworkAvailable(dialog.getContext())) {
                new UserApi(AppSettings.getInstance().getErpSsoHost()).loginByPassword(reqSso).subscribe(new AuthSubscriber(this, dialog.activity, site));
                // errData is read right after subscribing, so this relies on AuthSubscriber having
                // already run; the privilege call needs the accessToken from the userInfo it sets.
                if (dialog.errData.code == 0) {
                    new StoreApi(dialog.userInfo.accessToken).listPrivileges().subscribe(new PrivilegeSubscriber(this, dialog.activity));
                }
            }

            if (dialog.errData.code == 0) {
                // user is still null here when the network was unavailable or the online login
                // produced no user, so it is looked up in the local database instead.
                if (dialog.user == null) {
                    LitePalManager.getInstance().clearDB();
                    dialog.user = LitePalManager.getInstance().getUser(site, reqSso);
                }

                if (dialog.user == null) {
                    dialog.errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_NO_ACCOUNT);
                } else {
                    // Without a privilege from the server, the cached settings_privilege record
                    // for this user is loaded instead.
                    if (dialog.privilege == null) {
                        Thread.sleep(500);

                        LitePalManager.getInstance().useDB();
                        // bAuth records that useDB has already run, so the call after this block
                        // does not repeat it.
                        bAuth = true;

                        dialog.common = LitePalManager.getInstance().getCommon(dialog.user.userId, "settings_privilege");
                    }

                    if (dialog.common == null) {
                        dialog.errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_PERMISSION_DENIED);
                        return dialog.errData;
                    }

                    String md5Pwd = MD5Util.MD5(reqSso.password);
                    // The stored pwd is the MD5 written by AuthSubscriber; equalsIgnoreCase
                    // accepts a hash stored in the other letter case.
                    if (dialog.user.pwd.equalsIgnoreCase(md5Pwd)) {
                        dialog.privilege = Json2Bean.getT(dialog.common.value, Privilege.class);
                        if (dialog.privilege.enableGrantPrivileges) {
                            // Saves area and username under the keys LoginDialog reads to prefill
                            // the form next time.
                            SharePrefManager.getInstance().getAppPrefs().put("SP_Area_auth", dialog.user.area)
                                    .put("SP_Username_auth", dialog.user.username).commit();
                        } else {
                            dialog.errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_PERMISSION_DENIED);
                        }
                    } else {
                        dialog.errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_WRONG_PASSWORD);
                    }
                }
            }

            if (!bAuth) {
                LitePalManager.getInstance().useDB();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog.errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR);
            dialog.errData.message = e.getMessage();

            LitePalManager.getInstance().useDB();
        }

        return dialog.errData;
    }

}
