package app.zfp;

import android.app.Activity;

/**
 * An invoice: opened with the invoice number under the operator's password.
 */
public class InvoicePrinter extends ReceiptPrinter {

    public InvoicePrinter(Activity activity, ZfpManager.PrinterConfig config) {
        super(activity, config);
    }

    @Override
    public String openFrame(PrintRequest request) {
        return commands.buildNumbered(1, request.operPass + (request.invoiceNo == null ? "" : request.invoiceNo), 'j');
    }
}
