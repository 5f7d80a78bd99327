/*
 * Hands out SharePreferenceUtils wrappers for named preference files through a lazily created
 * singleton bound to the context returned by TinkerApplication.getInstance(). The app-global file
 * is served by one cached wrapper. The sale file name is built from the stored Host and
 * PosStoreId, so each host and store pair gets its own file. clear() drops the cached wrappers and
 * the cache map.
 */
package app.context;

import android.content.Context;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.HashMap;
import java.util.Map;

public class SharePrefManager {

    public static Map<String, SharePreferenceUtils> prefCache;
    public static volatile SharePrefManager instance;
    public Context context;
    public SharePreferenceUtils appPrefs;
    public SharePreferenceUtils salePrefs;
    public SharePreferenceUtils devicePrefs;

    public SharePrefManager(final Context context) {
        this.context = context;
        prefCache = new HashMap<>();
    }

    /**
     * Double-checked locking on the volatile instance, so only the first caller builds the
     * manager.
     */
    public static SharePrefManager getInstance() {
        if (instance == null) {
            synchronized (SharePrefManager.class) {
                if (instance == null) {
                    instance = new SharePrefManager(TinkerApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Builds the sale-file suffix from the Host text before its first dot plus the store id: Host
     * "abc.def" with PosStoreId 42 gives "abc_store_42". Any exception is rethrown as
     * IllegalArgumentException.
     */
    private String buildStorePrefix() {
        try {
            String domain = getAppPrefs().getString(SessionPrefKeys.HOST, "");
            long storeId = getAppPrefs().getLong(SessionPrefKeys.POS_STORE_ID, 0L);
            String prefix = domain.split("\\.")[0] + "_store_" + storeId;
            return prefix;
        } catch (Exception e) {
            throw new IllegalArgumentException("prefix is not null");
        }
    }

    public void clear() {
        prefCache.clear();
        appPrefs = null;
        salePrefs = null;
        devicePrefs = null;
    }

    public SharePreferenceUtils getAppPrefs() {
        return getPrefs(context, "SP_AppGlobal");
    }

    public SharePreferenceUtils getDevicePrefs() {
        return getPrefs(context, "SP_DeviceGlobal");
    }

    public SharePreferenceUtils getSalePrefs() {
        String prefix = buildStorePrefix();
        return getPrefs(context, "SP_SaleGlobal_" + prefix);
    }

    /**
     * A name equal to SP_AppGlobal, ignoring case, returns the shared appPrefs built with the
     * manager's own context. Other names are served from prefCache when present; otherwise a new
     * wrapper for the passed context is returned without being stored.
     */
    public SharePreferenceUtils getPrefs(Context context, String fileName) {
        if (fileName.equalsIgnoreCase("SP_AppGlobal")) {
            if (appPrefs == null) {
                appPrefs = new SharePreferenceUtils(this.context, fileName);
            }
            return appPrefs;
        }
        if (prefCache.containsKey(fileName)) {
            return prefCache.get(fileName);
        }
        return new SharePreferenceUtils(context, fileName);
    }

    //服务型文件
    public SharePreferenceUtils getServicePrefs() {
        return getPrefs(this.context, "SP_ServiceGlobal");
    }
}
