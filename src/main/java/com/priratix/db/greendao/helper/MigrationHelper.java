package com.priratix.db.greendao.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Brings a table to the schema of its DAO while keeping its rows: the old table is renamed, the
 * DAO creates the new one, the columns both have are copied over and the old table is dropped.
 * Columns the old table lacks take their defaults (NULL, or 0 for NOT NULL columns).
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            migrate(db, new DaoConfig(db, daoClass), daoClass);
        }
    }

    private static void migrate(Database db, DaoConfig config, Class<? extends AbstractDao<?, ?>> daoClass) {
        String table = config.tablename;
        String temp = table + TEMP_SUFFIX;
        List<String> oldColumns = columns(db, table);
        db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        if (!oldColumns.isEmpty()) {
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
        }
        createTable(db, daoClass);
        if (oldColumns.isEmpty()) {
            return;
        }
        List<String> copied = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < config.properties.length; i++) {
            String column = config.properties[i].columnName;
            Class<?> type = config.properties[i].type;
            if (oldColumns.contains(column)) {
                copied.add("\"" + column + "\"");
                // NOT NULL columns get 0 where the old row holds NULL.
                values.add(type.isPrimitive() ? "IFNULL(\"" + column + "\", 0)" : "\"" + column + "\"");
            } else if (type.isPrimitive()) {
                copied.add("\"" + column + "\"");
                values.add("0");
            }
        }
        if (!copied.isEmpty()) {
            db.execSQL("INSERT INTO \"" + table + "\" (" + join(copied) + ") SELECT " + join(values)
                    + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
        // Indexes moved with the renamed table and were dropped with it; create them on the new table.
        createTable(db, daoClass);
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (Exception e) {
            throw new IllegalStateException("createTable of " + daoClass.getSimpleName(), e);
        }
    }

    /** Column names of a table, empty when the table does not exist. */
    private static List<String> columns(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
