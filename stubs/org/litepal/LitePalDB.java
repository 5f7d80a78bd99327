// Stand-in for LitePal's org.litepal.LitePalDB (LitePal is not served by a registry).
package org.litepal;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a database that LitePal.use switches to: its file name, version, storage and the
 * model classes that get tables in it.
 */
public class LitePalDB {
    private final String dbName;
    private final int version;
    private boolean externalStorage;
    private String storage = "internal";
    private final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    public String getDbName() {
        return dbName;
    }

    public boolean isExternalStorage() {
        return externalStorage;
    }

    public void setExternalStorage(boolean externalStorage) {
        this.externalStorage = externalStorage;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public List<String> getClassNames() {
        return classNames;
    }

    public void addClassName(String className) {
        classNames.add(className);
    }
}
