/*
 * Subclass of SaleOrder that adds nothing, so it carries exactly the SaleOrder fields.
 */
package com.priratix.api.mall.store.bean;

public class SaleOrderInfo extends SaleOrder {



}
