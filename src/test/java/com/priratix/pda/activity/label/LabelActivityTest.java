/*
 * Tests of the label screen that use the LabelPrinting helpers: a network printer registered as
 * label printer, opening a stock tab entry, and broadcasting scanner codes. With "Print as image"
 * off, a scan prints at once in text label commands, checked for size, product text, barcode and
 * copy count. Selected products come in through ProductCache.products, and the images helper
 * extracts the raster images they print. A chosen template is previewed in the pager and its image
 * height is checked in the BITMAP command sent.
 */
package com.priratix.pda.activity.label;

import static com.priratix.pda.activity.label.LabelPrinting.scan;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.priratix.db.litepal.Product;
import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.context.ProductCache;
import erp.stock.ui.LabelPreviewFragment;
import stubs.devices.NetworkPrinterStub;
import testing.AppHost;
import testing.AppTest;

/** The label screen previews the templates and prints price labels for scanned or selected products. */
@RunWith(RobolectricTestRunner.class)
public class LabelActivityTest extends AppTest {

    /** The label screen as the product list opens it for the selected products. */
    private static LabelActivity openWithSelection(String... numbers) {
        List<Product> products = new ArrayList<>();
        for (String number : numbers) {
            Product p = new Product();
            p.productNumber = number;
            p.title1 = "Item " + number;
            // The barcode appends the product number without its first character, so "P001" gives
            // "841000100001".
            p.barcode1 = "841000100" + number.substring(1);
            // The price is the list index + 1.5, so P001 costs 1.5 and P002 costs 2.5, which makes
            // the two products' labels differ.
            p.price1 = products.size() + 1.5;
            products.add(p);
        }
        // The selection is set before the screen is built, so the screen opens on these products.
        ProductCache.products = products;
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class).setup().get();
        // Idling runs the work the screen posted during setup before the caller reads its views.
        AppHost.idle();
        return label;
    }

    private static String shown(LabelActivity label, int id) {
        return ((TextView) label.findViewById(id)).getText().toString();
    }

    @Test
    public void aScannedProductPrintsItsPriceLabelInTheCopiesAsked() throws Exception {
        NetworkPrinterStub printer = LabelPrinting.labelPrinter();
        // the settings' "Print as image" off: the printer's own label commands
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_AppGlobal", Context.MODE_PRIVATE).edit()
                .putBoolean("app_label_enable_image", false).commit();
        LabelActivity label = (LabelActivity) LabelPrinting.openStockEntry(AppHost.login("boss@pos.test"), "Scan and print");
        // The pager starts at the first of 15 templates.
        assertEquals("1/15", shown(label, R.id.tv_current));
        AppHost.tap(label.getWindow().getDecorView(), "Label");  // TSC label printer
        // Copies are set before the scan because the scan prints immediately.
        label.etCopy.setText("3");
        scan(label, "8410001000028");  // a scan prints at once
        AppHost.waitUntil(() -> printer.receivedText("UTF-8").contains("PRINT"));
        assertEquals("Cola 330ml", shown(label, R.id.tv_title));
        assertEquals("1.2 EUR", shown(label, R.id.tv_price));
        String sent = printer.receivedText("UTF-8");
        // The command stream opens with the label size.
        assertTrue(sent, sent.startsWith("SIZE 50 mm,30 mm"));
        // The stream must contain the product number, the barcode with its parameters, and a final
        // PRINT 1,3 whose 3 matches the copies typed into etCopy.
        assertTrue(sent, sent.contains("TEXT 10,10,\"3\",0,1,1,\"P002\"")
                && sent.contains("\"128\",40,0,0,2,2,\"8410001000028\"") && sent.endsWith("PRINT 1,3\r\n"));
    }

    @Test
    public void anUnknownCodeIsShownAndNothingPrinted() throws Exception {
        NetworkPrinterStub printer = LabelPrinting.labelPrinter();
        LabelActivity label = (LabelActivity) LabelPrinting.openStockEntry(AppHost.login("boss@pos.test"), "Scan and print");
        scan(label, "999");
        AppHost.waitUntil(() -> "999\nThe product does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code leaves the product fields empty.
        assertEquals("", shown(label, R.id.tv_productNumber));
        // Zero bytes received means no print job was started.
        assertEquals(0, printer.received().length);
    }

    /** Each selected product prints its own label for each copy (ESC raster images, GS v 0 each). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachSelectedProductPrintsItsOwnLabelForEachCopy() throws Exception {
        NetworkPrinterStub printer = LabelPrinting.labelPrinter();
        LabelActivity label = openWithSelection("P001", "P002");
        assertEquals("P001", shown(label, R.id.tv_productNumber));
        label.etCopy.setText("2");
        label.findViewById(R.id.iv_print).performClick();
        // 2 products × 2 copies give 4 images.
        AppHost.waitUntil(() -> images(printer.received()).size() == 4);
        List<byte[]> images = images(printer.received());
        // Copies of one product are byte-identical, while the two products' images differ.
        assertArrayEquals(images.get(0), images.get(1));
        assertArrayEquals(images.get(2), images.get(3));
        assertFalse(Arrays.equals(images.get(0), images.get(2)));
    }

    /** The raster image of each GS v 0 command: m, xL, xH, yL, yH, then (xL + 256 xH) x (yL + 256 yH) bytes. */
    private static List<byte[]> images(byte[] sent) {
        List<byte[]> images = new ArrayList<>();
        // The bound i + 8 <= length keeps the header bytes i+4 to i+7 readable.
        for (int i = 0; i + 8 <= sent.length; i++) {
            if (sent[i] == 0x1D && sent[i + 1] == 'v' && sent[i + 2] == '0') {
                // & 0xFF turns signed bytes into 0 to 255. For example, xL = 50, xH = 0, yL = 0,
                // yH = 1 give 50 × 256 = 12800 data bytes.
                int size = ((sent[i + 4] & 0xFF) + 256 * (sent[i + 5] & 0xFF)) * ((sent[i + 6] & 0xFF) + 256 * (sent[i + 7] & 0xFF));
                // A truncated image ends the scan and is not added.
                if (i + 8 + size > sent.length) break;
                images.add(Arrays.copyOfRange(sent, i + 8, i + 8 + size));
                // Adding 7 + size, plus the loop's own i++, skips the 8 header bytes and the data.
                i += 7 + size;
            }
        }
        return images;
    }

    @Test
    public void theChosenTemplateIsPreviewedAndPrinted() throws Exception {
        NetworkPrinterStub printer = LabelPrinting.labelPrinter();
        LabelActivity label = openWithSelection("P001");
        AppHost.tap(label.getWindow().getDecorView(), "Label");
        label.viewPager.setCurrentItem(5);  // swipe to the PL template, with the store logo
        AppHost.idle();
        // The counter is 1-based, so pager item 5 shows as 6/15.
        assertEquals("6/15", shown(label, R.id.tv_current));
        LabelPreviewFragment preview = (LabelPreviewFragment) label.pagerAdapter.getItem(5);
        assertEquals("P001", preview.product.productNumber);
        // The preview of this template is 480 high.
        assertEquals(480, preview.imageView.getDrawable().getIntrinsicHeight());
        label.findViewById(R.id.iv_print).performClick();
        AppHost.waitUntil(() -> printer.receivedText("UTF-8").contains("PRINT"));
        // the label image is this template's (the default one is 240 dots high)
        String sent = printer.receivedText("UTF-8");
        // The BITMAP command carries the same 480 height as the preview, so the printed image
        // comes from the chosen template.
        assertTrue(sent, sent.contains("BITMAP 0,0,50,480,0,") && sent.endsWith("PRINT 1,1\r\n"));
    }
}
