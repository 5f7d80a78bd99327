/*
 * Shared base for receipt builders that turn an Order into a list of PrintItem lines. A subclass
 * supplies buildItemLines and buildExtraLines. buildReceiptLines first makes sure currencyInfo is
 * filled, because the one-argument formatPrice reads that field, and then concatenates the two
 * lists. The other helpers build pieces that subclasses reuse: a column header, per-item line
 * groups built with TitleHelper and NumberPadder, dividers, thousand separators, and a voucher
 * section whose barcode and QR images are written as PNG files to the image directory. Column
 * captions come from the sale preferences fetched in the constructor.
 */
package com.priratix.pos.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.helper.TitleHelper;

import app.barcode.BarcodeImageUtils;
import app.barcode.QrCodeUtils;
import app.orderupload.CurrencyFormatter;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.print.BarcodeBlock;
import app.print.PrintConfig;
import app.print.PrintItem;
import app.util.text.NumberPadder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public abstract class BaseReceipt {
    public Context context;
    public List items;
    /**
     * Provides the price formatting context for the one-argument formatPrice. When it is null,
     * buildReceiptLines fills it from the order, and it then stays set for later calls until
     * setCurrencyInfo replaces it.
     */
    public CurrencyInfo currencyInfo;
    public CurrencyFormatter priceFormatter;
    public PrintConfig settings;
    public boolean enabled;
    /**
     * Read by applyThousandSeparator; an empty value turns grouping off.
     */
    public String separator = ",";
    public SharePreferenceUtils preferences;

    /**
     * Fetches the label print config and the sale preferences from their singletons once and keeps
     * them for the life of the instance.
     */
    public BaseReceipt(Context context) {
        this.enabled = true;
        this.context = context;
        this.priceFormatter = new CurrencyFormatter();
        this.settings = AppSettings.getInstance().getLabelPrintConfig();
        this.preferences = SharePrefManager.getInstance().getSalePrefs();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Turns each two-character backslash-n sequence into a real line break, so "a\\nb" becomes two
     * lines.
     */
    public String convertNewlines(String source) {
        return source.replace("\\n", "\n");
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /**
     * Reads the app preferences, not the sale ones. It returns the Nickname value, or Username
     * when Nickname is empty, or an empty string when both are missing.
     */
    public String getDisplayName() {
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
        String name = prefs.getString("Nickname", "");
        if (StringUtils.isEmpty(name)) {
            name = prefs.getString("Username", "");
        }
        return name;
    }

    public void setCurrencyInfo(CurrencyInfo info) {
        currencyInfo = info;
    }

    // Wide printers (more than 32 characters per line) get a 14-space indent.
    public String getIndent() {
        String indent = "";
        if (AppSettings.getInstance().getPrintLineMax() > 32) {
            indent = String.format("%-14s","");
        }
        return indent;
    }

    /**
     * Builds the column header for item lines. The left text is the product and quantity captions
     * padded to 13 and 7, and the right text is the unit price and total captions padded to 13
     * each. The same four captions, unpadded, also go on a BarcodeBlock attached in block mode 1,
     * matching the block that addOrderItemLines builds for each item's figures.
     */
    public PrintItem buildHeader() {
        // Each caption falls back to its given default when the sale preferences hold no value for
        // its key.
        String productTitle = getPreference("TicketProductTitle", "NOMB.");
        String quantity = getPreference("TicketSaleNumber", "Number");
        String unitPrice = getPreference("TicketSaleUnitPrice", "Price");
        String total = getPreference("TicketSaleTotalPrice", "Subtotal");
        NumberPadder rightAlignHelper = new NumberPadder();
        String paddedTitle = rightAlignHelper.pad(productTitle, 13);
        String paddedQuantity = rightAlignHelper.pad(quantity, 7);
        String paddedUnitPrice = rightAlignHelper.pad(unitPrice, 13);
        String paddedTotal = rightAlignHelper.padLastColumn(total, 13);
        BarcodeBlock barcodeBlock = new BarcodeBlock();
        barcodeBlock.data = productTitle;
        barcodeBlock.codeType = quantity;
        barcodeBlock.width = unitPrice;
        barcodeBlock.height = total;
        PrintItem item = new PrintItem(paddedTitle + paddedQuantity, paddedUnitPrice + paddedTotal).setBlockMode(1).setBlock(barcodeBlock);
        return item;
    }

    public Context getContext() {
        return context;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List<PrintItem> buildReceiptLines(Order order) {
        // Built only once per instance, with name, decimals and the ahead flag taken from this
        // order. A later order in a different currency reuses these values unless setCurrencyInfo
        // is called.
        if (currencyInfo == null) {
            currencyInfo = new CurrencyInfo();
            currencyInfo.name = order.currencyName;
            currencyInfo.decimals = order.currencyDecimals;
            currencyInfo.ahead = AppSettings.getInstance().isCurrencyAhead(order.currencyType);
        }
        List<PrintItem> printItems = buildItemLines(order);
        List<PrintItem> extraItems = buildExtraLines(order);
        // Appends extraItems in place to the list returned by buildItemLines, so that list must be
        // mutable.
        if (extraItems.size() > 0) {
            printItems.addAll(extraItems);
        }
        return printItems;
    }

    public abstract List<PrintItem> buildItemLines(Order order);

    public abstract List<PrintItem> buildExtraLines(Order order);

    public String formatWithSuffix(double number, String suffix) {
        return NumericFormat.formatDouble(number) + suffix;
    }

    /**
     * With the default "," separator the string is grouped by NumericFormat.addThousandSeparator;
     * with an empty separator the input comes back unchanged.
     */
    public String applyThousandSeparator(String value) {
        String result = value;
        if (!StringUtils.isEmpty(separator)) {
            result = NumericFormat.addThousandSeparator(result, separator);
        }
        return result;
    }

    /**
     * Appends a centered voucher block to items: a divider, the caption from the TicketVoucher
     * preference (or the pay_voucher string), the price in the current currencyInfo, a Code 128
     * barcode, a QR code and a closing divider.
     */
    public void addVoucher(Voucher voucher, List<PrintItem> items) {
        SharePreferenceUtils Device = SharePrefManager.getInstance().getSalePrefs();
        String sectionTitle = Device.getString("TicketVoucher", getContext().getString(R.string.pay_voucher));
        items.add(new PrintItem("\n \n----------", Gravity.CENTER));
        items.add(new PrintItem(sectionTitle, Gravity.CENTER));
        items.add(new PrintItem(formatPrice(voucher.price, this.currencyInfo, true), Gravity.CENTER));
        String voucherId = voucher.voucherId;
        String path = PathUtil.getInstance().getImagePath().getPath();
        // Images are cached per voucher id under the image directory, so a file that is already
        // present is reused and not regenerated.
        String fileName = path + File.separator + "br_" + voucherId + ".png";
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                Bitmap bitmap = BarcodeImageUtils.createCode128Bitmap(voucherId, 300, 60);
                try (FileOutputStream out = new FileOutputStream(fileName)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (IOException e) {
                // If writing the barcode fails, the error is only logged and the item below still
                // points at the file path.
                e.printStackTrace();
            }
        }
        // Carries the image path in the second text with a BAR_ prefix and item type 4; the QR
        // item below uses QR_ and type 5.
        items.add(new PrintItem(voucherId, "BAR_" + fileName).setAlign(Gravity.CENTER).setItemType(4));
        String qrFileName = path + File.separator + "qr_" + voucherId + ".png";
        File qrFile = new File(qrFileName);
        if (!qrFile.exists()) {
            if (!QrCodeUtils.createQrCodeFile(voucherId, 360, 360, null, qrFileName)) {
                // On failure the path is blanked, so the QR item carries just "QR_".
                qrFileName = "";
            }
        }
        items.add(new PrintItem(voucherId,"QR_" + qrFileName).setItemType(5));
        items.add(new PrintItem("----------", Gravity.CENTER));
    }

    /**
     * Uses the currencyInfo field, so setCurrencyInfo or buildReceiptLines must run first. The
     * flag is passed through to CurrencyFormatter unchanged.
     */
    public String formatPrice(double price, boolean animation) {
        return priceFormatter.formatPrice(price, currencyInfo, animation);
    }

    public String formatPrice(double price, CurrencyInfo currencyInfo, boolean animation) {
        return priceFormatter.formatPrice(price, currencyInfo, animation);
    }

    public String getPreference(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Copies a SaleOrderDetail into an OrderItem so that addOrderItemLines can print it. When
     * product is null, productNumber and the three titles stay at OrderItem's defaults. discount
     * maps to discount2, taxRate to vatRate and totalPrice to total.
     */
    public OrderItem toOrderItem(SaleOrderDetail item) {
        SaleOrderDetail.ProductBean product = item.product;
        OrderItem orderItem = new OrderItem();
        orderItem.number = item.totalNumber;
        if (product != null) {
            orderItem.productNumber = product.productNumber;
            orderItem.title1 = product.title1;
            orderItem.title2 = product.title2;
            orderItem.title3 = product.title3;
        }
        orderItem.discount2 = item.discount;
        orderItem.vatRate = item.taxRate;
        orderItem.basePrice = item.basePrice;
        orderItem.soPrice = item.soPrice;
        orderItem.total = item.totalPrice;
        orderItem.memo = item.memo;
        return orderItem;
    }

    // Adds a divider after every item, or after every interval-th item.
    public void addSplitLine(List<PrintItem> printItems, int index, int interval) {
        if (interval == 1) {
            printItems.add(new PrintItem().asDivider());
        } else if (interval > 1 && index + 1 > 1 && (index + 1) % interval == 0) {
            printItems.add(new PrintItem().asDivider());
        }
    }

    /**
     * Prints up to four lines for a sale item. The first is numbered from itemCount - index, so 5
     * and 4 give "1.". An optional discount and VAT line follows, then the quantity and price
     * line, then the memo in 【】 brackets.
     */
    public void addSaleItemLines(SaleItem saleItem, List<PrintItem> printItems, int index, TitleHelper titleHelper, int title_display, int itemCount, boolean itemVAT, String defaultIndent, String vatSymbol, NumberPadder rightAlignHelper) {
        String orderLine = "";
        String productNumber = saleItem.productNumber;
        // A missing product number becomes empty, so with itemCount 5, index 4 and no number the
        // first line reads "1. " followed by the title.
        if (StringUtils.isEmpty(productNumber)) {
            productNumber = "";
        }
        String productTitle = titleHelper.getSaleItemTitle(saleItem, title_display, "/");
        orderLine += productNumber + " ";
        orderLine += productTitle;
        printItems.add(new PrintItem((itemCount - index) + "." + orderLine));
        String vatLine = "";
        if (itemVAT) {
            // The VAT text (symbol, space, absolute rate and %) is right-aligned in 10 columns, so
            // a negative rate prints without its sign.
            vatLine = vatSymbol + " " + NumericFormat.formatDouble(Math.abs(saleItem.vatRate)) + "%";
            vatLine = String.format("%10s", vatLine);
        }
        // The discount text is left-aligned in 26 columns on its own, or in 16 when VAT text
        // follows, so the two together fill 26 columns when the VAT text fits in 10.
        int indentWidth = 26;
        if (vatLine.length() > 0) {
            indentWidth = 16;
        }
        double discount = saleItem.getSaleDiscount();
        // Any non-zero discount, negative ones included, adds the base price and percentage. The
        // combined text goes on the right of a PrintItem whose left text is empty.
        if (discount != 0) {
            String discountLine = "(" + formatPrice(saleItem.basePrice, false) + " " + NumericFormat.formatDouble(discount) + "%)";
            discountLine = String.format("%-" + indentWidth + "s", discountLine);
            vatLine = discountLine + vatLine;
        }
        if (!StringUtils.isEmpty(vatLine)) {
            printItems.add(new PrintItem("", vatLine));
        }
        // Pads the quantity to 5 after the "x", then left-aligns the unit price and right-aligns
        // the line total in 13 columns each, so the two price columns span 26 characters, like the
        // discount and VAT line.
        String quantity = "x" + rightAlignHelper.pad(NumericFormat.formatDouble(saleItem.number), 5);
        String pricePerUnit = String.format("%-13s", formatPrice(saleItem.soPrice, false));
        String totalPrice = String.format("%13s", formatPrice(saleItem.total, false));
        orderLine = defaultIndent + quantity + pricePerUnit + totalPrice;

        printItems.add(new PrintItem(defaultIndent + quantity, pricePerUnit + totalPrice));
        String memo = saleItem.memo;
        if (!StringUtils.isEmpty(memo)) {
            memo = String.format("【%s】", memo);
            printItems.add(new PrintItem(memo));
        }
    }

    /**
     * Uses the same layout as addSaleItemLines for an OrderItem, with two differences: only a
     * positive discount is printed, and the quantity line carries a BarcodeBlock in block mode 1
     * that holds the padded quantity, unit price and total.
     */
    public void addOrderItemLines(OrderItem item, List<PrintItem> orderLines, int index, TitleHelper titleHelper, int title_display, int itemCount, boolean itemVAT, String defaultIndent, String vatSymbol, NumberPadder rightAlignHelper) {
        String itemTitle = "";
        String productNumber = item.productNumber;
        if (StringUtils.isEmpty(productNumber)) {
            productNumber = "";
        }
        String productTitle = titleHelper.getOrderItemTitle(item, title_display, "/");
        itemTitle += productNumber + " ";
        itemTitle += productTitle;
        orderLines.add(new PrintItem((itemCount - index) + "." + itemTitle));
        String vatLine = "";
        if (itemVAT) {
            vatLine = vatSymbol + " " + NumericFormat.formatDouble(Math.abs(item.vatRate)) + "%";
            vatLine = String.format("%10s", vatLine);
        }
        int indentWidth = 26;
        if (vatLine.length() > 0) {
            indentWidth = 16;
        }
        double discount = item.getSaleDiscount();
        if (discount > 0) {
            String vatLine2 = "(" + formatPrice(item.basePrice, false) + " " + NumericFormat.formatDouble(discount) + "%)";
            vatLine2 = String.format("%-" + indentWidth + "s", vatLine2);
            vatLine = vatLine2 + vatLine;
        }
        if (!StringUtils.isEmpty(vatLine)) {
            orderLines.add(new PrintItem("", vatLine));
        }
        String quantity = "x" + rightAlignHelper.pad(NumericFormat.formatDouble(item.number), 5);
        String pricePerUnit = String.format("%-13s", formatPrice(item.soPrice, false));
        String totalPrice = String.format("%13s", formatPrice(item.total, false));

        // Leaves the block's data field unset here, whereas buildHeader fills it with the product
        // caption.
        BarcodeBlock barcodeBlock = new BarcodeBlock();
        barcodeBlock.codeType = quantity;
        barcodeBlock.width = pricePerUnit;
        barcodeBlock.height = totalPrice;
        PrintItem printItem = new PrintItem(defaultIndent + quantity, pricePerUnit + totalPrice).setBlockMode(1).setBlock(barcodeBlock);
        orderLines.add(printItem);
        String memo = item.memo;
        if (!StringUtils.isEmpty(memo)) {
            memo = String.format("【%s】", memo);
            orderLines.add(new PrintItem(memo));
        }
    }
}
