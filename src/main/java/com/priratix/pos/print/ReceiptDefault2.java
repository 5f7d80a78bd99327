/*
 * Builds the ordered list of receipt lines (PrintItem) for a sale order in two parts.
 * buildItemLines produces the header, the delivery or table block, one group of rows per item, and
 * the count, discount, tax and total summary. buildExtraLines produces fees, reductions, the
 * payable amount, and for paid orders (status 1) the payments, balance and change, followed by
 * coupon releases, memo, delivery contact, footer, order number and any return voucher. Labels
 * come from sale preferences, with built-in defaults. Item rows come from the inherited items list
 * when it is non-empty, otherwise from the current sale items for a pre-order, otherwise from the
 * order items stored under order.orderNo.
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
import com.priratix.api.mall.store.bean.SaleOrderDetail;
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

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.print.FontSize;
import app.print.PrintItem;
import app.barcode.BarcodeImageUtils;
import app.barcode.QrCodeUtils;
import app.util.text.NumberPadder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receipt layout whose two build methods override BaseReceipt; each call returns a new list, and
 * the only other state it writes is coupon image files and order.voucher.
 */
public class ReceiptDefault2 extends BaseReceipt {

    public ReceiptDefault2(Context context) {
        super(context);
    }

    /**
     * Adds one opening separator, then one block per release in list order; each block ends with
     * its own separator, so two blocks share one separator between them.
     */
    private void addCouponReleases(Order order, List<PrintItem> datas, List<CouponRelease> couponReleaseList) {
        datas.add(new PrintItem("----------", Gravity.CENTER));
        for (int i = 0; i < couponReleaseList.size(); i++) {
            CouponRelease couponRelease = couponReleaseList.get(i);
            addCouponRelease(couponRelease, datas);
        }
    }

    private void addCouponRelease(CouponRelease release, List<PrintItem> datas) {
        // Label read from sale preferences, falling back to "Coupon date" when unset.
        String couponDateString = SharePrefManager.getInstance().getSalePrefs().getString("TicketCouponDate", "Coupon date");
        String couponValueString = "";
        // A release of type "Discount" (compared ignoring case) shows its percentage; every other
        // type shows a money value. type must be non-null here, because equalsIgnoreCase is called
        // on it.
        if (release.type.equalsIgnoreCase("Discount")) {
            couponValueString = "-" +
                    NumericFormat.formatDouble(release.couponRuleDiscount) + "%";
        } else {
            // The value is the unit price times the multiple, e.g. couponRulePrice 5 with
            // couponMultiple 3 formats 15 with currencyDecimals digits, then appends currencyName.
            couponValueString = NumericFormat.formatDigitToStr(release.couponRulePrice * release.couponMultiple, release.currencyDecimals) + release.currencyName;
        }
        // Start and end dates are joined as stored on the release, with no date formatting
        // applied.
        String couponDateValueString = couponDateString + ":" + release.couponRuleUseStartDate + " - " + release.couponRuleUseEndDate;
        PrintItem tmpItem = new PrintItem(release.couponRuleTitle, Gravity.CENTER);
        datas.add(tmpItem);

        tmpItem = new PrintItem(couponValueString, Gravity.CENTER);
        datas.add(tmpItem);

        tmpItem = new PrintItem(couponDateValueString, Gravity.CENTER);
        datas.add(tmpItem);

        // Code128 image is 300 wide and 300 / 5 = 60 high.
        int barcodeWidth = 300;
        int barcodeHeight = barcodeWidth / 5;

        // QR image is square, 360 by 360.
        int qrcodeWidth = 360;
        int qrcodeHeight = qrcodeWidth;

        String imagePath = PathUtil.getInstance().getImagePath().getPath();
        String barcode = release.couponId;
        // File names are keyed by couponId with "br_" and "qr_" prefixes, so reprinting the same
        // coupon finds the files already written.
        String filePath = imagePath + File.separator + "br_" + barcode + ".png";
        String qrcodePath = imagePath + File.separator + "qr_" + barcode + ".png";
        // The barcode PNG is written only when no file exists at that path. On IOException the
        // stack trace is printed and the item below is still added with the same path.
        if (!new File(filePath).exists()) {
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                //取得條碼的點陣圖
                Bitmap bitmap = BarcodeImageUtils.createCode128Bitmap(barcode, barcodeWidth, barcodeHeight);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The coupon id is the item text, and the image path is passed with a "BAR_" prefix,
        // together with item type 4.
        tmpItem = new PrintItem(barcode, "BAR_" + filePath);
        tmpItem.setAlign(Gravity.CENTER).setItemType(4);
        datas.add(tmpItem);

        if (!new File(qrcodePath).exists()) {
            // When QR file creation reports failure, the path is cleared, so the item carries only
            // "QR_".
            if (!QrCodeUtils.createQrCodeFile(barcode, qrcodeWidth, qrcodeHeight, null, qrcodePath)) {
                qrcodePath = "";
            }
        }
        tmpItem = new PrintItem(barcode, "QR_" + qrcodePath);
        tmpItem.setItemType(5);
        datas.add(tmpItem);

        // Optional memo line, added only when the release has one.
        if (!StringUtils.isEmpty(release.memo)) {
            datas.add(new PrintItem(release.memo, Gravity.CENTER));
        }

        datas.add(new PrintItem("----------", Gravity.CENTER));
    }

    /**
     * Builds the lines after the item summary. hasContent records whether anything came after the
     * payable divider, and it is used only to decide whether a divider goes before the footer.
     */
    @Override
    public List<PrintItem> buildExtraLines(Order order) {
        List<PrintItem> datas = new ArrayList<>();
        boolean hasContent = false;
        // Every label below is read from sale preferences, with an English default for when the
        // key is missing.
        SharePreferenceUtils salePreferences = SharePrefManager.getInstance().getSalePrefs();
        String serviceChargeString = salePreferences.getString("TicketCharge", "Service");
        String wholeDiscountString = salePreferences.getString("TicketWholeDiscount", "WholeDiscount");
        String wipeZeroString = salePreferences.getString("TicketWipedZero", "WipeZero");
        String payString = salePreferences.getString("TicketPayable", "Pay");
        String changeString = salePreferences.getString("TicketChangerCur", "Change");

        //出貨费用
        if (order.shippingFee > 0) {
            // Freight line, shown with a leading "+" and only when the order has a positive
            // shipping fee.
            String shippingFees = this.formatPrice(order.shippingFee, true);
            PrintItem tmp = new PrintItem(salePreferences.getString("TicketShippingFee", "Freight"), "+" + shippingFees);
            datas.add(tmp);
        }

        //服务费
        if (order.serviceCharge > 0) {
            // The condition tests the percentage serviceCharge, but the amount shown is
            // serviceFee. For example, serviceCharge 10 gives the label "Service(10%)" with "+"
            // and the formatted fee.
            String serviceFees = this.formatPrice(order.serviceFee, true);
            String text = serviceChargeString + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)";

            PrintItem tmp = new PrintItem(text, "+" + serviceFees);
            datas.add(tmp);
        }
        //总折扣
        if (order.wholeDiscount > 0) {
            // Whole discount is shown as a percentage to two decimals, not as an amount.
            PrintItem discountItem = new PrintItem(wholeDiscountString, "-" + NumericFormat.formatDigitToStr(order.wholeDiscount, 2) + "%");
            datas.add(discountItem);
        }
        //减免金额
        if (order.reductionPrice > 0) {
            String reductionValueString = salePreferences.getString("TicketReduction", "Reduction");
            // Reduction, coupon and wipe-zero lines below each print only when positive and carry
            // a leading "-".
            String reductionStr = this.formatPrice(order.reductionPrice, true);
            PrintItem discountItem = new PrintItem(reductionValueString, "-" + reductionStr);
            datas.add(discountItem);
        }
        //优惠券金额
        if (order.couponPrice > 0) {
            String couponPriceName = salePreferences.getString("TicketCoupon", "Coupon");
            String couponPriceStr = this.formatPrice(order.couponPrice, true);
            PrintItem couponPriceItem = new PrintItem(couponPriceName, "-" + couponPriceStr);
            datas.add(couponPriceItem);
        }
        //抹零
        if (order.wipedZero > 0) {
            String wipeZero = this.formatPrice(order.wipedZero, true);
            PrintItem wipeZeroItem = new PrintItem(wipeZeroString, "-" + wipeZero);
            datas.add(wipeZeroItem);
        }

        //支付
        String totalPayableStr = this.formatPrice(order.totalPayable, true);
        // The payable amount is always printed, in the larger font, whatever the status. The
        // divider follows it.
        PrintItem payablePrice = new PrintItem(payString, totalPayableStr, FontSize.FONT_BIG1.getValue());
        datas.add(payablePrice);
        datas.add(new PrintItem().asDivider());
        // Payments, balance and change print only for orders with status 1.
        if (order.status == 1) {
            List<PayInfo> payInfos = order.pays;
            // When the in-memory pay list is empty, it is rebuilt by parsing paysJson, if present.
            if (ListUtils.isEmpty(payInfos) && !StringUtils.isEmpty(order.paysJson)) {
                payInfos = Json2Bean.getList(order.paysJson, PayInfo.class);
            }
            if (!ListUtils.isEmpty(payInfos) && payInfos.size() > 0) {
                for (int index = 0; index < payInfos.size(); index++) {
                    PayInfo payInfo = payInfos.get(index);
                    String priceStr = this.formatPrice(payInfo.value, true);
                    // Runs before payInfo.name is read for the line, so the name printed is the
                    // one on payInfo after this call.
                    OrderHelper.getInstance().setPayInfoPrint(context, payInfo, salePreferences);
                    datas.add(new PrintItem(payInfo.name, priceStr));
                    hasContent = true;
                }
            }
            //余额
            if (order.vipPay > 0) {
                // Triggered by a positive vipPay, but the amount printed is the remaining balance
                // balanceAfterPay.
                String vipBalanceStr = this.formatPrice(order.balanceAfterPay, true);
                String vipBalanceValueStr = salePreferences.getString("TicketVipBalance", "Balance");
                datas.add(new PrintItem(vipBalanceValueStr, vipBalanceStr));
                hasContent = true;
            }

            //找零
            if (order.changerCur > 0) {
                // Change is printed in the big font and only when positive.
                String changeValue = this.formatPrice(order.changerCur, true);
                datas.add(new PrintItem(changeString, changeValue, FontSize.FONT_BIG.getValue()));
                hasContent = true;
            }
        }

        // Releases attached to the order are preferred, and the database is queried only when none
        // are attached. hasContent becomes true even when both are empty.
        if (order.hasCouponRelease == 1) {
            List<CouponRelease> couponReleaseList = new ArrayList<>();
            if (!ListUtils.isEmpty(order.releases)) {
                couponReleaseList = order.releases;
            } else {
                couponReleaseList = GreenManager.getCouponReleases(order);
            }
            if (!ListUtils.isEmpty(couponReleaseList)) {
                this.addCouponReleases(order, datas, couponReleaseList);
            }
            hasContent = true;
        }

        if (!StringUtils.isEmpty(order.memo)) {
            String memoDesc = salePreferences.getString("TicketMemo", "Memo");
            // Order memo, left-aligned as "label:memo".
            PrintItem memoItem = new PrintItem(memoDesc + ":" + order.memo, Gravity.LEFT);
            datas.add(memoItem);
            hasContent = true;
        }

        // Delivery contact lines print only when the order option exists and is enabled. The
        // divider is added only together with the receiver name, so with no name the phone,
        // address and memo lines follow with no divider.
        if (order.option != null && order.option.enabled) {
            if (!StringUtils.isEmpty(order.receiverName)) {
                String waiterNameStr = context.getString(R.string.receiver_name);

                datas.add(new PrintItem().asDivider());
                PrintItem waiterItem = new PrintItem(waiterNameStr + ":" + order.receiverName, Gravity.LEFT);
                waiterItem.setFontType(FontSize.FONT_BIG.getValue());
                datas.add(waiterItem);
            }
            if (!StringUtils.isEmpty(order.receiverPhone)) {
                String waiterNameStr = context.getString(R.string.receiver_phone);

                PrintItem itemTime = new PrintItem(waiterNameStr + ":" + order.receiverPhone, Gravity.LEFT);
                itemTime.setFontType(FontSize.FONT_BIG.getValue());
                datas.add(itemTime);
            }
            if (!StringUtils.isEmpty(order.shippingAddress)) {
                String shippingAddressStr = context.getString(R.string.shipping_address);
                PrintItem itemloc = new PrintItem(shippingAddressStr + ":" + order.shippingAddress, Gravity.LEFT);
                itemloc.setFontType(FontSize.FONT_BIG.getValue());
                datas.add(itemloc);
            }
            if (!StringUtils.isEmpty(order.shippingMemo)) {
                String shippingMemoStr = context.getString(R.string.shipping_memo);
                PrintItem memoItem = new PrintItem(shippingMemoStr + ":" + order.shippingMemo, Gravity.LEFT);
                memoItem.setFontType(FontSize.FONT_BIG.getValue());
                datas.add(memoItem);
            }
        }
        // Footer text defaults to empty, so nothing is printed unless TicketFooter is set.
        // Newlines are converted before the emptiness check.
        String footerTxt = this.convertNewlines(salePreferences.getString("TicketFooter", ""));
        if (!StringUtils.isEmpty(footerTxt)) {
            // The divider before the footer appears only when the order is paid and an earlier
            // paid-section, coupon or memo line was added.
            if (hasContent && order.status == 1) {
                datas.add(new PrintItem().asDivider());
            }
            PrintItem footerItem = new PrintItem(footerTxt, Gravity.CENTER);
            datas.add(footerItem);
        }
        if (!StringUtils.isEmpty(order.orderNo)) {
            // Order number is printed again as text, with item type 4, the same type given to the
            // coupon barcode item but without a "BAR_" path.
            PrintItem soIdItem = new PrintItem(order.orderNo, Gravity.CENTER);
            soIdItem.setItemType(4);
            datas.add(soIdItem);
        }
        // Both the voucher id and its JSON must be present. The parsed voucher replaces
        // order.voucher and gets the inherited currencyInfo before it is rendered.
        if (!StringUtils.isEmpty(order.returnVoucherId) && !StringUtils.isEmpty(order.returnVoucherJson)) {
            order.voucher = Json2Bean.getT(order.returnVoucherJson, Voucher.class);
            order.voucher.currency = currencyInfo;
            addVoucher(order.voucher, datas);
        }
        return datas;
    }

    /**
     * Builds the header and item section. The item source is chosen in this order: the inherited
     * items list, then the current sale items for a pre-order, then the stored items for
     * order.orderNo.
     */
    @Override
    public List<PrintItem> buildItemLines(Order order) {
        List<PrintItem> datas = new ArrayList<PrintItem>();
        // itemCount is the number shown in the summary, returnCount counts skipped returned rows,
        // and totalNumber sums quantities of printed rows.
        int itemCount = 0;
        int returnCount = 0;
        double totalNumber = 0;

        //Print Images
        String imagePath = AppSettings.getInstance().getTicketLogoZoom();
        // Logo line, added only when a scaled logo path is configured. It uses item type 6 and
        // empty text.
        if (!StringUtils.isEmpty(imagePath)) {
            PrintItem imageItem = new PrintItem("", imagePath);
            imageItem.setItemType(6);
            datas.add(imageItem);
        }

        //Print Header
        String titleStr = this.convertNewlines(preferences.getString("TicketTitle", "Title"));
        // Title in the big font. This method reads labels from the inherited preferences rather
        // than the sale preferences used in buildExtraLines.
        PrintItem itemTitle = new PrintItem(titleStr, Gravity.CENTER)
                .setFontType(FontSize.FONT_BIG.getValue());
        datas.add(itemTitle);
        if (!StringUtils.isEmpty(order.typeName)) {
            PrintItem itemTypeName = new PrintItem("-" + order.typeName, Gravity.CENTER);
            datas.add(itemTypeName);
        }
        String companyStr = this.preferences.getString("TicketCompany", "");
        companyStr = this.convertNewlines(companyStr);
        if (!StringUtils.isEmpty(companyStr)) {
            datas.add(new PrintItem(companyStr, Gravity.CENTER));
        }
        String companyAddr = this.preferences.getString("TicketCompanyAddress", "");
        companyAddr = this.convertNewlines(companyAddr);
        if (!StringUtils.isEmpty(companyAddr)) {
            datas.add(new PrintItem(companyAddr, Gravity.CENTER));
        }
        String serialString = this.preferences.getString("TicketSerialNumber", "Serial.");
        // Serial line is always printed, using the order's dayIndex.
        datas.add(new PrintItem(serialString + ":" + order.dayIndex));
        if (!StringUtils.isEmpty(order.orderNo)) {
            String orderNoStr = this.preferences.getString("TicketNO", "No.");
            PrintItem itemSo = new PrintItem(orderNoStr, order.orderNo);
            datas.add(itemSo);
        }
        if (!StringUtils.isEmpty(order.soId)) {
            String orderOtherNoStr = this.preferences.getString("TicketSoId", "soId");
            PrintItem itemOtherSo = new PrintItem(orderOtherNoStr, order.soId);
            datas.add(itemOtherSo);
        }

        // Customer line requires both a positive vipId and a non-empty name.
        if (order.vipId > 0 && !StringUtils.isEmpty(order.vipName)) {
            String vipNameStr = this.preferences.getString("TicketCustomerName", "customer");
            PrintItem itemCust = new PrintItem(vipNameStr, order.vipName);
            datas.add(itemCust);
        }

        String posIDStr = this.preferences.getString("TicketSaler", "PosId/Operator");
        // Shown as "posId/displayName".
        PrintItem itemPosId = new PrintItem(posIDStr, AppSettings.getInstance().getPosId() + "/" + getDisplayName());
        datas.add(itemPosId);

        String printStr = this.preferences.getString("TicketPrint", "Time");
        // Time is the moment of printing, not the order time, and the item is given type 3.
        PrintItem itemTime = new PrintItem(printStr, DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
        itemTime.setItemType(3);
        datas.add(itemTime);

        datas.add(new PrintItem().asDivider());
        if (order.option != null && order.option.table != null) {
            DRTable table = order.option.table;
            // A table with a positive sid prints its name, otherwise the takeout string is
            // printed.
            String optionStr = table.sid > 0 ? table.name : context.getString(R.string.takeout);
            PrintItem itemOption = new PrintItem(optionStr, Gravity.CENTER);
            itemOption.setFontType(FontSize.FONT_BIG.getValue());
            datas.add(itemOption);

        }


        // Name and phone share the first line, separated by a space, and shipper, tracking number,
        // address and shipping memo each start a new line. For example, only a phone gives " 123",
        // and only an address gives "\naddress".
        String contentStr = "";
        if (!StringUtils.isEmpty(order.receiverName)) {
            contentStr += order.receiverName;
        }
        if (!StringUtils.isEmpty(order.receiverPhone)) {
            contentStr += " " + order.receiverPhone;
        }
        if (!StringUtils.isEmpty(order.shipperName)) {
            contentStr += "\n" + order.shipperName;
        }
        if (!StringUtils.isEmpty(order.shippingAutoNo)) {
            contentStr += "\n" + order.shippingAutoNo;
        }
        if (!StringUtils.isEmpty(order.shippingAddress)) {
            contentStr += "\n" + order.shippingAddress;
        }
        if (!StringUtils.isEmpty(order.shippingMemo)) {
            contentStr += "\n" + order.shippingMemo;
        }
        // When non-empty, the block is framed by blank lines and followed by a divider.
        if (!StringUtils.isEmpty(contentStr)) {
            datas.add(new PrintItem(" "));
            PrintItem itemOption = new PrintItem(contentStr, Gravity.LEFT);
            itemOption.setFontType(FontSize.FONT_BIG.getValue());
            datas.add(itemOption);
            datas.add(new PrintItem(" "));
            datas.add(new PrintItem().asDivider());
        }

        //print items
        String lineWeightString = "";
        // On printers wider than 32 characters, a 14-space indent precedes the "x" quantity column
        // of the cloud, pre-order and stored rows. DROrderItem rows do not use it.
        if (AppSettings.getInstance().getPrintLineMax() > 32) {
            lineWeightString = String.format("%-14s", "");
        }
        // Column header: name padded to 13 and quantity to 7 on the left, price padded left to 13
        // and subtotal right-aligned to 13 on the right.
        itemTitle = new PrintItem(String.format("%-13s", (getPreference("TicketProductTitle", "NOMB."))) +
                String.format("%-7s", (getPreference("TicketSaleNumber", "Number"))), String.format("%-13s", (getPreference("TicketSaleUnitPrice", "Price"))) +
                String.format("%13s", (getPreference("TicketSaleTotalPrice", "Subtotal"))));
        datas.add(itemTitle);
        String taxStr = this.preferences.getString("TicketTotalTaxPrice", "Iva");
        PrintItem itemContent;
        TitleHelper titleHelper = new TitleHelper(context);
        // Per-item tax text is added only when legacy printing is on.
        boolean enablePrintTax = AppSettings.getInstance().isLegacyPrinting();
        int ticketTitle = AppSettings.getInstance().getReceiptTitle();
        NumberPadder numberPadder = new NumberPadder();
        PrintItem tmpItem;
        String taxText = "", beforeText = "";
        String itemNumber = "";
        // App preference for split lines, where 0 (the default) turns split handling off.
        int splitLine = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_split_line", 0);

        if (!ListUtils.isEmpty(items)) {
            // itemCount starts at the full list size, including returns. Rows are numbered
            // itemCount - i, so with 3 items the first prints "3." and the last "1.", and a
            // skipped return still uses up its number.
            itemCount = items.size();
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof DROrderItem) {
                    DROrderItem drItem = ((DROrderItem) object);
                    // Returned rows are counted and skipped. They add nothing to totalNumber and
                    // do not reach addSplitLine, because continue jumps past it.
                    if (drItem.returnGoods || drItem.returnGoodsDetailId > 0) {
                        returnCount++;
                        continue;
                    }
                    // Titles are copied from the product onto the item itself before the title
                    // helper reads them.
                    if (drItem.product != null) {
                        drItem.title1 = drItem.product.title1;
                        drItem.title2 = drItem.product.title2;
                        drItem.title3 = drItem.product.title3;
                    }
                    //Base Data
                    totalNumber += drItem.number;
                    String title = titleHelper.getDrOrderItemTitle(drItem, ticketTitle, "/");
                    itemNumber = String.valueOf(itemCount - i);

                    itemTitle = new PrintItem(itemNumber + "." + title);
                    datas.add(itemTitle);

                    // Detail line collects the product number, the memo in brackets, the attribute
                    // names in brackets, and, when discounted, the base price in parentheses.
                    String discountTxt = StringUtils.isEmpty(drItem.productNumber) ?
                            "" : drItem.productNumber;
                    if (!StringUtils.isEmpty(drItem.memo)) {
                        discountTxt += String.format("[%s]", drItem.memo);
                    }
                    if (!ListUtils.isEmpty(drItem.attributeInfos)) {
                        discountTxt += String.format("[%s]", drItem.getAttributeNames());
                    }
                    double discount = drItem.getSaleDiscount();
                    String discountStr = "";
                    // Only a positive discount is shown here, while the other three row kinds show
                    // any non-zero discount.
                    if (discount > 0) {
                        discountStr += "(-" + NumericFormat.formatDouble(discount) + "%" + ")";
                        discountTxt += "  ( " + formatPrice(drItem.basePrice, false) + " )";
                    }

                    // Quantity padded to width 8 here, against 5 in the other row kinds.
                    String number = numberPadder.pad(NumericFormat.formatDouble(drItem.number), 8);
                    if (!StringUtils.isEmpty(discountTxt)) {
                        tmpItem = new PrintItem(discountTxt);
                        datas.add(tmpItem);
                    }
                    itemContent = new PrintItem("x" + number + " " +
                            formatPrice(drItem.soPrice, false) + " " + discountStr,
                            formatPrice(drItem.totalPrice, false));
                    datas.add(itemContent);
                    //Tax
                    if (enablePrintTax) {
                        // Tax rate is shown as an absolute value on its own right-aligned line.
                        datas.add(new PrintItem(taxStr + " " + NumericFormat.formatDouble(Math.abs(drItem.taxRate)) + "%")
                                .setAlign(Gravity.RIGHT));
                    }
                } else if (object instanceof SaleOrderDetail) {
                    SaleOrderDetail itemCloud = (SaleOrderDetail) object;
                    // A cloud detail is converted to an OrderItem first, so it shares the
                    // OrderItem title and field handling.
                    OrderItem itemFront = toOrderItem(itemCloud);
                    totalNumber += itemFront.number;
                    //Base Data
                    String title = (StringUtils.isEmpty(itemFront.productNumber) ? "" : itemFront.productNumber) + " " +
                            titleHelper.getOrderItemTitle(itemFront, ticketTitle, "/");
                    itemNumber = String.valueOf(itemCount - i);

                    itemTitle = new PrintItem(itemNumber + "." + title);
                    datas.add(itemTitle);

                    // bind tax info
                    taxText = "";
                    if (enablePrintTax) {
                        // Tax text is right-aligned in 10 characters.
                        taxText = String.format("%10s", (taxStr + " " + NumericFormat.formatDouble(Math.abs(itemFront.vatRate)) + "%"));
                    }
                    // The discount text is padded to 16 when the 10-wide tax text follows and to
                    // 26 when it doesn't, so both cases reach column 26. For example, an
                    // 11-character "(base disc%)" becomes 16 characters plus 10. Longer text is
                    // not cut.
                    int maxLen = taxText.length() > 0 ? 16 : 26;
                    double discount = itemFront.getSaleDiscount();
                    if (discount != 0) {
                        beforeText = "(" + formatPrice(itemFront.basePrice, false) + " " + NumericFormat.formatDouble(discount) + "%)";
                        beforeText = String.format("%-" + maxLen + "s", beforeText) + taxText;
                    } else beforeText = taxText;

                    if (!StringUtils.isEmpty(beforeText)) {
                        datas.add(new PrintItem("", beforeText));
                    }
                    // Left side holds the optional indent, "x" and the quantity padded to 5. Right
                    // side holds the unit price padded left to 13 and the total right-aligned in
                    // 13.
                    itemContent = new PrintItem(lineWeightString +
                            "x" + numberPadder.pad(NumericFormat.formatDouble(itemFront.number), 5),
                            String.format("%-13s", formatPrice(itemFront.soPrice, false)) +
                                    String.format("%13s", formatPrice(itemFront.total, false)));
                    datas.add(itemContent);
                    if (!StringUtils.isEmpty(itemFront.memo)) {
                        // Item memo is wrapped in 【】 on its own line.
                        datas.add(new PrintItem(String.format("【%s】", itemFront.memo)));
                    }
                }
                // Called after each printed row with its index, and only when split lines are
                // enabled.
                if (splitLine > 0)
                    addSplitLine(datas, i, splitLine);
            }
            // Returns are taken out, so the summary counts only printed rows.
            itemCount -= returnCount;
        } else if (order.isPre) {
            // A pre-order has no stored rows yet, so the current sale items are read from the
            // database without any order filter.
            List<SaleItem> saleItems = GreenManager.getSaleItems();
            itemCount = saleItems.size();
            for (int i = 0; i < saleItems.size(); i++) {
                SaleItem itemFront = saleItems.get(i);
                totalNumber += itemFront.number;
                //Base Data
                String title = (StringUtils.isEmpty(itemFront.productNumber) ? "" : itemFront.productNumber) + " " +
                        titleHelper.getSaleItemTitle(itemFront, ticketTitle, "/");
                itemNumber = String.valueOf(itemCount - i);

                itemTitle = new PrintItem(itemNumber + "." + title);
                datas.add(itemTitle);

                // bind tax info
                taxText = "";
                if (enablePrintTax) {
                    taxText = String.format("%10s", (taxStr + " " + NumericFormat.formatDouble(Math.abs(itemFront.vatRate)) + "%"));
                }
                int maxLen = taxText.length() > 0 ? 16 : 26;
                double discount = itemFront.getSaleDiscount();
                if (discount != 0) {
                    beforeText = "(" + formatPrice(itemFront.basePrice, false) + " " + NumericFormat.formatDouble(discount) + "%)";
                    beforeText = String.format("%-" + maxLen + "s", beforeText) + taxText;
                } else beforeText = taxText;

                if (!StringUtils.isEmpty(beforeText)) {
                    datas.add(new PrintItem("", beforeText));
                }
                itemContent = new PrintItem(lineWeightString +
                        "x" + numberPadder.pad(NumericFormat.formatDouble(itemFront.number), 5),
                        String.format("%-13s", formatPrice(itemFront.soPrice, false)) +
                                String.format("%13s", formatPrice(itemFront.total, false)));
                datas.add(itemContent);
                if (!StringUtils.isEmpty(itemFront.memo)) {
                    datas.add(new PrintItem(String.format("【%s】", itemFront.memo)));
                }
                if (splitLine > 0)
                    addSplitLine(datas, i, splitLine);
            }
        } else {
            // Stored rows looked up by order number. If none exist, no rows print and itemCount
            // stays 0.
            List<OrderItem> itemList = OrderHelper.getInstance().getOrderItems(order.orderNo);

            if (!ListUtils.isEmpty(itemList)) {
                itemCount = itemList.size();
                for (int i = 0; i < itemList.size(); i++) {
                    OrderItem itemFront = itemList.get(i);
                    totalNumber += itemFront.number;
                    //Base Data
                    String title = (StringUtils.isEmpty(itemFront.productNumber) ? "" : itemFront.productNumber) + " " +
                            titleHelper.getOrderItemTitle(itemFront, ticketTitle, "/");
                    itemNumber = String.valueOf(itemCount - i);

                    itemTitle = new PrintItem(itemNumber + "." + title);
                    datas.add(itemTitle);

                    // bind tax info
                    taxText = "";
                    if (enablePrintTax) {
                        taxText = String.format("%10s", (taxStr + " " + NumericFormat.formatDouble(Math.abs(itemFront.vatRate)) + "%"));
                    }
                    int maxLen = taxText.length() > 0 ? 16 : 26;
                    double discount = itemFront.getSaleDiscount();
                    if (discount != 0) {
                        beforeText = "(" + formatPrice(itemFront.basePrice, false) + " " + NumericFormat.formatDouble(discount) + "%)";
                        beforeText = String.format("%-" + maxLen + "s", beforeText) + taxText;
                    } else beforeText = taxText;

                    if (!StringUtils.isEmpty(beforeText)) {
                        datas.add(new PrintItem("", beforeText));
                    }
                    itemContent = new PrintItem(lineWeightString +
                            "x" + numberPadder.pad(NumericFormat.formatDouble(itemFront.number), 5),
                            String.format("%-13s", formatPrice(itemFront.soPrice, false)) +
                                    String.format("%13s", formatPrice(itemFront.total, false)));
                    datas.add(itemContent);
                    if (!StringUtils.isEmpty(itemFront.memo)) {
                        datas.add(new PrintItem(String.format("【%s】", itemFront.memo)));
                    }
                    if (splitLine > 0)
                        addSplitLine(datas, i, splitLine);
                }
            }
        }

        if (splitLine > 0) {
            // With split lines off, the divider always prints, and with splitLine 1 it never does.
            // Above 1, it prints only when itemCount / splitLine is non-zero: with splitLine 3, 2
            // items print no divider and 5 items print one.
            if (splitLine > 1 && itemCount / splitLine != 0)
                datas.add(new PrintItem().asDivider());
        } else datas.add(new PrintItem().asDivider());
        //subtotal info

        String itemStr = this.preferences.getString("TicketSubItems", "items");
        String totalStr = this.preferences.getString("TicketQTY", "piece");
        // Summary of row count and total quantity, joined with full-width colon and comma
        // characters.
        String numStr = String.format("%s：%s，%s：%s",
                itemStr, "" + itemCount, totalStr, NumericFormat.formatDouble(totalNumber));
        itemContent = new PrintItem(numStr, Gravity.CENTER);
        datas.add(itemContent);

        // Discount is the base total minus the total, rounded to the order's currency decimals.
        // For example, 100 - 85 gives 15, printed under Original 100 and Discount 15; zero or a
        // negative value prints neither line.
        double discountTotal = NumericFormat.formatDigit(order.baseTotal - order.total, order.currencyDecimals);
        if (discountTotal > 0) {
            totalStr = this.preferences.getString("TicketTotalBasePrice", "Original");
            itemContent = new PrintItem(totalStr, formatPrice(order.baseTotal, true));
            datas.add(itemContent);
            totalStr = this.preferences.getString("TicketDiscount", "Discount");
            itemContent = new PrintItem(totalStr, formatPrice(discountTotal, true));
            datas.add(itemContent);
            datas.add(new PrintItem().asDivider());
        }

        //tax info
        if (order.totalTaxPrice != 0) {
            // Pre-tax and tax lines print only when the order carries non-zero tax.
            totalStr = this.preferences.getString("TicketTotalPricePreTax", "Note");
            if (this.preferences.getBoolean("TicketEnablePrintTax", true)) {
                if (order.vatRate != 0) {
                    // The label gets the order rate, rounded up from its absolute value, e.g. 12.5
                    // becomes 13. This comes after the item loop, so per-item tax labels keep the
                    // plain label.
                    taxStr += "(" + NumericFormat.formatDouble(Math.ceil(Math.abs(order.vatRate))) + "%)";
                }
            }
            // Both tax lines are right-aligned with a trailing space.
            tmpItem = new PrintItem(totalStr + "：" + formatPrice(order.totalPricePreTax, true) + " ", Gravity.RIGHT);
            datas.add(tmpItem);
            tmpItem = new PrintItem(taxStr + "：" + formatPrice(order.totalTaxPrice, true) + " ", Gravity.RIGHT);
            datas.add(tmpItem);
            datas.add(new PrintItem().asDivider());
        }

        totalStr = this.preferences.getString("TicketTotal", "Total");
        // The total printed is the after-tax price.
        String totalPriceStr = this.formatPrice(order.totalPriceAfterTax,
                true);
        itemContent = new PrintItem(totalStr, totalPriceStr);
        datas.add(itemContent);

        if (order.status == 1) {
            // Paid orders get a closing divider here, before the payment lines from
            // buildExtraLines.
            datas.add(new PrintItem().asDivider());
        }
        return datas;

    }

}
