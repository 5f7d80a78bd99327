package app.orderupload;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.pos.bean.CurrencyInfo;

import app.print.PrintConfig;

/**
 * Builds amount and price text from either a PrintConfig or a CurrencyInfo. Thousand separators
 * are added after the digits are formatted.
 */
public class CurrencyFormatter {

    public String formatAmount(double amount, PrintConfig config, boolean showThousandSeparator) {
        String ret;
        // A positive startOffset selects fixed-digit formatting with that many digits. Otherwise
        // bitmapMode is passed as the digit count.
        if (config.startOffset > 0) {
            ret = NumericFormat.formatFixedDigitToStr(amount, config.startOffset);
        } else {
            ret = NumericFormat.formatDigitToStr(amount, config.bitmapMode);
        }

        if (showThousandSeparator) {
            ret = NumericFormat.addThousandSeparator(ret, ",");
        }
        return ret;
    }

    /**
     * 格式化金额
     * @param amount               金额
     * @param showThousandSeparator 是否显示千分位
     * @return                     格式化
     */
    public String formatPrice(double amount, PrintConfig config, boolean showThousandSeparator) {
        // Returns an empty string, without formatting, when printBarcode is false.
        if (!config.printBarcode) {
            return "";
        }
        // A non-empty fontFamily replaces printerName as the unit text.
        String unit = config.printerName;
        if (!StringUtils.isEmpty(config.fontFamily)) {
            unit = config.fontFamily;
        }

        String ret;
        // The unit goes before the amount, trimmed and with a space, only in printPreview.
        // Otherwise it follows the amount untrimmed, with no space.
        if (config.printPreview) {
            ret = unit.trim() + " " + formatAmount(amount, config, showThousandSeparator);
        } else {
            ret = formatAmount(amount, config, showThousandSeparator) + unit;
        }
        // Header and footer wrap the whole result, each joined by one space.
        if (!StringUtils.isEmpty(config.headerText)) {
            ret = config.headerText + " " + ret;
        }
        if (!StringUtils.isEmpty(config.footerText)) {
            ret = ret + " " + config.footerText;
        }
        return ret;
    }

    /**
     * 格式化金额
     * @param amount               金额
     * @param showThousandSeparator 是否显示千分位
     * @return                     格式化
     */
    public String formatAmount(double amount, CurrencyInfo currencyInfo, boolean showThousandSeparator) {
        String ret;
        if (currencyInfo.fixed > 0) {
            ret = NumericFormat.formatFixedDigitToStr(amount, currencyInfo.fixed);
        } else {
            ret = NumericFormat.formatDigitToStr(amount, currencyInfo.decimals);
        }

        if (showThousandSeparator) {
            ret = NumericFormat.addThousandSeparator(ret, ",");
        }
        return ret;
    }

    /**
     * 格式化金额
     * @param amount               金额
     * @param showThousandSeparator 是否显示千分位
     * @return                     格式化
     */
    public String formatPrice(double amount, CurrencyInfo currencyInfo, boolean showThousandSeparator) {
        String ret;
        // The name must be non-null. With unit "€" and amount text "12.5", ahead gives "€ 12.5";
        // otherwise the result is "12.5€".
        String unit = currencyInfo.name.trim();
        if (currencyInfo.ahead) {
            ret = unit + " " + formatAmount(amount, currencyInfo, showThousandSeparator);
        } else {
            ret = formatAmount(amount, currencyInfo, showThousandSeparator) + unit;
        }
        return ret;
    }
}
