package com.priratix.api.mall.pos.data;

import com.lorvatia.core.api.ResData;

import java.util.List;

/**
 * Result of an order batch upload: one result per order, in the order they were sent.
 */
public class OrdersData {
    public List<ResData<OrderData>> list;
}
