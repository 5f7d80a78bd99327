package app.fiscal.escpos;

import com.priratix.db.greendao.OrderItem;
import com.priratix.fiscal.pl.NovitusEsc;

import app.fiscal.FiscalRequest;
import app.fiscal.ReceiptTextFormatter;

import java.util.List;
import java.util.Locale;

/**
 * Builds a fiscal receipt for Polish printers: trinit, one trline per item (name, VAT group,
 * price in grosze, quantity) and trend with the total, each as a checked frame.
 */
public class EscReceiptBuilder {

    /** The frames of one receipt, in the request's charset. */
    public static class EscReceipt extends NovitusEsc {
        public EscReceipt(String charset) {
            super(charset);
        }
    }

    public EscReceipt buildReceipt(FiscalRequest request, List<OrderItem> items) {
        ReceiptTextFormatter formatter = new ReceiptTextFormatter();
        EscReceipt receipt = new EscReceipt(request.charset);
        receipt.escLine("trinit[TAB]bm0[TAB]");
        long total = 0;
        for (OrderItem item : items) {
            long price = Math.round(item.soPrice * 100);
            long lineTotal = Math.round(item.soPrice * item.number * 100);
            total += lineTotal;
            receipt.escLine("trline[TAB]na" + formatter.formatOrderItemName(item, request)
                    + "[TAB]vt" + vatGroup(item.vatRate)
                    + "[TAB]pr" + price
                    + "[TAB]il" + String.format(Locale.US, "%.3f", item.number)
                    + "[TAB]wa" + lineTotal + "[TAB]");
        }
        receipt.escLine("trend[TAB]to" + total + "[TAB]");
        return receipt;
    }

    /** Polish VAT groups: A 23 %, B 8 %, C 5 %, D 0 %. */
    private static int vatGroup(double rate) {
        if (rate == 8) {
            return 1;
        } else if (rate == 5) {
            return 2;
        } else if (rate <= 0) {
            return 3;
        }
        return 0;
    }
}
