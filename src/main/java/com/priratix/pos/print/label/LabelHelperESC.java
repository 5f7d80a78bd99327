/*
 * Builds printer command documents on EscCanvas for product labels instead of bitmaps.
 * createEscDocument picks a builder by TempLevel ordinal. The default and TEMP_1 builders emit
 * text, size and emphasis changes and a barcode directly. TEMP_2 and TEMP_3 get a label from
 * createTaxLabel or createRotatedLabel and pass it to createEscCanvas. The text builders set
 * characters per line from the paper width before adding any text, and they print the barcode text
 * as a separate line after the barcode.
 */
package com.priratix.pos.print.label;

import android.content.Context;

import app.enums.PriceType;
import app.print.PrintConfig;
import app.printer.command.TempLevel;
import app.esc.command.EscCanvas;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Product;
import com.priratix.pos.helper.TitleHelper;

public class LabelHelperESC extends LabelHelper {

    /**
     * A separate TitleHelper from the one built by the superclass constructor; this class's
     * builders pass it to getTitle.
     */
    public TitleHelper titleHelper2;
    public LabelHelperESC(Context context) {
        super(context);
        this.titleHelper2 = new TitleHelper(context);
    }

    /**
     * Starts from an empty canvas in config.charset, so levels other than TEMP_DEFAULT to TEMP_3
     * return a blank document rather than null.
     */
    public EscCanvas createEscDocument(Product product, PrintConfig config, int tempLevel) {
        EscCanvas escCanvas = new EscCanvas(config.charset);
        if (tempLevel == TempLevel.TEMP_DEFAULT.ordinal()) {
            escCanvas = buildDefaultEscDocument(product, config);
        } else if (tempLevel == TempLevel.TEMP_1.ordinal()) {
            escCanvas = buildStoreLabel(product, config);
        } else if (tempLevel == TempLevel.TEMP_2.ordinal()) {
            escCanvas = buildEscTemplate2Document(product, config);
        } else if (tempLevel == TempLevel.TEMP_3.ordinal()) {
            escCanvas = buildEscTemplate3Document(product, config);
        }
        return escCanvas;
    }

    private EscCanvas buildDefaultEscDocument(Product product, PrintConfig config) {
        String productNumber = product.productNumber;
        String barcode1 = product.barcode1;
        if (StringUtils.isEmpty(barcode1)) {
            barcode1 = product.productNumber;
        }
        String specString = "";
        if (config.printBulk) {
            specString = getPackingInfo(product, config);
        }

        EscCanvas escCanvas = new EscCanvas(config.charset);
        // Must be set before any addText so that text fits the line width for config.paperWidth.
        escCanvas.setCharsPerLine(getLineMaxBytes(config.paperWidth));
        escCanvas.setAlignment(EscCanvas.Alignment.LEFT);
        escCanvas.addText(productNumber);
        String titleText = getTitle(titleHelper2, product, config.titleType, config.titleMaxLength);
        escCanvas.addText(titleText);

        String price = "";
        String unitPrice = "";
        String retailPrice = "";

        escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
        if (config.priceType == PriceType.UNIT_PRICE.ordinal()) {
            retailPrice = formatPriceWithSymbol(product.price1, config);
            escCanvas.setCharacterSize(EscCanvas.WidthScale.MUL_2, EscCanvas.HeightScale.MUL_2);
            escCanvas.addText(retailPrice);
        } else {
            // The "M: " and "D: " prefixes are fixed text here, not the preference values used by
            // LabelHelper0.
            unitPrice = getLabelPrice(product, config);
            retailPrice = formatPriceWithSymbol(product.price1, config);
            price = "M: " + unitPrice;
            retailPrice = "D: " + retailPrice;
            escCanvas.setEmphasized(EscCanvas.Toggle.ON);
            escCanvas.addText(price);
            escCanvas.addText(retailPrice);
            escCanvas.setEmphasized(EscCanvas.Toggle.OFF);
        }

        // Resets the doubled size from the UNIT_PRICE branch so that the packing info and the
        // barcode text print at normal size.
        escCanvas.setCharacterSize(EscCanvas.WidthScale.MUL_1, EscCanvas.HeightScale.MUL_1);
        if (!StringUtils.isEmpty(specString)) {
            escCanvas.addText(specString);
        }
        // HRI printing is off, so the human-readable code appears only through the addText after
        // endLine.
        escCanvas.setHriPosition(EscCanvas.HriPosition.NO_PRINT);
        // The byte cast keeps only the low 8 bits, e.g. 300 becomes 44, and values above 127
        // become negative.
        escCanvas.setBarcodeHeight((byte) config.barcodeHeight);
        escCanvas.setBarcodeWidth((byte) config.barcodeWidth);
        if (config.bold) {
            escCanvas.addBoldBarcode(barcode1);
        } else {
            escCanvas.addBarcode(barcode1);
        }
        escCanvas.endLine();
        escCanvas.addText(barcode1);

        return escCanvas;
    }

    /**
     * Prints the title, price1 at double size with double strike, then twice that value at double
     * width, then the barcode and its text.
     */
    public EscCanvas buildStoreLabel(Product product, PrintConfig config) {
        String barcode = product.barcode1;

        if (StringUtils.isEmpty(barcode)) {
            barcode = product.productNumber;
        }
        double price1 = product.price1;
        double salePrice = NumericFormat.formatDigit(price1, config.currencyDecimals);
        // The second price is always 2 × the processed sale price, e.g. 1.25 gives 2.50, with no
        // preference lookup.
        double retailPrice = NumericFormat.formatDigit(2.0 * salePrice, config.currencyDecimals);
        EscCanvas escCanvas = new EscCanvas(config.charset);
        escCanvas.setCharsPerLine(getLineMaxBytes(config.paperWidth));
        escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
        String titleText = getTitle(titleHelper2, product, config.titleType, config.titleMaxLength);
        escCanvas.addText(titleText);
        escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
        escCanvas.setCharacterSize(EscCanvas.WidthScale.MUL_2, EscCanvas.HeightScale.MUL_2);
        escCanvas.setDoubleStrike(EscCanvas.Toggle.ON);
        escCanvas.addText(NumericFormat.formatDouble(salePrice) + config.currencySymbol);
        escCanvas.setDoubleStrike(EscCanvas.Toggle.OFF);
        // The second price is double width but normal height and without double strike.
        escCanvas.setCharacterSize(EscCanvas.WidthScale.MUL_2, EscCanvas.HeightScale.MUL_1);
        escCanvas.addText(NumericFormat.formatDouble(retailPrice) + config.currencySymbol);
        escCanvas.endLine();
        escCanvas.setHriPosition(EscCanvas.HriPosition.NO_PRINT);
        escCanvas.setBarcodeHeight((byte) config.barcodeHeight);
        escCanvas.setBarcodeWidth((byte) config.barcodeWidth);
        if (config.bold) {
            escCanvas.addBoldBarcode(barcode);
        } else {
            escCanvas.addBarcode(barcode);
        }
        escCanvas.endLine();
        escCanvas.addText(barcode);

        return escCanvas;
    }

    /**
     * Renders createRotatedLabel's output into an EscCanvas with createEscCanvas.
     */
    public EscCanvas buildEscTemplate3Document(Product product, PrintConfig config) {
        return createEscCanvas(createRotatedLabel(product, config), config);
    }

    /**
     * Same as above, but with createTaxLabel's output.
     */
    public EscCanvas buildEscTemplate2Document(Product product, PrintConfig config) {
        return createEscCanvas(createTaxLabel(product, config), config);
    }
}
