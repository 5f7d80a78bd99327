// Stand-in for LitePal's org.litepal.tablemanager.Connector (LitePal is not served by a registry).
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import com.tencent.tinker.loader.app.TinkerApplication;

import org.litepal.LitePalDB;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;

/**
 * Opens the database in use through the running application's context: the default one
 * described by assets/litepal.xml (dbname, version, storage, mapping classes), or the one given
 * to LitePal.use. The tables of the listed classes are created or given their new columns on
 * opening; other model classes get theirs on first use.
 */
public class Connector {
    private static LitePalDB config;
    private static SQLiteDatabase database;
    private static Context openedFor;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = TinkerApplication.getInstance();
        if (context == null) {
            throw new IllegalStateException("LitePal needs the running application");
        }
        if (database == null || !database.isOpen() || openedFor != context) {
            LitePalDB db = config != null ? config : readDefault(context);
            File file = databaseFile(context, db);
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            openedFor = context;
            for (String name : db.getClassNames()) {
                try {
                    LitePalSupport.ensureTable(database, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    // a class that is not in the build gets no table
                }
            }
        }
        return database;
    }

    /**
     * Switches to db, or back to the default database when db is null.
     */
    public static synchronized void use(LitePalDB db) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        config = db;
    }

    private static File databaseFile(Context context, LitePalDB db) {
        String name = db.getDbName().endsWith(".db") ? db.getDbName() : db.getDbName() + ".db";
        if (db.isExternalStorage() || "external".equalsIgnoreCase(db.getStorage())) {
            File base = context.getExternalFilesDir(null);
            return new File(base != null ? base : context.getFilesDir(), "databases/" + name);
        }
        return new File(context.getDatabasePath("litepal").getParentFile(), name);
    }

    private static LitePalDB readDefault(Context context) {
        String name = "litepal";
        int version = 1;
        String storage = "internal";
        java.util.List<String> classes = new java.util.ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = parser.getAttributeValue(null, "value");
                switch (parser.getName()) {
                    case "dbname": name = value; break;
                    case "version": version = Integer.parseInt(value.trim()); break;
                    case "storage": storage = value; break;
                    case "mapping": classes.add(parser.getAttributeValue(null, "class")); break;
                    default: break;
                }
            }
        } catch (Exception e) {
            // no litepal.xml: the default database, with tables made on first use
        }
        LitePalDB db = new LitePalDB(name, version);
        db.setStorage(storage);
        for (String c : classes) db.addClassName(c);
        return db;
    }
}
