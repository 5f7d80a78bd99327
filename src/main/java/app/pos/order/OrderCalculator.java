package app.pos.order;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.Order;
import com.priratix.pos.bean.CurrencyInfo;

/**
 * Turns a restaurant order from the server into the local Order that receipts and payment results
 * are built from.
 */
public class OrderCalculator {

    /**
     * Copies the server order's id and number, time, totals, paid status, currency, seller and
     * customer into order and returns it; what order already holds otherwise (pays, type name)
     * stays. A null drOrder leaves order unchanged.
     */
    public Order convert(Order order, DROrder drOrder) {
        if (drOrder == null) {
            return order;
        }
        order.saleOrderId = drOrder.sid;
        order.soId = drOrder.orderNo;
        order.orderNo = drOrder.orderNo;
        if (!StringUtils.isEmpty(drOrder.orderDateTime)) {
            order.orderTime = drOrder.orderDateTime;
            order.orderDate = drOrder.orderDateTime.length() >= 10
                    ? drOrder.orderDateTime.substring(0, 10) : drOrder.orderDateTime;
        }
        order.memo = drOrder.memo;
        order.total = drOrder.totalPrice;
        order.totalPricePreTax = drOrder.totalPricePreTax;
        order.totalTaxPrice = drOrder.totalTaxPrice;
        order.totalPriceAfterTax = drOrder.totalPriceAfterTax;
        order.totalPayable = drOrder.totalPriceAfterTax;
        order.status = "Paid".equalsIgnoreCase(drOrder.paidStatus) ? 1 : 0;
        CurrencyInfo currency = drOrder.currency;
        if (currency != null) {
            order.currencyId = currency.id;
            order.currencyName = currency.name;
            order.currencyCode = currency.code;
            order.currencyDecimals = currency.decimals;
        }
        if (drOrder.saler != null) {
            order.saleId = (int) drOrder.saler.id;
            order.saleName = drOrder.saler.toName();
        }
        if (drOrder.customer != null) {
            order.vipId = drOrder.customer.id;
            order.vipName = drOrder.customer.name;
            order.vipPhone = drOrder.customer.phone;
            order.balance = drOrder.customer.balance;
        }
        return order;
    }
}
