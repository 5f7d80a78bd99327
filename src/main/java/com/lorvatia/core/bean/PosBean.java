package com.lorvatia.core.bean;

/**
 * This device as registered on the SSO host (AppApi.posId / updatePos).
 */
public class PosBean {
    public int id;
    /**
     * "Applying" means the device has been disabled.
     */
    public String status;
    public boolean authorized;
    /**
     * How many more times the app may start unauthorised.
     */
    public int loginTimesExtend;
    /**
     * The server asks for an update; memo1 then holds the version code ("v_57" or "57").
     */
    public boolean forceUpdate;
    /**
     * The server asks for the logs; memo1 then holds ";"-separated yyyyMMdd dates.
     */
    public boolean uploadLog;
    public String memo1;
}
