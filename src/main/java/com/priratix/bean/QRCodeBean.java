/*
 * Holds the parts read from a QR code; error starts as a new ErrData, so it is non-null on
 * creation.
 */
package com.priratix.bean;

import com.lorvatia.core.api.ErrData;

import java.util.Map;

public class QRCodeBean {
    public ErrData error = new ErrData();
    public QRCodeType qrCodeType;
    public long storeId;
    public String storeName;
    public String text;
    public String server;
    public long soid;
    public Map<String, String> args;
}
