/*
 * Tests the printer devices screen for each connection type, each test logging in, opening the
 * printer settings from the Me tab and pressing an icon on a role row. A slot is tapped and a
 * connection type chosen; Wi-Fi then takes a host and port, while Bluetooth, serial and USB start
 * a picker whose result is fed back by hand. Connect and Test are pressed, and the test page text
 * is sought in what the printer side received: a network stub, a serial port record, a shadow
 * Bluetooth socket or a shadow USB connection.
 */
package com.brivofen.printer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.printer.serial.SerialPortControl;
import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.context.SharePrefManager;
import app.printer.device.PrinterDevice;
import stubs.devices.NetworkPrinterStub;
import testing.AppHost;
import testing.AppTest;

/** The printer settings set up a slot on the devices screen, print a test page and keep it for receipts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DevicesActivityTest extends AppTest {
    /**
     * Printer settings screen from the last role call; tests deliver the devices screen's result
     * to it by hand.
     */
    private Activity settings;

    /** Me tab "Settings" opens the printer settings; a role's gear opens the devices screen. */
    private View role(String email, int row) {
        AppHost.login(email).fragments.get(3).getView().findViewById(R.id.rl_settings).performClick();
        settings = AppHost.awaitStarted();
        // The row index selects the role; the layout manager returns only rows already laid out,
        // which the class's taller screen qualifier allows for.
        return ((RecyclerView) settings.findViewById(R.id.rv)).getLayoutManager().findViewByPosition(row);
    }

    private static ListView slots(Activity devices) {
        return devices.findViewById(R.id.lv_printer_lists);
    }

    /** Taps a slot and picks a connection type (the order of R.array.str_interf_type). */
    private static void choose(Activity devices, int slot, int type) {
        // The item click passes the slot's own view, position and id, as a real tap delivers them.
        slots(devices).performItemClick(slots(devices).getChildAt(slot), slot, slot);
        // The type dialog's list is clicked by position alone; no row view is needed for that.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, type, type);
        AppHost.idle();
    }

    private static void wifi(Activity devices, int slot, Object port) {
        choose(devices, slot, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The Wi-Fi form is found through its port field, which shows 9100 by default; the form's
        // first child is the host and its second the port.
        LinearLayout form = (LinearLayout) ((View) AppHost.viewWithText(dialog.getWindow().getDecorView(), "9100")).getParent();
        ((EditText) form.getChildAt(0)).setText("127.0.0.1");
        ((EditText) form.getChildAt(1)).setText("" + port);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static void press(Activity devices, int slot, String button) {
        View row = slots(devices).getChildAt(slot);
        AppHost.viewWithText(row, button).performClick();
        AppHost.idle();
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Reads what the printer connection sent until the test page stands in it. */
    private static void awaitTestPage(InputStream sink) {
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        AppHost.waitUntil(() -> {
            // Reading only while available() is positive avoids blocking, so each poll takes just
            // the bytes already sent.
            try {
                while (sink.available() > 0) got.write(sink.read());
            } catch (IOException e) {
                // Wraps the I/O error so the poll can rethrow it unchecked.
                throw new IllegalStateException(e);
            }
            // Bytes build up across polls, so the text is found even when it arrives split over
            // several reads.
            return text(got.toByteArray()).contains("Printer is connected");
        });
    }

    @Test
    public void aWifiPrinterIsSetUpTestedAndKeptForReceipts() throws Exception {
        NetworkPrinterStub printer = new NetworkPrinterStub().start();
        role("boss@pos.test", 1).findViewById(R.id.iv2).performClick();
        Activity devices = AppHost.awaitStarted();
        // An empty port is refused with a toast before the real port is entered on the same slot.
        wifi(devices, 0, "");
        assertEquals("Port cannot be empty", ShadowToast.getTextOfLatestToast());
        wifi(devices, 0, printer.getPort());
        press(devices, 0, "Connect");
        // Connecting finishes in the background, so the slot is polled until it shows Connected.
        AppHost.waitUntil(() -> AppHost.viewWithText(slots(devices).getChildAt(0), "Connected") != null);
        press(devices, 0, "Test");
        AppHost.waitUntil(() -> text(printer.received()).contains("Printer is connected"));

        // Tapping the connected slot selects it, and its result is then delivered to the settings
        // by hand, which saves the slot list.
        slots(devices).performItemClick(slots(devices).getChildAt(0), 0, 0);
        shadowOf(settings).receiveResult(devices.getIntent(), Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        AppHost.idle();
        // Slot 0 is kept as a JSON array of strings.
        assertEquals("[\"0\"]", SharePrefManager.getInstance().getAppPrefs().getString("CashPrinters", ""));
        View receipt = ((RecyclerView) settings.findViewById(R.id.rv)).getLayoutManager().findViewByPosition(1);
        AppHost.waitUntil(() -> AppHost.viewWithText(receipt, "WIFI 127.0.0.1:" + printer.getPort()) != null);

        // a new start rebuilds the slot from what was saved, and the receipt role prints on it
        int before = printer.received().length;
        // The process reset drops the devices held in memory, so the slot must be rebuilt from the
        // saved settings; only bytes received after the earlier count are searched for the new
        // test page.
        AppHost.resetProcess();
        role("boss@pos.test", 1).findViewById(R.id.iv1).performClick();
        AppHost.waitUntil(() -> text(Arrays.copyOfRange(printer.received(), before, printer.received().length))
                .contains("Printer is connected"));
        assertEquals("127.0.0.1", PrinterDevice.getDevices()[0].getIp());
    }

    @Test
    public void aSerialPrinterGetsTheTestPage() {
        role("boss@pos.test", 3).findViewById(R.id.iv2).performClick();
        Activity devices = AppHost.awaitStarted();
        // Type index 3 on slot 1 starts the serial port picker instead of showing a form.
        choose(devices, 1, 3);
        Intent picker = shadowOf(devices).getNextStartedActivity();
        assertEquals(SerialPortActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's reply is given directly with a path and baud rate, which the slot then
        // shows.
        shadowOf(devices).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("SerialPortPath", "/dev/ttyS1").putExtra("SerialPortBaudrate", 115200));
        AppHost.idle();
        assertTrue(AppHost.viewWithText(slots(devices).getChildAt(1), "SERIAL_PORT SerialPort:/dev/ttyS1-115200") != null);

        press(devices, 1, "Connect");
        AppHost.waitUntil(() -> PrinterDevice.getDevices()[1].isConnected());
        press(devices, 1, "Test");
        // The most recently opened serial port control records what was written and the baud rate
        // it was opened with.
        SerialPortControl port = SerialPortControl.OPENED.get(SerialPortControl.OPENED.size() - 1);
        AppHost.waitUntil(() -> text(port.written.toByteArray()).contains("Printer is connected"));
        assertEquals(115200, port.baudrate);
    }

    @Test
    public void aBluetoothPrinterAsksForBluetoothThenPrints() {
        role("boss@pos.test", 1).findViewById(R.id.iv2).performClick();
        Activity devices = AppHost.awaitStarted();
        // Type index 0 on slot 2 starts the Bluetooth device list.
        choose(devices, 2, 0);
        Intent picker = shadowOf(devices).getNextStartedActivity();
        assertEquals(BTDevicesActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(devices).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("address", "00:11:22:33:44:55").putExtra("name", "BT printer"));
        AppHost.idle();
        assertTrue(AppHost.viewWithText(slots(devices).getChildAt(2), "2. BT printer") != null);

        // Bluetooth is off: the app asks to turn it on, then connects
        press(devices, 2, "Connect");
        // With the adapter off, Connect first asks to enable Bluetooth; the adapter is turned on
        // before the OK result is delivered so that the connect can go ahead.
        Intent enable = shadowOf(devices).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(devices).receiveResult(enable, Activity.RESULT_OK, new Intent());
        AppHost.waitUntil(() -> PrinterDevice.getDevices()[2].isConnected());
        press(devices, 2, "Test");
        // The shadow socket exposes what the app wrote to its output stream.
        InputStream sink = shadowOf((BluetoothSocket) PrinterDevice.getDevices()[2].getConnection()).getOutputStreamSink();
        awaitTestPage(sink);
    }

    @Test
    public void aUsbPrinterIsPickedAndPrints() throws Exception {
        // Builds a USB device with one printer-class interface and one bulk OUT endpoint at 0x01,
        // then registers it with permission granted so the picker lists it.
        UsbInterface printerClass = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printerClass.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "", 0, 0);
        configuration.setInterfaces(new UsbInterface[]{printerClass});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "POS", "Printer",
                "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);

        role("boss@pos.test", 1).findViewById(R.id.iv2).performClick();
        Activity devices = AppHost.awaitStarted();
        // Type index 2 on slot 1 starts the USB picker, which is followed as a live activity so
        // that its list can be clicked.
        choose(devices, 1, 2);
        Activity picker = AppHost.followStarted();
        // The picker's list is the first child of its content view and shows the device path.
        ListView attached = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(AppHost.viewWithText(attached, "/dev/bus/usb/001/002") != null);
        attached.performItemClick(attached.getChildAt(0), 0, 0);
        shadowOf(devices).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppHost.idle();
        assertTrue(AppHost.viewWithText(slots(devices).getChildAt(1), "USB USB:/dev/bus/usb/001/002") != null);
        press(devices, 1, "Connect");
        AppHost.waitUntil(() -> PrinterDevice.getDevices()[1].isConnected());
        press(devices, 1, "Test");
        // The USB connection sits in a private field, read by reflection to reach the shadow's
        // outgoing data.
        java.lang.reflect.Field field = PrinterDevice.class.getDeclaredField("usbConnection");
        field.setAccessible(true);
        InputStream sink = shadowOf((UsbDeviceConnection) field.get(PrinterDevice.getDevices()[1])).getOutgoingDataStream();
        awaitTestPage(sink);
    }

    @Test
    public void anUnreachablePrinterFailsAndARoleWithoutPrintersCannotPrint() throws Exception {
        // Role row 2 has no printer set, so printing from it only shows a toast.
        role("boss@pos.test", 2).findViewById(R.id.iv1).performClick();
        assertEquals("Cannot print", ShadowToast.getTextOfLatestToast());

        // Binding port 0 and then closing the socket leaves a free port that nothing listens on,
        // so the connect is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        ((RecyclerView) settings.findViewById(R.id.rv)).getLayoutManager().findViewByPosition(2)
                .findViewById(R.id.iv2).performClick();
        Activity devices = AppHost.awaitStarted();
        wifi(devices, 0, closed.getLocalPort());
        press(devices, 0, "Connect");
        AppHost.waitUntil(() -> ShadowToast.showedToast("Connection failed"));
        // After the failure the slot still offers Disconnect.
        assertTrue(AppHost.viewWithText(slots(devices).getChildAt(0), "Disconnect") != null);
    }
}
