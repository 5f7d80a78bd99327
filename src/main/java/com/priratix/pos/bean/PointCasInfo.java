/*
 * Usable points paired with the cash amount they offset.
 */
package com.priratix.pos.bean;

public class PointCasInfo {

    public double point;//可用积分

    public double pointCash;//积分抵扣金额
}
