/*
 * Keeps the local greenDAO Settings table in step with incoming setting lists and mirrors it into
 * shared preferences. Every method reaches the DAO through the GreenDaoManager singleton on each
 * call. init seeds data when the per-store flag is unset or the table is empty. It loads defaults
 * through the pos-layer SettingsHelper, merges them by code in saveOrUpdateSettings, then copies
 * every row into preferences with settingsToPrefs, and only then sets the flag. If any of that
 * throws, DBInitHelper.init runs instead.
 */
package com.priratix.db.greendao.helper;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.DBInitHelper;
import com.priratix.db.greendao.Settings;
import com.priratix.db.greendao.generate.SettingsDao;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.enums.SettingType;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class SettingsHelper {
    public String TAG = "SettingsHelper";

    public SettingsHelper() {
    }

    public void insertSettings(Settings settings) {
        GreenDaoManager.getInstance().getSession().getSettingsDao().insert(settings);
    }

    public List<Settings> getSettings(ReqCommon reqCommon) {
        // Rows to skip for the requested page, e.g. page 2 with limit 20 gives offset 40.
        int offset = reqCommon.page * reqCommon.limit;
        // The caller's request is changed in place, so an empty keyword becomes the pattern "%%",
        // which matches any row whose name or abbreviation is non-null.
        if (StringUtils.isEmpty(reqCommon.sw)) {
            reqCommon.sw = "";
        }
        // queryRawCreate supplies the SELECT from the table aliased T, so this text begins at
        // WHERE and can use T.NAME.
        StringBuffer sql = new StringBuffer(" WHERE 1=1 ")
                .append(" AND (lower(T.NAME) like ? OR lower(T.ABBR) like ? )")
                .append(" ORDER BY T.GROUP_CODE,T.CODE")
                .append(" LIMIT " + reqCommon.limit + " OFFSET " + offset);

        // One parameter per "?" placeholder, in the same order as the name and abbreviation tests.
        List<String> params = new ArrayList<>();
        params.add("%" + reqCommon.sw + "%");
        params.add("%" + reqCommon.sw + "%");
        String[] selectionArg = params.toArray(new String[params.size()]);
        return GreenDaoManager.getInstance().getSession().getSettingsDao().
                queryRawCreate(sql.toString(), selectionArg).list();
    }

    public long getCount() {
        return GreenDaoManager.getInstance().getSession().getSettingsDao().count();
    }

    public void updateSettings(Settings item) {
        GreenDaoManager.getInstance().getSession().getSettingsDao().update(item);
    }

    public void deleteSettings(long key) {
        GreenDaoManager.getInstance().getSession().getSettingsDao().deleteByKey(key);
    }

    /**
     * 同步系统设置数据到本地数据库
     */
    public synchronized void saveOrUpdateSettings(List<Settings> list) {
        try {
            AbstractDao<Settings, Long> dao = GreenDaoManager.getInstance().getSession().getSettingsDao();
            // list1 collects rows to update, list2 new rows to insert, and list3 rows to delete.
            List<Settings> list1 = new ArrayList<Settings>();
            List<Settings> list2 = new ArrayList<Settings>();
            List<Settings> list3 = new ArrayList<Settings>();
            for (int i = 0; i < list.size(); i++) {
                Settings entity = list.get(i);
                Settings exists = null;
                try {
                    // unique() throws when more than one row shares the code; the empty catch then
                    // leaves exists null, so the entity is handled as new.
                    exists = dao.queryBuilder().where(SettingsDao.Properties.Code.eq(entity.code)).unique();
                } catch (Exception e) {
                }
                if (exists != null) {
                    if (entity.deleted) {
                        list3.add(exists);
                    } else {
                        // Only descriptive fields are copied, so a stored row keeps its existing
                        // value.
                        exists.abbr = entity.abbr;
                        exists.name = entity.name;
                        exists.fieldType = entity.fieldType;
                        exists.groupCode = entity.groupCode;
                        exists.groupName = entity.groupName;
                        exists.memo = entity.memo;
                        exists.type = entity.type;
                        list1.add(exists);
                    }
                } else {
                    // A deleted entity with no local row is dropped, since there is nothing to
                    // remove.
                    if (!entity.deleted) {
                        list2.add(entity);
                    }
                }
            }
            // Each batch runs in its own transaction in the order update, insert, delete. A
            // failure in a later batch leaves the earlier ones written.
            if (!ListUtils.isEmpty(list1)) {
                dao.updateInTx(list1);
            }
            if (!ListUtils.isEmpty(list2)) {
                dao.insertInTx(list2);
            }
            if (!ListUtils.isEmpty(list3)) {
                dao.deleteInTx(list3);
            }
        } catch (Exception e) {
            // Any failure, including a null list, is only logged and never rethrown.
            Logger.e(TAG, e.getMessage());
        }
    }

    public void init() {
        try {
            SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
            // Scoped per store, e.g. prefix "S1" gives key "ONCE_S1".
            String onceKey = "ONCE_" + AppSettings.getInstance().getStoreKeyPrefix();
            long total = getCount();
            // Seeds when the flag was never set, or again whenever the table is empty even if the
            // flag is set.
            if (!appPrefs.getBoolean(onceKey, false) || total <= 0) {
                initSettings();
                settingsToPrefs();
                // The flag is written only after both steps succeed, so a failed run is retried on
                // the next init.
                appPrefs.put(onceKey, true).commit();
            }
        } catch (Exception e) {
            new DBInitHelper().init(TinkerApplication.getInstance());
        }
    }

    /**
     * 初始化系统设置数据到数据库中
     */
    public void initSettings() {
        com.priratix.pos.helper.SettingsHelper helper = new com.priratix.pos.helper.SettingsHelper(TinkerApplication.getInstance());
        List<Settings> list = helper.loadSettings();
        saveOrUpdateSettings(list);
    }

    /**
     * 同步系统设置数据到本地文件中
     */
    public void settingsToPrefs() {
        ReqCommon reqCommon = new ReqCommon();
        // A large limit so one page reads the whole table in GROUP_CODE, CODE order.
        reqCommon.limit = 9999;
        List<Settings> list = getSettings(reqCommon);
        List<Settings> settings = new ArrayList<>();
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
        for (Settings entity : list) {
            // Codes with the "app_" prefix go to the app preferences; every other code goes to the
            // sale preferences.
            if (entity.code.startsWith("app_")) {
                settings.add(entity);
                continue;
            }
            // fieldType is matched case-insensitively against the SettingType names. An unknown
            // type writes nothing. A non-numeric INTEGER value throws NumberFormatException out of
            // this method, which init catches.
            if (!StringUtils.isEmpty(entity.fieldType)) {
                if (entity.fieldType.equalsIgnoreCase(SettingType.STRING.getName())) {
                    salePrefs.put(entity.code, entity.value);
                } else if (entity.fieldType.equalsIgnoreCase(SettingType.INTEGER.getName())) {
                    salePrefs.put(entity.code, Integer.parseInt(entity.value));
                } else if (entity.fieldType.equalsIgnoreCase(SettingType.BOOLEAN.getName())) {
                    salePrefs.put(entity.code, Boolean.parseBoolean(entity.value));
                }
            } else {
                salePrefs.put(entity.code, entity.value);
            }
        }
        // Sale preferences are committed before any app preference is written.
        salePrefs.commit();
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        for (Settings entity : settings) {
            if (!StringUtils.isEmpty(entity.fieldType)) {
                if (entity.fieldType.equalsIgnoreCase(SettingType.STRING.getName())) {
                    appPrefs.put(entity.code, entity.value);
                } else if (entity.fieldType.equalsIgnoreCase(SettingType.INTEGER.getName())) {
                    appPrefs.put(entity.code, Integer.parseInt(entity.value));
                } else if (entity.fieldType.equalsIgnoreCase(SettingType.BOOLEAN.getName())) {
                    appPrefs.put(entity.code, Boolean.parseBoolean(entity.value));
                }
            } else {
                appPrefs.put(entity.code, entity.value);
            }
        }
        appPrefs.commit();
    }


}
