/*
 * Drives a sale from scanning to payment while the device is offline, and checks each hand-off
 * between screens. Two products are scanned and the sale is submitted with the network off, which
 * makes the report screen offer local saving. After the save, the server has no sale order, but
 * the report can still open the pay screen. That screen refuses to pay without a method. Paying in
 * cash marks the device's copy of the order as paid. The report shows "Paid" only after the pay
 * screen's result is handed back to it.
 */
package com.priratix.pda.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pda.activity.sale.BaseSaleActivity;
import com.priratix.pda.activity.wholesale.ReportActivity;
import com.priratix.pda.activity.wholesale.SaleSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** An order saved offline is paid on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PayActivityTest extends AppTest {

    @Test
    public void anOfflineOrderIsPaidOnTheDevice() {
        BaseSaleActivity sale = SaleSteps.openSale("clerk@pos.test");
        SaleSteps.scan(sale, "8410001000011");
        SaleSteps.scan(sale, "8410002000010");
        // The network is switched off before submitting, so the report screen opens with the
        // dialog whose confirm button saves the order on the device.
        SaleSteps.online(false);
        sale.btnSubmit.performClick();
        ReportActivity report = (ReportActivity) AppHost.awaitStarted();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();  // save offline
        // The report's text turns to "Submitted" asynchronously, so the test waits for it before
        // checking the local-save flag.
        AppHost.waitUntil(() -> "Submitted".equals(report.tv.getText().toString()));
        assertTrue(report.savedLocal);
        // An empty server table proves the order exists only on the device.
        assertEquals(0, BackendServer.get().db().table("saleOrders").size());

        report.btnPay.performClick();
        PayActivity pay = (PayActivity) AppHost.awaitStarted();
        assertEquals("2.1EUR", pay.tv_total.getText().toString());
        pay.btnPay.performClick();  // no amount yet
        assertEquals("Please choose a payment method", ShadowToast.getTextOfLatestToast());
        // A refused payment leaves the pay screen open for another try.
        assertFalse(pay.isFinishing());

        SaleSteps.payAllInCash(pay);
        assertEquals("Paid", ShadowToast.getTextOfLatestToast());
        // The cash payment sets the device's stored order, looked up by the report's order id, to
        // status 1.
        assertEquals(1, OrderHelper.getInstance().getOrder(report.order.id).status);
        // The report updates its text only once the pay screen's result has been delivered back to
        // it.
        SaleSteps.returnResult(report, pay);
        assertEquals("Paid", report.tv.getText().toString());
    }
}
