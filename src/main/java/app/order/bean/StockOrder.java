/*
 * Holds one stock order header: its identifiers, source and target store, dates, order-level
 * quantity and price totals, and status flags.
 */
package app.order.bean;

import com.priratix.api.mall.my.bean.MyStore;

import java.io.Serializable;

/**
 * Java serialization of this object also serializes a non-null toStore, so MyStore must be
 * Serializable, or writeObject fails with NotSerializableException.
 */
public class StockOrder implements Serializable {
    public long id;
    public String orderNo;
    public long storeId;
    public long toStoreId;
    public MyStore toStore;//目标店铺
    public String orderDateTime;
    public String execDateTime;
    public int dayIndex;
    public String memo;
    public int detailsCount;

    public double totalActualPrice;

    public double totalNumber;
    public double totalCostPrice;
    public double totalPrice;
    public double totalBoxNumber;
    public double totalBigBagNumber;
    public double totalBagNumber;
    public double totalUnitNumber;

    public double totalActualCostPrice;
    public double totalActualNumber;

    //状态
    public boolean sended;
    public boolean stocked;
    public boolean confirmed;
    public boolean temp;
    public boolean outStocked;
}
