/*
 * Order request extending ReqCommon with a sale id and a showNotUpload flag.
 */
package com.priratix.api.base;

import com.lorvatia.core.api.ReqCommon;

/**
 * 订单请求
 */
public class ReqOrder extends ReqCommon {

    public long saleId;
    public boolean showNotUpload;

}
