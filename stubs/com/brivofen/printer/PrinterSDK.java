// Stand-in for the printer SDK module's com.brivofen.printer.PrinterSDK (a vendor module that no
// registry serves): the printer-slot list rows of the devices screen, and news of printers that
// come back (a USB printer plugged in, a Bluetooth printer connected), worked through the app's
// own printer slots (app.printer.device.PrinterDevice).
package com.brivofen.printer;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import app.printer.device.PrinterDevice;
import printing.device.core.PrinterStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterSDK {

    /** A printer slot got connected. */
    public interface ConnectCallback {
        void onConnect(PrinterDevice printer, int printerId);
    }

    /** A configured printer is available again and may be connected. */
    public interface OnPrinterListener {
        void onPrinter(PrinterDevice printer, int printerId);
    }

    private BroadcastReceiver receiver;

    public PrinterSDK(Context context) {
    }

    /**
     * Listens for attached USB devices and connected Bluetooth devices; for each unconnected slot
     * that they match (a USB slot gets the attached device), the listener hears the slot.
     */
    public void register(Context context, final OnPrinterListener listener) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent.getAction();
                PrinterDevice[] slots = PrinterDevice.getDevices();
                for (int id = 0; id < slots.length; id++) {
                    PrinterDevice slot = slots[id];
                    if (slot == null || slot.isConnected() || slot.getConnectionType() == null) {
                        continue;
                    }
                    if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)
                            && slot.getConnectionType() == PrinterDevice.ConnectionType.USB) {
                        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (device == null) {
                            continue;
                        }
                        if (slot.usbDevice == null || slot.usbDevice.getDeviceName().equals(device.getDeviceName())) {
                            slot.usbDevice = device;
                            listener.onPrinter(slot, id);
                        }
                    } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)
                            && slot.getConnectionType() == PrinterDevice.ConnectionType.BLUETOOTH) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null && device.getAddress().equalsIgnoreCase(slot.getMacAddress())) {
                            listener.onPrinter(slot, id);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        Context app = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    /**
     * One row per printer slot for the devices list: "titel" (where it is reached), "conn method",
     * "info", "status" and "statusConn". slots null means PrinterDevice.getDevices().
     */
    public List<Map<String, Object>> loadDeviceList(Context context, PrinterDevice[] slots) {
        if (slots == null) {
            slots = PrinterDevice.getDevices();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (PrinterDevice slot : slots) {
            Map<String, Object> row = new HashMap<>();
            boolean connected = slot != null && slot.isConnected();
            if (slot == null || slot.getConnectionType() == null) {
                row.put("titel", "");
                row.put("conn method", "");
                row.put("info", "");
            } else {
                row.put("titel", slot.getAddress());
                row.put("conn method", slot.getConnectionType().toString());
                row.put("info", slot.getConnectionType() + ":" + slot.getAddress());
            }
            row.put("status", connected ? PrinterStatus.Connected.getName() : PrinterStatus.Disconnect.getName());
            row.put("statusConn", connected);
            rows.add(row);
        }
        return rows;
    }
}
