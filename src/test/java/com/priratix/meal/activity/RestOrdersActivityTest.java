/*
 * Places an order at T1 with the shared helper, then opens the restaurant orders list from the
 * home's third tab and waits for that order's number. A search for an unknown number must show the
 * empty state. The real number is then searched, and its row must open the table's order screen
 * with the same order id.
 */
package com.priratix.meal.activity;

import static com.priratix.meal.activity.Dining.record;
import static com.priratix.meal.activity.Dining.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppHost;
import testing.AppTest;

/** The restaurant's orders, from the home's order tab, searched by number and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class RestOrdersActivityTest extends AppTest {

    @Test
    public void ordersAreListedSearchedAndOpened() {
        long orderId = Dining.orderAtT1().orderId;
        // The order number is read from the backend record, so the test does not depend on how
        // numbers are built.
        String orderNo = record("saleOrders", orderId).get("orderNo").getAsString();
        AppHost.tap(AppHost.tab(Dining.home, 2), "Restaurant orders");
        RestOrdersActivity orders = (RestOrdersActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> AppHost.viewWithText(root(orders), orderNo) != null);
        assertNotNull(AppHost.viewWithText(root(orders), "T1"));

        // an unknown order number finds nothing
        orders.et.setText("RO19990101");
        orders.et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for No data proves the list was replaced by the search result, not just left as
        // it was.
        AppHost.waitUntil(() -> AppHost.viewWithText(root(orders), "No data") != null);
        orders.et.setText(orderNo);
        orders.et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.tap(orders.orderList.getView(), orderNo);  // the row, not the search field
        TableDetailsActivity details = (TableDetailsActivity) AppHost.awaitStarted();
        assertEquals(orderId, details.orderId);
        // The table name is filled in after loading, so the test waits for it instead of reading
        // it at once.
        AppHost.waitUntil(() -> "T1".equals(details.tv_table.getText().toString()));
    }
}
