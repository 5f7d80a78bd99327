/*
 * Declares the method surface of a printer interface. Its methods are named for opening and
 * closing a session, adding barcodes, images, line feeds, QR codes and text, font and paper
 * settings with matching getters, state and version queries, and registering PrinterBinderListener
 * callbacks. Every constructor and method body, as shown, throws a RuntimeException with the
 * message "Stub!" before doing anything else. The class has no fields, so it keeps no state
 * between calls and enforces no order of calls.
 */
package android.bld;

import android.bld.print.aidl.PrinterBinderListener;
import android.content.Context;
import android.graphics.Bitmap;

public class PrintManager {
    /**
     * The exception is unchecked, so callers can compile against this constructor without a throws
     * clause or a try block.
     */
    public PrintManager() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Like the constructor, this throws instead of returning, so the shown code gives no way to
     * obtain an instance; the Context argument is never read.
     */
    public static PrintManager getDefaultInstance(Context ctx) {
        throw new RuntimeException("Stub!");
    }

    public boolean open() {
        throw new RuntimeException("Stub!");
    }

    public boolean close() {
        throw new RuntimeException("Stub!");
    }

    public void addBarcode(int x, int y, String type, int width, int height) {
        throw new RuntimeException("Stub!");
    }

    public void addImage(int x, Bitmap bitmap) {
        throw new RuntimeException("Stub!");
    }

    public void addImageFile(int x, String path) {
        throw new RuntimeException("Stub!");
    }

    public void addLineFeed(int lines) {
        throw new RuntimeException("Stub!");
    }

    public void addQRCode(int x, int y, String text) {
        throw new RuntimeException("Stub!");
    }

    public void addText(int x, int y, boolean isScale, boolean isUnderline, String text) {
        throw new RuntimeException("Stub!");
    }

    /**
     * There is no field for setters to write, so a later getter such as getLineSpacing cannot
     * return the value passed here; both calls throw.
     */
    public void setLineSpacing(float height) {
        throw new RuntimeException("Stub!");
    }

    public void setFontSize(int size) {
        throw new RuntimeException("Stub!");
    }

    public void setFontType(String fontType) {
        throw new RuntimeException("Stub!");
    }

    public void setFontBold(boolean isBlod) {
        throw new RuntimeException("Stub!");
    }

    public void setReverse(boolean isTrue) {
        throw new RuntimeException("Stub!");
    }

    public void setUnderLine(boolean isUnderLine) {
        throw new RuntimeException("Stub!");
    }

    public float getLineSpacing() {
        throw new RuntimeException("Stub!");
    }

    public int getFontSize() {
        throw new RuntimeException("Stub!");
    }

    public String getFontType() {
        throw new RuntimeException("Stub!");
    }

    public boolean isFontBold() {
        throw new RuntimeException("Stub!");
    }

    public boolean isReverse() {
        throw new RuntimeException("Stub!");
    }

    public boolean isUnderLine() {
        throw new RuntimeException("Stub!");
    }

    public void setDensity(int density) {
        throw new RuntimeException("Stub!");
    }

    public int getDensity() {
        throw new RuntimeException("Stub!");
    }

    public void setBlackLabel(boolean isTure) {
        throw new RuntimeException("Stub!");
    }

    public boolean isBlackLabel() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Unlike the other setters it declares an int result, but it throws before any value is
     * produced.
     */
    public int setThreshold(int threshold) {
        throw new RuntimeException("Stub!");
    }

    /**
     * The timeout is taken as given; no range or unit is checked before the throw.
     */
    public int getPrinterState(int timeout) {
        throw new RuntimeException("Stub!");
    }

    public String getPrinterVer() {
        throw new RuntimeException("Stub!");
    }

    public void setFeedPaperSpace(int space) {
        throw new RuntimeException("Stub!");
    }

    public int getFeedPaperSpace() {
        throw new RuntimeException("Stub!");
    }

    public void setUnwindPaperLen(int len) {
        throw new RuntimeException("Stub!");
    }

    public int getUnwindPaperLen() {
        throw new RuntimeException("Stub!");
    }

    public int reset() {
        throw new RuntimeException("Stub!");
    }

    public void start() {
        throw new RuntimeException("Stub!");
    }

    public void addPrintListener(PrinterBinderListener listener) {
        throw new RuntimeException("Stub!");
    }

    public void removePrintListener(PrinterBinderListener listener) {
        throw new RuntimeException("Stub!");
    }
}
