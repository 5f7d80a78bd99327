/*
 * Builds ESC and TSC printer command pages from PrintConfig and sends them through a PrintSender.
 * buildEscPage and buildTscPage wrap a label bitmap in each protocol's page setup.
 * printLabelBitmap picks the protocol and sends the copies, checking
 * SessionPrefKeys.labelPrintCancelled before each send and pausing between batches.
 * printEscDocument and printTscDocument wrap an already built document the same way and send it
 * once. toDensity maps numeric density settings onto ByteCanvas levels.
 */
package app.printer.command;

import android.graphics.Bitmap;

import com.lorvatia.core.utils.StringUtils;

import app.label.command.ByteCanvas;
import app.context.SessionPrefKeys;
import app.enums.LabelProtocol;
import app.enums.PaperMode;
import app.esc.command.EscCanvas;
import app.image.ImageUtil;
import app.print.PrintConfig;
import app.print.PrintSender;
import app.util.ByteUtil;

/**
 * 标签打印的2中模式
 * 1. 位图打印  bitmap
 * 2. 标签打印  doc
 */
public class PrintPageBuilder {

    /**
     * Page order: charset (UTF-8 when the config charset is empty), initialize, line width and
     * page width, centring, optional image, a second initialize, two blank lines, and inversion at
     * the end.
     */
    public EscCanvas buildEscPage(PrintConfig printConfig, Bitmap bitmap) {
        // 加载ESC文档
        EscCanvas page = new EscCanvas();

        // 初始化文档
        page.setCharset(StringUtils.isEmpty(printConfig.charset) ? "UTF-8" : printConfig.charset);
        page.initialize();

        // 文档设置
        page.setCharsPerLine(printConfig.paperWidth == 80 ? 46 : 32);
        page.setPageWidth((short) printConfig.printArea);

        page.setAlignment(EscCanvas.Alignment.CENTER);

        // A null bitmap still yields a page with only the header, the blank lines and the optional
        // inversion.
        if (bitmap != null) {
            // The image bytes use printArea as their width.
            byte[] bytes = ImageUtil.toBytes(bitmap, printConfig.printArea, 0);
            page.prepareImage();
            page.addBytes(ByteUtil.toVector(bytes));
        }

        page.initialize();
        page.addText(" \n"); // 多打印一行空行
        page.addText(" \n"); // 多打印一行空行
        // 是否打印反向标签
        if (printConfig.invertColor) {
            page.setInverse((byte) 3);
        }

        return page;
    }


    /**
     * 构造Tsc页面
     *
     * @return
     */
    public ByteCanvas buildTscPage(PrintConfig printConfig, Bitmap bitmap, int sendCount) {
        // Setup commands come first, then clearBuffer, then the bitmap drawn at the origin in
        // OVERWRITE mode with widthDots, and the copy count from sendCount comes last.
        ByteCanvas page = new ByteCanvas(printConfig.charset);
        page.setPrintSize(printConfig.labelWidth, printConfig.labelHeight);
        // Black-mark paper passes labelGap and 0 to the black-mark setting; any other paper mode
        // sets labelGap as the gap.
        if (printConfig.pageType == PaperMode.BLACK.ordinal()) {
            page.setBlackMark(printConfig.labelGap, 0);
            page.enableBlackMark();
        } else {
            page.setGap(printConfig.labelGap);
        }
        // direction 1 prints backward; any other value prints forward.
        if (printConfig.direction == 1) {
            page.setDirection(ByteCanvas.Direction.BACKWARD, ByteCanvas.Style.NORMAL);//反转镜像
        } else {
            page.setDirection(ByteCanvas.Direction.FORWARD, ByteCanvas.Style.NORMAL);
        }
        page.setReference(printConfig.leftOffset, printConfig.topOffset);
        page.setTear(ByteCanvas.Toggle.ON);
        page.setDensity(toDensity(printConfig.density));
        page.clearBuffer();
        page.drawBitmap(0, 0, ByteCanvas.DrawMode.OVERWRITE, printConfig.widthDots, bitmap);
        page.setPrintCopies(1, sendCount);
        return page;
    }


    /**
     * Returns true only when labelPrintCancelled stops the job. It is checked before each send. Returns
     * false when all copies are sent or the protocol is neither ESC nor TSC.
     */
    public boolean printLabelBitmap(PrintSender printJob, PrintConfig printConfig, Bitmap bitmap, int printCount) {
        LabelProtocol protocol = printConfig.protocol;
        if (protocol == LabelProtocol.ESC) {
            EscCanvas escCanvas = buildEscPage(printConfig, bitmap);
            // Cancellation is checked after the page is built but before anything is sent. If not
            // cancelled, ESC sends the full page once even when printCount is 0 or 1.
            if (SessionPrefKeys.labelPrintCancelled) {
                return true;
            }
            // The first ESC copy sends the full page and later copies call sendFirstPage. With
            // printCount 25, one-second pauses come before copies 11 and 21. The pages of an
            // earlier label are dropped first, so the first page is this label.
            printJob.clearPages();
            printJob.print(escCanvas.getCommand(), true);
            for (int i = 1/**不包含第一次打印**/; i < printCount; i++) {
                if (SessionPrefKeys.labelPrintCancelled) {
                    return true;
                }
                if ((i) % 10 == 0) {
                    sleepOneSecond();
                }
                String tag = "esc-time-" + String.valueOf(i + 1);
                printJob.sendFirstPage();
            }
        } else if (protocol == LabelProtocol.TSC) {
            // Copies are split into batches of ten: printCount 25 first sends one page of 5
            // copies, then sends the 10-copy page twice, each time after a one-second pause.
            // printCount 0 sends nothing.
            int times = (int) Math.floor(printCount / 10);
            int subCount = printCount % 10;
            if (subCount > 0) {
                ByteCanvas page = buildTscPage(printConfig, bitmap, subCount);
                if (SessionPrefKeys.labelPrintCancelled) {
                    return true;
                }
                printJob.print(page.getCommand(), false);
            }
            // The 10-copy page is built once and its command is resent for every batch.
            if (times > 0) {
                ByteCanvas page = buildTscPage(printConfig, bitmap, 10);
                for (int i = 0; i < times; i++) {
                    if (SessionPrefKeys.labelPrintCancelled) {
                        return true;
                    }
                    sleepOneSecond();
                    String tag = "tsc-time-" + String.valueOf(i + 1);
                    printJob.print(page.getCommand(), false);
                }
            }
        }
        return false;
    }

    /**
     * Blocks the calling thread; an interrupt only ends the wait early and is logged.
     */
    private void sleepOneSecond() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * 打印一个ESC文档
     *
     * @param printJob
     * @param printConfig
     * @param doc
     */
    public void printEscDocument(PrintSender printJob, PrintConfig printConfig, EscCanvas doc) {
        // The header is the same as in buildEscPage. After the content, feedLines plus one blank
        // lines follow, so feedLines 3 gives 4 lines.
        EscCanvas page = new EscCanvas();

        // 初始化文档
        page.setCharset(StringUtils.isEmpty(printConfig.charset) ? "UTF-8" : printConfig.charset);
        page.initialize();

        // 文档设置
        page.setCharsPerLine(printConfig.paperWidth == 80 ? 46 : 32);
        page.setPageWidth((short) printConfig.printArea);

        page.setAlignment(EscCanvas.Alignment.CENTER);
        // 文档内容
        page.addBytes(doc.getCommand());

        page.initialize();
        // Zero or negative feedLines skips this loop, leaving only the single extra blank line.
        for (int m = 0; m < printConfig.feedLines; m++) {
            page.addText("\n ");
        }
        page.addText("\n "); // 多打印一行空行
        // 是否打印反向标签
        if (printConfig.invertColor) {
            page.setInverse((byte) 1);
        }

        // 发送打印数据
        printJob.printEsc(page);

        // finishPages follows the send, and the page is cleared only after both.
        printJob.finishPages();

        page.clear();
    }

    /**
     * 打印Tsc标签文档
     */
    public void printTscDocument(PrintSender printJob, PrintConfig printConfig, ByteCanvas doc) {
        // This page is created without the charset, and its copy count comes from copies.
        ByteCanvas page = new ByteCanvas();

        // 页面设置
        page.setPrintSize(printConfig.labelWidth, printConfig.labelHeight);
        // Same paper, direction, offset, tear and density setup as buildTscPage, all applied
        // before clearBuffer.
        if (printConfig.pageType == PaperMode.BLACK.ordinal()) {
            page.setBlackMark(printConfig.labelGap, 0);
            page.enableBlackMark();
        } else {
            page.setGap(printConfig.labelGap);
        }
        if (printConfig.direction == 1) {
            page.setDirection(ByteCanvas.Direction.BACKWARD, ByteCanvas.Style.NORMAL);//反转镜像  左右相反
        } else {
            page.setDirection(ByteCanvas.Direction.FORWARD, ByteCanvas.Style.NORMAL);
        }

        page.setReference(printConfig.leftOffset, printConfig.topOffset);
        page.setTear(ByteCanvas.Toggle.ON);
        page.setDensity(toDensity(printConfig.density));
        page.clearBuffer();
        // The document's commands are appended after clearBuffer and before the copy count.
        page.append(doc.getCommand());
        page.setPrintCopies(1, printConfig.copies);
        // 发送打印数据
        printJob.print(page.getCommand());
    }

    /**
     * Densities 0 to 15 map to the level with the same number; anything else, such as -1 or 20,
     * gets DNESITY15.
     */
    public ByteCanvas.Density toDensity(int d) {
        if (d >= 0 && d <= 15) {
            switch (d) {
                case 0:
                    return ByteCanvas.Density.DNESITY0;
                case 1:
                    return ((ByteCanvas.Density.DNESITY1));
                case 2:
                    return ((ByteCanvas.Density.DNESITY2));
                case 3:
                    return ((ByteCanvas.Density.DNESITY3));
                case 4:
                    return ((ByteCanvas.Density.DNESITY4));
                case 5:
                    return ((ByteCanvas.Density.DNESITY5));
                case 6:
                    return ((ByteCanvas.Density.DNESITY6));
                case 7:
                    return ((ByteCanvas.Density.DNESITY7));
                case 8:
                    return ((ByteCanvas.Density.DNESITY8));
                case 9:
                    return ((ByteCanvas.Density.DNESITY9));
                case 10:
                    return ((ByteCanvas.Density.DNESITY10));
                case 11:
                    return ((ByteCanvas.Density.DNESITY11));
                case 12:
                    return ((ByteCanvas.Density.DNESITY12));
                case 13:
                    return ((ByteCanvas.Density.DNESITY13));
                case 14:
                    return ((ByteCanvas.Density.DNESITY14));
                case 15:
                    return ((ByteCanvas.Density.DNESITY15));
            }
        }
        return (ByteCanvas.Density.DNESITY15);
    }
}
