/*
 * Carries a shipping order header for a request: identifiers, dates, operator, status, and totals
 * for pieces, boxes, big bags and bags.
 */
package app.order.request;

import com.priratix.api.mall.store.bean.SimpleUser;

import java.io.Serializable;

public class ShippingOrderParam implements Serializable {
    public long id;
    public String orderNo;

    public long storeId;
    public boolean temp;
    public String memo;
    public int dayIndex;
    public String orderDateTime;//订单日期时间
    public String execDateTime;//执行日期时间
    public SimpleUser operator;
    /**
     * shippingStatus is plain text here; no enum restricts its values.
     */
    public String shippingStatus;
    public double totalPrice;
    public int detailsCount;
    public double totalUnitNumber;
    //件
    public double totalNumber;
    //箱
    public double totalBoxNumber;
    //大包
    public double totalBigBagNumber;
    //包
    public double totalBagNumber;
}
