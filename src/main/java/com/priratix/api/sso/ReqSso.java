package com.priratix.api.sso;

/**
 * Login request: area (phone area code), username (email or phone), password and the account
 * type.
 */
public class ReqSso {
    public String area;
    public String username;
    public String password;
    public String type;
}
