/*
 * Order query request that extends ReqCommon with filters for type, paid status, stock status and
 * returns. The date time range is given as two strings.
 */
package com.priratix.api.mall.store.bean;

import com.lorvatia.core.api.ReqCommon;

public class ReqOrder extends ReqCommon{
    public String type;
    public String paidStatus;
    public int stockStatus;
    public int returnGoods;
    public String startDateTime;
    public String endDateTime;

}
