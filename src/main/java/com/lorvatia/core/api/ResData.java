package com.lorvatia.core.api;

/**
 * The server's envelope: error.code 0 is success, data holds the result.
 */
public class ResData<T> {
    public ErrData error;
    public T data;
}
