package com.priratix.bean;

/**
 * The kind of a scanned app QR code (QRCodeBean.qrCodeType). No code in the app reads or sets a
 * kind yet, so none is listed; a kind the JSON names that is not listed reads as null.
 */
public enum QRCodeType {
}
