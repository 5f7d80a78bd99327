/*
 * Result of an order upload: the orders sent, the response wrapping OrdersData, and any error
 * data.
 */
package com.priratix.pos.bean;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.pos.data.OrdersData;
import com.priratix.db.greendao.Order;

import java.util.List;

public class OrderUploadResult {

    public List<Order> orders;
    public ResData<OrdersData> results;
    public ErrData errData;
}
