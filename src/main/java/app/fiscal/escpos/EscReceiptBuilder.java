package app.fiscal.escpos;

import com.priratix.db.greendao.OrderItem;
import com.priratix.fiscal.pl.NovitusEsc;

import app.fiscal.FiscalRequest;
import app.fiscal.ReceiptTextFormatter;
import app.fiscal.frame.ReceiptFrame;

import java.util.List;
import java.util.Locale;

/**
 * Builds a fiscal receipt for Polish printers: an opening line, one line per item (name, VAT
 * group, price in grosze, quantity, line total) and a closing line with the total, each as a
 * checked frame. The command texts stay empty, as PLFiscalActivity keeps them.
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
        receipt.escLine(command("", 0));
        long total = 0;
        for (OrderItem item : items) {
            long price = Math.round(item.soPrice * 100);
            long lineTotal = Math.round(item.soPrice * item.number * 100);
            total += lineTotal;
            receipt.escLine(command("", formatter.formatOrderItemName(item, request), vatGroup(item.vatRate), price,
                    String.format(Locale.US, "%.3f", item.number), lineTotal));
        }
        receipt.escLine(command("", total));
        return receipt;
    }

    /** A command line: its text, then each value after a tab. */
    private static String command(String text, Object... values) {
        StringBuilder line = new StringBuilder(text);
        for (Object value : values) {
            line.append(ReceiptFrame.TAB_TOKEN).append(value);
        }
        return line.append(ReceiptFrame.TAB_TOKEN).toString();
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
