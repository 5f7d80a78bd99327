package com.priratix.pos.activity.sale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.pda.R;
import com.priratix.pos.bean.DailyInfo;
import com.priratix.pos.activity.daily.DailyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.dialog2.PayDialog;
import app.fiscal.HexCodec;
import app.fiscal.SerialPortManager;
import app.fiscal.command.FiscalCommands;
import app.printer.device.PrinterDevice;
import stubs.devices.FiscalDeviceStub;
import stubs.devices.NetworkPrinterStub;
import testing.AppHost;
import testing.AppTest;

/** The desktop cashier (a screen nothing starts): sell, hold and take, pay, print, the daily report, fiscal sending. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RetailActivityTest extends AppTest {

    /** The clerk's cashier with the receipt printer on the stand-in, opened as the host would. */
    private static RetailActivity open(NetworkPrinterStub printer) throws Exception {
        AppHost.login("clerk@pos.test");
        Context context = RuntimeEnvironment.getApplication();
        new PrinterDevice.Builder().setId(0).setContext(context).setConnectionType(PrinterDevice.ConnectionType.WIFI)
                .setIp("127.0.0.1").setPort(printer.start().getPort()).build();
        context.getSharedPreferences("SP_AppGlobal", Context.MODE_PRIVATE).edit()
                .putString("CashPrinters", "[\"0\"]").commit();
        RetailActivity sale = Robolectric.buildActivity(RetailActivity.class).setup().get();
        AppHost.idle();
        return sale;
    }

    /** A keyboard-wedge scanner types the code and Enter. */
    private static void scan(RetailActivity sale, String code) {
        for (char c : (code + "\n").toCharArray()) {
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            sale.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            sale.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        AppHost.idle();
    }

    private static void sell(RetailActivity sale) {
        scan(sale, "8410001000011");
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 1);
        scan(sale, "8410002000010");
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 2);
    }

    /** Pays the cart by the given method (its name's string id) through the payment dialog; returns the dialog's view. */
    private static View pay(RetailActivity sale, int method) {
        sale.btnPay.performClick();
        AppHost.waitUntil(() -> sale.getSupportFragmentManager().findFragmentByTag("pay") != null);
        PayDialog dialog = (PayDialog) sale.getSupportFragmentManager().findFragmentByTag("pay");
        View pay = dialog.getDialog().getWindow().getDecorView();
        AppHost.tap(pay, sale.getString(method));
        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.waitUntil(() -> dialog.paid);
        return pay;
    }

    private static List<Order> orders() {
        return GreenDaoManager.getInstance().getSession().getOrderDao().loadAll();
    }

    @Test
    public void sellsHoldsTakesPaysPrintsAndTheDailyReportSumsIt() throws Exception {
        NetworkPrinterStub printer = new NetworkPrinterStub();
        RetailActivity sale = open(printer);
        scan(sale, "8410001000028");
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("8410001000028The product does not exist", ShadowToast.getTextOfLatestToast());
        sell(sale);
        assertEquals("2.1EUR", sale.tvTotal.getText().toString());

        sale.btnHold.performClick();
        AppHost.idle();
        View hold = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) hold.findViewById(R.id.et)).setText("table 4");
        hold.findViewById(R.id.btn1).performClick();
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 0);
        assertEquals(View.VISIBLE, sale.btnTake.getVisibility());
        sale.btnTake.performClick();
        AppHost.idle();
        DialogFragment taken = (DialogFragment) sale.getSupportFragmentManager().findFragmentByTag("hold");
        AppHost.tap(taken.getDialog().getWindow().getDecorView(), "table 4");
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 2);
        assertEquals("2.1EUR", sale.tvTotal.getText().toString());

        AppHost.idle();
        View pay = pay(sale, R.string.pay_cash);
        assertEquals(2.1, orders().get(0).totalPayable, 0.001);
        pay.findViewById(R.id.btn_print).performClick();
        printer.waitFor(200, 20000);
        String receipt = printer.receivedText("UTF-8");
        assertTrue(receipt, receipt.contains("Mineral water 1.5L") && receipt.contains("Bread"));

        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class).setup().get();
        AppHost.waitUntil(() -> daily.detailFragment != null && daily.detailFragment.adapter.getData().size() > 5);
        DailyInfo payable = (DailyInfo) daily.detailFragment.adapter.getData().get(5);
        assertEquals("应收款 2.1 1", payable.name + " " + payable.value + " " + payable.count);

        // a second sale by debit card is summed under the debit row
        pay.findViewById(R.id.iv_close).performClick();
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 0);
        sell(sale);
        pay(sale, R.string.pay_debit);
        DailyActivity daily2 = Robolectric.buildActivity(DailyActivity.class).setup().get();
        AppHost.waitUntil(() -> daily2.detailFragment != null && daily2.detailFragment.adapter.getData().stream()
                .anyMatch(d -> "储蓄卡收款 2.1".equals(((DailyInfo) d).name + " " + ((DailyInfo) d).value)));
    }

    @Test
    public void fiscalButtonSendsTheOrderToTheFiscalDevice() throws Exception {
        FiscalDeviceStub device = new FiscalDeviceStub().start();
        RuntimeEnvironment.getApplication().getSharedPreferences("ZFP_SETTINGS", Context.MODE_PRIVATE).edit()
                .putInt("ZFTLAB_CONN_TYPE", 1).putString("ZFPLAB_IP_ADDRESS", "127.0.0.1")
                .putString("ZFTLAB_TCP_PORT", "" + device.getPort()).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_AppGlobal", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_fiscal", true).putString("fiscal_type", "4:RO").commit();
        RetailActivity sale = open(new NetworkPrinterStub());
        sell(sale);
        View pay = pay(sale, R.string.pay_cash);
        pay.findViewById(R.id.btn_fiscal).performClick();
        AppHost.waitUntil(() -> device.frames().size() == 1);
        // the device's status query, answered, so no new logon follows; the receipt frames that
        // follow depend on a device mode the code compares with hidden strings
        assertArrayEquals(HexCodec.hexToBytes(new FiscalCommands().commandQuery()), device.frames().get(0));

        // a Polish device on the serial port its setting names gets the whole receipt
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_AppGlobal", Context.MODE_PRIVATE).edit()
                .putString("fiscal_type", "3:PL").putString("fiscal_type_3", "ttyS1_9600_N_8_1_ISO8859-2").commit();
        pay.findViewById(R.id.iv_close).performClick();
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 0);
        sell(sale);
        pay(sale, R.string.pay_cash).findViewById(R.id.btn_fiscal).performClick();
        AppHost.waitUntil(() -> SerialPortManager.getInstance() != null
                && SerialPortManager.getInstance().connection.getSerialPort().written.toString().contains("\t210\t#"));
        String receipt = SerialPortManager.getInstance().connection.getSerialPort().written.toString();
        // four checked frames: the opening line, the two items and the total
        assertTrue(receipt, receipt.matches("(\u0002[^\u0002\u0003]*#[0-9a-f]{4}\u0003){4}"));
        assertTrue(receipt, receipt.contains("\tR001") && receipt.contains("\tP001"));
    }
}
