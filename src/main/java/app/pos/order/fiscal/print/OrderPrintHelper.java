/*
 * Turns a fiscal request and its sale or order lines into a PrintRequest and sends it to one of
 * three ZFP printers. Both print methods copy each line into a PrintItem whose name comes from
 * ReceiptTextFormatter, copy the request settings, add an invoice number only for the FISCAL_BG
 * fiscal type, and split the order's JSON payments into cash and card totals. They then pick
 * ReceiptPrinter, SaleReceiptPrinter or InvoicePrinter from ZfpManager's country setting. A lazily
 * created singleton exposes these methods, and printReceipt only asks ZfpManager for a report.
 */
package app.pos.order.fiscal.print;

import TremolZFP.FPcore;

import android.app.Activity;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.PayInfo;

import app.zfp.InvoicePrinter;
import app.zfp.PrintItem;
import app.zfp.PrintRequest;
import app.zfp.ReceiptPrinter;
import app.zfp.SaleReceiptPrinter;
import app.zfp.ZfpManager;

import app.pos.fiscal.FiscalType;
import app.enums.PayType;
import app.fiscal.FiscalRequest;
import app.fiscal.ReceiptTextFormatter;

import java.util.ArrayList;
import java.util.List;

public class OrderPrintHelper {

    /**
     * Shared instance created on the first getInstance call; it is public, so other code can also
     * read or replace it.
     */
    public static OrderPrintHelper instance = null;

    /**
     * Checks instance both before and inside the class lock, so callers racing on the first call
     * do not each construct a helper.
     */
    public static OrderPrintHelper getInstance() {
        if (instance == null) {
            synchronized (OrderPrintHelper.class) {
                if (instance == null) {
                    instance = new OrderPrintHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Uses no order data; it only delegates to ZfpManager's printReport.
     */
    public void printReceipt() {
        ZfpManager.getInstance().printReport();
    }

    /**
     * Throws FPcore.SException from the chosen printer. req.order must be non-null, since its
     * pays, total and change are read, and items are printed in list order.
     */
    public void printSaleOrder(Activity activity, FiscalRequest req, List<SaleItem> items) throws FPcore.SException {
        // 1) formatter: SaleItem + FiscalRequest -> String
        ReceiptTextFormatter formatter = new ReceiptTextFormatter();

        // 2) convert SaleItem -> PrintItem (DTO)
        List<PrintItem> printItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            SaleItem model = items.get(i);

            PrintItem it = new PrintItem();
            it.productNumber = model.productNumber;
            // The printed name is built by the formatter from the item and req, so changes to line
            // names belong in ReceiptTextFormatter.
            it.name = formatter.formatSaleItemName(model, req);
            it.price = model.soPrice;
            it.number = model.number;
            it.total = model.total;

            printItems.add(it);
        }

        // 3) build PrintRequest
        PrintRequest pr = new PrintRequest();
        pr.exchangeRate = req.exchangeRate;
        pr.operPass = req.operPass;
        pr.testMode = req.testMode;
        pr.autoCut = req.autoCut;

        // Only the FISCAL_BG fiscal type gets an invoice number built here; other types leave
        // invoiceNo as PrintRequest starts it.
        if(req.fiscalType == FiscalType.FISCAL_BG.getValue())
        pr.invoiceNo = buildInvoiceNo(req);

        // Payments (Cash/Card) from req.order
        Order order = req.order;

        double cardAmount = 0.0;
        double cashAmount = 0.0;

        // With an empty paysJson both amounts stay 0. Otherwise each entry whose key matches the
        // Cash pay type name, ignoring case, adds to cash, and any other key adds to card: Cash
        // 30, Card 20 and Voucher 5 give cash 30 and card 25. Each entry needs a non-null key.
        if (!StringUtils.isEmpty(order.paysJson)) {
            List<PayInfo> listPay = Json2Bean.getList(order.paysJson, PayInfo.class);
            for (int i = 0; i < listPay.size(); i++) {
                PayInfo payInfo = listPay.get(i);
                if (payInfo.key.equalsIgnoreCase(PayType.Cash.getName())) {
                    cashAmount += payInfo.value;
                } else {
                    cardAmount += payInfo.value;
                }
            }
        }

        pr.total = req.order.total;

        // card/cash from payload (if absent, keep 0)
        pr.cardAmount = cardAmount;
        pr.cashAmount = cashAmount;

        // Change is the order's stored changerCur, not recomputed from the payments.
        pr.change = req.order.changerCur;

        // 4) choose the printer by the configured mode and print
        String mode = ZfpManager.getInstance().getCountry();
        int printerType = -1;
        // The hash is compared first and equals confirms the match; a mode that matches none
        // leaves printerType at -1.
        int hashCode = mode.hashCode();
        if (hashCode == 2621 && mode.equals("")) {
            printerType = 0;
        } else if (hashCode == 2117 && mode.equals("")) {
            printerType = 1;
        } else if (hashCode == 2283 && mode.equals("")) {
            printerType = 2;
        }
        // Types 0, 1 and 2 select the receipt, sale receipt and invoice printers, each with its
        // own config from ZfpManager; with -1 no case runs, so nothing is printed and no error is
        // raised.
        switch (printerType) {
            case 0:
                new ReceiptPrinter(activity, ZfpManager.getInstance().getReceiptPrinterConfig()).print(pr, printItems);
                break;

            case 1:
                new SaleReceiptPrinter(activity, ZfpManager.getInstance().getSaleReceiptPrinterConfig()).print(pr, printItems);
                break;

            case 2:
                new InvoicePrinter(activity, ZfpManager.getInstance().getInvoicePrinterConfig()).print(pr, printItems);
                break;
        }
    }

    /**
     * Same flow as printSaleOrder for OrderItem lines; the one difference is that names come from
     * formatOrderItemName.
     */
    public void printOrder(Activity activity, FiscalRequest req, List<OrderItem> items) throws FPcore.SException {
        // 1) formatter: OrderItem + FiscalRequest -> String
        ReceiptTextFormatter formatter = new ReceiptTextFormatter();

        // 2) convert OrderItem -> PrintItem (DTO)
        List<PrintItem> printItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            OrderItem model = items.get(i);

            PrintItem it = new PrintItem();
            it.productNumber = model.productNumber;
            it.name = formatter.formatOrderItemName(model, req);
            it.price = model.soPrice;
            it.number = model.number;
            it.total = model.total;

            printItems.add(it);
        }

        // 3) build PrintRequest
        PrintRequest pr = new PrintRequest();
        pr.exchangeRate = req.exchangeRate;
        pr.operPass = req.operPass;
        pr.testMode = req.testMode;
        pr.autoCut = req.autoCut;

        if(req.fiscalType == FiscalType.FISCAL_BG.getValue())
            pr.invoiceNo = buildInvoiceNo(req);

        // Payments (Cash/Card) from req.order
        Order order = req.order;

        double cardAmount = 0.0;
        double cashAmount = 0.0;

        // Same cash and card split as in printSaleOrder.
        if (!StringUtils.isEmpty(order.paysJson)) {
            List<PayInfo> listPay = Json2Bean.getList(order.paysJson, PayInfo.class);
            for (int i = 0; i < listPay.size(); i++) {
                PayInfo payInfo = listPay.get(i);
                if (payInfo.key.equalsIgnoreCase(PayType.Cash.getName())) {
                    cashAmount += payInfo.value;
                } else {
                    cardAmount += payInfo.value;
                }
            }
        }

        pr.total = req.order.total;

        // card/cash from payload (if absent, keep 0)
        pr.cardAmount = cardAmount;
        pr.cashAmount = cashAmount;

        pr.change = req.order.changerCur;

        // 4) choose the printer by the configured mode and print
        String mode = ZfpManager.getInstance().getCountry();
        int printerType = -1;
        int hashCode = mode.hashCode();
        if (hashCode == 2621 && mode.equals("")) {
            printerType = 0;
        } else if (hashCode == 2117 && mode.equals("")) {
            printerType = 1;
        } else if (hashCode == 2283 && mode.equals("")) {
            printerType = 2;
        }
        switch (printerType) {
            case 0:
                new ReceiptPrinter(activity, ZfpManager.getInstance().getReceiptPrinterConfig()).print(pr, printItems);
                break;

            case 1:
                new SaleReceiptPrinter(activity, ZfpManager.getInstance().getSaleReceiptPrinterConfig()).print(pr, printItems);
                break;

            case 2:
                new InvoicePrinter(activity, ZfpManager.getInstance().getInvoicePrinterConfig()).print(pr, printItems);
                break;
        }
    }

    /**
     * Joins two parts: the exchange rate, which must format to a whole number or parseInt throws
     * NumberFormatException, then the numeric tail of the order number.
     */
    private String buildInvoiceNo(FiscalRequest req) {

        String invoiceNo = "";

        double rate = req.exchangeRate;
        int rateInt = Integer.parseInt(NumericFormat.formatDouble(rate));

        String osn = String.format("", rateInt);
        invoiceNo += osn;

        // sequence part: the order number from index 9 on
        Order order = req.order;
        String s = order.orderNo;
        // orderNo needs at least 10 characters with only digits from index 9 on, or this throws;
        // for the 13-character number ABCDEFGHI0042 the tail is 0042 and k is 42.
        int k = Integer.parseInt(s.substring(9));

        String bionicSeq = String.format("", k);
        invoiceNo += "" + bionicSeq;

        return invoiceNo;
    }

}
