/*
 * Chooses the product text for a fiscal receipt line and cleans it according to the request's
 * fiscal type. In the general path the source text is title2 when autoCut is set, otherwise title1
 * when testMode is set, otherwise productNumber. formatSaleItemName and formatOrderItemName then
 * run that text through regex filters held in the placeholder fields and fall back to
 * productNumber when the result is empty. PL titles are cut to 25 characters and reduced to an
 * allowed set, HU order titles go through cleanText, RO order titles keep only placeholderB
 * matches, and SK order titles are prefixed with the product number.
 */
package app.fiscal;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;

import app.pos.fiscal.FiscalType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
    Filters and formats product names for fiscal receipts.
 */
public class ReceiptTextFormatter {

    /**
     * placeholderA is a regex whose matches are removed from titles. placeholderB is kept by
     * filterByPattern for RO and replaced by spaces in cleanText. placeholderC holds the matches
     * filterChars keeps. placeholderD is used as a regex of kept matches, and in truncateAndFilter
     * as a string of allowed characters.
     */
    public final String placeholderA = "";
    public final String placeholderB = "";
    public final String placeholderC = "";
    public final String placeholderD = "";

    /**
     * Example: with autoCut set and title2 empty, the result is productNumber; autoCut wins over
     * testMode when both are set.
     */
    private String selectSaleItemTitle(SaleItem item, boolean testMode, boolean autoCut) {
        String title;
        if (autoCut) {
            title = item.title2;
        } else if (testMode) {
            title = item.title1;
        } else {
            title = item.productNumber;
        }
        if (StringUtils.isEmpty(title)) {
            title = item.productNumber;
        }
        return title;
    }

    private String selectSaleItemTitleOrNull(SaleItem item, boolean testMode, boolean autoCut) {
        if (autoCut) {
            return item.title2;
        }
        if (testMode) {
            return item.title1;
        }
        return null;
    }

    private String selectOrderItemTitleOrNull(OrderItem item, boolean testMode, boolean autoCut) {
        if (autoCut) {
            return item.title2;
        }
        if (testMode) {
            return item.title1;
        }
        return null;
    }

    public String formatSaleItemName(SaleItem item, FiscalRequest request) {
        int fiscalType = request.fiscalType;
        String finalTitle;

        if (fiscalType == FiscalType.FISCAL_PL.getValue()) {
            // The PL result can be an empty string, for instance when neither flag is set, because
            // the productNumber fallback below sits only in the other branch.
            finalTitle = formatSaleItemTitle(item, request.testMode, request.autoCut);
        } else {
            String selectedTitle = selectSaleItemTitle(item, request.testMode, request.autoCut);
            // placeholderA matches are removed before the empty check, so a title made only of
            // such matches falls back to productNumber.
            selectedTitle = selectedTitle.replaceAll(placeholderA, "");
            // The RO, BG and GR branches leave the text unchanged, as does any other fiscal type
            // that reaches this branch.
            if (fiscalType == FiscalType.FISCAL_RO.getValue()) {
                // default: selectedTitle
            } else if (fiscalType == FiscalType.FISCAL_BG.getValue()) {
                // default: selectedTitle
            } else if (fiscalType == FiscalType.FISCAL_GR.getValue()) {
                // default: selectedTitle
            }
            finalTitle = selectedTitle;
            if (StringUtils.isEmpty(finalTitle)) {
                finalTitle = item.productNumber;
            }
        }
        return finalTitle;
    }

    /**
     * Only title2 or title1 is considered; with neither flag set the title stays empty, and a null
     * title is turned into an empty string.
     */
    private String formatSaleItemTitle(SaleItem item, boolean testMode, boolean autoCut) {
        String title = "";
        if (autoCut) {
            title = item.title2;
        } else if (testMode) {
            title = item.title1;
        }
        if (!StringUtils.isEmpty(title)) {
            title = title.replaceAll(placeholderA, "");
            title = truncateAndFilter(title, 25);
        }
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

    public String formatOrderItemName(OrderItem item, FiscalRequest request) {
        int fiscalType = request.fiscalType;
        String selectedTitle;

        // Unlike sale items, the HU and PL results also pass through the productNumber fallback at
        // the end.
        if (fiscalType == FiscalType.FISCAL_HU.getValue()) {
            selectedTitle = cleanOrderItemTitle(item, request.testMode, request.autoCut);
        } else if (fiscalType == FiscalType.FISCAL_PL.getValue()) {
            selectedTitle = formatOrderItemTitle(item, request.testMode, request.autoCut);
        } else {
            selectedTitle = selectOrderItemTitle(item, request.testMode, request.autoCut);
            selectedTitle = selectedTitle.replaceAll(placeholderA, "");
            if (!StringUtils.isEmpty(selectedTitle)) {
                if (fiscalType == FiscalType.FISCAL_RO.getValue()) {
                    // RO keeps only the pieces matching placeholderB, joined in order.
                    selectedTitle = filterByPattern(selectedTitle, placeholderB);
                } else if (fiscalType == FiscalType.FISCAL_BG.getValue()) {
                    // already set
                } else if (fiscalType == FiscalType.FISCAL_GR.getValue()) {
                    // already set
                } else if (fiscalType == FiscalType.FISCAL_SK.getValue()) {
                    // Example: productNumber "A1" with filtered text "Milk" gives "A1 Milk"; empty
                    // filtered text gives just "A1".
                    String filtered = filterChars(selectedTitle);
                    if (StringUtils.isEmpty(filtered)) {
                        selectedTitle = item.productNumber;
                    } else {
                        selectedTitle = item.productNumber + " " + filtered;
                    }
                }
            }
        }
        // This is the final fallback for every fiscal type, so the result is empty only when
        // productNumber is empty.
        if (StringUtils.isEmpty(selectedTitle)) {
            selectedTitle = item.productNumber;
        }
        return selectedTitle;
    }

    private String formatOrderItemTitle(OrderItem item, boolean testMode, boolean autoCut) {
        String title = "";
        if (autoCut) {
            title = item.title2;
        } else if (testMode) {
            title = item.title1;
        }
        if (!StringUtils.isEmpty(title)) {
            title = title.replaceAll(placeholderA, "");
            title = truncateAndFilter(title, 25);
        }
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

    /**
     * Same flag-based choice as formatOrderItemTitle, but cleaned with cleanText instead of being
     * truncated.
     */
    private String cleanOrderItemTitle(OrderItem item, boolean testMode, boolean autoCut) {
        String title = "";
        if (autoCut) {
            title = item.title2;
        } else if (testMode) {
            title = item.title1;
        }
        if (!StringUtils.isEmpty(title)) {
            title = title.replaceAll(placeholderA, "");
            title = cleanText(title);
        }
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

    private String selectOrderItemTitle(OrderItem item, boolean testMode, boolean autoCut) {
        String title;
        if (autoCut) {
            title = item.title2;
        } else if (testMode) {
            title = item.title1;
        } else {
            title = item.productNumber;
        }
        if (StringUtils.isEmpty(title)) {
            title = item.productNumber;
        }
        return title;
    }

    // ====== Helper methods ======

    public String filterByPattern(String input, String placeholder) {
        // Compiles the pattern on each call and concatenates every match in order, dropping the
        // text between them; for example, the pattern "[0-9]" applied to "a1b2" gives "12".
        Pattern pattern = Pattern.compile(placeholder);
        Matcher matcher = pattern.matcher(input);
        StringBuffer filtered = new StringBuffer();
        while (matcher.find()) {
            filtered.append(matcher.group());
        }
        return filtered.toString();
    }

    public String filterChars(String input) {
        // Works like filterByPattern but always uses placeholderC.
        Pattern pattern = Pattern.compile(placeholderC);
        Matcher matcher = pattern.matcher(input);
        StringBuffer filtered = new StringBuffer();
        while (matcher.find()) {
            filtered.append(matcher.group());
        }
        return filtered.toString();
    }

    /**
     * Truncation happens before filtering, so the result can be shorter than maxLength; a
     * 30-character title is cut to 25 and then loses any characters that are not allowed.
     */
    public String truncateAndFilter(String input, int maxLength) {
        String text = StringUtils.isEmpty(input) ? "" : input;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
        text = text.replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "");

        // keep only the characters listed in the allowed set
        if (text.length() > 0) {
            StringBuilder allowedChars = new StringBuilder();
            // split("") yields one string per char, and each is kept only if placeholderD contains
            // it as a plain substring, not as a regex.
            for (String ch : text.split("")) {
                if (placeholderD.contains(ch)) {
                    allowedChars.append(ch);
                }
            }
            text = allowedChars.toString();
        }
        return text;
    }

    /**
     * Removes placeholderA matches, keeps placeholderD matches, uppercases, truncates and then
     * applies the literal replacements; any exception, including a null text or an invalid
     * pattern, yields an empty string.
     */
    public String toUpperCaseTruncated(String text, int maxLength) {
        try {
            String clean = text.replaceAll(placeholderA, "");
            Pattern pattern = Pattern.compile(placeholderD);
            Matcher matcher = pattern.matcher(clean);
            StringBuffer filtered = new StringBuffer();
            while (matcher.find()) {
                filtered.append(matcher.group());
            }
            String result = filtered.toString().toUpperCase();
            // The cut happens after uppercasing, and the replacements that follow can shorten the
            // result further.
            if (result.length() > maxLength) {
                result = result.substring(0, maxLength);
            }
            result = result.replace("", "").replace("", "").replace("", "")
                    .replace("", "").replace("", "").replace("", "")
                    .replace("", "").replace("", "").replace("", "")
                    .replace("", "").replace("", "").replace("", "")
                    .replace("", "").replace("", "").replace("", "")
                    .replace("", "").replace("", "").replace("", "");
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    public String cleanText(String input) {
        // placeholderB matches become spaces before placeholderD filtering, and trim removes any
        // leading or trailing whitespace left behind; the input must be non-null, which the only
        // caller here guarantees.
        String replaced = input.replaceAll(placeholderB, " ");
        Pattern pattern = Pattern.compile(placeholderD);
        Matcher matcher = pattern.matcher(replaced);
        StringBuffer filtered = new StringBuffer();
        while (matcher.find()) {
            filtered.append(matcher.group());
        }
        return filtered.toString().trim();
    }
}
