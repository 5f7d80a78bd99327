/*
 * Exercises the label pool end to end: scanning products into it, submitting them to the label
 * screen, and printing there. The scan helper waits on the pool's running total, submitting waits
 * for the label screen to start, and the tests then drive either a network label printer stub or
 * the built-in printer's job list. Printed rows must leave the pool once the label screen's result
 * comes back. An unknown code and an empty pool are both refused.
 */
package com.priratix.pda.activity.scan;

import static com.priratix.pda.activity.label.LabelPrinting.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.example.lc_print_sdk.PrintUtil;
import com.priratix.pda.R;
import com.priratix.pda.activity.label.LabelActivity;
import com.priratix.pda.activity.label.LabelPrinting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.devices.NetworkPrinterStub;
import testing.AppHost;
import testing.AppTest;

/** The label pool collects scanned products and hands them to the label screen, which prints them. */
@RunWith(RobolectricTestRunner.class)
public class LabelPoolTest extends AppTest {

    /**
     * Logs in and opens the "Label pool" entry of the stock tab, which starts the scan screen in
     * pool mode.
     */
    private static ScanCoreActivity openPool() {
        return (ScanCoreActivity) LabelPrinting.openStockEntry(AppHost.login("boss@pos.test"), "Label pool");
    }

    /** Scans the code and waits for the pool's total quantity. */
    private static void scanInto(ScanCoreActivity pool, String code, String total) {
        scan(pool, code);
        // The newline after the total stops a longer number from matching, so waiting for "1" is
        // not satisfied by a total of "12".
        AppHost.waitUntil(() -> pool.tvResult.getText().toString().startsWith(total + "\n"));
    }

    /** Submits the pool and returns the label screen it opens. */
    private static LabelActivity submit(ScanCoreActivity pool) {
        AppHost.tap(pool.getWindow().getDecorView(), "Submit");
        LabelActivity label = (LabelActivity) AppHost.awaitStarted();
        // The label screen's title proves that it was opened from the pool and not from another
        // entry.
        assertNotNull(AppHost.viewWithText(label.getWindow().getDecorView(), "Label pool-Print"));
        return label;
    }

    @Test
    public void pooledProductsPrintAsManyLabelsAsTheyWereScanned() throws Exception {
        // The stub is taken before opening the pool, so it captures everything the label screen
        // sends.
        NetworkPrinterStub printer = LabelPrinting.labelPrinter();
        ScanCoreActivity pool = openPool();
        // Scanning the same code twice raises the total to 2 but keeps one row, which is why the
        // adapter holds 2 rows after 3 scans.
        scanInto(pool, "8410001000011", "1");
        scanInto(pool, "8410001000011", "2");
        scanInto(pool, "8410001000028", "3");
        assertEquals(2, pool.scanItemAdapter.getCount());  // one row a product

        LabelActivity label = submit(pool);
        // a pooled product is previewed (the pool's rows are saved on their own thread, in either order)
        assertTrue(label.tvProductNumber.getText().toString().matches("P00[12]"));
        AppHost.tap(label.getWindow().getDecorView(), "Label");  // TSC label printer
        label.findViewById(R.id.iv_print).performClick();
        // Splitting on "PRINT 1," gives 3 pieces only once two print commands have arrived, one
        // for each pooled product.
        AppHost.waitUntil(() -> printer.receivedText("UTF-8").split("PRINT 1,").length == 3);
        String sent = printer.receivedText("UTF-8");
        assertTrue(sent, sent.startsWith("SIZE 50 mm,30 mm"));
        // Each product's label count follows its scans: the product scanned twice prints 2 copies
        // and the other prints 1.
        assertTrue(sent, sent.contains("PRINT 1,2\r\n") && sent.contains("PRINT 1,1\r\n"));

        // printed labels leave the pool, which the pool screen shows on return
        label.finish();
        // A cancelled result is enough for the pool to reload, and the reload finds its rows gone.
        shadowOf(pool).receiveResult(label.getIntent(), Activity.RESULT_CANCELED, null);
        AppHost.waitUntil(() -> pool.scanItemAdapter.getCount() == 0);
    }

    @Test
    public void anUnknownCodeAndAnEmptyPoolAreRefused() {
        ScanCoreActivity pool = openPool();
        scan(pool, "999");
        AppHost.waitUntil(() -> "999The product does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pool.scanItemAdapter.getCount());
        AppHost.tap(pool.getWindow().getDecorView(), "Submit");
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
        // An empty pool must not start the label screen, so no activity is waiting to be started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void onThePdaThePoolPrintsOnTheBuiltInPrinter() {
        // This model and device make the label screen use the built-in printer instead of a
        // network printer.
        ShadowBuild.setModel("PDA");
        ShadowBuild.setDevice("S60");
        // JOBS is a static list, so it is cleared before use and the count below holds only this
        // test's jobs.
        PrintUtil.JOBS.clear();
        ScanCoreActivity pool = openPool();
        scanInto(pool, "8410001000011", "1");
        scanInto(pool, "8410001000028", "2");
        LabelActivity label = submit(pool);
        label.findViewById(R.id.iv_print).performClick();
        // Two products make two jobs, one per pooled row.
        AppHost.waitUntil(() -> PrintUtil.JOBS.size() == 2);
        for (List<Object> job : PrintUtil.JOBS) {
            assertTrue(job.toString(), job.get(0) instanceof Bitmap);
        }
    }
}
