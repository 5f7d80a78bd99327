/*
 * Supplies shared helpers for label builders: it turns a Product and PrintConfig into price,
 * packing, unit-price and title text, loads and crops a store logo, and wraps bitmaps into
 * EscCanvas or ByteCanvas output. The class has no fields, so each method works only from its
 * arguments plus the preference and settings singletons it reads. Price and packing fields are
 * chosen by matching config integers against PriceType or UnitType ordinals, so reordering those
 * enums changes which field is printed. createByteCanvas and createEscCanvas recycle the bitmap
 * they are given, while appendBitmap leaves that to the caller.
 */
package app.print.label;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringByteUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Product;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.enums.PriceType;
import app.enums.UnitType;
import app.print.PrintConfig;
import app.esc.command.EscCanvas;
import app.util.ByteUtil;
import app.label.command.ByteCanvas;
import app.image.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class LabelContentFormatter {

    /**
     * A positive fixedDecimals switches to fixed-digit formatting with that many digits. Zero or a
     * negative value falls back to formatDigitToStr with currencyDecimals digits.
     */
    public String formatPrice(double value, PrintConfig mPrintConfig) {
        if (mPrintConfig.fixedDecimals > 0)
            return NumericFormat.formatFixedDigitToStr(value, mPrintConfig.fixedDecimals);
        else return NumericFormat.formatDigitToStr(value, mPrintConfig.currencyDecimals);
    }

    /**
     * The value is rounded with currencyDecimals digits, and currencySymbol is then appended directly after
     * the number with no separator.
     */
    public String formatPriceWithSymbol(double value, PrintConfig mPrintConfig) {
        return NumericFormat.formatDouble(NumericFormat.formatDigit(value, mPrintConfig.currencyDecimals)) + mPrintConfig.currencySymbol;
    }

    public String formatPriceLabel(double value, PrintConfig mPrintConfig) {
        // When printPrice is off this returns an empty string, not null, so callers can
        // concatenate the result without checks.
        if (!mPrintConfig.printPrice)
            return "";
        String code;
        // In preview mode the trimmed currencySymbol goes in front with a space. Otherwise it is a
        // suffix with no space. Example: header "A", price "1.5", suffix "x", footer "B" gives "A
        // 1.5x B".
        if (mPrintConfig.currencyPlace) code = mPrintConfig.currencySymbol.trim() + " " + formatPrice(value, mPrintConfig);
        else code = formatPrice(value, mPrintConfig) + mPrintConfig.currencySymbol;

        // Prefix and suffix wrap the price-and-symbol part with one space each and are skipped
        // when empty. Example: currencyPlace true, symbol " x ", price text "1.5", prefix "A",
        // suffix "B" gives "A x 1.5 B".
        if (!StringUtils.isEmpty(mPrintConfig.currencyPrefix))
            code = mPrintConfig.currencyPrefix + " " + code;
        if (!StringUtils.isEmpty(mPrintConfig.currencySuffix))
            code = code + " " + mPrintConfig.currencySuffix;
        return code;
    }

    /**
     * 标签包装规格显示
     */
    public String getPackingText(Product mProduct, PrintConfig mPrintConfig) {
        // priceType is matched against UnitType ordinals. An unmatched value leaves 0, which
        // produces an empty string, and Unit always shows a packing of 1.
        double packingValue = 0.0;
        if(mPrintConfig.priceType == UnitType.Box.ordinal())
            packingValue = mProduct.packingBox;
        else if(mPrintConfig.priceType == UnitType.BigBag.ordinal())
            packingValue = mProduct.packingBigBag;
        else if(mPrintConfig.priceType == UnitType.Bag.ordinal())
            packingValue = mProduct.packingBag;
        else if(mPrintConfig.priceType == UnitType.Unit.ordinal()) packingValue = 1.0;
        // The text is the formatted packing count followed by printerAddress as it stands, in
        // parentheses; a zero or negative packing, such as an unset packingBag, yields an empty
        // string rather than "()".
        String packing = packingValue > 0.0 ? ("(" + NumericFormat.formatDouble(packingValue) + mPrintConfig.printerAddress + ")") : "";
        return packing;
    }

    /**
     * 标签包装规格显示
     */
    public String getPackingValueText(Product mProduct, PrintConfig mPrintConfig) {
        double packingValue = 0.0;
        // This follows getPackingText but is keyed by packingType and has no parentheses or suffix.
        // Here Unit yields an empty string, the same as an unmatched value.
        if(mPrintConfig.packingType == UnitType.Box.ordinal())
            packingValue = mProduct.packingBox;
        else if(mPrintConfig.packingType == UnitType.BigBag.ordinal())
            packingValue = mProduct.packingBigBag;
        else if(mPrintConfig.packingType == UnitType.Bag.ordinal())
            packingValue = mProduct.packingBag;
        else if(mPrintConfig.packingType == UnitType.Unit.ordinal()) packingValue = 0.0;
        String packing = packingValue > 0.0 ? NumericFormat.formatDouble(packingValue) : "";
        return packing;
    }

    /**
     * Draws a non-null bitmap at the top-left in OVERWRITE mode with widthDots as the width, then
     * recycles it, so the caller must not use the bitmap afterwards; a null bitmap gives an empty
     * canvas with the configured charset.
     */
    public ByteCanvas createByteCanvas(Bitmap mBitmap, PrintConfig mPrintConfig) {
        ByteCanvas mCanvas = new ByteCanvas(mPrintConfig.charset);
        if (mBitmap != null) {
            mCanvas.drawBitmap(0, 0, ByteCanvas.DrawMode.OVERWRITE, mPrintConfig.widthDots, mBitmap);
            mBitmap.recycle();
        }
        return mCanvas;
    }

    /**
     * which is compared against PriceType ordinals: BOX_PRICE gives price4, BIG_BAG_PRICE price3,
     * BAG_PRICE price2, SECOND_PRICE price5, THIRD_PRICE price6, PROMO_PRICE promoPrice, and any
     * other value falls through to price1.
     */
    public double getPrice(Product mProduct, int which) {
        double price = PriceType.BOX_PRICE.ordinal() == which ? mProduct.price4
                : PriceType.BIG_BAG_PRICE.ordinal() == which ? mProduct.price3
                : PriceType.BAG_PRICE.ordinal() == which ? mProduct.price2
                : PriceType.SECOND_PRICE.ordinal() == which ? mProduct.price5
                : PriceType.THIRD_PRICE.ordinal() == which ? mProduct.price6
                : PriceType.PROMO_PRICE.ordinal() == which ? mProduct.promoPrice
                : mProduct.price1;
        return price;
    }

    /**
     * Returns a map with exactly the keys "Total" and "PerUnit". Weight takes priority over
     * volume, and volume over the packingDb count; the per-unit price always divides price1,
     * whatever priceType is set.
     */
    public Map<String, String> getUnitPriceInfo(Product mProduct, PrintConfig mPrintConfig) {
        Map<String, String> contentMap = new HashMap<>();
        // A zero or negative packingDb is replaced by 1 so the fallback division never divides by
        // zero; PerUnit then carries price1 itself with the "/DB" suffix.
        double packingDivide = mProduct.packingDb > 0.0 ? mProduct.packingDb : 1.0;
        double unitWeight = mProduct.unitWeight;
        double unitVolume = mProduct.unitVolume;
        String totalInfo = "";
        String perUnitInfo = "";
        if (unitWeight > 0.0) {
            // Weights below 1 are shown in grams. Example: unitWeight 0.5 and price1 10 give Total
            // from 500 with "g", and PerUnit from 10 / 0.5 = 20 followed by the symbol and "/Kg".
            if (unitWeight < 1.0)
                totalInfo = NumericFormat.formatDouble(NumericFormat.formatDigit(unitWeight * 1000.0, 3)) + "g";
            else
                totalInfo = NumericFormat.formatDouble(NumericFormat.formatDigit(unitWeight, 3)) + "Kg";
            perUnitInfo = (NumericFormat.formatDigitToStr(mProduct.price1 / unitWeight, mPrintConfig.currencyDecimals)) + mPrintConfig.currencySymbol + "/Kg";
        } else if (unitVolume > 0.0) {
            // Volumes follow the same rule: below 1 the value is multiplied by 1000 and shown in
            // ml, otherwise in L.
            if (unitVolume < 1.0)
                totalInfo = NumericFormat.formatDouble(NumericFormat.formatDigit(unitVolume * 1000.0, 3)) + "ml";
            else
                totalInfo = NumericFormat.formatDouble(NumericFormat.formatDigit(unitVolume, 3)) + "L";
            perUnitInfo = (NumericFormat.formatDigitToStr(mProduct.price1 / unitVolume, mPrintConfig.currencyDecimals)) + mPrintConfig.currencySymbol + "/L";
        } else {
            totalInfo = NumericFormat.formatDouble(NumericFormat.formatDigit(packingDivide, 3)) + "DB";
            perUnitInfo = (NumericFormat.formatDigitToStr(mProduct.price1 / packingDivide, mPrintConfig.currencyDecimals)) + mPrintConfig.currencySymbol + "/DB";
        }
        contentMap.put("Total", totalInfo);
        contentMap.put("PerUnit", perUnitInfo);
        return contentMap;
    }

    public String getLabelPrice(Product mProduct, PrintConfig mPrintConfig) {
        // This uses the same PriceType mapping as getPrice but is keyed by priceType. Unmatched
        // values keep price1.
        double price = mProduct.price1;
        if (mPrintConfig.priceType == PriceType.BOX_PRICE.ordinal())
            price = mProduct.price4;
        else if (mPrintConfig.priceType == PriceType.BIG_BAG_PRICE.ordinal())
            price = mProduct.price3;
        else if (mPrintConfig.priceType == PriceType.BAG_PRICE.ordinal())
            price = mProduct.price2;
        else if (mPrintConfig.priceType == PriceType.SECOND_PRICE.ordinal()) price = mProduct.price5;
        else if (mPrintConfig.priceType == PriceType.THIRD_PRICE.ordinal()) price = mProduct.price6;
        else if (mPrintConfig.priceType == PriceType.PROMO_PRICE.ordinal())
            price = mProduct.promoPrice;
        // The symbol is always appended after the number here, ignoring currencyPlace, prefix and
        // suffix, unlike formatPriceLabel.
        return formatPriceWithSymbol(price, mPrintConfig);
    }

    /**
     * Adds a non-null bitmap's image bytes after prepareImage, passing mLabelModel where
     * createEscCanvas passes printArea; the bitmap is not recycled and the same canvas is
     * returned.
     */
    public EscCanvas appendBitmap(EscCanvas mEscCanvas, Bitmap mBitmap, int mLabelModel) {
        if (mBitmap != null) {
            byte[] data = ImageUtil.toBytes(mBitmap, mLabelModel, 0);
            mEscCanvas.prepareImage();
            mEscCanvas.addBytes(ByteUtil.toVector(data));
        }
        return mEscCanvas;
    }

    public EscCanvas createEscCanvas(Bitmap mBitmap, PrintConfig mPrintConfig) {
        EscCanvas mCanvas = new EscCanvas(mPrintConfig.charset);
        if (mBitmap != null) {
            // The bitmap is converted using printArea and recycled afterwards. A null bitmap
            // returns an empty canvas.
            byte[] data = ImageUtil.toBytes(mBitmap, mPrintConfig.printArea, 0);
            mCanvas.prepareImage();
            mCanvas.addBytes(ByteUtil.toVector(data));
            mBitmap.recycle();
        }
        return mCanvas;
    }

    public String getTitle(TitleHelper mTitleHelper, Product mProduct, int titleType, int maxBytes) {
        String title = mTitleHelper.getProductTitle(mProduct, titleType);
        StringByteUtil byteUtil = new StringByteUtil();
        // The title is cut to maxBytes using byte length rather than character count.
        title = byteUtil.splitByByte(title, maxBytes);
        return title;
    }

    /**
     * Builds one line of total size plus price per unit from price1, with the same priority as
     * getUnitPriceInfo, but returns an empty string when weight, volume and packingDb are all zero
     * or negative instead of falling back to 1.
     */
    public String getPackingInfo(Product mProduct, PrintConfig mPrintConfig) {
        double packingDivide = mProduct.packingDb;
        double unitWeight = mProduct.unitWeight;
        double unitVolume = mProduct.unitVolume;
        String packingInfo = "";
        if (unitWeight > 0.0) {
            String totalInfo = "";
            if (unitWeight < 1.0)
                totalInfo = "Tomeg:" + NumericFormat.formatDouble(NumericFormat.formatDigit(unitWeight * 1000.0, 3)) + "g";
            else
                totalInfo = "Tomeg:" + NumericFormat.formatDouble(NumericFormat.formatDigit(unitWeight, 3)) + "Kg";
            String perUnitInfo = "";
            perUnitInfo = "1Kg=" + (NumericFormat.formatDigitToStr(mProduct.price1 / unitWeight, mPrintConfig.currencyDecimals)) + mPrintConfig.currencySymbol;
            packingInfo = (totalInfo + " " + perUnitInfo);
        } else if (unitVolume > 0.0) {
            // Volume is always printed in L here, even below 1, unlike the weight branch, which
            // switches to grams.
            String totalInfo = "Tomeg:" + NumericFormat.formatDouble(NumericFormat.formatDigit(unitVolume, 3)) + "L";
            String perUnitInfo = "";
            perUnitInfo = "1L=" + (NumericFormat.formatDigitToStr(mProduct.price1 / unitVolume, mPrintConfig.currencyDecimals)) + mPrintConfig.currencySymbol;
            packingInfo = (totalInfo + " " + perUnitInfo);
        } else if (packingDivide > 0.0) {
            // The packing unit name comes from sale preferences under "UnitUnit", defaulting to
            // "DB". Example: packingDb 4 and price1 10 give the total from 4 with the unit, then
            // "1", the unit, "=" and 10 / 4 = 2.5 rounded to currencyDecimals, then the symbol.
            String UnitUnit = SharePrefManager.getInstance().getSalePrefs().getString("UnitUnit", "DB");
            String totalInfo = "Tomeg:" + NumericFormat.formatDouble(NumericFormat.formatDigit(packingDivide, 3)) + UnitUnit;
            String perUnitInfo = "";
            perUnitInfo = "1" + UnitUnit + "=" + (NumericFormat.formatDigitToStr(mProduct.price1 / packingDivide, mPrintConfig.currencyDecimals)) + mPrintConfig.currencySymbol;
            packingInfo = (totalInfo + " " + perUnitInfo);
        }
        return packingInfo;
    }

    /**
     * Tries the store image file first, then the asset "logo.png", and center-crops whichever
     * loads to width by height; returns null when neither source yields a bitmap or the crop is
     * rejected.
     */
    public Bitmap loadStoreLogo(int width, int height) {
        Bitmap storeImageBitmap = null;
        File storeImageFile = AppSettings.getInstance().getStoreImageFile();
        if (storeImageFile != null && storeImageFile.exists())
            storeImageBitmap = loadBitmapFromFile(storeImageFile.getAbsolutePath());
        if (storeImageBitmap == null) {
            Context context = TinkerApplication.getInstance();
            storeImageBitmap = loadBitmapFromAssets(context, "logo.png");
        }
        if (storeImageBitmap != null) {
            storeImageBitmap = scaleCenterCrop(storeImageBitmap, width, height);
        }
        return storeImageBitmap;
    }

    public Bitmap loadBitmapFromFile(String filePath) {
        Bitmap p = null;
        try {
            File file = new File(filePath);
            // Any exception during the check or decode is swallowed, so a missing or unreadable
            // file returns null.
            if (file.exists()) p = BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
        }
        return p;
    }

    public Bitmap loadBitmapFromAssets(Context context, String filePath) {
        AssetManager am = context.getResources().getAssets();
        Bitmap image = null;
        try {
            // An IOException when opening or closing the asset is printed and null is returned.
            InputStream is = am.open(filePath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 缩放适合
     *
     * @param bitmap 要缩放的图片
     * @param w 目标宽度
     * @param h 目标高度
     * @return 裁剪好的居中图片
     */
    public Bitmap scaleCenterCrop(Bitmap bitmap, float w, float h) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // 计算出需要偏移的量
        float offsetX = 0;
        float offsetY = 0;
        float scale = 1;
        // Comparing aspect ratios picks the axis that fits the target exactly, so the other axis
        // overflows and is trimmed equally on both sides; offsets are divided by scale to express
        // them in source pixels. Example: a 200x100 source for a 100x100 target takes the else
        // branch with scale 1 and offsetX (200 - 100) / 2 = 50, keeping a 100x100 region from x
        // 50.
        if (width / height <= w / h) {
            // 这种情况是按宽缩放，宽缩放后高大于等于目标高
            scale = w / width;
            // Example: a 100x200 source for 50x50 gives scale 0.5 and offsetY (100 - 50) / 2 / 0.5
            // = 50, so a 100x100 region from y 50 is kept and scaled to 50x50.
            offsetY = (height * scale - h) / 2 / scale;
        } else {
            // 按高度缩放
            scale = h / height;
            offsetX = (width * scale - w) / 2 / scale;
        }
        scale = scale / 1.0f;
        matrix.postScale(scale, scale);
        // width and height now hold the source-pixel size of the kept region before scaling.
        width = width - offsetX * 2;
        height = height - offsetY * 2;
        // The negated comparisons also reject NaN and return null instead of calling createBitmap.
        if (!(width > 0) || !(height > 0)) {
            return null;
        }
        Bitmap bitmap1 = bitmap;
        try {
            bitmap = Bitmap.createBitmap(bitmap, (int) Math.abs(offsetX), (int) Math
                    .abs(offsetY), (int) Math.abs(width), (int) Math.abs(height), matrix, false);
        } catch (Exception e) {
            // If createBitmap throws, the uncropped original is returned at its original size.
            bitmap = bitmap1;
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A printer size of 80 allows 46 bytes per line; every other value gets 32.
     */
    public int getLineMaxBytes(int printerSize) {
        return printerSize == 80 ? 46 : 32;
    }

}
