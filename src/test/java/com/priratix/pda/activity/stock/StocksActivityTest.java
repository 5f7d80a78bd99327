/*
 * These tests drive the stock center through its real screens under Robolectric against the
 * in-process backend. Each test logs in as the boss, opens "Stock center" from the home stock tab,
 * finds list rows by their visible text and acts on them as a user would. Every change is checked
 * twice: on the screen, and in the server's "stocks" table through serverStock. The warehouse
 * choice and the lock are also checked in the shared preferences where the screen keeps them.
 */
package com.priratix.pda.activity.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priratix.pda.R;
import com.priratix.pda.activity.label.LabelPrinting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.context.SharePrefManager;
import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The stock center lists the store's stock by warehouse, searches, scans, and edits a quantity on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StocksActivityTest extends AppTest {

    /** Logs in as the boss and opens the entry of the home's stock tab, as a user does. */
    static Activity openFromStockTab(String entry) {
        return LabelPrinting.openStockEntry(AppHost.login("boss@pos.test"), entry);
    }

    /** The PDA's scanner reads a code (a vendor's broadcast). */
    static void scan(String code) {
        // The action and extra key are the ones the app's scan receiver reads. idle() drains the
        // main looper so the receiver and the list reload it starts have run before the caller
        // asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("urovo.rcv.message").putExtra("barcode_string", code));
        AppHost.idle();
    }

    /** The list row (its swipe layout) that shows the text. */
    private static View row(View screen, String text) {
        // The list loads asynchronously, so this waits for the text first; otherwise viewWithText
        // could return null and the climb below would fail. The loop then climbs parents until it
        // reaches the swipe layout, so callers get the whole row to search or click in.
        AppHost.waitUntil(() -> AppHost.viewWithText(screen, text) != null);
        View view = AppHost.viewWithText(screen, text);
        while (view.getId() != R.id.swipe) view = (View) view.getParent();
        return view;
    }

    private static double serverStock(long id) {
        // Reads the quantity stored on the server for that stock row id, independent of what the
        // screen shows.
        return BackendServer.get().db().find("stocks", id).get("number").getAsDouble();
    }

    private static int rows(Activity screen) {
        // Counts adapter items rather than laid-out children, so rows scrolled off screen are
        // counted too.
        return ((RecyclerView) screen.findViewById(R.id.container).findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void editingAQuantityStoresItOnTheServer() {
        Activity screen = openFromStockTab("Stock center");
        View root = screen.getWindow().getDecorView();
        // Stock row 1 starts at 120 in the main warehouse.
        assertNotNull(AppHost.viewWithText(row(root, "Main warehouse A1"), "120"));
        AppHost.tap(root, "Main warehouse A1");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppHost.viewWithText(dialog, "Edit stock"));
        // 20 boxes of 6; the user adds 5 pieces
        RecyclerView units = dialog.findViewById(R.id.rv_spec);
        assertNotNull(AppHost.viewWithText(units, "box[x6]"));
        ((EditText) units.getChildAt(units.getChildCount() - 1).findViewById(R.id.et)).setText("5");
        // The dialog sums the units before submitting: 20 boxes × 6 + 5 pieces = 125.
        assertEquals("125", ((TextView) dialog.findViewById(R.id.tv_number)).getText().toString());
        AppHost.tap(dialog, "Submit");
        // Saving is a server call, so the server value is read only after the "Success" toast
        // appears.
        AppHost.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(125, serverStock(1), 0);
        assertNotNull(AppHost.viewWithText(row(root, "Main warehouse A1"), "125"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchScanAndWarehouseNarrowTheList() {
        Activity screen = openFromStockTab("Stock center");
        View root = screen.getWindow().getDecorView();
        // Waiting for P001 makes sure the first load has finished before the search replaces it.
        row(root, "P001");
        EditText search = screen.findViewById(R.id.et);
        search.setText("P002");
        // The search runs on the keyboard's search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> rows(screen) == 1);
        row(root, "Cola 330ml ");
        // P001 by its barcode: its stock in both warehouses
        scan("8410001000011");
        // A scan writes the code into the search field and searches with it, giving one row per
        // warehouse that holds P001.
        AppHost.waitUntil(() -> rows(screen) == 2);
        assertEquals("8410001000011", search.getText().toString());
        row(root, "Back store");
        // the warehouse picked from the title is kept for the next visit
        AppHost.tap(root, "Select warehouse");
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Back store");
        // Picking "Back store" leaves only that warehouse's row for P001.
        AppHost.waitUntil(() -> rows(screen) == 1);
        assertNull(AppHost.viewWithText(root, "Main warehouse A1"));
        assertEquals("Back store", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The chosen warehouse is stored as id 2 in the sale prefs; 0 is only the read default
        // when nothing is stored.
        assertEquals(2, SharePrefManager.getInstance().getSalePrefs().getLong("StockWarehouseId", 0L));
        // an unknown code finds nothing
        scan("0000000000000");
        // With no match the list is empty and its "No data" view shows.
        AppHost.waitUntil(() -> rows(screen) == 0);
        assertNotNull(AppHost.viewWithText(root, "No data"));
    }

    @Test
    public void plusStepsByThePickedUnitUntilTheListIsLocked() {
        Activity screen = openFromStockTab("Stock center");
        View root = screen.getWindow().getDecorView();
        // Tapping "box" sets the unit that the row's plus and minus buttons step by, so the row
        // shows 120 / 6 = 20box.
        AppHost.tap(root, "box");
        View p001 = row(root, "Main warehouse A1");
        assertNotNull(AppHost.viewWithText(p001, "20box"));
        // One box more: 120 + 6 = 126, saved to the server.
        p001.findViewById(R.id.iv_plus).performClick();
        // The row is looked up again on each poll because the list rebinds its rows after the
        // save.
        AppHost.waitUntil(() -> AppHost.viewWithText(row(root, "Main warehouse A1"), "126") != null);
        assertEquals(126, serverStock(1), 0);
        // the lock (kept in the prefs) disables the buttons of every row
        screen.findViewById(R.id.iv_right).performClick();
        // The lock is turned on from the toolbar's right icon; idle() lets the list rebind with
        // the buttons disabled.
        AppHost.idle();
        assertFalse(row(root, "Main warehouse A1").findViewById(R.id.iv_minus).isEnabled());
        assertTrue(SharePrefManager.getInstance().getAppPrefs().getBoolean("StockLock", false));
    }
}
