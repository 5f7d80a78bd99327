/*
 * Path prefix that both service interfaces put before each endpoint path.
 */
package app.url;

public class UrlPrefix {
    public static final String PREFIX = "/b";

    /**
     * For example, withPrefix("/api/x") returns "/b/api/x".
     */
    public static String withPrefix(String url) {
        return PREFIX + url;
    }

}
