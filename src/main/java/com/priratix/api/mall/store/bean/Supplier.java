/*
 * Serializable supplier record with contact details, an avatar image, a VAT id, the owning store
 * id, a balance and a memo.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;

public class Supplier implements Serializable {
    public long id;
    public String name;
    public String contactName;
    public String address;
    public String phone;
    public ImageInfo avatar;
    public String vatId;
    public long storeId;
    public double balance;
    public String memo;
}
