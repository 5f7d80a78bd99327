/*
 * These tests send a sale order's goods to the label pool. They place one order holding the same
 * code twice, open its details and print "By purchase", then check the pool's total and its single
 * entry. Submitting the pool opens the label screen for that product. The test then goes back to
 * the order list and adds the row's goods "By product". The pool helper waits for the pool
 * screen's result text to begin with the expected total and checks the screen title.
 */
package com.priratix.pda.activity.wholesale;

import static com.priratix.pda.activity.wholesale.SaleOrderSteps.root;
import static org.junit.Assert.assertEquals;

import com.priratix.pda.R;
import com.priratix.pda.activity.label.LabelActivity;
import com.priratix.pda.activity.scan.ScanCoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testing.AppHost;

import testing.AppTest;

/** An order's goods go to the label pool, by purchase (the ordered quantity) or by product (one each). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OrderLabelsTest extends AppTest {

    private static ScanCoreActivity pool(String total) {
        ScanCoreActivity pool = (ScanCoreActivity) AppHost.awaitStarted();
        // Matching the total plus a line break keeps, for example, "2" from matching a pool total
        // of "20".
        AppHost.waitUntil(() -> pool.tvResult.getText().toString().startsWith(total + "\n"));
        assertEquals("Label pool", SaleSteps.text(pool, R.id.tv_title));
        return pool;
    }

    @Test
    public void anOrdersGoodsArePooledByPurchaseOrByProduct() {
        SaleOrderSteps.placeOrders(new String[]{"8410001000028", "8410001000028"});
        SaleOrdersActivity orders = SaleOrderSteps.openOrders("Sale order");
        SaleDetailsActivity details = SaleOrderSteps.openDetails(orders);
        org.robolectric.Shadows.shadowOf(details).clickMenuItem(R.id.action_print);
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "By purchase");
        // By purchase the ordered quantity counts: the code was scanned twice, giving 2 labels in
        // 1 pool entry.
        ScanCoreActivity pool = pool("2");
        assertEquals(1, pool.scanItemAdapter.getCount());
        AppHost.tap(root(pool), "Submit");
        LabelActivity label = (LabelActivity) AppHost.awaitStarted();
        assertEquals("P002", label.tvProductNumber.getText().toString());
        // Closing the screens from the top down brings the order list back in front for the row
        // action.
        label.finish();
        pool.finish();
        details.finish();

        // from the list row: one label a product, added to the pool
        AppHost.tap(SaleSteps.row(orders.listFragment.recyclerView, 0), "Print label");
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "By product");
        // By product adds one label to the pool already holding 2: 2 + 1 = 3.
        pool("3");
    }
}
