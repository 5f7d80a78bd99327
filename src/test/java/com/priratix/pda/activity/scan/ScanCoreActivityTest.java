/*
 * Covers every mode of the scan screen: purchase, stock check, transfer, replenishment and the
 * data collector, each reached from a stock tab entry. Helpers type codes as a scanner would and
 * wait on the summed quantity or on a toast. Other helpers hand picker results back to the scan
 * screen and read the in-memory server tables. Most tests save or commit an order, then check
 * stock rows on the server and reverse the commit from the order list. The stock numbers rest on
 * the seed data: product 1 has 30 in warehouse 2 and 120 in warehouse 1 zone A1, and product 2 has
 * 240 in warehouse 1 zone A2.
 */
package com.priratix.pda.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.label.LabelPrinting;
import com.priratix.pda.activity.stock.SimpleStocksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** Purchase, stock check, transfer, replenishment and the barcode collector on the scan screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")  // the stock tab's lower entries and the order lists' rows below their header
public class ScanCoreActivityTest extends AppTest {

    /** Logs in and opens the scan screen from the stock tab's entry. */
    private static ScanCoreActivity open(String entry) {
        ScanCoreActivity screen = (ScanCoreActivity) LabelPrinting.openStockEntry(AppHost.login("boss@pos.test"), entry);
        // Lets the screen finish its first loads before a test starts typing.
        AppHost.idle();
        return screen;
    }

    /**
     * Sums quantities, not rows: two scans of one code give one row and a total of 2.
     */
    private static double scanned(ScanCoreActivity screen) {
        return screen.scanItemAdapter.getData().stream().mapToDouble(i -> i.number).sum();
    }

    /** Types the code into the scan field and presses Enter, as the scanner does. */
    private static void scan(ScanCoreActivity screen, String code) {
        // The total taken before the scan lets the wait end on any change, since a scan can raise
        // a row or add one.
        double before = scanned(screen);
        // Clearing toasts first stops an earlier toast from ending the wait early; an unknown code
        // changes no total and shows a toast instead.
        ShadowToast.reset();
        screen.et.setText(code);
        screen.et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.waitUntil(() -> scanned(screen) != before || ShadowToast.shownToastCount() > 0);
    }

    private static View dialog() {
        // The latest dialog's root view, used to tap a picker entry by its text.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the list's first status icon, confirms the question it asks and waits for the server's answer. */
    private static void confirmed(Activity list, int icon) {
        ShadowToast.reset();
        // Only the first match of the icon id is found, so the order under test must be the list's
        // first row.
        list.findViewById(icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the memo into the memo dialog and confirms it. */
    private static void memo(String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et)).setText(text);
        // The memo dialog closes through its confirm button; the flow that opened it then
        // continues with the typed text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** The started screen finishes with its result, which goes back to the screen that asked for it. */
    private static void returnResult(Activity started, Activity caller) {
        // Robolectric delivers no result by itself, so the started screen's code and intent are
        // passed to the caller by hand.
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        AppHost.idle();
    }

    private static Activity awaitShowing(String text) {
        // Waits both for the next activity and for the text to appear, since list and detail
        // screens fill in after their fetch returns.
        Activity screen = AppHost.awaitStarted();
        AppHost.waitUntil(() -> AppHost.viewWithText(screen.getWindow().getDecorView(), text) != null);
        return screen;
    }

    private static JsonObject only(String table) {
        // Fails unless the table holds exactly one row, so later checks read the record this test
        // created.
        assertEquals(1, BackendServer.get().db().table(table).size());
        return BackendServer.get().db().table(table).get(0);
    }

    /** The server's stock of the product in the warehouse and zone (0 when it has no row). */
    private static double stock(long product, long warehouse, String zone) {
        // Adds up all matching rows and returns 0 when none match; an empty zone string selects
        // stock kept outside any zone.
        return BackendServer.get().db().table("stocks").stream()
                .filter(s -> s.get("productId").getAsLong() == product && s.get("warehouseId").getAsLong() == warehouse
                        && zone.equals(s.get("warehouseZone").getAsString()))
                .mapToDouble(s -> s.get("number").getAsDouble()).sum();
    }

    private static void openOrders(ScanCoreActivity screen) {
        // The order menu item opens the list of orders of the screen's current type.
        shadowOf(screen).clickMenuItem(R.id.action_order);
    }

    @Test
    public void purchaseIsSavedThenConfirmedCommittedAndCancelledInTheOrderList() {
        ScanCoreActivity screen = open("Purchase");
        scan(screen, "8410001000011");
        scan(screen, "8410001000011");
        scan(screen, "8410001000028");
        // the second row (P001) is received into the back store, where it has stock
        screen.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.change).performClick();
        // The stocks picker lists the product's stock rows by warehouse; picking "Back store" sets
        // where that row is received.
        Activity stocks = awaitShowing("Back store");
        AppHost.tap(stocks.getWindow().getDecorView(), "Back store");
        returnResult(stocks, screen);
        screen.btnSubmit.performClick();
        Activity details = awaitShowing("P001/Mineral water 1.5L ");
        JsonObject order = only("purchases");
        String orderNo = order.get("orderNo").getAsString();
        assertTrue(details instanceof PurchaseDetailsActivity);
        assertNotNull(AppHost.viewWithText(details.getWindow().getDecorView(), orderNo));
        // Three scans total 3: two of P001 and one of P002.
        assertEquals(3, order.get("totalNumber").getAsDouble(), 0);
        // A saved purchase is not yet received, so its stock status is "None".
        assertEquals("None", order.get("stockStatus").getAsString());
        // A successful submit clears the scanned rows.
        assertEquals(0, screen.scanItemAdapter.getCount());

        openOrders(screen);
        Activity list = awaitShowing(orderNo);
        confirmed(list, R.id.iv_confirmStatus);
        assertTrue(order.get("confirmed").getAsBoolean());
        // The first tap on the stock icon receives the order: P001 goes from 30 to 32 in the back
        // store, and P002 gets 1 in the main warehouse.
        confirmed(list, R.id.iv_stockStatus);
        assertTrue(list.findViewById(R.id.iv_stockStatus).isSelected());
        assertEquals(32, stock(1, 2, ""), 0);
        assertEquals(1, stock(2, 1, ""), 0);
        // A second tap on a received order reverses it, bringing P001 back to 30.
        confirmed(list, R.id.iv_stockStatus);
        assertEquals(30, stock(1, 2, ""), 0);
        // a product deleted since leaves its line without number and titles
        BackendServer.get().db().table("products").removeIf(p -> p.get("id").getAsLong() == 2);
        AppHost.tap(list.getWindow().getDecorView(), orderNo);
        PurchaseDetailsActivity reopened = (PurchaseDetailsActivity) awaitShowing("P001/Mineral water 1.5L ");
        reopened.detailFragment.recyclerView.scrollToPosition(1);
        // The deleted product's row has no number or title, so only the line index "1." shows.
        AppHost.waitUntil(() -> AppHost.viewWithText(reopened.getWindow().getDecorView(), "1.") != null);
    }

    @Test
    public void stockCheckAsksForTheWarehouseThenCommitsTheCount() {
        ScanCoreActivity screen = open("Stock check");
        // The zone is set without a warehouse, so committing must ask for one.
        screen.et_zone.setText("A2");
        scan(screen, "8410001000028");
        scan(screen, "8410001000028");
        screen.btnSubmitCommit.performClick();
        // no warehouse chosen yet: the picker comes first, then the memo
        AppHost.tap(dialog(), "Main warehouse");
        memo("shelf A2");
        Activity details = awaitShowing("P002/Cola 330ml ");
        assertTrue(details instanceof CheckDetailsActivity);
        // The memo "shelf A2" appears as "shelfA2": the space is dropped.
        assertNotNull(AppHost.viewWithText(details.getWindow().getDecorView(), "shelfA2"));
        // The difference is the count minus the stock: 2 counted against 240 in A2 gives -238.
        assertNotNull(AppHost.viewWithText(details.getWindow().getDecorView(), "-238"));
        // Committing a check sets the zone's stock to the counted 2.
        assertEquals(2, stock(2, 1, "A2"), 0);
        assertEquals("All", only("checks").get("stockStatus").getAsString());
    }

    @Test
    public void aSavedStockCheckIsCommittedFromTheCheckList() {
        ScanCoreActivity screen = open("Stock check");
        screen.et_warehouse.performClick();
        AppHost.tap(dialog(), "Back store");
        scan(screen, "8410001000011");
        // Plain submit saves the check without changing stock, as the unchanged 30 shows.
        screen.btnSubmit.performClick();
        memo("");
        awaitShowing("P001/Mineral water 1.5L ").finish();
        assertEquals(30, stock(1, 2, ""), 0);

        openOrders(screen);
        Activity list = awaitShowing(only("checks").get("orderNo").getAsString());
        // Committing from the list sets the back store's P001 to the single unit counted.
        confirmed(list, R.id.iv_stockStatus);
        assertEquals(1, stock(1, 2, ""), 0);
        list.findViewById(R.id.iv_stockStatus).performClick();
        // A committed check is not reversed by a second tap; a toast refuses instead.
        assertEquals("Marked as stocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferMovesTheStockBetweenWarehousesAndZonesAndCancelsBack() {
        ScanCoreActivity screen = open("Stock transfer");
        screen.et_warehouse.performClick();
        AppHost.tap(dialog(), "Main warehouse");
        screen.et_zone.setText("A1");
        screen.et_warehouse2.performClick();
        AppHost.tap(dialog(), "Back store");
        scan(screen, "8410001000011");
        scan(screen, "8410001000011");
        scan(screen, "8410001000011");
        // Each row shows its source warehouse and zone.
        assertNotNull(AppHost.viewWithText(screen.recyclerView, "Main warehouse-A1"));

        // the row's edit dialog: the source from the product's stock rows, the target from the warehouse list
        AppHost.tap(screen.recyclerView, "P001");
        View edit = dialog();
        edit.findViewById(R.id.iv_change).performClick();
        // The stocks picker lists P001's rows, and picking "30" makes the back store the source.
        SimpleStocksActivity stocks = (SimpleStocksActivity) awaitShowing("30");
        AppHost.tap(stocks.getWindow().getDecorView(), "30");
        returnResult(stocks, screen);
        edit.findViewById(R.id.iv_change1).performClick();
        Activity warehouses = awaitShowing("Main warehouse");
        AppHost.tap(warehouses.getWindow().getDecorView(), "Main warehouse");
        returnResult(warehouses, screen);
        ((TextView) edit.findViewById(R.id.et_zone)).setText("B9");
        ((TextView) edit.findViewById(R.id.et)).setText("2");
        // Confirming the edit sets this row to 2 units, going to zone B9 of the main warehouse.
        edit.findViewById(R.id.btn_confirm).performClick();
        AppHost.idle();
        assertNotNull(AppHost.viewWithText(screen.recyclerView, "Main warehouse-B9"));

        screen.btnSubmitCommit.performClick();
        Activity details = awaitShowing("Back store -> Main warehouse B9");
        assertTrue(details instanceof TransferDetailsActivity);
        // Only the edited row moves: 30 - 2 = 28 stay in the back store, 2 arrive in B9, and the
        // 120 in A1 are untouched.
        assertEquals(28, stock(1, 2, ""), 0);
        assertEquals(2, stock(1, 1, "B9"), 0);
        assertEquals(120, stock(1, 1, "A1"), 0);

        details.finish();
        openOrders(screen);
        Activity list = awaitShowing(only("transfers").get("orderNo").getAsString());
        // A committed transfer shows its stock icon as selected, and tapping it cancels the
        // transfer.
        assertTrue(list.findViewById(R.id.iv_stockStatus).isSelected());
        confirmed(list, R.id.iv_stockStatus);
        // Cancelling restores the back store to 30 and empties B9.
        assertEquals(30, stock(1, 2, ""), 0);
        assertEquals(0, stock(1, 1, "B9"), 0);
    }

    @Test
    public void replenishmentPickedFromTheTypeListIsSavedAndListed() {
        ScanCoreActivity screen = open("Scan receiving");
        // opened without a type, the screen asks for one
        AppHost.tap(dialog(), "Stock replenish order");
        screen.et_warehouse.performClick();
        AppHost.tap(dialog(), "Main warehouse");
        screen.et_zone.setText("A2");
        scan(screen, "8410001000028");
        scan(screen, "8410001000028");
        screen.btnSubmit.performClick();
        assertTrue(awaitShowing("P002/Cola 330ml ") instanceof ReplenishDetailsActivity);
        String orderNo = only("replenishes").get("orderNo").getAsString();
        // Two units move out of zone A2, 240 - 2 = 238, into the main warehouse's stock without a
        // zone, which goes from 0 to 2.
        assertEquals(238, stock(2, 1, "A2"), 0);
        assertEquals(2, stock(2, 1, ""), 0);

        openOrders(screen);
        Activity list = awaitShowing(orderNo);
        AppHost.tap(list.getWindow().getDecorView(), orderNo);
        assertTrue(awaitShowing("P002/Cola 330ml ") instanceof ReplenishDetailsActivity);
    }

    @Test
    public void collectorExportsTheScansToASpreadsheetAndSharesIt() throws Exception {
        ScanCoreActivity screen = open("Scan receiving");
        AppHost.tap(dialog(), "Data collector");
        // The collector keeps no orders, so the order menu item is hidden.
        assertFalse(screen.orderMenuItem.isVisible());
        scan(screen, "8410001000011");
        scan(screen, "8410001000011");
        scan(screen, "8410001000028");
        screen.btnSubmit.performClick();
        memo("week 1");
        // Export empties the list and writes the file's path into the result text.
        AppHost.waitUntil(() -> screen.scanItemAdapter.getCount() == 0 && screen.tvResult.getText().toString().endsWith(".xls"));
        File file = new File(screen.tvResult.getText().toString());
        // The share intent wraps the real intent as EXTRA_INTENT, in the form of a chooser, and
        // carries the file name as its title.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(file.getName(), share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("application/vnd.ms-excel", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The name holds 14 digits followed by the memo "week 1" with its space dropped.
        assertTrue(file.getName(), file.getName().matches("excel_\\d{14}_week1\\.xls"));
        String sheet = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // P001's two scans form one row, whose quantity is written as the Number 2.0.
        assertTrue(sheet, sheet.contains("<Cell><Data ss:Type=\"String\">P001</Data></Cell>\n"
                + "<Cell><Data ss:Type=\"Number\">2.0</Data></Cell>"));
        assertTrue(sheet.contains(">P002<"));
        assertEquals("Exported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mistakesAreCaughtBeforeAndByTheServer() {
        ScanCoreActivity screen = open("Purchase");
        scan(screen, "0000000000000");
        // The toast puts the unknown code directly in front of the message.
        assertEquals("0000000000000The product does not exist", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.scanItemAdapter.getCount());
        screen.btnSubmit.performClick();
        assertEquals("No data", ShadowToast.getTextOfLatestToast());

        // the server refuses a product it no longer has: the scans stay for another try
        scan(screen, "8410001000011");
        // The product is deleted from the server after it was scanned, so the app's check passes
        // and only the server refuses.
        BackendServer.get().db().table("products").removeIf(p -> p.get("id").getAsLong() == 1);
        screen.btnSubmit.performClick();
        AppHost.waitUntil(() -> "Not found: products 1".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit keeps the scanned row.
        assertEquals(1, screen.scanItemAdapter.getCount());
        // Any purchase row created by the refused submit is still marked temp; an empty table also
        // passes.
        assertTrue(BackendServer.get().db().table("purchases").stream()
                .allMatch(p -> p.get("temp").getAsBoolean()));
    }

    @Test
    public void aTypedMultipleCountsInTheChosenUnit() {
        ScanCoreActivity screen = open("Purchase");
        // Choosing the box unit makes one scan count as one box.
        AppHost.tap(screen.rvNav, "box");
        scan(screen, "8410001000011");
        assertEquals(6, scanned(screen), 0);  // one box of 6
        screen.etMultiple.setText("3");
        screen.etMultiple.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A typed multiple of 3 applies to the chosen unit: 3 boxes of 6 give 18 units.
        AppHost.waitUntil(() -> scanned(screen) == 18);
        assertNotNull(AppHost.viewWithText(screen.recyclerView, "18"));
    }
}
