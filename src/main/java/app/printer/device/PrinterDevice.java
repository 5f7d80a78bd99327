/*
 * Keeps up to ten printer slots in a static array and drives each one's connection. init()
 * rebuilds slots from the pipe-separated entries that save() writes, and Builder.build() places a
 * device in the array, closing any older one in that slot. Each slot owns one daemon thread:
 * openPort, sendData and closePort queue work on it, so a connect, the writes after it and a close
 * run in the order they were called. connect() and closeQuietly() change the connection fields
 * under the instance lock, and each state change is broadcast.
 */
package app.printer.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.printer.serial.SerialPortControl;

import app.esc.command.EscCanvas;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One printer slot: how the printer is reached (Bluetooth RFCOMM, Wi-Fi TCP, USB bulk transfer or
 * a serial port) and the open connection. The slots live in one process-wide array, indexed by
 * the ids that the printer settings store. Every change of the connection is broadcast as
 * "action_connect_state" with the slot "id" and a "state" (CONN_STATE_*).
 */
public class PrinterDevice {

    public enum ConnectionType {
        BLUETOOTH, USB, WIFI, SERIAL_PORT
    }

    public static final String ACTION_CONN_STATE = "action_connect_state";
    public static final int CONN_STATE_DISCONNECT = 144;
    public static final int CONN_STATE_CONNECTING = 288;
    public static final int CONN_STATE_FAILED = 576;
    public static final int CONN_STATE_CONNECTED = 1152;
    /** Preferences file of the configured slots, shared with the printer screens. */
    public static final String PREFS_NAME = "SharedPrinter";
    /**
     * Bounds both the slot array and the ids that init() and connect(int) accept; a Builder id
     * outside 0..9 makes build() throw ArrayIndexOutOfBoundsException.
     */
    public static final int SLOT_COUNT = 10;

    /**
     * The standard Serial Port Profile UUID, used for the RFCOMM socket.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final PrinterDevice[] devices = new PrinterDevice[SLOT_COUNT];
    /**
     * Fallback for broadcast() when a slot has no context; set by init() or by the first
     * Builder.setContext().
     */
    private static Context appContext;

    public int id;
    public ConnectionType connectionType;
    public String macAddress;
    public String ip;
    public int port;
    public UsbDevice usbDevice;
    public String serialPortPath;
    public int baudrate;
    public Context context;

    /**
     * Volatile because the writer thread and callers on other threads read it without the lock.
     */
    private volatile boolean connected;
    /** The open socket, USB connection or serial port; null while disconnected. */
    private Closeable connection;
    /**
     * Stream for Bluetooth, Wi-Fi and serial slots; USB writes go through usbConnection and usbOut
     * instead.
     */
    private OutputStream out;
    private UsbDeviceConnection usbConnection;
    /**
     * Non-null only for a connected USB slot, which is how sendData chooses bulk transfers over
     * out.
     */
    private UsbEndpoint usbOut;
    /** Connects, writes and closes in order, off the caller's thread. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "printer-slot");
        // A daemon thread does not hold the process open while tasks are pending.
        thread.setDaemon(true);
        return thread;
    });

    public static PrinterDevice[] getDevices() {
        return devices;
    }

    /**
     * Keeps the application context and rebuilds the slots saved in the preferences, unconnected.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (int i = 0; i < SLOT_COUNT; i++) {
            String saved = prefs.getString("DeviceConn" + i, "");
            // Empty means the slot was never saved; a slot already built in this process is kept
            // as it is.
            if (saved.length() == 0 || devices[i] != null) {
                continue;
            }
            // The limit -1 keeps trailing empty fields, so an entry whose USB name is empty still
            // splits into seven parts and f[6] is valid.
            String[] f = saved.split("\\|", -1);
            // An unknown type name, a port or baudrate that is not a number, or too few fields
            // throws and is swallowed below.
            try {
                Builder builder = new Builder().setId(i).setContext(appContext)
                        .setConnectionType(ConnectionType.valueOf(f[0]));
                builder.setMacAddress(f[1]).setIp(f[2]).setPort(Integer.parseInt(f[3]))
                        .setSerialPortPath(f[4]).setBaudrate(Integer.parseInt(f[5]));
                if (f[6].length() > 0) {
                    UsbManager manager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
                    // The device list is keyed by device name, so a printer not attached now gives
                    // null and openUsb will fail for this slot.
                    builder.setUsbDevice(manager == null ? null : manager.getDeviceList().get(f[6]));
                }
                builder.build();
            } catch (Exception e) {
                // a damaged entry leaves the slot empty
            }
        }
    }

    /** Connects the slot in the background; an empty slot is skipped. */
    public static void connect(int id) {
        // An id outside 0..SLOT_COUNT-1 is treated like an empty slot instead of throwing.
        final PrinterDevice device = id >= 0 && id < SLOT_COUNT ? devices[id] : null;
        if (device != null) {
            device.openPort();
        }
    }

    /** Saves how the slot is reached, so that init() can rebuild it after a restart. */
    public void save(Context ctx) {
        String usbName = usbDevice == null ? "" : usbDevice.getDeviceName();
        // Fields go in the order init() reads them: type, MAC, ip, port, serial path, baudrate,
        // USB name; nz keeps null strings from being written as "null", so a Bluetooth slot saves
        // as BLUETOOTH|<mac>||0||0|.
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("DeviceConn" + id, connectionType + "|" + nz(macAddress) + "|" + nz(ip) + "|" + port
                        + "|" + nz(serialPortPath) + "|" + baudrate + "|" + usbName)
                .apply();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public String getSerialPortPath() {
        return serialPortPath;
    }

    public int getBaudrate() {
        return baudrate;
    }

    /** Where the printer is reached: MAC address, ip:port, USB device name or serial path. */
    public String getAddress() {
        // A slot built without a type has no address, so isReady() reports it as not ready.
        if (connectionType == null) {
            return "";
        }
        switch (connectionType) {
            case BLUETOOTH:
                return nz(macAddress);
            case WIFI:
                return ip == null ? "" : ip + ":" + port;
            case USB:
                return usbDevice == null ? "" : usbDevice.getDeviceName();
            default:
                return nz(serialPortPath);
        }
    }

    public Object getConnection() {
        return connection;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Whether the slot knows enough to connect. */
    public boolean isReady() {
        // For Wi-Fi only the ip is checked, so a port of 0 still counts as ready.
        return getAddress().length() > 0;
    }

    /**
     * Opens the connection on the calling thread and broadcasts the result.
     *
     * @throws IOException when the printer cannot be reached
     */
    public synchronized void connect() throws IOException {
        // A call while connected returns with no broadcast; the lock keeps two threads from
        // opening the same slot at once.
        if (connected) {
            return;
        }
        broadcast(CONN_STATE_CONNECTING);
        try {
            // A null connectionType makes this switch throw NullPointerException, which the catch
            // below turns into FAILED and an IOException.
            switch (connectionType) {
                case BLUETOOTH:
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // Stored before connect() so that a failed connect is closed by
                    // closeQuietly().
                    connection = socket;
                    socket.connect();
                    out = socket.getOutputStream();
                    break;
                case WIFI:
                    Socket tcp = new Socket();
                    // Waits at most 4000 ms for the TCP connection.
                    tcp.connect(new InetSocketAddress(ip, port), 4000);
                    connection = tcp;
                    out = tcp.getOutputStream();
                    break;
                case USB:
                    openUsb();
                    break;
                case SERIAL_PORT:
                    SerialPortControl serial = new SerialPortControl(new File(serialPortPath), baudrate, 8, 1, "N");
                    // The method reference adapts the serial port to Closeable, so closeQuietly()
                    // closes it like a socket.
                    connection = serial::close;
                    out = serial.getOutputStream();
                    break;
            }
            // Set only after the stream or endpoint is ready, so sendData never sees connected
            // with no target.
            connected = true;
            broadcast(CONN_STATE_CONNECTED);
        } catch (IOException | RuntimeException e) {
            // Releases whatever was opened before the failure, including a USB connection that was
            // opened but not yet wrapped in connection.
            closeQuietly();
            broadcast(CONN_STATE_FAILED);
            // Runtime errors, such as an invalid MAC address or no Bluetooth adapter, reach
            // callers as IOException with the cause kept.
            throw e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e);
        }
    }

    private void openUsb() throws IOException {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Permission must already be granted; this method does not request it.
        if (usbDevice == null || manager == null || !manager.hasPermission(usbDevice)) {
            throw new IOException("no permission for the USB printer");
        }
        // Stops at the first interface with a bulk OUT endpoint; claiming it with force detaches a
        // kernel driver that holds it.
        for (int i = 0; i < usbDevice.getInterfaceCount() && usbOut == null; i++) {
            UsbInterface intf = usbDevice.getInterface(i);
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    usbConnection = manager.openDevice(usbDevice);
                    if (usbConnection == null || !usbConnection.claimInterface(intf, true)) {
                        throw new IOException("cannot open the USB printer");
                    }
                    usbOut = ep;
                    break;
                }
            }
        }
        if (usbOut == null) {
            throw new IOException("the USB device has no bulk out endpoint");
        }
        final UsbDeviceConnection conn = usbConnection;
        // Wrapped only once the endpoint is found, so from here on closing goes through
        // connection.
        connection = conn::close;
    }

    /** Connects in the background, unless already connected. */
    public void openPort() {
        // Queued behind earlier tasks; the outcome is already broadcast by connect().
        writer.execute(() -> {
            try {
                connect();
            } catch (IOException e) {
                // reported through the broadcast
            }
        });
    }

    /** Closes the connection in the background, after the writes queued before. */
    public void closePort(int id) {
        // Checked on the writer thread, so a slot that is not connected by then gets no DISCONNECT
        // broadcast.
        writer.execute(() -> {
            if (connected) {
                closeQuietly();
                broadcast(CONN_STATE_DISCONNECT);
            }
        });
    }

    /**
     * Queues a copy of the bytes for the printer; the caller may reuse the vector at once. A
     * failed write closes the connection.
     */
    public void sendData(Vector<Byte> data) {
        final byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        writer.execute(() -> {
            // Data queued while disconnected is dropped, not held for a later connect; empty data
            // does nothing.
            if (!connected || bytes.length == 0) {
                return;
            }
            try {
                if (usbOut != null) {
                    for (int off = 0; off < bytes.length; ) {
                        // Bulk transfers go in chunks of at most 16384 bytes, each with a 3000 ms
                        // timeout; 40000 bytes go as 16384, 16384 and 7232.
                        int len = Math.min(16384, bytes.length - off);
                        byte[] chunk = new byte[len];
                        System.arraycopy(bytes, off, chunk, 0, len);
                        int n = usbConnection.bulkTransfer(usbOut, chunk, len, 3000);
                        if (n < 0) {
                            throw new IOException("USB transfer failed");
                        }
                        // Advances by the count actually sent, so a short transfer resends the
                        // rest in the next chunk.
                        off += n;
                    }
                } else {
                    out.write(bytes);
                    out.flush();
                }
            } catch (IOException e) {
                // A write failure drops the connection and reports DISCONNECT, not FAILED;
                // openPort must run again before anything prints.
                closeQuietly();
                broadcast(CONN_STATE_DISCONNECT);
            }
        });
    }

    /** Prints a short page that says the printer is connected. */
    public void printTest(int id) {
        // Sent through sendData, so nothing prints unless the slot is connected when the queued
        // task runs.
        EscCanvas esc = new EscCanvas("UTF-8");
        esc.initialize();
        esc.setAlignment(EscCanvas.Alignment.CENTER);
        esc.setCharacterSize(EscCanvas.WidthScale.MUL_2, EscCanvas.HeightScale.MUL_2);
        esc.addText("Printer is connected!\nID-" + id + "\n");
        esc.resetCharacterSize();
        esc.addText(getAddress() + "\n\n\n");
        esc.cutPaper();
        sendData(esc.getCommand());
    }

    /**
     * Synchronized with connect(), so a close cannot interleave with an open in progress.
     */
    private synchronized void closeQuietly() {
        connected = false;
        try {
            // A USB slot closes through the wrapped connection once openUsb finished, otherwise
            // through usbConnection directly.
            if (connection != null) {
                connection.close();
            } else if (usbConnection != null) {
                usbConnection.close();
            }
        } catch (IOException e) {
            // already closed
        }
        // Every target is cleared, so the next connect() starts from nothing.
        connection = null;
        out = null;
        usbConnection = null;
        usbOut = null;
    }

    private void broadcast(int state) {
        // A slot without its own context broadcasts through the application context; with neither,
        // the change goes unreported.
        Context ctx = context != null ? context : appContext;
        if (ctx != null) {
            Intent intent = new Intent(ACTION_CONN_STATE);
            intent.putExtra("state", state);
            intent.putExtra("id", id);
            ctx.sendBroadcast(intent);
        }
    }

    /** Configures a slot; build() puts the device into the slot array under its id. */
    public static class Builder {
        private final PrinterDevice device = new PrinterDevice();

        public Builder setId(int id) {
            device.id = id;
            return this;
        }

        public Builder setConnectionType(ConnectionType type) {
            device.connectionType = type;
            return this;
        }

        public Builder setMacAddress(String mac) {
            device.macAddress = mac;
            return this;
        }

        public Builder setIp(String ip) {
            device.ip = ip;
            return this;
        }

        public Builder setPort(int port) {
            device.port = port;
            return this;
        }

        public Builder setUsbDevice(UsbDevice usbDevice) {
            device.usbDevice = usbDevice;
            return this;
        }

        public Builder setSerialPortPath(String path) {
            device.serialPortPath = path;
            return this;
        }

        public Builder setBaudrate(int baudrate) {
            device.baudrate = baudrate;
            return this;
        }

        public Builder setContext(Context context) {
            device.context = context;
            if (appContext == null) {
                // Only the first context given becomes the broadcast fallback.
                appContext = context.getApplicationContext();
            }
            return this;
        }

        /** Replaces the slot's device, closing the one it held. */
        public PrinterDevice build() {
            // The old device's close is queued on its own writer, and shutdown() still runs queued
            // tasks, so the close completes before that thread ends.
            PrinterDevice old = devices[device.id];
            if (old != null) {
                old.closePort(device.id);
                // Building the same device again keeps its writer running, since the slot still
                // uses it.
                if (old != device) {
                    old.writer.shutdown();
                }
            }
            devices[device.id] = device;
            return device;
        }
    }
}
