/*
 * Currency record extended with a type label and an amount.
 */
package com.priratix.pos.bean;

public class CurrencyOption extends CurrencyInfo {

    public String type;
    public double amount;
}
