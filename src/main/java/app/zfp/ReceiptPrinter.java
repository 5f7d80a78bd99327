package app.zfp;

import TremolZFP.FPcore;

import android.app.Activity;

import app.fiscal.command.FiscalCommands;

import java.util.List;

/**
 * Prints a fiscal receipt on the ZFP device: opens it, sells each line (product number, name,
 * VAT class, quantity and price at the exchange rate), pays cash and card, and closes it.
 */
public class ReceiptPrinter {

    public final Activity activity;
    public final ZfpManager.PrinterConfig config;
    public final FiscalCommands commands = new FiscalCommands();

    public ReceiptPrinter(Activity activity, ZfpManager.PrinterConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /** The frame that opens the document. */
    public String openFrame(PrintRequest request) {
        return commands.commandOpen();
    }

    public void print(PrintRequest request, List<PrintItem> items) throws FPcore.SException {
        ZfpManager device = ZfpManager.getInstance();
        device.send(openFrame(request));
        String vatClass = commands.vatClassFor(0);
        for (PrintItem item : items) {
            double price = item.price * request.exchangeRate;
            device.send(commands.buildReceiptLine("", item.productNumber, item.name, vatClass,
                    String.valueOf(item.number), String.valueOf(price), "", ""));
        }
        if (request.cashAmount > 0) {
            device.send(commands.buildPriced("", "0", request.cashAmount * request.exchangeRate, ""));
        }
        if (request.cardAmount > 0) {
            device.send(commands.buildPriced("", "1", request.cardAmount * request.exchangeRate, ""));
        }
        device.send(commands.commandClose());
    }
}
