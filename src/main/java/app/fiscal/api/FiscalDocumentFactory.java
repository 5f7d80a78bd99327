/*
 * Builds the bundle the fiscal service registers from an order and its items. Each item becomes a
 * receipt line named by ReceiptTextFormatter, and the request supplies the shop, cashier and note.
 * The order's stored payments are split into cash and card sums. Only the larger sum becomes the
 * single payment line, with its amount in hundredths.
 */
package app.fiscal.api;

import android.app.Activity;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.pos.bean.PayInfo;

import app.enums.PayType;
import app.fiscal.FiscalRequest;
import app.fiscal.ReceiptTextFormatter;
import order.model2.OrderBundle;
import order.model2.PaymentLine;
import order.model2.ReceiptDocument;
import order.model2.ReceiptLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an order into the document the SK fiscal service registers: its lines with the
 * receipt names, totals, cash and card amounts, and the larger of the two as the payment.
 */
public class FiscalDocumentFactory {

    public OrderBundle buildOrderDocument(Activity activity, FiscalRequest request, Order order, List<OrderItem> items) {
        ReceiptTextFormatter formatter = new ReceiptTextFormatter();
        ReceiptDocument document = new ReceiptDocument(order.orderNo);
        document.lines = new ArrayList<>();
        for (OrderItem item : items) {
            ReceiptLine line = new ReceiptLine(item.productNumber, item.number, item.soPrice, item.vatRate);
            line.name = formatter.formatOrderItemName(item, request);
            document.lines.add(line);
        }
        document.shopName = request.shopCode;
        document.cashierName = request.userName;
        document.memo = request.note;
        document.grandTotal = order.total;
        document.change = order.changerCur;
        // An order without paysJson adds nothing to the cash or card sums.
        if (!StringUtils.isEmpty(order.paysJson)) {
            List<PayInfo> pays = Json2Bean.getList(order.paysJson, PayInfo.class);
            for (PayInfo pay : pays) {
                // The key is compared to the cash type's name ignoring case; every other key
                // counts as card.
                if (pay.key.equalsIgnoreCase(PayType.Cash.getName())) {
                    document.paidCash += pay.value;
                } else {
                    document.paidCard += pay.value;
                }
            }
        }
        PaymentLine payer = new PaymentLine();
        // A tie between the two sums goes to CASH.
        payer.method = document.paidCard > document.paidCash ? "CARD" : "CASH";
        // Only the larger sum is sent, times 100 and rounded: cash 12.5 and card 3.456 give CASH
        // 1250.
        payer.amount = (int) Math.round(Math.max(document.paidCash, document.paidCard) * 100);
        OrderBundle bundle = new OrderBundle();
        bundle.header = document;
        bundle.payer = payer;
        return bundle;
    }
}
