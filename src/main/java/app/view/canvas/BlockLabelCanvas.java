package app.view.canvas;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * Stacks label rows from the top. Each row is placed dy below the top of the previous row, but
 * never over it; a negative dy moves up from the bottom of the previous row, to place a row
 * beside it. appendBitmap draws at the next free row and leaves the position there, so the
 * following text steps over the image with its own dy.
 */
public class BlockLabelCanvas extends LabelCanvas {

    private int rowTop;
    private int rowBottom;
    private int contentBottom;

    public BlockLabelCanvas(int width, int height) {
        super(width, height);
    }

    private int nextTop(int dy) {
        return dy < 0 ? rowBottom + dy : Math.max(rowTop + dy, rowBottom);
    }

    private void placed(int top, int rowHeight) {
        rowTop = top;
        rowBottom = top + rowHeight;
        contentBottom = Math.max(contentBottom, rowBottom);
    }

    public void appendText(int x, int dy, String text, int size) {
        int top = nextTop(dy);
        placed(top, drawBlock(text, x, top, width - x, size, Layout.Alignment.ALIGN_NORMAL, 1f));
    }

    public void appendSingleLine(int x, int dy, String text, int size) {
        int top = nextTop(dy);
        placed(top, drawLine(text, x, top, size));
    }

    public void appendAlignedText(int x, Layout.Alignment alignment, String text, int size, int blockWidth) {
        int top = nextTop(0);
        placed(top, drawBlock(text, x, top, blockWidth, size, alignment, 1f));
    }

    public void appendTextBlock(int x, int dy, int blockWidth, String text, int size, Layout.Alignment alignment) {
        int top = nextTop(dy);
        placed(top, drawBlock(text, x, top, blockWidth, size, alignment, 1f));
    }

    /** The image at the next free row; the position stays at its top. */
    public void appendBitmap(int x, Bitmap image) {
        int top = nextTop(0);
        drawImage(image, x, top);
        rowTop = top;
        rowBottom = top;
        if (image != null) {
            contentBottom = Math.max(contentBottom, top + image.getHeight());
        }
    }

    /** The image dy below the previous row; the next row goes below the image. */
    public void appendBitmapAt(int x, int dy, Bitmap image) {
        int top = nextTop(dy);
        drawImage(image, x, top);
        placed(top, image == null ? 0 : image.getHeight());
    }

    /** The label cut to the rows drawn on it. */
    public Bitmap buildCropped() {
        int h = Math.max(1, Math.min(height, contentBottom));
        return Bitmap.createBitmap(bitmap, 0, 0, width, h);
    }
}
