/*
 * Opens the current store's databases: the store key prefix from AppSettings is handed to both the
 * LitePal and greenDAO managers, and GreenManager is initialized last, after the greenDAO session
 * is set up.
 */
package com.priratix.db;

import android.content.Context;

import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.LitePalManager;

import app.data.manager.AppSettings;

public class DBInitHelper {

    public void init(Context context) {
        String dbKey = AppSettings.getInstance().getStoreKeyPrefix();
        LitePalManager.getInstance().useDB(dbKey);
        GreenDaoManager.getInstance().init(dbKey);
        GreenManager.init();
    }
}
