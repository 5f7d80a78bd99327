/*
 * Customer summary attached to an order: member number, name, phone, address, email and memo.
 */
package com.priratix.api.mall.pos.bean;

/**
 * 订单客户信息
 */
public class SimpleCustomer {

    //会员编号、姓名、电话、地址
    public String autoNumber;

    public String name;
    public String phone;
    public String address;
    public String email;
    public String memo;
}
