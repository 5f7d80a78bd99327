package app.image;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into an ESC/POS raster image command (GS v 0), the way receipt and ESC label
 * printers print pictures.
 */
public class ImageUtil {

    /**
     * Scales the bitmap to width dots (rounded up to whole bytes), keeps its aspect ratio and
     * prints every dot darker than mid grey. mode is the GS v 0 size mode, 0 for normal.
     */
    public static byte[] toBytes(Bitmap bitmap, int width, int mode) {
        if (width <= 0) {
            width = bitmap.getWidth();
        }
        int widthBytes = (width + 7) / 8;
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        byte[] out = new byte[8 + widthBytes * height];
        out[0] = 0x1D;
        out[1] = 'v';
        out[2] = '0';
        out[3] = (byte) mode;
        out[4] = (byte) (widthBytes & 0xFF);
        out[5] = (byte) ((widthBytes >> 8) & 0xFF);
        out[6] = (byte) (height & 0xFF);
        out[7] = (byte) ((height >> 8) & 0xFF);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            scaled.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) > 127 && gray < 128) {
                    out[8 + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return out;
    }
}
