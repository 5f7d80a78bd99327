package app.pos.printer.document.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The credential of the fiscal API: "user:secret" in Base64, as HTTP Basic authorization sends it.
 */
public class DigestUtil {

    public static String encodeBase64(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
