package app.io.serial;

import com.printer.serial.SerialPortControl;

import java.io.IOException;
import java.util.Vector;

/**
 * A serial port to a fiscal device.
 */
public interface SerialConnection {

    /** Opens the port; false when it cannot be opened. */
    boolean open();

    void close();

    void write(Vector<Byte> data) throws IOException;

    /** The open port, null while closed. */
    SerialPortControl getSerialPort();
}
