/*
 * Turns an order into the item and payment lists that FiscalDocumentBuilder takes on the FISCAL_HU
 * path. Each order item becomes one FiscalItem with a formatted name, soPrice, its number and a
 * VAT group code. Payments are summed from the order's paysJson into at most one cash entry and
 * one card entry.
 */
package app.fiscal.payload;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.pos.bean.PayInfo;

import app.enums.PayType;
import app.fiscal.FiscalRequest;
import app.fiscal.ReceiptTextFormatter;
import app.pos.printer.document.FiscalItem;
import app.pos.printer.document.FiscalPayment;

import java.util.ArrayList;
import java.util.List;

public class FiscalPayloadBuilder {
    public List<FiscalItem> buildItems(FiscalRequest request, List<OrderItem> items) {
        ReceiptTextFormatter textFormatter = new ReceiptTextFormatter();
        List<FiscalItem> fiscalItems = new ArrayList<>();
        for (OrderItem item : items) {
            fiscalItems.add(new FiscalItem(textFormatter.formatOrderItemName(item, request),
                    item.soPrice, item.number, vatRateCode(item.vatRate)));
        }
        return fiscalItems;
    }

    public List<FiscalPayment> buildPayments(Order order) {
        double cash = 0.0;
        double card = 0.0;
        // The currency falls back to HUF when the order has none.
        String currency = StringUtils.isEmpty(order.currencyCode) ? "HUF" : order.currencyCode;
        if (!StringUtils.isEmpty(order.paysJson)) {
            List<PayInfo> paymentList = Json2Bean.getList(order.paysJson, PayInfo.class);
            for (int i = 0; i < paymentList.size(); i++) {
                // Keys equal to the Cash pay type's name, ignoring case, count as cash, and every
                // other key counts as card. For example, Cash 1000, Card 500 and a third key with
                // 200 give CASH 1000 and CARD 700.
                if (paymentList.get(i).key.equalsIgnoreCase(PayType.Cash.getName())) {
                    cash += paymentList.get(i).value;
                } else {
                    card += paymentList.get(i).value;
                }
            }
        }
        List<FiscalPayment> payments = new ArrayList<>();
        // Only positive sums are emitted, so a zero or negative total adds no payment line; the
        // rate is fixed at 1.0.
        if (cash > 0) {
            payments.add(new FiscalPayment(currency, "CASH", cash, 1.0));
        }
        if (card > 0) {
            payments.add(new FiscalPayment(currency, "CARD", card, 1.0));
        }
        return payments;
    }

    /**
     * Maps a VAT percentage to a group letter plus "00" by exact comparison. 5 gives "A00" and 18
     * gives "B00"; 27, zero, negatives and any other rate, such as 12, give "C00".
     */
    private String vatRateCode(double rate) {
        String group = "C";
        if (rate == 5) {
            group = "A";
        } else if (rate == 18) {
            group = "B";
        } else if (rate == 27 || rate <= 0) {
            group = "C";
        }
        return group + "00";
    }
}
