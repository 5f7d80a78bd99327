/*
 * Serializable ranking entry for one product. It holds the product id, the number sold as an int,
 * the total price and profit, and the full Product record.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.db.litepal.Product;

import java.io.Serializable;

public class SaleHotProduct implements Serializable {


    public long productId;
    public int totalNumber;
    public double totalProfitPrice;
    public double totalPrice;
    public Product product;

}
