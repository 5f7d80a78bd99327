/*
 * Stores one cash box count as plain data, with public fields each mirrored by a getter and setter
 * that do no checking. A count can start from a currency alone, through the CurrencyInfo
 * constructor, and have its day, salesperson and amounts filled in by setters afterwards. The
 * all-fields constructor instead rebuilds a complete row.
 */
package com.priratix.db.greendao;

import com.priratix.pos.bean.CurrencyInfo;

/**
 * A cash box count of one day, salesperson and currency: the float in the box, the cash, debit
 * and credit taken (with the number of card slips) and their total. serialNumber counts the
 * entries of a day from 1.
 */
public class DailyCashBox {

    public Long id;
    /**
     * The day is a string; the class neither parses it nor fills it in.
     */
    public String ymd;
    public int saleId;
    public String saleName;
    /**
     * Only the all-fields constructor assigns serialNumber. A count made from a currency reads 0
     * until setSerialNumber is called.
     */
    public int serialNumber;
    public int currencyId;
    public String currencyName;
    public int currencyDecimals;
    public double cashBox;
    public double cash;
    public double debit;
    /**
     * debitNum and creditNum are int counts of slips, separate from the double amounts debit and
     * credit beside them.
     */
    public int debitNum;
    public double credit;
    public int creditNum;
    /**
     * total is stored as set; this class does not sum it from cashBox, cash, debit and credit.
     */
    public double total;
    public String createTime;
    /**
     * Both times are strings, and nothing in this class compares the expiry with the current time.
     */
    public String expireTime;

    public DailyCashBox() {
    }

    /**
     * Takes all seventeen fields in declaration order. debitNum and creditNum are ints placed
     * between doubles, and an int argument also compiles where a double is expected, so misplacing
     * one may go unnoticed.
     */
    public DailyCashBox(Long id, String ymd, int saleId, String saleName, int serialNumber, int currencyId, String currencyName, int currencyDecimals, double cashBox, double cash, double debit, int debitNum, double credit, int creditNum, double total, String createTime, String expireTime) {
        this.id = id;
        this.ymd = ymd;
        this.saleId = saleId;
        this.saleName = saleName;
        this.serialNumber = serialNumber;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.cashBox = cashBox;
        this.cash = cash;
        this.debit = debit;
        this.debitNum = debitNum;
        this.credit = credit;
        this.creditNum = creditNum;
        this.total = total;
        this.createTime = createTime;
        this.expireTime = expireTime;
    }

    /**
     * An empty count of the given currency.
     */
    public DailyCashBox(CurrencyInfo currency) {
        // A null currency throws NullPointerException here. Only id, name and decimals are read,
        // since this class has no currency code field. The values are assigned into this object's
        // own fields, so reassigning a field of the CurrencyInfo later does not change this count.
        this.currencyId = currency.id;
        this.currencyName = currency.name;
        this.currencyDecimals = currency.decimals;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getYmd() {
        return this.ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public int getSaleId() {
        return this.saleId;
    }

    public void setSaleId(int saleId) {
        this.saleId = saleId;
    }

    public String getSaleName() {
        return this.saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public int getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getCurrencyId() {
        return this.currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public double getCashBox() {
        return this.cashBox;
    }

    public void setCashBox(double cashBox) {
        this.cashBox = cashBox;
    }

    public double getCash() {
        return this.cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getDebit() {
        return this.debit;
    }

    public void setDebit(double debit) {
        this.debit = debit;
    }

    public int getDebitNum() {
        return this.debitNum;
    }

    public void setDebitNum(int debitNum) {
        this.debitNum = debitNum;
    }

    public double getCredit() {
        return this.credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public int getCreditNum() {
        return this.creditNum;
    }

    public void setCreditNum(int creditNum) {
        this.creditNum = creditNum;
    }

    public double getTotal() {
        return this.total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
