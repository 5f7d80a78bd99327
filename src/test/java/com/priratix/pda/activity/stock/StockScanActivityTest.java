/*
 * Exercises the stock scan screen, which shows a product's stock by warehouse and, on separate
 * tabs, what is still to receive and to ship. The test data adds purchase and sale records
 * straight into the server tables before a product is scanned. A product can be chosen by scan, by
 * picking from the matches of a typed number, or by a camera result. Each choice waits on the type
 * label and total shown on the screen.
 */
package com.priratix.pda.activity.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ixletra.CaptureActivity;
import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** A scanned product's stock by warehouse, and what is still to receive and to ship. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StockScanActivityTest extends AppTest {

    /** A server record of store 1 (test data). */
    private static void add(String table, String json) {
        List<com.google.gson.JsonObject> rows = BackendServer.get().db().table(table);
        // The given fields are wrapped in one JSON object with "storeId":1 put first, and the
        // object is appended to the table.
        rows.add(JsonParser.parseString("{\"storeId\":1," + json + "}").getAsJsonObject());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Waits for both texts, because the tab label and its total can update at different times.
     */
    private static void showsTotal(Activity screen, String type, String number) {
        AppHost.waitUntil(() -> type.equals(text(screen, R.id.tv_type)) && number.equals(text(screen, R.id.tv_number)));
    }

    @Test
    public void aScannedProductShowsItsStockAndWhatIsPending() {
        Activity screen = StocksActivityTest.openFromStockTab("Stock scan");
        // P001: 48 ordered from a supplier, 12 sold and not yet shipped, and a shipped sale
        add("purchases", "\"id\":901,\"orderNo\":\"PO901\",\"orderDateTime\":\"2026-01-02 10:00:00\"");
        add("purchaseDetails", "\"orderId\":901,\"productId\":1,\"totalNumber\":48,\"warehouseId\":1");
        add("saleOrders", "\"id\":902,\"orderNo\":\"SO902\",\"orderDateTime\":\"2026-01-03 10:00:00\"");
        add("saleDetails", "\"orderId\":902,\"productId\":1,\"totalNumber\":12,\"warehouseId\":1");
        // This second sale line is marked stocked, which means already shipped.
        add("saleDetails", "\"orderId\":902,\"productId\":1,\"totalNumber\":7,\"warehouseId\":1,\"stocked\":true");
        View root = screen.getWindow().getDecorView();
        // the first, empty load is in before the scan, as it is for a user
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "No data") != null);
        StocksActivityTest.scan("8410001000011");
        // P001's total is its 30 in the back store plus 120 in the main warehouse, which makes
        // 150.
        showsTotal(screen, "Total inventory", "150");
        assertEquals("Mineral water 1.5L", text(screen, R.id.tv_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_product).getVisibility());
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "30") != null);
        assertNotNull(AppHost.viewWithText(root, "120"));
        AppHost.tap(root, "To receive");
        // The 48 ordered on PO901 are still to receive.
        showsTotal(screen, "Total pending inventory", "48");
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "PO901") != null);
        AppHost.tap(root, "To ship");
        // Only the line not yet shipped counts: 12, without the stocked 7.
        showsTotal(screen, "Total pending outbound", "12");
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "SO902") != null);
    }

    @Test
    public void typedNumbersOfferTheMatchesAndTheCameraAndUnknownCodesAreRead() {
        Activity screen = StocksActivityTest.openFromStockTab("Stock scan");
        // no product yet: no stock rows
        AppHost.waitUntil(() -> AppHost.viewWithText(screen.getWindow().getDecorView(), "No data") != null);
        EditText search = screen.findViewById(R.id.et);
        search.setText("P00");
        // A partial number with the search action opens a dialog of matching products instead of
        // loading one.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> ((StockScanActivity) screen).productDialog != null);
        AppHost.tap(((StockScanActivity) screen).productDialog.getWindow().getDecorView(), "P003");
        showsTotal(screen, "Total inventory", "60");
        // Picking a match writes its full number back into the search field.
        assertEquals("P003", search.getText().toString());
        // the camera's code
        AppHost.grantPermissions(android.Manifest.permission.CAMERA);
        screen.findViewById(R.id.iv_scan).performClick();
        AppHost.idle();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        // The camera screen's result is returned by hand, with the code under the "barCode" extra.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("barCode", "8410001000028"));
        showsTotal(screen, "Total inventory", "240");
        assertEquals("P002", text(screen, R.id.tv_productNumber));
        StocksActivityTest.scan("0000000000000");
        AppHost.waitUntil(() -> "The product does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code hides the product panel as well as showing the toast.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_product).getVisibility());
    }
}
