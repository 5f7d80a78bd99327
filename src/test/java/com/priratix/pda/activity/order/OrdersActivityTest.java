/*
 * A test of offline orders. It submits two sales through SaleSteps with the network off, each
 * confirmed on ReportActivity and returned to the sale screen. A pause and resume makes the sale
 * screen show 2 offline orders, and OrdersActivity lists them. From there one receipt is reprinted
 * and one order is opened and uploaded from its own screen. The remaining order is uploaded
 * through the list's menu, which fails with a toast while offline and asks for confirmation once
 * back online. serverOrders counts the server's saleOrders rows after each upload.
 */
package com.priratix.pda.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priratix.pda.R;
import com.priratix.pda.activity.sale.BaseSaleActivity;
import com.priratix.pda.activity.wholesale.ReportActivity;
import com.priratix.pda.activity.wholesale.SaleSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.pos.fragment.OrderDetailFragment;
import backend.BackendServer;
import stubs.devices.NetworkPrinterStub;
import testing.AppHost;
import testing.AppTest;

/** Offline orders are listed from the sale screen, shown, reprinted, uploaded one by one and all at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OrdersActivityTest extends AppTest {

    private static int serverOrders() {
        // Each upload adds one row to this table.
        return BackendServer.get().db().table("saleOrders").size();
    }

    @Test
    public void offlineOrdersAreListedReprintedAndUploaded() throws Exception {
        NetworkPrinterStub printer = SaleSteps.receiptPrinter();
        BaseSaleActivity sale = SaleSteps.openSale("clerk@pos.test");
        List<String> numbers = new ArrayList<>();
        for (int n = 0; n < 2; n++) {
            SaleSteps.scan(sale, "8410001000011");  // offline the second time: found among the saved products
            // The network is switched off after the scan but before submitting, so each order is
            // saved offline.
            SaleSteps.online(false);
            sale.btnSubmit.performClick();
            ReportActivity report = (ReportActivity) AppHost.awaitStarted();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            AppHost.waitUntil(() -> "Submitted".equals(report.tv.getText().toString()));
            // The order numbers are collected to find the orders in the list and on the server
            // later.
            numbers.add(report.tvPosOrderNo.getText().toString());
            report.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            // The report's result goes back to the sale screen, which then clears its cart.
            SaleSteps.returnResult(sale, report);
            AppHost.waitUntil(() -> "0EUR".equals(sale.tvTotal.getText().toString()));  // the cart is cleared
        }
        SaleSteps.online(true);
        // A pause and resume makes the sale screen recount its offline orders.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(sale);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(sale);
        AppHost.waitUntil(() -> "2".equals(sale.tvOfflineOrderCount.getText().toString()));

        sale.flOfflineOrder.performClick();
        OrdersActivity orders = (OrdersActivity) AppHost.awaitStarted();
        View list = orders.getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.viewWithText(list, numbers.get(0)) != null);
        assertTrue(AppHost.viewWithText(list, numbers.get(1)) != null);
        AppHost.tap(list, "Print");
        AppHost.waitUntil(() -> new String(printer.received(), StandardCharsets.UTF_8).contains("Thank you"));
        // The receipt holds the second order's number, so the first Print button in the list
        // belongs to the later order.
        assertTrue(new String(printer.received(), StandardCharsets.UTF_8).contains(numbers.get(1)));

        AppHost.tap(list, numbers.get(0));
        OrderActivity order = (OrderActivity) AppHost.awaitStarted();
        assertEquals(numbers.get(0), order.toolbar.getTitle().toString());
        AppHost.waitUntil(() -> AppHost.viewWithText(order.getWindow().getDecorView(), "Mineral water 1.5L") != null);
        // recreated by the system, the screen's restored item list loads the order's items too
        ActivityController<OrderActivity> again = Robolectric.buildActivity(OrderActivity.class, order.getIntent()).setup();
        again.recreate();
        // The wait ends when every OrderDetailFragment of the recreated screen has items in its
        // adapter.
        AppHost.waitUntil(() -> again.get().getSupportFragmentManager().getFragments().stream()
                .allMatch(f -> !(f instanceof OrderDetailFragment) || ((OrderDetailFragment) f).adapter.getCount() > 0));
        // This menu item uploads the open order and then finishes the screen.
        shadowOf(order).clickMenuItem(R.id.action_search);
        AppHost.waitUntil(order::isFinishing);
        assertEquals(1, serverOrders());
        // Only the first order is on the server so far.
        assertEquals(numbers.get(0), BackendServer.get().db().table("saleOrders").get(0).get("posOrderNo").getAsString());
        SaleSteps.returnResult(orders, order);

        SaleSteps.online(false);
        shadowOf(orders).clickMenuItem(R.id.action_search);
        // Offline, the upload stops at once with a toast and no confirmation dialog.
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        SaleSteps.online(true);
        shadowOf(orders).clickMenuItem(R.id.action_search);
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        // the server fills the order it adds: wait for the number
        AppHost.waitUntil(() -> BackendServer.get().db().table("saleOrders").stream()
                .anyMatch(o -> o.has("posOrderNo") && numbers.get(1).equals(o.get("posOrderNo").getAsString())));
        // Both offline orders are now on the server.
        assertEquals(2, serverOrders());
    }
}
