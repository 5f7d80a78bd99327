package com.lorvatia.core.api;

/**
 * The error part of the envelope {error:{code,message},data}. Code 0 means success; the app also
 * uses it for its own results (ErrorCode values, HTTP status codes, -1 for a local failure).
 */
public class ErrData {
    /**
     * Code given to an error that carries only a message.
     */
    public static final int CODE_FAILURE = -1;

    public int code;
    public String message;

    /**
     * Success: code 0 and an empty message.
     */
    public ErrData() {
        this.code = 0;
        this.message = "";
    }

    public ErrData(int code) {
        this.code = code;
        this.message = "";
    }

    /**
     * A failure with the given message.
     */
    public ErrData(String message) {
        this(CODE_FAILURE, message);
    }

    public ErrData(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
