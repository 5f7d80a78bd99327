/*
 * Prints the PrintItem list through the PrintUtil SDK as plain text and barcodes rather than raw
 * ESC bytes. EscCanvas is used only to produce the divider line and format barcode text. Each
 * handled type maps to one printText or printBarcode call, and types other than 0 to 4 print
 * nothing. start is called after every 40th item past the first and once at the end, after a line
 * feed whose count comes from preferences.
 */
package app.print;

import android.view.Gravity;

import com.example.lc_print_sdk.PrintUtil;
import com.lorvatia.core.utils.StringUtils;

import app.esc.command.EscCanvas;
import app.context.SharePrefManager;

import java.util.List;

public class SdkLabelPrinter {

    public List<PrintItem> elements;
    public boolean skipEncode;

    public SdkLabelPrinter(List<PrintItem> printItems) {
        this.elements = printItems;
    }

    public void printLabel(PrintUtil printUtil, String mCharsetName, int paperWidth, int pageWidth) {
        EscCanvas escCanvas = new EscCanvas();

        if (StringUtils.isEmpty(mCharsetName)) {
            mCharsetName = "UTF-8";
        }
        escCanvas.setCharset(mCharsetName);
        escCanvas.initialize();
        // 48 characters per line only when paperWidth is exactly 80; every other value gets 32.
        int nLineCharCount = 32;
        if (paperWidth == 80) {
            nLineCharCount = 48;
        }
        escCanvas.setCharsPerLine(nLineCharCount);
        escCanvas.setPageWidth((short) (pageWidth == 0 ? 560 : pageWidth));
        escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
        for (int i = 0; i < elements.size(); i++) {
            PrintItem element = elements.get(i);
            if (element.itemType == 3) {
                // Only the text is printed for itemType 3 and 1; detail and the time are not.
                printUtil.printText(element.text + "\n");
            } else if (element.itemType == 0) {
                // No newline is added for itemType 0, so the next output continues on the same
                // line unless the text ends with one.
                printUtil.printText(element.text);
            } else if (element.itemType == 1) {
                printUtil.printText(element.text + "\n");
            } else if (element.itemType == 2) {
                printUtil.printText(escCanvas.getDividerLine() + "\n");
            } else if (element.itemType == 4) {
                String barcodeStr = element.text;
                if (!skipEncode) {
                    barcodeStr = escCanvas.formatBarcode(barcodeStr);
                }

                printUtil.printBarcode(30, barcodeStr, 73);
            }

            if ((i) > 0 && i % 40 == 0) {
                printUtil.start();
            }
        }

        // Falls back to 5 lines when the preference is absent.
        int lineFeed = SharePrefManager.getInstance().getAppPrefs().getInt("app_label_feed_line", 5);

        printUtil.printLine(lineFeed);

        printUtil.start();
    }

    private void applyAlignment(EscCanvas escCanvas, int align) {
        if (align == Gravity.RIGHT) {
            escCanvas.setAlignment(EscCanvas.Alignment.RIGHT);
        } else if (align == Gravity.CENTER) {
            escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
        } else {
            escCanvas.setAlignment(EscCanvas.Alignment.LEFT);
        }
    }
}
