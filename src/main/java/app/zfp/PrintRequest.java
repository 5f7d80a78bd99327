package app.zfp;

/**
 * What one fiscal document needs besides its lines: operator password, payments, change, the
 * exchange rate prices are multiplied by, and for invoices the invoice number.
 */
public class PrintRequest {
    public double exchangeRate = 1;
    public String operPass = "0";
    public boolean testMode;
    public boolean autoCut = true;
    public String invoiceNo;
    public double total;
    public double cardAmount;
    public double cashAmount;
    public double change;
}
