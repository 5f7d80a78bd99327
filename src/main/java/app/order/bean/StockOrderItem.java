/*
 * Holds one stock order line, tying a product and a warehouse location to quantities at several
 * packing levels, together with supplier, currency and target product details.
 */
package app.order.bean;

import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.CurrencyInfo;

import java.io.Serializable;

/**
 * Serializing an item also serializes any non-null product, toProduct, warehouse, supplier and
 * currency, so each of those types must be Serializable.
 */
public class StockOrderItem implements Serializable {
    public long id;
    public long orderId;
    public String orderNo;
    public String orderDateTime;
    public long storeId;
    public long warehouseId;
    public SimpleBean warehouse;
    public String warehouseZone;
    public double unitNumber;
    public double totalNumber;
    public double boxNumber;
    public double bigBagNumber;
    public double bagNumber; // 包
    public String memo;
    public String contactName;
    public String phone;
    public String customerName;
    public String shipmentDate;

    public String color;  //颜色
    public String size;  //尺码
    public String personInCharge; //对接人
    public String expireDate; //到期时间
    public SimpleBean supplier; //供应商
    public String supplierName;
    public String supplierAddress;

    //箱包
    public double packingBox; //箱
    public double packingBigBag;  //大包
    public double packingBag; //包

    // 源商品
    public Product product;
    /**
     * productId is kept beside the product object, so the id can be carried even when product is
     * null.
     */
    public long productId;
    public double pickingNumber;
    // 货币单位
    public CurrencyInfo currency;

    public Product toProduct;// 目标商品

    //实际数量
    public double totalActualNumber;
}
