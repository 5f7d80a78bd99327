/*
 * Customer record that is both a Gson payload and a LitePal table row. It extends LitePalSupport,
 * so its stored fields map to database columns. It carries running sale, retail and unpaid totals
 * together with delivery, VAT, bank and card data. Fields marked Column ignore stay in memory
 * only, and two plain string fields sit beside the ignored avatar and group objects.
 */
package com.priratix.api.mall.store.bean;

import com.google.gson.annotations.SerializedName;
import com.priratix.pos.bean.ImageInfo;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class Customer extends LitePalSupport implements Serializable {


    /**
     * ID and sid are distinct fields. Gson matches JSON keys by exact name, so a JSON key id fills
     * sid through the annotation below, not ID.
     */
    public long ID;
    @SerializedName("id")
    public long sid;
    public String name;
    public String cnName;
    public String isbn;
    public String autoNumber;
    public String phone;
    public int taxClassId;
    public String city;
    public String address;
    public String state;
    public String memo;
    public long storeId;
    public boolean iva;
    public String taxCertificate;
    public boolean taxable;
    public boolean recargo;
    public String postcode;
    public String country;
    public String company;
    public String email;
    public String syncTime;
    public String distributorPassword;
    public long distributorStoreId;
    public String deliveryAddress;
    public String deliveryCity;
    public String deliveryPhone;
    public String deliveryCountry;
    public double currentSalesForDiscount;
    public double currentSpendForPoints;
    public int points;
    public long groupId;
    public int lng;
    public int lat;
    public int linkTime;
    public String expireTime;
    public String vatBusiness;
    public String vatCompany;
    public String vatAddress;
    public String vatId;
    public String color;
    public String contactName;
    public int creditLimit;
    public int saleOrderCount;
    public int retailOrderCount;
    public double totalSalePrice;
    public double totalSalePaid;
    public double totalSaleUnpaid;
    public double totalSaleNotPaidPrice;
    public double totalRetailPrice;
    public double totalRetailPaid;
    public double totalRetailUnpaid;
    public double totalRetailNotPaidPrice;
    public boolean distributorEnabled;
    public String wholesalerPassword;
    public int growingPoints;
    public String bankAccountName;
    public String bankAddress;
    public String accountBankInfo;
    public String accountNumber;
    public String swift;
    public String cardIssuer;
    public String cardRefno;
    public String cardToken;
    public String cardPreview;
    public double customerPay;
    public double totalSaleUnpaidBankTransfer;
    public double totalRetailUnpaidBankTransfer;
    public double totalSaleUnpaidCheckTransfer;
    public double totalRetailUnpaidCheckTransfer;
    public long shipperBranchId;
    /**
     * LitePal excludes this field from the table, so balance is not read back from the database.
     * It only holds what was set or deserialized in memory.
     */
    @Column(ignore = true)
    public double balance;
    public String language;
    public String customFieldValue1;
    public String customFieldValue2;
    public String customFieldValue3;
    public String customFieldValue4;
    public String customFieldValue5;
    public String avatarId;
    public String regNo;
    public String passport;
    public String gender;


    /**
     * Kept out of the table, so loading a Customer from the database leaves avatar and the group
     * field below unset.
     */
    @Column(ignore = true)
    public ImageInfo avatar;

    @Column(ignore = true)
    public CustomerGroup group;

    /**
     * Unlike avatar and group above, these are stored as ordinary string columns, so they are the
     * fields that survive a save and reload.
     */
    public String json_avatar;
    public String json_group;


}
