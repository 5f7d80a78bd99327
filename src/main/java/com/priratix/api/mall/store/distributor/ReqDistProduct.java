/*
 * Query request extending ReqCommon with a distributor id, start and end date strings, and stock
 * bounds.
 */
package com.priratix.api.mall.store.distributor;

import com.lorvatia.core.api.ReqCommon;

public class ReqDistProduct extends ReqCommon{

    public long  distributorId;
    public String startDate;
    public String endDate;
    /**
     * Both stock bounds default to 0.0 when not set.
     */
    public double minStock;
    public double maxStock;


}
