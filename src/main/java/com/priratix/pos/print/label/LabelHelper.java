/*
 * Renders one product label into a Bitmap for a label printer, with the layout chosen by a
 * template level. createLabel compares the level with TempLevel ordinals and hands off to one
 * builder. Each builder encodes barcode1, or productNumber when barcode1 is empty, as a barcode or
 * QR bitmap. It then places title, price and code text on one of four canvas types at sizes taken
 * from PrintConfig, and returns the canvas's build() or buildCropped() result. Titles come from
 * the inherited getTitle with the shared titleHelper, prefixes and flags come from app
 * preferences, and buildPackingText writes its tier count and text back into the config it is
 * given.
 */
package com.priratix.pos.print.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Layout;

import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.LogUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringByteUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Product;
import com.priratix.pda.bean.PriceInfo;
import com.priratix.pos.helper.TitleHelper;

import app.barcode.BarcodeImageUtils;
import app.barcode.QrCodeUtils;
import app.barcode.TextBarcodeGenerator;
import app.context.SharePrefManager;
import app.enums.CurrencyType;
import app.enums.PriceType;
import app.enums.UnitType;
import app.orderupload.PriceCalculator;
import app.print.label.LabelContentFormatter;
import app.print.PrintConfig;
import app.printer.command.TempLevel;
import app.view.canvas.BlockLabelCanvas;
import app.view.canvas.FlowLabelCanvas;
import app.view.canvas.LineLabelCanvas;
import app.view.canvas.PositionedLabelCanvas;

/**
 * One bitmap builder per label template. Each takes the product and a PrintConfig whose fields
 * carry the layout values: priceType chooses the price type, packingType the unit type,
 * currencyDecimals the decimals, barcodeAreaWidth and barcodeHeight the barcode width and height,
 * and marginLeft the text size of the barcode digits.
 */
public class LabelHelper extends LabelContentFormatter {

    /**
     * Used to build titleHelper and, in createPromoQrLabel, to convert the 50 dp QR size into
     * pixels.
     */
    public Context context;

    /**
     * Passed to the inherited getTitle by every builder that prints a composed title, so all
     * templates share one instance.
     */
    public TitleHelper titleHelper;

    /**
     * titleHelper is created once here from the same context and reused for every label this
     * instance renders.
     */
    public LabelHelper(Context context) {
        this.context = context;
        titleHelper = new TitleHelper(context);
    }

    /**
     * templateLevel is compared with TempLevel ordinals, so the int must follow the enum's
     * declaration order. TEMP_7, TEMP_10, TEMP_11 (whose builder returns null) and any level not
     * listed give null. Only the default branch goes through the local bitmap; every other branch
     * returns directly.
     */
    public Bitmap createLabel(Product product, PrintConfig config, int templateLevel) {
        Bitmap bitmap = null;
        // Level TEMP_DEFAULT renders the stacked title, price and barcode layout of
        // createDefaultLabel.
        if (templateLevel == TempLevel.TEMP_DEFAULT.ordinal()) {
            bitmap = createDefaultLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_1.ordinal()) {
            return createPriceFactorLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_5.ordinal()) {
            return createTaxLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_6.ordinal()) {
            return createRotatedLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_7.ordinal()) {
            // no layout for this template
        } else if (templateLevel == TempLevel.TEMP_8.ordinal()) {
            return createTitleLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_9.ordinal()) {
            return createPriceBarcodeLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_19.ordinal()) {
            return createUnitLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_10.ordinal()) {
            // no layout for this template
        } else if (templateLevel == TempLevel.TEMP_11.ordinal()) {
            return createBlankLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_12.ordinal()) {
            return createNumberLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_13.ordinal()) {
            return createPriceLineLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_14.ordinal()) {
            return createBarcodeOnlyLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_15.ordinal()) {
            return createSupplierInfoLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_16.ordinal()) {
            return createSplitTitleLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_17.ordinal()) {
            return createPromoLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_18.ordinal()) {
            return createPromoQrLabel(product, config);
        } else if (templateLevel == TempLevel.TEMP_20.ordinal()) {
            return buildStoreLabel(product, config);
        }
        return bitmap;
    }

    /**
     * FlowLabelCanvas stacks rows from top to bottom, so the order of the append calls is the
     * vertical order: store name, title, barcode, barcode digits, price row, then trailing space.
     */
    private Bitmap buildStoreLabel(Product product, PrintConfig config) {
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
        FlowLabelCanvas canvas = new FlowLabelCanvas(config.widthDots, config.heightDots);
        // Vertical spacing scales with label height against a 300 px base. For example heightDots 240
        // gives ratio 0.8, so a 20 px gap becomes 16 px.
        float ratio = config.heightDots / 300f;
        // titleFontSize is read again before each later block, so every row is sized from the
        // config rather than from the previous row.
        int textSize = config.titleFontSize;
        LogUtils.d("barcode   w:" + config.widthDots + ",h:" + config.heightDots + ", fontSize:" + textSize);
        textSize = config.titleFontSize;
        // The store name comes from the "PosStoreName" app preference and is an empty string when
        // that key is unset.
        String title = prefs.getString("PosStoreName", "");

        // The store name is drawn at 1.5 times the title size, truncated to int; titleFontSize 24
        // gives 36 and 25 gives 37.
        canvas.appendTextRow(0, 20 * ratio, 60 * ratio, title, (int) (textSize * 1.5), true);
        LogUtils.d("barcode  [0] currH:" + canvas.getCurrentHeight());
        // Title row: the text comes from getTitle, limited by titleType and titleMaxLength.
        String paragraph = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        canvas.appendText(50 * ratio, paragraph, textSize, false);
        LogUtils.d("barcode  [1] currH:" + canvas.getCurrentHeight());
        // The barcode encodes barcode1, and falls back to productNumber when barcode1 is empty;
        // every builder below uses the same rule.
        String barCode = product.barcode1;
        if (StringUtils.isEmpty(barCode)) {
            barCode = product.productNumber;
        }
        textSize = config.titleFontSize;
        // Code128 image sized barcodeAreaWidth by barcodeHeight; with widthDots 400 and
        // barcodeAreaWidth 300 the next line places it at x 200 - 150 = 50.
        Bitmap barImage = BarcodeImageUtils.createCode128Bitmap(barCode, config.barcodeAreaWidth, config.barcodeHeight);
        // Centres the barcode, which is assumed to be barcodeAreaWidth wide.
        canvas.appendBitmap(config.widthDots / 2 - config.barcodeAreaWidth / 2, 0, barImage);
        LogUtils.d("barcode  [2] currH:" + canvas.getCurrentHeight());
        // The barcode digits use config.marginLeft as their text size, as in every other builder
        // here.
        canvas.appendText(30 * ratio, barCode, config.marginLeft, false);
        LogUtils.d("barcode  [3] currH:" + canvas.getCurrentHeight());
        textSize = config.titleFontSize;
        StringBuilder append = new StringBuilder().append("");
        // printPrice decides whether the price is printed, and the barcode is drawn either way.
        // currencyPlace only swaps the order of currencySymbol and the price.
        if (config.printPrice) {
            if (config.currencyPlace) {
                // With symbol "$" and a formatted price of 12.50 the row reads "$ 12.50  "; the
                // else branch gives "12.50 $  ".
                append.append(config.currencySymbol).append(" ").append(formatPrice(getPrice(product, config.priceType), config)).append("  ");
            } else {
                append.append(formatPrice(getPrice(product, config.priceType), config)).append(" ").append(config.currencySymbol).append("  ");
            }
        } else {
            // A single space still produces a price row, so the rows below keep the same vertical
            // place when the price is hidden.
            append.append(" ");
        }

        // The price row is drawn at twice the title size.
        canvas.appendText(60 * ratio, append.toString(), textSize * 2, true);
        LogUtils.d("barcode  [4] currH:" + canvas.getCurrentHeight());
        canvas.appendSpace(20 * ratio);
        LogUtils.d("barcode  [5] currH:" + canvas.getCurrentHeight());
        // Frees the barcode's pixel memory once its append call is done; the canvas output comes
        // from build() below.
        if (barImage != null) {
            barImage.recycle();
        }
        return canvas.build();
    }

    /**
     * Line layout: optional 90x90 store logo at the left and the title right-aligned beside it,
     * then productNumber, a prefixed tier price when priceType is not UNIT_PRICE, the retail
     * price1 row, and finally a barcode with packing text to its right.
     */
    public Bitmap createPriceBarcodeLabel(Product product, PrintConfig config) {
        String promoString = "";
        String lowestString = "";
        // loadStoreLogo may return null; logoWidth then becomes 0 and the title takes the full
        // width.
        Bitmap logoImage = loadStoreLogo(90, 90);
        // The canvas is twice the label height, presumably so the lines can run past heightDots
        // before build().
        LineLabelCanvas lineSpan = new LineLabelCanvas(config.widthDots, config.heightDots * 2);
        if (logoImage != null) {
            lineSpan.drawBitmap(10, 0, logoImage);
        }
        String barCode = product.barcode1;
        if (StringUtils.isEmpty(barCode)) {
            barCode = product.productNumber;
        }
        int fontSize = config.titleFontSize;
        String paragraph = getTitle(titleHelper, product, config.titleType, config.titleMaxLength) + " ";
        int logoWidth = logoImage != null ? logoImage.getWidth() : 0;
        // With widthDots 400 and a 90 px logo, the title block starts at x 90 and is 310 wide,
        // aligned to the right edge.
        lineSpan.drawTextBlock(logoWidth, 0, config.widthDots - logoWidth, paragraph, fontSize, Layout.Alignment.ALIGN_OPPOSITE);
        // productNumber is drawn inline, starting at half the label width.
        lineSpan.drawInlineText(10, config.widthDots / 2, product.productNumber, fontSize);
        // The tier price row only appears for non-unit price types; the retail row below is drawn
        // in both cases.
        if (config.priceType != PriceType.UNIT_PRICE.ordinal()) {
            SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
            // Prefixes come from app preferences, defaulting to "M" and "D". For UNIT_PRICE this
            // block is skipped, so lowestString stays empty and the retail row has no prefix.
            promoString = prefs.getString("app_label_prefix_sale", "M");
            lowestString = prefs.getString("app_label_prefix_retail", "D");
            String priceInfo = formatPriceLabel(getPrice(product, config.priceType), config);
            // Hiding the price empties only the amount; the prefix is still drawn.
            if (!config.printPrice) {
                priceInfo = "";
            }
            // Here basePrice is the pixel width of the prefix column, not a price. With fontSize
            // 24 and widthDots 400 the prefix sits in a 30 px column at x 200, and the price
            // starts at x 230, 170 wide, 12 px higher, at size 48.
            int basePrice = fontSize + 6;
            lineSpan.drawTextBlock(config.widthDots / 2, 0, basePrice, promoString, fontSize, Layout.Alignment.ALIGN_NORMAL);
            // Emphasis is switched on only around the price and off again, so later text is drawn
            // without it.
            lineSpan.setEmphasis(true);
            lineSpan.drawTextBlock(config.widthDots / 2 + basePrice, -fontSize / 2, config.widthDots / 2 - basePrice, priceInfo, fontSize * 2, Layout.Alignment.ALIGN_NORMAL);
            lineSpan.setEmphasis(false);
        }
        // Two blank lines move the line cursor down before the retail price row.
        lineSpan.appendLine(10, " ", fontSize);
        lineSpan.appendLine(10, " ", fontSize);
        // The retail row always shows price1, whatever priceType is.
        String priceInfo = formatPriceLabel(product.price1, config);
        if (!config.printPrice) {
            priceInfo = "";
        }
        int basePrice = fontSize + 6;
        lineSpan.drawTextBlock(config.widthDots / 2, 0, basePrice, lowestString, fontSize, Layout.Alignment.ALIGN_NORMAL);
        lineSpan.setEmphasis(true);
        lineSpan.drawTextBlock(config.widthDots / 2 + basePrice, -fontSize / 2, config.widthDots / 2 - basePrice, priceInfo, fontSize * 2, Layout.Alignment.ALIGN_NORMAL);
        lineSpan.setEmphasis(false);
        lineSpan.appendLine(10, " ", fontSize);
        // Integer division happens first, for example barcodeAreaWidth 385 gives 38 * 7 = 266. The rest
        // of the width is used for the packing text.
        int width = config.barcodeAreaWidth / 10 * 7;
        // Barcode image at 70 % of barcodeAreaWidth, barcodeHeight tall, drawn 5 px from the left.
        Bitmap barImage = BarcodeImageUtils.createBarcodeBitmap(barCode, width, config.barcodeHeight);
        lineSpan.drawBitmap(5, 0, barImage);
        String packingInfo = "";
        // Packing text only appears when packingType is not the single-unit value, as "(<packing
        // value> x MAYOR)", centred in the space right of the barcode.
        if (config.packingType != UnitType.Unit.getValue()) {
            packingInfo = "(" + getPackingValueText(product, config) + " x MAYOR)";
        }
        lineSpan.drawTextBlock(width, 10, config.widthDots - width, packingInfo, fontSize, Layout.Alignment.ALIGN_CENTER);
        // Digits go under the barcode, starting barcodeHeight down and limited to the barcode's
        // width.
        lineSpan.drawText(0, config.barcodeHeight, width, barCode, fontSize);
        if (logoImage != null) {
            logoImage.recycle();
        }
        if (barImage != null) {
            barImage.recycle();
        }
        return lineSpan.build();
    }

    /**
     * Same frame as createPriceBarcodeLabel (logo, right-aligned title, productNumber, barcode
     * with packing text), but the price rows are replaced by the multi-line tier list from
     * buildPackingText.
     */
    public Bitmap createUnitLabel(Product product, PrintConfig config) {
        String priceInfo = "";
        int fontSize = 0;
        Bitmap logoImage = loadStoreLogo(90, 90);
        LineLabelCanvas lineSpan = new LineLabelCanvas(config.widthDots, config.heightDots * 2);
        if (logoImage != null) {
            lineSpan.drawBitmap(10, 0, logoImage);
        }
        String barCode = product.barcode1;
        if (StringUtils.isEmpty(barCode)) {
            barCode = product.productNumber;
        }
        int fontSize2 = config.titleFontSize;
        String paragraph = getTitle(titleHelper, product, config.titleType, config.titleMaxLength) + " ";
        int logoWidth = logoImage != null ? logoImage.getWidth() : 0;
        lineSpan.drawTextBlock(logoWidth, 0, config.widthDots - logoWidth, paragraph, fontSize2, Layout.Alignment.ALIGN_OPPOSITE);
        int paraWidth = config.widthDots - logoWidth;
        // basePrice is titleFontSize + 6, passed to drawSpacedTextBlock along with the tier text.
        int basePrice = fontSize2 + 6;
        // buildPackingText stores the number of price tiers in priceTierCount
        String desc = buildPackingText(product, config, SharePrefManager.getInstance().getSalePrefs().getString("UnitUnit", ""));
        // priceTierCount is read straight after buildPackingText sets it, so this check depends on
        // that call order. Three tiers give 55 and four give 25, passed as the second argument to
        // drawSpacedTextBlock.
        if (config.priceTierCount < 4) {
            fontSize = 55;
        } else {
            fontSize = 25;
        }
        // The tier text fills the width right of the logo, right-aligned, with 0.85f passed as the
        // last argument.
        lineSpan.drawSpacedTextBlock(logoWidth, fontSize, paraWidth, desc, basePrice, Layout.Alignment.ALIGN_OPPOSITE, 0.85f);
        lineSpan.drawInlineText(10, config.widthDots / 2, product.productNumber, fontSize2);
        lineSpan.appendLine(10, " ", fontSize2);
        int width = config.barcodeAreaWidth / 10 * 7;
        Bitmap barImage = BarcodeImageUtils.createBarcodeBitmap(barCode, width, config.barcodeHeight);
        lineSpan.drawBitmap(5, 0, barImage);
        // Despite its name, priceInfo holds the packing text here; it stays empty for the
        // single-unit packing type.
        if (config.packingType != UnitType.Unit.getValue()) {
            priceInfo = "(" + getPackingValueText(product, config) + " x MAYOR)";
        }
        lineSpan.drawTextBlock(width, 10, config.widthDots - width, priceInfo, fontSize2, Layout.Alignment.ALIGN_CENTER);
        lineSpan.drawText(0, config.barcodeHeight, width, barCode, fontSize2);
        if (logoImage != null) {
            logoImage.recycle();
        }
        if (barImage != null) {
            barImage.recycle();
        }
        return lineSpan.build();
    }

    /**
     * Stacks title2, title3 and title1, each only when non-empty, then a double-size price when
     * printPrice is set, optional packing info, the barcode and its digits.
     */
    public Bitmap createTitleLabel(Product product, PrintConfig config) {
        BlockLabelCanvas blockSpan = new BlockLabelCanvas(config.widthDots, config.heightDots);
        String barcode1 = product.barcode1;
        if (StringUtils.isEmpty(barcode1)) {
            barcode1 = product.productNumber;
        }
        Bitmap barcode = BarcodeImageUtils.createCode128Bitmap(barcode1, config.barcodeAreaWidth, config.barcodeHeight);
        // newWidth is the text width, inset 10 px from each side; newWidth2 is the title font size
        // used for every text row.
        int newWidth = config.widthDots - 20;
        int newWidth2 = config.titleFontSize;
        if (!StringUtils.isEmpty(product.title2)) {
            String title2 = "";
            if (!StringUtils.isEmpty(product.title2)) {
                title2 = product.title2;
            }
            blockSpan.appendAlignedText(10, Layout.Alignment.ALIGN_NORMAL, title2, newWidth2, newWidth);
        }
        if (!StringUtils.isEmpty(product.title3)) {
            String title3 = "";
            if (!StringUtils.isEmpty(product.title3)) {
                title3 = product.title3;
            }
            blockSpan.appendAlignedText(10, Layout.Alignment.ALIGN_NORMAL, title3, newWidth2, newWidth);
        }
        if (!StringUtils.isEmpty(product.title1)) {
            String title1 = "";
            if (!StringUtils.isEmpty(product.title1)) {
                title1 = product.title1;
            }
            blockSpan.appendAlignedText(10, Layout.Alignment.ALIGN_NORMAL, title1, newWidth2, newWidth);
        }
        if (config.printPrice) {
            String priceInfo = "";
            // The price is formatted with the inherited formatPriceLabel for the price chosen by
            // priceType and drawn at twice the title size.
            priceInfo = "" + formatPriceLabel(getPrice(product, config.priceType), config);
            blockSpan.appendText(0, newWidth2, priceInfo, newWidth2 * 2);
        }
        String otherInfo = null;
        // Packing info is only looked up when printBulk is set; otherwise otherInfo stays null and
        // the row is skipped.
        if (config.printBulk) {
            otherInfo = getPackingInfo(product, config);
        }
        if (!StringUtils.isEmpty(otherInfo)) {
            blockSpan.appendText(0, newWidth2, otherInfo, newWidth2);
        }
        // Code128 barcode of barcodeAreaWidth by barcodeHeight, with the digits below at
        // marginLeft size.
        blockSpan.appendBitmap(0, barcode);
        blockSpan.appendText(0, config.barcodeHeight, barcode1, config.marginLeft);
        return blockSpan.build();
    }

    /**
     * Logo at the left with productNumber and the title in one block beside it, the price
     * right-aligned under that block, then a centred Code128 barcode with small digits underneath.
     */
    public Bitmap createNumberLabel(Product product, PrintConfig config) {
        String promoString = "";
        int textSize = 0;
        Bitmap logoImage = loadStoreLogo(90, 90);
        LineLabelCanvas lineSpan = new LineLabelCanvas(config.widthDots, config.heightDots * 2);
        if (logoImage != null) {
            lineSpan.drawBitmap(10, 0, logoImage);
        }
        String barCode = product.barcode1;
        if (StringUtils.isEmpty(barCode)) {
            barCode = product.productNumber;
        }
        int fontSize1 = config.titleFontSize;
        String title = "";
        String paragraph = getTitle(titleHelper, product, config.titleType, config.titleMaxLength) + " ";
        // promoString stays empty when printPrice is off, which skips the price block below.
        if (config.printPrice) {
            promoString = formatPriceLabel(getPrice(product, config.priceType), config);
        }
        title = title + paragraph;
        // Text starts 14 px right of the logo, or at x 14 when there is no logo.
        int paraWidth = (logoImage != null ? logoImage.getWidth() : 0) + 14;
        // drawTextBlock returns the block's height, used next as the price's vertical offset so
        // the price lands directly under the title lines.
        int linesHeight = lineSpan.drawTextBlock(paraWidth, 0, config.widthDots - paraWidth, product.productNumber + "\n" + title, fontSize1, Layout.Alignment.ALIGN_NORMAL);
        if (!StringUtils.isEmpty(promoString)) {
            // The price is drawn at 1.5 times the title size, aligned to the right edge.
            lineSpan.drawTextBlock(paraWidth, linesHeight, config.widthDots - paraWidth, promoString, (int) (fontSize1 * 1.5), Layout.Alignment.ALIGN_OPPOSITE);
        }
        // Blank line of titleFontSize + 8 separating the text from the barcode.
        lineSpan.appendLine(0, " ", fontSize1 + 8);
        int barWidth = config.barcodeAreaWidth;
        Bitmap barImage = BarcodeImageUtils.createCode128Bitmap(barCode, barWidth, config.barcodeHeight);
        // Centred: widthDots 400 and barcodeAreaWidth 300 give x 50.
        lineSpan.drawBitmap((config.widthDots - barWidth) / 2, 0, barImage);
        // Digit size is half the title size but never below 16: titleFontSize 24 gives 12, raised
        // to 16; 40 gives 20.
        int fontSize2 = fontSize1 / 2;
        if (fontSize2 < 16) {
            textSize = 16;
        } else {
            textSize = fontSize2;
        }
        lineSpan.drawText(0, config.barcodeHeight, config.widthDots, barCode, textSize);
        if (logoImage != null) {
            logoImage.recycle();
        }
        if (barImage != null) {
            barImage.recycle();
        }
        return lineSpan.build();
    }

    /**
     * Places text at fixed coordinates: two byte-limited titles at the top, packing value text
     * above the middle, the price right-aligned just below the middle, and the barcode with
     * centred digits beneath it. With heightDots 240 and titleFontSize 24, packing is at y 72,
     * price at y 140 and barcode at y 160.
     */
    public Bitmap createSplitTitleLabel(Product product, PrintConfig config) {
        String barcode1 = product.barcode1;
        if (StringUtils.isEmpty(barcode1)) {
            barcode1 = product.productNumber;
        }
        // For example widthDots 400 gives 160, so the barcode is 130 wide.
        int width = (config.widthDots / 5) * 2;
        String title1 = StringUtils.isEmpty(product.title1) ? "" : product.title1;
        // A fresh StringByteUtil is created for each title before splitByByte.
        StringByteUtil stringByteUtil = new StringByteUtil();
        // Titles are cut by config.titleMaxLength as a byte count, not a character count.
        title1 = stringByteUtil.splitByByte(title1, config.titleMaxLength);
        String title2 = (StringUtils.isEmpty(product.title2)) ? "" : product.title2;
        stringByteUtil = new StringByteUtil();
        title2 = stringByteUtil.splitByByte(title2, config.titleMaxLength);
        // getPackingValueText is printed unconditionally here, whatever packingType is.
        String rightStr = getPackingValueText(product, config);
        String priceInfo = formatPriceLabel(getPrice(product, config.priceType), config);
        PositionedLabelCanvas nobSpan = new PositionedLabelCanvas(config.widthDots, config.heightDots);
        Bitmap barcode = BarcodeImageUtils.createBarcodeBitmap(barcode1, width - 30, config.barcodeHeight);
        nobSpan.drawTextLeft(5, 5, title1, config.titleFontSize);
        nobSpan.drawTextLeft(5, config.titleFontSize + 20 + 5, title2, config.titleFontSize);
        nobSpan.drawText(5, config.heightDots / 2 - 2 * config.titleFontSize, rightStr, config.titleFontSize);
        // The price is right-aligned with a -15 offset at double title size.
        nobSpan.drawTextRight(-15, config.heightDots / 2 + 20, priceInfo, config.titleFontSize * 2);
        nobSpan.drawBitmap(100, config.heightDots / 2 + 40, barcode);
        // Digits start at x 80 and are centred within the barcode's own width, directly under the
        // barcode.
        nobSpan.drawTextBlock(80, config.heightDots / 2 + 40 + config.barcodeHeight,
                Layout.Alignment.ALIGN_CENTER, barcode1, config.marginLeft, barcode.getWidth(), 0);
        if (barcode != null) barcode.recycle();
        return nobSpan.build();
    }

    /**
     * Same arrangement as createSplitTitleLabel but with a wider barcode, productNumber at the top
     * right (x widthDots - 120), and the price and barcode slightly lower. widthDots 400 gives
     * width 240 and a 230 px barcode drawn at x 30.
     */
    public Bitmap createWideSplitLabel(Product product, PrintConfig config) {
        String barcode1 = product.barcode1;
        if (StringUtils.isEmpty(barcode1)) {
            barcode1 = product.productNumber;
        }
        int width = (config.widthDots / 5) * 3;
        String title1 = (StringUtils.isEmpty(product.title1)) ? "" : product.title1;
        StringByteUtil stringByteUtil = new StringByteUtil();
        // Titles are cut to titleMaxLength bytes, as in the split layout.
        title1 = stringByteUtil.splitByByte(title1, config.titleMaxLength);
        String title2 = (StringUtils.isEmpty(product.title2)) ? "" : product.title2;
        stringByteUtil = new StringByteUtil();
        title2 = stringByteUtil.splitByByte(title2, config.titleMaxLength);
        String rightStr = getPackingValueText(product, config);
        String priceInfo = formatPriceLabel(getPrice(product, config.priceType), config);
        PositionedLabelCanvas nobSpan = new PositionedLabelCanvas(config.widthDots, config.heightDots);
        Bitmap barcode = BarcodeImageUtils.createBarcodeBitmap(barcode1, width - 10, config.barcodeHeight);
        nobSpan.drawTextLeft(5, 5, title1, config.titleFontSize);
        nobSpan.drawTextLeft(config.widthDots - 120, 5, product.productNumber, config.titleFontSize);
        nobSpan.drawTextLeft(5, config.titleFontSize + 20 + 5, title2, config.titleFontSize);
        nobSpan.drawText(5, config.heightDots / 2 - 2 * config.titleFontSize, rightStr, config.titleFontSize);
        nobSpan.drawTextRight(-15, config.heightDots / 2 + 40, priceInfo, config.titleFontSize * 2);
        nobSpan.drawBitmap(30, config.heightDots / 2 + 30, barcode);
        nobSpan.drawTextBlock(10, config.heightDots / 2 + 30 + config.barcodeHeight,
                Layout.Alignment.ALIGN_CENTER, barcode1, config.marginLeft, barcode.getWidth(), 0);
        if (barcode != null) {
            barcode.recycle();
        }
        return nobSpan.build();
    }

    /**
     * When printPrice is set the price goes first: two prefixed rows ("M: …" and "D: …" by
     * default) at double size for tier price types, or the unit price at four times the size with
     * the currency symbol below. Then come productNumber, the Code128 barcode, and the title last.
     */
    public Bitmap createPriceLineLabel(Product product, PrintConfig config) {
        BlockLabelCanvas blockSpan = new BlockLabelCanvas(config.widthDots, config.heightDots);
        String paragraph = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        String barCode = product.barcode1;
        if (StringUtils.isEmpty(barCode)) {
            barCode = product.productNumber;
        }
        Bitmap barImage = BarcodeImageUtils.createCode128Bitmap(barCode, config.barcodeAreaWidth, config.barcodeHeight);

        int textSize = config.titleFontSize;
        if (config.printPrice) {
            if (config.priceType != PriceType.UNIT_PRICE.ordinal()) {
                SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
                // Prefixes come from the same app preferences as the other tier layouts,
                // defaulting to "M" and "D".
                String prifix1 = prefs.getString("app_label_prefix_sale", "M");
                String prifix2 = prefs.getString("app_label_prefix_retail", "D");
                // The tier row uses the price chosen by priceType, while the retail row always
                // uses price1.
                String priceInfoMayoreo = prifix1 + ": " + formatPriceLabel(getPrice(product, config.priceType), config);
                String priceInfoMenudeo = prifix2 + ": " + formatPriceLabel(product.price1, config);
                blockSpan.appendText(0, textSize, priceInfoMayoreo, textSize * 2);
                blockSpan.appendText(0, textSize, priceInfoMenudeo, textSize * 2);
            } else {
                // The unit price alone is printed four times the text size, with currencySymbol
                // right-aligned under it.
                blockSpan.appendText(0, textSize, formatPrice(product.price1, config), textSize * 4);
                blockSpan.appendTextBlock(0, textSize * 2, config.widthDots, config.currencySymbol, textSize * 2, Layout.Alignment.ALIGN_OPPOSITE);
            }
        }
        int padding = 5;
        // productNumber is inset 5 px and drawn at marginLeft size above the barcode.
        blockSpan.appendText(padding, 0, product.productNumber, config.marginLeft);
        blockSpan.appendBitmap(0, barImage);
        blockSpan.appendText(0, textSize, paragraph, config.titleFontSize);
        return blockSpan.build();
    }

    /**
     * Stacks the padded title, price, optional packing info and a barcode at two thirds of
     * barcodeAreaWidth with its digits. A two-line "C. supplier" and "F. productNumber" block goes
     * in the right half, and the result is cropped by buildCropped.
     */
    public Bitmap createSupplierInfoLabel(Product product, PrintConfig config) {
        BlockLabelCanvas blockSpan = new BlockLabelCanvas(config.widthDots, config.heightDots);
        String barcode1 = product.barcode1;
        if (StringUtils.isEmpty(barcode1)) {
            barcode1 = product.productNumber;
        }
        String paragraph = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        // A single space keeps the price row in place when printPrice is off.
        String priceInfo = " ";
        if (config.printPrice) {
            if (config.currencyPlace) {
                priceInfo = config.currencySymbol + " " + formatPrice(getPrice(product, config.priceType), config) + "  ";
            } else {
                priceInfo = formatPrice(getPrice(product, config.priceType), config) + " " + config.currencySymbol + "  ";
            }
        }
        // Left-justified to at least 40 characters: "Rice" becomes "Rice" plus 36 spaces. Titles
        // of 40 or more characters are left as they are.
        paragraph = String.format("%-40s", paragraph);
        // A title that ends in a space after padding gets the ideographic space U+3000 appended as
        // its last character.
        if (paragraph.endsWith(" ")) {
            paragraph = paragraph + "　";
        }
        if (!StringUtils.isEmpty(paragraph)) {
            blockSpan.appendAlignedText(10, Layout.Alignment.ALIGN_NORMAL, paragraph, config.titleFontSize, config.widthDots - 10);
        }
        blockSpan.appendText(0, 0, priceInfo, config.titleFontSize * 2);
        String otherInfo = "";
        if (config.printBulk) {
            otherInfo = getPackingInfo(product, config);
        }
        if (!StringUtils.isEmpty(otherInfo)) {
            // Packing info is drawn at a fixed size of 24, independent of titleFontSize.
            int textSize = 24;
            blockSpan.appendText(0, 0, otherInfo, textSize);
        }
        // Integer division first: barcodeAreaWidth 300 gives 200 and 301 gives 200.
        int size = config.barcodeAreaWidth / 3 * 2;
        Bitmap barcode = BarcodeImageUtils.createBarcodeBitmap(barcode1, size, config.barcodeHeight);
        blockSpan.appendBitmapAt(5, 0, barcode);
        blockSpan.appendSingleLine(10, 0, barcode1, config.marginLeft);

        // The supplier line is "C. " alone unless the "app_label_print_supplier" preference is
        // true and a supplier name is found.
        String prefix = "C. ";
        boolean isUseSupplier = SharePrefManager.getInstance().getAppPrefs().getBoolean("app_label_print_supplier", false);
        if (isUseSupplier) {
            String supplierName = product.supplierName;
            // A linked supplier object's name replaces the supplierName field whenever supplier is
            // not null.
            if (product.supplier != null) {
                supplierName = product.supplier.name;
            }
            if (!StringUtils.isEmpty(supplierName)) {
                StringByteUtil stringByteUtil = new StringByteUtil();
                // The supplier name is cut to 13 bytes so it fits the half-width block.
                prefix += stringByteUtil.splitByByte(supplierName, 13);
            }
        }

        String additional = prefix;
        String additional2 = "F. " + product.productNumber;
        additional += "\n" + additional2;
        int widths = config.widthDots / 2 + 10;
        // The two lines start at x widthDots / 2 + 10, are half the label wide, and are passed
        // -barcodeHeight as the vertical argument, so they sit in the right half of the barcode
        // area.
        blockSpan.appendTextBlock(widths, -config.barcodeHeight, config.widthDots / 2, additional, config.marginLeft, Layout.Alignment.ALIGN_NORMAL);

        return blockSpan.buildCropped();
    }

    /**
     * Promotion layout: title1 and a slightly smaller title2, then either a struck-through old
     * price with the promotion price right-aligned below it, or the plain price at triple size.
     * The barcode sits at the right with its digits at the left.
     */
    public Bitmap createPromoLabel(Product product, PrintConfig config) {
        PositionedLabelCanvas nobSpan = new PositionedLabelCanvas(config.widthDots, config.heightDots);
        String barcode1 = product.barcode1;
        if (StringUtils.isEmpty(barcode1)) {
            barcode1 = product.productNumber;
        }
        // getPromoPriceInfo gives hasPromo and the promotion price soPrice, formatted to
        // currencyDecimals in the base currency.
        PriceInfo priceInfo = new PriceCalculator().getPromoPriceInfo(product, config.currencyDecimals, CurrencyType.BaseCurrency.getName());
        // The old price is price1 rounded to currencyDecimals.
        double oldPrice = NumericFormat.formatDigit(product.price1, config.currencyDecimals);
        // tmpWidthm starts as the title text size and is later reused for x positions.
        int tmpWidthm = config.titleFontSize;
        int barWidth = (config.widthDots / 3) * 2;
        // barWidth is two thirds of widthDots; the barcode is 20 px narrower than that, for
        // example 400 gives 266 and a 246 px barcode.
        Bitmap barcode = BarcodeImageUtils.createBarcodeBitmap(barcode1, barWidth - 10 - 10, config.barcodeHeight);

        int titleTop = 5;
        int tmpHeight = config.titleFontSize * 2 - 4;
        if (!StringUtils.isEmpty(product.title1)) {
            nobSpan.drawTextLeft(10, titleTop, product.title1, tmpWidthm);
        }
        if (!StringUtils.isEmpty(product.title2)) {
            nobSpan.drawTextLeft(10, titleTop + config.titleFontSize, product.title2, config.titleFontSize - 4);
        }

        // Prices start below both titles: titleFontSize 24 gives 2 * 24 - 4 + 5 = 49.
        tmpHeight = tmpHeight + 5;
        // vertical position of the barcode, independent of the price position
        int barTop;
        if (priceInfo.hasPromo) {
            // Splits four text heights into about 3/5 for the promo price and the rest for the old
            // one. For example titleFontSize 24 gives sized 96, promoPriceSize 57 and oldPriceSize 39.
            int sized = 4 * config.titleFontSize;
            int promoPriceSize = sized / 5 * 3;
            int oldPriceSize = sized - promoPriceSize;
            // The barcode sits 50 px below the price area's height; the extra 10 added below gives
            // 156 for titleFontSize 24 with a promotion and 132 without.
            barTop = sized + 50;
            tmpWidthm = 10;
            // Strike-through is enabled only for the old price and switched off before the
            // promotion price is drawn.
            nobSpan.setStrikeThrough(true);
            nobSpan.drawTextLeft(tmpWidthm, tmpHeight, formatPriceLabel(oldPrice, config), oldPriceSize);
            nobSpan.setStrikeThrough(false);
            nobSpan.drawTextRight(0, tmpHeight + oldPriceSize, formatPriceLabel(priceInfo.soPrice, config) + "  ", promoPriceSize);
        } else {
            int sized = 3 * config.titleFontSize;
            barTop = sized + 50;
            nobSpan.drawText(0, tmpHeight, formatPriceLabel(oldPrice, config), sized);
        }
        barTop = barTop + 10;
        // The barcode is pushed to the right: widthDots 400 and barWidth 266 give x 144.
        tmpWidthm = config.widthDots - barWidth + 10;
        nobSpan.drawBitmap(tmpWidthm, barTop, barcode);

        tmpWidthm = 8;
        // Digits are drawn at size 18 at the left, with their top placed marginLeft above the
        // barcode's bottom edge.
        nobSpan.drawTextLeft(tmpWidthm, barTop + config.barcodeHeight - config.marginLeft, barcode1, 18);
        return nobSpan.build();
    }

    /**
     * Same promotion layout as createPromoLabel but with a QR code at the left. Its price split
     * uses three text heights instead of four: titleFontSize 24 gives 72, split into 42 for the
     * promotion price and 30 for the old one.
     */
    public Bitmap createPromoQrLabel(Product product, PrintConfig config) {
        PositionedLabelCanvas nobSpan = new PositionedLabelCanvas(config.widthDots, config.heightDots);
        String barcode1 = product.barcode1;
        if (StringUtils.isEmpty(barcode1)) {
            barcode1 = product.productNumber;
        }
        PriceInfo priceInfo = new PriceCalculator().getPromoPriceInfo(product, config.currencyDecimals, CurrencyType.BaseCurrency.getName());
        double oldPrice = NumericFormat.formatDigit(product.price1, config.currencyDecimals);
        int tmpWidth = config.titleFontSize;

        // The QR code is a square 50 dp wide, converted to pixels for the device density through
        // context.
        int qrcodeBWidth = DensityUtils.dip2px(context, 50.0F);
        Bitmap barcode = QrCodeUtils.createQrCode(barcode1, qrcodeBWidth, qrcodeBWidth, null);

        int titleTop = 5;
        int tmpHeight = config.titleFontSize * 2 - 4;
        if (!StringUtils.isEmpty(product.title1)) {
            nobSpan.drawTextLeft(10, titleTop, product.title1, tmpWidth);
        }
        if (!StringUtils.isEmpty(product.title2)) {
            nobSpan.drawTextLeft(10, titleTop + config.titleFontSize, product.title2, config.titleFontSize - 4);
        }

        tmpHeight = tmpHeight + 5;
        // vertical position of the QR code, independent of the price position
        int codeTop;
        if (priceInfo.hasPromo) {
            int sized = 3 * config.titleFontSize;
            int promoPriceSize = sized / 5 * 3;
            int oldPriceSize = sized - promoPriceSize;
            codeTop = sized + 50;
            nobSpan.setStrikeThrough(true);
            nobSpan.drawTextLeft(10, tmpHeight, formatPriceLabel(oldPrice, config), oldPriceSize);
            nobSpan.setStrikeThrough(false);
            nobSpan.drawTextRight(0, tmpHeight + oldPriceSize, formatPriceLabel(priceInfo.soPrice, config) + "  ", promoPriceSize);
        } else {
            int sized = 3 * config.titleFontSize;
            codeTop = sized + 50;
            nobSpan.drawText(0, tmpHeight, formatPriceLabel(oldPrice, config), sized);
        }
        // The QR code is drawn 30 px above codeTop, 10 px from the left.
        nobSpan.drawBitmap(10, codeTop - 30, barcode);
        // Digits are right-aligned with two trailing spaces; their y uses config.barcodeHeight,
        // not the QR size.
        nobSpan.drawTextRight(0, codeTop + config.barcodeHeight - config.marginLeft, barcode1 + "  ", 18);
        return nobSpan.build();
    }

    /**
     * Price at title size, a barcode 20 px narrower than barcodeAreaWidth at x 10, then
     * productNumber at marginLeft size, cropped by buildCropped. The price is drawn whatever
     * printPrice is set to.
     */
    public Bitmap createBarcodeOnlyLabel(Product product, PrintConfig config) {
        BlockLabelCanvas blockSpan = new BlockLabelCanvas(config.widthDots, config.heightDots);
        String barcode1 = product.barcode1;
        if (StringUtils.isEmpty(barcode1)) {
            barcode1 = product.productNumber;
        }
        Bitmap barcode = BarcodeImageUtils.createBarcodeBitmap(barcode1, config.barcodeAreaWidth - 20, config.barcodeHeight);
        String priceInfo = formatPriceLabel(getPrice(product, config.priceType), config);

        int textSize = config.titleFontSize;
        blockSpan.appendText(0, textSize, priceInfo, textSize);
        blockSpan.appendBitmapAt(10, 0, barcode);
        blockSpan.appendText(0, textSize, product.productNumber, config.marginLeft);
        return blockSpan.buildCropped();
    }

    /**
     * Creates a barcode bitmap from TextBarcodeGenerator with length heightDots, then rotates it
     * 90 degrees so it spans the label's height. The rotated image is returned as is; origImage is
     * not recycled here.
     */
    public Bitmap createRotatedBarcode(Product product, PrintConfig config) {
        String barcode = product.barcode1;
        if (StringUtils.isEmpty(barcode)) {
            barcode = product.productNumber;
        }
        Bitmap origImage = TextBarcodeGenerator.createTextBarcodeBitmap(barcode, config.heightDots, config.barcodeHeight);
        int width = origImage.getWidth();
        int height = origImage.getHeight();
        Bitmap newImage = BarcodeImageUtils.scaleAndRotate(origImage, width, height, 90);
        return newImage;
    }

    /**
     * Reads a multiplier from the "app_label_price_factor" preference (default 2). It prints the
     * title, the base price at double size, and the multiplied price struck through at 1.5 times
     * size, then the Code128 barcode at y 140 and its digits.
     */
    public Bitmap createPriceFactorLabel(Product product, PrintConfig config) {
        PositionedLabelCanvas nobSpan = new PositionedLabelCanvas(config.widthDots, config.heightDots);
        String paragraph = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        String barCode = product.barcode1;
        if (StringUtils.isEmpty(barCode)) {
            barCode = product.productNumber;
        }
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
        float factor = prefs.getFloat("app_label_price_factor", 2f);
        double basePrice = NumericFormat.formatDigit(product.price1, config.currencyDecimals);
        // price1 is rounded to currencyDecimals decimals before and after scaling.
        double tmpPrice = NumericFormat.formatDigit(factor * basePrice, config.currencyDecimals);

        int textSize = config.titleFontSize;
        Bitmap barImage = BarcodeImageUtils.createCode128Bitmap(barCode, config.barcodeAreaWidth, config.barcodeHeight);
        nobSpan.drawText(0, 5, paragraph, textSize);
        nobSpan.drawText(0, 50, formatPriceLabel(basePrice, config), textSize * 2);
        nobSpan.setStrikeThrough(true);
        // 1.5 times size with integer halves: titleFontSize 24 gives 36 and 25 gives 37.
        nobSpan.drawText(0, 100, formatPriceLabel(tmpPrice, config), textSize + textSize / 2);
        nobSpan.setStrikeThrough(false);
        // The barcode row is placed at a fixed y of 140, so the fixed text rows above must fit
        // within 140 px.
        nobSpan.drawBitmapRow(140, barImage);
        nobSpan.drawText(0, config.barcodeHeight + 140, barCode, config.marginLeft);
        return nobSpan.build();
    }

    /**
     * Stacks productNumber, the title on one line, prices, optional packing text, the Code128
     * barcode and its digits. Tier price types print two prefixed rows at title size, while
     * UNIT_PRICE prints price1 alone at double size.
     */
    public Bitmap createDefaultLabel(Product product, PrintConfig config) {
        BlockLabelCanvas blockSpan = new BlockLabelCanvas(config.widthDots, config.heightDots);
        String paragraph = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        String barCode = product.barcode1;
        if (StringUtils.isEmpty(barCode)) {
            barCode = product.productNumber;
        }
        Bitmap barImage = BarcodeImageUtils.createCode128Bitmap(barCode, config.barcodeAreaWidth, config.barcodeHeight);
        int textSize = config.titleFontSize;
        int padding = 5;
        blockSpan.appendSingleLine(padding, 0, product.productNumber, textSize);
        blockSpan.appendSingleLine(0, textSize, paragraph, textSize);
        if (config.priceType != PriceType.UNIT_PRICE.ordinal()) {
            SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
            // Prefixes default to "M" and "D" when the app preferences hold none.
            String prifix1 = prefs.getString("app_label_prefix_sale", "M");
            String prifix2 = prefs.getString("app_label_prefix_retail", "D");
            String priceInfoMayoreo = prifix1 + ": " + formatPriceLabel(getPrice(product, config.priceType), config);
            String priceInfoMenudeo = prifix2 + ": " + formatPriceLabel(product.price1, config);
            blockSpan.appendText(0, textSize, priceInfoMayoreo, textSize);
            blockSpan.appendText(0, textSize, priceInfoMenudeo, textSize);
        } else {
            blockSpan.appendText(0, textSize, formatPriceLabel(product.price1, config), textSize * 2);
        }
        String otherInfo = "";
        if (config.printBulk) {
            otherInfo = getPackingInfo(product, config);
        }
        // This check runs after the printBulk lookup, so for a non-unit packingType the "(… x
        // MAYOR)" text replaces any packing info found above.
        if (config.packingType != UnitType.Unit.getValue()) {
            otherInfo = "(" + getPackingValueText(product, config) + " x MAYOR)";
        }
        if (!StringUtils.isEmpty(otherInfo)) {
            // Packing text is 4 px smaller than the title: 24 gives 20.
            textSize -= 4;
            blockSpan.appendText(0, textSize, otherInfo, textSize);
        }
        blockSpan.appendBitmap(0, barImage);
        blockSpan.appendText(0, config.barcodeHeight, barCode, config.marginLeft);
        return blockSpan.build();
    }

    /**
     * The barcode is built heightDots - 20 long and rotated 270 degrees, so it runs down the right
     * edge at x widthDots - barcodeHeight - 30. Title, price and productNumber are kept in the
     * remaining textWidth on the left.
     */
    public Bitmap createRotatedLabel(Product product, PrintConfig config) {
        PositionedLabelCanvas nobSpan = new PositionedLabelCanvas(config.widthDots, config.heightDots);
        String paragraph = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        String barCode = product.barcode1;
        if (StringUtils.isEmpty(barCode)) {
            barCode = product.productNumber;
        }
        // priceInfo holds the numeric price chosen by priceType; it is formatted only when drawn.
        double priceInfo = getPrice(product, config.priceType);
        Bitmap origImage = BarcodeImageUtils.createBarcodeBitmap(barCode, config.heightDots - 20, config.barcodeHeight);
        int width = origImage.getWidth();
        int height = origImage.getHeight();
        Bitmap newImage = BarcodeImageUtils.scaleAndRotate(origImage, width, height, 270);
        // Text width leaves room for the rotated barcode: widthDots 400 and barcodeHeight 80 give
        // 290.
        int textWidth = config.widthDots - config.barcodeHeight - 30;
        int padding = 5;
        nobSpan.drawTextBlock(padding, padding, Layout.Alignment.ALIGN_NORMAL, paragraph, config.titleFontSize, textWidth, 0);
        // The price uses a fixed size of 48 and starts 24 px above mid-height, so its line is
        // centred on the label's middle.
        nobSpan.drawTextBlock(0, config.heightDots / 2 - 24, Layout.Alignment.ALIGN_CENTER, formatPriceLabel(priceInfo, config), 48, textWidth, 0);
        nobSpan.drawBitmap(config.widthDots - config.barcodeHeight - 30, 10, newImage);
        // Barcode digits are placed at the right edge, with the label height as width and 90 as
        // the last argument, where the other drawTextBlock calls pass 0.
        nobSpan.drawTextBlock(config.widthDots - 10, config.barcodeHeight + 10, Layout.Alignment.ALIGN_NORMAL, barCode, config.marginLeft, config.heightDots, 90);
        // productNumber at size 24 along the bottom, 30 px above the lower edge.
        nobSpan.drawTextLeft(padding, config.heightDots - 30, product.productNumber, 24);
        // Only the rotated copy is recycled; origImage is left to the garbage collector.
        if (newImage != null) newImage.recycle();
        return nobSpan.build();
    }

    /**
     * Label with the price without VAT (price1 / 1.2), the price with VAT and
     * the price without VAT reduced by 20 %.
     */
    public Bitmap createTaxLabel(Product product, PrintConfig config) {
        // price1 120 gives 100.00 without VAT, 120 with VAT and 80 after the 20 % reduction;
        // sqPrice is rounded before the 0.8 multiplication.
        double sqPrice = product.price1 / 1.2;
        sqPrice = NumericFormat.formatDigit(sqPrice, config.currencyDecimals);
        String sqPriceStr = formatPrice(sqPrice, config);
        String spriceStr = formatPrice(product.price1, config);
        String mpriceStr = formatPrice(sqPrice * 0.8, config);
        String textContent = getTitle(titleHelper, product, config.titleType, config.titleMaxLength);
        String barcode = product.barcode1;
        if (StringUtils.isEmpty(barcode)) {
            barcode = product.productNumber;
        }
        int width = config.widthDots;
        int halfWidth = width / 2;
        // Two halves: the barcode and its digits in the right half, the title in the left half.
        PositionedLabelCanvas nobSpan = new PositionedLabelCanvas(width, config.heightDots);
        // Barcode 10 px narrower than half the label, drawn at the middle, 10 px from the top.
        Bitmap barcodeBitmap = BarcodeImageUtils.createBarcodeBitmap(barcode, halfWidth - 10, config.barcodeHeight);
        int marginLeft = halfWidth;
        int padding = 5;
        nobSpan.drawBitmap(marginLeft, padding * 2, barcodeBitmap);
        nobSpan.drawTextBlock(marginLeft, config.barcodeHeight + padding * 2, Layout.Alignment.ALIGN_NORMAL, barcode, config.marginLeft, halfWidth, 0);
        nobSpan.drawTextBlock(padding, padding, Layout.Alignment.ALIGN_NORMAL, textContent, config.titleFontSize, halfWidth, 0);
        // The currency labels and productNumber are right-aligned at fixed y values 90, 150 and
        // 200, whether or not prices are printed.
        nobSpan.drawTextRight(-5, 90, config.currencySymbol + "/ks bez DPH", 24);
        nobSpan.drawTextRight(-5, 150, config.currencySymbol + "/ks s DPH", 24);
        nobSpan.drawTextRight(-5, 200, product.productNumber, 24);
        // The three prices are left-aligned at y 70, 140 and 200 in decreasing sizes 48, 36 and
        // 24, matching the labels on the right.
        if (config.printPrice) {
            nobSpan.drawTextLeft(5, 70, sqPriceStr, 48);
            nobSpan.drawTextLeft(5, 140, spriceStr, 36);
            nobSpan.drawTextLeft(5, 200, mpriceStr, 24);
        }
        if (barcodeBitmap != null) {
            barcodeBitmap.recycle();
        }
        return nobSpan.build();
    }

    /**
     * Builds a price list from the largest pack to the smallest: packingBox with price4,
     * packingBigBag with price3, packingBag with price2, and price1 for single units. The first
     * tier present is open-ended (">=N"), and each later one runs from its own size to one below
     * the previous tier. With packingBox 12, packingBigBag 6 and packingBag 0 the ranges are >=12,
     * 6 to 11 and 1 to 5, giving three lines.
     */
    private String buildPackingText(Product product, PrintConfig config, String unit) {
        // length counts text lines: one for price1 plus one for each pack size greater than 1.
        int length = 1;
        String format = "";
        // smallest packing size listed so far, upper bound of the next tier
        double lastPacking = 0.0;
        boolean hasTier = false;
        // Pack sizes of 1 or less, including 0, add no tier.
        if (product.packingBox > 1) {
            length = 2;
            format += formatPriceLabel(product.price4, config) +
                    " (" + ">=" + NumericFormat.formatDouble(product.packingBox) + " " + unit + ") ";
            lastPacking = product.packingBox;
            hasTier = true;
        }
        if (product.packingBigBag > 1) {
            length++;
            // When box is absent, the big bag becomes the first, open-ended tier.
            if (!hasTier) {
                format += formatPriceLabel(product.price3, config) +
                        " (" + ">=" + NumericFormat.formatDouble(product.packingBigBag) + " " + unit + ") ";
                hasTier = true;
            } else {
                format += "\n" + formatPriceLabel(product.price3, config)
                        + " (" + NumericFormat.formatDouble(product.packingBigBag) + "-" + NumericFormat.formatDouble(lastPacking - 1) + " " + unit + ") ";
            }
            lastPacking = product.packingBigBag;
        }
        if (product.packingBag > 1) {
            ++length;
            if (!hasTier) {
                format += formatPriceLabel(product.price2, config) +
                        " (" + ">=" + NumericFormat.formatDouble(product.packingBag) + " " + unit + ") ";
            } else {
                format += "\n" + formatPriceLabel(product.price2, config)
                        + " (" + NumericFormat.formatDouble(product.packingBag) + "-" + NumericFormat.formatDouble(lastPacking - 1) + " " + unit + ") ";
            }
            lastPacking = product.packingBag;
        }

        // With at least one tier, price1 covers 1 up to one below the smallest pack. Otherwise
        // price1 stands alone after a leading newline.
        if (lastPacking > 1) {
            format += "\n" + formatPriceLabel(product.price1, config) +
                    "(1" + "-" + NumericFormat.formatDouble(lastPacking - 1) + " " + unit + ") ";
        } else {
            format += "\n" + formatPriceLabel(product.price1, config);
        }
        // Side effect read by createUnitLabel right after this call, and it overwrites
        // config.priceTierCount and config.priceTierText for the rest of this config's use.
        config.priceTierCount = length;
        config.priceTierText = format;
        return format;
    }

    /**
     * Returns null, so TEMP_11 through createLabel produces no bitmap.
     */
    public Bitmap createBlankLabel(Product product, PrintConfig config) {
        return null;
    }

}
