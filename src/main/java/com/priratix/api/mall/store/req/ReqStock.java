/*
 * Stock query request extending ReqCommon with a group id, the precisePn int, and a warehouse id.
 */
package com.priratix.api.mall.store.req;

import com.lorvatia.core.api.ReqCommon;

public class ReqStock extends ReqCommon {

    public int groupId;
    public int precisePn;
    public long warehouseId;
}
