/*
 * Serializable id and name pair used for the two category fields of ProductBean.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class SimpleCategory implements Serializable {
    public String name;
    public int id;
}
