package app.fiscal;

import java.nio.charset.Charset;

/**
 * Writes text as the hex digits of its bytes in a device charset, the form fiscal frames are
 * built in.
 */
public class TextEncoder {

    /** The text's bytes in the charset as lower-case hex, two digits a byte; UTF-8 if unknown. */
    public static String encode(String charset, String text) {
        if (text == null) {
            return "";
        }
        Charset cs;
        try {
            cs = Charset.forName(charset);
        } catch (Exception e) {
            cs = Charset.forName("UTF-8");
        }
        return HexCodec.toHex(text.getBytes(cs));
    }
}
