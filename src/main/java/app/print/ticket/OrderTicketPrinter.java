/*
 * Builds printer command buffers for an order and sends them through one PrintSender. Each public
 * method reads its line width, page width and charset from AppSettings and its labels and operator
 * name from shared preferences, then fills an EscCanvas. The canvas is sent in pieces: the setup
 * or header first, then one send per item, with the canvas cleared and reused between sends. Items
 * flagged as returned are held back and printed after the sold items, with the numbering carried
 * on. Items with a positive returnGoodsDetailId are skipped. copyProductTitles is called on each
 * item before TitleHelper builds its title.
 */
package app.print.ticket;

import android.content.Context;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.pda.R;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.print.PrintSender;
import app.esc.command.EscCanvas;
import app.esc.command.EscCanvas.Alignment;
import app.esc.command.EscCanvas.HeightScale;
import app.esc.command.EscCanvas.WidthScale;

import java.util.ArrayList;
import java.util.List;

public class OrderTicketPrinter {
    /**
     * Sender built from the printer list passed to the constructor; every print method in this
     * class sends through it, so all jobs go to the same printers.
     */
    public PrintSender printer;
    public Context     context;

    public OrderTicketPrinter(Context context, List<String> printerList) {
        this.context = context;
        printer = new PrintSender(printerList);
        printer.setShowToast(false);
    }

    /**
     * Writes the product's three titles onto the item itself, so the caller's DROrderItem objects
     * are changed. A product title that is null overwrites the item's value with null. When
     * product is null the item's own titles are left as they were.
     */
    private void copyProductTitles(DROrderItem item) {
        SimpleProduct product = item.product;
        if (product != null) {
            item.title1 = product.title1;
            item.title2 = product.title2;
            item.title3 = product.title3;
        }
    }

    /**
     * Prints one small ticket per item, each with its own cut. Every ticket repeats the time, the
     * operator, the optional order memo and the table name. The time is read once, so all tickets
     * from one call carry the same timestamp.
     */
    public void printReceipt(DROrder order, List<DROrderItem> orderItemList) {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();

        String time     = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        // Combines the POS id and the stored user name, e.g. id 12 and user "cashier" gives
        // "12/cashier". A missing user name gives "12/".
        String operator = AppSettings.getInstance().getPosId() + "/" + appPrefs.getString("Username", "");
        String memo     = StringUtils.isEmpty(order.memo) ? "" : order.memo;
        // Label used before the order memo. It falls back to "Memo" when the preference is unset.
        String ticketMemo = salePrefs.getString("TicketMemo", "Memo");
        double saleNumber;

        EscCanvas canvas = new EscCanvas();
        canvas.setCharset(AppSettings.getInstance().getPrintCharset());
        canvas.initialize();
        canvas.setCharsPerLine(AppSettings.getInstance().getPrintLineMax());
        canvas.setPageWidth((short) AppSettings.getInstance().getPrintAreaWidth());
        canvas.setAlignment(EscCanvas.Alignment.CENTER);

        // This first send holds only the setup commands, with no text. The per-item tickets below
        // clear the canvas and send it again.
        printer.printEsc(canvas);

        TitleHelper titleHelper = new TitleHelper(TinkerApplication.getInstance());
        int displayTitle = AppSettings.getInstance().getSaleDisplayTitle();

        String format, lineStr, countStr, title;
        DROrderItem orderItem;
        int saleIndex;
        List<DROrderItem> backItems = new ArrayList<DROrderItem>();

        saleIndex = 0;
        for (int i = 0; i < orderItemList.size(); i++) {
            orderItem = orderItemList.get(i);

            // Returned items are not printed in this loop. They are queued and printed after all
            // sold items.
            if (orderItem.returnGoods) {
                backItems.add(orderItem);
                continue;
            } else if (orderItem.returnGoodsDetailId > 0) {
                continue;
            }
            // The index counts only items that get printed, so skipped entries leave no gaps.
            // Three sold items are numbered 1 to 3.
            saleIndex++;

            copyProductTitles(orderItem);
            title = titleHelper.getDrOrderItemTitle(orderItem, displayTitle, "/");
            // An empty resolved title falls back to the product number, so the line always names
            // the item.
            if (StringUtils.isEmpty(title)) {
                title = orderItem.productNumber;
            }

            // Left-pads the index label to three characters: 1 gives "1. ", 10 gives "10." with no
            // space, and 100 gives "100." and is not cut short.
            format  = "%-3s";
            lineStr = String.format(format, saleIndex + ".") + title;
            // Attribute names are added in brackets and the item memo after "-", e.g. "1.
            // Tea[Large]-[no ice]".
            if (!ListUtils.isEmpty(orderItem.attributeInfos)) {
                lineStr += String.format("[%s]", orderItem.getAttributeNames());
            }
            if (!StringUtils.isEmpty(orderItem.memo)) {
                lineStr += String.format("-[%s]", orderItem.memo);
            }
            saleNumber = orderItem.number;
            // The quantity is printed after an "x" prefix, using NumericFormat's decimal
            // formatting.
            countStr = "x" + NumericFormat.formatDouble(saleNumber);

            //打印台卡
            canvas.clear();
            // Left alignment is set again because the previous ticket ended in center alignment
            // with large characters.
            canvas.setAlignment(EscCanvas.Alignment.LEFT);
            canvas.addTextPair(time, operator);
            if (!StringUtils.isEmpty(memo)) {
                canvas.addText(ticketMemo + ":" + memo + "\n");
            }
            canvas.setAlignment(EscCanvas.Alignment.CENTER);
            // The table name is printed at double width and height. The item line below keeps
            // double height only, so a long title fits more characters per line.
            canvas.setCharacterSize(EscCanvas.WidthScale.MUL_2, EscCanvas.HeightScale.MUL_2);
            canvas.addText(order.tableName + "\n");
            canvas.endLine();
            canvas.setCharacterSize(EscCanvas.WidthScale.MUL_1, EscCanvas.HeightScale.MUL_2);
            canvas.addItemLine(lineStr, countStr, 1);
            canvas.addText("\n\n\n");
            // The blank lines before the cut feed the last line past the cutter, and each item
            // comes out as its own slip.
            canvas.cutPaper((byte) 0x02, true, false);

            printer.printEsc(canvas);
        }

        // Numbering carries on from the sold items: with three sold items, the first returned item
        // is numbered 4.
        for (int i = 0; i < backItems.size(); i++) {
            orderItem = backItems.get(i);
            saleIndex ++;

            copyProductTitles(orderItem);
            title = titleHelper.getDrOrderItemTitle(orderItem, displayTitle, "/");
            if (StringUtils.isEmpty(title)) {
                title = orderItem.productNumber;
            }

            format  = "%-3s";
            lineStr = String.format(format, saleIndex + ".") + title;
            if (!ListUtils.isEmpty(orderItem.attributeInfos)) {
                lineStr += String.format("[%s]", orderItem.getAttributeNames());
            }
            if (!StringUtils.isEmpty(orderItem.memo)) {
                lineStr += String.format("-[%s]", orderItem.memo);
            }
            saleNumber = orderItem.number;
            // Returned quantities use a " Tx" prefix, with a leading space, and are printed
            // through addReturnItemLine instead of addItemLine.
            countStr = " Tx" + NumericFormat.formatDouble(saleNumber);

            canvas.clear();
            canvas.setAlignment(EscCanvas.Alignment.LEFT);
            canvas.addTextPair(time, operator);
            if (!StringUtils.isEmpty(memo)) {
                canvas.addText(ticketMemo + ":" + memo + "\n");
            }
            canvas.setAlignment(EscCanvas.Alignment.CENTER);
            canvas.setCharacterSize(EscCanvas.WidthScale.MUL_2, EscCanvas.HeightScale.MUL_2);
            canvas.addText(order.tableName + "\n");
            canvas.endLine();
            canvas.setCharacterSize(EscCanvas.WidthScale.MUL_1, EscCanvas.HeightScale.MUL_2);
            canvas.addReturnItemLine(lineStr, countStr, 1);
            canvas.addText("\n\n\n");
            canvas.cutPaper((byte) 0x02, true, false);

            printer.printEsc(canvas);
        }
    }

    /**
     * Prints a single ticket: a title, the operator and time pairs, the memo, the table and a
     * divider, then one line per sold item, then one cut at the end. Returned items do not appear.
     */
    public void printKitchenPressOrder(DROrder order, List<DROrderItem> orderItemList) {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();

        String time     = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String operator = AppSettings.getInstance().getPosId() + "/" + appPrefs.getString("Username", "");
        String memo     = StringUtils.isEmpty(order.memo) ? "" : order.memo;
        double saleNumber;

        EscCanvas canvas = new EscCanvas();
        canvas.setCharset(AppSettings.getInstance().getPrintCharset());
        canvas.initialize();
        canvas.setCharsPerLine(AppSettings.getInstance().getPrintLineMax());
        canvas.setPageWidth((short) AppSettings.getInstance().getPrintAreaWidth());
        canvas.setAlignment(Alignment.CENTER);
        canvas.setCharacterSize(WidthScale.MUL_2, HeightScale.MUL_2);

        canvas.addText(context.getString(R.string.kitchen_press_order) + "\n");
        canvas.endLine();

        canvas.setAlignment(Alignment.LEFT);
        // The labels come from the sale preferences, with defaults, so the line reads e.g.
        // "PosId/Operator:" followed by the operator string.
        canvas.addTextPair(salePrefs.getString("TicketSaler", "PosId/Operator") + ":", operator);
        canvas.addTextPair(salePrefs.getString("TicketPrint", "Time") + ":", time);

        // The memo and the table name are both printed at double size. The memo stays left-aligned
        // and the table name is centered.
        canvas.setCharacterSize(WidthScale.MUL_2, HeightScale.MUL_2);
        if (!StringUtils.isEmpty(memo)) {
            canvas.addText(salePrefs.getString("TicketMemo", "Memo") + ":" + memo + "\n");
        }

        canvas.setAlignment(Alignment.CENTER);
        canvas.addText(order.tableName + "\n");

        canvas.setAlignment(Alignment.LEFT);
        canvas.endLine();
        canvas.addDivider();

        // The header is sent before the items, so it prints even when the order has no printable
        // items.
        printer.printEsc(canvas);

        TitleHelper titleHelper = new TitleHelper(TinkerApplication.getInstance());
        int displayTitle = AppSettings.getInstance().getSaleDisplayTitle();

        String  format, lineStr, countStr, attrs, title;
        List<DROrderItem> backItems = new ArrayList<DROrderItem>();
        DROrderItem orderItem;
        int saleIndex = 0;

        for (int i = 0; i < orderItemList.size(); i++) {
            orderItem = orderItemList.get(i);

            if (orderItem.returnGoods) {
                // collected but not printed on this ticket
                backItems.add(orderItem);
                continue;
            } else if (orderItem.returnGoodsDetailId > 0) {
                continue;
            }
            saleIndex ++;

            copyProductTitles(orderItem);
            title = titleHelper.getDrOrderItemTitle(orderItem, displayTitle, "/");
            if (StringUtils.isEmpty(title)) {
                title = orderItem.productNumber;
            }

            format  = "%-3s";
            lineStr = String.format(format, saleIndex + ".") + title;
            if (!ListUtils.isEmpty(orderItem.attributeInfos)) {
                lineStr += String.format("[%s]", orderItem.getAttributeNames());
            }

            // The item memo is turned into an empty string when it has no text, and it is added
            // only if non-empty, in the same "-[...]" form as the receipt.
            attrs = StringUtils.isEmpty(orderItem.memo) ? "" : orderItem.memo;
            if (!StringUtils.isEmpty(attrs)) {
                lineStr += String.format("-[%s]", attrs);
            }

            saleNumber = orderItem.number;
            countStr = "x" + NumericFormat.formatDouble(saleNumber);

            // Each item is sent as its own chunk without a cut, so all items end up on the same
            // ticket under the header.
            canvas.clear();
            canvas.setCharacterSize(WidthScale.MUL_1, HeightScale.MUL_2);
            canvas.addItemLine(lineStr, countStr, 1);
            canvas.endLine();

            printer.printEsc(canvas);
        }

        // The trailer is always sent, even after zero items. It adds a blank line and feed lines
        // and then cuts, so every call ends the ticket.
        canvas.clear();
        canvas.setCharacterSize(WidthScale.MUL_1, HeightScale.MUL_2);
        canvas.addText(" ");
        canvas.endLine();

        canvas.addText("\n\n");
        canvas.endLine();
        canvas.cutPaper((byte) 0x02, true, false);

        printer.printEsc(canvas);
    }

    /**
     * Same layout as the kitchen press ticket, with its own title string. Returned items are also
     * printed here, after the sold items, and a spacer line follows each item.
     */
    public void printKitchenOrder(DROrder order, List<DROrderItem> orderItemList) {
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();

        String time     = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String operator = AppSettings.getInstance().getPosId() + "/" + appPrefs.getString("Username", "");
        String memo     = StringUtils.isEmpty(order.memo) ? "" : order.memo;
        double saleNumber;

        EscCanvas canvas = new EscCanvas();
        canvas.setCharset(AppSettings.getInstance().getPrintCharset());
        canvas.initialize();
        canvas.setCharsPerLine(AppSettings.getInstance().getPrintLineMax());
        canvas.setPageWidth((short) AppSettings.getInstance().getPrintAreaWidth());
        canvas.setAlignment(Alignment.CENTER);
        canvas.setCharacterSize(WidthScale.MUL_2, HeightScale.MUL_2);

        canvas.addText(context.getString(R.string.kitchen_order) + "\n");
        canvas.endLine();

        canvas.setAlignment(Alignment.LEFT);
        canvas.addTextPair(salePrefs.getString("TicketSaler", "PosId/Operator") + ":", operator);
        canvas.addTextPair(salePrefs.getString("TicketPrint", "Time") + ":", time);

        canvas.setCharacterSize(WidthScale.MUL_2, HeightScale.MUL_2);
        if (!StringUtils.isEmpty(memo)) {
            canvas.addText(salePrefs.getString("TicketMemo", "Memo") + ":" + memo + "\n");
        }

        canvas.setAlignment(Alignment.CENTER);
        canvas.addText(order.tableName + "\n");

        canvas.setAlignment(Alignment.LEFT);
        canvas.endLine();
        canvas.addDivider();

        printer.printEsc(canvas);

        TitleHelper titleHelper = new TitleHelper(TinkerApplication.getInstance());
        int displayTitle = AppSettings.getInstance().getSaleDisplayTitle();
        String format, lineStr, countStr, title;

        DROrderItem orderItem;
        List<DROrderItem> backItems = new ArrayList<DROrderItem>();
        int saleIndex = 0;

        for (int i = 0; i < orderItemList.size(); i++) {
            orderItem = orderItemList.get(i);

            if (orderItem.returnGoods) {
                backItems.add(orderItem);
                continue;
            } else if (orderItem.returnGoodsDetailId > 0) {
                continue;
            }
            saleIndex ++;

            copyProductTitles(orderItem);
            title = titleHelper.getDrOrderItemTitle(orderItem, displayTitle, "/");
            if (StringUtils.isEmpty(title)) {
                title = orderItem.productNumber;
            }

            format  = "%-3s";
            lineStr = String.format(format, saleIndex + ".") + title;
            if (!ListUtils.isEmpty(orderItem.attributeInfos)) {
                lineStr += String.format("[%s]", orderItem.getAttributeNames());
            }
            if (!StringUtils.isEmpty(orderItem.memo)) {
                lineStr += String.format("-[%s]", orderItem.memo);
            }
            saleNumber = orderItem.number;
            countStr = "x" + NumericFormat.formatDouble(saleNumber);

            canvas.clear();
            canvas.setCharacterSize(WidthScale.MUL_1, HeightScale.MUL_2);
            canvas.addItemLine(lineStr, countStr, 1);
            canvas.endLine();
            // The spacer line adds a blank gap between item lines. The kitchen press ticket has no
            // such gap.
            canvas.addText(" \n");

            printer.printEsc(canvas);
        }

        // Returned items carry on the numbering from the sold items, as on the receipt.
        for (int i = 0; i < backItems.size(); i++) {
            orderItem = backItems.get(i);

            saleIndex ++;

            copyProductTitles(orderItem);
            title = titleHelper.getDrOrderItemTitle(orderItem, displayTitle, "/");
            if (StringUtils.isEmpty(title)) {
                title = orderItem.productNumber;
            }

            format  = "%-3s";
            lineStr = String.format(format, saleIndex + ".") + title;
            if (!ListUtils.isEmpty(orderItem.attributeInfos)) {
                lineStr += String.format("[%s]", orderItem.getAttributeNames());
            }
            if (!StringUtils.isEmpty(orderItem.memo)) {
                lineStr += String.format("-[%s]", orderItem.memo);
            }
            saleNumber = orderItem.number;
            // The prefix here has no leading space, unlike the " Tx" on the receipt.
            countStr = "Tx" + NumericFormat.formatDouble(saleNumber);

            canvas.clear();
            canvas.setCharacterSize(WidthScale.MUL_1, HeightScale.MUL_2);
            canvas.addReturnItemLine(lineStr, countStr, 1);
            canvas.endLine();
            canvas.addText(" \n");

            printer.printEsc(canvas);
        }

        // The closing feed and cut end the single kitchen ticket after the last item or spacer.
        canvas.clear();
        canvas.setCharacterSize(WidthScale.MUL_1, HeightScale.MUL_2);
        canvas.addText(" ");
        canvas.endLine();

        canvas.addText("\n\n");
        canvas.endLine();
        canvas.cutPaper((byte) 0x02, true, false);

        printer.printEsc(canvas);
    }

}
