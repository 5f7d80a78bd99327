/*
 * Keeps one daily sales summary row as plain data: every field is public and also wrapped by a
 * getter and setter that only return or assign it. Nothing here adds an order to the totals or
 * keeps the payment sums in step with total, so callers read and write each number on its own. A
 * short constructor starts a row for a date and salesperson before its sums are set.
 */
package com.priratix.db.greendao;

/**
 * Sales summary of one day, salesperson and currency: order count, totals and the sum of each
 * payment type.
 */
public class Daily {

    /**
     * id is the only boxed field, so a new row has a null key while every count and sum starts at
     * 0.
     */
    public Long id;
    /**
     * The day is stored as a string, not a date type, and nothing here parses or validates it.
     */
    public String date;
    public int saleId;
    public String saleName;
    public int currencyId;
    public String currencyName;
    public String currencyCode;
    public int currencyDecimals;
    /**
     * count is an int number of orders; like the sums, no method here increases it.
     */
    public int count;
    /**
     * baseTotal, total, wipedZero and totalPayable are stored side by side, and no method computes
     * one from the others.
     */
    public double baseTotal;
    public double total;
    public double wipedZero;
    public double totalPayable;
    /**
     * One sum per payment type follows; nothing here checks that they add up to totalPayable.
     */
    public double cash;
    public double credit;
    public double debit;
    public double vipCard;
    public double wxPay;
    public double alipay;
    public double voucher;

    /**
     * Leaves strings null and numbers 0.
     */
    public Daily() {
    }

    /**
     * Takes all twenty fields in declaration order. The last eleven are doubles, so swapping two
     * of them still compiles.
     */
    public Daily(Long id, String date, int saleId, String saleName, int currencyId, String currencyName, String currencyCode, int currencyDecimals, int count, double baseTotal, double total, double wipedZero, double totalPayable, double cash, double credit, double debit, double vipCard, double wxPay, double alipay, double voucher) {
        this.id = id;
        this.date = date;
        this.saleId = saleId;
        this.saleName = saleName;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyCode = currencyCode;
        this.currencyDecimals = currencyDecimals;
        this.count = count;
        this.baseTotal = baseTotal;
        this.total = total;
        this.wipedZero = wipedZero;
        this.totalPayable = totalPayable;
        this.cash = cash;
        this.credit = credit;
        this.debit = debit;
        this.vipCard = vipCard;
        this.wxPay = wxPay;
        this.alipay = alipay;
        this.voucher = voucher;
    }

    /**
     * A new summary row of one day and salesperson; the totals start at 0.
     */
    public Daily(String date, int saleId, String saleName) {
        // Sets only the day and salesperson. id stays null, currencyId and currencyDecimals stay
        // 0, the currency name and code stay null, and count and every sum stay 0 until the caller
        // sets them.
        this.date = date;
        this.saleId = saleId;
        this.saleName = saleName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    /**
     * Returns the stored count. On a row made by the short constructor it reads 0 until setCount
     * is called.
     */
    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getBaseTotal() {
        return this.baseTotal;
    }

    public void setBaseTotal(double baseTotal) {
        this.baseTotal = baseTotal;
    }

    public double getTotal() {
        return this.total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getWipedZero() {
        return this.wipedZero;
    }

    public void setWipedZero(double wipedZero) {
        this.wipedZero = wipedZero;
    }

    public double getTotalPayable() {
        return this.totalPayable;
    }

    public void setTotalPayable(double totalPayable) {
        this.totalPayable = totalPayable;
    }

    public double getCash() {
        return this.cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getCredit() {
        return this.credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public double getDebit() {
        return this.debit;
    }

    public void setDebit(double debit) {
        this.debit = debit;
    }

    public double getVipCard() {
        return this.vipCard;
    }

    public void setVipCard(double vipCard) {
        this.vipCard = vipCard;
    }

    public double getWxPay() {
        return this.wxPay;
    }

    public void setWxPay(double wxPay) {
        this.wxPay = wxPay;
    }

    public double getAlipay() {
        return this.alipay;
    }

    public void setAlipay(double alipay) {
        this.alipay = alipay;
    }

    public double getVoucher() {
        return this.voucher;
    }

    public void setVoucher(double voucher) {
        this.voucher = voucher;
    }
}
