package app.image;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Trims the blank space that a rendered ticket page leaves below its content.
 */
public class BitmapCrop {

    /**
     * The height down to the last row that holds a non-white pixel, 0 for a blank bitmap.
     */
    public static int findContentHeight(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int[] row = new int[width];
        for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int c : row) {
                if (Color.alpha(c) > 0 && (c & 0xFFFFFF) != 0xFFFFFF) {
                    return y + 1;
                }
            }
        }
        return 0;
    }

    /**
     * The rows from top down to top + height, at full width. A height of 0 or less keeps one row.
     */
    public static Bitmap crop(Bitmap bitmap, int top, int height) {
        height = Math.max(1, Math.min(height, bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), height);
    }
}
