/*
 * Reacts to USB attach and detach. Each event is re-sent as a "UsbChange" broadcast with
 * usb_attached set to 1 or 0, and then a cash-printer connection is attempted through UsbDriver.
 * When the driver reports a connection, printer id 0 is added to the CashPrinters list, which is
 * kept as JSON in the app preferences.
 */
package com.priratix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.context.SharePrefManager;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.brivofen.printer.PrinterSDK;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.printer.device.PrinterDevice;
import app.printer.usb.UsbDriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Ghi nhận sự kiện plug/unplug USB
 */
public class UsbReceiver extends BroadcastReceiver {

    public Context context;

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onReceive(Context application, Intent intent) {
        String action = intent.getAction();
        // A null or empty action is ignored, and other actions match neither branch.
        if (StringUtils.isEmpty(action)) return;
        context = application;

        if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
            Intent usbIntent = new Intent("UsbChange");
            usbIntent.putExtra("usb_attached", 1);
            application.sendBroadcast(usbIntent);
            connectCashPrinter();
        } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
            Intent usbIntent = new Intent("UsbChange");
            usbIntent.putExtra("usb_attached", 0);
            application.sendBroadcast(usbIntent);
            // Detach also attempts a connection, so from this receiver the preference list is only
            // ever updated with isDisconnect false.
            connectCashPrinter();
        }
    }


    private void connectCashPrinter() {

        UsbDriver mUsbDriver = new UsbDriver();
        mUsbDriver.connect(TinkerApplication.getInstance(), new PrinterSDK.ConnectCallback() {
            @Override
            public void onConnect(PrinterDevice printerDevice, int i) {
                updatePrinterList("CashPrinters", 0, false);
            }
        });
    }

    /**
     * Loads the string list under key and looks for printerId, compared as text ignoring case. On
     * disconnect it removes the first match; otherwise it appends the id when absent, so entries
     * stay unique. For example, an empty list becomes ["0"], and a second connect leaves it
     * unchanged. commit runs even when nothing changed.
     */
    private void updatePrinterList(String key, int printerId, boolean isDisconnect) {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        String deviceListResult = appPrefs.getString(key, "");
        int pos = 0;
        boolean isExist = false;
        List<String> deviceList = new ArrayList<>();
        if (!StringUtils.isEmpty(deviceListResult)) {
            deviceList = Json2Bean.getList(deviceListResult, String.class);
        }

        for (int i = 0; i < deviceList.size(); i++) {
            String pid = deviceList.get(i);
            if (pid.equalsIgnoreCase(printerId + "")) {
                pos = i;
                isExist = true;
                break;
            }
        }

        if (isDisconnect) {
            if (isExist) {
                deviceList.remove(pos);
                appPrefs.put(key, Json2Bean.toJsonFromBean(deviceList));
            }
        } else {
            if (!isExist) {
                deviceList.add(printerId + "");
                appPrefs.put(key, Json2Bean.toJsonFromBean(deviceList));
            }
        }
        appPrefs.commit();
    }
}
