/*
 * Checks the stock alarm screen, where quantities at or below the store's alarm level show in red.
 * One test changes the level through the edit dialog and reads it back from the server's store
 * settings. It then watches a back store quantity of 30 turn red once the level is 100. The other
 * test opens a product's stock in every warehouse, first from a list row and then from a scan, and
 * has an unknown code refused with a toast.
 */
package com.priratix.pda.activity.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** Stock at or below the store's alarm level shows red, listed by warehouse or for one product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StockAlarmActivityTest extends AppTest {

    private static int colorOf(View root, String number) {
        // Rows fill in after a fetch, so the helper waits for the number before reading its color.
        AppHost.waitUntil(() -> AppHost.viewWithText(root, number) != null);
        return AppHost.viewWithText(root, number).getCurrentTextColor();
    }

    @Test
    public void raisingTheAlarmLevelOnTheServerMarksTheLowStockOfAWarehouse() {
        Activity screen = StocksActivityTest.openFromStockTab("Stock alarm");
        View root = screen.getWindow().getDecorView();
        int red = screen.getColor(R.color.kRedColor);
        // The level starts at 5, so the back store's 30 is above it and not red.
        AppHost.waitUntil(() -> "Stock alarm level:5".equals(((TextView) screen.findViewById(R.id.tv_alarm)).getText().toString()));
        screen.findViewById(R.id.rl_warehouse).performClick();
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Back store");
        assertNotEquals(red, colorOf(root, "30"));
        // Only the chosen warehouse is listed, so the main warehouse's 120 is absent.
        assertNull(AppHost.viewWithText(root, "120"));
        screen.findViewById(R.id.iv_edit).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et)).setText("100");
        dialog.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(() -> "Stock alarm level:100".equals(((TextView) screen.findViewById(R.id.tv_alarm)).getText().toString()));
        // The new level is stored on the server under store 1's settings, not only on screen.
        assertEquals(100, BackendServer.get().db().store(1).getAsJsonObject("storeSettings").get("DefaultStockAlarm").getAsInt());
        // With the level at 100, the 30 is now below it and turns red.
        assertEquals(red, colorOf(root, "30"));
    }

    @Test
    public void aProductShowsItsStockInEachWarehouse() {
        Activity screen = StocksActivityTest.openFromStockTab("Stock alarm");
        View root = screen.getWindow().getDecorView();
        // a row of the warehouse list opens its product
        AppHost.tap(root, "P001/Mineral water 1.5L");
        // The product view lists both warehouses: 30 in the back store and 120 in the main
        // warehouse.
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "30") != null && AppHost.viewWithText(root, "120") != null);
        assertEquals("P001", ((TextView) screen.findViewById(R.id.tv_productNumber)).getText().toString());
        // and so does a scan
        StocksActivityTest.scan("8410001000028");
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "240") != null);
        // A scan replaces the shown product, so P001's 30 goes away.
        assertNull(AppHost.viewWithText(root, "30"));
        assertEquals("Cola 330ml", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        StocksActivityTest.scan("0000000000000");
        AppHost.waitUntil(() -> "The product does not exist".equals(ShadowToast.getTextOfLatestToast()));
    }
}
