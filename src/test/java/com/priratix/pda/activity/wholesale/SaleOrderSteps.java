package com.priratix.pda.activity.wholesale;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.sale.BaseSaleActivity;

import backend.BackendServer;
import testing.AppHost;

/** The user's steps around sale orders: orders placed at the sale screen, the order lists. */
public final class SaleOrderSteps {
    static Home2Activity2 home;

    private SaleOrderSteps() {
    }

    /** Logs the boss (wholesale store) in and places one order per group of scanned codes; returns the server's orders. */
    static java.util.List<JsonObject> placeOrders(String[]... orders) {
        home = AppHost.login("boss@pos.test");
        for (String[] codes : orders) {
            AppHost.tap(home.fragments.get(0).getView(), "Scan sale");
            BaseSaleActivity sale = (BaseSaleActivity) AppHost.awaitStarted();
            for (String code : codes) {
                SaleSteps.scan(sale, code);
            }
            sale.btnSubmit.performClick();
            AppHost.waitUntil(() -> sale.orderDialog != null);
            sale.orderDialog.findViewById(R.id.btn_confirm).performClick();
            ReportActivity report = (ReportActivity) AppHost.awaitStarted();
            AppHost.waitUntil(() -> "Submitted".equals(report.tv.getText().toString()));
            report.finish();
            sale.finish();
        }
        return BackendServer.get().db().table("saleOrders");
    }

    /** Opens an entry of the home's order tab ("Sale order", "Webshop orders") and waits for its list. */
    static SaleOrdersActivity openOrders(String entry) {
        AppHost.tap(AppHost.tab(home, 2), entry);
        SaleOrdersActivity orders = (SaleOrdersActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> orders.listFragment.adapter != null && orders.listFragment.adapter.getItemCount() > 0);
        return orders;
    }

    /** The screen's whole view tree. */
    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Opens the first order's details from the list. */
    static SaleDetailsActivity openDetails(SaleOrdersActivity orders) {
        SaleSteps.row(orders.listFragment.recyclerView, 0).findViewById(R.id.root).performClick();
        SaleDetailsActivity details = (SaleDetailsActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> AppHost.viewWithText(root(details), "Cola 330ml") != null);
        return details;
    }
}
