/*
 * Turns an ErrorCode into ErrData with a readable message, using a lazily created shared instance
 * bound to the application object.
 */
package app.sound;

import android.content.Context;

import app.enums.ErrorCode;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.ResourceUtils;
import com.tencent.tinker.loader.app.TinkerApplication;

public class ErrorHelper {
    public static ErrorHelper instance;
    public final Context context;

    public ErrorHelper(Context context) {
        this.context = context;
    }

    /**
     * Get instance.
     *
     * @return ErrorHelper
     */
    public static ErrorHelper getInstance() {
        // The instance is created lazily with a double check around a lock, so only the first call
        // builds it.
        if (instance == null) {
            synchronized (ErrorHelper.class) {
                if (instance == null) {
                    instance = new ErrorHelper(TinkerApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public ErrData createErrData(ErrorCode errorCode) {
        String strName = errorCode.getName();
        int strId = ResourceUtils.getResId(context, strName);
        // The code's name is looked up as a resource. If no id above zero is found, the name
        // itself is shown with underscores turned into spaces; for example, NETWORK_ERROR becomes
        // "NETWORK ERROR".
        String msg = strId > 0 ? context.getString(strId) : errorCode.getName().replace("_", " ");
        return new ErrData(errorCode.getValue(), msg);
    }
}
