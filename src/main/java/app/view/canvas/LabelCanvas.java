package app.view.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Common part of the label canvases: a white bitmap of the label size and the text drawing they
 * share. Sizes are pixels (printer dots).
 */
abstract class LabelCanvas {

    final int width;
    final int height;
    final Bitmap bitmap;
    final Canvas canvas;
    final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    LabelCanvas(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
    }

    void setBold(boolean bold) {
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setFakeBoldText(bold);
    }

    /** A single line with its top at y; returns its height. */
    int drawLine(String text, float x, float y, int size) {
        paint.setTextSize(size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        if (text != null) {
            canvas.drawText(text, x, y - fm.ascent, paint);
        }
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    float measure(String text, int size) {
        paint.setTextSize(size);
        return text == null ? 0 : paint.measureText(text);
    }

    /** Text wrapped to blockWidth with its top left at x, y; returns the block height. */
    int drawBlock(String text, float x, float y, int blockWidth, int size, Layout.Alignment alignment, float spacing) {
        if (text == null) {
            text = "";
        }
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(text, paint, Math.max(1, blockWidth), alignment, spacing, 0f, false);
        canvas.save();
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();
        return layout.getHeight();
    }

    void drawImage(Bitmap image, float x, float y) {
        if (image != null) {
            canvas.drawBitmap(image, x, y, null);
        }
    }

    public Bitmap build() {
        return bitmap;
    }
}
