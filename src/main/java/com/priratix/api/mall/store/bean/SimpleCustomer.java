/*
 * Bare customer reference with an int id and a name; it does not implement Serializable.
 */
package com.priratix.api.mall.store.bean;

public class SimpleCustomer {
    public int id;
    public String name;
}
