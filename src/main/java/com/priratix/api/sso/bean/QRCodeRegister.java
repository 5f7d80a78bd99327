/*
 * Plain data holder that pairs a server string with a store id and a user id.
 */
package com.priratix.api.sso.bean;

public class QRCodeRegister {

    public String server;
    public long storeId;
    public long userId;

}
