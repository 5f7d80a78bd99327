/*
 * Tests delivery, purchase and transfer picking and the delivery check-out against orders seeded
 * into the backend. Static helpers, also used by the chain tests, do the following: add store-1
 * records, open a stock-tab entry, choose an order from the list screen and hand it back, simulate
 * the scanner broadcast, and wait for texts, toasts and dialogs. Each test scans codes, watches
 * the picked/needed counter, completes the screen's action and then reads the backend records.
 */
package com.priratix.pda.activity.dist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** Delivery, purchase and transfer picking and the delivery check-out, against an order chosen from its list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DistCoreActivityTest extends AppTest {

    /** A server record of store 1 (test data). */
    static void add(String table, String json) {
        // json is a list of object members without braces. storeId 1 is prepended, so every record
        // added this way belongs to store 1.
        BackendServer.get().db().table(table).add(JsonParser.parseString("{\"storeId\":1," + json + "}").getAsJsonObject());
    }

    static JsonObject server(String table, long id) {
        return BackendServer.get().db().find(table, id);
    }

    /** Taps the entry of the home's stock tab (its last sections scrolled into view). */
    static Activity open(Home2Activity2 home, String entry) {
        // The stock tab's section list is scrolled to its end, so its lower entries are laid out
        // and the tap by text can find them.
        RecyclerView sections = AppHost.tab(home, 1).findViewById(R.id.recyclerView);
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        AppHost.tap(home.fragments.get(1).getView(), entry);
        return AppHost.awaitStarted();
    }

    /** The order list of the toolbar's "Order" item; the tapped text picks the order, which comes back to the screen. */
    static void chooseOrder(Activity screen, String text, Runnable confirm) {
        // The request is peeked, not taken, before awaitStarted, so it can be paired with the
        // list's result later. That result is delivered by hand because Robolectric does not
        // return it to the screen.
        shadowOf(screen).clickMenuItem(R.id.action_order);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity list = AppHost.awaitStarted();
        AppHost.tap(list.getWindow().getDecorView(), text);
        // The confirm step runs while the list is still open, for choices the list asks about
        // first; null skips it.
        if (confirm != null) confirm.run();
        AppHost.waitUntil(list::isFinishing);
        shadowOf(screen).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The PDA's scanner reads a code (a vendor's broadcast). */
    static void scan(String code) {
        // Idling after the broadcast lets the receiver and the screen updates run before the
        // caller checks anything.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("urovo.rcv.message").putExtra("barcode_string", code));
        AppHost.idle();
    }

    static void shows(Activity screen, String text) {
        AppHost.waitUntil(() -> AppHost.viewWithText(screen.getWindow().getDecorView(), text) != null);
    }

    static void toast(String text) {
        // Waits for the latest toast to read exactly this text; a later toast with other text
        // keeps it waiting.
        AppHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void confirmDialog(String message) {
        // The message is awaited in the latest dialog before Confirm is tapped, so the tap lands
        // on the intended dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.viewWithText(dialog, message) != null);
        AppHost.tap(dialog, "Confirm");
    }

    @Test
    public void deliveryPickingRecordsThePickedNumbersAndSplitsOffTheRest() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        // Order SO902 needs 3 units of product 1, none picked yet.
        add("saleOrders", "\"id\":902,\"type\":\"Sale\",\"orderNo\":\"SO902\",\"orderDateTime\":\"2026-01-03 10:00:00\",\"paidStatus\":\"NotPaid\",\"shippingStatus\":\"NotPicked\",\"currencyId\":1");
        add("saleDetails", "\"id\":951,\"orderId\":902,\"productId\":1,\"unitNumber\":3,\"totalNumber\":3,\"warehouseId\":1,\"pickingNumber\":0");
        Activity screen = open(home, "Delivery picking");
        // A scan made before any order is chosen only raises a hint.
        scan("8410001000011");
        toast("Please select an order");
        chooseOrder(screen, "SO902", null);
        shows(screen, "0/3");
        scan("8410001000011");
        scan("8410001000011");
        shows(screen, "2/3");
        scan("0000000000000");
        toast("Product not found");
        AppHost.tap(screen.getWindow().getDecorView(), "Delivery completed");
        toast("Success");
        assertEquals(2, server("saleDetails", 951).get("pickingNumber").getAsDouble(), 0);
        assertEquals("Picked", server("saleOrders", 902).get("shippingStatus").getAsString());
        // the unpicked unit moves to a new order
        confirmDialog("Split this line?");
        toast("Split done");
        assertEquals(2, server("saleDetails", 951).get("unitNumber").getAsDouble(), 0);
        assertTrue(BackendServer.get().db().table("saleDetails").stream().anyMatch(d -> d.get("orderId").getAsLong() != 902
                && d.get("productId").getAsLong() == 1 && d.get("unitNumber").getAsDouble() == 1));
    }

    @Test
    public void purchaseIsReceivedAndCommittedTransferIsPrepared() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        // A purchase and a transfer of 2 units of product 1 each; the transfer moves stock from
        // warehouse 1 to warehouse 2.
        add("purchases", "\"id\":901,\"kind\":\"purchases\",\"orderNo\":\"PO901\",\"orderDateTime\":\"2026-01-02 10:00:00\",\"currencyId\":1,\"stocked\":false,\"stockStatus\":\"None\",\"vatStockStatus\":\"None\"");
        add("purchaseDetails", "\"id\":961,\"orderId\":901,\"productId\":1,\"unitNumber\":2,\"totalNumber\":2,\"warehouseId\":1");
        add("transfers", "\"id\":903,\"kind\":\"transfers\",\"orderNo\":\"TR903\",\"orderDateTime\":\"2026-01-02 10:00:00\",\"currencyId\":1,\"stocked\":false,\"stockStatus\":\"None\",\"vatStockStatus\":\"None\"");
        add("transferDetails", "\"id\":963,\"orderId\":903,\"productId\":1,\"unitNumber\":2,\"totalNumber\":2,\"warehouseId1\":1,\"warehouseId2\":2");
        Activity screen = open(home, "Purchase picking");
        chooseOrder(screen, "PO901", null);
        shows(screen, "0/2");
        scan("8410001000011");
        // the count and the zone edited on the row
        AppHost.tap(screen.getWindow().getDecorView(), "1/2");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et)).setText("2");
        ((EditText) dialog.findViewById(R.id.et_zone3)).setText("B7");
        AppHost.tap(dialog, "Confirm");
        shows(screen, "2/2");
        // Submit and commit records the received number and zone and marks the purchase stocked.
        AppHost.tap(screen.getWindow().getDecorView(), "Submit and commit");
        toast("Success");
        assertEquals(2, server("purchaseDetails", 961).get("recvNumber").getAsDouble(), 0);
        assertEquals("B7", server("purchaseDetails", 961).get("warehouseZone").getAsString());
        assertTrue(server("purchases", 901).get("stocked").getAsBoolean());
        screen.finish();

        screen = open(home, "Transfer picking");
        chooseOrder(screen, "TR903", null);
        shows(screen, "Back store");
        scan("8410001000011");
        shows(screen, "1/2");
        // Plain Submit records the prepared number without stocking, so the transfer stays
        // unstocked.
        AppHost.tap(screen.getWindow().getDecorView(), "Submit");
        toast("Success");
        assertEquals(1, server("transferDetails", 963).get("prepareNumber").getAsDouble(), 0);
        assertTrue(!server("transfers", 903).get("stocked").getAsBoolean());
    }

    @Test
    public void checkOutCountsFromZeroAndSetsTheOrderShipping() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        add("saleOrders", "\"id\":902,\"type\":\"Sale\",\"orderNo\":\"SO902\",\"orderDateTime\":\"2026-01-03 10:00:00\",\"paidStatus\":\"NotPaid\",\"shippingStatus\":\"Picked\",\"currencyId\":1");
        // The detail is already fully picked, 2 of 2, yet check-out starts its own count at 0/2.
        add("saleDetails", "\"id\":951,\"orderId\":902,\"productId\":1,\"unitNumber\":2,\"totalNumber\":2,\"warehouseId\":1,\"pickingNumber\":2");
        Activity screen = open(home, "Delivery check-out");
        chooseOrder(screen, "SO902", null);
        shows(screen, "0/2");
        scan("8410001000011");
        shows(screen, "1/2");
        // Shipping asks for confirmation, and one of two units counted is enough for the status to
        // become Shipping.
        AppHost.tap(screen.getWindow().getDecorView(), "Shipping completed");
        confirmDialog("Change the status after shipping?");
        toast("Success");
        assertEquals("Shipping", server("saleOrders", 902).get("shippingStatus").getAsString());
        // Once shipped, the order panel is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_order).getVisibility());
    }
}
