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
        // A positive fixedDecimals selects fixed-digit formatting with that many digits. Otherwise
        // currencyDecimals is passed as the digit count.
        if (config.fixedDecimals > 0) {
            ret = NumericFormat.formatFixedDigitToStr(amount, config.fixedDecimals);
        } else {
            ret = NumericFormat.formatDigitToStr(amount, config.currencyDecimals);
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
        // Returns an empty string, without formatting, when printPrice is false.
        if (!config.printPrice) {
            return "";
        }
        // A non-empty customCurrency replaces currencySymbol as the unit text.
        String unit = config.currencySymbol;
        if (!StringUtils.isEmpty(config.customCurrency)) {
            unit = config.customCurrency;
        }

        String ret;
        // The unit goes before the amount, trimmed and with a space, only in currencyPlace.
        // Otherwise it follows the amount untrimmed, with no space.
        if (config.currencyPlace) {
            ret = unit.trim() + " " + formatAmount(amount, config, showThousandSeparator);
        } else {
            ret = formatAmount(amount, config, showThousandSeparator) + unit;
        }
        // Header and footer wrap the whole result, each joined by one space.
        if (!StringUtils.isEmpty(config.currencyPrefix)) {
            ret = config.currencyPrefix + " " + ret;
        }
        if (!StringUtils.isEmpty(config.currencySuffix)) {
            ret = ret + " " + config.currencySuffix;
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
