package com.priratix.api.mall.pos.bean;

import java.util.List;

/**
 * 多属性: an attribute group of a product (e.g. Size) and the values a sale can pick from it.
 */
public class AttributeInfo {
    public String name;
    public List<AttributeDetail> values;
}
