package com.priratix.meal.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.printer.device.PrinterDevice;
import stubs.devices.NetworkPrinterStub;

import backend.BackendServer;
import testing.AppHost;

/** Drives the restaurant screens as a waiter does; shared by the restaurant job tests. */
final class Dining {
    static Home2Activity2 home;

    private Dining() {
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static JsonObject record(String table, long id) {
        return BackendServer.get().db().find(table, id);
    }

    /** A network printer (the device stand-in) in slot 0, bound as the app's printers under the given pref keys. */
    static NetworkPrinterStub printer(String... keys) throws java.io.IOException {
        NetworkPrinterStub printer = new NetworkPrinterStub().start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        new PrinterDevice.Builder().setId(0).setContext(app).setConnectionType(PrinterDevice.ConnectionType.WIFI)
                .setIp("127.0.0.1").setPort(printer.getPort()).build();
        for (String key : keys) {
            app.getSharedPreferences("SP_AppGlobal", 0).edit().putString(key, "[\"0\"]").commit();
        }
        return printer;
    }

    /** Waits until the printer received the text. */
    static String printed(NetworkPrinterStub printer, String text) {
        AppHost.waitUntil(() -> printer.receivedText("GBK").contains(text));
        return printer.receivedText("GBK");
    }

    /** Logs in as the waiter of the Restaurant store and opens the tables from the home's "Table" menu. */
    static TablesActivity openTables() {
        home = AppHost.login("waiter@pos.test");
        AppHost.tap(home.fragments.get(0).getView(), "Table");
        TablesActivity tables = (TablesActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> AppHost.viewWithText(root(tables), "1.T1") != null);
        return tables;
    }

    /** Taps a free table, gives the number of diners and returns the dish screen. */
    static GoodsActivity openTable(TablesActivity tables, String table, String diners) {
        AppHost.tap(root(tables), table);
        View prompt = dialog();
        ((TextView) prompt.findViewById(R.id.et)).setText(diners);
        prompt.findViewById(R.id.btn_confirm).performClick();
        return awaitGoods();
    }

    static GoodsActivity awaitGoods() {
        GoodsActivity goods = (GoodsActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> AppHost.viewWithText(root(goods), "Ice cream") != null);
        return goods;
    }

    /** Taps the cart button of the dish's row (a dish with options opens their dialog). */
    static void addDish(GoodsActivity goods, String dish) {
        View row = AppHost.viewWithText(root(goods), dish);
        while (row.findViewById(R.id.iv_cart) == null) row = (View) row.getParent();
        String before = goods.tvNumber.getText().toString();
        row.findViewById(R.id.iv_cart).performClick();
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.priratix.meal.dialog.SKUSaleDialog
                && ShadowDialog.getLatestDialog().isShowing() || !before.equals(goods.tvNumber.getText().toString()));
    }

    /** Opens T1 for 3 diners, orders a grilled fish and a steak (well done, pepper sauce) and shows the table's order. */
    static TableDetailsActivity orderAtT1() {
        GoodsActivity goods = openTable(openTables(), "1.T1", "3");
        addDish(goods, "Grilled fish");
        addDish(goods, "Steak");
        View options = dialog();
        AppHost.tap(options, "Well done");
        AppHost.tap(options, "Pepper sauce");
        options.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitUntil(() -> "2".equals(goods.tvNumber.getText().toString()));
        goods.btn_confirm.performClick();
        TableDetailsActivity details = (TableDetailsActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> details.order != null && AppHost.viewWithText(root(details), "Grilled fish") != null);
        return details;
    }
}
