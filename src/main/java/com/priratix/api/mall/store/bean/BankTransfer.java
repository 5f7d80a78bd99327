/*
 * Serializable holder for one bank or check transfer's details. It has two account and bank pairs,
 * an amount in a currency given by both id and name, and dates kept as strings.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class BankTransfer implements Serializable {
    public String checkNo;
    public String bankAccount1;
    public String bank1;
    public String bankAccount2;
    public String bank2;
    public double amountTrans;
    public int currencyId;
    public String currencyName;
    public boolean autoPay;
    public String payDate;
    public String memo;
    public String remindDate;


}
