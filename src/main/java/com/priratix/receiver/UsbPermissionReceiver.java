/*
 * Initialises the app's printers when a USB permission result reports a grant.
 */
package com.priratix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import app.data.manager.AppController;

public class UsbPermissionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra counts as denied, so the printers are not initialised.
        boolean ret = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
                false);
        if (ret) {
            AppController.getInstance().initPrinters(context);
        }
    }
}
