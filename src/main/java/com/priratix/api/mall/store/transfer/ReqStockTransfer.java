/*
 * Serializable transfer request with an order id, a memo and a commit flag.
 */
package com.priratix.api.mall.store.transfer;

import java.io.Serializable;

public class ReqStockTransfer implements Serializable {

    public long orderId;
    public String memo;
    public boolean commit;
}
