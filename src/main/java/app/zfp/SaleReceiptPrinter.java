package app.zfp;

import android.app.Activity;

/**
 * A receipt that is opened under the operator's password.
 */
public class SaleReceiptPrinter extends ReceiptPrinter {

    public SaleReceiptPrinter(Activity activity, ZfpManager.PrinterConfig config) {
        super(activity, config);
    }

    @Override
    public String openFrame(PrintRequest request) {
        return commands.buildFramedCommand(request.operPass, 'j');
    }
}
