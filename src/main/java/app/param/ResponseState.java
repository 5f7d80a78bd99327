/*
 * Records the outcome of one request: message, error data, timing, headers, detail and URL.
 */
package app.param;

import com.lorvatia.core.api.ErrData;

import app.enums.OrderSource;

import java.util.Map;

public class ResponseState {
    public String message;
    /**
     * Initialized eagerly, so error is not null on a new instance.
     */
    public ErrData error = new ErrData();

    public long startTime;
    public long endTime;
    public OrderSource store;

    public Map<String, String> headers;

    public String detail;
    public String url;
}
