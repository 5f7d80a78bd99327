package app.order.request;

import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.db.litepal.Warehouse;

import java.io.Serializable;

/**
 * Serializable, so SimpleProduct and Warehouse must be serializable too, or writing a detail
 * throws NotSerializableException.
 */
public class OrderLineDetail implements Serializable {
    public long id;
    public long productId;
    /**
     * currencyId and warehouseId are int while id and productId are long. Convert with care when
     * copying from beans that use long ids.
     */
    public int currencyId;
    public SimpleProduct product;//商品
    public int warehouseId;
    public Warehouse warehouse;
    public String warehouseZone; //库区
    public String color; //颜色
    public String size; //尺码
    public double unitNumber; //单位数量
    public double boxNumber; //箱数
    public double bigBagNumber; //大包数
    public double bagNumber; //包
    public double storeNumber; //店铺库存
    public double stockNumber; //项目仓库库存
    public double totalPrice; //总金额
    public double totalNumber; //总数量
    public String memo; //备注
    public int operatorId;

    //箱包
    public double packingBox; //箱
    public double packingBigBag;  //大包
    public double packingBag; //包

    public String storeZone; //店铺货区
    public double roPrice; //底单零售价
}
