/*
 * Request naming one detail line by id, with picking and actual quantities.
 */
package com.priratix.api.mall.store.pick;

public class ReqChainOutboundPick {
    public long detailId;
    public double pickingNumber;
    public double actualNumber;
}
