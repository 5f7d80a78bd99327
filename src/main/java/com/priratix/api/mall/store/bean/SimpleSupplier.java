/*
 * Subclass of SimpleBean with no members of its own; it types the supplier field of ProductBean.
 */
package com.priratix.api.mall.store.bean;

public class SimpleSupplier extends SimpleBean{

}
