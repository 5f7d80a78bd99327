package com.priratix.pos.activity.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.printer.device.PrinterDevice;
import stubs.devices.NetworkPrinterStub;
import testing.AppHost;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RetailActivityTest extends AppTest {

    static void scanDown(RetailActivity sale, String code) {
        for (char c : (code + "\n").toCharArray()) {
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            sale.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        AppHost.idle();
    }

    static void scan(RetailActivity sale, String code) {
        for (char c : (code + "\n").toCharArray()) {
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            sale.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            sale.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        AppHost.idle();
    }

    @Test
    public void probe() throws Exception {
        AppHost.login("clerk@pos.test");
        NetworkPrinterStub printer = new NetworkPrinterStub().start();
        Context context = RuntimeEnvironment.getApplication();
        new PrinterDevice.Builder().setId(0).setContext(context).setConnectionType(PrinterDevice.ConnectionType.WIFI)
                .setIp("127.0.0.1").setPort(printer.getPort()).build();
        context.getSharedPreferences("SP_AppGlobal", Context.MODE_PRIVATE).edit()
                .putString("CashPrinters", "[\"0\"]").commit();
        RetailActivity sale = Robolectric.buildActivity(RetailActivity.class).setup().get();
        AppHost.idle();
        System.out.println("PROBE0 focus=" + sale.getCurrentFocus());
        scanDown(sale, "8410001000011");
        for (int i = 0; i < 20 && sale.saleAdapter.getCount() == 0; i++) { AppHost.idle(); Thread.sleep(300); }
        System.out.println("PROBE et=" + sale.et.getText() + " buf=" + sale.barcodeBuffer + " toast=" + ShadowToast.getTextOfLatestToast() + " count=" + sale.saleAdapter.getCount());
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 1);
        scan(sale, "8410002000010");
        for (int i = 0; i < 20 && sale.saleAdapter.getCount() == 1; i++) { AppHost.idle(); Thread.sleep(300); }
        System.out.println("PROBE2 et=" + sale.et.getText() + " buf=" + sale.barcodeBuffer + " toast=" + ShadowToast.getTextOfLatestToast() + " count=" + sale.saleAdapter.getCount() + " hidden=" + sale.keyboardHidden + " total=" + sale.tvTotal.getText()
            + " n=" + ((com.priratix.db.greendao.SaleItem) sale.saleAdapter.getItem(0)).number + " popup=" + org.robolectric.shadows.ShadowPopupWindow.class);
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 2);
        for (int i = 0; i < 8; i++) { AppHost.idle(); Thread.sleep(250); }
        for (Object o : sale.saleAdapter.getData()) System.out.println("PROBE row " + ((com.priratix.db.greendao.SaleItem) o).title1 + " n=" + ((com.priratix.db.greendao.SaleItem) o).number);
        System.out.println("PROBE total=" + sale.tvTotal.getText() + " desc=" + sale.tvSaleDesc.getText() + " toast=" + ShadowToast.getTextOfLatestToast());
        // hold
        sale.btnHold.performClick();
        AppHost.idle();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) d.findViewById(R.id.et)).setText("table 4");
        d.findViewById(R.id.btn1).performClick();
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 0);
        System.out.println("PROBE held total=" + sale.tvTotal.getText() + " take=" + sale.btnTake.getVisibility());
        AppHost.idle();
        sale.btnTake.performClick();
        AppHost.idle();
        DialogFragment hold = (DialogFragment) sale.getSupportFragmentManager().findFragmentByTag("hold");
        AppHost.tap(hold.getDialog().getWindow().getDecorView(), "table 4");
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 2);
        System.out.println("PROBE taken total=" + sale.tvTotal.getText());
        AppHost.idle();
        sale.btnPay.performClick();
        AppHost.waitUntil(() -> sale.getSupportFragmentManager().findFragmentByTag("pay") != null);
        DialogFragment pay = (DialogFragment) sale.getSupportFragmentManager().findFragmentByTag("pay");
        View p = pay.getDialog().getWindow().getDecorView();
        AppHost.tap(p, sale.getString(R.string.pay_cash));
        System.out.println("PROBE paydlg total=" + ((TextView) p.findViewById(R.id.tv_final)).getText());
        p.findViewById(R.id.btn_pay).performClick();
        for (int i = 0; i < 8; i++) { AppHost.idle(); Thread.sleep(250); }
        System.out.println("PROBE orders=" + com.priratix.db.greendao.helper.OrderHelper.getInstance().getClass());
        System.out.println("PROBE paid toast=" + ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.btn_print).performClick();
        AppHost.idle();
        printer.waitFor(100, 20000);
        System.out.println("PROBE printed=" + printer.receivedText("UTF-8"));
    }
}
