/*
 * Creates the ESC canvas for a Voucher receipt; RECEIPT_NAME holds the name "VoucherReceipt".
 */
package pos.option;

import com.priratix.api.mall.store.bean.Voucher;

import app.esc.command.EscCanvas;

public class VoucherReceiptFactory {
    public static final String RECEIPT_NAME = "VoucherReceipt";

    public EscCanvas createReceipt(Voucher order) {
        EscCanvas canvas = new EscCanvas();

        return canvas;
    }
}
