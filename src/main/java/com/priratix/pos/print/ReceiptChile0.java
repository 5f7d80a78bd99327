/*
 * Builds the printable lines of a sales receipt from an Order, split across two builders that a
 * BaseReceipt subclass supplies. buildItemLines produces the header (logo, title, company, serial,
 * order numbers, customer, POS/operator, print time), one block per sold item, the item and
 * quantity totals, the discount, the tax and the grand total. buildExtraLines produces the
 * adjustments, the amount payable, the payment, balance and change lines, the memo and the footer.
 * Labels come from the sale preferences with English defaults, and item rows come from one of
 * three sources that the order's flags choose between. Amounts carry the order's currencyName,
 * mostly at currencyDecimals places.
 */
package com.priratix.pos.print;

import android.content.Context;
import android.view.Gravity;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.helper.TitleHelper;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.print.FontSize;
import app.print.PrintItem;
import app.util.text.NumberPadder;

import java.util.ArrayList;
import java.util.List;

/**
 * Receipt layout whose behaviour lies in the two overridden builders; the constructor only passes
 * the context up, and that inherited context is what the title helper and the pay-info helper
 * receive later.
 */
public class ReceiptChile0 extends BaseReceipt {
    public ReceiptChile0(Context context) {
        super(context);
    }

    @Override
    public List<PrintItem> buildExtraLines(Order order) {
        List<PrintItem> prints = new ArrayList<>();
        SharePreferenceUtils mSP = SharePrefManager.getInstance().getSalePrefs();
        // Labels are read once up front; a key missing from the sale preferences falls back to the
        // second argument.
        final String Charge = mSP.getString("TicketCharge", "Service");
        final String WholeDiscount = mSP.getString("TicketWholeDiscount", "WholeDiscount");
        final String WipeZero = mSP.getString("TicketWipedZero", "WipeZero");
        final String Payable = mSP.getString("TicketPayable", "Pay");
        final String ChangerCurs = mSP.getString("TicketChangerCur", "Change");

        double shippingFee = order.shippingFee;
        //运费
        if (shippingFee > 0) {
            final String name = mSP.getString("TicketShippingFee", "Freight");
            // Shipping uses formatDouble and appends the currency name with no space, so its
            // decimals do not follow currencyDecimals.
            final String Str = NumericFormat.formatDouble(shippingFee) + order.currencyName;
            prints.add(new PrintItem(name, "+" + Str));
        }

        //服务费
        if (order.serviceCharge > 0)
            prints.add(new PrintItem(Charge, "+" + NumericFormat.formatDigitToStr(order.serviceCharge, 2) + "%"));
        //整单折扣
        if (order.wholeDiscount > 0)
            prints.add(new PrintItem(WholeDiscount, "-" + NumericFormat.formatDigitToStr(order.wholeDiscount, 2) + "%"));
        //整单减金额
        if (order.reductionPrice > 0) {
            // Service charge and whole discount above are printed as two-decimal percentages,
            // while reduction, coupon and wipe-zero are currency amounts at currencyDecimals; only
            // the reduction goes through applyThousandSeparator and puts a space before the
            // currency name.
            String name = mSP.getString("TicketReduction", "Reduction");
            prints.add(new PrintItem(name, "-" + applyThousandSeparator(NumericFormat.formatDigitToStr(order.reductionPrice, order.currencyDecimals)) + " " + order.currencyName));
        }
        //优惠券
        if (order.couponPrice > 0) {
            String name = mSP.getString("TicketCoupon", "Coupon");
            prints.add(new PrintItem(name, "-" + NumericFormat.formatDigitToStr(order.couponPrice, order.currencyDecimals) + order.currencyName));
        }
        //抹零金额
        if (order.wipedZero > 0)
            prints.add(new PrintItem(WipeZero, "-" + NumericFormat.formatDigitToStr(order.wipedZero, order.currencyDecimals) + order.currencyName));
        //应付
        prints.add(new PrintItem(Payable, NumericFormat.formatDigitToStr(order.totalPayable, order.currencyDecimals) + order.currencyName, FontSize.FONT_BIG.getValue()));


        // Payment lines are added only when status is 1; for any other status the section goes
        // straight from the payable line to the memo and footer.
        if (order.status == 1) {
            List<PayInfo> pays = order.pays;
            // When the in-memory pays list is empty, the JSON copy stored on the order is parsed
            // instead, so an order whose pays list is empty but whose paysJson is set still lists
            // its payments.
            if (ListUtils.isEmpty(pays) && !StringUtils.isEmpty(order.paysJson)) {
                pays = Json2Bean.getList(order.paysJson, PayInfo.class);
            }
            // Tracks whether this payment section already has its divider, so payments, balance
            // and change share one: with no pays, vipPay 5 and changerCur 2, the divider goes
            // before the balance, and change adds none because the flag is already false.
            boolean isNoPrinted = true;
            if (!ListUtils.isEmpty(pays) && pays.size() > 0) {     //当前支付
                //不为空说明刚刚支付
                isNoPrinted = false;
                prints.add(new PrintItem().asDivider());
                for (int i = 0; i < pays.size(); i++) {
                    PayInfo payInfo = pays.get(i);
                    // The PayInfo is handed to the helper before its name is read for the label,
                    // so any change the helper makes to it shows up in the printed line.
                    OrderHelper.getInstance().setPayInfoPrint(context, payInfo, mSP);
                    prints.add(new PrintItem(payInfo.name, NumericFormat.formatDigitToStr(payInfo.value, order.currencyDecimals) + order.currencyName));
                }
            }

            //vip支付
            if (order.vipPay > 0) {
                if (isNoPrinted) {
                    isNoPrinted = false;
                    prints.add(new PrintItem().asDivider());
                }
                // The line shows balanceAfterPay; vipPay only decides whether the line appears at
                // all.
                String Balance = mSP.getString("TicketVipBalance", "Balance");
                prints.add(new PrintItem(Balance, NumericFormat.formatDigitToStr(order.balanceAfterPay, order.currencyDecimals) + order.currencyName));
            }


            //找零
            if (order.changerCur > 0) {
                // The flag is not updated here because change is the last line of the payment
                // section.
                if (isNoPrinted) {
                    prints.add(new PrintItem().asDivider());
                }
                prints.add(new PrintItem(ChangerCurs, NumericFormat.formatDigitToStr(order.changerCur, order.currencyDecimals) + order.currencyName, FontSize.FONT_BIG.getValue()));
            }
        }

        if (!StringUtils.isEmpty(order.memo)) {
            String Memo = mSP.getString("TicketMemo", "Memo");
            // The memo is one left-aligned cell holding label and text joined by a colon, not a
            // two-column line.
            prints.add(new PrintItem(Memo + ":" + order.memo, Gravity.LEFT));
        }

        String ticketFooter = mSP.getString("TicketFooter", "");
        // Newlines are converted before the emptiness check, and the footer is printed centred
        // after its own divider only when the result is non-empty.
        ticketFooter = convertNewlines(ticketFooter);
        if (!StringUtils.isEmpty(ticketFooter)) {
            prints.add(new PrintItem().asDivider());
            prints.add(new PrintItem(ticketFooter, Gravity.CENTER));
        }
        return prints;
    }

    /**
     * Header, item block and totals; the count printed under the items is the number of rows from
     * the chosen source, and the quantity is the sum of their number fields.
     */
    @Override
    public List<PrintItem> buildItemLines(Order order) {
        List<PrintItem> prints = new ArrayList<>();
        SharePreferenceUtils mSP = SharePrefManager.getInstance().getSalePrefs();
        SharePreferenceUtils mAP = SharePrefManager.getInstance().getAppPrefs();

        String LogoZoom = AppSettings.getInstance().getTicketLogoZoom();

        // The logo line is added only when a zoom value is configured; it is an item of type 6
        // carrying the zoom string as its value.
        if (!StringUtils.isEmpty(LogoZoom))
            prints.add(new PrintItem("", LogoZoom).setItemType(6));// Logo
        String ticketTitle = mSP.getString("TicketTitle", "Title");         //标题
        prints.add(new PrintItem(ticketTitle, Gravity.CENTER).setFontType(FontSize.FONT_BIG.getValue()));
        String ticketCompany = mSP.getString("TicketCompany", "");  //公司名称
        ticketCompany = convertNewlines(ticketCompany);
        if (!StringUtils.isEmpty(ticketCompany))
            prints.add(new PrintItem(ticketCompany, Gravity.CENTER));
        String ticketCompanyAddress = mSP.getString("TicketCompanyAddress", "");  //公司位置
        ticketCompanyAddress = convertNewlines(ticketCompanyAddress);
        if (!StringUtils.isEmpty(ticketCompanyAddress))
            prints.add(new PrintItem(ticketCompanyAddress, Gravity.CENTER));
        String Serial = mSP.getString("TicketSerialNumber", "Serial.");
          // The serial line is always printed, whatever dayIndex holds.
          prints.add(new PrintItem(Serial + ":" + order.dayIndex));              //序号
        if (!StringUtils.isEmpty(order.orderNo)){//单据号
            String No = mSP.getString("TicketNO", "No.");
            prints.add(new PrintItem(No, order.orderNo));
        }

        if (!StringUtils.isEmpty(order.soId)){//其他号
            String soId = mSP.getString("TicketSoId", "soId");
            prints.add(new PrintItem(soId, order.soId));
        }

        // The customer line appears only for a positive vipId and prints vipName.
        if(order.vipId > 0L) {
            String customerName = mSP.getString("TicketCustomerName", "customer");
            prints.add(new PrintItem(customerName, order.vipName));
        }

        // Joins the POS id and the Username from the app preferences, e.g. POS id 3 and user "op1"
        // give "3/op1"; a missing username leaves "3/".
        String posStr = AppSettings.getInstance().getPosId() + "/" + mAP.getString("Username", "");
        String PosId = mSP.getString("TicketSaler", "PosId/Operator");  //POSID/工号
        prints.add(new PrintItem(PosId, posStr));
        String PrintTime = mSP.getString("TicketPrint", "Time");
        // The time is the device clock when the lines are built, not a time taken from the order;
        // the line is item type 3.
        prints.add(new PrintItem(PrintTime, DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")).setItemType(3));
        prints.add(new PrintItem().asDivider());

        //start Sale Items
        //订单　商品信息数据
        TitleHelper helper = new TitleHelper(context);
        // Title_Mode from settings goes into every TitleHelper call; the sale-item and detail-bean
        // calls also pass "/" as the separator.
        int Title_Mode = AppSettings.getInstance().getReceiptTitle();
        // Each quantity string is passed through pad with 8 before it is placed after the "x" on
        // the price line.
        NumberPadder tool = new NumberPadder();//格式化数量
        //实际输出的条目　数量
        int size = 0;
        //总数
        double totalNumber = 0.0;
        //每个商品输出名称、编码，然后数量 单价 总价
        if (order.isPre) {
            // Pre-receipts take the sale items currently held in GreenManager, not anything stored
            // under order.orderNo.
            List<SaleItem> Items = GreenManager.getSaleItems();
            size = Items.size();
            for (int i = 0; i < Items.size(); i++) {
                SaleItem item = Items.get(i);
                totalNumber = totalNumber + item.number;

                String saleTitle = helper.getSaleItemTitle(item, Title_Mode, "/");
                //商品名称
                prints.add(new PrintItem((size - i) + "." + saleTitle));
                String productNumber = item.productNumber;
                //备注
                if (!StringUtils.isEmpty(item.memo))
                    productNumber = productNumber + String.format("【%s】", item.memo);
                String discount = "";
                //折扣
                if (item.discount != 0) {
                    // A non-zero discount adds its percentage to the end of the price line and
                    // puts the base price in parentheses after the code.
                    discount = NumericFormat.formatDouble(item.discount) + "%";

                    //商品编码
                    productNumber = productNumber + "  ( " + NumericFormat.formatDouble(item.basePrice) + order.currencyName + " )";
                }

                String number = NumericFormat.formatDouble(item.number);
                number = tool.pad(number, 8);
                prints.add(new PrintItem(productNumber));
                String singlePrice = "x" + number + " " +
                        NumericFormat.formatDouble(item.soPrice) + order.currencyName + " " + discount;
                //将数量 单价 折扣 总价放一行
                prints.add(new PrintItem(singlePrice, NumericFormat.formatDouble(item.total) + order.currencyName));
            }
        } else if (order.saleDetailType == 2) {
            // Type 2 orders print the saleDetails carried on the order itself, using each detail's
            // totalNumber and totalPrice.
            List<SaleOrderDetail> Items = order.saleDetails;
            size = Items.size();

            // a detail without product prints an empty title
            String title;
            for (int i = 0; i < Items.size(); i++) {
                SaleOrderDetail detail = Items.get(i);
                double number = detail.totalNumber;
                double total = detail.totalPrice;
                totalNumber = totalNumber + number;
                //商品名称/商品编码
                String productNumber = "", memo;
                // The title is reset on every pass, so a detail without a product prints its
                // number with an empty title and a code line holding only memo or discount text.
                title = "";

                if (detail.product != null) {
                    SaleOrderDetail.ProductBean product = detail.product;
                    title = helper.getBeanTitle(product, Title_Mode, "/");
                    productNumber = product.productNumber;
                }
                prints.add(new PrintItem((size - i) + "." + title));
                memo = detail.memo;
                //备注
                if (!StringUtils.isEmpty(memo))
                    productNumber = productNumber + String.format("【%s】", memo);
                String discount = "";
                //折扣
                if (detail.discount != 0) {
                    discount = NumericFormat.formatDouble(detail.discount) + "%";

                    productNumber = productNumber + "  ( " + NumericFormat.formatDouble(detail.basePrice) + order.currencyName + " )";
                }

                String sNumber = NumericFormat.formatDouble(number);
                sNumber = tool.pad(sNumber, 8);
                prints.add(new PrintItem(productNumber));
                String singlePrice = "x" + sNumber + " " +
                        NumericFormat.formatDouble(detail.soPrice) + order.currencyName + " " + discount;
                //将数量 单价 折扣 总价放一行
                prints.add(new PrintItem(singlePrice, NumericFormat.formatDouble(total) + order.currencyName));
            }
        } else {
            // Other orders load their stored items by orderNo through OrderHelper.
            List<OrderItem> Items = OrderHelper.getInstance().getOrderItems(order.orderNo);
            size = Items.size();

            for (int i = 0; i < Items.size(); i++) {
                OrderItem item = Items.get(i);
                totalNumber = totalNumber + item.number;
                //商品名称/商品编码
                String saleTitle = helper.getOrderItemTitle(item, Title_Mode);
                prints.add(new PrintItem((size - i) + "." + saleTitle));

                String productNumber = item.productNumber;
                //备注
                if (!StringUtils.isEmpty(item.memo))
                    productNumber = productNumber + String.format("【%s】", item.memo);
                String discount = "";
                //折扣
                if (item.discount != 0) {
                    discount = NumericFormat.formatDouble(item.discount) + "%";

                    productNumber = productNumber + "  ( " + NumericFormat.formatDouble(item.basePrice) + order.currencyName + " )";
                }

                String number = NumericFormat.formatDouble(item.number);
                number = tool.pad(number, 8);
                prints.add(new PrintItem(productNumber));
                String singlePrice = "x" + number + " " +
                        NumericFormat.formatDouble(item.soPrice) + order.currencyName + " " + discount;
                //将数量 单价 折扣 总价放一行
                prints.add(new PrintItem(singlePrice, NumericFormat.formatDouble(item.total) + order.currencyName));
            }
        }

        prints.add(new PrintItem().asDivider());
        //以上　　商品信息
        String SubItems = mSP.getString("TicketSubItems", "items");
        String QTY = mSP.getString("TicketQTY", "piece");

        // Uses full-width colon and comma; e.g. three rows with quantities 1, 2 and 0.5 give a
        // size of 3 and a totalNumber of 3.5.
        String totalStr = String.format("%s：%s，%s：%s", SubItems, size + "", QTY, NumericFormat.formatDouble(totalNumber));
        prints.add(new PrintItem(totalStr, Gravity.CENTER));

        //计算　优惠金额：优惠了的话要显示
        double disprice = NumericFormat.formatDigit((order.baseTotal - order.total), order.currencyDecimals);
        // The difference is rounded to currencyDecimals first, so with 2 decimals a floating
        // remainder such as 0.000001 rounds to 0 and prints no discount lines.
        if (disprice > 0) {
            String baseTotal = mSP.getString("TicketTotalBasePrice", "Original");
            prints.add(new PrintItem(baseTotal, NumericFormat.formatDigitToStr(order.baseTotal) + order.currencyName));//优惠前金额
            String Discount = mSP.getString("TicketDiscount", "Discount");
            prints.add(new PrintItem(Discount, NumericFormat.formatDigitToStr(disprice) + order.currencyName));  // 优惠金额 = 原始金额 - 实际金额
        }

        // The pre-tax and tax lines appear only for a non-zero totalTaxPrice, right-aligned and
        // wrapped in dividers.
        if (order.totalTaxPrice != 0) {
            prints.add(new PrintItem().asDivider());
            String Payables = mSP.getString("TicketTotalPricePreTax", "Note");
            String Tax = mSP.getString("TicketTotalTaxPrice", "Iva");
            boolean isPrintTax = mSP.getBoolean("TicketEnablePrintTax", true);
            if (isPrintTax && order.vatRate != 0) {
                // The rate shown is the absolute value rounded up, e.g. a vatRate of -18.4 shows a
                // rate of 19.
                double vatRate = Math.ceil(Math.abs(order.vatRate));
                String simpleVatRate = NumericFormat.formatDouble(vatRate);
                Tax += "(" + simpleVatRate + "%)";
            }

            prints.add(new PrintItem(Payables + "：" + NumericFormat.formatDigitToStr(order.totalPricePreTax, order.currencyDecimals) + order.currencyName, Gravity.RIGHT));//税前金额
            prints.add(new PrintItem(Tax + "：" + NumericFormat.formatDigitToStr(order.totalTaxPrice, order.currencyDecimals) + order.currencyName, Gravity.RIGHT));  // 税额
            prints.add(new PrintItem().asDivider());
        }

        //总金额
        String Total = mSP.getString("TicketTotal", "Total");
        // The grand total uses formatDouble in big font, so it does not follow currencyDecimals as
        // the payable line does.
        prints.add(new PrintItem(Total, NumericFormat.formatDouble(order.total) + order.currencyName, FontSize.FONT_BIG.getValue()));
        prints.add(new PrintItem().asDivider());
        return prints;
    }

}
