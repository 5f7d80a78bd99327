/*
 * CurrencyInfo subclass that adds an amount, a total price, and a currency id, name and decimals.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyInfo;

public class TotalInfo extends CurrencyInfo{


    public double amount;
    public int currencyDecimals;


    public int currencyId;
    public String currencyName;
    public double totalPrice;




}
