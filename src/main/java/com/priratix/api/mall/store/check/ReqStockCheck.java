/*
 * Serializable request holder with an order id, date-time text, memo, and save and commit flags.
 */
package com.priratix.api.mall.store.check;

import java.io.Serializable;

public class ReqStockCheck implements Serializable{

    public long orderId;
    public String orderDateTime;
    public String memo;
    public boolean save;
    public boolean commit;
}
