/*
 * Places the T1 order with the shared helpers and opens payment from the order screen's menu. Cash
 * goes in through the keypad dialog, and the change shown is checked before paying. The first test
 * also picks a customer, prints to a local network printer bound as the cash printer, and passes
 * the payment result back to the order screen to clear the table. The second checks that paying
 * with no method or too little money is refused and leaves the order unpaid.
 */
package com.priratix.meal.activity;

import static com.priratix.meal.activity.Dining.dialog;
import static com.priratix.meal.activity.Dining.record;
import static com.priratix.meal.activity.Dining.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.devices.NetworkPrinterStub;
import testing.AppHost;
import testing.AppTest;

/** The table's order is paid in cash by a picked customer; the result shows it paid and reprints the receipt; the table is cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class RestPayActivityTest extends AppTest {

    /**
     * Opens payment through the order screen's pay menu item and waits until the order has loaded,
     * since the tests read the total after this wait.
     */
    private static RestPayActivity openPayment(TableDetailsActivity details) {
        shadowOf(details).clickMenuItem(R.id.action_pay);
        RestPayActivity pay = (RestPayActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> pay.order != null);
        return pay;
    }

    /** Types the amount into the cash row's keypad. */
    private static void payCash(RestPayActivity pay, String amount) {
        // Tapping the cash amount opens the keypad dialog that the rest of this method fills in.
        pay.findViewById(R.id.tv_money).performClick();
        // The loop walks down first children until one holds an EditText first, so the nesting
        // depth does not matter; a non-group child on the way would throw a ClassCastException.
        ViewGroup keypad = (ViewGroup) ((ViewGroup) dialog()).getChildAt(0);
        while (!(keypad.getChildAt(0) instanceof EditText)) keypad = (ViewGroup) keypad.getChildAt(0);
        ((EditText) keypad.getChildAt(0)).setText(amount);
        // Confirm is found by its text within the latest dialog.
        AppHost.tap(dialog(), "Confirm");
    }

    @Test
    public void payingShowsThePaidResultReprintsAndClearsTheTable() throws Exception {
        NetworkPrinterStub printer = Dining.printer("CashPrinters");
        TableDetailsActivity details = Dining.orderAtT1();
        RestPayActivity pay = openPayment(details);
        // A whole total shows without decimals, 34EUR, while the takeout test sees 4.5EUR.
        assertEquals("34EUR", pay.tv_total.getText().toString());
        pay.tv_selectCustomer.performClick();
        Activity customers = AppHost.awaitStarted();
        AppHost.tap(root(customers), "Guest Garcia");
        // Robolectric does not pass results between activities by itself, so the picked customer's
        // result is handed to the payment screen here.
        shadowOf(pay).receiveResult(customers.getIntent(), shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
        payCash(pay, "40");
        // Paying 40 against a total of 34 shows 6 as change.
        AppHost.waitUntil(() -> "6".equals(pay.tv_changer_cur.getText().toString()));
        pay.btnPay.performClick();
        PayResultActivity result = (PayResultActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> "Paid".equals(result.tv.getText().toString()));
        assertEquals("34EUR", result.tvTotal.getText().toString());
        JsonObject order = record("saleOrders", details.orderId);
        assertEquals("Paid", order.get("paidStatus").getAsString());
        // Customer id 4 is the backend record behind Guest Garcia.
        assertEquals(4, order.get("customerId").getAsLong());
        assertEquals("Paid", record("tables", 1).get("status").getAsString());

        result.findViewById(R.id.btn_print).performClick();
        // Waits until the printer has received the fish line, then checks that the receipt carries
        // the order number.
        String receipt = Dining.printed(printer, "Grilled fish");
        assertTrue(receipt, receipt.contains(order.get("orderNo").getAsString()));

        // back on the table's order, the paid table is cleared
        shadowOf(details).receiveResult(pay.getIntent(), Activity.RESULT_OK, new Intent());
        // Returning RESULT_OK from payment makes the order screen ask whether to clear the table.
        View confirm = dialog();
        assertNotNull(AppHost.viewWithText(confirm, "Clear the table？"));
        AppHost.tap(confirm, "Confirm");
        // Clearing puts table 1 back to Ready in the backend.
        AppHost.waitUntil(() -> "Ready".equals(record("tables", 1).get("status").getAsString()));
    }

    @Test
    public void anEmptyOrShortPaymentIsRefused() {
        RestPayActivity pay = openPayment(Dining.orderAtT1());
        // With nothing entered, paying is refused before any amount is checked.
        pay.btnPay.performClick();
        assertEquals("Please choose a payment method", ShadowToast.getTextOfLatestToast());
        payCash(pay, "30");
        // Paying 30 against 34 shows 4 in the same change field.
        AppHost.waitUntil(() -> "4".equals(pay.tv_changer_cur.getText().toString()));
        pay.btnPay.performClick();
        assertEquals("The payment cannot be less than the total", ShadowToast.getTextOfLatestToast());
        // Neither refusal changed the stored order, which is still NotPaid.
        assertEquals("NotPaid", record("saleOrders", pay.orderId).get("paidStatus").getAsString());
    }
}
