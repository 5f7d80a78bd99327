/*
 * Enumerates order list filters, each with a lowercase key and a numeric code, running from 0 for
 * All to 9.
 */
package app.enums;

public enum OrderFilterType {
    All("All", 0),
    Recharge("recharge", 1), //充值订单
    Lend("lend", 2),//借出
    SaleOrderReturn("saleOrderReturn", 3),
    SaleOrderPay("saleOrderPay", 4),//已付款
    SaleOrderReturnUnpaid("saleOrderReturnUnpaid", 5),
    SaleOrderReturnNoPaid("saleOrderReturnNoPaid", 6),
    SaleOrderUnpaid("saleOrderUnpaid", 7),//未付款
    SaleOrderNoReceived("saleOrderNoReceived", 8),//未收货
    SaleOrderNoPaid("saleOrderNoPaid", 9);//未结清

    public String name;
    public int value;

    OrderFilterType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // For example, SaleOrderUnpaid prints as 7_saleOrderUnpaid; the key differs in case from
        // the constant name that name() returns.
        return value + "_" + name;
    }
}
