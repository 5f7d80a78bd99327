/*
 * Declares a builder that turns a product and print settings into a byte-command vector.
 */
package app.print.label;

import com.priratix.db.litepal.Product;

import app.print.PrintConfig;

import java.util.Vector;

public interface ByteLabelBuilder {
    Vector<Byte> buildByteCommands(Product product, PrintConfig mPrintConfig);
}
