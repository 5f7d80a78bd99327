/*
 * Serializable page of Finance items with a separate total that is stored rather than counted from
 * the list.
 */
package com.priratix.api.mall.store.data;

import com.priratix.api.mall.store.bean.Finance;

import java.io.Serializable;
import java.util.List;

public class FinancesData implements Serializable {

    public int total;
    public List<Finance> list;

}
