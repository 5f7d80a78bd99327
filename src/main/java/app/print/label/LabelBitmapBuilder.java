/*
 * Declares a builder that renders a product's label as a bitmap from the print settings.
 */
package app.print.label;

import android.graphics.Bitmap;

import com.priratix.db.litepal.Product;

import app.print.PrintConfig;

public interface LabelBitmapBuilder {
    Bitmap buildBitmap(Product product, PrintConfig mPrintConfig);
}
