/*
 * Renders a whole ticket into one white bitmap with BitmapComposer and prints it through the
 * PrintUtil SDK. Each item's itemType chooses how it is drawn, and types outside 0 to 3 are
 * skipped. After the items, one blank line is added and the bitmap is rendered.
 * printEnableMark(false) is then called before the bitmap is sent, the paper feed follows, and
 * start() runs last.
 */
package app.print;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.view.Gravity;

import com.example.lc_print_sdk.PrintUtil;
import com.lorvatia.core.utils.DateUtil;

import app.bitmap.BitmapComposer;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;

import java.util.List;

public class SdkTicketPrinter {

    public List<PrintItem> items;

    public SdkTicketPrinter(List<PrintItem> items) {
        super();
        this.items = items;
    }

    public void printWithSdk(PrintUtil printUtil, String charset, int paperWidth, int bitmapWidth) {
        if (bitmapWidth == 0) {
            bitmapWidth = 560;
        }
        // Height is a generous upper bound: 10 items give 10 * 96 + 2000 = 2960 pixels.
        int bitmapHeight = items.size() * 4 * 24 + 2000;//预留足够高度
        int charWidth = bitmapWidth / 7;//每个字符的宽度
        PrintItem item = null;
        // Font size comes from the app_print_font_size preference (default 24), and line height
        // adds 10, so 24 gives 34.
        int baseSize = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_font_size", 24);
        int fontSize = baseSize;//默认
        BitmapComposer composer = new BitmapComposer(bitmapWidth, bitmapHeight, Color.WHITE);
        composer.setFontSize(fontSize);
        composer.setLineHeight(fontSize + 10);
        composer.setCharsPerLine(AppSettings.getInstance().getPrintLineMax());


        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item.itemType == 3) {// 时间行
                // Overwrites detail on the caller's item with the current time each time the
                // ticket is printed.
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
                // Only exact Gravity.CENTER or Gravity.RIGHT values change alignment; anything
                // else, including LEFT or CENTER_HORIZONTAL alone, stays normal.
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
                // Big font is checked first, so a big-font row prints text and detail even when
                // blockMode is 1.
                if (item.fontType == FontSize.FONT_BIG.getValue()) {
                    composer.beginBigFont();
                    composer.addLine(item.text, item.detail);
                    composer.endBigFont();
                } else {
                    // In block mode a null block leaves the row out entirely.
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
                composer.addDivider();
            }
        }

        composer.addBlankLines(1);
        // Feed lines come from the app_label_feed_line preference, default 5.
        int lineBlanks = SharePrefManager.getInstance().getAppPrefs().getInt("app_label_feed_line", 5);

        Bitmap result = composer.render(0);
        printUtil.printEnableMark(false);
        printUtil.printBitmap(2, result);     // 打印图像
        printUtil.printLine(lineBlanks);
        printUtil.start();
    }
}
