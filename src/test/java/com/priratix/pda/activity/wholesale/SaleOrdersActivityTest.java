/*
 * These tests open the server's sale orders, switch tabs, search by typed and scanned number, mark
 * stock and payment on a row, open details, and react to a pushed order message. A second test
 * lists a webshop order, confirms it for the buyer and checks it moves between the audit tabs.
 * Orders are placed first at the sale screen. The shows helper wraps every action that reloads the
 * list and waits for the expected row count. The order object read from the server is asserted
 * after each action, so its fields show the server's updates without another read.
 */
package com.priratix.pda.activity.wholesale;

import static com.priratix.pda.activity.wholesale.SaleOrderSteps.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixletra.CaptureActivity;
import com.priratix.pda.R;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jiguang.demo.model.NotificationExtras;
import testing.AppHost;
import testing.AppTest;

/** The server's sale orders in tabs, searched, stocked, paid and opened, and on a push; webshop orders confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class SaleOrdersActivityTest extends AppTest {

    /** Acts, then waits until the list shows that many orders ("No data" when none). */
    private static void shows(int rows, SaleOrdersActivity orders, Runnable action) {
        action.run();
        // A count of zero alone could pass before the reload finishes, so an empty list must also
        // show "No data".
        AppHost.waitUntil(() -> orders.listFragment.adapter.getItemCount() == rows
                && (rows > 0 || AppHost.viewWithText(root(orders), "No data") != null));
    }

    @Test
    public void ordersAreListedByPaidStateSearchedStockedPaidAndOpened() {
        // One order with one item; new orders start unpaid.
        JsonObject order = SaleOrderSteps.placeOrders(new String[]{"8410001000028"}).get(0);
        String orderNo = order.get("orderNo").getAsString();
        SaleOrdersActivity orders = SaleOrderSteps.openOrders("Sale order");
        assertNotNull(AppHost.viewWithText(root(orders), orderNo));
        // Unpaid, so the Paid tab is empty and the Not paid tab holds it.
        shows(0, orders, () -> AppHost.tap(root(orders), "Paid"));
        shows(1, orders, () -> AppHost.tap(root(orders), "Not paid"));
        shows(0, orders, () -> {  // an unknown number typed in
            orders.et.setText("SO19990101-0001");
            orders.et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
        shows(1, orders, () -> {  // the camera reads the order's number
            // Camera permission is granted first so the click goes on to start the capture screen
            // for a result.
            AppHost.grantPermissions(android.Manifest.permission.CAMERA);
            orders.findViewById(R.id.iv_scan).performClick();
            AppHost.idle();
            Intent camera = shadowOf(orders).getNextStartedActivityForResult().intent;
            // The capture screen is built from the started intent, fed the order number as if
            // decoded, and its result is handed back to the list, which searches with it.
            CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
            capture.handleDecode(new Result(orderNo, null, null, null), null);
            shadowOf(orders).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        });

        View row = SaleSteps.row(orders.listFragment.recyclerView, 0);
        row.findViewById(R.id.iv_stockStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog sends the stock out; the toast shows once the server has answered.
        AppHost.waitUntil(() -> "Submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order.get("stocked").getAsBoolean());
        SaleSteps.row(orders.listFragment.recyclerView, 0).findViewById(R.id.iv_stockStatus).performClick();
        assertEquals(orders.getString(R.string.stocked2), ShadowToast.getTextOfLatestToast());  // no second stock out

        SaleSteps.row(orders.listFragment.recyclerView, 0).findViewById(R.id.iv_paidStatus).performClick();
        WholesalePayActivity pay = (WholesalePayActivity) AppHost.awaitStarted();
        // The pay screen receives the order's id as the "orderId" extra.
        assertEquals(order.get("id").getAsLong(), pay.getIntent().getLongExtra("orderId", 0));
        SaleSteps.payAllInCash(pay);
        assertEquals("Paid", order.get("paidStatus").getAsString());
        // Handing back the pay screen's result makes the list reload, so the row knows the new
        // paid state.
        SaleSteps.returnResult(orders, pay);
        SaleSteps.row(orders.listFragment.recyclerView, 0).findViewById(R.id.iv_paidStatus).performClick();
        assertEquals("Paid", ShadowToast.getTextOfLatestToast());  // the row knows it is paid

        SaleDetailsActivity details = SaleOrderSteps.openDetails(orders);
        assertNotNull(AppHost.viewWithText(root(details), orderNo));
        assertEquals("Paid", SaleSteps.text(details, R.id.tv_paidStatus));
        // The single cola was paid in full: 1.2EUR.
        assertEquals("1.2EUR", SaleSteps.text(details, R.id.tv_paid_price));

        // a pushed order message opens the orders, as the push service hands it to the home screen
        NotificationExtras push = new NotificationExtras();
        // This app_type is what routes the push to the sale orders screen.
        push.app_type = "app_order";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.brivofen.notify.message")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("extras", push));
        SaleOrdersActivity pushed = (SaleOrdersActivity) AppHost.awaitStarted();
        // The order is now paid, so the Paid tab of the newly opened list shows it.
        shows(1, pushed, () -> AppHost.tap(root(pushed), "Paid"));
        assertNotNull(AppHost.viewWithText(root(pushed), orderNo));
    }

    @Test
    public void webshopOrdersAreListedByAuditAndConfirmedForTheBuyer() {
        List<JsonObject> placed = SaleOrderSteps.placeOrders(new String[]{"8410001000011"});
        // Changing the type in the server's stored object is enough for the webshop list to pick
        // it up.
        placed.get(0).addProperty("type", "Webshop");  // as a buyer's order reaches the server
        SaleOrdersActivity orders = SaleOrderSteps.openOrders("Webshop orders");
        AppHost.tap(SaleSteps.row(orders.listFragment.recyclerView, 0), "Transfer order");
        // Waits on the server's own flag, then on the toast the screen shows after the reply.
        AppHost.waitUntil(() -> placed.get(0).get("buyerConfirmed").getAsBoolean());
        AppHost.waitUntil(() -> "Submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(AppHost.viewWithText(SaleSteps.row(orders.listFragment.recyclerView, 0), "Order confirmed"));
        // Once confirmed, the order leaves the Not audited tab and appears under Audited.
        shows(0, orders, () -> AppHost.tap(root(orders), "Not audited"));
        shows(1, orders, () -> AppHost.tap(root(orders), "Audited"));
        // The transfer button stays visible on the audited row.
        assertTrue(SaleSteps.row(orders.listFragment.recyclerView, 0).findViewById(R.id.btn_tran).isShown());
    }
}
