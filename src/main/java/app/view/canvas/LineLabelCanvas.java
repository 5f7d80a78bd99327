package app.view.canvas;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * Lays a label out in lines. The draw methods place items relative to the top of the current
 * line without moving on, so several items can share a line; appendLine starts a new line below
 * everything drawn so far.
 */
public class LineLabelCanvas extends LabelCanvas {

    private int lineTop;
    private int lineBottom;

    public LineLabelCanvas(int width, int height) {
        super(width, height);
    }

    private void reach(int bottom) {
        lineBottom = Math.max(lineBottom, bottom);
    }

    public void setEmphasis(boolean emphasis) {
        setBold(emphasis);
    }

    public void drawBitmap(int x, int dy, Bitmap image) {
        drawImage(image, x, lineTop + dy);
        if (image != null) {
            reach(lineTop + dy + image.getHeight());
        }
    }

    /** Wrapped text in a block of blockWidth; returns the block height. */
    public int drawTextBlock(int x, int dy, int blockWidth, String text, int size, Layout.Alignment alignment) {
        return drawSpacedTextBlock(x, dy, blockWidth, text, size, alignment, 1f);
    }

    public int drawSpacedTextBlock(int x, int dy, int blockWidth, String text, int size, Layout.Alignment alignment, float spacing) {
        int h = drawBlock(text, x, lineTop + dy, blockWidth, size, alignment, spacing);
        reach(lineTop + dy + h);
        return h;
    }

    /** One line of text starting at x. */
    public void drawInlineText(int x, int dy, String text, int size) {
        reach(lineTop + dy + drawLine(text, x, lineTop + dy, size));
    }

    /** One line of text centred in a column from x of the given width. */
    public void drawText(int x, int dy, int columnWidth, String text, int size) {
        float left = x + Math.max(0, (columnWidth - measure(text, size)) / 2);
        reach(lineTop + dy + drawLine(text, left, lineTop + dy, size));
    }

    /** Starts a new line dy below the previous ones and writes text at its start. */
    public void appendLine(int dy, String text, int size) {
        lineTop = lineBottom + dy;
        lineBottom = lineTop;
        reach(lineTop + drawLine(text, 0, lineTop, size));
    }
}
