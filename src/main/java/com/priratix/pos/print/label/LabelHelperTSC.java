/*
 * Turns a Product into printer label commands. buildLabel picks a layout by comparing templateId
 * with TempLevel ordinals. The default layout is drawn here from text, two rendered bitmaps and a
 * barcode. Templates 1 to 3 take a bitmap from inherited layout methods and pass it through
 * createByteCanvas. buildStoreLabel is a separate layout of two barcodes and an optional barcode
 * image. The public font, multiplier, rotation and barcode-type fields are read on each build, so
 * changing them alters later labels.
 */
package com.priratix.pos.print.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;

import app.print.PrintConfig;
import app.printer.command.TempLevel;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Product;
import com.priratix.pos.helper.TitleHelper;

import app.bitmap.BitmapComposer;
import app.label.command.ByteCanvas;

/**
 * Builds ByteCanvas label commands from a Product for printConfig.charset. Each public builder
 * returns its own canvas.
 */
public class LabelHelperTSC extends LabelHelper{

    /**
     * Text settings for the default layout; the same multiplier is passed for both axes of each
     * text call.
     */
    public ByteCanvas.FontType fontType = ByteCanvas.FontType.FONT_3;
    public ByteCanvas.Multiplier multiplier = ByteCanvas.Multiplier.MUL_1;
    public ByteCanvas.Rotation rotation = ByteCanvas.Rotation.ROTATION_0;
    /**
     * Symbology for both the default and the store barcodes. The store layout ignores the rotation
     * field and uses fixed rotations.
     */
    public ByteCanvas.BarcodeType barcodeType = ByteCanvas.BarcodeType.CODE128;

    /**
     * Supplies the title that getTitle returns for the default layout.
     */
    public TitleHelper titleHelper3;


    public LabelHelperTSC(Context mContext) {
        super(mContext);
        titleHelper3 = new TitleHelper(mContext);

    }

    /**
     * Stacks the product number at y=10, the name block at y=35, the price block at y=95 and the
     * barcode at y=150. Each block is 56 dots high, so the name ends at 91 and stays clear of the
     * price.
     */
    private ByteCanvas buildDefaultLabel(Product product, PrintConfig printConfig) {
        String productNumber = product.productNumber;
        // The currency symbol is appended after the formatted number, with no space.
        String productPrice = NumericFormat.formatDigitToStr(product.price1, printConfig.currencyDecimals) + printConfig.currencySymbol;
        String barCode = product.barcode1;
        // An empty barcode1 falls back to productNumber, which is then both encoded and printed as
        // the caption.
        if (StringUtils.isEmpty(barCode)) {
            barCode = product.productNumber;
        }
        String productName = getTitle(titleHelper3, product, printConfig.titleType, printConfig.titleMaxLength);

        BitmapComposer productNameBlock = new BitmapComposer(printConfig.widthDots, 56, Color.WHITE);
        productNameBlock.addAlignedLine(Layout.Alignment.ALIGN_NORMAL, productName);

        BitmapComposer productPriceBlock = new BitmapComposer(printConfig.widthDots, 56, Color.WHITE);
        productPriceBlock.addText(productPrice, 42);

        Bitmap productNameBitmap = productNameBlock.render(0);
        Bitmap productPriceBitmap = productPriceBlock.render(0);

        ByteCanvas commandWrapper = new ByteCanvas(printConfig.charset);

        commandWrapper.drawText(10, 10, fontType, rotation, multiplier, multiplier, productNumber);
        commandWrapper.drawBitmap(0, 35, ByteCanvas.DrawMode.OVERWRITE, printConfig.widthDots, productNameBitmap);
        commandWrapper.drawBitmap(0, 95, ByteCanvas.DrawMode.OVERWRITE, printConfig.widthDots, productPriceBitmap);

        // Barcode height is barcodeHeight and its built-in text is disabled. The caption goes 5 dots
        // below the bars, e.g. barcodeHeight 80 puts it at y=235.
        commandWrapper.drawBarcode(30, 150, barcodeType, printConfig.barcodeHeight, ByteCanvas.TextFlag.DISABLE, rotation, barCode);
        commandWrapper.drawText(70, 150 + 5 + printConfig.barcodeHeight, ByteCanvas.FontType.FONT_2, rotation, multiplier, multiplier, barCode);

        // Bitmaps are recycled only after both drawBitmap calls, because a recycled bitmap can no
        // longer be drawn.
        if (productNameBitmap != null) productNameBitmap.recycle();
        if (productPriceBitmap != null) productPriceBitmap.recycle();

        return commandWrapper;
    }

    /**
     * A templateId that matches none of the four ordinals returns the blank canvas created first,
     * so the caller gets an empty command set rather than a layout.
     */
    public ByteCanvas buildLabel(Product product, PrintConfig printConfig, int templateId) {
        ByteCanvas commandWrapper = new ByteCanvas(printConfig.charset);
        if(templateId == TempLevel.TEMP_DEFAULT.ordinal()){
            commandWrapper = buildDefaultLabel(product, printConfig);
        } else if(templateId == TempLevel.TEMP_1.ordinal()){
            commandWrapper = buildTemplate1Label(product, printConfig);
        } else if(templateId == TempLevel.TEMP_2.ordinal()){
            commandWrapper = buildTemplate2Label(product, printConfig);
        } else if(templateId == TempLevel.TEMP_3.ordinal()){
            commandWrapper = buildTemplate3Label(product, printConfig);
        }
        return commandWrapper;
    }

    /**
     * Draws the same code twice at y=55, upright at x=5 and turned 90 degrees at x=280, with text
     * flag EANBEL. When createRotatedBarcode returns a bitmap, it is placed at (15, 5) at its own
     * width and recycled after drawing.
     */
    public ByteCanvas buildStoreLabel(Product product, PrintConfig printConfig) {
        String barcode = product.barcode1;
        if (StringUtils.isEmpty(barcode)) {
            barcode = product.productNumber;
        }
        ByteCanvas commandWrapper = new ByteCanvas(printConfig.charset);
        commandWrapper.drawBarcode(5, 55, barcodeType, printConfig.barcodeHeight, ByteCanvas.TextFlag.EANBEL, ByteCanvas.Rotation.ROTATION_0, barcode, 1, 2);
        commandWrapper.drawBarcode(280, 55, barcodeType, printConfig.barcodeHeight, ByteCanvas.TextFlag.EANBEL, ByteCanvas.Rotation.ROTATION_90, barcode, 1, 2);

        Bitmap barcodeBitmap = createRotatedBarcode(product, printConfig);
        if (barcodeBitmap != null) {
            commandWrapper.drawBitmap(15, 5, ByteCanvas.DrawMode.OVERWRITE, barcodeBitmap.getWidth(), barcodeBitmap);
            barcodeBitmap.recycle();
        }
        return commandWrapper;
    }

    /**
     * TEMP_1 uses the price-factor bitmap, TEMP_2 the tax bitmap and TEMP_3 the rotated bitmap,
     * each converted by createByteCanvas.
     */
    public ByteCanvas buildTemplate1Label(Product product, PrintConfig printConfig) {
        return createByteCanvas(createPriceFactorLabel(product, printConfig), printConfig);
    }

    public ByteCanvas buildTemplate3Label(Product product, PrintConfig printConfig) {
        return createByteCanvas(createRotatedLabel(product, printConfig), printConfig);
    }

    public ByteCanvas buildTemplate2Label(Product product, PrintConfig printConfig) {
        return createByteCanvas(createTaxLabel(product, printConfig), printConfig);
    }


}
