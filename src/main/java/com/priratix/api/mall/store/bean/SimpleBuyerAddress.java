/*
 * Serializable buyer contact with name, address, telephone and email strings, embedded in
 * SaleOrder.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class SimpleBuyerAddress implements Serializable {


    public String contact;
    public String address;
    public String telephone;
    public String email;

}
