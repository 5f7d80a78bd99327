/*
 * Drives the sale screen through its own inputs and checks the cart's total text and row count
 * after each step: scans, the camera screen, the row dialog, keyboard searches, the quick-item
 * dialog, a scanner broadcast and the clear button. Totals are updated after the action returns,
 * so most checks poll with AppHost.waitUntil instead of reading once. One test checks that the
 * camera screen's light toggle sets the torch flash mode. Another checks that clearing the cart,
 * with sale authorization switched on, waits for a supervisor login with the right password.
 */
package com.priratix.pda.activity.wholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.priratix.pda.R;
import com.priratix.pda.activity.sale.BaseSaleActivity;
import com.priratix.pos.widget.MyEditText;
import com.google.zxing.Result;
import com.ixletra.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.context.SharePrefManager;
import testing.AppHost;
import testing.AppTest;

/** The scan sale screen builds the cart from scans, searches and the row dialog; clearing asks a supervisor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class WholesaleActivityTest extends AppTest {

    /**
     * Searches the way the keyboard's search key does: the text goes into the screen's field and
     * the IME search action is fired on it.
     */
    private static void search(BaseSaleActivity sale, String text) {
        sale.et.setText(text);
        sale.et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void scansSearchesAndTheRowDialogMakeTheCart() {
        // Each test opens its own sale screen through SaleSteps, so carts start empty and do not
        // share rows.
        BaseSaleActivity sale = SaleSteps.openSale("clerk@pos.test");
        SaleSteps.scan(sale, "8410001000011");
        // One scanned item at 1 gives a total of exactly "1EUR", with no decimals shown.
        assertEquals("1EUR", sale.tvTotal.getText().toString());
        // the camera's code
        AppHost.grantPermissions(android.Manifest.permission.CAMERA);
        sale.findViewById(R.id.iv_scan).performClick();
        AppHost.idle();
        // The intent the sale screen started for a result is kept so that the capture screen is
        // built from it and receiveResult can match the answer to that same request.
        Intent camera = shadowOf(sale).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        // A decoded Result is handed straight to handleDecode, so no camera frames are needed; its
        // raw bytes, points and format are left null.
        capture.handleDecode(new Result("8410002000010", null, null, null), null);
        // The capture screen's result code and intent go back to the sale screen as its activity
        // result, as if the camera screen had closed.
        shadowOf(sale).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The camera's item is added after the result arrives: 1 + 1.1 = 2.1.
        AppHost.waitUntil(() -> "2.1EUR".equals(sale.tvTotal.getText().toString()));
        assertEquals(2, sale.saleAdapter.getCount());

        // the row opens the sale dialog: 3 pieces at 10 % off the 1.1 of the bread
        int bread = sale.saleAdapter.getData().get(0).productNumber.equals("R001") ? 0 : 1;
        // The row is picked by its product number because the adapter's order of the two items is
        // not relied on.
        SaleSteps.row(sale.recyclerView, bread).findViewById(R.id.root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_discount)).setText("10");
        RecyclerView specs = dialog.findViewById(R.id.rv_spec);
        // The last row of the spec list is the piece count, hence item count minus one.
        int pieces = specs.getAdapter().getItemCount() - 1;
        ((TextView) SaleSteps.row(specs, pieces).findViewById(R.id.et)).setText("3");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // 3 × 1.1 = 3.3, less 10 % = 2.97, plus the other item's 1 gives 3.97.
        AppHost.waitUntil(() -> "3.97EUR".equals(sale.tvTotal.getText().toString()));
        // then 5 of them typed in the quantity field
        SaleSteps.row(sale.recyclerView, bread).findViewById(R.id.root).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((TextView) again.findViewById(R.id.rl_qty).findViewById(R.id.tv_number)).setText("5");
        again.findViewById(R.id.btn_confirm).performClick();
        // The 10 % stays on the row: 5 × 1.1 × 0.9 = 4.95, plus 1 = 5.95.
        AppHost.waitUntil(() -> "5.95EUR".equals(sale.tvTotal.getText().toString()));

        search(sale, "0000000");
        // For an unknown code the toast repeats the code on its first line, and the cart keeps its
        // two rows.
        AppHost.waitUntil(() -> "0000000\nThe product does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, sale.saleAdapter.getCount());

        // a quick item that no list holds
        sale.findViewById(R.id.iv_quick).performClick();
        Dialog quick = ShadowDialog.getLatestDialog();
        ((TextView) quick.findViewById(R.id.et_productNumber)).setText("Q1");
        ((TextView) quick.findViewById(R.id.et_unitPrice)).setText("2.5");
        quick.findViewById(R.id.btn_confirm).performClick();
        // The quick item adds its typed price: 5.95 + 2.5 = 8.45, as a third row.
        AppHost.waitUntil(() -> "8.45EUR".equals(sale.tvTotal.getText().toString()));
        assertEquals(3, sale.saleAdapter.getCount());
    }

    @Test
    public void theCameraScreensLightTurnsOnThroughThePreviewsCamera() {
        AppHost.grantPermissions(android.Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // surfaceCreated is called by hand with the view's own holder so the preview opens its
        // camera before the light is switched on.
        capture.surfaceCreated(capture.surfaceView.getHolder());
        ((ToggleButton) capture.findViewById(R.id.tb_light)).setChecked(true);
        // The torch mode is read back through the parameters of Camera.open().
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open().getParameters().getFlashMode());
    }

    @Test
    public void theScannerOfAnUnauthorizedDeviceShowsTheDeviceDialog() {
        BaseSaleActivity sale = SaleSteps.openSale("clerk@pos.test");
        // A non-empty total means the screen has finished loading before the scanner broadcast is
        // sent.
        AppHost.waitUntil(() -> sale.tvTotal.length() > 0);
        // The broadcast carries the code under SCAN_BARCODE1 with the scanner's action name.
        sale.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", "8410001000011"));
        AppHost.idle();
        assertEquals("8410001000011", sale.et.getText().toString());
        // The code reaches the search field, but the device dialog opens with the store name and
        // its ID, and no row is added.
        assertEquals("Corner Shop(ID:2)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_store)).getText().toString());
        assertEquals(0, sale.saleAdapter.getCount());
    }

    @Test
    public void clearingTheCartNeedsASupervisorLogin() {
        BaseSaleActivity sale = SaleSteps.openSale("clerk@pos.test");
        SaleSteps.scan(sale, "8410001000011");
        // The flag is committed to the sale prefs after the scan and before the tap, so only the
        // clear goes through authorization.
        SharePrefManager.getInstance().getSalePrefs().put("EnableSaleAuthorize", true).commit();
        sale.findViewById(R.id.iv_clear).performClick();
        // The first dialog asks to confirm the clear; its confirm leads to the login dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppHost.idle();
        Dialog auth = ShadowDialog.getLatestDialog();
        MyEditText user = auth.findViewById(R.id.et_username);
        MyEditText password = auth.findViewById(R.id.et_pwd);
        user.getEditText().setText("boss@pos.test");
        password.getEditText().setText("wrong");
        auth.findViewById(R.id.btn_confirm).performClick();
        // A wrong password leaves the login dialog open and the cart's one row untouched.
        AppHost.waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(auth.isShowing());
        assertEquals(1, sale.saleAdapter.getCount());

        // The same dialog's fields are reused; with the right password the cart empties, the
        // dialog closes and the total reads "0EUR".
        password.getEditText().setText("pos123");
        auth.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitUntil(() -> sale.saleAdapter.getCount() == 0);
        assertFalse(auth.isShowing());
        assertEquals("0EUR", sale.tvTotal.getText().toString());
    }
}
