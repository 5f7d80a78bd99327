/*
 * Opens a serial port through SerialPortControl with line settings fixed at construction, and
 * writes whole byte arrays to it. One port is held at a time: open first closes any earlier one.
 * Writing needs a successful open, and close drops the port again.
 */
package app.io.serial;

import com.printer.serial.SerialPortControl;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * SerialConnection through the serial port library: path, baud rate, data bits, stop bits and
 * parity ("N", "E" or "O").
 */
public class SerialConnectionImpl implements SerialConnection {

    public final String path;
    public final int baudRate;
    public final int dataBits;
    public final int stopBits;
    public final String parity;
    public SerialPortControl serialPort;

    public SerialConnectionImpl(String path, int baudRate, int dataBits, int stopBits, String parity) {
        this.path = path;
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        // A null or empty parity means no parity, "N".
        this.parity = parity == null || parity.length() == 0 ? "N" : parity;
    }

    @Override
    public boolean open() {
        // Closing first keeps a reopen from leaving the earlier port open.
        close();
        try {
            serialPort = new SerialPortControl(new File(path), baudRate, dataBits, stopBits, parity);
            // The open counts as a success only when the port has an output stream; an exception
            // from the library clears the port and returns false.
            return serialPort.getOutputStream() != null;
        } catch (Exception e) {
            serialPort = null;
            return false;
        }
    }

    @Override
    public void close() {
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
    }

    @Override
    public void write(Vector<Byte> data) throws IOException {
        // The Vector's boxed bytes are copied into an array so the port gets them in a single
        // write.
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        writeBytes(bytes);
    }

    public void writeBytes(byte[] data) throws IOException {
        // Writing before open, or after close or a failed open, fails with an IOException that
        // names the path.
        if (serialPort == null) {
            throw new IOException("serial port " + path + " is not open");
        }
        serialPort.getOutputStream().write(data);
        // Flushing after each write keeps the bytes from waiting in the stream.
        serialPort.getOutputStream().flush();
    }

    @Override
    public SerialPortControl getSerialPort() {
        return serialPort;
    }
}
