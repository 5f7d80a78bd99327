/*
 * LitePal-stored dining table linking a room, its customers, the serving staff member and the open
 * order. The room and order are persisted only as roomJson and orderJson text. Their objects, like
 * shipping, position and directPay, are ignored columns held in memory.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.mall.store.bean.SimpleBean;

import order.model.ItemRecord;
import order.summary.OrderSummary;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DRTable extends LitePalSupport implements Serializable {
    @SerializedName("id")
    public long sid;
    public long ID;
    public long storeId;
    public String name;
    public String memo;
    public long buyerId;
    public long customerId;
    public int customerNumber;
    public int seatNumber;
    public int salerId;
    public String salerName;
    public long roomId;
    public String roomName;
    public String roomJson;
    @Column(ignore = true)
    public SimpleBean room;
    public String status;
    public long orderId;
    public String orderJson;
    @Column(ignore = true)
    public OrderSummary order;
    public String currencyCode = "";
    public String currencyName = "";
    /**
     * Defaults to two decimal places until the order's currency is set.
     */
    public int currencyDecimals = 2;
    public double totalPrice;
    public String orderDateTime;
    public String createDateTime;
    public String updateDateTime;
    @Column(ignore = true)
    public ItemRecord shipping;
    //ingore数据不持久化
    @Column(ignore = true)
    public int position;
    @Column(ignore = true)
    public boolean directPay;

}
