/*
 * Checks the bitmaps the barcode helpers draw: a Code 128 bitmap keeps the asked size, starts with
 * a white margin and has bars, and turning it a quarter swaps its sides. The text barcode bitmap
 * keeps the asked height, or is null for text Code 128 cannot hold.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The barcode images that tickets and labels print. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeTest {

    @Test
    public void code128BitmapHasBarsAndQuietZones() {
        Bitmap bitmap = BarcodeImageUtils.createCode128Bitmap("6901234567892", 300, 40);
        assertEquals(300, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        // Column 0 on the middle row must be white, the quiet zone before the first bar.
        assertEquals(BarcodeImageUtils.WHITE, bitmap.getPixel(0, 20));
        int black = 0;
        for (int x = 0; x < 300; x++) if (bitmap.getPixel(x, 20) == BarcodeImageUtils.BLACK) black++;
        // More than 30 black pixels on a 300-pixel row shows that bars were drawn, without tying
        // the test to their exact pattern.
        assertEquals(true, black > 30);
        // turned a quarter, the width and height swap
        Bitmap turned = BarcodeImageUtils.scaleAndRotate(bitmap, 300, 40, 90);
        assertEquals(40, turned.getWidth());
        assertEquals(300, turned.getHeight());
    }

    @Test
    public void textBarcodeIsBarsOverTextOrNullForWhatCode128CannotHold() {
        Bitmap bitmap = TextBarcodeGenerator.createTextBarcodeBitmap(" 12345678 ", 200, 90);
        assertEquals(90, bitmap.getHeight());
        assertEquals(TextBarcodeGenerator.WHITE, bitmap.getPixel(bitmap.getWidth() - 1, 89));
        // Non-ASCII text gives null rather than a bitmap.
        assertNull(TextBarcodeGenerator.createTextBarcodeBitmap("条码", 200, 90));
    }
}
