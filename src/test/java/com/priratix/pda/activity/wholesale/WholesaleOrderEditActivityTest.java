/*
 * Checks that an order placed on the test backend can be reopened for editing from the order list
 * and changed line by line, with each change checked against the server's saleDetails rows and the
 * screen's total. The flow is: take the stock back from the order, open the edit screen, search
 * codes, raise a quantity, preview a discount, add a quick item and a product from the product
 * list, then submit to the pay screen with the order's id. A second test opens the edit screen for
 * an id the server does not have and checks that a quick item is refused and no product is
 * created.
 */
package com.priratix.pda.activity.wholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** An order's lines edited from the order list (scan, quantity, quick item, product list) on the server, then paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class WholesaleOrderEditActivityTest extends AppTest {

    /**
     * Reads the order's lines fresh from the backend on every call, by matching saleDetails rows
     * whose orderId equals the order's id, so polling sees each new write.
     */
    private static List<JsonObject> lines(JsonObject order) {
        return BackendServer.get().db().table("saleDetails").stream()
                .filter(d -> d.get("orderId").getAsLong() == order.get("id").getAsLong()).collect(Collectors.toList());
    }

    /**
     * Same keyboard search path as on the sale screen, on this screen's own search field.
     */
    private static void search(WholesaleOrderEditActivity edit, String code) {
        edit.etSearch.setText(code);
        edit.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aStockedOrderIsTakenBackThenItsLinesAreEditedAndPaid() {
        // placeOrders returns the orders it created; one code gives one order with one line.
        JsonObject order = SaleOrderSteps.placeOrders(new String[]{"8410001000028"}).get(0);
        SaleOrdersActivity orders = SaleOrderSteps.openOrders("Sale order");
        // The stock status icon's confirm sends the order's stock back before editing; the
        // "Submitted" toast marks the end.
        SaleSteps.row(orders.listFragment.recyclerView, 0).findViewById(R.id.iv_stockStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> "Submitted".equals(ShadowToast.getTextOfLatestToast()));

        SaleSteps.row(orders.listFragment.recyclerView, 0).findViewById(R.id.ware).performClick();  // "Edit"
        WholesaleOrderEditActivity edit = (WholesaleOrderEditActivity) AppHost.awaitStarted();
        assertFalse(order.get("stocked").getAsBoolean());  // stock went back before editing
        // The order loads with its single line.
        AppHost.waitUntil(() -> edit.productAdapter.getCount() == 1);
        // The store field shows the order number.
        assertEquals(order.get("orderNo").getAsString(), edit.tvSaleStore.getText().toString());

        search(edit, "0000000");
        // An unknown code gives this toast and adds no line.
        AppHost.waitUntil(() -> "No matching product in this order".equals(ShadowToast.getTextOfLatestToast()));
        search(edit, "8410001000011");
        // A known code adds a second line to the order.
        AppHost.waitUntil(() -> edit.productAdapter.getCount() == 2);
        SaleSteps.row(edit.mRecyclerView, 1).findViewById(R.id.iv_plus).performClick();
        // The plus icon raises that line to 2 on the server rather than adding a line, so the
        // server still holds two lines.
        AppHost.waitUntil(() -> lines(order).stream().anyMatch(d -> d.get("totalNumber").getAsDouble() == 2));
        // The screen's total must match the order's totalPrice followed by "EUR".
        AppHost.waitUntil(() -> edit.tvTotal.getText().toString().equals(order.get("totalPrice").getAsString() + "EUR"));
        assertEquals(2, lines(order).size());
        // a 10 % discount in a line's edit dialog takes a tenth off its 1.2 price
        SaleSteps.row(edit.mRecyclerView, 0).findViewById(R.id.root).performClick();
        Dialog line = ShadowDialog.getLatestDialog();
        ((TextView) line.findViewById(R.id.et_discount)).setText("10");
        // The dialog previews 1.2 less 10 % = 1.08 in its price field; dismissing without confirm
        // keeps the line at 1.2.
        assertEquals("1.08", ((TextView) line.findViewById(R.id.rl_price).findViewById(R.id.tv_number)).getText().toString());
        line.dismiss();

        // a quick item by number and price, and a product picked from the product list
        edit.findViewById(R.id.iv_quick).performClick();
        Dialog quick = ShadowDialog.getLatestDialog();
        ((TextView) quick.findViewById(R.id.et_productNumber)).setText("Q1");
        ((TextView) quick.findViewById(R.id.et_unitPrice)).setText("2.5");
        quick.findViewById(R.id.btn_confirm).performClick();
        // The quick item becomes a third line.
        AppHost.waitUntil(() -> edit.productAdapter.getCount() == 3);
        edit.findViewById(R.id.iv_products).performClick();
        Activity products = AppHost.awaitStarted();
        AppHost.waitUntil(() -> AppHost.viewWithText(products.getWindow().getDecorView(), "Potato chips") != null);
        // The view holding the text is walked up through its parents until one holds the cart
        // icon, which is the product's row.
        View chips = AppHost.viewWithText(products.getWindow().getDecorView(), "Potato chips");
        while (chips.findViewById(R.id.iv_cart) == null) chips = (View) chips.getParent();
        chips.findViewById(R.id.iv_cart).performClick();
        // The product list's result is delivered back to the edit screen, which adds the product
        // as a fourth line.
        SaleSteps.returnResult(edit, products);
        AppHost.waitUntil(() -> edit.productAdapter.getCount() == 4);
        AppHost.waitUntil(() -> "7.0EUR".equals(edit.tvTotal.getText().toString()));  // 1.2 + 2 x 0.9 + 2.5 + 1.5
        assertEquals(4, lines(order).size());

        edit.btnSubmit.performClick();
        WholesalePayActivity pay = (WholesalePayActivity) AppHost.awaitStarted();
        // The pay screen gets the edited order's id under "orderId".
        assertEquals(order.get("id").getAsLong(), pay.getIntent().getLongExtra("orderId", 0));
    }

    @Test
    public void aQuickItemWaitsForTheOrderToLoad() {
        AppHost.login("boss@pos.test");
        WholesaleOrderEditActivity edit = Robolectric.buildActivity(WholesaleOrderEditActivity.class,
                new Intent().putExtra(WholesaleOrderEditActivity.orderIdKey, 999L)).setup().get();
        AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null);  // the order is not found
        edit.findViewById(R.id.iv_quick).performClick();
        Dialog quick = ShadowDialog.getLatestDialog();
        ((TextView) quick.findViewById(R.id.et_productNumber)).setText("Q2");
        ((TextView) quick.findViewById(R.id.et_unitPrice)).setText("2.5");
        // Toasts are cleared so the wait below cannot match the load-failure toast.
        ShadowToast.reset();
        quick.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Check the order before editing", ShadowToast.getTextOfLatestToast());
        // The refused quick item must leave no "Q2" product in the server's products table.
        assertFalse(BackendServer.get().db().table("products").stream()
                .anyMatch(p -> "Q2".equals(p.get("productNumber").getAsString())));
    }
}
