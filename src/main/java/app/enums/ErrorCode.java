/*
 * Enumerates error conditions, each pairing a lowercase string key with a numeric code, and
 * renders each one as the code and the key joined by an underscore.
 */
package app.enums;

public enum ErrorCode {
    ERR("error", 1000),
    ERR_CANCEL("error_cancel", 1100),
    ERR_PERMISSION_DENIED("err_permission_denied", 10001),
    ERR_OFFLINE_LOGIN_NUMBER("err_offline_login", 1002),
    ERR_NO_ACCOUNT("err_no_account", 20001),
    ERR_WRONG_PASSWORD("err_wrong_password", 20002),
    ERR_OFFLINE_NO_ACCOUNT("err_offline_no_account", 20003),
    ERR_OFFLINE_EXCEEDED_TIMES("err_offline_exceeded_times", 20004),
    ERR_STORE_NOT_ACTIVATED("err_store_not_activated", 21000),
    ERR_STORE_EXPIRED("err_store_expired", 21001),
    ERR_STORE_NO_SELECT("err_store_not_select", 22001),

    ERR_STORE_SETTINGS("err_store_settings", 22002),

    ERR_SAVE_ORDER("err_save_order", 23001),

    ERR_UPLOAD_ORDER_ALREADY_EXISTS("err_order_already_exists", 405),

    ;
    /**
     * This field is separate from the built-in name(): getName() returns this key, e.g. "error"
     * for ERR, not the constant name "ERR".
     */
    public String name;
    public int value;

    ErrorCode(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // For example, ERR_CANCEL prints as 1100_error_cancel.
        return value + "_" + name;
    }
}
