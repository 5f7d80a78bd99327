/*
 * Store warehouse stored by LitePal; the JSON "id" goes into sid, and forSale marks whether it
 * sells goods.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.LitePalSupport;

/**
 * 店铺仓库信息
 */
public class Warehouse extends LitePalSupport {
    @SerializedName("id")
    public long sid;
    public long ID;
    public String code;
    public String name;
    public boolean forSale;

    public Warehouse() {
    }

    public Warehouse(long sid, String name) {
        this.sid = sid;
        this.name = name;
    }
}
