/*
 * Renders product price labels as bitmaps for label printers, with the layout chosen by a template
 * level. createLabel maps a TempLevel ordinal to one build method. Each builder takes the barcode
 * text (barcode1, or productNumber when barcode1 is empty), a title from getTitle with the shared
 * titleHelper, and prices from getPrice and formatPriceLabel. It then draws them onto a
 * CursorCanvas, FlowCanvas or AbsoluteCanvas whose size comes from PrintConfig in dots. Some
 * builders read price prefixes, a price factor or a supplier switch from app preferences on every
 * call, and some recycle their logo or barcode bitmaps before returning the canvas bitmap.
 */
package com.priratix.pos.print.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Layout;

import app.barcode.BarcodeImageUtils;
import app.barcode.TextBarcodeGenerator;
import app.enums.PriceType;
import app.context.SharePrefManager;
import app.print.PrintConfig;
import app.printer.command.TempLevel;
import app.print.label.LabelContentFormatter;
import app.graphics.canvas.AbsoluteCanvas;
import app.graphics.canvas.CursorCanvas;
import app.graphics.canvas.FlowCanvas;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringByteUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.db.litepal.Product;
import com.priratix.pos.helper.TitleHelper;

/**
 * getTitle, getPrice, formatPrice, formatPriceLabel, getPackingInfo, getPackingText and
 * loadStoreLogo are not declared in this class, so they come from LabelContentFormatter or its
 * ancestors.
 */
public class LabelHelper0 extends LabelContentFormatter {

    /**
     * Created once per instance from the Context and passed to getTitle by every builder that
     * prints a title.
     */
    public TitleHelper titleHelper;

    public LabelHelper0(Context context) {
        this.titleHelper = new TitleHelper(context);
    }

    /**
     * tempLevel is compared against TempLevel ordinals, so callers must pass a TempLevel.ordinal()
     * value rather than a free number. TEMP_2, TEMP_3, TEMP_4, TEMP_7, TEMP_10 and any unmatched
     * value return null, and TEMP_11 returns whatever buildPlaceholderLabel returns, so callers
     * must check the result before printing.
     */
    public Bitmap createLabel(Product product, PrintConfig config, int tempLevel) {
        if (tempLevel == TempLevel.TEMP_DEFAULT.ordinal()) {
            return buildDefaultLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_1.ordinal()) {
            return buildPriceFactorLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_2.ordinal() || tempLevel == TempLevel.TEMP_3.ordinal()
                || tempLevel == TempLevel.TEMP_4.ordinal()) {
            return null;
        } else if (tempLevel == TempLevel.TEMP_5.ordinal()) {
            return buildTaxLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_6.ordinal()) {
            return buildRotatedSideLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_7.ordinal()) {
            return null;
        } else if (tempLevel == TempLevel.TEMP_8.ordinal()) {
            return buildTitleLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_9.ordinal()) {
            return buildLogoBarcodeLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_10.ordinal()) {
            return null;
        } else if (tempLevel == TempLevel.TEMP_11.ordinal()) {
            return buildPlaceholderLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_12.ordinal()) {
            return buildNumberedLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_13.ordinal()) {
            return buildPrefixPriceLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_14.ordinal()) {
            return buildBarcodeLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_15.ordinal()) {
            return buildSupplierLabel(product, config);
        } else {
            return null;
        }
    }

    /**
     * Draws the logo at the top left with the title to its right, then up to two prefixed price
     * rows in the right half, then the barcode at the bottom left with packing text beside it and
     * the barcode text under the bars.
     */
    public Bitmap buildLogoBarcodeLabel(Product product, PrintConfig config) {
        Bitmap logoBitmap = loadStoreLogo(90, 90);

        // The canvas is twice heightDots tall here, unlike the FlowCanvas and AbsoluteCanvas
        // templates.
        CursorCanvas canvas = new CursorCanvas(config.widthDots, config.heightDots * 2);
        if (logoBitmap != null) {
            canvas.drawBitmap(10, 0, logoBitmap);
        }

        // Falls back to productNumber when barcode1 is empty, so the barcode and its caption
        // always carry some code.
        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;
        int textSize = config.titleFontSize;
        int logoWidth = logoBitmap != null ? logoBitmap.getWidth() : 0;
        // The title block starts at the logo's right edge and fills the rest of the width. Without
        // a logo it spans the full width from x 0.
        canvas.drawTextBlock(logoWidth, 0, config.widthDots - logoWidth,
                getTitle(titleHelper, product, config.titleType, config.titleMaxLength) + " ",
                textSize, Layout.Alignment.ALIGN_OPPOSITE);

        canvas.drawText(10, config.widthDots / 2, product.productNumber, textSize);

        String unitPrice = "";
        String retailPrice = "";
        String retailPriceLabel = "";

        // priceType holds a PriceType ordinal. With UNIT_PRICE this block is skipped, so
        // retailPriceLabel stays "" and only the retail price row is drawn below.
        if (config.priceType != PriceType.UNIT_PRICE.ordinal()) {
            SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
            String unitPriceLabel = prefs.getString("app_label_prefix_sale", "M");
            retailPriceLabel = prefs.getString("app_label_prefix_retail", "D");

            String unitPriceText = formatPriceLabel(getPrice(product, config.priceType), config);
            // printPrice gates the price text, not the barcode; the barcode is drawn either way.
            unitPrice = config.printPrice ? unitPriceText : "";

            // The prefix letter gets a column textSize + 6 wide, and the price fills the rest of
            // the right half at double size. For example, widthDots 400 and textSize 24 put the
            // prefix at x 200 with width 30, and the price at x 230 with width 170 at size 48.
            int prefixWidth = textSize + 6;
            canvas.drawTextBlock(config.widthDots / 2, 0, prefixWidth, unitPriceLabel, textSize, Layout.Alignment.ALIGN_NORMAL);
            canvas.setBold(true);
            canvas.drawTextBlock(config.widthDots / 2 + prefixWidth, -textSize / 2,
                    config.widthDots / 2 - prefixWidth, unitPrice, textSize * 2, Layout.Alignment.ALIGN_NORMAL);
            canvas.setBold(false);
        }

        // These rows hold a single space at the text size and serve as vertical spacing between
        // the unit price row and the retail price row.
        canvas.addLine(10, " ", textSize);
        canvas.addLine(10, " ", textSize);

        // The retail row is built from price1 whatever priceType is. With UNIT_PRICE its prefix is
        // the empty retailPriceLabel, so only the amount appears.
        String retailPriceText = formatPriceLabel(product.price1, config);
        retailPrice = config.printPrice ? retailPriceText : "";
        // Same column split as the unit price row above, so both prefixes and both amounts line up
        // vertically.
        int prefixWidth = textSize + 6;
        canvas.drawTextBlock(config.widthDots / 2, 0, prefixWidth, retailPriceLabel, textSize, Layout.Alignment.ALIGN_NORMAL);
        canvas.setBold(true);
        canvas.drawTextBlock(config.widthDots / 2 + prefixWidth, -textSize / 2,
                config.widthDots / 2 - prefixWidth, retailPrice, textSize * 2, Layout.Alignment.ALIGN_NORMAL);
        canvas.setBold(false);

        canvas.addLine(10, " ", textSize);

        // Integer division happens before the multiply, e.g. barcodeAreaWidth 305 → 30 * 7 = 210. The
        // same value sets the barcode bitmap size, the x of the packing text and the caption
        // width, so those three stay aligned.
        int barcodeHeight = config.barcodeAreaWidth / 10 * 7;
        Bitmap barcodeBitmap = BarcodeImageUtils.createBarcodeBitmap(barcode, barcodeHeight, config.barcodeHeight);
        canvas.drawBitmap(5, 0, barcodeBitmap);

        config.printerAddress = " x MAYOR";
        String packingInfo = getPackingText(product, config);
        canvas.drawTextBlock(barcodeHeight, 10, config.widthDots - barcodeHeight, packingInfo,
                textSize, Layout.Alignment.ALIGN_CENTER);
        canvas.drawTextInWidth(0, config.barcodeHeight, barcodeHeight, barcode, textSize);

        // Recycling must stay after every draw call that uses the bitmap. Any new draw of
        // logoBitmap or barcodeBitmap has to be placed before these lines.
        if (logoBitmap != null) {
            logoBitmap.recycle();
        }
        if (barcodeBitmap != null) {
            barcodeBitmap.recycle();
        }
        return canvas.toBitmap();
    }

    /**
     * Stacks title2, title3 and title1 in that order, skipping empty ones. Then come the price at
     * double size, the packing info, the Code128 barcode and the barcode text.
     */
    public Bitmap buildTitleLabel(Product product, PrintConfig config) {
        FlowCanvas canvas = new FlowCanvas(config.widthDots, config.heightDots);

        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;
        Bitmap barcodeBitmap = BarcodeImageUtils.createCode128Bitmap(barcode, config.barcodeAreaWidth, config.barcodeHeight);
        // Wrap width for the title rows: 10 dots are taken from each side, e.g. widthDots 400
        // gives 380.
        int contentWidth = config.widthDots - 20;

        int textSize = config.titleFontSize;
        if (!StringUtils.isEmpty(product.title2)) {
            String title2Text = StringUtils.isEmpty(product.title2) ? "" : product.title2;
            canvas.addWrappedText(10, Layout.Alignment.ALIGN_NORMAL, title2Text, textSize, contentWidth);
        }
        if (!StringUtils.isEmpty(product.title3)) {
            String title3Text = StringUtils.isEmpty(product.title3) ? "" : product.title3;
            canvas.addWrappedText(10, Layout.Alignment.ALIGN_NORMAL, title3Text, textSize, contentWidth);
        }
        if (!StringUtils.isEmpty(product.title1)) {
            String title1Text = StringUtils.isEmpty(product.title1) ? "" : product.title1;
            canvas.addWrappedText(10, Layout.Alignment.ALIGN_NORMAL, title1Text, textSize, contentWidth);
        }

        if (config.printPrice) {
            // printPrice gates the price line here; the barcode bitmap and its caption are
            // always added.
            canvas.addText(0, textSize, formatPriceLabel(getPrice(product, config.priceType), config), textSize * 2);
        }

        // Without printBulk the value is null, and the isEmpty check below skips the packing row.
        String specString = config.printBulk ? getPackingInfo(product, config) : null;
        if (!StringUtils.isEmpty(specString)) {
            canvas.addText(0, textSize, specString, textSize);
        }

        canvas.addBitmap(0, barcodeBitmap);
        // The caption's y is barcodeHeight, which places it relative to the bitmap row added just
        // before.
        canvas.addText(0, config.barcodeHeight, barcode, config.marginLeft);

        return canvas.toBitmap();
    }

    /**
     * Draws the logo, then productNumber and the title as one left-aligned block beside it, the
     * price right-aligned under that block, and a centered Code128 barcode with its text across
     * the full width.
     */
    public Bitmap buildNumberedLabel(Product product, PrintConfig config) {
        Bitmap logoBitmap = loadStoreLogo(90, 90);

        CursorCanvas canvas = new CursorCanvas(config.widthDots, config.heightDots * 2);
        if (logoBitmap != null) {
            canvas.drawBitmap(10, 0, logoBitmap);
        }

        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;
        int textSize = config.titleFontSize;
        // The trailing space is part of the title block text; productNumber is joined in front of
        // it with a newline below.
        String titleText = getTitle(titleHelper, product, config.titleType, config.titleMaxLength) + " ";
        String priceText = formatPriceLabel(getPrice(product, config.priceType), config);
        String price = config.printPrice ? priceText : "";

        // The text column starts 14 dots past the logo, e.g. a 90-dot-wide logo gives textX 104,
        // and no logo gives 14.
        int textX = (logoBitmap != null ? logoBitmap.getWidth() : 0) + 14;
        int contentWidth = config.widthDots - textX;
        // The return value of drawTextBlock is used as the price's y, so the price row follows the
        // height that the wrapped number and title actually took.
        int titleBottom = canvas.drawTextBlock(textX, 0, contentWidth, product.productNumber + "\n" + titleText,
                textSize, Layout.Alignment.ALIGN_NORMAL);

        // An empty price (printPrice off) draws no price row at all.
        if (!StringUtils.isEmpty(price)) {
            // The cast truncates the 1.5× size, e.g. textSize 25 gives 37.
            canvas.drawTextBlock(textX, titleBottom, config.widthDots - textX, price,
                    (int) (textSize * 1.5), Layout.Alignment.ALIGN_OPPOSITE);
        }

        canvas.addLine(0, " ", textSize + 8);

        int barcodeWidth = config.barcodeAreaWidth;
        Bitmap barcodeBitmap = BarcodeImageUtils.createCode128Bitmap(barcode, barcodeWidth, config.barcodeHeight);
        // Centered horizontally, e.g. widthDots 400 and barcodeAreaWidth 300 → x = 50.
        canvas.drawBitmap((config.widthDots - barcodeWidth) / 2, 0, barcodeBitmap);

        // The caption is half the title size but never below 16, e.g. 24 gives 12 and is raised to
        // 16, while 40 gives 20.
        int smallText = textSize / 2;
        if (smallText < 16) {
            smallText = 16;
        }
        canvas.drawTextInWidth(0, config.barcodeHeight, config.widthDots, barcode, smallText);

        if (logoBitmap != null) {
            logoBitmap.recycle();
        }
        return canvas.toBitmap();
    }

    public Bitmap buildPlaceholderLabel(Product product, PrintConfig config) {
        return null;
    }

    /**
     * Prints the price block when printPrice is set, then productNumber, the Code128 barcode and
     * the title below it, in that order for every price type.
     */
    public Bitmap buildPrefixPriceLabel(Product product, PrintConfig config) {
        FlowCanvas canvas = new FlowCanvas(config.widthDots, config.heightDots);

        String title = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;
        Bitmap barcodeBitmap = BarcodeImageUtils.createCode128Bitmap(barcode, config.barcodeAreaWidth, config.barcodeHeight);

        int textSize = config.titleFontSize;

        if (config.printPrice) {
            // With UNIT_PRICE, price1 is drawn at 4 × text size with currencySymbol right-aligned
            // under it. Otherwise two prefixed price lines are drawn.
            if (config.priceType == PriceType.UNIT_PRICE.ordinal()) {
                // formatPrice is used here instead of formatPriceLabel, and the currency symbol is
                // added as a separate right-aligned block on the next line.
                canvas.addText(0, textSize, formatPrice(product.price1, config), textSize * 4);
                canvas.addTextBlock(0, textSize * 2, config.widthDots, config.currencySymbol, textSize * 2, Layout.Alignment.ALIGN_OPPOSITE);
            } else {
                // Prefixes are read from app preferences on each call, defaulting to "M" for the
                // priceType price and "D" for price1.
                SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
                String unitPriceLabel = prefs.getString("app_label_prefix_sale", "M");
                String retailPriceLabel = prefs.getString("app_label_prefix_retail", "D");
                String unitPriceText = formatPriceLabel(getPrice(product, config.priceType), config);
                String unitPrice = unitPriceLabel + ": " + unitPriceText;
                String retailPrice = retailPriceLabel + ": " + formatPriceLabel(product.price1, config);
                canvas.addText(0, textSize, unitPrice, textSize * 2);
                canvas.addText(0, textSize, retailPrice, textSize * 2);
            }
        }

        // productNumber, barcode and title are added whatever printPrice and priceType are.
        canvas.addText(5, 0, product.productNumber, config.marginLeft);
        canvas.addBitmap(0, barcodeBitmap);
        canvas.addText(0, textSize, title, config.titleFontSize);

        return canvas.toBitmap();
    }

    /**
     * Lays out the padded title, the price with the currency symbol, packing info, a
     * two-thirds-width barcode with its text, and a supplier and product-number block lifted
     * beside the barcode.
     */
    public Bitmap buildSupplierLabel(Product product, PrintConfig config) {
        FlowCanvas canvas = new FlowCanvas(config.widthDots, config.heightDots);

        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;
        String title = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        // currencyPlace decides whether currencySymbol comes before or after the amount. When
        // printPrice is false, a single space still keeps the price row.
        String priceText = config.printPrice
                ? (config.currencyPlace
                ? config.currencySymbol + " " + formatPrice(getPrice(product, config.priceType), config) + "  "
                : formatPrice(getPrice(product, config.priceType), config) + " " + config.currencySymbol + "  ")
                : " ";
        // pad the title and close trailing blanks with an ideographic space
        String suffixSpace = "\u3000";
        // The %-40s format pads the title on the right to at least 40 characters and leaves longer
        // titles unchanged. For example, "Milk" becomes "Milk" plus 36 spaces and then gets the
        // ideographic space. A title of 40 or more characters that does not end in a space gets
        // nothing appended.
        String padded = String.format("%-40s", title);
        if (padded.endsWith(" ")) {
            padded = padded + suffixSpace;
        }

        // padded is at least 40 characters long, so this title row is always added.
        if (!StringUtils.isEmpty(padded)) {
            canvas.addWrappedText(10, Layout.Alignment.ALIGN_NORMAL, padded, config.titleFontSize, config.widthDots - 10);
        }

        canvas.addText(0, 0, priceText, config.titleFontSize * 2);

        // Without printBulk the value is "", and no packing row is added.
        String specString = config.printBulk ? getPackingInfo(product, config) : "";
        if (!StringUtils.isEmpty(specString)) {
            canvas.addText(0, 0, specString, 24);
        }

        // Integer division comes first, e.g. barcodeAreaWidth 305 gives 101 * 2 = 202 dots.
        Bitmap barcodeBitmap = BarcodeImageUtils.createBarcodeBitmap(barcode, config.barcodeAreaWidth / 3 * 2, config.barcodeHeight);
        canvas.addBitmapAt(5, 0, barcodeBitmap);
        canvas.appendText(10, 0, barcode, config.marginLeft);

        // "C. " alone is kept when the supplier preference is off or no supplier name is found.
        String supplierInfo = "C. ";
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
        if (prefs.getBoolean("app_label_print_supplier", false)) {
            String supplierName = product.supplierName;
            // A non-null supplier object overrides supplierName even when its name is empty. In
            // that case the default "C. " stays.
            SimpleBean supplierBean = product.supplier;
            if (supplierBean != null) {
                supplierName = supplierBean.name;
            }
            if (!StringUtils.isEmpty(supplierName)) {
                StringByteUtil stringUtils = new StringByteUtil();
                supplierInfo = "C. " + stringUtils.splitByByte(supplierName, 13);
            }
        }

        // Two lines: the supplier line, then "F. " with productNumber.
        String supplierLine = supplierInfo + "\nF. " + product.productNumber;
        // The negative y offset of barcodeHeight lifts the supplier block up into the right half,
        // beside the barcode.
        canvas.addTextBlock(config.widthDots / 2 + 10, -config.barcodeHeight, config.widthDots / 2, supplierLine,
                config.marginLeft, Layout.Alignment.ALIGN_NORMAL);

        return canvas.toCroppedBitmap();
    }

    /**
     * Draws the priceType price at titleFontSize regardless of printPrice, then the barcode 20
     * dots narrower than barcodeAreaWidth at x 10, then productNumber.
     */
    public Bitmap buildBarcodeLabel(Product product, PrintConfig config) {
        FlowCanvas canvas = new FlowCanvas(config.widthDots, config.heightDots);

        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;
        Bitmap barcodeBitmap = BarcodeImageUtils.createBarcodeBitmap(barcode, config.barcodeAreaWidth - 20, config.barcodeHeight);

        int textSize = config.titleFontSize;
        canvas.addText(0, textSize, formatPriceLabel(getPrice(product, config.priceType), config), textSize);
        canvas.addBitmapAt(10, 0, barcodeBitmap);
        canvas.addText(0, textSize, product.productNumber, config.marginLeft);

        return canvas.toCroppedBitmap();
    }

    /**
     * Returns only the barcode image, turned 90°, with no label text around it.
     */
    public Bitmap buildRotatedBarcode(Product product, PrintConfig config) {
        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;
        // The barcode is built with heightDots as its length, so after the 90° rotation it spans the
        // label height.
        Bitmap barcodeBitmap = TextBarcodeGenerator.createTextBarcodeBitmap(barcode, config.heightDots, config.barcodeHeight);
        return BarcodeImageUtils.scaleAndRotate(barcodeBitmap, barcodeBitmap.getWidth(), barcodeBitmap.getHeight(), 90);
    }

    public Bitmap buildPriceFactorLabel(Product product, PrintConfig config) {
        AbsoluteCanvas canvas = new AbsoluteCanvas(config.widthDots, config.heightDots);

        String title = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
        // The factor defaults to 2.0 when the preference is unset.
        double factor = prefs.getFloat("app_label_price_factor", 2.0f);
        // The scaled price is computed from the base value after it has passed through
        // formatDigit, not from raw price1. Both values use currencyDecimals.
        double basePrice = NumericFormat.formatDigit(product.price1, config.currencyDecimals);
        double scaledPrice = NumericFormat.formatDigit(factor * basePrice, config.currencyDecimals);

        int textSize = config.titleFontSize;
        Bitmap barcodeBitmap = BarcodeImageUtils.createCode128Bitmap(barcode, config.barcodeAreaWidth, config.barcodeHeight);

        // Rows use fixed y positions of 5, 50, 100 and 140, so the layout does not adapt to
        // heightDots.
        canvas.drawText(0, 5, title, textSize);
        canvas.drawText(0, 50, formatPriceLabel(basePrice, config), textSize * 2);
        canvas.setBold(true);
        canvas.drawText(0, 100, formatPriceLabel(scaledPrice, config), textSize + textSize / 2);
        canvas.setBold(false);
        // The barcode row sits at y 140, and its caption starts barcodeHeight below it so it lands
        // directly under the bars.
        canvas.drawBitmapRow(140, barcodeBitmap);
        canvas.drawText(0, config.barcodeHeight + 140, barcode, config.marginLeft);

        return canvas.toBitmap();
    }

    /**
     * Prints productNumber and the title, then either price1 alone at double size (UNIT_PRICE) or
     * two prefixed price rows at text size, then optional packing info, the Code128 barcode and
     * its text.
     */
    public Bitmap buildDefaultLabel(Product product, PrintConfig config) {
        FlowCanvas canvas = new FlowCanvas(config.widthDots, config.heightDots);

        String title = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;

        Bitmap barcodeBitmap = BarcodeImageUtils.createCode128Bitmap(barcode, config.barcodeAreaWidth, config.barcodeHeight);
        int textSize = config.titleFontSize;

        canvas.appendText(5, 0, product.productNumber, textSize);
        canvas.appendText(0, textSize, title, textSize);

        // UNIT_PRICE shows only price1. Any other priceType shows the priceType price under the
        // sale prefix and price1 under the retail prefix.
        if (config.priceType == PriceType.UNIT_PRICE.ordinal()) {
            canvas.addText(0, textSize, formatPriceLabel(product.price1, config), textSize * 2);
        } else {
            SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
            String unitPriceLabel = prefs.getString("app_label_prefix_sale", "M");
            String retailPriceLabel = prefs.getString("app_label_prefix_retail", "D");
            String unitPrice = unitPriceLabel + ": " + formatPriceLabel(getPrice(product, config.priceType), config);
            String retailPrice = retailPriceLabel + ": " + formatPriceLabel(product.price1, config);
            canvas.addText(0, textSize, unitPrice, textSize);
            canvas.addText(0, textSize, retailPrice, textSize);
        }

        String specString = config.printBulk ? getPackingInfo(product, config) : "";
        if (!StringUtils.isEmpty(specString)) {
            canvas.addText(0, textSize, specString, textSize);
        }

        canvas.addBitmap(0, barcodeBitmap);
        canvas.addText(0, config.barcodeHeight, barcode, config.marginLeft);

        return canvas.toBitmap();
    }

    /**
     * Puts the title and a centered 48-size price in the left area, a barcode turned 270° along
     * the right edge with its text, and productNumber at the bottom left.
     */
    public Bitmap buildRotatedSideLabel(Product product, PrintConfig config) {
        AbsoluteCanvas canvas = new AbsoluteCanvas(config.widthDots, config.heightDots);

        String title = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;
        double price = getPrice(product, config.priceType);
        // The barcode length is heightDots - 20, so once rotated it runs down the label height
        // with 10 dots to spare at each end, matching the y of 10 used below.
        Bitmap barcodeBitmap = BarcodeImageUtils.createBarcodeBitmap(barcode, config.heightDots - 20, config.barcodeHeight);
        Bitmap rotatedBarcode = BarcodeImageUtils.scaleAndRotate(barcodeBitmap, barcodeBitmap.getWidth(), barcodeBitmap.getHeight(), 270);

        // Text width leaves room for the rotated barcode, whose barcodeHeight height becomes its
        // width, plus 30 px.
        int contentWidth = config.widthDots - config.barcodeHeight - 30;
        canvas.drawTextBox(5, 5, Layout.Alignment.ALIGN_NORMAL, title, config.titleFontSize, contentWidth, 0);
        // A 48 px price is vertically centered, e.g. heightDots 240 → y = 96.
        canvas.drawTextBox(0, config.heightDots / 2 - 24, Layout.Alignment.ALIGN_CENTER,
                formatPriceLabel(price, config), 48, contentWidth, 0);
        // The rotated barcode starts at the same x where the text area ends.
        canvas.drawBitmap(config.widthDots - config.barcodeHeight - 30, 10, rotatedBarcode);
        canvas.drawTextBox(config.widthDots - 10, config.barcodeHeight + 10, Layout.Alignment.ALIGN_NORMAL, barcode,
                config.marginLeft, config.heightDots, 90);
        canvas.drawLeftText(5, config.heightDots - 30, product.productNumber, 24);

        // Recycled only after the last draw that uses it.
        rotatedBarcode.recycle();
        return canvas.toBitmap();
    }

    /**
     * Treats price1 as the gross price. Text in the left column shows the net price, the gross
     * price and 80 % of the net price, while the right half holds the barcode and fixed unit
     * texts.
     */
    public Bitmap buildTaxLabel(Product product, PrintConfig config) {
        double price = product.price1;
        // price without VAT (20 %)
        double netPrice = NumericFormat.formatDigit(price / 1.2, config.currencyDecimals);
        String priceText = formatPrice(netPrice, config);
        String taxText = formatPrice(price, config);
        // Continuing the example, 10.00 * 0.8 gives 8.00. This product is formatted directly
        // without formatDigit.
        String reducedText = formatPrice(netPrice * 0.8, config);

        String title = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        String barcode = StringUtils.isEmpty(product.barcode1) ? product.productNumber : product.barcode1;

        int labelWidth = config.widthDots;
        int halfWidth = labelWidth / 2;

        AbsoluteCanvas canvas = new AbsoluteCanvas(labelWidth, config.heightDots);
        // The barcode fills the right half minus 10 dots and starts at x halfWidth, so it never
        // overlaps the title column.
        Bitmap taxBarcode = BarcodeImageUtils.createBarcodeBitmap(barcode, halfWidth - 10, config.barcodeHeight);
        canvas.drawBitmap(halfWidth, 10, taxBarcode);
        canvas.drawTextBox(halfWidth, config.barcodeHeight + 10, Layout.Alignment.ALIGN_NORMAL, barcode,
                config.marginLeft, halfWidth, 0);
        canvas.drawTextBox(5, 5, Layout.Alignment.ALIGN_NORMAL, title, config.titleFontSize, halfWidth, 0);
        // The unit texts sit at y 90, 150 and 200, next to the price rows at y 70, 140 and 200.
        canvas.drawRightText(-5, 90, config.currencySymbol + "/ks bez DPH", 24);
        canvas.drawRightText(-5, 150, config.currencySymbol + "/ks s DPH", 24);
        canvas.drawRightText(-5, 200, product.productNumber, 24);

        // Without printPrice the unit texts still print, but the three amounts are left out.
        if (config.printPrice) {
            canvas.drawLeftText(5, 70, priceText, 48);
            canvas.drawLeftText(5, 140, taxText, 36);
            canvas.drawLeftText(5, 200, reducedText, 24);
        }

        taxBarcode.recycle();
        return canvas.toBitmap();
    }
}
