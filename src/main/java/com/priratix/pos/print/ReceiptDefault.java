/*
 * Builds the printable lines of a sales receipt as ordered lists of PrintItem rows, whose labels
 * come mostly from sale preferences with built-in fallbacks. buildItemLines produces the upper
 * part: shop header, order identifiers, table and delivery block, one group of lines per product,
 * and the totals and tax summary. buildExtraLines produces the lower part: charges and deductions,
 * payable amount, payments and change for completed orders, coupons, memo, receiver details,
 * footer, order-number line and any returned voucher. Coupon releases are printed by
 * addCouponLines through addCouponRelease, which writes barcode and QR images into the image
 * directory and refers to them by file path.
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
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.CouponRelease;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.OrderHelper;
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

public class ReceiptDefault extends BaseReceipt {

    public ReceiptDefault(Context context) {
        super(context);
    }

    /**
     * Adds signed adjustment rows first ("+" for freight and service charge, "-" for discounts,
     * reductions, coupons and wiped zero), then the payable amount in a large font, then a
     * divider. Payment rows follow only when order.status is 1. The hasContents flag tracks
     * whether anything was printed after that divider, and it decides whether the footer gets a
     * divider of its own.
     */
    @Override
    public List<PrintItem> buildExtraLines(Order order) {
        List<PrintItem> result = new ArrayList<>();
        // Each label is looked up by a fixed key, and the second argument is the text used when
        // the key has no stored value.
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
        String TicketCharge = salePrefs.getString("TicketCharge", "Service");
        String TicketWholeDiscount = salePrefs.getString("TicketWholeDiscount", "WholeDiscount");
        String TicketWipedZero = salePrefs.getString("TicketWipedZero", "WipeZero");
        String TicketPayable = salePrefs.getString("TicketPayable", "Pay");
        String TicketChangerCur = salePrefs.getString("TicketChangerCur", "Change");
        String payStringVal;


        //拆分独立价格
        if (order.shippingFee > 0) {
            String TicketShippingFee = salePrefs.getString("TicketShippingFee", "Freight");
            payStringVal = formatPrice(order.shippingFee, true);
            result.add(new PrintItem(TicketShippingFee, "+" + payStringVal));
        }
        if (order.serviceCharge > 0) {
            // The percentage in the label comes from serviceCharge, but the amount printed comes
            // from serviceFee. With serviceCharge 10 and serviceFee 5.00, the row reads
            // "Service(10%)" against "+5.00".
            payStringVal = formatPrice(order.serviceFee, true);
            result.add(new PrintItem(TicketCharge + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)", "+" + payStringVal));
        }
        // The whole-order discount is printed as a percentage with two decimals rather than as a
        // currency amount. For example, 5 prints as "-5.00%".
        if (order.wholeDiscount > 0) {//折扣
            result.add(new PrintItem(TicketWholeDiscount, "-" + NumericFormat.formatDigitToStr(order.wholeDiscount, 2) + "%"));
        }
        if (order.reductionPrice > 0) {//折扣
            String TicketReduction = salePrefs.getString("TicketReduction", "Reduction");
            payStringVal = formatPrice(order.reductionPrice, true);
            result.add(new PrintItem(TicketReduction, "-" + payStringVal));
        }

        if (order.couponPrice > 0) {// 优惠减免
            String TicketCoupon = salePrefs.getString("TicketCoupon", "Coupon");
            payStringVal = formatPrice(order.couponPrice, true);
            result.add(new PrintItem(TicketCoupon, "-" + payStringVal));
        }

        if (order.wipedZero > 0) {//抹零
            payStringVal = formatPrice(order.wipedZero, true);
            result.add(new PrintItem(TicketWipedZero, "-" + payStringVal));
        }
        //应付
        payStringVal = formatPrice(order.totalPayable, true);
        // The payable row is always added, even when no adjustment row before it was printed.
        result.add(new PrintItem(TicketPayable, payStringVal, FontSize.FONT_BIG1.getValue()));

        result.add(new PrintItem().asDivider());//分割线
        boolean hasContents = false;
        // Payments, remaining balance and change are listed only for status 1; any other status
        // skips all three blocks.
        if (order.status == 1) {

            List<PayInfo> payInfos = order.pays;
            // The in-memory pays list takes precedence, and the stored JSON is parsed only when
            // that list is empty and the JSON is present.
            if (ListUtils.isEmpty(payInfos) && !StringUtils.isEmpty(order.paysJson)) {
                payInfos = Json2Bean.getList(order.paysJson, PayInfo.class);
            }
            //支付方式
            if (!ListUtils.isEmpty(payInfos) && payInfos.size() > 0) {
                PayInfo payInfo;
                for (int i = 0; i < payInfos.size(); i++) {
                    payInfo = payInfos.get(i);
                    payStringVal = formatPrice(payInfo.value, true);
                    // This helper runs before payInfo.name is read for the row, so any label it
                    // sets on payInfo is the one that gets printed.
                    OrderHelper.getInstance().setPayInfoPrint(context, payInfo, salePrefs);
                    result.add(new PrintItem(payInfo.name, payStringVal));
                }
                hasContents = true;
            }
            if (order.vipPay > 0) {//余额支付

                // The check is on vipPay, but the amount printed is the balance left after paying,
                // not the amount paid from the balance.
                payStringVal = formatPrice(order.balanceAfterPay, true);
                String TicketVipBalance = salePrefs.getString("TicketVipBalance", "Balance");
                result.add(new PrintItem(TicketVipBalance, payStringVal));
                hasContents = true;
            }
            //找零
            if (order.changerCur > 0) {
                // Change is printed in FONT_BIG, one step below the FONT_BIG1 used for the payable
                // amount.
                payStringVal = formatPrice(order.changerCur, true);
                result.add(new PrintItem(TicketChangerCur, payStringVal, FontSize.FONT_BIG.getValue()));
                hasContents = true;
            }
        }
        //优惠劵
        boolean isPrintCoupon = order.hasCouponRelease == 1;
         // Coupons print whenever hasCouponRelease is 1, whether or not the order's status is 1.
         if (isPrintCoupon) {
            List<CouponRelease> moreRelease = new ArrayList<>();
            if (!ListUtils.isEmpty(order.releases)) {
                moreRelease = order.releases;
            } else {
                // When the order object carries no releases, they are loaded from the local
                // database for this order.
                moreRelease = GreenManager.getCouponReleases(order);
            }
            if (!ListUtils.isEmpty(moreRelease)) {
                addCouponLines(order, result, moreRelease);
            }
            // This is set even if both sources return an empty list and no coupon line was added.
            hasContents = true;
        }
        //打印备注Memo
        if (!StringUtils.isEmpty(order.memo)) {
            String TicketMemo = salePrefs.getString("TicketMemo", "Memo");
            result.add(new PrintItem(TicketMemo + ":" + order.memo, Gravity.LEFT));
            hasContents = true;
        }
        //打印收货人信息
        if (order.option != null && order.option.enabled) {
            // The receiver block runs only when order.option exists and is enabled. A divider goes
            // before it only if a receiver name is present, so a phone-only block has no divider
            // before it.
            if (!StringUtils.isEmpty(order.receiverName)) {//收货人名称
                result.add(new PrintItem().asDivider());
                result.add(new PrintItem(context.getString(R.string.receiver_name) + ":" + order.receiverName, Gravity.LEFT)
                        .setFontType(FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.receiverPhone)) {//收货人电话
                result.add(new PrintItem(context.getString(R.string.receiver_phone) + ":" + order.receiverPhone, Gravity.LEFT)
                        .setFontType(FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.shippingAddress)) {//打印收货人地址
                result.add(new PrintItem(context.getString(R.string.shipping_address) + ":" + order.shippingAddress, Gravity.LEFT)
                        .setFontType(FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.shippingMemo)) {//打印配送备注
                result.add(new PrintItem(context.getString(R.string.shipping_memo) + ":" + order.shippingMemo, Gravity.LEFT)
                        .setFontType(FontSize.FONT_BIG.getValue()));
            }
        }

        //页脚
        String footer = convertNewlines(salePrefs.getString("TicketFooter", ""));
        // The footer text is centred, and its newlines are converted by convertNewlines before the
        // emptiness check.
        if (!StringUtils.isEmpty(footer)) {
            // The divider before the footer needs both conditions. For a status-1 order with no
            // payments, memo or coupons, the footer follows the payable divider with no second
            // one.
            if (hasContents && order.status == 1) {
                result.add(new PrintItem().asDivider());
            }
            result.add(new PrintItem(footer, Gravity.CENTER));
        }

        //打印条码
        if (!StringUtils.isEmpty(order.orderNo)) {
            // Item type 4 is also used for the coupon barcode rows in addCouponRelease; here the
            // value is the order number itself.
            result.add(new PrintItem(order.orderNo, Gravity.CENTER).setItemType(4));
        }

        //代找优惠卷，使用找回的优惠卷结果数据。
        if (!StringUtils.isEmpty(order.returnVoucherId) && !StringUtils.isEmpty(order.returnVoucherJson)) {
            // Runs only when both the return voucher id and its JSON are non-empty; the parsed
            // voucher replaces order.voucher on the order object.
            order.voucher = Json2Bean.getT(order.returnVoucherJson, Voucher.class);
            // The voucher is given the receipt's currencyInfo before addVoucher formats it.
            order.voucher.currency = this.currencyInfo;
            addVoucher(order.voucher, result);
        }
        return result;
    }

    /**
     * The lines are built in order: logo, title, header fields, table name, delivery block,
     * optional column header, product lines, counts, discount summary, tax summary and total. The
     * product lines come from one of three sources: the inherited items list if it is non-empty,
     * otherwise the saved sale items for a pre-order, otherwise the stored order items fetched by
     * order number.
     */
    @Override
    public List<PrintItem> buildItemLines(Order order) {
        List<PrintItem> printItems = new ArrayList<>();

        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
        //打印logo
        String logo = AppSettings.getInstance().getTicketLogoZoom();
        if (!StringUtils.isEmpty(logo)) {
            // The logo setting string is passed as the value of an item of type 6, with an empty
            // label.
            printItems.add(new PrintItem("", logo).setItemType(6));
        }

        String title_content = salePrefs.getString("TicketTitle", "Title");
        title_content = convertNewlines(title_content);
        printItems.add(new PrintItem(title_content, Gravity.CENTER).setFontType(FontSize.FONT_BIG.getValue()));

        // 类型名称
        if (!StringUtils.isEmpty(order.typeName)) {
            printItems.add(new PrintItem("-" + order.typeName, Gravity.CENTER));
        }

        String TicketCompany = salePrefs.getString("TicketCompany", "");
        TicketCompany = convertNewlines(TicketCompany);
        if (!StringUtils.isEmpty(TicketCompany)) {//公司
            printItems.add(new PrintItem(TicketCompany, Gravity.CENTER));
        }

        String TicketCompanyAddress = salePrefs.getString("TicketCompanyAddress", "");//企业地址
        TicketCompanyAddress = convertNewlines(TicketCompanyAddress);
        if (!StringUtils.isEmpty(TicketCompanyAddress)) {
            printItems.add(new PrintItem(TicketCompanyAddress, Gravity.CENTER));
        }
        //打印序号和自动单号

        String TicketSerialNumber = salePrefs.getString("TicketSerialNumber", "Serial."); //序号
        // The serial line is always printed, even when dayIndex is unset.
        printItems.add(new PrintItem(TicketSerialNumber + ":" + order.dayIndex));

        // 单号
        if (!StringUtils.isEmpty(order.orderNo)) {
            String TicketNO =
                    salePrefs.getString("TicketNO", "No.");
            printItems.add(new PrintItem(TicketNO, order.orderNo));
        }
        //soId
        if (!StringUtils.isEmpty(order.soId)) {
            String TicketSoId =
                    salePrefs.getString("TicketSoId", "soId");
            printItems.add(new PrintItem(TicketSoId, order.soId));
        }

        // 会员
        if (order.vipId > 0 && !StringUtils.isEmpty(order.vipName)) {
            String TicketCustomerName = salePrefs.getString("TicketCustomerName", "customer");
            printItems.add(new PrintItem(TicketCustomerName, order.vipName));
        }

        //POS编号/操作员
        String TicketSaler = salePrefs.getString("TicketSaler", "PosId/Operator");
        // The operator part comes from getDisplayName, and the POS id from the app settings.
        printItems.add(new PrintItem(TicketSaler,AppSettings.getInstance().getPosId() + "/" + getDisplayName()));

        // 小票打印时间
        String TicketPrint = salePrefs.getString("TicketPrint", "Time");
        // The time printed is the current time when the receipt is built, not a time taken from
        // the order.
        printItems.add(new PrintItem(TicketPrint, DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")).setItemType(3));


        printItems.add(new PrintItem().asDivider());

        //餐台
        if (order.option != null) {
            if (order.option.table != null) {
                // A table with sid 0 or less prints the takeout string in place of a table name.
                String name = order.option.table.sid > 0 ? order.option.table.name : context.getString(R.string.takeout);
                printItems.add(new PrintItem(name, Gravity.CENTER).setFontType(FontSize.FONT_BIG.getValue()));
            }
        }
        // Receiver name and phone share the first line, and every later field starts a new line.
        // With no name but a phone, the text starts with a space, for example " 555".
        String deliverInfo = "";
        //配送信息
        if (!StringUtils.isEmpty(order.receiverName)) {//收货人名称
            deliverInfo += order.receiverName;
        }
        if (!StringUtils.isEmpty(order.receiverPhone)) {//收货人电话
            deliverInfo += " " + order.receiverPhone;
        }
        //如果送货人名称和自动单号存在
        if (!StringUtils.isEmpty(order.shipperName)) {//送货人名称
            deliverInfo += "\n" + order.shipperName;
        }
        if (!StringUtils.isEmpty(order.shippingAutoNo)) {//打印自动单号
            deliverInfo += "\n" + order.shippingAutoNo;
        }

        if (!StringUtils.isEmpty(order.shippingAddress)) {//打印收货人地址
            deliverInfo += "\n" + order.shippingAddress;
        }

        if (!StringUtils.isEmpty(order.shippingMemo)) {//打印配送备注
            deliverInfo += "\n" + order.shippingMemo;
        }

        // When there is any delivery text, it is wrapped in two blank rows and followed by a
        // divider.
        if (!StringUtils.isEmpty(deliverInfo)) {
            printItems.add(new PrintItem(" "));
            printItems.add(new PrintItem(deliverInfo, Gravity.LEFT).setFontType(FontSize.FONT_BIG.getValue()));
            printItems.add(new PrintItem(" "));
            printItems.add(new PrintItem().asDivider());
        }

        // The indent is only passed to the helper methods used when enabled is set; the inline
        // formats below do not use it.
        String indent = getIndent();
        //是否支持打印分项信息
        if (enabled) {
            // When the inherited enabled flag is set, a column header is added and every product
            // is rendered by addOrderItemLines or addSaleItemLines instead of the inline formats
            // below.
            printItems.add(buildHeader());
        }

        //商品
        String vat = salePrefs.getString("TicketTotalTaxPrice", "Iva");
        // Per-item tax lines print when isLegacyPrinting() returns true. The flag is read once
        // for the whole receipt.
        boolean enableFeature = AppSettings.getInstance().isLegacyPrinting();
        //行分割打印
        int splitLineCount = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_split_line", 0);
        // The title helper, the title-span setting and the padder are created once and shared by
        // every product line.
        TitleHelper titleHelper = new TitleHelper(context);
        int sizespan = AppSettings.getInstance().getReceiptTitle();
        NumberPadder padder = new NumberPadder();
        //分项信息
        int len = 0;
        // totalQty sums the number field of every product printed, including fractional
        // quantities.
        double totalQty = 0;
        if (!ListUtils.isEmpty(items)) {//默认
            // len starts as the full list size, so the numbers printed before titles (len - i)
            // count down from it. Example: for three entries with a returned one at index 1, the
            // printed numbers are 3 and 1.
            len = items.size();
            OrderItem orderItem;
            DROrderItem drOrderItem;
            int offset = 0;
            SimpleProduct product;
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                // Entries that are neither DROrderItem nor SaleOrderDetail print nothing. They
                // still count in len and still reach the split-line call at the end of the loop.
                if (object instanceof DROrderItem) {
                    drOrderItem = (DROrderItem) object;
                    //跳过退货明细
                    if (drOrderItem.returnGoods ||  drOrderItem.returnGoodsDetailId > 0) {
                        // Return lines are skipped before the split-line call. offset counts them
                        // so that len can be reduced after the loop.
                        offset++;
                        continue;
                    }
                    product = drOrderItem.product;
                    if (product != null) {
                        // The product's titles are copied onto the order item itself, so the title
                        // helper below sees them.
                        drOrderItem.title1 = product.title1;
                        drOrderItem.title2 = product.title2;
                        drOrderItem.title3 = product.title3;
                    }
                    totalQty += drOrderItem.number;
                    // Parts of this title are joined with "/", like the pre-order titles; the
                    // order-item title call takes no separator.
                    String title = titleHelper.getDrOrderItemTitle(drOrderItem, sizespan, "/");
                    //序号.名称
                    printItems.add(new PrintItem((len - i) + "." + title));

                    // Product number, then memo and attributes in square brackets, then the base
                    // price in parentheses when discounted. The result is printed only if
                    // non-empty.
                    String addinfo = "";
                    if (!StringUtils.isEmpty(drOrderItem.productNumber)) {//商品编码
                        addinfo = drOrderItem.productNumber;
                    }
                    if (!StringUtils.isEmpty(drOrderItem.memo)) {//备注
                        addinfo += String.format("[%s]", drOrderItem.memo);
                    }
                    if (!ListUtils.isEmpty(drOrderItem.attributeInfos)) {//属性
                        addinfo += String.format("[%s]", drOrderItem.getAttributeNames());
                    }
                    //折扣率
                    double discount = drOrderItem.getSaleDiscount();
                    String saleDiscount = "";
                    // In this branch only a positive discount is shown; the other branches show
                    // any non-zero discount.
                    if (discount > 0) {//折扣
                        saleDiscount = "(-" + NumericFormat.formatDouble(discount) + "%)";
                        addinfo += "  ( " + formatPrice(drOrderItem.basePrice, false) + " )";//原价
                    }
                    //数量
                    String number_x = padder.pad(NumericFormat.formatDouble(drOrderItem.number), 8);

                    // Unlike the other branches, an empty extra-info row is not added here.
                    if (!StringUtils.isEmpty(addinfo)) {
                        printItems.add(new PrintItem(addinfo));//商品附加信息
                    }
                    //x1.0 450.00  (-0.90%)        4,000.00
                    printItems.add(new PrintItem("x" + number_x + " " + formatPrice(drOrderItem.soPrice, false) + " " + saleDiscount,
                            formatPrice(drOrderItem.totalPrice, false)));
                    // The tax row uses the item's taxRate, shown without its sign, followed by the
                    // shared vat label.
                    if (enableFeature) {
                        printItems.add(new PrintItem(vat + " " + NumericFormat.formatDouble(Math.abs(drOrderItem.taxRate)) + "%")
                                .setAlign(Gravity.RIGHT));
                    }
                } else if (object instanceof SaleOrderDetail) {
                    SaleOrderDetail saleOrderDetail = (SaleOrderDetail) object;
                    // The server detail is converted to a local OrderItem, so it can use the same
                    // title helper and line builder as stored order items.
                    orderItem = toOrderItem(saleOrderDetail);
                    totalQty += orderItem.number;

                    // The continue is required: it skips the shared addSplitLine call at the
                    // bottom of the loop, which would otherwise add the split line twice for this
                    // item.
                    if (enabled) {
                        addOrderItemLines(orderItem, printItems, i, titleHelper, sizespan, len, enableFeature, indent, vat, padder);
                        if (splitLineCount > 0) {
                            addSplitLine(printItems, i, splitLineCount);
                        }
                        continue;
                    }
                    // Reached only when enabled is false; the inline format matches the stored
                    // order-item branch below.
                    String title = titleHelper.getOrderItemTitle(orderItem, sizespan);
                    printItems.add(new PrintItem((len - i) + "." + title));

                    String addinfo = "";
                    if (!StringUtils.isEmpty(orderItem.productNumber)) {//商品编码
                        addinfo = orderItem.productNumber;
                    }
                    if (!StringUtils.isEmpty(orderItem.memo)) {//备注
                        addinfo += String.format("【%s】", orderItem.memo);
                    }
                    //折扣率
                    double discount = orderItem.getSaleDiscount();
                    String saleDiscount = "";
                    // A negative discount also passes this check and prints as "(--x%)" after the
                    // minus sign is prefixed.
                    if (discount != 0.0) {//折扣
                        saleDiscount = "(-" + NumericFormat.formatDouble(discount) + "%)";
                        addinfo += "      ( " + formatPrice(orderItem.basePrice, false) + " )";//原价
                    }
                    //数量
                    String number_x = padder.pad(NumericFormat.formatDouble(orderItem.number), 8);

                    // This row is added even when addinfo is empty, which leaves a blank line.
                    printItems.add(new PrintItem(addinfo));//商品附加信息
                    //x1.0      450.00  (-0.90%)  4,000.00
                    printItems.add(new PrintItem("x" + number_x + " " + formatPrice(orderItem.soPrice, false) + " " + saleDiscount,
                            formatPrice(orderItem.total, false)));
                    if (enableFeature) {
                        printItems.add(new PrintItem(vat + " " + NumericFormat.formatDouble(Math.abs(orderItem.vatRate)) + "%")
                                .setAlign(Gravity.RIGHT));
                    }

                }

                // Shared split-line call for DROrderItem entries, for non-enabled SaleOrderDetail
                // entries and for any other entry type. Skipped return lines do not reach it.
                if (splitLineCount > 0) {
                    addSplitLine(printItems, i, splitLineCount);
                }
            }
            // After this reduction, len is the count of printed entries, and it is what the
            // summary and final divider use.
            len = len - offset;
        } else if (order.isPre){
            // Pre-orders read every saved sale item from the local database; the call takes no
            // order argument.
            List<SaleItem> preSaleItems = GreenManager.getSaleItems();
            len = preSaleItems.size();
            SaleItem saleItem;
            for (int i = 0; i < preSaleItems.size(); i++) {
                saleItem = preSaleItems.get(i);
                totalQty += saleItem.number;
                // Same enabled shortcut as in the other branches; the continue keeps the split
                // line from being added twice.
                if (enabled) {//显示
                    addSaleItemLines(saleItem, printItems, i, titleHelper, sizespan, len, enableFeature, indent, vat, padder);
                    if (splitLineCount > 0) {
                        addSplitLine(printItems, i, splitLineCount);
                    }
                    continue;
                }
                String title = titleHelper.getSaleItemTitle(saleItem, sizespan,"/");
                printItems.add(new PrintItem((len - i) + "." + title));

                String addinfo = "";
                if (!StringUtils.isEmpty(saleItem.productNumber)) {//商品编码
                    addinfo = saleItem.productNumber;
                }
                if (!StringUtils.isEmpty(saleItem.memo)) {//备注
                    addinfo += String.format("【%s】", saleItem.memo);
                }
                //折扣率
                double discount = saleItem.getSaleDiscount();
                String saleDiscount = "";
                if (discount != 0.0) {//折扣
                    saleDiscount = "(-" + NumericFormat.formatDouble(discount) + "%)";
                    addinfo += "      ( " + formatPrice(saleItem.basePrice, false) + " )";//原价
                }
                //数量
                String number_x = padder.pad(NumericFormat.formatDouble(saleItem.number), 8);

                printItems.add(new PrintItem(addinfo));//商品附加信息
                //x1.0      450.00  (-0.90%)  4,000.00
                printItems.add(new PrintItem("x" + number_x + " " + formatPrice(saleItem.soPrice, false) + " " + saleDiscount,
                        formatPrice(saleItem.total, false)));
                if (enableFeature) {
                    printItems.add(new PrintItem(vat + " " + NumericFormat.formatDouble(Math.abs(saleItem.vatRate)) + "%")
                            .setAlign(Gravity.RIGHT));
                }

                //分割行
                if (splitLineCount > 0) {
                    addSplitLine(printItems, i, splitLineCount);
                }
            }

        } else {
            // Stored order items are looked up by order number; len stays their full count.
            List<OrderItem> orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo);
            len = orderItems.size();
            OrderItem orderItem;
            for (int i = 0; i < orderItems.size(); i++) {
                orderItem = orderItems.get(i);
                totalQty += orderItem.number;
                if (enabled) {
                    addOrderItemLines(orderItem, printItems, i, titleHelper, sizespan, len, enableFeature, indent, vat, padder);
                    if (splitLineCount > 0) {
                        addSplitLine(printItems, i, splitLineCount);
                    }
                    continue;
                }

                String title = titleHelper.getOrderItemTitle(orderItem, sizespan);
                printItems.add(new PrintItem((len - i) + "." + title));

                String addinfo = "";
                if (!StringUtils.isEmpty(orderItem.productNumber)) {//商品编码
                    addinfo = orderItem.productNumber;
                }
                if (!StringUtils.isEmpty(orderItem.memo)) {//备注
                    addinfo += String.format("【%s】", orderItem.memo);
                }
                //折扣率
                double discount = orderItem.getSaleDiscount();
                String saleDiscount = "";
                if (discount != 0.0) {//折扣
                    saleDiscount = "(-" + NumericFormat.formatDouble(discount) + "%)";
                    addinfo += "      ( " + formatPrice(orderItem.basePrice, false) + " )";//原价
                }
                //数量
                String number_x = padder.pad(NumericFormat.formatDouble(orderItem.number), 8);

                printItems.add(new PrintItem(addinfo));//商品附加信息
                //x1.0      450.00  (-0.90%)  4,000.00
                printItems.add(new PrintItem("x" + number_x + " " + formatPrice(orderItem.soPrice, false) + " " + saleDiscount,
                        formatPrice(orderItem.total, false)));
                if (enableFeature) {
                    printItems.add(new PrintItem(vat + " " + NumericFormat.formatDouble(Math.abs(orderItem.vatRate)) + "%")
                            .setAlign(Gravity.RIGHT));
                }

                //分割行
                if (splitLineCount > 0) {
                    addSplitLine(printItems, i, splitLineCount);
                }
            }
        }

        //分割线
        if (splitLineCount > 0) {
            // Integer division means the final divider appears only when len is at least
            // splitLineCount. With a split count of 3, len 2 gives 0 and no divider, while len 5
            // gives 1 and a divider. A split count of 1 never adds one.
            if (splitLineCount > 1 && len / splitLineCount != 0) {
                printItems.add(new PrintItem().asDivider());//分割线
            }
        } else {
            printItems.add(new PrintItem().asDivider());//分割线
        }

        //合计
        String TicketSubItems = salePrefs.getString("TicketSubItems", "items");
        String TicketQTY = salePrefs.getString("TicketQTY", "piece");

        // The summary uses full-width colon and comma characters between the labels and values.
        // For example, with the fallback labels it reads "items：2，piece：3".
        String Quantity = String.format("%s：%s，%s：%s",
                TicketSubItems,
                "" + len,
                TicketQTY,
                NumericFormat.formatDouble(totalQty) );
        printItems.add(new PrintItem(Quantity, Gravity.CENTER));
        //计算折扣
        double discount_total_price = NumericFormat.formatDigit(order.baseTotal - order.total, order.currencyDecimals);
        // The difference is rounded to the currency's decimals before the check. With baseTotal
        // 100.00 and total 92.50, it prints an original of 100.00 and a discount of 7.50 and ends
        // with a divider.
        if (discount_total_price > 0) {//订单折扣
            String TicketTotalBasePrice = salePrefs.getString("TicketTotalBasePrice", "Original"); //原价
            printItems.add(new PrintItem(TicketTotalBasePrice, formatPrice(order.baseTotal, true)));

            String TicketDiscount = salePrefs.getString("TicketDiscount", "Discount");
            printItems.add(new PrintItem(TicketDiscount, formatPrice(discount_total_price, true)));

            printItems.add(new PrintItem().asDivider());//分割线
        }
        //价格和税
        if (order.totalTaxPrice != 0) {
            String TicketTotalPricePreTax = salePrefs.getString("TicketTotalPricePreTax", "Note");
            boolean enablePrintTax = salePrefs.getBoolean("TicketEnablePrintTax", true);
            // vat is changed here, after all per-item tax rows have used the bare label, so only
            // the summary row carries the rate.
            if (enablePrintTax && order.vatRate != 0) {
               // The absolute rate is rounded up with ceil, so 12.5 becomes 13 and the label
               // becomes something like "Iva(13%)".
               vat += "("+NumericFormat.formatDouble(Math.ceil(Math.abs(order.vatRate))) +"%"+")";
            }
            // Each summary value ends with a trailing space and is aligned right.
            printItems.add(new PrintItem(TicketTotalPricePreTax + "：" + formatPrice(order.totalPricePreTax, true) + " ", Gravity.RIGHT));
            printItems.add(new PrintItem( vat + "：" + formatPrice(order.totalTaxPrice, true) + " ", Gravity.RIGHT));
            printItems.add(new PrintItem().asDivider());//分割线
        }

        //应付
        String TicketTotal = salePrefs.getString("TicketTotal", "Total");
        // The closing total uses totalPriceAfterTax, whereas buildExtraLines prints totalPayable.
        printItems.add(new PrintItem(TicketTotal,
                formatPrice(order.totalPriceAfterTax, true)));

        //线条显示一条
        if (order.status == 1) {
            // Only completed orders get this closing divider. It sits above the adjustment rows
            // that buildExtraLines adds.
            printItems.add(new PrintItem().asDivider());//分割线
        }
        return printItems;
    }
    /**
     * The short dashed line opens the coupon section; each release then adds its own closing
     * dashed line.
     */
    private void addCouponLines(Order order, List<PrintItem> items, List<CouponRelease> couponReleases) {
        items.add(new PrintItem("----------", Gravity.CENTER));
        for (int i = 0; i < couponReleases.size(); i++) {
            addCouponRelease(couponReleases.get(i), items);
        }
    }
    /**
     * Prints one coupon: its title, its value, its validity range, a Code 128 barcode image and a
     * QR image, an optional memo and a closing dashed line. Both images are written once to the
     * image directory, named by coupon id, and reused later if the file already exists.
     */
    private void addCouponRelease(CouponRelease couponRelease, List<PrintItem> result) {
        SharePrefManager settings = SharePrefManager.getInstance();
        SharePreferenceUtils salePrefs = settings.getSalePrefs();
        String TicketCouponDate = salePrefs.getString("TicketCouponDate", "Coupon date");
        String price = "";
        // The type is compared without regard to case, and a null type would throw here. Any type
        // other than "Discount" is printed as an amount.
        if (couponRelease.type.equalsIgnoreCase("Discount")) {
            price = "-" + NumericFormat.formatDouble(couponRelease.couponRuleDiscount) + "%";
        } else {
            // The amount is the rule price times the multiple, formatted to the coupon's decimals
            // and followed by the currency name. For example, a price of 5 and a multiple of 2
            // with 2 decimals gives "10.00" plus the currency name.
            price = NumericFormat.formatDigitToStr((couponRelease.couponRulePrice * couponRelease.couponMultiple), couponRelease.currencyDecimals) + couponRelease.currencyName;
        }
        String startUseTime = couponRelease.couponRuleUseStartDate;
        String endUseTime = couponRelease.couponRuleUseEndDate;
        String date = TicketCouponDate + ":" + startUseTime + " - " + endUseTime;
        result.add(new PrintItem(couponRelease.couponRuleTitle, Gravity.CENTER));

        result.add(new PrintItem(price, Gravity.CENTER));

        result.add(new PrintItem(date, Gravity.CENTER));


        String couponId = couponRelease.couponId;
        String filepath = null;
        final String rootdir = PathUtil.getInstance().getImagePath().getPath();
        // The file name depends only on the coupon id, so the same id always reuses the first
        // image written.
        filepath = rootdir + File.separator + "br_" + couponId + ".png";

        File file = new File(filepath);
        // If compression fails, the IOException is only logged, the file may be left incomplete,
        // and the path is still printed below.
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(filepath)) {
                Bitmap bitmap = BarcodeImageUtils.createCode128Bitmap(couponId, 300, 60);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // The "BAR_" prefix is added to the file path in the value, and the coupon id is kept as
        // the label.
        result.add(new PrintItem(couponId, "BAR_" + filepath)
                .setAlign(Gravity.CENTER).setItemType(4));


        //打印Qr-code
        filepath = rootdir + File.separator + "qr_" + couponId + ".png";
        file = new File(filepath);
        if (!file.exists()) {
            // If creating the QR image fails, the value becomes just "QR_" with no path. An image
            // already on disk is used without being created again.
            if (!QrCodeUtils.createQrCodeFile(couponId, 360, 360, null, filepath)) {
                filepath = "";
            }
        }
        // Item type 5 carries the QR image, next to type 4 for the barcode row above.
        result.add(new PrintItem(couponId, "QR_" + filepath).setItemType(5));

        if (!StringUtils.isEmpty(couponRelease.memo)) {
            result.add(new PrintItem(couponRelease.memo, Gravity.CENTER));
        }
        // This closing dashed line also separates one coupon from the next.
        result.add(new PrintItem("----------", Gravity.CENTER));
    }

}
