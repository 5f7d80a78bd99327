package app.esc.command;

import app.util.text.NumberPadder;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Builds an ESC/POS command buffer for receipt printers: text in the chosen charset, alignment,
 * bold, character size (GS !), barcodes (GS k), raster images and paper cut. getCommand() hands
 * the bytes to a PrintSender or a printer connection; clear() empties the buffer for reuse.
 */
public class EscCanvas {

    public enum Alignment {
        LEFT(0), CENTER(1), RIGHT(2);
        public final int value;

        Alignment(int value) {
            this.value = value;
        }
    }

    public enum WidthScale {
        MUL_1(0x00), MUL_2(0x10);
        public final int value;

        WidthScale(int value) {
            this.value = value;
        }
    }

    public enum HeightScale {
        MUL_1(0x00), MUL_2(0x01);
        public final int value;

        HeightScale(int value) {
            this.value = value;
        }
    }

    public enum Toggle {
        OFF(0), ON(1);
        public final int value;

        Toggle(int value) {
            this.value = value;
        }
    }

    /** Where GS H prints the human readable digits of a barcode. */
    public enum HriPosition {
        NO_PRINT(0);
        public final int value;

        HriPosition(int value) {
            this.value = value;
        }
    }

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;

    public Vector<Byte> command = new Vector<>();
    public String charset = "UTF-8";
    public int charsPerLine = 32;
    /** Width multiplier of the current character size, so columns fit the line at any size. */
    public int widthScale = 1;
    public byte barcodeWidth = 2;

    public EscCanvas() {
    }

    public EscCanvas(String charset) {
        setCharset(charset);
    }

    public void setCharset(String charset) {
        this.charset = (charset == null || charset.length() == 0) ? "UTF-8" : charset;
    }

    public void setCharsPerLine(int count) {
        if (count > 0) {
            charsPerLine = count;
        }
    }

    /** ESC @: resets the printer to its power-on modes. */
    public void initialize() {
        addBytes(new byte[]{ESC, '@'});
        widthScale = 1;
    }

    /** GS W: width of the printing area in dots. */
    public void setPageWidth(short dots) {
        addBytes(new byte[]{GS, 'W', (byte) (dots & 0xFF), (byte) ((dots >> 8) & 0xFF)});
    }

    /** ESC a */
    public void setAlignment(Alignment alignment) {
        addBytes(new byte[]{ESC, 'a', (byte) alignment.value});
    }

    /** GS ! */
    public void setCharacterSize(WidthScale width, HeightScale height) {
        addBytes(new byte[]{GS, '!', (byte) (width.value | height.value)});
        widthScale = (width.value >> 4) + 1;
    }

    public void resetCharacterSize() {
        setCharacterSize(WidthScale.MUL_1, HeightScale.MUL_1);
    }

    /** ESC E: bold. */
    public void setEmphasized(Toggle toggle) {
        addBytes(new byte[]{ESC, 'E', (byte) toggle.value});
    }

    /** ESC G */
    public void setDoubleStrike(Toggle toggle) {
        addBytes(new byte[]{ESC, 'G', (byte) toggle.value});
    }

    /** GS B: white on black printing; only the lowest bit of n counts. */
    public void setInverse(byte n) {
        addBytes(new byte[]{GS, 'B', n});
    }

    public void addText(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        addBytes(encode(text));
    }

    /** LF: prints the line buffer and feeds one line. */
    public void endLine() {
        command.add(LF);
    }

    /** Columns of the current line at the current character width. */
    public int lineWidth() {
        return Math.max(1, charsPerLine / widthScale);
    }

    /**
     * One line with the left text at the start and the right text at the end. When both do not
     * fit, the right text goes on a line of its own, right-aligned.
     */
    public void addTextPair(String left, String right) {
        left = left == null ? "" : left;
        right = right == null ? "" : right;
        int gap = lineWidth() - NumberPadder.displayWidth(left) - NumberPadder.displayWidth(right);
        if (gap < 1) {
            addText(left);
            endLine();
            gap = lineWidth() - NumberPadder.displayWidth(right);
            left = "";
        }
        addText(left + spaces(gap) + right);
        endLine();
    }

    /**
     * An item line: the text wraps over as many lines as it needs, and the count is printed at
     * the right end of the last line, at least minGap spaces after the text.
     */
    public void addItemLine(String text, String count, int minGap) {
        int width = lineWidth();
        int countWidth = NumberPadder.displayWidth(count);
        StringBuilder line = new StringBuilder();
        int lineW = 0;
        for (int i = 0; i < text.length(); i++) {
            String ch = text.substring(i, i + 1);
            int w = NumberPadder.displayWidth(ch);
            if (lineW + w > width) {
                addText(line.toString());
                endLine();
                line.setLength(0);
                lineW = 0;
            }
            line.append(ch);
            lineW += w;
        }
        if (lineW + minGap + countWidth > width) {
            addText(line.toString());
            endLine();
            line.setLength(0);
            lineW = 0;
        }
        addText(line + spaces(width - lineW - countWidth) + count);
        endLine();
    }

    /** addItemLine printed white on black, so returned items stand out on the slip. */
    public void addReturnItemLine(String text, String count, int minGap) {
        setInverse((byte) 1);
        addItemLine(text, count, minGap);
        setInverse((byte) 0);
    }

    public String getDividerLine() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lineWidth(); i++) {
            sb.append('-');
        }
        return sb.toString();
    }

    public void addDivider() {
        addText(getDividerLine());
        endLine();
    }

    /** GS H */
    public void setHriPosition(HriPosition position) {
        addBytes(new byte[]{GS, 'H', (byte) position.value});
    }

    /** GS h: bar height in dots. */
    public void setBarcodeHeight(byte height) {
        addBytes(new byte[]{GS, 'h', height});
    }

    /** GS w: module width, 2 to 6. */
    public void setBarcodeWidth(byte width) {
        barcodeWidth = width;
        addBytes(new byte[]{GS, 'w', width});
    }

    /** Prefixes the Code 128 code set B selector that GS k 73 data starts with. */
    public String formatBarcode(String content) {
        if (content == null) {
            content = "";
        }
        return content.startsWith("{") ? content : "{B" + content;
    }

    /** GS k 73: a Code 128 barcode. */
    public void addBarcode(String content) {
        byte[] data = formatBarcode(content).getBytes(Charset.forName("US-ASCII"));
        addBytes(new byte[]{GS, 'k', 73, (byte) data.length});
        addBytes(data);
    }

    /** A Code 128 barcode with one module width more than the current one. */
    public void addBoldBarcode(String content) {
        byte width = barcodeWidth;
        setBarcodeWidth((byte) Math.min(6, width + 1));
        addBarcode(content);
        setBarcodeWidth(width);
    }

    /** ESC 3 0: no line spacing, so raster blocks follow each other without gaps. */
    public void prepareImage() {
        addBytes(new byte[]{ESC, '3', 0});
    }

    public void addBytes(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    public void addBytes(Vector<Byte> bytes) {
        command.addAll(bytes);
    }

    /** GS V 1: partial cut. */
    public void cutPaper() {
        addBytes(new byte[]{GS, 'V', 1});
    }

    /**
     * GS V: with feed, the paper is fed n units before the cut (GS V 65/66 n); fullCut chooses a
     * full instead of a partial cut.
     */
    public void cutPaper(byte n, boolean feed, boolean fullCut) {
        if (feed) {
            addBytes(new byte[]{GS, 'V', (byte) (fullCut ? 65 : 66), n});
        } else {
            addBytes(new byte[]{GS, 'V', (byte) (fullCut ? 0 : 1)});
        }
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    public void clear() {
        command.clear();
    }

    private byte[] encode(String text) {
        try {
            return text.getBytes(charset);
        } catch (Exception e) {
            return text.getBytes(Charset.forName("UTF-8"));
        }
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
