/*
 * LitePal-stored dining room of a store; the JSON "id" goes into sid.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DRRoom extends LitePalSupport implements Serializable {
    @SerializedName("id")
    public long sid;
    public long ID;
    public long storeId;
    public String name;
    public String memo;
}
