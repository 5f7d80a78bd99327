/*
 * Robolectric tests that drive the restaurant tables screen through its views and check both what
 * it shows and the backend records it changes. One test opens free table T1 for three diners, then
 * marks T2 paid in its record, sends the refresh broadcast and clears T2 through the confirm
 * dialog. The other narrows the list by room tab, typed search, a scanner broadcast and the state
 * filter. waitForRows is the shared wait for both tests.
 */
package com.priratix.meal.activity;

import static com.priratix.meal.activity.Dining.dialog;
import static com.priratix.meal.activity.Dining.record;
import static com.priratix.meal.activity.Dining.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.data.manager.AppSettings;
import testing.AppHost;
import testing.AppTest;

/** The tables of the Restaurant store, by room and state; a free table opens for its diners, a paid one is cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class TablesActivityTest extends AppTest {

    /**
     * Waits until the adapter exists, holds exactly rows.length items and the last expected label
     * is on screen. The count alone could match an older list of the same size, so the label is
     * checked too. A label's leading number is the row's position: T3 shows as "3.T3" among three
     * rows but "1.T3" alone. rows must not be empty, since rows[rows.length - 1] is read.
     */
    private static void waitForRows(TablesActivity tables, String... rows) {
        AppHost.waitUntil(() -> tables.tableFragment.adapter != null && tables.tableFragment.adapter.getItemCount() == rows.length
                && AppHost.viewWithText(root(tables), rows[rows.length - 1]) != null);
    }

    @Test
    public void aFreeTableOpensForItsDinersAndAPaidTableIsCleared() {
        TablesActivity tables = Dining.openTables();
        assertNotNull(AppHost.viewWithText(root(tables), "Terrace"));
        GoodsActivity goods = Dining.openTable(tables, "1.T1", "3");
        assertEquals("Place order", goods.btn_confirm.getText().toString());
        // The record is read right after openTable returns, so status "Taken" and 3 diners must
        // already be stored by then.
        assertEquals("Taken", record("tables", 1).get("status").getAsString());
        assertEquals(3, record("tables", 1).get("customerNumber").getAsInt());

        // T2's order was paid at the till: the app's refresh broadcast reloads the tables
        record("tables", 2).addProperty("status", "Paid");
        // Changing the record alone does not redraw the list; the broadcast triggers the reload,
        // and the wait for a "Paid" label confirms it happened.
        AppSettings.getInstance().sendRefreshTableBroadcast(tables);
        AppHost.waitUntil(() -> AppHost.viewWithText(root(tables), "Paid") != null);
        AppHost.tap(root(tables), "2.T2");
        View confirm = dialog();
        assertNotNull(AppHost.viewWithText(confirm, "Clear the table？"));
        AppHost.tap(confirm, "Confirm");
        AppHost.waitUntil(() -> "Submitted".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming sets the record back to "Ready", and no row shows "Paid" any more.
        assertEquals("Ready", record("tables", 2).get("status").getAsString());
        assertNull(AppHost.viewWithText(root(tables), "Paid"));
    }

    @Test
    public void roomsSearchScanAndStateFilterNarrowTheTables() {
        TablesActivity tables = Dining.openTables();
        tables.tab_room.getTabAt(3).select();  // All, Takeout, Main hall, Terrace
        // Only T3 is on the Terrace tab, so it is the single row "1.T3".
        waitForRows(tables, "1.T3");

        tables.tab_room.getTabAt(0).select();
        waitForRows(tables, "1.T1", "2.T2", "3.T3");
        tables.et.setText("T2");
        tables.et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(tables, "1.T2");
        // an unknown table number finds nothing
        tables.sendBroadcast(new Intent("scan.rcv.message").putExtra("barcode_string", "T9"));
        AppHost.waitUntil(() -> AppHost.viewWithText(root(tables), "No data") != null);
        // The scanned code is written into the search field as well as searched.
        assertEquals("T9", tables.et.getText().toString());

        tables.et.setText("");
        tables.et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(tables, "1.T1", "2.T2", "3.T3");
        // The record is changed before the filter opens, so picking "Urged" and confirming must
        // leave T3 as the only row.
        record("tables", 3).addProperty("status", "Urged");
        shadowOf(tables).clickMenuItem(R.id.action_filter);
        AppHost.tap(tables.tableFragment.rvFilter, "Urged");
        tables.tableFragment.btnConfirm.performClick();
        waitForRows(tables, "1.T3");
    }
}
