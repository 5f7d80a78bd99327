package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Draws a ticket or label top to bottom onto one white bitmap: text lines, two-column lines,
 * column rows, separators and images, each below the previous one. render() returns the part
 * that holds content, for printing as a raster image.
 */
public class BitmapComposer {

    public Bitmap bitmap;
    public Canvas canvas;
    public TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public int width;
    /** Top of the next item. */
    public int cursorY;
    public int offset;
    public int fontSize = 24;
    public int bigFontSize = 36;
    public boolean bigFont;
    public int lineHeight = 34;
    /** Smallest gap in pixels between the two texts of addLine. */
    public int charWidth;
    public int charsPerLine = 32;

    public BitmapComposer(int width, int height, int backgroundColor) {
        this.width = width;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        paint.setColor(0xFF000000);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        bigFontSize = fontSize * 3 / 2;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setCharWidth(int charWidth) {
        this.charWidth = charWidth;
    }

    public void setCharsPerLine(int charsPerLine) {
        if (charsPerLine > 0) {
            this.charsPerLine = charsPerLine;
        }
    }

    public void beginBigFont() {
        bigFont = true;
    }

    /** Sets the big font size and switches to it. */
    public void setBigFontSize(int size) {
        bigFontSize = size;
        bigFont = true;
    }

    public void endBigFont() {
        bigFont = false;
    }

    private int textSize() {
        return bigFont ? bigFontSize : fontSize;
    }

    private int currentLineHeight() {
        return lineHeight + textSize() - fontSize;
    }

    /**
     * The text at the left and the detail at the right of one line. A text too long for the space
     * left by the detail wraps onto further lines.
     */
    public void addLine(String text, String detail) {
        paint.setTextSize(textSize());
        text = text == null ? "" : text;
        detail = detail == null ? "" : detail;
        int detailWidth = (int) Math.ceil(paint.measureText(detail));
        int gap = Math.max(charWidth, textSize() / 2);
        int textWidth = Math.max(textSize(), width - offset - detailWidth - gap);
        StaticLayout layout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        canvas.save();
        canvas.translate(offset, cursorY);
        layout.draw(canvas);
        canvas.restore();
        int lastLineTop = cursorY + layout.getLineTop(layout.getLineCount() - 1);
        canvas.drawText(detail, width - detailWidth, lastLineTop - paint.ascent(), paint);
        cursorY += Math.max(layout.getHeight(), currentLineHeight()) + currentLineHeight() - textSize();
    }

    public void addAlignedLine(Layout.Alignment alignment, String text) {
        paint.setTextSize(textSize());
        if (text == null || text.length() == 0) {
            cursorY += currentLineHeight();
            return;
        }
        StaticLayout layout = new StaticLayout(text, paint, width - offset, alignment, 1f, 0f, false);
        canvas.save();
        canvas.translate(offset, cursorY);
        layout.draw(canvas);
        canvas.restore();
        cursorY += layout.getHeight() + currentLineHeight() - textSize();
    }

    /** A line of text at the given size; empty text leaves that much space. */
    public void addText(String text, int size) {
        if (text == null || text.length() == 0) {
            cursorY += size;
            return;
        }
        int normal = fontSize;
        int big = bigFontSize;
        boolean wasBig = bigFont;
        fontSize = size;
        bigFont = false;
        addAlignedLine(Layout.Alignment.ALIGN_NORMAL, text);
        fontSize = normal;
        bigFontSize = big;
        bigFont = wasBig;
    }

    /**
     * A row of four columns, as in the item table of a receipt: name 13, quantity 7, unit price
     * 13 and total 13 characters wide; the total is right-aligned. Null cells stay empty.
     */
    public void addColumnRow(String name, String quantity, String unitPrice, String total) {
        paint.setTextSize(textSize());
        float unit = (width - offset) / 46f;
        float baseline = cursorY - paint.ascent();
        if (name != null) {
            canvas.drawText(name.trim(), offset, baseline, paint);
        }
        if (quantity != null) {
            canvas.drawText(quantity.trim(), offset + 13 * unit, baseline, paint);
        }
        if (unitPrice != null) {
            canvas.drawText(unitPrice.trim(), offset + 20 * unit, baseline, paint);
        }
        if (total != null) {
            String t = total.trim();
            canvas.drawText(t, width - paint.measureText(t), baseline, paint);
        }
        cursorY += currentLineHeight();
    }

    /** The pattern repeated across the whole width. */
    public void addSeparator(String pattern) {
        paint.setTextSize(fontSize);
        StringBuilder line = new StringBuilder();
        while (paint.measureText(line.toString() + pattern) <= width - offset) {
            line.append(pattern);
        }
        canvas.drawText(line.toString(), offset, cursorY - paint.ascent(), paint);
        cursorY += lineHeight;
    }

    public void addDivider() {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < charsPerLine; i++) {
            line.append('-');
        }
        paint.setTextSize(fontSize);
        float scale = Math.min(1f, (width - offset) / Math.max(1f, paint.measureText(line.toString())));
        paint.setTextScaleX(scale);
        canvas.drawText(line.toString(), offset, cursorY - paint.ascent(), paint);
        paint.setTextScaleX(1f);
        cursorY += lineHeight;
    }

    public void addBlankLines(int count) {
        cursorY += count * lineHeight;
    }

    /** The image centred on its own rows; null adds nothing. */
    public void addBitmap(Bitmap image) {
        if (image == null) {
            return;
        }
        int left = Math.max(0, (width - image.getWidth()) / 2);
        canvas.drawBitmap(image, left, cursorY, null);
        cursorY += image.getHeight();
    }

    /**
     * The composed content plus extra rows below it, as a new bitmap no taller than the canvas.
     */
    public Bitmap render(int extra) {
        int height = Math.max(1, Math.min(bitmap.getHeight(), cursorY + extra));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height);
    }
}
