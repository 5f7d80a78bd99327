/*
 * Code/value record stored by LitePal and scoped by store and user id.
 */
package com.priratix.db.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * 通用信息
 */
public class Common extends LitePalSupport {
    public long id;
    public String store;
    public long userId;
    public String code;
    public String value;

    public Common() {
    }

    public Common(String code, String value) {
        this.code = code;
        this.value = value;
    }
}
