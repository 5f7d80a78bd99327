/*
 * These tests work from a sale order's details screen. An order with two items is placed, and its
 * ticket is printed to a local network printer bound through receiptPrinter. After the receipt
 * printer setting is removed, the same button only shows a toast. The A4 button opens the web page
 * for the order; sharing copies its link, and the compat switch reloads a different page.
 */
package com.priratix.pda.activity.wholesale;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.PrintA4Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubs.devices.NetworkPrinterStub;
import testing.AppHost;
import testing.AppTest;

/** A sale order's ticket reprinted from its details (none without a printer), its A4 page opened (plain page in compat mode). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class SaleDetailsActivityTest extends AppTest {

    @Test
    public void theTicketIsReprintedAndTheA4PageOpened() throws Exception {
        NetworkPrinterStub printer = SaleSteps.receiptPrinter();
        Context context = RuntimeEnvironment.getApplication();
        // One order holding both items; get(0) is that order as the server stored it.
        JsonObject order = SaleOrderSteps.placeOrders(new String[]{"8410001000028", "8410001000011"}).get(0);
        SaleDetailsActivity details = SaleOrderSteps.openDetails(SaleOrderSteps.openOrders("Sale order"));

        details.findViewById(R.id.btn_ticket).performClick();
        AppHost.waitUntil(() -> new String(printer.received(), StandardCharsets.UTF_8).contains("Thank you"));
        String ticket = new String(printer.received(), StandardCharsets.UTF_8);
        // The cola and the water together come to 2.1EUR.
        assertTrue(ticket, ticket.contains(order.get("posOrderNo").getAsString()) && ticket.contains("Cola 330ml")
                && ticket.contains("Mineral water") && ticket.matches("(?s).*Total +2\\.1EUR.*"));

        // with no receipt printer chosen, the user is asked to set one up
        context.getSharedPreferences("SP_AppGlobal", 0).edit().remove("CashPrinters").commit();
        // commit() writes at once, so this click already finds no receipt printer.
        details.findViewById(R.id.btn_ticket).performClick();
        AppHost.waitUntil(() -> "Set up the printer".equals(ShadowToast.getTextOfLatestToast()));

        details.findViewById(R.id.btn_a4).performClick();
        PrintA4Activity a4 = (PrintA4Activity) AppHost.awaitStarted();
        String page = shadowOf(a4.webView).getLastLoadedUrl();
        // The page is for the order's id and the logged-in store, id 1.
        assertTrue(page, page.contains("/#/sale/print/pos?") && page.contains("orderId=" + order.get("id").getAsLong())
                && page.contains("storeId=1"));
        // sharing copies the page's link, without the access token
        shadowOf(a4).clickMenuItem(R.id.action_share);
        String copied = ((android.content.ClipboardManager) a4.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("orderId=" + order.get("id").getAsLong()) && !copied.contains("token="));
        a4.compatSwitch.setChecked(true);
        // Checking the switch reloads the view at once, so the last loaded URL is now the compat
        // page.
        page = shadowOf(a4.webView).getLastLoadedUrl();
        assertTrue(page, page.contains("/b/sop/views/sop.html?") && page.contains("orderId=" + order.get("id").getAsLong()));
    }
}
