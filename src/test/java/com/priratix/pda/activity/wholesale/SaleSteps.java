package com.priratix.pda.activity.wholesale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priratix.pda.R;
import com.priratix.pda.activity.sale.BaseSaleActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.devices.NetworkPrinterStub;
import testing.AppHost;

/** The user's steps of a sale: the sale screen from the home menu, scans, checkout. */
public final class SaleSteps {
    private SaleSteps() {
    }

    /** Logs in and opens the sale screen from the dashboard's "Scan sale". */
    public static BaseSaleActivity openSale(String user) {
        AppHost.tap(AppHost.login(user).fragments.get(0).getView(), "Scan sale");
        return (BaseSaleActivity) AppHost.awaitStarted();
    }

    /** Enters the code in the search field as a scanner keyboard does; waits until the cart's total changes. */
    public static void scan(BaseSaleActivity sale, String code) {
        AppHost.waitUntil(() -> sale.tvTotal.length() > 0);
        String before = sale.tvTotal.getText().toString();
        sale.et.setText(code);
        sale.et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> !sale.tvTotal.getText().toString().equals(before));
    }

    /** "Submit": the report screen, once it has a result. */
    public static ReportActivity submit(BaseSaleActivity sale) {
        sale.btnSubmit.performClick();
        ReportActivity report = (ReportActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> !report.tv.getText().toString().equals(report.getString(R.string.submitting)));
        return report;
    }

    /** A network printer stand-in, bound as the receipt printer (slot 0). */
    public static NetworkPrinterStub receiptPrinter() throws java.io.IOException {
        NetworkPrinterStub printer = new NetworkPrinterStub().start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("SharedPrinter", 0).edit()
                .putString("DeviceConn0", "WIFI||127.0.0.1|" + printer.getPort() + "||0|").commit();
        context.getSharedPreferences("SP_AppGlobal", 0).edit().putString("CashPrinters", "[\"0\"]").commit();
        return printer;
    }

    /** Hands the finished callee's result to the caller that started it for a result. */
    public static void returnResult(Activity caller, Activity callee) {
        ShadowActivity done = shadowOf(callee);
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                done.getResultCode(), done.getResultIntent());
        AppHost.idle();
    }

    /** Pays the whole amount in cash on a pay screen and waits for it to close. */
    public static void payAllInCash(Activity pay) {
        pay.findViewById(R.id.tv_money).performClick();
        View amount = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.tap(amount, "All");
        AppHost.tap(amount, "Confirm");
        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.waitUntil(pay::isFinishing);
    }

    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The row at the position of a list, laid out as the screen shows it when scrolled there. */
    public static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        AppHost.idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(rows.getHeight(), 2000), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getTop() + 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
