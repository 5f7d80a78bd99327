package app.device.connection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A fiscal printer reached through a device file, such as a USB printer node; bytes are written
 * to the file as they are.
 */
public class FiscalPrinter {

    public final String path;
    public FileOutputStream out;

    public FiscalPrinter(String path) {
        this.path = path;
    }

    /** Opens the device file for writing; false when it is missing or not writable. */
    public boolean open() {
        close();
        File file = new File(path);
        if (!file.exists() || !file.canWrite()) {
            return false;
        }
        try {
            out = new FileOutputStream(file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    public void writeBytes(byte[] data) throws IOException {
        if (out == null) {
            throw new IOException(path + " is not open");
        }
        out.write(data);
        out.flush();
    }

    public void writeVector(Vector<Byte> data) throws IOException {
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        writeBytes(bytes);
    }
}
