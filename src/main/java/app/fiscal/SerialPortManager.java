/*
 * Holds the single serial connection shared by the fiscal code. configure replaces the static
 * instance with port settings parsed from strings, openConnection then creates and opens a
 * SerialConnectionImpl, and write and writeBytes send data through it. getInstance returns null
 * until configure has run, and again after reset.
 */
package app.fiscal;

import com.lorvatia.core.utils.StringUtils;

import app.io.serial.SerialConnection;
import app.io.serial.SerialConnectionImpl;
import app.util.ByteUtil;

import java.util.Vector;

public class SerialPortManager {
    public static SerialPortManager instance;
    public String portName;
    public int baudRate = 9600;
    public int dataBits = 8;
    public int stopBits = 1;
    public String parity = "N";
    public String charset;
    public SerialConnection connection;
    public boolean connected;

    public static SerialPortManager getInstance() {
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * A null or empty charset falls back to ISO8859-2.
     */
    public String getCharset() {
        return StringUtils.isEmpty(charset) ? "ISO8859-2" : charset;
    }

    public SerialConnection openConnection() {
        try {
            // The flag is cleared and any previous connection closed before opening, so a failure
            // below leaves isConnected false.
            connected = false;
            if (connection != null) {
                connection.close();
                connection = null;
            }
            connection = new SerialConnectionImpl(portName, baudRate, dataBits, stopBits, parity);
            connected = connection.open();
        } catch (Exception e) {
            // A failed open leaves the port reported as not connected.
        }
        // Returns the connection even when open() reported false; after an exception it is either
        // null or a connection that did not open.
        return connection;
    }

    public boolean isConnected() {
        return connected;
    }

    public static SerialPortManager configure(String portName, String baudRate, String dataBits,
                                        String stopBits, String parity, String charset) {
        // Closes the old instance's link before replacing it, so changing settings does not leave
        // the previous port open.
        if (instance != null && instance.connection != null) {
            instance.connection.close();
        }
        // The new instance is stored before the numbers are parsed, so a non-numeric value throws
        // NumberFormatException after the old instance has already been replaced.
        instance = new SerialPortManager();
        instance.portName = portName;
        instance.baudRate = Integer.parseInt(baudRate);
        instance.dataBits = Integer.parseInt(dataBits);
        instance.stopBits = Integer.parseInt(stopBits);
        instance.parity = parity;
        instance.charset = charset;
        return instance;
    }

    public void write(String data) {
        // Without a connection the data is dropped; write errors are printed, not thrown, so the
        // caller gets no failure signal.
        if (connection == null) {
            return;
        }
        try {
            connection.write(ByteUtil.toVector(data.getBytes(getCharset())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeBytes(Vector<Byte> data) {
        // Same rules as write: no connection means nothing is sent, and errors are only printed.
        if (connection == null) {
            return;
        }
        try {
            connection.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
