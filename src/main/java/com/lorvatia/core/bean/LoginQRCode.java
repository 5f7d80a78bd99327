package com.lorvatia.core.bean;

/**
 * Reply of creating a login QR code. The app draws the code it sent itself, so no field is read.
 */
public class LoginQRCode {
}
