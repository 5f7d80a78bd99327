/*
 * Receives the privilege reply fetched after a successful online login. It keeps the Privilege on
 * the dialog and caches it as JSON in a Common record keyed by the user id and the code
 * settings_privilege. AuthFunc reads that record back for later checks, and errors are copied to
 * dialog.errData.
 */
package app.dialog2;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.priratix.api.mall.my.bean.Privilege;
import com.priratix.db.litepal.Common;
import com.priratix.db.litepal.LitePalManager;

public class PrivilegeSubscriber extends RxSubscriber<ResData<Privilege>> {

    public final AuthFunc authFunc;

    public PrivilegeSubscriber(AuthFunc authFunc, Context context) {
        super(context);
        this.authFunc = authFunc;
    }

    @Override
    public void _onNext(ResData<Privilege> resData, int what) {
        if (resData.error.code == 0) {
            authFunc.dialog.privilege = resData.data;

            // The user id comes from userInfo, which AuthSubscriber sets before this request is
            // made.
            long userId = authFunc.dialog.userInfo.id;

            LitePalManager.getInstance().useDB();

            authFunc.dialog.common = LitePalManager.getInstance().getCommon(userId, "settings_privilege");
            // A missing record is replaced by a new Common, so the fields below can be filled and
            // written with updateCommon.
            if (authFunc.dialog.common == null) {
                authFunc.dialog.common = new Common();
            }
            if (authFunc.dialog.privilege != null) {
                authFunc.dialog.common.userId = userId;
                authFunc.dialog.common.code = "settings_privilege";
                authFunc.dialog.common.value = Json2Bean.toJsonFromBean(authFunc.dialog.privilege);

                LitePalManager.getInstance().updateCommon(authFunc.dialog.common, userId);
            }
        } else {
            _onError(resData.error);
        }
    }

    @Override
    public void _onError(ErrData errorData) {
        authFunc.dialog.errData = errorData;
    }

}
