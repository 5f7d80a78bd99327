/*
 * Renders ticket items into bitmaps with BitmapComposer and sends them as raw printer bytes
 * through a PrintSender. printTicket registers printPages as the sender's print listener.
 * printPages stores the sender in the printer field that sendRaw and sendInit use, then sends
 * setup commands. Each group of items is rendered as its own page, cropped to its content and
 * sent. The job finishes with a feed, alignment and cut.
 */
package app.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.Layout;
import android.view.Gravity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.barcode.BarcodeImageUtils;
import app.bitmap.BitmapComposer;
import app.command.EscCommands;
import app.command.PrinterInit;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.image.BitmapCrop;
import app.image.ImageUtil;
import app.util.ByteUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TicketPrinter {

    /**
     * Pixel size for two-column rows whose fontType is FONT_BIG1.
     */
    public int bigFontSize = 42;
    public List<PrintItem> items;
    /**
     * Set by printPages; sendRaw and sendInit dereference it, so they need printPages to have run
     * first with a non-null sender.
     */
    public PrintSender printer;

    public TicketPrinter(List<PrintItem> items) {
        super();
        this.items = items;
    }

    /**
     * 下发打印指令
     *
     * @param cmds
     */
    private void sendRaw(byte[] cmds) {
        // Null or empty command arrays are dropped without touching the sender.
        if (cmds == null || cmds.length <= 0) {
            return;
        }
        printer.sendToAll(ByteUtil.toVector(cmds));
    }

    /**
     * 打印页面
     *
     * @param pagePrinter
     * @param charset
     */
    public void printPages(final PrintSender pagePrinter,
                           String charset, int paperWidth, int bitmapWidth) {
        this.printer = pagePrinter;
        if (printer == null) {
            return;
        }
        if (bitmapWidth == 0) {
            bitmapWidth = 560;
        }
        int baseSize = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_font_size", 24);
        int fontSize = baseSize;//默认
        int lineHeight = fontSize + 10;
        // With the default width of 560, each character cell is 80 pixels wide.
        int charWidth = bitmapWidth / 7;//每个字符的宽度
        int lineMaxWords = 32;//每行最多字符数
        // 80 mm paper fits 46 characters per line; every other width uses 32.
        if (paperWidth == 80) {
            lineMaxWords = 46;
        }

        sendRaw(PrinterInit.initBytes);
        sendRaw(PrinterInit.resetBytes);

        sendRaw(EscCommands.align(1));

        // Items are split into groups by ListUtils.averageAssign with 20. Each group becomes a
        // separate bitmap page, and index counts pages so the last one can be recognised.
        List<List<PrintItem>> lineSet = ListUtils.averageAssign(items, 20);
        int pageSize = lineSet.size();
        int index = 0;
        for (List<PrintItem> pageItems : lineSet) {
            // Each page gets its own composer sized for its group: a group of 5 items gives 5 * 96
            // + 2000 = 2480 pixels, cropped later.
            int bitmapHeight = pageItems.size() * 4 * 24 + 2000;//预留足够高度

            ++index;
            PrintItem item = null;
            BitmapComposer composer = new BitmapComposer(bitmapWidth, bitmapHeight, Color.WHITE);
            composer.setOffset(0);

            composer.setFontSize(fontSize);
            composer.setLineHeight(lineHeight);
            composer.setCharWidth(charWidth);
            composer.setCharsPerLine(lineMaxWords);

            for (int i = 0; i < pageItems.size(); i++) {
                item = pageItems.get(i);
                if (item.itemType == 3) {// 时间行
                    item.detail = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                    if (item.fontType == FontSize.FONT_BIG.getValue()) {
                        composer.beginBigFont();// 开始设置大字体
                        composer.addLine(item.text, item.detail);
                        composer.endBigFont();// 结束设置大字体
                    } else {
                        composer.addLine(item.text, item.detail);
                    }
                } else if (item.itemType == 0) {// 文本行
                    Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
                    if (item.align == Gravity.CENTER) {
                        alignment = Layout.Alignment.ALIGN_CENTER;
                    } else if (item.align == Gravity.RIGHT) {
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    }
                    if (item.fontType == FontSize.FONT_BIG.getValue()) {
                        composer.beginBigFont();
                        composer.addAlignedLine(alignment, item.text);
                        composer.endBigFont();
                    } else {
                        composer.addAlignedLine(alignment, item.text);
                    }
                } else if (item.itemType == 1) {// 双列文本行
                    if (item.fontType == FontSize.FONT_BIG.getValue()) {
                        composer.beginBigFont();
                        composer.addLine(item.text, item.detail);
                        composer.endBigFont();
                    } else if (item.fontType == FontSize.FONT_BIG1.getValue()) {
                        composer.setBigFontSize(bigFontSize);
                        composer.addLine(item.text, item.detail);
                        composer.endBigFont();
                    } else {
                        if (item.blockMode == 1) {
                            BarcodeBlock block = item.block;
                            if (block != null) {
                                composer.addColumnRow(block.data, block.codeType, block.width, block.height);
                            }
                        } else {
                            composer.addLine(item.text, item.detail);
                        }
                    }
                } else if (item.itemType == 2) {// 虚线
                    composer.addSeparator("- - - -");
                } else if (item.itemType == 4) {// 条形码
                    // A non-null detail takes priority over text. The first four characters of
                    // detail are skipped, the rest is decoded as an image file, and text is
                    // centred beneath the image.
                    if (item.detail != null) {// 本地图片
                        composer.addBitmap(BitmapFactory.decodeFile(item.detail.substring(4)));
                        composer.addAlignedLine(Layout.Alignment.ALIGN_CENTER, item.text);
                    } else if (!StringUtils.isEmpty(item.text)) {
                        Bitmap barcodeBitmap = null;
                        try {
                            // A Code128 image of the text is generated at 300 by 40 and drawn
                            // under a blank line and above the text. A failure is only logged, so
                            // any lines already added stay on the page.
                            barcodeBitmap = BarcodeImageUtils.createCode128Bitmap(item.text, 300, 40);// 生成条形码
                            composer.addAlignedLine(Layout.Alignment.ALIGN_CENTER, " ");// 一个空格占位
                            composer.addBitmap(barcodeBitmap);
                            composer.addAlignedLine(Layout.Alignment.ALIGN_CENTER, item.text);
                            if (barcodeBitmap != null) {// 回收
                                barcodeBitmap.recycle();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (item.itemType == 5) {
                    // Type 5 needs a non-null detail. Its first three characters are skipped
                    // before the rest is decoded as an image file.
                    composer.addBitmap(BitmapFactory.decodeFile(item.detail.substring(3)));
                } else if (item.itemType == 6) {// 本地图片
                    // Type 6 uses detail unchanged as the image file path.
                    Bitmap image = BitmapFactory.decodeFile(item.detail);
                    composer.addBitmap(image);
                }
            }
            Bitmap result = null;
            try {
                // Renders with argument 200, then measures where the content ends so the blank
                // space below can be cut away.
                result = composer.render(200);
                int pageHeight = BitmapCrop.findContentHeight(result);
                // The last page keeps 100 extra pixels below its content, capped at the bitmap
                // height: content ending at 1200 in a 3000-pixel bitmap gives 1300.
                if (index == pageSize) {//最后一页
                    pageHeight += 100;
                    int bitmapWidthY = result.getHeight();
                    if (bitmapWidthY < pageHeight) {
                        pageHeight = bitmapWidthY;
                    }
                }

                result = BitmapCrop.crop(result, 0, pageHeight);
            } catch (Exception e) {
                // If rendering fails, result stays null and the page is skipped. If only cropping
                // fails, the uncropped bitmap is still sent.
                ToastUtil.getInstance().showToast(TinkerApplication.getInstance(), new ErrData(e.getMessage()));
            }
            if (result != null) {
                sendInit();
                sendRaw(ImageUtil.toBytes(result, bitmapWidth, 0));
                result.recycle();
            }
        }
        // Sent once after the last page, not after each page.
        sendRaw(EscCommands.feed(30));
        sendRaw(EscCommands.align(1));
        sendRaw(EscCommands.cut());
    }


    public void printTicket(PrintSender pagePrinter, String charset, int paperWidth, int bitmapWidth) {
        // The listener ignores the page index and prints the full item list on every callback.
        pagePrinter.setPrintListener((printPageIndex) -> printPages(pagePrinter, charset, paperWidth, bitmapWidth));
        // Without shared printer support, the listener is registered but startAll is not called
        // here.
        if (AppSettings.getInstance().isSharedPrinterSupported()) {
            pagePrinter.startAll();
        }
    }

    public void sendInit() {
        // Sent as two separate raw writes before every page image.
        sendRaw(new byte[]{0x1b, 0x40});
        sendRaw(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0x1B, 0x40, 0x1B, 0x33, 0});
    }


    public void saveBitmapToFile(Bitmap bitmap) {
        // Always writes ticket.png in the external storage root, replacing any earlier file. A
        // failed createNewFile is only logged, and writing is still attempted.
        File saveFile = new File(Environment.getExternalStorageDirectory().getPath(), "ticket.png");
        try {
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
            fs.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
