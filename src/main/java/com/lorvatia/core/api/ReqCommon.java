package com.lorvatia.core.api;

import java.util.Map;

/**
 * Common request: paging, search and sort. Api.getParams turns it into the query map; params holds
 * the extra filters of a screen.
 */
public class ReqCommon {
    public long id;
    /**
     * 1-based page; 0 leaves it to the server.
     */
    public int page;
    public int limit;
    /**
     * Search word and what it searches by (orderNo, barcode1, accurate, ...).
     */
    public String sw;
    public String sb;
    public String orderBy;
    /**
     * asc or desc.
     */
    public String order;
    /**
     * Carried along with the request; getParams does not send it.
     */
    public String orderNo;
    public Map<String, Object> params;
}
