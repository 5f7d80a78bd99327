package printing.device.core;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Small helpers of the printer screens.
 */
public class DeviceHelper {

    /** Shows the message on the main thread, from any thread. */
    public static void showToast(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * The attached USB device with the given name, or with the given device id when the name is
     * empty; null when none matches.
     */
    public static UsbDevice findUsbDevice(Context context, int deviceId, String name) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return null;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (name != null && name.length() > 0 ? name.equals(device.getDeviceName()) : device.getDeviceId() == deviceId) {
                return device;
            }
        }
        return null;
    }
}
