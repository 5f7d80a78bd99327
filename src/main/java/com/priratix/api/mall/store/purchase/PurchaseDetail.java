/*
 * Serializable purchase line as public fields, carrying both plain ids (productId, warehouseId,
 * orderId) and resolved objects (Product, SimpleBean warehouse and supplier, CurrencyInfo),
 * alongside packing sizes, counts and the received quantity.
 */
package com.priratix.api.mall.store.purchase;

import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.CurrencyInfo;

import java.io.Serializable;

public class PurchaseDetail implements Serializable{

    public Product product;
    public String orderDateTime;
    public String color;
    public String size;
    public long orderId;
    public long storeId;
    public double bigBagNumber;
    public CurrencyInfo currency;
    public double bagNumber;
    public double recvNumber;
    public String orderNo;
    public long id;
    public String contactName;
    public String phone;
    public SimpleBean warehouse;
    /**
     * packingBox, packingBag and packingBigBag pair with boxNumber, bagNumber and bigBagNumber; no
     * code here relates them to totalNumber.
     */
    public double packingBox;
    public String warehouseZone;
    public double boxNumber;
    public double totalNumber;
    /**
     * Dates such as expireDate and shipmentDate are kept as strings, so no format is checked here.
     */
    public String expireDate;
    public SimpleBean supplier;
    public long warehouseId;
    public String customerName;
    public String shipmentDate;
    public String supplierName;
    public String supplierAddress;
    public long productId;
    public double packingBigBag;
    public double unitNumber;
    public double packingBag;
    public String personInCharge;
    public String memo;
}
