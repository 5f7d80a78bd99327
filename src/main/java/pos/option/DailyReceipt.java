/*
 * Turns a Daily record and its prepared DailyInfo rows into the PrintItem lines of a daily
 * settlement receipt. The constructor stores both, and the two BaseReceipt hooks read only those
 * fields, settings and the database; neither uses its Order argument. buildItemLines prints a
 * header and then the settlement rows. buildExtraLines can add the cash-box records for the same
 * date and seller. Amount cells end in a five-character count column so that rows line up on the
 * printout.
 */
package pos.option;

import android.content.Context;
import android.view.Gravity;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.DailyCashBox;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.DailyInfo;
import com.priratix.pos.print.BaseReceipt;

import app.context.SharePrefManager;
import app.print.FontSize;
import app.print.PrintItem;
import app.data.manager.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class DailyReceipt extends BaseReceipt {

    /**
     * Five spaces, the width of the "% 5d" count column. formatAmount appends it when there is no
     * count, so these amounts stay aligned with counted rows.
     */
    public String countPadding = "     ";
    public Daily daily;
    public List<DailyInfo> dailyInfos;

    public DailyReceipt(Context context, Daily daily, List<DailyInfo> dailyInfos) {
        super(context);
        this.daily = daily;
        this.dailyInfos = dailyInfos;
    }


    @Override
    public List<PrintItem> buildItemLines(Order order) {
        List<PrintItem> lines = new ArrayList<>();
        // App-level preferences, read here only for the Username on the seller line.
        SharePreferenceUtils sp = SharePrefManager.getInstance().getAppPrefs();

        //标题
        PrintItem item_title = new PrintItem(context.getString(R.string.daily), Gravity.CENTER);
        item_title.setFontType(FontSize.FONT_BIG.getValue());
        lines.add(item_title);

        //日期
        PrintItem item_date = new PrintItem(daily.date, Gravity.CENTER);
        item_date.setFontType(FontSize.FONT_BIG.getValue());
        lines.add(item_date);

        //当前店员
        if (daily.saleId == 0) {
            item_date = new PrintItem(daily.saleName, Gravity.CENTER);
            item_date.setFontType(FontSize.FONT_BIG.getValue());
            lines.add(item_date);
        } else {
            PrintItem item_possn = new PrintItem(context.getString(R.string.seller) + ":" +
                    sp.getString("Username", ""), Gravity.LEFT);
            lines.add(item_possn);
        }

        //当前机器
        PrintItem item_posno = new PrintItem("PosId:" + AppSettings.getInstance().getPosId(), Gravity.LEFT);
        lines.add(item_posno);

        //当前打印时间
        PrintItem item_time = new PrintItem(context.getString(R.string.print) + ":" + DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")
                , Gravity.LEFT);
        lines.add(item_time);
        //日结明细
        for (int i = 0; i < dailyInfos.size(); i++) {
            DailyInfo info = dailyInfos.get(i);
            // info.type sets the row kind: 2 gives a divider, 1 opens a currency section with a
            // blank line and a big heading, and any other value is an amount row.
            if (info.type == 2) {
                PrintItem item_line = new PrintItem().asDivider();
                lines.add(item_line);
            } else if (info.type == 1) {
                //空行
                item_title = new PrintItem(" ", Gravity.LEFT);
                lines.add(item_title);
                //小计币种
                item_title = new PrintItem("== " + info.currencyName + " ==", Gravity.LEFT);
                item_title.setFontType(FontSize.FONT_BIG.getValue());
                lines.add(item_title);
            } else {
                // The value is cut to the currency's decimals, given thousand separators and
                // suffixed with the currency name. A positive count is right-aligned in five
                // characters, so count 12 appends "   12". A count of 0 or less appends five
                // spaces, keeping the columns even.
                String value = NumericFormat.addThousandSeparator(NumericFormat.subToStr(info.value, info.currencyDecimals)) + info.currencyName;
                if (info.count > 0) {
                    value += String.format("% 5d", info.count);
                } else {
                    value += "     ";
                }

                PrintItem amount = new PrintItem(info.name, value);
                lines.add(amount);
            }
        }
        //底部
        PrintItem item_line = new PrintItem().asDivider();
        lines.add(item_line);
        return lines;
    }

    @Override
    public List<PrintItem> buildExtraLines(Order order) {
        List<PrintItem> lines = new ArrayList<>();
        //判断是否开启了录入期初金额
        SharePreferenceUtils sp = SharePrefManager.getInstance().getSalePrefs();
        // This flag lives in the sale preferences, not the app ones used above. When it is off the
        // method returns an empty list and nothing is appended.
        boolean enableCashBox = sp.getBoolean("EnableCashBox", false);
        if (enableCashBox) {
            PrintItem line0 = new PrintItem(" ", Gravity.CENTER);
            lines.add(line0);

            PrintItem line1 = new PrintItem("== " + context.getString(R.string.cash_record) + " ==", Gravity.CENTER);
            line1.setFontType(FontSize.FONT_BIG.getValue());
            lines.add(line1);

            // Records are fetched for the receipt's own date and saleId, so they match the
            // settlement being printed. When there are none, only the blank line and the heading
            // print.
            List<DailyCashBox> dailyCashBoxes = OrderHelper.getInstance()
                    .getDailyCashBoxes(daily.date, daily.saleId);

            if (!ListUtils.isEmpty(dailyCashBoxes)) {
                for (DailyCashBox box : dailyCashBoxes) {
                    // Each box starts with a header such as "(3)--" plus the currency name, with
                    // its createTime on the right.
                    PrintItem line2 = new PrintItem(String.format("(%d)", box.serialNumber) + "--" + box.currencyName + "--", box.createTime);
                    lines.add(line2);

                    // The cash-box amount row always prints. Cash, debit, credit and total rows
                    // appear only when positive. Only debit and credit pass a count, so the other
                    // rows get the blank count column.
                    String cashBox = formatAmount(box, 0, box.cashBox);
                    PrintItem line3 = new PrintItem(getStringResource(context, "cashbox_amount", "钱箱"), cashBox + "     ");
                    lines.add(line3);

                    if (box.cash > 0) {
                        String cash = formatAmount(box, 0, box.cash);
                        PrintItem line4 = new PrintItem(getStringResource(context, "cash_income", "现金收入"), cash + "     ");
                        lines.add(line4);
                    }

                    if (box.debit > 0) {
                        String debit = formatAmount(box, box.debitNum, box.debit);
                        PrintItem line5 = new PrintItem(getStringResource(context, "debit_income", "储蓄卡收入"), debit + "     ");
                        lines.add(line5);
                    }

                    if (box.credit > 0) {
                        String credit = formatAmount(box, box.creditNum, box.credit);
                        PrintItem line6 = new PrintItem(getStringResource(context, "credit_income", "信用卡收入"), credit + "     ");
                        lines.add(line6);
                    }

                    if (box.total > 0) {
                        String total = formatAmount(box, 0, box.total);
                        PrintItem line7 = new PrintItem(getStringResource(context, "total_income", "总收入"), total + "     ");
                        lines.add(line7);
                    }

                    //分割线
                    PrintItem divider = new PrintItem().asDivider();
                    lines.add(divider);
                }
            }

        }
        return lines;
    }

    /**
     * Uses the same layout as the amount rows of buildItemLines: the amount cut to
     * cashBox.currencyDecimals, thousand separators and the currency name. Then comes a five-wide
     * count when num is positive, or countPadding otherwise.
     */
    public String formatAmount(DailyCashBox cashBox, int num, double amount) {
        String str = NumericFormat.addThousandSeparator(NumericFormat.subToStr(amount, cashBox.currencyDecimals)) + cashBox.currencyName;
        if (num > 0) {
            str += String.format("% 5d", num);
        } else {
            str += countPadding;
        }
        return str;
    }

    //按资源名取字符串，找不到时返回默认值
    public String getStringResource(Context context, String name, String defValue) {
        int resId = ResourceUtils.getResId(context, name);
        if (resId > 0) {
            return context.getString(resId);
        }
        return defValue;
    }
}
