package com.priratix.api.sso.bean;

/**
 * A phone area: its code (e.g. "86") and name.
 */
public class AreaInfo {
    public String code;
    public String name;
}
