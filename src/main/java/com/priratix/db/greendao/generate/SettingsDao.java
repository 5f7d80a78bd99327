/*
 * Maps Settings entities to the SETTINGS table for greenDAO. The Properties ordinals, the column
 * order in createTable, the bind indexes and the cursor offsets all follow one column order, with
 * _id first and TYPE last. AbstractDao calls bindValues to fill insert and update statements,
 * readEntity and readKey to turn cursor rows back into objects, and updateKeyAfterInsert to store
 * the new row id. MigrationHelper calls createTable by reflection, using its name and its
 * (Database, boolean) signature, so that signature must stay as it is. A new column has to be
 * added at the same position in every one of these places.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.Settings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SETTINGS".
*/
public class SettingsDao extends AbstractDao<Settings, Long> {

    /**
     * The same name is written into the SQL of createTable and dropTable, so changing it here
     * alone would make them disagree.
     */
    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. It equals the cursor offset used in
         * readEntity and is one less than the bind index, so Memo at ordinal 8 binds at index 9.
         * Only Id is marked as the primary key, and it is stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Abbr = new Property(1, String.class, "abbr", false, "ABBR");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Value = new Property(4, String.class, "value", false, "VALUE");
        public final static Property FieldType = new Property(5, String.class, "fieldType", false, "FIELD_TYPE");
        public final static Property GroupCode = new Property(6, String.class, "groupCode", false, "GROUP_CODE");
        public final static Property GroupName = new Property(7, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Memo = new Property(8, String.class, "memo", false, "MEMO");
        /**
         * The primitive types here match the NOT NULL columns in createTable. MigrationHelper
         * writes 0 into such columns when older rows lack them or hold NULL.
         */
        public final static Property Deleted = new Property(9, boolean.class, "deleted", false, "DELETED");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
    }


    /**
     * Both constructors hand straight to AbstractDao, which takes the table and column data from
     * config.
     */
    public SettingsDao(DaoConfig config) {
        super(config);
    }
    
    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, as MigrationHelper passes it, an existing SETTINGS table is left
        // as it is instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite assign the key when none is bound. DELETED and TYPE are
        // NOT NULL because their fields are primitives and are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ABBR\" TEXT," + // 1: abbr
                "\"CODE\" TEXT," + // 2: code
                "\"NAME\" TEXT," + // 3: name
                "\"VALUE\" TEXT," + // 4: value
                "\"FIELD_TYPE\" TEXT," + // 5: fieldType
                "\"GROUP_CODE\" TEXT," + // 6: groupCode
                "\"GROUP_NAME\" TEXT," + // 7: groupName
                "\"MEMO\" TEXT," + // 8: memo
                "\"DELETED\" INTEGER NOT NULL ," + // 9: deleted
                "\"TYPE\" INTEGER NOT NULL );"); // 10: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Settings entity) {
        // Statements are reused across entities. Clearing first makes every field left unbound
        // below NULL instead of the previous entity's value, so a null id leaves _id for SQLite to
        // fill.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String abbr = entity.getAbbr();
        if (abbr != null) {
            stmt.bindString(2, abbr);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String fieldType = entity.getFieldType();
        if (fieldType != null) {
            stmt.bindString(6, fieldType);
        }
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(7, groupCode);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(8, groupName);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(9, memo);
        }
        // SQLite has no boolean type, so deleted is stored as 1 or 0, and readEntity reads any
        // non-zero value back as true.
        stmt.bindLong(10, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(11, entity.getType());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Settings entity) {
        // Must bind exactly as the DatabaseStatement overload above does: the same eleven values
        // at the same indexes, with null fields skipped.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String abbr = entity.getAbbr();
        if (abbr != null) {
            stmt.bindString(2, abbr);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String fieldType = entity.getFieldType();
        if (fieldType != null) {
            stmt.bindString(6, fieldType);
        }
 
        String groupCode = entity.getGroupCode();
        if (groupCode != null) {
            stmt.bindString(7, groupCode);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(8, groupName);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(9, memo);
        }
        stmt.bindLong(10, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(11, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset + 0 is read, so a row whose _id is NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Settings readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. It is 0 for a plain query and
        // larger when other columns come first; with offset 3, memo is read from column 11. NULL
        // text columns come back as null, while deleted and type are read without a null check
        // because they are NOT NULL.
        Settings entity = new Settings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // abbr
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // value
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fieldType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // memo
            cursor.getShort(offset + 9) != 0, // deleted
            cursor.getInt(offset + 10) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Settings entity, int offset) {
        // Fills an existing entity in place using the same offsets and conversions as the
        // constructor form above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAbbr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFieldType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeleted(cursor.getShort(offset + 9) != 0);
        entity.setType(cursor.getInt(offset + 10));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Settings entity, long rowId) {
        // rowId is the value SQLite gave the new row, which for an INTEGER PRIMARY KEY is the _id
        // itself, so the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Settings entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Settings entity) {
        // Unlike getKey, this reads the id straight from entity, so entity must be non-null; a
        // null id means the row has not been stored yet.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on Settings rows by their key.
        return true;
    }
    
}
