/*
 * Builds the printable lines of a default sale receipt as two lists of PrintItem. buildItemLines
 * produces the header, the numbered item rows and the totals. buildExtraLines produces the charges
 * and deductions, the payments, coupon releases, delivery details, footer, order number and any
 * return voucher. Every caption is read from the sale preferences, with a built-in English
 * fallback, and amounts go through the inherited formatPrice. printCouponRelease renders each
 * released coupon and caches its barcode and QR images as PNG files keyed by coupon id, passing
 * their paths to the print items.
 */
package com.priratix.pos.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.CouponRelease;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.db.litepal.DRTable;
import com.priratix.pda.R;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.helper.TitleHelper;

import app.util.text.NumberPadder;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import pos.option.DRTableInfo;
import app.print.FontSize;
import app.print.PrintItem;
import app.barcode.BarcodeImageUtils;
import app.barcode.QrCodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReceiptDefault0 extends BaseReceipt {

    public ReceiptDefault0(Context context) {
        super(context);
    }

    /**
     * Puts one dashed separator before the first coupon; each coupon then closes with its own, so
     * n coupons give n + 1 separators. The order argument is not read here.
     */
    private void addCouponReleases(Order order, List<PrintItem> lines, List<CouponRelease> releases) {
        lines.add(new PrintItem("----------", Gravity.CENTER));
        for (int i = 0; i < releases.size(); i++) {
            printCouponRelease(releases.get(i), lines);
        }

    }

    /**
     * Lines are added only for non-zero adjustments, so an order with no fees or deductions prints
     * only the payable line and what follows it. Payment, balance and change lines appear only
     * when order.status is 1.
     */
    @Override
    public List<PrintItem> buildExtraLines(Order order) {
        List<PrintItem> lines = new ArrayList<>();
        // Each caption below falls back to the quoted text when the sale preferences hold no value
        // for its key.
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getSalePrefs();
        String c_charge = prefs.getString("TicketCharge", "Service");
        String c_wholeDiscount = prefs.getString("TicketWholeDiscount", "WholeDiscount");
        String c_wipedZero = prefs.getString("TicketWipedZero", "WipeZero");
        String c_payable = prefs.getString("TicketPayable", "Pay");
        String c_change = prefs.getString("TicketChangerCur", "Change");

        String value;

        if (order.shippingFee > 0) {
            String c_shippingFee = prefs.getString("TicketShippingFee", "Freight");
            value = formatPrice(order.shippingFee, true);
            lines.add(new PrintItem(c_shippingFee, "+" + value));
        }
        // serviceCharge is the percentage shown in the caption and serviceFee is the amount on the
        // right, so a 10 percent charge of 3.50 prints as the Service caption with (10%) and +3.50
        // in the currency format.
        if (order.serviceCharge > 0) {
            value = formatPrice(order.serviceFee, true);
            lines.add(new PrintItem(c_charge + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)", "+" + value));
        }
        // The whole discount prints as a percentage with two decimal digits, not as an amount.
        if (order.wholeDiscount > 0) {
            lines.add(new PrintItem(c_wholeDiscount, "-" + NumericFormat.formatDigitToStr(order.wholeDiscount, 2) + "%"));
        }

        if (order.reductionPrice > 0) {
            String c_reduction = prefs.getString("TicketReduction", "Reduction");
            value = formatPrice(order.reductionPrice, true);
            lines.add(new PrintItem(c_reduction, "-" + value));
        }

        if (order.couponPrice > 0) {
            String c_coupon = prefs.getString("TicketCoupon", "Coupon");
            value = formatPrice(order.couponPrice, true);
            lines.add(new PrintItem(c_coupon, "-" + value));
        }

        if (order.wipedZero > 0) {
            value = formatPrice(order.wipedZero, true);
            lines.add(new PrintItem(c_wipedZero, "-" + value));
        }
        // The payable line is always printed, even when the total is zero, and it uses the larger
        // of the two big font sizes used here.
        value = formatPrice(order.totalPayable, true);
        lines.add(new PrintItem(c_payable, value, FontSize.FONT_BIG1.getValue()));
        lines.add(new PrintItem().asDivider());

        String payItemType = "";
        String payItemLabel = "";

        // Records whether any payment, balance, change, coupon or memo line was added. The footer
        // uses it to decide whether it needs a divider above it.
        boolean hasPreLines = false;
        if (order.status == 1) {
            List<PayInfo> pays = order.pays;
            // Falls back to the JSON copy of the payments when the in-memory list is empty, for
            // example on an order reloaded from storage.
            if (ListUtils.isEmpty(pays) && !StringUtils.isEmpty(order.paysJson)) {
                pays = Json2Bean.getList(order.paysJson, PayInfo.class);
            }
            if (!ListUtils.isEmpty(pays) && pays.size() > 0) {
                for (int i = 0; i < pays.size(); i++) {
                    PayInfo payInfo = pays.get(i);
                    value = formatPrice(payInfo.value, true);
                    // Runs before payInfo.name is read, so any change it makes to the entry shows
                    // in the printed label.
                    OrderHelper.getInstance().setPayInfoPrint(context, payInfo, prefs);
                    payItemType = payInfo.name;
                    payItemLabel = value;
                    lines.add(new PrintItem(payItemType, payItemLabel));
                }
                hasPreLines = true;
            }
            // The remaining member balance is printed only when part of the order was paid by
            // member balance (vipPay above zero). c_payable is reused to hold the balance caption,
            // which is safe because the payable line was already added.
            if (order.vipPay > 0) {
                value = formatPrice(order.balanceAfterPay, true);
                c_payable = prefs.getString("TicketVipBalance", "Balance");
                lines.add(new PrintItem(c_payable, value));
                hasPreLines = true;
            }
            if (order.changerCur > 0) {
                value = formatPrice(order.changerCur, true);
                lines.add(new PrintItem(c_change, value, FontSize.FONT_BIG.getValue()));
                hasPreLines = true;
            }
        }

        // Releases held on the order take priority; otherwise they are loaded from the database.
        // hasPreLines is set even when both sources are empty.
        if (order.hasCouponRelease == 1) {
            List<CouponRelease> releases = new ArrayList<>();
            if (!ListUtils.isEmpty(order.releases)) {
                releases = order.releases;
            } else {
                releases = GreenManager.getCouponReleases(order);
            }
            if (!ListUtils.isEmpty(releases)) {
                addCouponReleases(order, lines, releases);
            }
            hasPreLines = true;
        }


        if (!StringUtils.isEmpty(order.memo)) {
            String c_memo = prefs.getString("TicketMemo", "Memo");
            lines.add(new PrintItem(c_memo + ":" + order.memo, Gravity.LEFT));
            hasPreLines = true;
        }

        // Delivery details print in large font only when a table option exists and is enabled.
        // Each field is skipped when it is empty.
        DRTableInfo option = order.option;
        if (option != null && option.enabled) {
            if (!StringUtils.isEmpty(order.receiverName)) {
                lines.add(new PrintItem().asDivider());
                lines.add(new PrintItem(context.getString(R.string.receiver_name) + ":" + order.receiverName, Gravity.LEFT).setFontType(FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.receiverPhone)) {
                lines.add(new PrintItem(context.getString(R.string.receiver_phone) + ":" + order.receiverPhone, Gravity.LEFT).setFontType(FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.shippingAddress)) {
                lines.add(new PrintItem(context.getString(R.string.shipping_address) + ":" + order.shippingAddress, Gravity.LEFT).setFontType(FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.shippingMemo)) {
                lines.add(new PrintItem(context.getString(R.string.shipping_memo) + ":" + order.shippingMemo, Gravity.LEFT).setFontType(FontSize.FONT_BIG.getValue()));
            }
        }

        String printFooter = prefs.getString("TicketFooter", "");
        // The footer text is passed through convertNewlines before the emptiness check, so the
        // test applies to the converted text.
        printFooter = convertNewlines(printFooter);
        if (!StringUtils.isEmpty(printFooter)) {
            // The divider separates the footer from payment-section lines. It is added only for an
            // order with status 1 that printed at least one such line.
            if (hasPreLines && order.status == 1) {
                lines.add(new PrintItem().asDivider());
            }
            lines.add(new PrintItem(printFooter, Gravity.CENTER));
        }


        // Prints the order number with the same item type that printCouponRelease uses for its
        // barcode row.
        lines.add(new PrintItem(order.orderNo, Gravity.CENTER).setItemType(4));

        // Needs both the voucher id and its JSON. The parsed voucher is stored back on
        // order.voucher and given the receipt's currency before addVoucher renders it.
        if (!StringUtils.isEmpty(order.returnVoucherId) && !StringUtils.isEmpty(order.returnVoucherJson)) {
            order.voucher = Json2Bean.getT(order.returnVoucherJson, Voucher.class);
            order.voucher.currency = currencyInfo;
            addVoucher(order.voucher, lines);
        }
        return lines;
    }

    /**
     * Builds the receipt head, the item rows, the count and quantity summary, then the optional
     * discount, tax and total lines. The final divider appears only for an order with status 1.
     */
    @Override
    public List<PrintItem> buildItemLines(Order order) {
        NumberPadder numberPadder;
        List<PrintItem> lines = new ArrayList<>();
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getSalePrefs();
        String c_title = prefs.getString("TicketTitle", "Title");
        String c_customer = prefs.getString("TicketCustomerName", "customer");
        String c_saler = prefs.getString("TicketSaler", "PosId/Operator");
        String c_print_time = prefs.getString("TicketPrint", "Time");
        String c_serln = prefs.getString("TicketSerialNumber", "Serial.");
        String c_series = prefs.getString("TicketNO", "No.");

        // The logo string goes in the value slot of an item with type 6 and an empty caption. No
        // logo line is added when the setting is empty.
        String logo = AppSettings.getInstance().getTicketLogoZoom();
        if (!StringUtils.isEmpty(logo)) {
            lines.add(new PrintItem("", logo).setItemType(6));
        }

        c_title = convertNewlines(c_title);
        lines.add(new PrintItem(c_title, Gravity.CENTER).setFontType(FontSize.FONT_BIG.getValue()));

        // The order type name is shown centred under the title, prefixed with a dash.
        if (!StringUtils.isEmpty(order.typeName)) {
            lines.add(new PrintItem("-" + order.typeName, Gravity.CENTER));
        }

        String company = prefs.getString("TicketCompany", "");
        company = convertNewlines(company);
        if (!StringUtils.isEmpty(company)) {
            lines.add(new PrintItem(company, Gravity.CENTER));
        }


        String c_address = prefs.getString("TicketCompanyAddress", "");
        c_address = convertNewlines(c_address);
        if (!StringUtils.isEmpty(c_address)) {
            lines.add(new PrintItem(c_address, Gravity.CENTER));
        }

        // The serial line always prints, using the order's dayIndex.
        lines.add(new PrintItem(c_serln + ":" + order.dayIndex));

        if (!StringUtils.isEmpty(order.orderNo)) {
            lines.add(new PrintItem(c_series, order.orderNo));
        }

        if (!StringUtils.isEmpty(order.soId)) {
            String c_soId = prefs.getString("TicketSoId", "soId");
            lines.add(new PrintItem(c_soId, order.soId));
        }

        // The customer line needs both a positive vipId and a non-empty vipName.
        if (order.vipId > 0 && !StringUtils.isEmpty(order.vipName)) {
            lines.add(new PrintItem(c_customer, order.vipName));
        }
        // Shows the POS id and the operator display name separated by a slash.
        lines.add(new PrintItem(c_saler, AppSettings.getInstance().getPosId() + "/" + getDisplayName()));

        // The time printed is the current clock at print time in yyyy-MM-dd HH:mm:ss, not a time
        // stored on the order.
        lines.add(new PrintItem(c_print_time, DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")).setItemType(3));
        lines.add(new PrintItem().asDivider());

        DRTableInfo option = order.option;
        if (option != null) {
            DRTable table = option.table;
            if (table != null) {
                // A table with sid 0 or below is printed with the takeout caption instead of its
                // name.
                String tableName = table.sid > 0 ? table.name : context.getString(R.string.takeout);
                lines.add(new PrintItem(tableName, Gravity.CENTER).setFontType(FontSize.FONT_BIG.getValue()));
            }
        }


        // Name and phone share the first line, separated by a space, and each shipping field
        // starts a new line. A name, a phone and an address give "Ann 555" then the address on the
        // next line. With no name, the text starts with a space.
        String receiveInfo = "";

        if (!StringUtils.isEmpty(order.receiverName)) {
            receiveInfo += order.receiverName;
        }
        if (!StringUtils.isEmpty(order.receiverPhone)) {
            receiveInfo += " " + order.receiverPhone;
        }

        if (!StringUtils.isEmpty(order.shipperName)) {
            receiveInfo += "\n" + order.shipperName;
        }
        if (!StringUtils.isEmpty(order.shippingAutoNo)) {
            receiveInfo += "\n" + order.shippingAutoNo;
        }
        if (!StringUtils.isEmpty(order.shippingAddress)) {
            receiveInfo += "\n" + order.shippingAddress;
        }
        if (!StringUtils.isEmpty(order.shippingMemo)) {
            receiveInfo += "\n" + order.shippingMemo;
        }

        // The block is framed by blank lines and a divider only when at least one of the fields
        // was present.
        if (!StringUtils.isEmpty(receiveInfo)) {

            lines.add(new PrintItem(" "));
            lines.add(new PrintItem(receiveInfo, Gravity.LEFT).setFontType(FontSize.FONT_BIG.getValue()));
            lines.add(new PrintItem(" "));
            lines.add(new PrintItem().asDivider());
        }


        // c_tax is reused later as the caption of the order tax line, where a rate may be appended
        // to it.
        String c_tax = prefs.getString("TicketTotalTaxPrice", "Iva");
        TitleHelper titleHelper = new TitleHelper(context);

        // When this setting is on, every item row gets an extra right-aligned line with its tax
        // rate as an absolute percentage.
        boolean isFeature = AppSettings.getInstance().isLegacyPrinting();

        int titleType = AppSettings.getInstance().getReceiptTitle();
        int itemCount = 0;
        // Sum of item quantities across the printed rows, so quantities 2 and 1.5 give 3.5.
        double numberTotal = 0;

        numberPadder = new NumberPadder();

        // Split interval read from the app preferences. At 0, addSplitLine is never called and a
        // plain divider always closes the item list.
        int itemSpac = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_split_line", 0);
        // The item source is chosen in order: the receipt's items list when it has entries, then
        // the pending sale items when order.isPre is set, and otherwise the items stored under
        // order.orderNo.
        if (!ListUtils.isEmpty(items)) {
            int count = items.size();
            int returnCount = 0;
            // Rows are numbered downward from the list size, so with three entries the first gets
            // 3. and the last gets 1.
            for (int i = 0; i < items.size(); i++) {
                Object base = items.get(i);
                // Entries that are not DROrderItem print no rows here but still reach the
                // split-line step below.
                if (base instanceof DROrderItem) {
                    DROrderItem item = (DROrderItem) base;
                    // returned goods get no lines (not even split lines) and are taken off the item count
                    if (item.returnGoods) {
                        returnCount++;
                        continue;
                    }
                    if (item.returnGoodsDetailId > 0) {
                        returnCount++;
                        continue;
                    }

                    // Copies the product's three titles onto the item before the item is handed to
                    // the title helper.
                    if (item.product != null) {
                        item.title1 = item.product.title1;
                        item.title2 = item.product.title2;
                        item.title3 = item.product.title3;
                    }

                    numberTotal += item.number;
                    String title = titleHelper.getDrOrderItemTitle(item, titleType, "/");

                    lines.add(new PrintItem((count - i) + "." + title));

                    // The code line gathers the product number, the memo in brackets, the
                    // attribute names in brackets and, when discounted, the undiscounted base
                    // price in parentheses.
                    String productNumber = StringUtils.isEmpty(item.productNumber) ? "" : item.productNumber;

                    if (!StringUtils.isEmpty(item.memo)) {
                        productNumber += String.format("[%s]", item.memo);
                    }

                    if (!ListUtils.isEmpty(item.attributeInfos)) {
                        productNumber += String.format("[%s]", item.getAttributeNames());
                    }

                    String keriangan = "";
                    // In this branch the discount marker is added only for a positive rate. The
                    // other two branches add it for any non-zero rate.
                    double disRate = item.getSaleDiscount();
                    if (disRate > 0) {
                        keriangan = "(-" + NumericFormat.formatDouble(disRate) + "%)";
                        productNumber += "  ( " + formatPrice(item.basePrice, false) + " )";
                    }
                    // The formatted quantity is padded to 8 characters, so that price columns line
                    // up from row to row.
                    String number = NumericFormat.formatDouble(item.number);
                    number = numberPadder.pad(number, 8);
                    // Here the code line is skipped when it is empty. The other branches always
                    // add it, even when blank.
                    if (!StringUtils.isEmpty(productNumber)) {
                        lines.add(new PrintItem(productNumber));
                    }

                    lines.add(new PrintItem(String.format("x%s %s %s", number, formatPrice(item.soPrice, false), keriangan),
                            formatPrice(item.totalPrice, false)));
                    if (isFeature) {
                        lines.add(new PrintItem(c_tax + " " + NumericFormat.formatDouble(Math.abs(item.taxRate)) + "%").setAlign(Gravity.RIGHT));
                    }
                }
                if (itemSpac > 0) {
                    addSplitLine(lines, i, itemSpac);
                }
            }
            // count is items.size(), which covers every entry; returned ones print nothing.
            itemCount = count - returnCount;
        } else if (order.isPre) {
            List<SaleItem> saleItems =
                    GreenManager.getSaleItems();
            itemCount = saleItems.size();
            for (int i = 0; i < saleItems.size(); i++) {
                SaleItem item = saleItems.get(i);
                numberTotal += item.number;
                String title = titleHelper.getSaleItemTitle(item, titleType, "/");
                // Same downward numbering as the first branch, taken from the sale-item list size.
                lines.add(new PrintItem((itemCount - i) + "." + title));
                String productNumber = StringUtils.isEmpty(item.productNumber) ? "" : item.productNumber;

                if (!StringUtils.isEmpty(item.memo)) {
                    productNumber += String.format("【%s】", item.memo);
                }

                String keriangan = "";
                double disRate = item.getSaleDiscount();
                if (disRate != 0) {
                    keriangan = "(-" + NumericFormat.formatDouble(disRate) + "%)";
                    productNumber += "      ( " + formatPrice(item.basePrice, false) + " )";
                }
                String number = NumericFormat.formatDouble(item.number);
                number = numberPadder.pad(number, 8);
                lines.add(new PrintItem(productNumber));

                lines.add(new PrintItem(String.format("x%s %s %s", number, formatPrice(item.soPrice, false), keriangan),
                        formatPrice(item.total, false)));

                if (isFeature) {
                    lines.add(new PrintItem(c_tax + " " + NumericFormat.formatDouble(Math.abs(item.vatRate)) + "%").setAlign(Gravity.RIGHT));
                }

                if (itemSpac > 0) {
                    addSplitLine(lines, i, itemSpac);
                }
            }
        } else {
            // Items are looked up by order number, so an order without a stored number yields an
            // empty list and a count of 0.
            List<OrderItem> list = OrderHelper.getInstance().getOrderItems(order.orderNo);
            itemCount = list.size();
            for (int i = 0; i < list.size(); i++) {
                OrderItem item = list.get(i);
                numberTotal += item.number;
                String title = titleHelper.getOrderItemTitle(item, titleType);
                lines.add(new PrintItem((itemCount - i) + "." + title));

                String productNumber = StringUtils.isEmpty(item.productNumber) ? "" : item.productNumber;


                if (!StringUtils.isEmpty(item.memo)) {
                    productNumber += String.format("【%s】", item.memo);
                }

                String keriangan = "";
                double disRate = item.getSaleDiscount();
                if (disRate != 0) {
                    keriangan = "(-" + NumericFormat.formatDouble(disRate) + "%)";
                    productNumber += "      ( " + formatPrice(item.basePrice, false) + " )";
                }

                String number = NumericFormat.formatDouble(item.number);
                number = numberPadder.pad(number, 8);
                lines.add(new PrintItem(productNumber));

                lines.add(new PrintItem(String.format("x%s %s %s", number, formatPrice(item.soPrice, false), keriangan),
                        formatPrice(item.total, false)));

                if (isFeature) {
                    lines.add(new PrintItem(c_tax + " " + NumericFormat.formatDouble(Math.abs(item.vatRate)) + "%").setAlign(Gravity.RIGHT));
                }

                if (itemSpac > 0) {
                    addSplitLine(lines, i, itemSpac);
                }
            }
        }

        // With split lines on, the closing divider is added only for an interval above 1 and at
        // least one full interval of items. An interval of 3 with 2 items gives 2 / 3 = 0, so no
        // divider; 5 items give 1, so a divider.
        if (itemSpac > 0) {
            if (itemSpac > 1 && itemCount / itemSpac != 0) {
                lines.add(new PrintItem().asDivider());
            }
        } else {
            lines.add(new PrintItem().asDivider());
        }

        String c_items = prefs.getString("TicketSubItems", "items");
        String c_qty = prefs.getString("TicketQTY", "piece");

        // Uses full-width colon and comma characters between the captions and values.
        String subItems = String.format("%s：%s，%s：%s", c_items, itemCount + "", c_qty, NumericFormat.formatDouble(numberTotal));

        lines.add(new PrintItem(subItems, Gravity.CENTER));
        // The difference is cut to the order's currency decimals before the test, so only a
        // difference that survives at that precision prints the original-price and discount lines.
        double discount = order.baseTotal - order.total;
        discount = NumericFormat.formatDigit(discount, order.currencyDecimals);
        if (discount > 0) {
            String c_original = prefs.getString("TicketTotalBasePrice", "Original");
            lines.add(new PrintItem(c_original, formatPrice(order.baseTotal, true)));


            String c_discount = prefs.getString("TicketDiscount", "Discount");
            lines.add(new PrintItem(c_discount, formatPrice(discount, true)));
            lines.add(new PrintItem().asDivider());
        }

        // The pre-tax and tax lines appear only when the order carries a non-zero tax amount.
        if (order.totalTaxPrice != 0) {
            String c_notTax = prefs.getString("TicketTotalPricePreTax", "Note");

            boolean isTax = prefs.getBoolean("TicketEnablePrintTax", true);
            // The rate is shown as the ceiling of its absolute value, so a rate of -12.5 is
            // labelled with 13 percent. Showing it can be turned off by the TicketEnablePrintTax
            // preference.
            if (isTax && order.vatRate != 0) {
                c_tax += "(" + NumericFormat.formatDouble(Math.ceil(Math.abs(order.vatRate))) + "%)";
            }

            // Both values are right aligned with a trailing space after the amount.
            lines.add(new PrintItem(c_notTax + "：" + formatPrice(order.totalPricePreTax, true)+" ", Gravity.RIGHT));
            lines.add(new PrintItem(c_tax + "：" + formatPrice(order.totalTaxPrice, true)+" ", Gravity.RIGHT));
            lines.add(new PrintItem().asDivider());
        }

        // The grand total shown is the after-tax price, not order.total.
        String c_total = prefs.getString("TicketTotal", "Total");
        lines.add(new PrintItem(c_total, formatPrice(order.totalPriceAfterTax, true)));

        if (order.status == 1) {
            lines.add(new PrintItem().asDivider());
        }
        return lines;
    }

    /**
     * Prints one coupon as a centred block of title, value, validity dates, barcode, QR code and
     * optional memo, closed by a dashed separator.
     */
    private void printCouponRelease(CouponRelease couponRelease, List<PrintItem> lines) {
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getSalePrefs();

        String c_couponDate = prefs.getString("TicketCouponDate", "Coupon date");
        String couponUnit = "";
        int decimalNum = couponRelease.currencyDecimals;
        // Discount-type coupons, matched regardless of case, show their rate as a negative
        // percentage. Every other type shows an amount.
        if (couponRelease.type.equalsIgnoreCase("Discount")) {
            couponUnit = "-" + NumericFormat.formatDouble(couponRelease.couponRuleDiscount) + "%";
        } else {
            // The amount is the rule price times the multiple, so a price of 5 with multiple 2
            // gives 10. It is printed with the coupon's currency decimals and followed by
            // currencyName.
            couponUnit = NumericFormat.formatDigitToStr(couponRelease.couponRulePrice * couponRelease.couponMultiple, decimalNum) + couponRelease.currencyName;
        }

        // Validity start and end are printed as stored, joined by a dash.
        String couponDate = c_couponDate + ":" + couponRelease.couponRuleUseStartDate + " - " + couponRelease.couponRuleUseEndDate;


        lines.add(new PrintItem(couponRelease.couponRuleTitle, Gravity.CENTER));
        lines.add(new PrintItem(couponUnit, Gravity.CENTER));
        lines.add(new PrintItem(couponDate, Gravity.CENTER));

        String couponId = couponRelease.couponId;

        String c_qy_code = "";
        String c_br_code = "";

        // Images go into the app's image directory, named by a br_ or qr_ prefix plus the coupon
        // id. A file already there is reused rather than regenerated.
        String path = PathUtil.getInstance().getImagePath().getPath();

        String pathName = path + File.separator + "br_" + couponId + ".png";
        File file = new File(pathName);
        if (!file.exists()) {
            // Try-with-resources closes the stream after the PNG is written, even when compress or
            // the bitmap creation fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Code 128 barcode of the coupon id, 300 by 60.
                Bitmap bitmap = BarcodeImageUtils.createCode128Bitmap(couponId, 300, 60);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        c_br_code = pathName;
        // The path is sent to the printer in the value slot, prefixed with BAR_, with the coupon
        // id as the caption.
        lines.add(new PrintItem(couponId, "BAR_" + c_br_code).setAlign(Gravity.CENTER).setItemType(4));

        pathName = path + File.separator + "qr_" + couponId + ".png";
        file = new File(pathName);

        // The QR file is created only when missing. If creation reports failure, c_qy_code stays
        // empty and the item value is just QR_.
        if (file.exists() || QrCodeUtils.createQrCodeFile(couponId, 360, 360, null, pathName)) {
            c_qy_code = pathName;
        }
        // QR rows use item type 5, and the caption again carries the coupon id.
        lines.add(new PrintItem(couponId, "QR_" + c_qy_code).setItemType(5));


        // The coupon memo prints only when present, centred above the closing separator.
        if (!StringUtils.isEmpty(couponRelease.memo)) {
            lines.add(new PrintItem(couponRelease.memo, Gravity.CENTER));
        }

        lines.add(new PrintItem("----------", Gravity.CENTER));
    }
}
