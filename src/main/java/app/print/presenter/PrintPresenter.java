/*
 * Turns an order into printable lines and sends them either to the device's built-in printer
 * through the SDK or to external cash printers through a PrintSender. resolveReceiptItems supplies
 * the lines: it keeps the caller's list or builds one from the order. printOrder always uses
 * sendToPrinters, while printOrderToDevice picks sendToPdaPrinter or sendToPrinters from the
 * task's device type. Both send methods read the same app preferences for charset, paper size,
 * print area width and image mode. The image mode switch chooses between the ticket printer and
 * the label printer.
 */
package app.print.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lc_print_sdk.PrintUtil;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.Order;
import com.priratix.pda.R;
import com.priratix.pos.print.BaseReceipt;

import app.printer.device.PrinterDevice;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.enums.DeviceType;
import app.print.PrintItem;
import app.print.PrintSender;
import app.print.PrintTask;
import app.print.EscLabelPrinter;
import app.print.SdkLabelPrinter;
import app.print.TicketPrinter;
import app.print.SdkTicketPrinter;

import java.util.ArrayList;
import java.util.List;

public class PrintPresenter<V> extends BasePresenter<V> {

    /**
     * Public, so callers can reach the sender of the last job started by sendToPrinters; it stays
     * null until that method first runs.
     */
    public PrintSender printSender;

    /**
     * The value under "CashPrinters" is a JSON list of printer id strings; an empty or missing
     * value yields an empty list.
     */
    private List<String> getCashPrinters(AppCompatActivity activity) {
        List<String> printers = new ArrayList<>();
        String value = SharePrefManager.getInstance().getAppPrefs().getString("CashPrinters", "");
        if (!StringUtils.isEmpty(value)) {
            printers = Json2Bean.getList(value, String.class);
        }
        return printers;
    }

    /**
     * A null or empty rawList makes the configured receipt build lines from the order; a non-empty
     * list is returned unchanged and the order is not read.
     */
    private List<PrintItem> resolveReceiptItems(Context context, Order order, List<PrintItem> rawList) {
        if (ListUtils.isEmpty(rawList)) {
            BaseReceipt receiptPrinter = AppSettings.getInstance().createReceipt(context);
            // Sale details are handed to the receipt only when the order has some, so an order
            // without details still gets lines from buildReceiptLines.
            if (!ListUtils.isEmpty(order.saleDetails)) {
                receiptPrinter.setItems(order.saleDetails);
            }
            rawList = receiptPrinter.buildReceiptLines(order);
        }
        return rawList;
    }

    /**
     * The caller chooses the printers here, so the stored cash printer list is not consulted.
     */
    public void printOrder(AppCompatActivity activity, int copies, Order order, List<String> printers, List<PrintItem> rawList) {
        List<PrintItem> printItems = resolveReceiptItems(activity, order, rawList);
        sendToPrinters(printers, copies, printItems);
    }

    /**
     * Fills either task.printUtil or task.printerIds as a side effect, which records on the task
     * where the job was sent.
     */
    public void printOrderToDevice(final AppCompatActivity activity, int copies, Order order, PrintTask task, List<PrintItem> rawList) {
        List<PrintItem> printList = resolveReceiptItems(activity, order, rawList);
        // A task whose deviceType equals the PDA_S60 device value prints on the built-in printer
        // through the SDK. Any other task goes to the stored cash printers.
        if (task.deviceType == DeviceType.PDA_S60.getValue()) {
            task.printUtil = PrintUtil.getInstance(activity);
            PrintUtil.printEnableMark(false);
            sendToPdaPrinter(task.printUtil, copies, printList);
        } else {
            task.printerIds = getCashPrinters(activity);
            // Only the first stored id is checked, parsed as an index into
            // PrinterDevice.getDevices(): a stored list ["2","0"] looks at getDevices()[2]. A
            // non-numeric id throws NumberFormatException, and an id past the array end throws
            // ArrayIndexOutOfBoundsException.
            PrinterDevice dev = (task.printerIds.size() > 0)
                    ? PrinterDevice.getDevices()[Integer.parseInt(task.printerIds.get(0))]
                    : null;
            if (task.printerIds.size() == 0 || dev == null) {
                // The toast is posted through runOnUiThread, so the prompt to set up a printer can
                // show even when this runs off the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.getInstance().showLongToast(activity, activity.getString(R.string.setup_printer));
                    }
                });
            } else {
                // The whole stored list is sent, not only the first device checked above.
                sendToPrinters(task.printerIds, copies, printList);
            }
        }
    }


    /*打印机打印*/
    public void sendToPrinters(List<String> printers, int copies, final List<PrintItem> items) {
        // Each call replaces printSender, so the field refers only to the most recent job.
        this.printSender = new PrintSender(printers);
        // Copies are handled by the sender, so the printer classes below receive the items only
        // once.
        this.printSender.setCopies(copies);

        SharePreferenceUtils sp = SharePrefManager.getInstance().getAppPrefs();
        final String charset = AppSettings.getInstance().getPrintCharset();
        // Unset preferences default to 80 for paper size and 0 for print area width.
        final int pagerSize = sp.getInt("app_print_pager", 80);
        final int printAreaWidth = sp.getInt("app_print_area", 0);

        // When app_print_enable_image is true, lines go through TicketPrinter; when it is false or
        // unset, they go through EscLabelPrinter.
        if (sp.getBoolean("app_print_enable_image", false)) {
            new TicketPrinter(items).printTicket(printSender,
                    charset, pagerSize, printAreaWidth);
        } else {
            new EscLabelPrinter(items).printLabel(printSender,
                    charset, pagerSize, printAreaWidth);
        }
    }

    /*机器自带打印机*/
    public void sendToPdaPrinter(PrintUtil printUtil, int copies, List<PrintItem> items) {
        // Reads the same preference keys and defaults as sendToPrinters, but both branches drive
        // the SDK's PrintUtil instead of a PrintSender.
        SharePreferenceUtils sp = SharePrefManager.getInstance().getAppPrefs();

        final String charset = AppSettings.getInstance().getPrintCharset();
        final int pagerSize = sp.getInt("app_print_pager", 80);
        final int printAreaWidth = sp.getInt("app_print_area", 0);

        if (sp.getBoolean("app_print_enable_image", false)) {
            new SdkTicketPrinter(items).printWithSdk(printUtil,
                    charset, pagerSize, printAreaWidth);
        } else {
            new SdkLabelPrinter(items).printLabel(printUtil,
                    charset, pagerSize, printAreaWidth);
        }
    }
}
