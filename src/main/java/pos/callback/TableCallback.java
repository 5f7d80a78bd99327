/*
 * Notifies of a changed table with a reload flag, or of a refresh.
 */
package pos.callback;

import com.priratix.db.litepal.DRTable;

public interface TableCallback {
    void onTableUpdated(DRTable table, boolean reload);

    void onRefresh();
}
