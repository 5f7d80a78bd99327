/*
 * Plain finance entry with an id, a name, a memo and a sign kept as a string.
 */
package com.priratix.api.mall.store.bean;

public class Finance {


    public long id;
    public String name;
    public String memo;
    public String sign;

}
