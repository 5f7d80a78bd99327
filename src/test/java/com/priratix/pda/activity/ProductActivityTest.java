/*
 * Robolectric tests of the product form, opened from the product list either for a new product or
 * by tapping Cola 330ml. The first test adds a product with a camera photo, the Drinks category, a
 * supplier created on the way and stock, then checks the backend record and the list order. The
 * second edits Cola, whose stock changes at once, and walks through the refused saves. The third
 * opens a product offline, and the fourth opens its stock list. giveBack delivers results between
 * the chained activities, enterStock fills the stock dialog, and product reads the backend record.
 */
package com.priratix.pda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.stock.StocksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.stream.Collectors;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** Add or edit a product from the product list: photo, category, supplier (added on the way), prices, stock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ProductActivityTest extends AppTest {
    /** Hands the finished screen's result back to the screen that started it. */
    static void giveBack(Activity caller, Activity callee) {
        // receiveResult matches the result to the request made with callee's own intent, so callee
        // must have been started by caller. idle then lets the caller handle the result before the
        // next assertion.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppHost.idle();
    }

    static JsonObject product(String number) {
        // Returns the first product whose productNumber equals number exactly, or null when none
        // does.
        return BackendServer.get().db().table("products").stream()
                .filter(p -> number.equals(p.get("productNumber").getAsString())).findFirst().orElse(null);
    }

    static androidx.recyclerview.widget.RecyclerView rows() {
        // rv_spec inside the latest dialog; it can be null while no such dialog shows, which
        // enterStock's wait allows.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.rv_spec);
    }

    /** Fills the stock dialog's first row and confirms. */
    static void enterStock(String number) {
        // The rows may fill after the dialog appears, so the wait requires at least one. Only row
        // 0's field is filled.
        AppHost.waitUntil(() -> rows() != null && rows().getChildCount() > 0);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) rows().getChildAt(0).findViewById(R.id.et)).setText(number);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The caller reads tvStock only after this wait, once the dialog has closed.
        AppHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addsAProductWithPhotoCategoryNewSupplierAndStock() throws Exception {
        ProductsActivity list = ProductsActivityTest.open();
        list.iv_add.performClick();
        ProductActivity screen = (ProductActivity) AppHost.awaitStarted();
        // a photo from the camera
        AppHost.grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        screen.rvImages.getChildAt(0).findViewById(R.id.iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.icon_btn_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        // The test writes a 40x30 JPEG to cameraFile itself. The result carries no data intent, so
        // the saved image can only come from that file.
        try (FileOutputStream out = new FileOutputStream(screen.cameraFile)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // category
        screen.findViewById(R.id.rl_category).performClick();
        Activity categories = AppHost.awaitStarted();
        AppHost.waitUntil(() -> AppHost.viewWithText(categories.getWindow().getDecorView(), "Drinks") != null);
        ProductsActivityTest.row(categories.getWindow().getDecorView(), "Drinks").findViewById(R.id.iv_check).performClick();
        giveBack(screen, categories);
        assertEquals("Drinks", screen.tvCategory.getText().toString());
        // a new supplier, found and picked
        screen.findViewById(R.id.rl_supplier).performClick();
        SearchFragmentActivity suppliers = (SearchFragmentActivity) AppHost.awaitStarted();
        suppliers.findViewById(R.id.iv_add).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.et)).setText("Fresh Juices");
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitUntil(() -> "Submitted".equals(ShadowToast.getTextOfLatestToast()));
        suppliers.et.setText("Fresh");
        // The supplier search is triggered by an Enter key-up event rather than an editor action,
        // then the new supplier is tapped.
        suppliers.et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppHost.tap(suppliers.getWindow().getDecorView(), "Fresh Juices");
        giveBack(screen, suppliers);
        // stock, kept until the product is saved
        screen.findViewById(R.id.btn_add).performClick();
        enterStock("7");
        assertEquals("7", screen.tvStock.getText().toString());
        screen.et_productNumber.setText("P900");
        screen.et_title1.setText("Orange juice");
        screen.et_unitPrice.setText("2.5");
        screen.btn.performClick();
        AppHost.waitUntil(screen::isFinishing);

        JsonObject saved = product("P900");
        assertEquals("Orange juice", saved.get("title1").getAsString());
        assertEquals(2.5, saved.get("price1").getAsDouble(), 0);
        // The picked Drinks category is stored as categoryId1 1, and the camera photo as the
        // single entry in images.
        assertEquals(1, saved.get("categoryId1").getAsLong());
        assertEquals("Fresh Juices", saved.get("supplierName").getAsString());
        assertEquals(1, saved.getAsJsonArray("images").size());
        // The stock row is matched by the new product's id and a number of 7.
        assertTrue(BackendServer.get().db().table("stocks").stream().anyMatch(s ->
                s.get("productId").getAsLong() == saved.get("id").getAsLong() && s.get("number").getAsDouble() == 7));
        giveBack(list, screen);
        // The new P900 comes first, ahead of P001 P002 P003.
        assertEquals("P900 P001 P002 P003", ProductsActivityTest.numbers(list));
    }

    /** Opens Cola 330ml (P002) from the product list and waits for its stock. */
    static ProductActivity openCola(ProductsActivity list) {
        AppHost.tap(list.getWindow().getDecorView(), "Cola 330ml");
        ProductActivity screen = (ProductActivity) AppHost.awaitStarted();
        // Tapping the list row opens the form. Waiting for "240" makes sure the stock has loaded
        // before changes are made.
        AppHost.waitUntil(() -> "240".equals(screen.tvStock.getText().toString()));
        return screen;
    }

    @Test
    public void editsAProductItsStockAtOnceAndRefusesMistakes() {
        ProductsActivity list = ProductsActivityTest.open();
        ProductActivity screen = openCola(list);
        assertEquals("P002", screen.et_productNumber.getText().toString());
        // a saved product's stock goes to the server at once, in boxes of 24
        screen.findViewById(R.id.iv_add).performClick();
        enterStock("2");
        // 240 plus 2 boxes of 24 gives 240 + 48 = 288.
        assertEquals("288", screen.tvStock.getText().toString());
        // mistakes: an empty price, a barcode another product has, a number another product has
        screen.et_unitPrice.setText("");
        screen.btn.performClick();
        // The toast text starts with a space and names no field; the empty price field is marked
        // selected instead.
        assertEquals(" cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.et_unitPrice.isSelected());
        screen.et_barcode1.setText("8410001000011");
        // The barcode is checked on the done action. 8410001000011 already belongs to another
        // product, so both the dialog and the toast appear.
        screen.et_barcode1.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.waitUntil(() -> screen.duplicateDialog != null && screen.duplicateDialog.isShowing());
        assertEquals("Barcode already exists", ShadowToast.getTextOfLatestToast());
        screen.duplicateDialog.dismiss();
        screen.et_barcode1.setText("8410001000028");
        screen.et_productNumber.setText("P001");
        screen.et_unitPrice.setText("1.35");
        screen.btn.performClick();
        // With the barcode and price now valid, P001 is the remaining mistake, and the form stays
        // open.
        AppHost.waitUntil(() -> "Product number P001 already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        screen.et_productNumber.setText("P002");
        screen.btn.performClick();
        AppHost.waitUntil(screen::isFinishing);
        assertEquals(1.35, product("P002").get("price1").getAsDouble(), 0);
        giveBack(list, screen);
        // Index 1 is P002 in the order P001 P002 P003. The list shows 1.35 once giveBack has
        // delivered the result.
        assertEquals(1.35, list.productFragment.adapter.getData().get(1).price1, 0);
    }

    @Test
    public void offlineTheProductTappedInTheListStillShows() {
        ProductsActivity list = ProductsActivityTest.open();
        // The network is cut only after the list has loaded. The form must still fill the number
        // and title from the tapped row.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppHost.tap(list.getWindow().getDecorView(), "Cola 330ml");
        ProductActivity screen = (ProductActivity) AppHost.awaitStarted();
        assertEquals("P002", screen.et_productNumber.getText().toString());
        assertEquals("Cola 330ml", screen.et_title1.getText().toString());
    }

        /**
         * Distinct product numbers of the stock rows, joined with spaces in list order; for
         * example, two P002 rows give "P002".
         */
        private static String stockNumbers(StocksActivity stocks) {
        return stocks.stockList.adapter.getData().stream().map(s -> s.productNumber).distinct()
                .collect(Collectors.joining(" "));
    }

    @Test
    public void itsStockListMatchesTheNumberExactlyOnlyUntilTheNextSearch() {
        ProductActivity screen = openCola(ProductsActivityTest.open());
        screen.findViewById(R.id.btn_look).performClick();
        StocksActivity stocks = (StocksActivity) AppHost.awaitStarted();
        // Opened from Cola, the stock list holds P002 alone.
        AppHost.waitUntil(() -> "P002".equals(stockNumbers(stocks)));
        // a typed search no longer asks for the exact number
        stocks.et.setText("P00");
        stocks.et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> stockNumbers(stocks).contains("P001"));
    }
}
