package app.view.canvas;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Layout;

/**
 * Places every label item at the position it is given.
 */
public class PositionedLabelCanvas extends LabelCanvas {

    public PositionedLabelCanvas(int width, int height) {
        super(width, height);
    }

    public void setStrikeThrough(boolean strike) {
        int flags = paint.getFlags();
        paint.setFlags(strike ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** Text with its top left corner at x, y. */
    public void drawTextLeft(int x, int y, String text, int size) {
        drawLine(text, x, y, size);
    }

    /** Text ending at the right edge plus dx (a negative dx keeps a margin). */
    public void drawTextRight(int dx, int y, String text, int size) {
        drawLine(text, width + dx - measure(text, size), y, size);
    }

    /** Text centred across the label, moved dx to the side. */
    public void drawText(int dx, int y, String text, int size) {
        drawLine(text, (width - measure(text, size)) / 2 + dx, y, size);
    }

    public void drawBitmap(int x, int y, Bitmap image) {
        drawImage(image, x, y);
    }

    /** The image centred across the label at y. */
    public void drawBitmapRow(int y, Bitmap image) {
        if (image != null) {
            drawImage(image, (width - image.getWidth()) / 2f, y);
        }
    }

    /** Wrapped text in a block from x, y; a rotation of 90 turns the block clockwise about x, y. */
    public void drawTextBlock(int x, int y, Layout.Alignment alignment, String text, int size, int blockWidth, int rotation) {
        canvas.save();
        canvas.rotate(rotation, x, y);
        drawBlock(text, x, y, blockWidth, size, alignment, 1f);
        canvas.restore();
    }
}
