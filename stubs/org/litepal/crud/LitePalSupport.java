// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served by a registry):
// a small ORM over android.database.sqlite, one table per model class.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A model's table is named after its class and has an "id" integer primary key; a field named id
 * (any case) mirrors it. Fields of the simple types are columns, except static, transient and
 * {@code @Column(ignore = true)} ones. A List field of models is a one-to-many association: the
 * child table gets an "owner_id" column, set when the owner is saved and read by eager finds.
 */
public class LitePalSupport {
    protected long baseObjId;

    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();
    private static final Set<Class<?>> ENSURED = new HashSet<>();
    private static SQLiteDatabase ensuredFor;

    public synchronized boolean save() {
        try {
            SQLiteDatabase db = Connector.getDatabase();
            ensureTable(db, getClass());
            ContentValues values = values(this, true);
            if (baseObjId > 0 && db.update(table(getClass()), values, "id = ?", args(baseObjId)) > 0) {
                saveAssociations(db);
                return true;
            }
            setId(this, db.insertOrThrow(table(getClass()), null, values));
            saveAssociations(db);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Updates the rows that match the conditions (a where clause and its arguments) with this
     * model's values, or saves it as a new row when none matches.
     */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        SQLiteDatabase db = Connector.getDatabase();
        ensureTable(db, getClass());
        List<Long> ids = ids(db, getClass(), conditions[0], rest(conditions));
        if (ids.isEmpty()) return save();
        ContentValues values = values(this, true);
        for (long id : ids) {
            db.update(table(getClass()), values, "id = ?", args(id));
        }
        setId(this, ids.get(0));
        saveAssociations(db);
        return true;
    }

    /**
     * Writes the fields that hold other than their default value (0, false, null) into row id.
     */
    public synchronized int update(long id) {
        SQLiteDatabase db = Connector.getDatabase();
        ensureTable(db, getClass());
        ContentValues values = values(this, false);
        if (values.size() == 0) return 0;
        return db.update(table(getClass()), values, "id = ?", args(id));
    }

    public synchronized int delete() {
        if (baseObjId <= 0) return 0;
        int n = deleteRows(getClass(), "id = ?", args(baseObjId));
        setId(this, 0);
        return n;
    }

    // ---- the mapping, shared with org.litepal.LitePal and FluentQuery ----

    public static String table(Class<?> c) {
        return c.getSimpleName();
    }

    public static synchronized void ensureTable(SQLiteDatabase db, Class<?> c) {
        if (ensuredFor != db) {
            ENSURED.clear();
            ensuredFor = db;
        }
        if (!ENSURED.add(c)) return;
        String table = table(c);
        db.execSQL("create table if not exists \"" + table + "\" (id integer primary key autoincrement)");
        Set<String> have = columnNames(db, table);
        // Columns are only ever added here, on a class's first use with each database, and the
        // version read from litepal.xml plays no part; LitePal's own upgrade runs when that
        // version rises and can also drop columns whose fields are gone. Here a removed field's
        // column stays in the table, and a changed field type keeps its old column type.
        for (Field f : columns(c)) {
            if (!have.contains(f.getName().toLowerCase())) {
                db.execSQL("alter table \"" + table + "\" add column \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
        for (Field f : children(c)) {
            Class<?> child = childType(f);
            ensureTable(db, child);
            if (!columnNames(db, table(child)).contains(foreignKey(c))) {
                db.execSQL("alter table \"" + table(child) + "\" add column " + foreignKey(c) + " integer");
            }
        }
    }

    public static <T> List<T> query(Class<T> c, String where, String[] whereArgs, String orderBy,
                                    String limit, boolean eager) {
        SQLiteDatabase db = Connector.getDatabase();
        ensureTable(db, c);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.query("\"" + table(c) + "\"", null, where, whereArgs, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                T model = newInstance(c);
                for (Field f : columns(c)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0) read(cursor, i, f, model);
                }
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                setId(model, id);
                if (eager) {
                    for (Field f : children(c)) {
                        List<?> items = query(childType(f), foreignKey(c) + " = ?", args(id), "id", null, false);
                        f.set(model, new ArrayList<>(items));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * Deletes the matching rows of c's table and their one-to-many children.
     */
    public static int deleteRows(Class<?> c, String where, String[] whereArgs) {
        SQLiteDatabase db = Connector.getDatabase();
        ensureTable(db, c);
        for (Field f : children(c)) {
            for (long id : ids(db, c, where, whereArgs)) {
                deleteRows(childType(f), foreignKey(c) + " = ?", args(id));
            }
        }
        return db.delete("\"" + table(c) + "\"", where, whereArgs);
    }

    public static String[] rest(String[] conditions) {
        String[] r = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, r, 0, r.length);
        return r;
    }

    // ---- helpers ----

    private void saveAssociations(SQLiteDatabase db) {
        try {
            for (Field f : children(getClass())) {
                Object list = f.get(this);
                if (!(list instanceof Collection)) continue;
                for (Object item : (Collection<?>) list) {
                    long childId = ((LitePalSupport) item).baseObjId;
                    if (childId <= 0) continue;
                    ContentValues cv = new ContentValues();
                    cv.put(foreignKey(getClass()), baseObjId);
                    db.update(table(item.getClass()), cv, "id = ?", args(childId));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Long> ids(SQLiteDatabase db, Class<?> c, String where, String[] whereArgs) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.query("\"" + table(c) + "\"", new String[]{"id"}, where, whereArgs, null, null, "id")) {
            while (cursor.moveToNext()) ids.add(cursor.getLong(0));
        }
        return ids;
    }

    private static Set<String> columnNames(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery("pragma table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
        }
        return names;
    }

    private static String foreignKey(Class<?> owner) {
        return table(owner).toLowerCase() + "_id";
    }

    private static String[] args(long id) {
        return new String[]{String.valueOf(id)};
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id") && (f.getType() == long.class || f.getType() == int.class);
    }

    private static synchronized List<Field> columns(Class<?> c) {
        List<Field> list = COLUMNS.get(c);
        if (list != null) return list;
        list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (skipped(f) || isId(f) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        COLUMNS.put(c, list);
        return list;
    }

    private static List<Field> children(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!skipped(f) && List.class.isAssignableFrom(f.getType()) && childType(f) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static boolean skipped(Field f) {
        Column column = f.getAnnotation(Column.class);
        return Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                || f.isSynthetic() || (column != null && column.ignore());
    }

    private static Class<?> childType(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (arg instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) arg)) {
                return (Class<?>) arg;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == byte[].class) return "blob";
        if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Boolean.class || t == Date.class) return "integer";
        return null;
    }

    private static ContentValues values(Object model, boolean all) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                boolean isDefault = v == null || Boolean.FALSE.equals(v) || Character.valueOf('\0').equals(v)
                        || (v instanceof Number && ((Number) v).doubleValue() == 0);
                if (!all && isDefault) continue;
                String name = f.getName();
                if (v == null) cv.putNull(name);
                else if (v instanceof Boolean) cv.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Date) cv.put(name, ((Date) v).getTime());
                else if (v instanceof Float || v instanceof Double) cv.put(name, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(name, ((Number) v).longValue());
                else if (v instanceof byte[]) cv.put(name, (byte[]) v);
                else cv.put(name, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static void read(Cursor cursor, int i, Field f, Object model) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (cursor.isNull(i)) {
            if (!t.isPrimitive()) f.set(model, null);
            return;
        }
        if (t == String.class) f.set(model, cursor.getString(i));
        else if (t == int.class || t == Integer.class) f.set(model, cursor.getInt(i));
        else if (t == long.class || t == Long.class) f.set(model, cursor.getLong(i));
        else if (t == short.class || t == Short.class) f.set(model, cursor.getShort(i));
        else if (t == byte.class || t == Byte.class) f.set(model, (byte) cursor.getInt(i));
        else if (t == boolean.class || t == Boolean.class) f.set(model, cursor.getInt(i) != 0);
        else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
        else if (t == double.class || t == Double.class) f.set(model, cursor.getDouble(i));
        else if (t == char.class || t == Character.class) {
            String s = cursor.getString(i);
            if (!s.isEmpty()) f.set(model, s.charAt(0));
        } else if (t == Date.class) f.set(model, new Date(cursor.getLong(i)));
        else if (t == byte[].class) f.set(model, cursor.getBlob(i));
    }

    private static <T> T newInstance(Class<T> c) throws ReflectiveOperationException {
        Constructor<T> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void setId(Object model, long id) {
        if (model instanceof LitePalSupport) ((LitePalSupport) model).baseObjId = id;
        try {
            for (Class<?> k = model.getClass(); k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (isId(f) && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        if (f.getType() == long.class) f.setLong(model, id);
                        else f.setInt(model, (int) id);
                        return;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
