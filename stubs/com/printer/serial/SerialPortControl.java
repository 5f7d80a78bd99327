// Stand-in for the vendor serial-port library class com.printer.serial.SerialPortControl (native
// serial driver, no registry). No port is opened: what the app writes is kept in `written`, where
// a run or test can read it (each opened port is kept in OPENED), and the device on the other
// end, idle, sends nothing back.
package com.printer.serial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class SerialPortControl {
    /** Every port opened in this process, in order. */
    public static final List<SerialPortControl> OPENED = new CopyOnWriteArrayList<>();
    public final File device;
    public final int baudrate;
    public final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final InputStream input = new ByteArrayInputStream(new byte[0]);

    public SerialPortControl(File device, int baudrate, int dataBits, int stopBits, String parity) {
        this.device = device;
        this.baudrate = baudrate;
        OPENED.add(this);
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return written;
    }

    public void writeBytes(byte[] data) {
        written.write(data, 0, data.length);
    }

    public void writeVector(Vector<Byte> data) {
        for (Byte b : data) written.write(b);
    }

    public void close() {
    }
}
