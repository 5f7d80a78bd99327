/*
 * Pairs a DRTable with a flag saying whether it is enabled.
 */
package pos.option;

import com.priratix.db.litepal.DRTable;

public class DRTableInfo {

    public DRTable table;

    public boolean enabled;
}
