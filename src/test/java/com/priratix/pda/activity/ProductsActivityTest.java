/*
 * Robolectric tests of the product list, with static helpers that the product and category tests
 * also call. open logs in as the boss and waits for "P001 P002 P003", numbers joins the adapter's
 * product numbers, search types and submits a query, and row climbs from a text to its list row.
 * One test selects products by long press and taps and sends them to labels. The other finds
 * products by camera scan, hardware scanner broadcast and voice, then switches to local search and
 * stops the backend.
 */
package com.priratix.pda.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.iflytek.cloud.RecognizerResult;
import com.ixletra.CaptureActivity;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.activity.label.LabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.context.ProductCache;
import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The product list from the home's "Product" entry: search by text, scan and voice, online or local; labels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ProductsActivityTest extends AppTest {
    /** Logs in as the boss and opens the product list as the home does. */
    static ProductsActivity open() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        AppHost.tap(home.getWindow().getDecorView(), "Product");
        ProductsActivity screen = (ProductsActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> "P001 P002 P003".equals(numbers(screen)));
        return screen;
    }

    /**
     * Joins numbers in adapter order with single spaces; an empty list gives "", which the
     * unknown-barcode check waits for.
     */
    static String numbers(ProductsActivity screen) {
        StringBuilder b = new StringBuilder();
        for (Product p : screen.productFragment.adapter.getData()) {
            b.append(b.length() > 0 ? " " : "").append(p.productNumber);
        }
        return b.toString();
    }

    static void search(ProductsActivity screen, String text, String expected) {
        screen.et.setText(text);
        screen.et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the exact joined string, so both the order and the count of results must
        // match.
        AppHost.waitUntil(() -> expected.equals(numbers(screen)));
    }

    static View row(View root, String text) {
        View v = AppHost.viewWithText(root, text);
        // text must lie inside a view whose id is R.id.root, the top of one list row; the loop
        // climbs parents until it reaches it.
        while (v.getId() != R.id.root) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void searchesAndPrintsLabelsOfTheSelectedProducts() {
        ProductsActivity screen = open();
        search(screen, "cola", "P002");
        search(screen, "", "P001 P002 P003");
        View root = screen.getWindow().getDecorView();
        // The long press turns on selection without selecting water. The cache ends with two
        // products, P002 then P003, in the order they were tapped.
        row(root, "Mineral water 1.5L").performLongClick();
        AppHost.idle();
        AppHost.tap(root, "Cola 330ml");
        AppHost.tap(root, "Potato chips");
        screen.iv_printer.performClick();
        Activity labels = AppHost.awaitStarted();
        assertEquals(LabelActivity.class, labels.getClass());
        assertEquals(2, ProductCache.products.size());
        assertEquals("P002", ProductCache.products.get(0).productNumber);
        assertEquals("P003", ProductCache.products.get(1).productNumber);
    }

    @Test
    public void scansSpeaksAndSearchesTheLocalCopyOffline() {
        ProductsActivity screen = open();
        AppHost.grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.iv_scan).performClick();
        AppHost.idle();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        // The camera result carries the code under "barCode"; 8410001000035 must narrow the list
        // to P003.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("barCode", "8410001000035"));
        AppHost.waitUntil(() -> "P003".equals(numbers(screen)));
        // the hardware scanner; an unknown code finds nothing
        screen.sendBroadcast(new Intent("scan.rcv.message").putExtra("barcode_string", "8410001000028"));
        AppHost.waitUntil(() -> "P002".equals(numbers(screen)));
        screen.sendBroadcast(new Intent("scan.rcv.message").putExtra("barcode_string", "999"));
        AppHost.waitUntil(() -> numbers(screen).isEmpty());
        screen.ivVoice.performClick();
        AppHost.idle();
        // The recognizer JSON goes straight to the listener. Its single word "water" becomes the
        // query and gives P001.
        screen.voiceSearchHelper.mRecognizerDialogListener.onResult(
                new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"water\"}]}]}"), true);
        AppHost.waitUntil(() -> "P001".equals(numbers(screen)));
        // local search reads the copy the online lists saved, with the server gone
        screen.ivOnline.performClick();
        // The toast confirms the switch to local search before BackendServer.stop.
        assertEquals("Search local", ShadowToast.getTextOfLatestToast());
        BackendServer.stop();
        search(screen, "chips", "P003");
    }
}
