/*
 * Plain data holder for a deletion: two positions, a count and sale statistics.
 */
package com.priratix.pda.bean;

import com.priratix.pos.bean.SaleStat;

public class SaleDeleteInfo {

    public int bottleDeletePosition;
    public int deletePosition;
    public int count;
    public SaleStat stat;

}
