/*
 * Customer query request extending ReqCommon with int fields isDistributor, sign and groupId, plus
 * onlyType text.
 */
package com.priratix.api.mall.store.req;

import com.lorvatia.core.api.ReqCommon;

public class ReqCustomer extends ReqCommon {

    public int isDistributor;
    public int sign;
    public int groupId;
    public String onlyType;
}
