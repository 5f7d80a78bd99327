// Stand-in for the PDA's built-in printer SDK com.example.lc_print_sdk.PrintUtil (vendor SDK, no
// registry). No printer is driven: each job the app sends is kept in JOBS, where a run or test can
// read it, and the printer answers as an idle one that printed it.
package com.example.lc_print_sdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PrintUtil {
    /** Print callback state of a finished job. */
    public static final int STATE_DONE = 0;
    /**
     * The last 20 finished jobs, oldest first. A job's items are Strings (text, "[barcode ...]" and line
     * feeds as "\n") and Bitmaps.
     */
    public static final List<List<Object>> JOBS = new ArrayList<>();
    private static final List<Object> page = new ArrayList<>();
    private static PrintUtil instance;
    private static PrinterBinderListener listener;
    public static boolean markEnabled;
    public static int unwindPaperLen;
    public static int feedPaperSpace;

    public interface PrinterBinderListener {
        void onVersion(String version);

        void onPrintCallback(int state);
    }

    public static synchronized PrintUtil getInstance(Context context) {
        if (instance == null) instance = new PrintUtil();
        return instance;
    }

    public static void setPrintEventListener(PrinterBinderListener printerBinderListener) {
        listener = printerBinderListener;
    }

    public static void printEnableMark(boolean enable) {
        markEnabled = enable;
    }

    public static void setUnwindPaperLen(int length) {
        unwindPaperLen = length;
    }

    public static void setFeedPaperSpace(int space) {
        feedPaperSpace = space;
    }

    public static synchronized void printText(String text) {
        page.add(text);
    }

    public static synchronized void printBarcode(int height, String data, int type) {
        page.add("[barcode " + data + "]");
    }

    public static synchronized void printBitmap(int align, Bitmap bitmap) {
        page.add(bitmap);
    }

    public static synchronized void printLine(int lines) {
        for (int i = 0; i < lines; i++) page.add("\n");
    }

    /**
     * Prints what was sent since the last start, as one job.
     */
    public static void start() {
        synchronized (PrintUtil.class) {
            JOBS.add(new ArrayList<>(page));
            if (JOBS.size() > 20) JOBS.remove(0);
            page.clear();
        }
        if (listener != null) listener.onPrintCallback(STATE_DONE);
    }
}
