/*
 * Three print-side checks under native graphics. A wide logo scaled to a square keeps its centre,
 * the sender's asynchronous toast leaves no helper thread running, and writing a barcode file to a
 * device that refuses writes throws instead of returning.
 */
package app.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.barcode.Code128FileWriter;

/** The logo a receipt prints, the "sent" toast each page shows, and a barcode image file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintingTest {

    @Test
    public void aWideLogoIsCroppedEvenlyToTheSquare() {
        // 400 x 200: left and right quarters red, the middle half blue
        Bitmap logo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        for (int x = 100; x < 300; x++) for (int y = 0; y < 200; y++) logo.setPixel(x, y, Color.BLUE);
        // An even crop of 400 x 200 to a square keeps x 100 to 299, which is all blue, so even the
        // edge columns 2 and 197 must be blue; an off-centre crop would show red there.
        Bitmap square = new EscLabelPrinter(new ArrayList<>()).scaleBitmap(logo, 200, 200);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertEquals(Color.BLUE, square.getPixel(2, 100));
        assertEquals(Color.BLUE, square.getPixel(197, 100));
    }

    @Test
    public void aSentToastLeavesNoThreadBehind() throws Exception {
        new PrintSender(new ArrayList<>()).showToastAsync(RuntimeEnvironment.getApplication(), "Sent");
        // A short wait lets the thread start, then it gets up to 5 seconds to end.
        Thread.sleep(200);
        long end = System.currentTimeMillis() + 5000;
        while (toastThreadAlive() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertFalse(toastThreadAlive());
    }

    private static boolean toastThreadAlive() {
        // Any live thread whose stack holds a nested or anonymous class of the sender counts as
        // the toast thread.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(PrintSender.class.getName() + "$")));
    }

    @Test
    public void aBarcodeFileThatCannotBeWrittenIsNotReturnedAsSaved() {
        // /dev/full refuses every write, as a full disk does
        assertThrows(RuntimeException.class, () -> Code128FileWriter.saveBarcodeFile("8410001000011", "/dev/full"));
    }
}
