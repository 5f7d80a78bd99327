package com.priratix.pda.bean;

import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.SaleStat;

/**
 * 售卖返回结果
 */
public class SaleInfo {
    /**
     * 新增的瓶子，没有则为空
     */
    public SaleItem bottle;

    /**
     * 统计数据
     */
    public SaleStat stat;

    /**
     * 新增瓶子的界面变化的位置
     */
    public int bottlePosition = -1;
}
