/*
 * Outcome of saving an order: the order and its number, local, success and online flags, and error
 * data.
 */
package com.priratix.pos.bean;

import com.lorvatia.core.api.ErrData;
import com.priratix.db.greendao.Order;

public class OrderResult {

    public Order order;
    public String orderNo;
    public boolean savedLocal;
    public boolean success;
    public boolean online;
    public ErrData errData;

}
