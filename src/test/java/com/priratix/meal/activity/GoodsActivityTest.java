/*
 * Drives the dish screen through the shared waiter helpers in Dining and checks what the backend
 * stores. One test orders two dishes at table T1 and reads the table, order and line records. The
 * other uses the takeout tab to pay for an ice cream and checks that the order is tied to no
 * table.
 */
package com.priratix.meal.activity;

import static com.priratix.meal.activity.Dining.dialog;
import static com.priratix.meal.activity.Dining.record;
import static com.priratix.meal.activity.Dining.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** Dishes, with their options, ordered for a table or as takeout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class GoodsActivityTest extends AppTest {

    /**
     * Collects one order's saved lines by filtering the backend's saleDetails table on orderId, so
     * lines of other orders are dropped.
     */
    private static List<JsonObject> lines(long orderId) {
        return BackendServer.get().db().table("saleDetails").stream()
                .filter(d -> d.get("orderId").getAsLong() == orderId).collect(Collectors.toList());
    }

    @Test
    public void dishesWithTheirOptionsBecomeTheTablesOrder() {
        TableDetailsActivity details = Dining.orderAtT1();
        assertEquals("Order placed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNotNull(AppHost.viewWithText(root(details), "[Well done,Pepper sauce]"));
        JsonObject table = record("tables", 1);
        assertEquals("Ordered", table.get("status").getAsString());
        long orderId = table.get("orderId").getAsLong();
        assertEquals(orderId, details.orderId);
        // With the steak line at 19.5, a total of 34.0 leaves 14.5 for the grilled fish, each
        // ordered once as in orderAtT1.
        assertEquals(34.0, record("saleOrders", orderId).get("totalPrice").getAsDouble(), 0.001);
        // Product id 7 marks the steak line, and get() throws if no such line was saved.
        JsonObject steak = lines(orderId).stream().filter(d -> d.get("productId").getAsLong() == 7).findFirst().get();
        assertEquals(19.5, steak.get("soPrice").getAsDouble(), 0.001);
        // The sauce must sit at index 1, after the doneness option that was tapped first.
        assertEquals("Pepper sauce", steak.getAsJsonArray("attributeInfos").get(1).getAsJsonObject().get("name").getAsString());
        // A single stored order shows that confirming the dishes created no extra order.
        assertEquals(1, BackendServer.get().db().table("saleOrders").size());
    }

    @Test
    public void takeoutGoesStraightToPayment() {
        TablesActivity tables = Dining.openTables();
        tables.tab_room.getTabAt(1).select();  // Takeout
        GoodsActivity goods = Dining.awaitGoods();
        // On the takeout tab the confirm button reads Pay, so the dishes go to payment rather than
        // to a table's order.
        assertEquals("Pay", goods.btn_confirm.getText().toString());
        Dining.addDish(goods, "Ice cream");
        goods.btn_confirm.performClick();
        View shipping = dialog();
        ((TextView) shipping.findViewById(R.id.et_receiverName)).setText("Ana");
        // Only the receiver name is filled in before the shipping form is confirmed.
        shipping.findViewById(R.id.btn_confirm).performClick();
        RestPayActivity pay = (RestPayActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> pay.order != null);
        JsonObject order = record("saleOrders", pay.orderId);
        // A takeout order carries table id 0 and leaves table 1 Ready, as the last assertion
        // checks.
        assertEquals(0, order.get("tableId").getAsLong());
        assertEquals("Ana", order.get("receiverName").getAsString());
        // The total shows as amount then currency with no space, here 4.5EUR for one ice cream.
        assertEquals("4.5EUR", pay.tv_total.getText().toString());
        assertEquals("Ready", record("tables", 1).get("status").getAsString());
    }
}
