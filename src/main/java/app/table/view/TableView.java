/*
 * View contract driven by TablePresenter2, which always passes null SaleStat; it receives table
 * and room lists, one updated table, and one status change.
 */
package app.table.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.bean.SaleStat;

import java.util.List;

public interface TableView extends BaseView{
    void showTables(List<DRTable> tables, SaleStat saleStat);
    void showRooms(List<DRRoom> rooms, SaleStat saleStat);

    void showTable(DRTable table);
    void showTableStatusChange(DRTable drTable,int position);
}
