/*
 * Receipt data: totals, payments, shop and cashier names, header, copies and lines.
 */
package order.model2;

import java.util.List;

public class ReceiptDocument {
    public double subtotal;
    public double discount;
    public double taxTotal;
    public double grandTotal;
    public String cashierName;
    public String shopName;
    public ReceiptHeader totals;
    public String memo;
    public int copies;
    public double paidCash;
    public double paidCard;
    public double change;
    public double rounding;
    public List<ReceiptLine> lines;
    public String note = "";
    public String orderNo;

    /**
     * Only orderNo is set here; lines and totals stay null until assigned, while note starts
     * non-null.
     */
    public ReceiptDocument(String orderNo) {
        this.orderNo = orderNo;
    }
}
