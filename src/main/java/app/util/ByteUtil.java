package app.util;

import java.util.Vector;

/**
 * Converts between the byte arrays the printer connections write and the Vector<Byte> buffers
 * that the command canvases build.
 */
public class ByteUtil {

    public static Vector<Byte> toVector(byte[] bytes) {
        Vector<Byte> vector = new Vector<>(bytes.length);
        for (byte b : bytes) {
            vector.add(b);
        }
        return vector;
    }

    public static byte[] toBytes(Vector<Byte> vector) {
        byte[] bytes = new byte[vector.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = vector.get(i);
        }
        return bytes;
    }
}
