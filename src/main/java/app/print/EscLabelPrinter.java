/*
 * Builds one ESC command stream from the list of PrintItem entries and hands it to a PrintSender.
 * printLabel sets the charset, characters per line and page width, then walks the items in list
 * order, choosing alignment, height doubling and content by itemType. After every 40th item past
 * the first it flushes what has been built through sender.printEsc, which sends and clears the
 * canvas. After the loop it appends a feed and a cut and sends the rest; finishPages follows only
 * when shared printers are not supported. scaleBitmap and applyAlignment serve the image and
 * alignment steps.
 */
package app.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Gravity;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.StringUtils;

import app.esc.command.EscCanvas;
import app.image.ImageUtil;
import app.bitmap.BitmapComposer;
import app.data.manager.AppSettings;

import java.util.List;

public class EscLabelPrinter {
    /**
     * Printing changes these items: each itemType 3 entry has its detail overwritten with the
     * current time.
     */
    public List<PrintItem> elements;
    /**
     * When true, itemType 4 text goes to addBarcode unchanged instead of through formatBarcode.
     */
    public boolean skipEncode;

    public EscLabelPrinter(List<PrintItem> printItems) {
        this.elements = printItems;
    }

    public void printLabel(PrintSender sender, String mCharsetName, int paperWidth, int pageWidth) {
        EscCanvas escCanvas = new EscCanvas();
        // A null or empty charset name falls back to UTF-8.
        if (StringUtils.isEmpty(mCharsetName)) {
            mCharsetName = "UTF-8";
        }
        escCanvas.setCharset(mCharsetName);
        escCanvas.initialize();
        // Characters per line come from AppSettings, not from the paperWidth argument.
        escCanvas.setCharsPerLine(AppSettings.getInstance().getPrintLineMax());
        // A pageWidth of 0 falls back to 560 dots; any other value is cast to short as given.
        escCanvas.setPageWidth((short) (pageWidth == 0 ? 560 : pageWidth));
        escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
        for (int i = 0; i < elements.size(); i++) {
            PrintItem element = elements.get(i);
            // itemType 3 prints the label text paired with the print time, formatted as yyyy-MM-dd
            // HH:mm:ss at the moment this item is reached.
            if (element.itemType == 3) {
                String dataTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                element.detail = dataTime;
                applyAlignment(escCanvas, element.align);

                // FONT_BIG doubles only the height (width stays x1), and resetCharacterSize right
                // after keeps the next item at normal size.
                if (element.fontType == FontSize.FONT_BIG.getValue()) {
                    escCanvas.setCharacterSize(EscCanvas.WidthScale.MUL_1, EscCanvas.HeightScale.MUL_2);
                    escCanvas.addTextPair(element.text, element.detail);
                    escCanvas.resetCharacterSize();
                } else {
                    escCanvas.addTextPair(element.text, element.detail);
                }
            } else if (element.itemType == 0) {
                applyAlignment(escCanvas, element.align);
                if (element.fontType == FontSize.FONT_BIG.getValue()) {
                    escCanvas.setCharacterSize(EscCanvas.WidthScale.MUL_1, EscCanvas.HeightScale.MUL_2);
                    escCanvas.addText(element.text);
                    escCanvas.resetCharacterSize();
                } else {
                    escCanvas.addText(element.text);
                }
                escCanvas.endLine();

            } else if (element.itemType == 1) {
                escCanvas.setAlignment(EscCanvas.Alignment.LEFT);
                if (element.fontType == FontSize.FONT_BIG.getValue()) {
                    escCanvas.setCharacterSize(EscCanvas.WidthScale.MUL_1, EscCanvas.HeightScale.MUL_2);
                    escCanvas.addTextPair(element.text, element.detail);
                    escCanvas.resetCharacterSize();
                } else {
                    escCanvas.addTextPair(element.text, element.detail);
                }
            } else if (element.itemType == 2) {
                // Size is reset first so that a height setting left on the canvas does not apply
                // to the divider.
                escCanvas.setAlignment(EscCanvas.Alignment.LEFT);
                escCanvas.resetCharacterSize();
                escCanvas.addText(escCanvas.getDividerLine());
                escCanvas.endLine();
            } else if (element.itemType == 4) {
                String barcodeStr = element.text;
                // Barcode text is formatted by the canvas unless skipEncode is set.
                if (!skipEncode) {
                    barcodeStr = escCanvas.formatBarcode(barcodeStr);
                }
                applyAlignment(escCanvas, element.align);
                escCanvas.addBarcode(barcodeStr);
            } else if (element.itemType == 5) {
                escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
                // Characters from index 3 of detail onward are used as the file path; a detail
                // shorter than 3 characters throws here, and the exception is not caught in this
                // method. decodeFile returns null when the file cannot be decoded, and then
                // nothing is printed for this item.
                Bitmap bmp = BitmapFactory.decodeFile(element.detail.substring(3));
                if (bmp != null) {
                    // The image is placed on a white 550 by 400 composer with an empty text row of
                    // size 10 above and below it before conversion.
                    BitmapComposer composer = new BitmapComposer(550, 400, Color.WHITE);
                    composer.addText("", 10);
                    composer.addBitmap(bmp);
                    composer.addText("", 10);
                    bmp = composer.render(0);
                }
                if (bmp != null) {
                    // A conversion failure is printed and only this image is skipped; the
                    // remaining items still print.
                    try {
                        byte[] data = ImageUtil.toBytes(bmp, bmp.getWidth(), 0);
                        escCanvas.prepareImage();
                        escCanvas.addBytes(data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (element.itemType == 6) {
                escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
                String imageUrl = element.detail;
                // itemType 6 prints nothing for a null or empty path. Otherwise the image is
                // center-cropped to 200 by 200, placed on a white 570 by 250 composer and followed
                // by two blank lines.
                if (!StringUtils.isEmpty(imageUrl)) {
                    Bitmap bmp = BitmapFactory.decodeFile(imageUrl);
                    if (bmp != null) {
                        bmp = scaleBitmap(bmp, 200, 200);
                        BitmapComposer composer = new BitmapComposer(570, 250, Color.WHITE);
                        composer.addBitmap(bmp);
                        bmp = composer.render(0);
                        if (bmp != null) {
                            try {
                                byte[] data = ImageUtil.toBytes(bmp, bmp.getWidth(), 0);
                                escCanvas.prepareImage();
                                escCanvas.addBytes(data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        escCanvas.addText(" \n");
                        escCanvas.addText(" \n");
                    }
                }
            }

            // Example: with 100 items, flushes happen after items 40 and 80, so the first send
            // holds items 0 to 40 (41 items) and the last send holds items 81 to 99 plus the feed
            // and cut.
            if ((i) > 0 && i % 40 == 0) {
                sender.printEsc(escCanvas);
            }
        }

        // A double-height space and four newlines feed the paper past the last item before the
        // cut.
        escCanvas.setCharacterSize(EscCanvas.WidthScale.MUL_1, EscCanvas.HeightScale.MUL_2);
        escCanvas.addText(" ");
        escCanvas.resetCharacterSize();

        escCanvas.addText("\n\n\n\n");
        escCanvas.resetCharacterSize();
        escCanvas.cutPaper((byte) 2, true, false);

        // Both branches send the remaining bytes; only when shared printer support is off does
        // finishPages resend cached pages for the extra copies and clear the cache.
        if (AppSettings.getInstance().isSharedPrinterSupported()) {
            sender.printEsc(escCanvas);
        } else {
            sender.printEsc(escCanvas);
            sender.finishPages();
        }
    }

    /**
     * Compares for exact equality, so Gravity.CENTER_HORIZONTAL, or RIGHT combined with a vertical
     * flag, falls through to LEFT.
     */
    private void applyAlignment(EscCanvas escCanvas, int align) {
        if (align == Gravity.RIGHT) {
            escCanvas.setAlignment(EscCanvas.Alignment.RIGHT);
        } else if (align == Gravity.CENTER) {
            escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
        } else {
            escCanvas.setAlignment(EscCanvas.Alignment.LEFT);
        }
    }

    /**
     * Center-crops to the aspect ratio of the required box and scales the crop to fill it.
     * Example: 400x200 into 200x200 has ratio 2 > 1, so scale = 200/200 = 1, scaleX = (400 - 200)
     * / 1 / 2 = 100, and the crop starts at x 100 with width 200. For 100x400: scale = 2, scaleY =
     * (800 - 200) / 2 / 2 = 150, and a crop of 100 by 100 is scaled to 200 by 200.
     */
    public Bitmap scaleBitmap(Bitmap bmp, float requiredWidth, float requiredHeight) {
        float ratioBitmap = (float) bmp.getWidth() / (float) bmp.getHeight();
        float ratioMax = requiredWidth / requiredHeight;

        Matrix matrix = null;

        float finalWidth = requiredWidth;
        float finalHeight = requiredHeight;
        float scaleX = 0;
        float scaleY = 0;
        // Equal ratios take this branch, giving scaleY 0 and no crop.
        if (ratioBitmap <= ratioMax) {
            // 以宽为基准
            float scale = finalWidth / (float) bmp.getWidth();

            finalHeight = bmp.getHeight() * scale;
            // The offset is in source pixels: the output overflow is divided by scale and halved
            // so that equal amounts are cut from both sides.
            scaleY = (finalHeight - requiredHeight) / scale / 2;
            matrix = new android.graphics.Matrix();
            matrix.postScale(scale / 1, scale / 1);
        } else {
            // 以高为基准
            float scale = finalHeight / (float) bmp.getHeight();
            finalWidth = bmp.getWidth() * scale;
            scaleX = (finalWidth - requiredWidth) / scale / 2;
            matrix = new android.graphics.Matrix();
            matrix.postScale(scale / 1, scale / 1);
        }

        Bitmap newBmp = null;
        // Returns null when the crop offset reaches the full width or height.
        if ((bmp.getWidth() - scaleX) <= 0 || (bmp.getHeight() - scaleY) <= 0) return null;
        if (bmp != null) {
            try {
                newBmp = Bitmap.createBitmap(bmp, (int) Math.abs(scaleX), (int) Math.abs(scaleY), (int) Math.abs(bmp.getWidth() - 2 * scaleX), (int) Math.abs(bmp.getHeight() - 2 * scaleY), matrix, false);
            } catch (Exception ex) {
                ex.printStackTrace();
                newBmp = bmp;
            }
        }
        return newBmp;
    }
}
