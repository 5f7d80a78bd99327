/*
 * Carries one product's stock quantities and location for a request.
 */
package app.order.request;

import java.io.Serializable;

public class StockItemParam implements Serializable {
    public long productId;
    public long warehouseId;//项目仓库id
    public String warehouseZone;//仓库库区
    public String color;  //颜色
    public String size;  //尺码
    public double unitNumber; //数量
    public double boxNumber; //箱数
    public double bigBagNumber; //大包数
    public double bagNumber; //包
    public String storeZone;//货区编号
    public double storeNumber;  //店铺库存

    /**
     * Sets only productId and unitNumber; the warehouse, zones, other counts and strings keep Java
     * defaults, 0 or null, until they are assigned.
     */
    public StockItemParam(long productId, double unitNumber) {
        this.productId = productId;
        this.unitNumber = unitNumber;
    }
}
