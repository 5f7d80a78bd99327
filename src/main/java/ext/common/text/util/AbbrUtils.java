package ext.common.text.util;

/**
 * Abbreviation of a name: the first letter or digit of each word ("Receipt print title" gives
 * "Rpt"). A CJK character counts as a word of its own. Null or blank gives "".
 */
public class AbbrUtils {

    public static String getAbbr(String name) {
        StringBuilder abbr = new StringBuilder();
        if (name == null) {
            return "";
        }
        boolean wordStart = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isIdeographic(c)) {
                abbr.append(c);
                wordStart = true;
            } else if (Character.isLetterOrDigit(c)) {
                if (wordStart) {
                    abbr.append(c);
                }
                wordStart = false;
            } else {
                wordStart = true;
            }
        }
        return abbr.toString();
    }
}
