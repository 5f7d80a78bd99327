/*
 * Builds the fiscal receipt XML in one pass: a SALE or RETURN receipt element holds an item
 * element for each FiscalItem, then a payment element for each FiscalPayment, both in list order.
 */
package app.pos.printer.document;

import java.util.List;
import java.util.Locale;

/**
 * Writes a receipt as the XML document the fiscal device takes: one item element per line and
 * one payment element per payment, in a receipt of type SALE or RETURN.
 */
public class FiscalDocumentBuilder {

    public String build(List<FiscalItem> items, List<FiscalPayment> payments, boolean isReturn) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<receipt type=\"").append(isReturn ? "RETURN" : "SALE").append("\">\n");
        for (FiscalItem item : items) {
            // Prices take two decimals and quantities three, so a quantity of 1.5 is written as
            // 1.500.
            xml.append("  <item name=\"").append(escape(item.name))
                    .append("\" price=\"").append(format(item.price, 2))
                    .append("\" quantity=\"").append(format(item.quantity, 3))
                    .append("\" vat=\"").append(escape(item.vatCode)).append("\"/>\n");
        }
        for (FiscalPayment payment : payments) {
            xml.append("  <payment type=\"").append(escape(payment.type))
                    .append("\" currency=\"").append(escape(payment.currency))
                    .append("\" amount=\"").append(format(payment.amount, 2))
                    .append("\" rate=\"").append(format(payment.rate, 4)).append("\"/>\n");
        }
        return xml.append("</receipt>\n").toString();
    }

    private static String format(double value, int decimals) {
        // Locale.US keeps the decimal point a dot even on devices set to a comma locale; 12.5 with
        // 2 decimals gives 12.50.
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        // The ampersand is replaced first so the entities added after it are not escaped again; a
        // null value gives an empty attribute.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
