/*
 * Declares a builder that produces an EscCanvas for a product label under the print settings.
 */
package app.print.label;

import com.priratix.db.litepal.Product;

import app.print.PrintConfig;
import app.esc.command.EscCanvas;

public interface LabelCanvasBuilder {
    EscCanvas buildEscCanvas(Product product, PrintConfig mPrintConfig);
}
