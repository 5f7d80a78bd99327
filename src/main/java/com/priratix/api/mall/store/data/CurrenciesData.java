/*
 * Serializable page of CurrencyInfo items with a separate total; total is stored, not derived from
 * the list size.
 */
package com.priratix.api.mall.store.data;

import com.priratix.pos.bean.CurrencyInfo;

import java.io.Serializable;
import java.util.List;

public class CurrenciesData implements Serializable {

    public int total;
    public List<CurrencyInfo> list;
}
