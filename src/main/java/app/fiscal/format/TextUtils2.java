package app.fiscal.format;

import app.data.manager.AppSettings;

public class TextUtils2 {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Whether the host is one the user added, not a saved or built-in one; empty is not. */
    public static boolean isCustomServer(String host) {
        return !isEmpty(host) && AppSettings.getInstance().isCustomServer(host);
    }
}
