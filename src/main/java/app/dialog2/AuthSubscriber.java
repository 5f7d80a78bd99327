/*
 * Receives the online password-login reply for AuthFunc. On success it keeps the returned UserInfo
 * on the dialog and saves a local User record, found by site and request or newly created. That
 * record holds the request's area, username, type and the MD5 of the password, so a later login
 * can be checked without the network. Errors are copied to dialog.errData.
 */
package app.dialog2;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MD5Util;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.User;

public class AuthSubscriber extends RxSubscriber<ResData<UserInfo>> {

    public final AuthFunc authFunc;
    public final String site;

    public AuthSubscriber(AuthFunc authFunc, Context context, String site) {
        super(context);
        this.authFunc = authFunc;
        this.site = site;
    }

    @Override
    public void _onNext(ResData<UserInfo> resData, int what) {
        if (resData.error.code == 0) {
            authFunc.dialog.userInfo = resData.data;

            // clearDB runs before getUser, the same order AuthFunc uses for its local lookup.
            LitePalManager.getInstance().clearDB();
            authFunc.dialog.user = LitePalManager.getInstance().getUser(site, authFunc.reqSso);
            if (authFunc.dialog.user == null) {
                authFunc.dialog.user = new User();
            }

            authFunc.dialog.user.site = site;
            authFunc.dialog.user.area = authFunc.reqSso.area;
            authFunc.dialog.user.username = authFunc.reqSso.username;
            authFunc.dialog.user.type = authFunc.reqSso.type;
            authFunc.dialog.user.pwd = MD5Util.MD5(authFunc.reqSso.password);
            authFunc.dialog.user.userId = authFunc.dialog.userInfo.id;
            authFunc.dialog.user.nickname = authFunc.dialog.userInfo.nickname;
            authFunc.dialog.user.userJson = Json2Bean.toJsonFromBean(authFunc.dialog.userInfo);
            // A successful online login resets the offline login counter to zero.
            authFunc.dialog.user.offlineLoginNumber = 0;

            LitePalManager.getInstance().saveUser(authFunc.dialog.user);
        } else {
            _onError(resData.error);
        }
    }

    @Override
    public void _onError(ErrData errorData) {
        // Storing the error here is how AuthFunc learns that the online step failed.
        authFunc.dialog.errData = errorData;
    }
}
