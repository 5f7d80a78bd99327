/*
 * Carries one restaurant order both as a database row and as a Gson-parsed object. The scalar
 * fields have getters, setters and a constructor that sets them all, while the four nested objects
 * are public fields with no accessors. Gson fills fields by name, with sid taking the JSON id.
 */
package com.priratix.db.greendao;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.mall.store.bean.SimpleUser;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;

/**
 * A restaurant order as the server returns it (table/temp/save, restaurant/order). The columns
 * are the scalar fields; currency, customer, saler and table are only carried in JSON.
 */
public class DROrder {

    /**
     * Local row key; the server id is sid.
     */
    public Long ID;
    /**
     * Gson matches field names with case, so the JSON key id lands in sid and not in ID. The two
     * fields do not clash even though their names differ only in case.
     */
    @SerializedName("id")
    public long sid;
    public String orderNo;
    public String orderDateTime;
    /**
     * tableId is a primitive long, so an order whose tableId was never set reads 0, not null.
     */
    public long tableId;
    public String tableName;
    public String memo;
    public String paidStatus;
    /**
     * The four totals are stored as given and nothing here checks that pre-tax plus tax equals
     * after-tax. Setting one of them leaves the others unchanged.
     */
    public double totalPrice;
    public double totalPricePreTax;
    public double totalTaxPrice;
    public double totalPriceAfterTax;

    /**
     * These four objects are not parameters of either constructor and have no getter or setter.
     * They are set only by direct assignment or by Gson, and stay null otherwise.
     */
    public CurrencyInfo currency;
    public CustomerInfo customer;
    public SimpleUser saler;
    public DRTable table;

    public DROrder() {
    }

    /**
     * Sets the twelve column fields in declaration order. Four doubles sit in a row, so swapped
     * totals still compile.
     */
    public DROrder(Long ID, long sid, String orderNo, String orderDateTime, long tableId, String tableName, String memo, String paidStatus, double totalPrice, double totalPricePreTax, double totalTaxPrice, double totalPriceAfterTax) {
        this.ID = ID;
        this.sid = sid;
        this.orderNo = orderNo;
        this.orderDateTime = orderDateTime;
        this.tableId = tableId;
        this.tableName = tableName;
        this.memo = memo;
        this.paidStatus = paidStatus;
        this.totalPrice = totalPrice;
        this.totalPricePreTax = totalPricePreTax;
        this.totalTaxPrice = totalTaxPrice;
        this.totalPriceAfterTax = totalPriceAfterTax;
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public long getSid() {
        return this.sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDateTime() {
        return this.orderDateTime;
    }

    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public long getTableId() {
        return this.tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPaidStatus() {
        return this.paidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        this.paidStatus = paidStatus;
    }

    public double getTotalPrice() {
        return this.totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalPricePreTax() {
        return this.totalPricePreTax;
    }

    public void setTotalPricePreTax(double totalPricePreTax) {
        this.totalPricePreTax = totalPricePreTax;
    }

    public double getTotalTaxPrice() {
        return this.totalTaxPrice;
    }

    public void setTotalTaxPrice(double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public double getTotalPriceAfterTax() {
        return this.totalPriceAfterTax;
    }

    public void setTotalPriceAfterTax(double totalPriceAfterTax) {
        this.totalPriceAfterTax = totalPriceAfterTax;
    }
}
