package app.command;

/**
 * Single ESC/POS commands as byte arrays.
 */
public class EscCommands {

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public static byte[] align(int n) {
        return new byte[]{0x1B, 0x61, (byte) n};
    }

    /** ESC J n: feeds the paper n dots. */
    public static byte[] feed(int dots) {
        return new byte[]{0x1B, 0x4A, (byte) dots};
    }

    /** GS V 1: partial cut. */
    public static byte[] cut() {
        return new byte[]{0x1D, 0x56, 0x01};
    }
}
