package printing.device.core;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.printer.device.PrinterDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores configured printer slots and finds attached USB printers.
 */
public class ConnectionHelper {

    /**
     * Saves the slot's connection and, for the printer lists, its title ("DeviceTitle" + id) and
     * a description ("DeviceInfo" + id).
     */
    public void saveDevice(Context context, int id, PrinterDevice printer, String title) {
        if (printer == null) {
            return;
        }
        printer.save(context);
        context.getSharedPreferences(PrinterDevice.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("DeviceTitle" + id, title)
                .putString("DeviceInfo" + id, printer.getConnectionType() + " " + printer.getAddress())
                .apply();
    }

    /** The attached USB devices that have a printer class interface. */
    public static List<UsbDevice> getUsbDevices(Context context) {
        List<UsbDevice> printers = new ArrayList<>();
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return printers;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    printers.add(device);
                    break;
                }
            }
        }
        return printers;
    }
}
