// Stand-in for LitePal's org.litepal.LitePal (LitePal is not served by a registry).
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.Connector;

import java.util.Collection;
import java.util.List;

/**
 * The static entry points: queries, bulk saves, updates and deletes, and the database in use.
 */
public class LitePal {

    public static SQLiteDatabase getDatabase() {
        return Connector.getDatabase();
    }

    public static void use(LitePalDB litePalDB) {
        Connector.use(litePalDB);
    }

    public static void useDefault() {
        Connector.use(null);
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().order("id").find(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().order("id").findFirst(modelClass);
    }

    public static int count(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        LitePalSupport.ensureTable(db, modelClass);
        try (Cursor cursor = db.rawQuery("select count(*) from \"" + LitePalSupport.table(modelClass) + "\"", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                if (!model.save()) return false;
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        SQLiteDatabase db = Connector.getDatabase();
        LitePalSupport.ensureTable(db, modelClass);
        return db.update("\"" + LitePalSupport.table(modelClass) + "\"", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePalSupport.deleteRows(modelClass, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * conditions: a where clause and its arguments; none deletes every row.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        boolean all = conditions == null || conditions.length == 0;
        return LitePalSupport.deleteRows(modelClass, all ? null : conditions[0], all ? null : LitePalSupport.rest(conditions));
    }

    /**
     * Unlike the library, which checks that the count of ? placeholders matches the arguments and
     * throws otherwise, this stub passes the clause to SQLite as given.
     */
    public static int deleteAll(String tableName, String... conditions) {
        boolean all = conditions == null || conditions.length == 0;
        return Connector.getDatabase().delete("\"" + tableName + "\"", all ? null : conditions[0], all ? null : LitePalSupport.rest(conditions));
    }
}
