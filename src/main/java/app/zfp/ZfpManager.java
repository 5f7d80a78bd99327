package app.zfp;

import TremolZFP.FPcore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.fiscal.HexCodec;
import app.fiscal.command.FiscalCommands;
import app.prefs.PrefsReader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.UUID;

/**
 * The connection to the ZFP fiscal device (RO, BG, GR), over Bluetooth or TCP as the
 * "ZFP_SETTINGS" preferences say: ZFTLAB_CONN_TYPE 0 is Bluetooth to the paired device named
 * ZFTLAB_BT_NAME, anything else TCP to ZFPLAB_IP_ADDRESS and ZFTLAB_TCP_PORT. Frames go out one
 * at a time; the device answers ACK, a response frame, or NAK when it wants the frame again.
 */
public class ZfpManager {

    public static final String SETTINGS = "ZFP_SETTINGS";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int ACK = 0x06;
    private static final int NAK = 0x15;
    private static final int SYN = 0x16;
    private static final int STX = 0x02;
    private static ZfpManager instance;

    /** The kind of document a printer class prints, for the country of the device. */
    public static class PrinterConfig {
        public final String country;
        public final String document;

        public PrinterConfig(String country, String document) {
            this.country = country;
            this.document = document;
        }
    }

    public String mode = "";
    public Closeable connection;
    public InputStream in;
    public OutputStream out;

    public static synchronized ZfpManager getInstance() {
        if (instance == null) {
            instance = new ZfpManager();
        }
        return instance;
    }

    /** Sets the country of the device, "RO", "BG" or "GR". */
    public void init(Context context, String country) {
        mode = country == null ? "" : country;
    }

    public String getCountry() {
        return mode;
    }

    public PrinterConfig getReceiptPrinterConfig() {
        return new PrinterConfig(mode, "receipt");
    }

    public PrinterConfig getSaleReceiptPrinterConfig() {
        return new PrinterConfig(mode, "sale");
    }

    public PrinterConfig getInvoicePrinterConfig() {
        return new PrinterConfig(mode, "invoice");
    }

    /** Connects to the device the settings name, closing an earlier connection. */
    public synchronized void open(Context context) throws FPcore.SException {
        close();
        PrefsReader settings = new PrefsReader(context, SETTINGS);
        try {
            if (settings.getInt("ZFTLAB_CONN_TYPE", 0) == 0) {
                String name = settings.getString("ZFTLAB_BT_NAME", "");
                BluetoothDevice device = null;
                for (BluetoothDevice d : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                    if (name.equals(d.getName())) {
                        device = d;
                    }
                }
                if (device == null) {
                    throw new FPcore.SException("Bluetooth device " + name + " is not paired");
                }
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                connection = socket;
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } else {
                String host = settings.getString("ZFPLAB_IP_ADDRESS", "192.168.0.1");
                int port = Integer.parseInt(settings.getString("ZFTLAB_TCP_PORT", "8000"));
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), 5000);
                socket.setSoTimeout(5000);
                connection = socket;
                in = socket.getInputStream();
                out = socket.getOutputStream();
            }
        } catch (IOException | RuntimeException e) {
            close();
            throw new FPcore.SException(e.getMessage());
        }
    }

    public synchronized void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            // already closed
        }
        connection = null;
        in = null;
        out = null;
    }

    /**
     * Sends one frame given as hex and waits for the answer: the response frame, or nothing for
     * a plain ACK. A NAK fails with "ErrCode: 40", so the sender starts over.
     */
    public synchronized byte[] send(String hexFrame) throws FPcore.SException {
        if (out == null) {
            throw new FPcore.SException("The fiscal device is not connected");
        }
        try {
            out.write(HexCodec.hexToBytes(hexFrame));
            out.flush();
            int b;
            do {
                b = in.read();
            } while (b == SYN);
            if (b == ACK) {
                return new byte[0];
            }
            if (b == NAK) {
                throw new FPcore.SException("ErrCode: 40");
            }
            if (b != STX) {
                throw new FPcore.SException("No answer from the fiscal device");
            }
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            while ((b = in.read()) >= 0 && b != 0x0A && b != 0x03) {
                frame.write(b);
            }
            return frame.toByteArray();
        } catch (SocketTimeoutException e) {
            throw new FPcore.SException("The fiscal device does not answer");
        } catch (IOException e) {
            close();
            throw new FPcore.SException(e.getMessage());
        }
    }

    /** Prints the device's report. */
    public void printReport() {
        try {
            send(new FiscalCommands().commandReport());
        } catch (FPcore.SException e) {
            e.printStackTrace();
        }
    }
}
