package app.label.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Vector;

/**
 * Builds a TSC (TSPL) label job: SIZE, GAP or BLINE, DIRECTION, REFERENCE, SET TEAR, DENSITY,
 * CLS, then TEXT, BARCODE and BITMAP items, and PRINT. Each command ends with CR LF; text goes in
 * the chosen charset.
 */
public class ByteCanvas {

    public enum FontType {
        FONT_2("2"), FONT_3("3");
        public final String value;

        FontType(String value) {
            this.value = value;
        }
    }

    public enum Multiplier {
        MUL_1(1);
        public final int value;

        Multiplier(int value) {
            this.value = value;
        }
    }

    public enum Rotation {
        ROTATION_0(0), ROTATION_90(90);
        public final int value;

        Rotation(int value) {
            this.value = value;
        }
    }

    public enum BarcodeType {
        CODE128("128");
        public final String value;

        BarcodeType(String value) {
            this.value = value;
        }
    }

    /** Whether BARCODE prints the human readable line under the bars. */
    public enum TextFlag {
        DISABLE(0), EANBEL(1);
        public final int value;

        TextFlag(int value) {
            this.value = value;
        }
    }

    public enum Direction {
        FORWARD(0), BACKWARD(1);
        public final int value;

        Direction(int value) {
            this.value = value;
        }
    }

    /** Second DIRECTION parameter: 0 normal, 1 mirrored. */
    public enum Style {
        NORMAL(0);
        public final int value;

        Style(int value) {
            this.value = value;
        }
    }

    public enum Toggle {
        ON("ON");
        public final String value;

        Toggle(String value) {
            this.value = value;
        }
    }

    public enum Density {
        DNESITY0, DNESITY1, DNESITY2, DNESITY3, DNESITY4, DNESITY5, DNESITY6, DNESITY7,
        DNESITY8, DNESITY9, DNESITY10, DNESITY11, DNESITY12, DNESITY13, DNESITY14, DNESITY15
    }

    /** BITMAP mode 0: the image replaces what lies under it. */
    public enum DrawMode {
        OVERWRITE(0);
        public final int value;

        DrawMode(int value) {
            this.value = value;
        }
    }

    public Vector<Byte> command = new Vector<>();
    public String charset = "UTF-8";

    public ByteCanvas() {
    }

    public ByteCanvas(String charset) {
        setCharset(charset);
    }

    public void setCharset(String charset) {
        this.charset = (charset == null || charset.length() == 0) ? "UTF-8" : charset;
    }

    /** SIZE in mm. */
    public void setPrintSize(int width, int height) {
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    /** GAP between labels in mm. */
    public void setGap(int gap) {
        addLine("GAP " + gap + " mm,0 mm");
    }

    /** BLINE: black mark height and its offset in mm. */
    public void setBlackMark(int height, int offset) {
        addLine("BLINE " + height + " mm," + offset + " mm");
    }

    /** SET GAP REVERSE: the gap sensor finds the marks of black-mark paper. */
    public void enableBlackMark() {
        addLine("SET GAP REVERSE");
    }

    public void setDirection(Direction direction, Style style) {
        addLine("DIRECTION " + direction.value + "," + style.value);
    }

    /** REFERENCE: origin of the label in dots. */
    public void setReference(int x, int y) {
        addLine("REFERENCE " + x + "," + y);
    }

    /** SET TEAR: the label stops at the tear bar after printing. */
    public void setTear(Toggle toggle) {
        addLine("SET TEAR " + toggle.value);
    }

    public void setDensity(Density density) {
        addLine("DENSITY " + density.ordinal());
    }

    /** CLS: clears the image buffer. */
    public void clearBuffer() {
        addLine("CLS");
    }

    public void drawText(int x, int y, FontType font, Rotation rotation, Multiplier xMul, Multiplier yMul, String text) {
        addLine("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xMul.value + ","
                + yMul.value + ",\"" + quote(text) + "\"");
    }

    public void drawBarcode(int x, int y, BarcodeType type, int height, TextFlag text, Rotation rotation, String content) {
        drawBarcode(x, y, type, height, text, rotation, content, 2, 2);
    }

    public void drawBarcode(int x, int y, BarcodeType type, int height, TextFlag text, Rotation rotation, String content,
                            int narrow, int wide) {
        addLine("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + text.value + ","
                + rotation.value + "," + narrow + "," + wide + ",\"" + quote(content) + "\"");
    }

    /**
     * BITMAP: the image scaled to width dots, one bit per dot, 0 prints black. A null bitmap adds
     * nothing.
     */
    public void drawBitmap(int x, int y, DrawMode mode, int width, Bitmap bitmap) {
        if (bitmap == null || width <= 0) {
            return;
        }
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        Arrays.fill(data, (byte) 0xFF);
        int[] row = new int[width];
        for (int j = 0; j < height; j++) {
            scaled.getPixels(row, 0, width, 0, j, width, 1);
            for (int i = 0; i < width; i++) {
                int c = row[i];
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) > 127 && gray < 128) {
                    data[j * widthBytes + i / 8] &= (byte) ~(0x80 >> (i % 8));
                }
            }
        }
        if (scaled != bitmap) {
            scaled.recycle();
        }
        addBytes(("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode.value + ",").getBytes());
        addBytes(data);
        addBytes(new byte[]{'\r', '\n'});
    }

    /** PRINT m,n: m label sets, n copies of each. */
    public void setPrintCopies(int sets, int copies) {
        addLine("PRINT " + sets + "," + copies);
    }

    public void append(Vector<Byte> bytes) {
        command.addAll(bytes);
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    public void clear() {
        command.clear();
    }

    private void addLine(String line) {
        try {
            addBytes((line + "\r\n").getBytes(charset));
        } catch (Exception e) {
            addBytes((line + "\r\n").getBytes(Charset.forName("UTF-8")));
        }
    }

    private void addBytes(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** A double quote inside TSPL text is written as \["]. */
    private static String quote(String text) {
        return text == null ? "" : text.replace("\"", "\\[\"]");
    }
}
