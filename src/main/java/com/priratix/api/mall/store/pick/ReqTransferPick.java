/*
 * Request naming one detail line by id, with a prepared quantity and its date-time text.
 */
package com.priratix.api.mall.store.pick;

public class ReqTransferPick {
    public long  detailId;
    public double prepareNumber;
    public String prepareDateTime;

}
