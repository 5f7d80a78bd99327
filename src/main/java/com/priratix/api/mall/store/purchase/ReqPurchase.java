/*
 * Serializable request with an order id, a memo, and flags for updating the unit price and for
 * committing.
 */
package com.priratix.api.mall.store.purchase;

import java.io.Serializable;

public class ReqPurchase implements Serializable {

    public long orderId;
    public String memo;
    public boolean updateUnitPrice;
    public boolean commit;


}
