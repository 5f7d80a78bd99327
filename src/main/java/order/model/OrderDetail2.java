/*
 * Serializable order line: the constructor sets product id, unit number and tax rate, while
 * attributeInfos stays null until assigned.
 */
package order.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetail2 implements Serializable {

    public long productId;
    public double unitNumber;
    public double taxRate;
    public List<PriceItem> attributeInfos;

    public OrderDetail2(long productId, double unitNumber, double taxRate) {
        this.productId = productId;
        this.unitNumber = unitNumber;
        this.taxRate = taxRate;
    }

}
