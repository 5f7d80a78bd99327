/*
 * Plain data holder for a stock check result: a flag, sale statistics and a reason message.
 */
package com.priratix.pda.bean;

import com.priratix.pos.bean.SaleStat;

/**
 * 判断是否允许销售
 */
public class CheckStockResult {
    public boolean state;
    public SaleStat stat;
    /**
     * 原因
     */
    public String msg;
}
