package com.priratix.pda.activity.wholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** J14: an order's lines edited from the order list and saved on the server, then on to payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class WholesaleOrderEditActivityTest extends AppTest {

    private static List<JsonObject> lines(JsonObject order) {
        return BackendServer.get().db().table("saleDetails").stream()
                .filter(d -> d.get("orderId").getAsLong() == order.get("id").getAsLong()).collect(Collectors.toList());
    }

    private static void search(WholesaleOrderEditActivity edit, String code) {
        edit.etSearch.setText(code);
        edit.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aStockedOrderIsTakenBackThenItsLinesAreEditedAndPaid() {
        JsonObject order = SaleOrderSteps.placeOrders(new String[]{"8410001000028"}).get(0);
        SaleOrdersActivity orders = SaleOrderSteps.openOrders("Sale order");
        SaleSteps.row(orders.listFragment.recyclerView, 0).findViewById(R.id.iv_stockStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> "Submitted".equals(ShadowToast.getTextOfLatestToast()));

        SaleSteps.row(orders.listFragment.recyclerView, 0).findViewById(R.id.ware).performClick();  // "Edit"
        WholesaleOrderEditActivity edit = (WholesaleOrderEditActivity) AppHost.awaitStarted();
        assertFalse(order.get("stocked").getAsBoolean());  // stock went back before editing
        AppHost.waitUntil(() -> edit.productAdapter.getCount() == 1);
        assertEquals(order.get("orderNo").getAsString(), edit.tvSaleStore.getText().toString());

        search(edit, "0000000");
        AppHost.waitUntil(() -> "No matching product in this order".equals(ShadowToast.getTextOfLatestToast()));
        search(edit, "8410001000011");
        AppHost.waitUntil(() -> edit.productAdapter.getCount() == 2);
        SaleSteps.row(edit.mRecyclerView, 1).findViewById(R.id.iv_plus).performClick();
        AppHost.waitUntil(() -> lines(order).stream().anyMatch(d -> d.get("totalNumber").getAsDouble() == 2));
        AppHost.waitUntil(() -> edit.tvTotal.getText().toString().equals(order.get("totalPrice").getAsString() + "EUR"));
        assertEquals(2, lines(order).size());

        edit.btnSubmit.performClick();
        WholesalePayActivity pay = (WholesalePayActivity) AppHost.awaitStarted();
        assertEquals(order.get("id").getAsLong(), pay.getIntent().getLongExtra("orderId", 0));
    }
}
