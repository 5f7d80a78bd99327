/*
 * Answers permission checks from locally stored settings. hasPermission reads the key as a boolean
 * from the sale preferences, false when it is absent, unless the helper was built as unlimited, in
 * which case every key passes. getPrivilege maps the current user's stored "settings_privilege"
 * JSON to a Privilege.
 */
package app.orderupload;

import com.lorvatia.core.utils.SharePreferenceUtils;

import com.lorvatia.core.utils.Json2Bean;
import com.priratix.api.mall.my.bean.Privilege;
import com.priratix.db.litepal.LitePalManager;

import app.context.SharePrefManager;

/**
 * 权限检查辅助：读取本地保存的权限开关和当前用户的权限配置。
 */
public class PrivilegeHelper {


    public boolean unlimited = false;
    public PrivilegeHelper() {}
    public PrivilegeHelper(boolean unlimited) { this.unlimited = unlimited; }
    public boolean hasPermission(String key) {
        if (unlimited) return true;
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getSalePrefs();
        return prefs.getBoolean(key, false);
    }

    /**
     * 获取当前用户的权限配置。
     */
    public Privilege getPrivilege() {
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
        // UserId defaults to 0 when none is stored, and a "settings_privilege" record must exist
        // for that id because its value is read at once.
        long userId = prefs.getLong("UserId", 0);
        return Json2Bean.getT(LitePalManager.getInstance().getCommon(userId,
                "settings_privilege").value, Privilege.class);
    }
}
