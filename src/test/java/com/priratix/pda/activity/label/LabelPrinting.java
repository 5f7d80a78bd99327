package com.priratix.pda.activity.label;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priratix.pda.activity.Home2Activity2;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.printer.device.PrinterDevice;
import stubs.devices.NetworkPrinterStub;
import testing.AppHost;

/** What the label tests share: the label printer, the stock tab's entries and the PDA's scanner. */
public final class LabelPrinting {
    private LabelPrinting() {
    }

    /** A Wi-Fi printer on the stand-in in slot 0, chosen as the label printer (as the printer settings save it). */
    public static NetworkPrinterStub labelPrinter() throws IOException {
        NetworkPrinterStub printer = new NetworkPrinterStub().start();
        Context context = RuntimeEnvironment.getApplication();
        new PrinterDevice.Builder().setId(0).setContext(context).setConnectionType(PrinterDevice.ConnectionType.WIFI)
                .setIp("127.0.0.1").setPort(printer.getPort()).build();
        context.getSharedPreferences("SP_AppGlobal", Context.MODE_PRIVATE).edit()
                .putString("LabelPrinters", "[\"0\"]").commit();
        return printer;
    }

    /** Taps an entry of the home's stock tab and returns the screen it opens. */
    public static Activity openStockEntry(Home2Activity2 home, String entry) {
        AppHost.tap(AppHost.tab(home, 1), entry);
        return AppHost.awaitStarted();
    }

    /** The PDA's scanner reads a code and broadcasts it. */
    public static void scan(Activity screen, String code) {
        screen.sendBroadcast(new Intent("scan.rcv.message").putExtra("barcode_string", code));
        AppHost.idle();
    }
}
