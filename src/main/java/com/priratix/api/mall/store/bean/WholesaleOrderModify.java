/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.priratix.api.mall.store.bean;

public class WholesaleOrderModify {

}
