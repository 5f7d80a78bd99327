package app.printer.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.brivofen.printer.PrinterSDK;

import app.printer.device.PrinterDevice;
import printing.device.core.ConnectionHelper;
import printing.device.core.TaskExecutor;

import java.io.IOException;
import java.util.List;

/**
 * Connects the first attached USB printer as the cash printer, slot 0.
 */
public class UsbDriver {

    public static final int CASH_PRINTER_ID = 0;

    /**
     * Builds slot 0 from the first USB printer whose permission is granted and connects it in the
     * background; the callback hears of a successful connection. Without such a printer nothing
     * happens.
     */
    public void connect(final Context context, final PrinterSDK.ConnectCallback callback) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbDevice> printers = ConnectionHelper.getUsbDevices(context);
        UsbDevice usbDevice = null;
        for (UsbDevice device : printers) {
            if (manager != null && manager.hasPermission(device)) {
                usbDevice = device;
                break;
            }
        }
        if (usbDevice == null) {
            return;
        }
        final PrinterDevice printer = new PrinterDevice.Builder()
                .setId(CASH_PRINTER_ID)
                .setConnectionType(PrinterDevice.ConnectionType.USB)
                .setUsbDevice(usbDevice)
                .setContext(context.getApplicationContext())
                .build();
        printer.save(context);
        TaskExecutor.getInstance().execute(() -> {
            try {
                printer.connect();
                if (callback != null) {
                    callback.onConnect(printer, CASH_PRINTER_ID);
                }
            } catch (IOException e) {
                // reported through the connection broadcast
            }
        });
    }
}
