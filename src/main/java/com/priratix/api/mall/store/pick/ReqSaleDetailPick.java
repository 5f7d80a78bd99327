/*
 * Request naming one detail line by id and the quantity picked for it.
 */
package com.priratix.api.mall.store.pick;

public class ReqSaleDetailPick {
    public long detailId;
    public double pickingNumber;

}
