/*
 * Builds the printable lines of a sales receipt for an order, as a list of PrintItem rows that
 * BaseReceipt's printing code consumes. buildItemLines produces the header: logo, titles, company,
 * order identifiers, operator and print time, table, one block per sold item, an item/quantity
 * summary, and subtotals grouped by tax rate. buildExtraLines produces the closing part: tax,
 * fees, discounts, the payable amount, payments and change, coupon releases, memo, delivery
 * details, footer, order-number row and an optional return voucher. Labels come from the sale
 * preferences, with fallback defaults, and context, items, currencyInfo and several formatting
 * helpers are inherited from BaseReceipt.
 */
package com.priratix.pos.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import app.barcode.BarcodeImageUtils;
import app.barcode.QrCodeUtils;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.print.FontSize;
import app.print.PrintItem;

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

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiptVatRates2 extends BaseReceipt {

    /**
     * Only forwards the context to BaseReceipt; context, items and currencyInfo used by the
     * builders below are inherited fields.
     */
    public ReceiptVatRates2(Context context) {
        super(context);
    }

    /**
     * Writes every coupon released for the order. The leading separator and the separator each
     * release ends with frame every coupon between two dashed lines.
     */
    private void appendCouponReleases(Order order, List<PrintItem> data) {
        List<CouponRelease> couponReleases = GreenManager.getCouponReleases(order);
        data.add(new PrintItem("----------", Gravity.CENTER));

        // An empty release list still leaves the single separator line on the receipt.
        for (int i = 0; i < couponReleases.size(); i++) {
            appendCouponRelease(couponReleases.get(i), data);
        }
    }

    /**
     * Each call starts from a new list and adds rows in printing order, so moving a block moves it
     * on paper.
     */
    @Override
    public List<PrintItem> buildExtraLines(Order order) {
        List<PrintItem> data = new ArrayList<>();
        // Every label is read from the sale preferences; the second argument is the text printed
        // when that key has never been set.
        SharePreferenceUtils settingPrefs = SharePrefManager.getInstance().getSalePrefs();

        String ChargePrint = settingPrefs.getString("TicketCharge", "Service");
        String discountPrint = settingPrefs.getString("TicketWholeDiscount", "WholeDiscount");
        String TicketWipedZero = settingPrefs.getString("TicketWipedZero", "WipeZero");
        String TicketPayablePrint = settingPrefs.getString("TicketPayable", "Pay");
        String TicketChange = settingPrefs.getString("TicketChangerCur", "Change");
        //是否含税
        if (order.totalPriceAfterTax > order.total) {
            String totalTaxPrintTitle = settingPrefs.getString("TicketTotalTaxPrice", "Iva");
            String totalTaxPrintvalue = NumericFormat.formatDouble(order.totalTaxPrice) + order.currencyName;
            totalTaxPrintvalue = "+" + totalTaxPrintvalue;
            data.add(new PrintItem(totalTaxPrintTitle, totalTaxPrintvalue));
        }
        if (order.shippingFee > 0) {

            String shippingFeePrintTitle = settingPrefs.getString("TicketShippingFee", "Freight");
            String shippingFeePrintValue = NumericFormat.formatDouble(order.shippingFee) + order.currencyName;
            shippingFeePrintValue = "+" + shippingFeePrintValue;
            data.add(new PrintItem(shippingFeePrintTitle, shippingFeePrintValue));
        }
        if (order.serviceCharge > 0) {

            String totalServicePriceValue = NumericFormat.formatDouble(order.serviceFee) + order.currencyName;
            totalServicePriceValue = "+" + totalServicePriceValue;
            // The label carries the service percentage and the value carries the fee amount. For
            // example, serviceCharge 10 and serviceFee 2.5 print a label ending in "(10%)" and a
            // value of "+2.5" followed by the currency name.
            data.add(new PrintItem(ChargePrint + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)", totalServicePriceValue));
        }
        if (order.wholeDiscount > 0) {

            // The whole-order discount is shown as a percentage with two decimals, not as an
            // amount; 15 prints "-15.00%" under the configured label.
            data.add(new PrintItem(discountPrint, "-" + NumericFormat.formatDigitToStr(order.wholeDiscount, 2) + "%"));
        }
        if (order.reductionPrice > 0) {

            String reductionPriceTitle = settingPrefs.getString("TicketReduction", "Reduction");
            // Unlike the neighbouring amounts, this one goes through applyThousandSeparator and
            // has a space before the currency name.
            String reductionPriceValue = "-" + applyThousandSeparator(NumericFormat.formatDigitToStr(order.reductionPrice, order.currencyDecimals)) + " " + order.currencyName;
            data.add(new PrintItem(reductionPriceTitle, reductionPriceValue));
        }
        if (order.couponPrice > 0) {
            String titleCoupon = settingPrefs.getString("TicketCoupon", "Coupon");
            String couponPriceValue = "-" + NumericFormat.formatDigitToStr(order.couponPrice, order.currencyDecimals) + order.currencyName;
            data.add(new PrintItem(titleCoupon, couponPriceValue));
        }
        if (order.wipedZero > 0) {
            String wipedValue = "-" + NumericFormat.formatDigitToStr(order.wipedZero, order.currencyDecimals) + order.currencyName;
            data.add(new PrintItem(TicketWipedZero, wipedValue));
        }

        // The payable total is printed unconditionally in the big font, and the divider after it
        // separates totals from the payment section.
        data.add(new PrintItem(TicketPayablePrint, NumericFormat.formatDigitToStr(order.totalPayable, order.currencyDecimals) + order.currencyName,
                FontSize.FONT_BIG.getValue()));
        data.add(new PrintItem().asDivider());
        // Records whether any block after that divider printed something; only then is a second
        // divider placed before the footer.
        boolean isAddDivider = false;
        // Payments, balance and change are listed only for orders whose status is 1.
        if (order.status == 1) {
            List<PayInfo> pays = order.pays;
            if (ListUtils.isEmpty(pays)) {
                // When the in-memory payment list is empty, the payments are rebuilt from the
                // stored JSON, so reloaded orders still list how they were paid.
                if (!StringUtils.isEmpty(order.paysJson)) {
                    pays = Json2Bean.getList(order.paysJson, PayInfo.class);
                }
            }
            if (!ListUtils.isEmpty(pays) && pays.size() > 0) {
                for (int i = 0; i < pays.size(); i++) {
                    PayInfo payInfo = pays.get(i);
                    // This call runs before payInfo.name is read on the next line, so any label it
                    // assigns is the one that gets printed.
                    OrderHelper.getInstance().setPayInfoPrint(context, payInfo, settingPrefs);
                    data.add(new PrintItem(payInfo.name, NumericFormat.formatDigitToStr(payInfo.value, order.currencyDecimals) + order.currencyName));
                }
                isAddDivider = true;
            }

            // After a member-account payment, the row shows the remaining balance
            // (balanceAfterPay), not the amount paid.
            if (order.vipPay > 0) {
                String balance = settingPrefs.getString("TicketVipBalance", "Balance");
                data.add(new PrintItem(balance, NumericFormat.formatDigitToStr(order.balanceAfterPay, order.currencyDecimals) + order.currencyName));
                isAddDivider = true;
            }
            if (order.changerCur > 0) {
                data.add(new PrintItem(TicketChange, NumericFormat.formatDigitToStr(order.changerCur, order.currencyDecimals) + order.currencyName, FontSize.FONT_BIG.getValue()));
                isAddDivider = true;
            }
        }
        // Coupon releases print whenever the flag is 1, independent of the order status.
        if (order.hasCouponRelease == 1) {
            appendCouponReleases(order, data);
            isAddDivider = true;
        }
        if (!StringUtils.isEmpty(order.memo)) {
            String memoTitle = settingPrefs.getString("TicketMemo", "Memo");
            data.add(new PrintItem(memoTitle + ":" + order.memo, Gravity.LEFT));
            isAddDivider = true;
        }
        //外卖
        if (order.option != null && order.option.enabled) {
            if (!StringUtils.isEmpty(order.receiverName)) {
                data.add(new PrintItem().asDivider());
                data.add(new PrintItem(context.getString(R.string.receiver_name) + ":" + order.receiverName, Gravity.LEFT)
                        .setFontType(FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.receiverPhone)) {
                data.add(new PrintItem(context.getString(R.string.receiver_phone) + ":" + order.receiverPhone, Gravity.LEFT)
                        .setFontType(FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.shippingAddress)) {
                data.add(new PrintItem(context.getString(R.string.shipping_address) + ":" + order.shippingAddress, Gravity.LEFT)
                        .setFontType(FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.shippingMemo)) {
                data.add(new PrintItem(context.getString(R.string.shipping_memo) + ":" + order.shippingMemo, Gravity.LEFT)
                        .setFontType(FontSize.FONT_BIG.getValue()));
            }
        }
        String footer = settingPrefs.getString("TicketFooter", "");
        if (!StringUtils.isEmpty(footer)) {
            // The footer gets a divider above it only for status-1 orders that printed something
            // after the payable divider; otherwise it follows the previous row directly.
            if (isAddDivider && order.status == 1) {
                data.add(new PrintItem().asDivider());
            }
            data.add(new PrintItem(footer, Gravity.CENTER));
        }
        // The order number is added again with item type 4, the same type appendCouponRelease
        // gives to its barcode row.
        data.add(new PrintItem(order.orderNo, Gravity.CENTER).setItemType(4));
        if (!StringUtils.isEmpty(order.returnVoucherId) && !StringUtils.isEmpty(order.returnVoucherJson)) {
            // The voucher is parsed from JSON, and the currency is attached from the inherited
            // currencyInfo before addVoucher formats it. Both the id and the JSON must be
            // non-empty.
            order.voucher = Json2Bean.getT(order.returnVoucherJson, Voucher.class);
            order.voucher.currency = currencyInfo;
            addVoucher(order.voucher, data);
        }
        return data;
    }


    /**
     * Item lines come from one of three sources: the inherited items list when it is not empty,
     * otherwise the current sale items for a pre-order, otherwise the stored items of this order
     * number. All three feed the same quantity sum and per-tax-rate totals.
     */
    @Override
    public List<PrintItem> buildItemLines(Order order) {
        List<PrintItem> data = new ArrayList<>();
        SharePreferenceUtils settingPrefs = SharePrefManager.getInstance().getSalePrefs();

        //尝试打印店铺logo
        String bitmap = AppSettings.getInstance().getTicketLogoZoom();
        // The logo setting is passed as the value of a type-6 row with an empty label; nothing is
        // printed when the setting is empty.
        if (!StringUtils.isEmpty(bitmap)) {
            data.add(new PrintItem("", bitmap).setItemType(6));
        }

        //打印表头
        String receiptTitle = settingPrefs.getString("TicketTitle", "Title");
        // Title, company and address go through convertNewlines before printing, so multi-line
        // values entered in settings keep their line breaks.
        String titlePrint = convertNewlines(receiptTitle);

        data.add(new PrintItem(titlePrint, Gravity.CENTER).setFontType(FontSize.FONT_BIG.getValue()));
        if (!StringUtils.isEmpty(order.typeName)) {
            data.add(new PrintItem("-" + order.typeName, Gravity.CENTER));
        }
        //公司名称和公司地址
        String TicketCompany = settingPrefs.getString("TicketCompany", "");
        TicketCompany = convertNewlines(TicketCompany);
        if (!StringUtils.isEmpty(TicketCompany)) {
            data.add(new PrintItem(TicketCompany, Gravity.CENTER));
        }
        String TicketCompanyAddress = settingPrefs.getString("TicketCompanyAddress", "");
        TicketCompanyAddress = convertNewlines(TicketCompanyAddress);
        if (!StringUtils.isEmpty(TicketCompanyAddress)) {
            data.add(new PrintItem(TicketCompanyAddress, Gravity.CENTER));
        }


        String TicketSerialNumber = settingPrefs.getString("TicketSerialNumber", "Serial.");
        // The serial row is always printed and shows the order's dayIndex.
        data.add(new PrintItem(TicketSerialNumber + ":" + order.dayIndex));
        if (!StringUtils.isEmpty(order.orderNo)) {
            String TicketNO = settingPrefs.getString("TicketNO", "No.");
            String orderNoValue = order.orderNo;
            data.add(new PrintItem(TicketNO, orderNoValue));
        }
        if (!StringUtils.isEmpty(order.soId)) {
            String TicketSoId = settingPrefs.getString("TicketSoId", "soId");
            String orderSoId = order.soId;
            data.add(new PrintItem(TicketSoId, orderSoId));
        }
        if (order.vipId > 0) {
            String TicketVipName = settingPrefs.getString("TicketCustomerName", "customer");
            String orderVipName = order.vipName;
            data.add(new PrintItem(TicketVipName, orderVipName));
        }
        String TicketName = settingPrefs.getString("TicketSaler", "PosId/Operator");
        String nameValue = AppSettings.getInstance().getPosId() + "/" + getDisplayName();
        data.add(new PrintItem(TicketName, nameValue));
        //打印的日期
        String TicketPrint = settingPrefs.getString("TicketPrint", "Time");
        // The time is the moment of printing, so a reprint shows a new time rather than the
        // original sale time.
        String datestring = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        data.add(new PrintItem(TicketPrint, datestring).setItemType(3));
        data.add(new PrintItem().asDivider());
        //餐牌号
        String tableName = "";
        if (order.option != null && order.option.table != null) {
            DRTable table = order.option.table;
            // A table with a positive sid prints its name; any other table prints the localized
            // takeout text instead.
            if (table.sid > 0) {
                tableName = table.name;
            } else {
                tableName = context.getString(R.string.takeout);
            }
            data.add(new PrintItem(tableName, Gravity.CENTER)
                    .setFontType(FontSize.FONT_BIG.getValue()));
        }
        String totalTaxPrintTitle = settingPrefs.getString("TicketTotalTaxPrice", "Iva");
        TitleHelper helper = new TitleHelper(context);
        String space = " ";
        // When legacy printing is on, every item gets an extra right-aligned row with its tax
        // rate.
        boolean catalogEnable = AppSettings.getInstance().isLegacyPrinting();
        int titleValue = AppSettings.getInstance().getReceiptTitle();
        NumberPadder mOrderPrintPadder = new NumberPadder();
        int OrderItemQty = 0;
        double accont = 0.0;
        // Maps the text form of each tax rate to the sum of after-tax item totals at that rate; it
        // drives the tax summary after the items.
        Map<String, Double> results = new HashMap<String, Double>();
        if (!ListUtils.isEmpty(items)) {
            OrderItemQty = items.size();
            accont = 0.0;
            int index = 0;
            // Only DROrderItem elements produce rows. index counts skipped return lines, which are
            // later subtracted from the item count.
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof DROrderItem) {
                    DROrderItem item = (DROrderItem) obj;
                    //return goods data donot output ticket
                    if (item.returnGoods || item.returnGoodsDetailId > 0) {
                        index++;
                        continue;
                    }
                    if (item.product != null) {
                        // Titles are copied from the attached product so that getDrOrderItemTitle
                        // can pick one according to the receipt title setting.
                        item.title1 = item.product.title1;
                        item.title2 = item.product.title2;
                        item.title3 = item.product.title3;
                    }
                    accont = accont + item.number;
                    String productName = item.productNumber + "/" + helper.getDrOrderItemTitle(item, titleValue, "/");  //获取产品名称
                    // Numbering counts down from the list size. Three items print 3., 2., 1.; if
                    // the middle one is a return, the receipt shows 3. and 1. while the summary
                    // reports 2 items.
                    data.add(new PrintItem((OrderItemQty - i) + "." + productName));
                    String specTitle = "";
                    if(StringUtils.isEmpty(item.productNumber)){
                        specTitle = "";
                    }else{
                        specTitle = item.productNumber;
                    }
                    // The detail line joins the product number, memo and attribute names; for
                    // example P01 with memo "hot" gives "P01[hot]".
                    if (!StringUtils.isEmpty(item.memo)) {
                        specTitle = specTitle + String.format("[%s]", item.memo);
                    }

                    if (!ListUtils.isEmpty(item.attributeInfos)) {
                        specTitle = specTitle + String.format("[%s]", item.getAttributeNames());
                    }
                    String IvaRate = "";
                    // A non-zero tax rate wins. The discount percentage, along with the base price
                    // appended to the detail line, is shown only for items without a tax rate.
                    if (item.taxRate != 0) {
                        IvaRate = "(" + totalTaxPrintTitle + space + NumericFormat.formatDouble(Math.abs(item.taxRate)) + "%)";
                    } else if (item.discount > 0) {
                        IvaRate = "(-" + NumericFormat.formatDouble(item.discount) + "%)";
                        specTitle = specTitle + "  ( " + NumericFormat.formatDouble(item.basePrice) + order.currencyName + " )";
                    }

                    String orderItemPrice = NumericFormat.formatDouble(item.soPrice) + order.currencyName;
                    String orderItemNumber = NumericFormat.formatDouble(item.number);
                    // The quantity is padded to eight characters so that prices start at the same
                    // column on every item row.
                    orderItemNumber = mOrderPrintPadder.pad(orderItemNumber, 8);
                    String orderItemTotal = NumericFormat.formatDouble(item.totalPrice) + order.currencyName;
                    if (!StringUtils.isEmpty(specTitle)) {
                        data.add(new PrintItem(specTitle));
                    }
                    data.add(new PrintItem("x" + orderItemNumber + space + orderItemPrice + space + IvaRate, orderItemTotal));
                    if (catalogEnable) {
                        data.add(new PrintItem(totalTaxPrintTitle + space + NumericFormat.formatDouble(Math.abs(item.taxRate)) + "%").setAlign(Gravity.RIGHT));
                    }
                    // The key is the rate in Java's default double-to-text form, so 21 becomes
                    // "21.0". Items with equal rates share one entry, and removing it before
                    // putting the new sum leaves the same result as a direct put.
                    String keyTotalPrice = "" + item.taxRate; //计算出每种税率下的总价
                    double value = 0.0;
                    if (results.containsKey(keyTotalPrice)) {
                        value = results.get(keyTotalPrice);
                        results.remove(keyTotalPrice);
                    }
                    results.put(keyTotalPrice, value + item.totalPriceAfterTax);
                }
            }
            // This gives the number of printed items, i.e. the list size minus the skipped
            // returns.
            OrderItemQty = OrderItemQty - index;
        } else {
            if (order.isPre) {
                // Pre-orders take their lines from the current sale items, which have no return
                // filtering and use vatRate as their tax key.
                List<SaleItem> saleLists = GreenManager.getSaleItems();
                OrderItemQty = saleLists.size();
                accont = 0.0;
                for (int j = 0; j < saleLists.size(); j++) {
                    SaleItem orderItem = saleLists.get(j);
                    accont = accont + orderItem.number;
                    String productName = orderItem.productNumber + "/" + helper.getSaleItemTitle(orderItem, titleValue, "/");  //获取产品名称
                    data.add(new PrintItem((OrderItemQty - j) + "." + productName));
                    String orderItemPrice = NumericFormat.formatDouble(orderItem.soPrice) + order.currencyName;
                    String orderSubTotal = orderItemPrice + space;
                    String orderItemNumber = NumericFormat.formatDouble(orderItem.number);
                    orderItemNumber = mOrderPrintPadder.pad(orderItemNumber, 8);
                    String orderItemTotal = NumericFormat.formatDouble(orderItem.total) + order.currencyName;
                    data.add(new PrintItem("x" + orderItemNumber + space + orderSubTotal, orderItemTotal));
                    if (catalogEnable) {
                        data.add(new PrintItem(totalTaxPrintTitle + space + NumericFormat.formatDouble(Math.abs(orderItem.vatRate)) + "%").setAlign(Gravity.RIGHT));
                    }
                    String keyTotalPrice = "" + orderItem.vatRate; //计算出每种税率下的总价
                    double value = 0.0;
                    if (results.containsKey(keyTotalPrice)) {
                        value = results.get(keyTotalPrice);
                        results.remove(keyTotalPrice);
                    }
                    results.put(keyTotalPrice, value + orderItem.totalPriceAfterTax);

                }
            } else {
                // Other orders reload their saved items by order number; these lines show no
                // detail line, memo or discount.
                List<OrderItem> orderItemsList = OrderHelper.getInstance().getOrderItems(order.orderNo);
                OrderItemQty = orderItemsList.size();
                accont = 0.0;
                for (int j = 0; j < orderItemsList.size(); j++) {
                    OrderItem orderItem = orderItemsList.get(j);
                    accont = accont + orderItem.number;
                    String productName = orderItem.productNumber + "/" + helper.getOrderItemTitle(orderItem, titleValue);  //获取产品名称
                    data.add(new PrintItem((OrderItemQty - j) + "." + productName));
                    String orderItemPrice = NumericFormat.formatDouble(orderItem.soPrice) + order.currencyName;
                    String orderSubTotal = orderItemPrice + space;
                    String orderItemNumber = NumericFormat.formatDouble(orderItem.number);
                    orderItemNumber = mOrderPrintPadder.pad(orderItemNumber, 8);
                    String orderItemTotal = NumericFormat.formatDouble(orderItem.total) + order.currencyName;
                    data.add(new PrintItem("x" + orderItemNumber + space + orderSubTotal, orderItemTotal));
                    if (catalogEnable) {
                        data.add(new PrintItem(totalTaxPrintTitle + space + NumericFormat.formatDouble(Math.abs(orderItem.vatRate)) + "%").setAlign(Gravity.RIGHT));
                    }
                    String keyTotalPrice = "" + orderItem.vatRate; //计算出每种税率下的总价
                    double value = 0.0;
                    if (results.containsKey(keyTotalPrice)) {
                        value = results.get(keyTotalPrice);
                        results.remove(keyTotalPrice);
                    }
                    results.put(keyTotalPrice, value + orderItem.totalPriceAfterTax);
                }
            }
        }

        data.add(new PrintItem().asDivider());
        String TicketSubItemsTitle = settingPrefs.getString("TicketSubItems", "items");
        String TicketQtyTitle = settingPrefs.getString("TicketQTY", "piece");
        // The summary uses full-width colon and comma, e.g. "items：2，piece：5" for two lines with a
        // total quantity of five.
        String itemTotalInfo = String.format("%s：%s，%s：%s", TicketSubItemsTitle, OrderItemQty + "", TicketQtyTitle, NumericFormat.formatDouble(accont));

        data.add(new PrintItem(itemTotalInfo, Gravity.CENTER));
        if (results.size() > 0) {
            List<Map.Entry<String, Double>> list = new ArrayList<Map.Entry<String, Double>>(results.entrySet());
            //然后通过比较器来实现排序
            Collections.sort(list, new Comparator<Map.Entry<String, Double>>() {
                //升序排序
                @Override
                public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                    return o1.getValue().compareTo(o2.getValue());
                }
            });
            for (Map.Entry<String, Double> mapping : list) {
                double value = mapping.getValue();
                String ivaTax = mapping.getKey();
                // The key is parsed back into a number and printed without its sign, so a rate of
                // -21 prints as 21%.
                String ivaPrice = totalTaxPrintTitle + " " + NumericFormat.formatDouble(Math.abs(Double.parseDouble(ivaTax))) + "% ：";
                data.add(new PrintItem(ivaPrice, formatWithSuffix(NumericFormat.formatDigit(value, order.currencyDecimals), order.currencyName)));
            }

        }
        // Only status-1 orders close the item section with a divider; buildExtraLines starts its
        // own rows directly after it.
        if (order.status == 1) {
            data.add(new PrintItem().asDivider());
        }
        return data;
    }

    /**
     * Prints one coupon release: title, value, validity dates, a Code 128 barcode, a QR code, an
     * optional memo and a closing separator. The release type must be non-null for the comparison
     * below.
     */
    private void appendCouponRelease(CouponRelease release, List<PrintItem> data) {
        SharePreferenceUtils settingPrefs = SharePrefManager.getInstance().getSalePrefs();
        String TicketCouponDate = settingPrefs.getString("TicketCouponDate", "Coupon date");
        String value = "";
        // Discount-type coupons (matched case-insensitively) show a percentage; all others show
        // the rule price times the multiple, so 5 with multiple 2 prints 10 in the release's
        // decimals and currency.
        if (release.type.equalsIgnoreCase("Discount")) {
            value = "-" + NumericFormat.formatDouble(release.couponRuleDiscount) + "%";
        } else {
            value = NumericFormat.formatDigitToStr(release.couponRulePrice * release.couponMultiple, release.currencyDecimals) + release.currencyName;
        }

        String date = TicketCouponDate + ":" + release.couponRuleUseStartDate + " - " + release.couponRuleUseEndDate;
        data.add(new PrintItem(release.couponRuleTitle, Gravity.CENTER));
        data.add(new PrintItem(value, Gravity.CENTER));
        data.add(new PrintItem(date, Gravity.CENTER));
        String couponNumber = release.couponId;
        String receiptPath = PathUtil.getInstance().getImagePath().getPath();
        // Barcode images are cached in the image directory under the coupon id and generated only
        // if the file is missing. An existing file is reused as it is.
        String barPath = receiptPath + File.separator + "br_" + couponNumber + ".png";
        if (!new File(barPath).exists()) {
            try (FileOutputStream barOut = new FileOutputStream(barPath)) {
                BarcodeImageUtils.createCode128Bitmap(couponNumber, 300, 60).compress(Bitmap.CompressFormat.PNG, 100, barOut);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The BAR_ prefix in the image field tells the printing side this path is a barcode image;
        // the coupon number rides along as the row text.
        data.add(new PrintItem(couponNumber, "BAR_" + barPath).setAlign(Gravity.CENTER).setItemType(4));
        String qrcodePath = receiptPath + File.separator + "qr_" + couponNumber + ".png";
        if (!new File(qrcodePath).exists()) {
            // When QR generation fails, the path is emptied, so the row carries just the bare QR_
            // prefix.
            if (!QrCodeUtils.createQrCodeFile(couponNumber, 360, 360, null, qrcodePath)) {
                qrcodePath = "";
            }
        }
        data.add(new PrintItem(couponNumber, "QR_" + qrcodePath).setItemType(5));

        if (!StringUtils.isEmpty(release.memo)) {
            data.add(new PrintItem(release.memo, Gravity.CENTER));
        }
        // Each release ends with its own separator, which together with the one from
        // appendCouponReleases boxes every coupon.
        data.add(new PrintItem("----------", Gravity.CENTER));
    }

}
