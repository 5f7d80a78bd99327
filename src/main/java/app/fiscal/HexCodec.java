package app.fiscal;

/**
 * Hex text of the bytes that go to fiscal devices, and the frame checksum.
 */
public class HexCodec {

    /** Lower-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }

    public static String byteToHex(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        return hex.length() == 1 ? "0" + hex : hex;
    }

    public static byte intToByte(int value) {
        return (byte) value;
    }

    /** The text's UTF-8 bytes as hex. */
    public static String textToHex(String text) {
        return TextEncoder.encode("UTF-8", text);
    }

    /** Bytes of a hex string; spaces are skipped, an odd last digit is dropped. */
    public static byte[] hexToBytes(String hex) {
        String digits = hex.replace(" ", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Checksum of a frame given as hex: the XOR of its bytes, as hex without a leading zero.
     */
    public static String xorChecksum(String hex) {
        int sum = 0;
        for (byte b : hexToBytes(hex)) {
            sum ^= b & 0xFF;
        }
        return Integer.toHexString(sum);
    }
}
