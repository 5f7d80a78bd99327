/*
 * Collects the settings a price calculation needs: display currency and rates, helix and
 * price-group switches, extra sale data, a total quantity, and which packing units are allowed.
 */
package com.priratix.pda.bean;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.SaleMore;

public class PriceOption {
    public String currencyType;     // 显示货币种类
    /**
     * Starts at 1, so a rate that is never set leaves amounts unchanged when multiplied.
     */
    public double baseRate = 1;     // 基础汇率

    public CurrencyInfo saleCurrency;
    public double saleRate;

    public boolean enableHelixPrice;
    public boolean enablePriceGroup;
    public String salePriceGroup;

    public SaleMore saleMore;

    public double totalNumber;

    public boolean enableBox;
    public boolean enableBigBag;
    public boolean enableBag;
    public boolean enableUnit;

    /**
     * Callers that do not support a unit must turn its flag off after construction.
     */
    public PriceOption() {
        enableBox = true;       //默认都支持
        enableBigBag = true;
        enableBag = true;
        enableUnit = true;
    }
}
