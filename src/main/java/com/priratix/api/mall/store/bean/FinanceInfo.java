/*
 * Payload for one finance entry that ties an amount, a currency, a finance class and a customer
 * together. Bank transfer details are nested in bankTransfer.
 */
package com.priratix.api.mall.store.bean;

public class FinanceInfo {

    public String type;
    public String financeDate;
    public double amount;
    public long currencyId;
    public long financeClassId;
    public String memo;
    public long customerId;
    public String payType;
    public double wipedChange;
    public BankTransfer bankTransfer;

}
