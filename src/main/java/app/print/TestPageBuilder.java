/*
 * Builds two fixed test prints without sending them. buildTestPage is an ESC page with a
 * double-size connected message in two languages, feeds and a cut. buildLabelPage is a one-line
 * label whose size, gap or black mark, direction, reference point and copy count come from
 * AppSettings' label config.
 */
package app.print;

import app.esc.command.EscCanvas;
import app.label.command.ByteCanvas;

import app.enums.PaperMode;
import app.data.manager.AppSettings;

public class TestPageBuilder {

    /**
     * These four fields are read only by buildLabelPage; multiplier is applied to both axes.
     */
    public ByteCanvas.FontType font = ByteCanvas.FontType.FONT_3;
    public ByteCanvas.Multiplier multiplier = ByteCanvas.Multiplier.MUL_1;
    public ByteCanvas.Rotation rotation = ByteCanvas.Rotation.ROTATION_0;
    public ByteCanvas.BarcodeType barcodeType = ByteCanvas.BarcodeType.CODE128;

    public EscCanvas buildTestPage() {
        EscCanvas escCanvas = new EscCanvas();
        escCanvas.setCharset("UTF-8");
        escCanvas.initialize();
        escCanvas.setPageWidth((short) 560);
        escCanvas.setAlignment(EscCanvas.Alignment.CENTER);
        // The double size is never reset, so it applies to every line of the test page.
        escCanvas.setCharacterSize(EscCanvas.WidthScale.MUL_2, EscCanvas.HeightScale.MUL_2);
        escCanvas.addText("");
        escCanvas.addText("打印机已连接！\n");
        escCanvas.addText("Printer is connected！\n");
        escCanvas.addText("----\n");
        escCanvas.endLine();
        escCanvas.endLine();
        escCanvas.endLine();
        escCanvas.cutPaper();
        return escCanvas;
    }

    public ByteCanvas buildLabelPage() {
        PrintConfig printConfig = AppSettings.getInstance().getLabelPrintConfig();
        //创建Canvas
        ByteCanvas byteCanvas = new ByteCanvas();
        byteCanvas.setCharset(printConfig.charset);
        byteCanvas.setPrintSize(printConfig.labelWidth, printConfig.labelHeight);
        // Black mark paper takes labelGap as the mark setting; any other pageType uses it as the
        // gap between labels.
        if (printConfig.pageType == PaperMode.BLACK.ordinal()) {
            byteCanvas.setBlackMark(printConfig.labelGap, 0);
            byteCanvas.enableBlackMark();
        } else {
            byteCanvas.setGap(printConfig.labelGap);
        }
        if (printConfig.direction == 1) {
            byteCanvas.setDirection(ByteCanvas.Direction.BACKWARD, ByteCanvas.Style.NORMAL);
        } else {
            byteCanvas.setDirection(ByteCanvas.Direction.FORWARD, ByteCanvas.Style.NORMAL);
        }
        byteCanvas.setReference(printConfig.leftOffset, printConfig.topOffset);
        byteCanvas.setTear(ByteCanvas.Toggle.ON);
        byteCanvas.setDensity(ByteCanvas.Density.DNESITY0);
        byteCanvas.clearBuffer();
        byteCanvas.drawText(10, 10, font, rotation, multiplier, multiplier, "Printer is connected！");
        // The copy count comes from the label config.
        byteCanvas.setPrintCopies(1, printConfig.copies);
        return byteCanvas;
    }

}
