/*
 * Sends byte pages to every printer whose index is in printerIds, looked up in
 * PrinterDevice.getDevices(); each port is opened when not connected, and data is written in
 * 256-byte chunks. When copies is above 1, print, printEsc and printLabel keep a clone of each
 * page in pages, so finishPages can resend the whole cached run copies minus one more times and
 * then clear it. setCopies clears the cache, so it belongs before a job's pages are printed. With
 * shared printer support on, each printer's port is closed after every page.
 */
package app.print;

import android.content.Context;
import android.os.Looper;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pda.R;

import app.printer.device.PrinterDevice;
import app.esc.command.EscCanvas;
import app.util.ByteUtil;
import app.label.command.ByteCanvas;
import app.data.manager.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 打印发送类，处理打印数据的发送和管理
 */
public class PrintSender {
    /**
     * Must be set by the caller for toasts; while null, sendPage shows none.
     */
    public Context context;
    /**
     * Each id is parsed with Integer.parseInt and used as an array index, so a non-numeric or
     * out-of-range id throws in the send loops.
     */
    public List<String> printerIds;

    /**
     * Filled only by the print methods, and only with clones.
     */
    public List<Vector<Byte>> pages = null;
    public int copies = 1;
    public boolean showToast = true;
    /**
     * Run once per copy by startAll.
     */
    public CopyCallback printListener;

    /**
     * 构造函数
     * @param ids 打印机ID列表
     */
    public PrintSender(List<String> ids) {
        pages = new ArrayList<>();
        printerIds = ids;
    }

    /**
     * 显示Toast提示
     * @param context 上下文
     * @param message 提示消息
     */
    public void showToastAsync(final Context context, final String message) {
        // The toast call runs on a new thread with its own Looper, so this can be called from any
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    ToastUtil.getInstance().showLongToast(context, message);
                    // ToastUtil shows the toast on the main thread, so this looper only drains
                    // what is queued and then lets the thread end.
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    /**
     * 设置是否显示提示
     * @param val 是否显示
     */
    public void setShowToast(boolean val) {
        showToast = val;
    }

    /**
     * 发送数据到所有打印机
     * @param byteData 字节数据
     */
    public void sendToAll(Vector<Byte> byteData) {
        // Unlike sendPage, this neither shows a toast nor releases the printer afterwards.
        for (int i = 0; i < printerIds.size(); i++) {
            int deviceId = Integer.parseInt(printerIds.get(i));
            PrinterDevice printer = PrinterDevice.getDevices()[deviceId];

            if (printer == null) {
                continue;
            }

            if (!printer.isConnected()) {
                printer.openPort();
                sendDataInChunks(printer, byteData);
            } else {
                sendDataInChunks(printer, byteData);
            }
        }
    }

    /**
     * 发送一页数据到所有打印机，发送后提示并按设置释放打印机
     * @param byteData 字节数据
     */
    private void sendPage(Vector<Byte> byteData) {
        for (int i = 0; i < printerIds.size(); i++) {
            int deviceId = Integer.parseInt(printerIds.get(i));
            PrinterDevice printer = PrinterDevice.getDevices()[deviceId];

            if (printer == null) {
                continue;
            }

            if (!printer.isConnected()) {
                printer.openPort();
            }
            sendDataInChunks(printer, byteData);
            if (showToast && context != null) {
                showToastAsync(context, context.getString(R.string.pt_sent));
            }
            // Runs after every page, so with shared support each page reopens the port.
            releasePrinter(deviceId);
        }
    }

    /**
     * 发送第一页数据
     */
    public void sendFirstPage() {
        // Throws IndexOutOfBoundsException when no page is cached, as happens when copies is 1.
        Vector<Byte> byteData = pages.get(0);
        sendPage(byteData);
    }

    /**
     * 按份数补发缓存的页面，然后清空缓存
     */
    public void finishPages() {
        // Example: with copies 3 and two cached pages, i takes 1 and 2, and each pass resends both
        // pages in order, so every printer gets the whole run three times, collated.
        for (int i = 1; i < copies; i++) {
            resendPages(i);
        }
        clearPages();
    }

    /**
     * 按指定份数补发缓存的页面，然后清空缓存
     * @param pageCopies 份数
     */
    public void finishPages(int pageCopies) {
        for (int i = 1; i < pageCopies; i++) {
            resendPages(i);
        }
        clearPages();
    }

    /**
     * 清空缓存的页面
     */
    public void clearPages() {
        pages.clear();
    }

    /**
     * 设置打印份数，并清空缓存的页面
     * @param count 份数
     */
    public void setCopies(int count) {
        copies = count;
        // Clearing here means changing copies between printing and finishPages loses the cached
        // pages.
        clearPages();
    }

    /**
     * 重新发送全部缓存的页面
     * @param copyIndex 当前份数序号
     */
    public void resendPages(int copyIndex) {
        // Sends the cached pages in order without caching them again.
        for (int i = 0; i < pages.size(); i++) {
            sendPage(pages.get(i));
        }
    }

    /**
     * 关闭所有打印机端口
     */
    public void closeAll() {
        List<String> ids = printerIds;
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < printerIds.size(); i++) {
                int deviceId = Integer.parseInt(printerIds.get(i));
                if (PrinterDevice.getDevices()[deviceId] != null) {
                    PrinterDevice.getDevices()[deviceId].closePort(deviceId);
                }
            }
        }
    }

    /**
     * 打印ESC指令
     * @param escCanvas ESC指令
     */
    public void printEsc(EscCanvas escCanvas) {
        // The page is cached only when copies is above 1. Clearing the canvas after sending keeps
        // a later flush of the same canvas from resending these bytes.
        print(escCanvas.getCommand(), copies > 1);
        escCanvas.clear();
    }

    /**
     * 打印标签指令
     * @param byteCanvas 标签指令
     */
    public void printLabel(ByteCanvas byteCanvas) {
        print(byteCanvas.getCommand(), copies > 1);
        byteCanvas.clear();
    }

    /**
     * 发送数据，多份打印时缓存该页
     * @param byteData 字节数据
     */
    public void print(Vector<Byte> byteData) {
        if (copies > 1) {
            // The clone keeps the cached page from changing if the caller's vector is changed or
            // cleared later.
            pages.add((Vector<Byte>) byteData.clone());
        }
        sendPage(byteData);
    }

    /**
     * 发送数据
     * @param byteData 字节数据
     * @param keepPage 是否缓存该页
     */
    public void print(Vector<Byte> byteData, boolean keepPage) {
        if (keepPage) {
            pages.add((Vector<Byte>) byteData.clone());
        }
        sendPage(byteData);
    }

    /**
     * 按份数逐份回调
     * @param callback 回调
     */
    public void forEachCopy(CopyCallback callback) {
        // copyIndex runs from 0 to copies minus one; with copies 0 or below, the callback never
        // runs.
        for (int i = 0; i < copies; i++) {
            callback.onCopy(i);
        }
    }

    /**
     * 设置逐份打印的回调，由startAll执行
     * @param listener 回调
     */
    public void setPrintListener(CopyCallback listener) {
        printListener = listener;
    }

    /**
     * 按份数执行打印回调
     */
    public void startAll() {
        if (printListener != null) {
            forEachCopy(printListener);
        }
    }

    /**
     * 共享打印机时发送后关闭端口
     * @param deviceId 打印机ID
     */
    private void releasePrinter(int deviceId) {
        // Exceptions are ignored, so a failed close does not stop sending to the remaining
        // printers.
        try {
            if (AppSettings.getInstance().isSharedPrinterSupported()) {
                PrinterDevice.getDevices()[deviceId].closePort(deviceId);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 发送数据到打印机
     * @param printer 打印机设备
     * @param data 字节数据
     */
    private void sendDataInChunks(PrinterDevice printer, Vector<Byte> data) {
        // Example: 600 bytes go out as 256, 256 and 88, followed by one empty send. Empty data
        // sends nothing at all, not even the empty vector.
        Vector<Byte> chunk = new Vector<>();
        for (int i = 0; i < data.size(); i++) {
            if (chunk.size() >= 256) {
                printer.sendData(chunk);
                chunk.clear();
            }
            chunk.add(data.get(i));
        }

        if (chunk.size() > 0) {
            printer.sendData(chunk);
            chunk.clear();
            printer.sendData(ByteUtil.toVector(new byte[]{}));
        }
    }

    /**
     * 份数回调
     */
    public interface CopyCallback {
        void onCopy(int copyIndex);
    }
}
