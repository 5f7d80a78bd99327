package com.priratix.api.mall.pos.bean;

import java.io.Serializable;

/**
 * 订单明细
 */
public class OrderDetail implements Serializable {

    public long productId;

    public long warehouseId;//仓库id
    public String size;//尺码
    public String color;//颜色
    public String title1;//标题
    public String title2;//子标题
    public String memo;//备注
    public String productNumber;//商品编号

    /**
     * Prices, rates and package counts are doubles, so round before comparing or printing amounts.
     */
    public double basePrice;//商品进价
    public double soPrice;//售价
    public boolean isGift;//是否赠品
    public double taxRate;//税率
    public String warehouseZone;//仓库区域

    //包装数量
    public double bigBagNumber;
    public double bagNumber;
    public double boxNumber;
    public double unitNumber;
}
