/*
 * Checks the payment of a sale that was checked out and uploaded: openPay scans codes on the sale
 * screen, submits, waits on the report screen for "Submitted" and taps its Pay button. One test
 * pays all in cash and checks both the server's order and the report screen once the pay screen's
 * result is returned. The other adds a voucher row and a bank transfer row from separate screens,
 * feeding each screen's result back to the pay screen, then pays and checks the stored order and
 * that the voucher is marked used.
 */
package com.priratix.pda.activity.wholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.sale.BaseSaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** An uploaded order is paid by cash, or by a voucher and a bank transfer; the server records it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class WholesalePayActivityTest extends AppTest {

    private static JsonObject serverOrder() {
        // Each test uploads a single order, so the first saleOrders row is that order.
        return BackendServer.get().db().table("saleOrders").get(0);
    }

    /** Scans the codes, checks out and opens the payment from the report's "Pay". */
    private static Activity openPay(ReportActivity[] report, String user, String... codes) {
        // The report screen is handed back through the one-slot array because the method already
        // returns the pay screen.
        BaseSaleActivity sale = SaleSteps.openSale(user);
        for (String code : codes) SaleSteps.scan(sale, code);
        sale.btnSubmit.performClick();
        AppHost.idle();
        // After submit, either an order dialog appears or a screen is started, so the wait accepts
        // whichever comes first.
        AppHost.waitUntil(() -> sale.orderDialog != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        if (sale.orderDialog != null) sale.orderDialog.findViewById(R.id.btn_confirm).performClick();  // Sale store
        report[0] = (ReportActivity) AppHost.awaitStarted();
        // Pay is tapped only once the report shows the upload as "Submitted".
        AppHost.waitUntil(() -> "Submitted".equals(report[0].tv.getText().toString()));
        report[0].btnPay.performClick();
        Activity pay = AppHost.awaitStarted();
        AppHost.idle();
        return pay;
    }

    @Test
    public void cashPaysTheOrderOnTheServer() {
        ReportActivity[] report = new ReportActivity[1];
        // Two items at 1 and 1.1 make 2.1 to pay.
        Activity pay = openPay(report, "clerk@pos.test", "8410001000011", "8410002000010");
        assertTrue(pay instanceof WholesalePayActivity);
        SaleSteps.payAllInCash(pay);
        assertEquals("Paid", serverOrder().get("paidStatus").getAsString());
        // The server stores the cash part as 2.1, within 0.001.
        assertEquals(2.1, serverOrder().get("paidCash").getAsDouble(), 0.001);

        // With the pay screen's result returned, the report shows "Paid", the paid amount, and
        // hides its Pay button.
        SaleSteps.returnResult(report[0], pay);
        assertEquals("Paid", report[0].tv.getText().toString());
        assertEquals("2.1EUR", report[0].tv_paidPrice.getText().toString());
        assertEquals(View.GONE, report[0].btnPay.getVisibility());
    }

    @Test
    public void aVoucherAndABankTransferPayTogether() {
        ReportActivity[] report = new ReportActivity[1];
        Activity pay = openPay(report, "boss@pos.test", "8410001000011", "8410001000028", "8410001000035");
        pay.findViewById(R.id.iv_more).performClick();
        androidx.recyclerview.widget.RecyclerView rows = pay.findViewById(R.id.rv_pay);
        // The more icon's seven rows are added in the background, so their count is polled before
        // any row is used.
        AppHost.waitUntil(() -> rows.getAdapter().getItemCount() == 7);  // added in the background: Debit ... Wipe zero

        // The row at position 3 opens the voucher screen.
        SaleSteps.row(rows, 3).findViewById(R.id.tv_money).performClick();
        Activity voucher = AppHost.awaitStarted();
        ((TextView) voucher.findViewById(R.id.et)).setText("V9999");
        voucher.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(() -> "No vouchers found".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // An unknown voucher code gives a toast and keeps the voucher screen open for another try.
        assertFalse(voucher.isFinishing());
        ((TextView) voucher.findViewById(R.id.et)).setText("V1001");
        voucher.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rl) != null);
        // The found voucher is picked by tapping its row in the dialog that lists it.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl).performClick();
        SaleSteps.returnResult(pay, voucher);

        // The row at position 5 opens the bank transfer screen.
        SaleSteps.row(rows, 5).findViewById(R.id.tv_money).performClick();
        Activity transfer = AppHost.awaitStarted();
        // the currencies come from the server; a tap before they stand only reloads them
        AppHost.waitUntil(() -> ((android.widget.Spinner) transfer.findViewById(R.id.spinner0)).getSelectedItem() != null);
        ((TextView) transfer.findViewById(R.id.et_amount)).setText("1");
        ((TextView) transfer.findViewById(R.id.et_bank1)).setText("Banco Uno");
        transfer.findViewById(R.id.btn).performClick();
        // The transfer screen closes once the amount and bank are accepted; its result is then
        // handed to the pay screen.
        AppHost.waitUntil(transfer::isFinishing);
        SaleSteps.returnResult(pay, transfer);

        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.waitUntil(pay::isFinishing);
        JsonObject order = serverOrder();
        assertEquals("Paid", order.get("paidStatus").getAsString());
        assertEquals("V1001", order.getAsJsonArray("useVouchers").get(0).getAsJsonObject().get("voucherId").getAsString());
        assertEquals("Banco Uno", order.getAsJsonArray("bankTransfers").get(0).getAsJsonObject().get("bank1").getAsString());
        // Paying with the voucher marks it used in the server's vouchers table.
        assertTrue(BackendServer.get().db().table("vouchers").get(0).get("used").getAsBoolean());
    }
}
