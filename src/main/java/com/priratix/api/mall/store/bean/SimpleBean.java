package com.priratix.api.mall.store.bean;

import java.io.Serializable;

/**
 * A referenced record (warehouse, supplier, customer, room) by id and name.
 */
public class SimpleBean implements Serializable {
    public long id;
    public String name;
}
