/*
 * Customer record with contact, delivery, VAT, currency, balance, points and group fields. The
 * no-argument constructor leaves everything at defaults, while the three-argument one sets id,
 * name and phone and seeds a demo balance.
 */
package com.priratix.pos.bean;

import com.priratix.api.mall.store.bean.CustomerGroup;

import app.demo.DemoDataSeeder;

public class CustomerInfo {

    public long id;
    public ImageInfo avatar;
    public String name;//姓名
    public String autoNumber;//卡号
    public int type;//类型
    public String phone;//手机号码
    public String email;//电子邮箱
    public String gender;
    public String address;//地址
    public String memo;
    public String deliveryPhone;//配送电话
    public String deliveryAddress;//配送地址
    public String vatId;//税号
    public String vatCompany;//公司
    public String vatAddress;//地址
    public String currencyName;
    public int currencyDecimals;
    public double balance;//账户金额
    public double points;//积分数量
    public CustomerGroup group;//会员组


    public CustomerInfo() {
    }

    public CustomerInfo(long id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        // nextInt(99999) gives a whole-number balance from 0 to 99998 from the shared demo random
        // generator.
        this.balance = DemoDataSeeder.random.nextInt(99999);
    }
}
