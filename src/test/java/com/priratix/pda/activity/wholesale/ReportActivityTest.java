/*
 * These tests follow a sale from the sale screen to the report screen and on to the server's
 * stored order. The first, as the clerk, scans two items, submits, and checks the report's totals
 * and numbers against the saved order and the stock drop. It then prints the receipt to a local
 * network printer and opens the A4 note's web page. The second, as the boss, goes through the
 * order dialog, picks a customer, takes the customer's price group and checks the stored wholesale
 * order. The stock helper sums a product's quantity over all its stock rows, so the warehouse it
 * is taken from does not matter.
 */
package com.priratix.pda.activity.wholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.PrintA4Activity;
import com.priratix.pda.activity.sale.BaseSaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import stubs.devices.NetworkPrinterStub;
import testing.AppHost;
import testing.AppTest;

/** Checkout saves and uploads the order, shows the result, prints the receipt and opens the A4 note; the customer's price group at the sale screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ReportActivityTest extends AppTest {

    private static double stock(long productId) {
        return BackendServer.get().db().table("stocks").stream().filter(s -> s.get("productId").getAsLong() == productId)
                .mapToDouble(s -> s.get("number").getAsDouble()).sum();
    }

    @Test
    public void checkoutUploadsPrintsTheReceiptAndOpensTheDeliveryNote() throws Exception {
        NetworkPrinterStub printer = SaleSteps.receiptPrinter();
        BaseSaleActivity sale = SaleSteps.openSale("clerk@pos.test");
        SaleSteps.scan(sale, "8410001000011");
        SaleSteps.scan(sale, "8410002000010");
        // Taken before submitting, so the drop caused by the upload can be measured.
        double water = stock(5);

        ReportActivity report = SaleSteps.submit(sale);
        assertEquals("Submitted", report.tv.getText().toString());
        // Both scanned items together come to 2.1EUR.
        assertEquals("2.1EUR", report.tvTotal.getText().toString());
        JsonObject order = BackendServer.get().db().table("saleOrders").get(0);
        // The POS number is made on the device and must match what the server stored; the order
        // number comes back from the server.
        assertEquals(report.tvPosOrderNo.getText().toString(), order.get("posOrderNo").getAsString());
        assertEquals(order.get("orderNo").getAsString(), report.tvOrderNo.getText().toString());
        assertEquals(2.1, order.get("totalPrice").getAsDouble(), 0.001);
        assertEquals(water - 1, stock(5), 0.001);  // a retail upload leaves stock at once

        report.findViewById(R.id.btn_print).performClick();
        // The printer receives raw bytes; they are decoded as UTF-8 and polled until the closing
        // "Thank you" line has arrived, then read again in full.
        AppHost.waitUntil(() -> new String(printer.received(), StandardCharsets.UTF_8).contains("Thank you"));
        String ticket = new String(printer.received(), StandardCharsets.UTF_8);
        // (?s) lets the pattern cross line breaks, and " +" allows any padding between "Total" and
        // the amount.
        assertTrue(ticket, ticket.contains(order.get("posOrderNo").getAsString()) && ticket.contains("Bread")
                && ticket.matches("(?s).*Total +2\\.1EUR.*"));

        report.findViewById(R.id.btn_print_shd).performClick();
        PrintA4Activity a4 = (PrintA4Activity) AppHost.awaitStarted();
        String url = shadowOf(a4.webView).getLastLoadedUrl();
        // The A4 note is a web page loaded with the server order's id.
        assertTrue(url, url.contains("/#/sale/print/pos?") && url.contains("orderId=" + order.get("id").getAsLong()));
    }

    @Test
    public void aWholesaleOrderTakesTheCustomersShippingInfoAndPriceGroup() {
        BaseSaleActivity sale = SaleSteps.openSale("boss@pos.test");
        SaleSteps.scan(sale, "8410001000028");
        sale.btnSubmit.performClick();
        // The order dialog is created after the click's work finishes, so the test waits for the
        // field to be set.
        AppHost.waitUntil(() -> sale.orderDialog != null);
        Dialog shipping = sale.orderDialog;
        shipping.findViewById(R.id.iv_customer).performClick();
        Activity customers = AppHost.awaitStarted();
        AppHost.tap(customers.getWindow().getDecorView(), "Bar Sol");
        // The customer list was started for a result; handing its result back fills the dialog
        // from "Bar Sol".
        SaleSteps.returnResult(sale, customers);
        // the customer's group offers its own price, and taking it reprices the cola (1.2) at its Price 2
        Dialog plan = ShadowDialog.getLatestDialog();
        CheckBox groupPrice = plan.findViewById(R.id.cb_usePriceGroup);
        assertEquals("Use price group Price 2", groupPrice.getText().toString());
        groupPrice.setChecked(true);
        plan.findViewById(R.id.btn).performClick();
        // The cola scanned at 1.2 drops to the group's price, 1EUR.
        AppHost.waitUntil(() -> "1EUR".equals(sale.tvTotal.getText().toString()));
        assertEquals("Calle Sol 5", ((TextView) shipping.findViewById(R.id.et_shippingAddress)).getText().toString());
        shipping.findViewById(R.id.btn_confirm).performClick();
        ReportActivity report = (ReportActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> "Submitted".equals(report.tv.getText().toString()));
        JsonObject order = BackendServer.get().db().table("saleOrders").get(0);
        assertEquals("Sale", order.get("type").getAsString());
        // "Bar Sol" is customer 1 on the server.
        assertEquals(1, order.get("customerId").getAsLong());
        assertEquals(1.0, order.get("totalPrice").getAsDouble(), 0.001);
        assertEquals("Bar Sol", order.get("receiverName").getAsString());
        assertEquals(false, order.get("stocked").getAsBoolean());  // wholesale orders leave stock on commit
    }
}
