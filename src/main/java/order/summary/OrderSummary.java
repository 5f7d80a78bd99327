/*
 * Serializable summary of one order: identifiers, date text, quantity and price totals, service
 * rate and charge, and detail count, plus its customer and currency objects.
 */
package order.summary;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;

import java.io.Serializable;

public class OrderSummary implements Serializable {

    public long id;
    public String orderNo;
    public String orderDateTime;
    public double totalNumber;
    public double totalUnitNumber;
    public double totalPrice;
    public double serviceRate;
    public int detailsCount;
    public int currencyId;
    public double serviceCharge;
    public CustomerInfo customer;
    public CurrencyInfo currency;

}
