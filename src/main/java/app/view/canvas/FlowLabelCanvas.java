package app.view.canvas;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * Centred label rows from top to bottom; every row starts below the previous one after a gap.
 */
public class FlowLabelCanvas extends LabelCanvas {

    private float currentHeight;

    public FlowLabelCanvas(int width, int height) {
        super(width, height);
    }

    /** One centred line of text inside a row of rowHeight, after a gap of dy. */
    public void appendTextRow(int x, float dy, float rowHeight, String text, int size, boolean bold) {
        setBold(bold);
        currentHeight += dy;
        float textWidth = measure(text, size);
        int lineHeight = drawLine(text, x + (width - x - textWidth) / 2, currentHeight + Math.max(0, (rowHeight - size) / 2), size);
        currentHeight += Math.max(rowHeight, lineHeight);
        setBold(false);
    }

    /** Centred text wrapped to the label width, after a gap of dy. */
    public void appendText(float dy, String text, int size, boolean bold) {
        setBold(bold);
        currentHeight += dy;
        currentHeight += drawBlock(text, 0, currentHeight, width, size, Layout.Alignment.ALIGN_CENTER, 1f);
        setBold(false);
    }

    public void appendBitmap(int x, int dy, Bitmap image) {
        currentHeight += dy;
        drawImage(image, x, currentHeight);
        if (image != null) {
            currentHeight += image.getHeight();
        }
    }

    public void appendSpace(float dy) {
        currentHeight += dy;
    }

    public float getCurrentHeight() {
        return currentHeight;
    }
}
