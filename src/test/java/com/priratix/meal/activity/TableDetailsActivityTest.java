/*
 * Builds the T1 order with the shared helpers and checks the order screen's header: table, seats,
 * diners, waiter, elapsed minutes and order number. Kitchen and reminder tickets print to a local
 * network printer bound as the kitchen printer. With no printer bound, the print button opens the
 * system settings for a result. After the backend stops, a reload must report the failure and keep
 * the dishes already shown.
 */
package com.priratix.meal.activity;

import static com.priratix.meal.activity.Dining.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.priratix.pda.R;
import com.priratix.pos.activity.settings.SysSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import stubs.devices.NetworkPrinterStub;
import testing.AppHost;
import testing.AppTest;

/** A table's order with its time, diners and dishes; kitchen and reminder tickets go to the kitchen printer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class TableDetailsActivityTest extends AppTest {

    @Test
    public void theTablesOrderShowsAndPrintsItsKitchenTickets() throws Exception {
        NetworkPrinterStub printer = Dining.printer("KitchenPrinters");
        TableDetailsActivity details = Dining.orderAtT1();
        assertEquals("T1", details.tv_table.getText().toString());
        // The seat count of 4 is the table's own, unlike the 3 diners typed when the table was
        // opened.
        assertEquals("4", details.tv_seatNumber.getText().toString());
        assertEquals("3", details.tv_customerNumber.getText().toString());
        assertEquals("Wendy Waiter", details.tv_saler.getText().toString());
        // The screen is read right after ordering, so zero minutes have passed.
        assertEquals("0 m", details.tv_minutes.getText().toString());
        assertEquals(record("saleOrders", details.orderId).get("orderNo").getAsString(), details.tv_soId.getText().toString());

        AppHost.tap(details.getWindow().getDecorView(), "Kitchen order");
        // printed waits for the fish line and returns all the text received so far, decoded as
        // GBK.
        String ticket = Dining.printed(printer, "Grilled fish");
        // Options print in brackets after the dish name, just as the order screen shows them.
        assertTrue(ticket, ticket.contains("Kitchen order") && ticket.contains("T1")
                && ticket.contains("Steak[Well done,Pepper sauce]"));
        AppHost.tap(details.getWindow().getDecorView(), "Kitchen reminder");
        // The reminder goes to the same printer, and waiting for its title is the whole check.
        Dining.printed(printer, "Kitchen reminder");
    }

    @Test
    public void withoutAKitchenPrinterPrintingOpensTheSettings() {
        // No printer is bound in this test, unlike the first one.
        TableDetailsActivity details = Dining.orderAtT1();
        details.findViewById(R.id.tv_print).performClick();
        // Waits until an activity has been started; the next assertion reads the one started for a
        // result.
        AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SysSettingsActivity.class.getName(),
                shadowOf(details).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aFailedReloadKeepsTheDishesAndSaysSo() {
        TableDetailsActivity details = Dining.orderAtT1();
        // Stopping the backend makes the reload below fail.
        BackendServer.stop();
        // Resetting the toasts means the toast waited for can only come from the reload.
        ShadowToast.reset();
        details.detailsFragment.onRefresh();
        AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No network"));
        // The dishes loaded before the failure stay on screen.
        assertNotNull(AppHost.viewWithText(Dining.root(details), "Grilled fish"));
    }
}
