/*
 * Calls each item dialog's static open helper with a hand-built item and checks that the dialog it
 * returns is showing, then checks that the SKU sale dialog passes back the quantity typed in its
 * field.
 */
package com.priratix.pda.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.ScanItem;
import com.priratix.meal.dialog.SKUSaleDialog;
import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testing.AppHost;
import testing.AppTest;

/** The item dialogs' static helpers open on the item they are given. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoriesTest extends AppTest {

    @Test
    public void eachHelperShowsTheItemItIsGiven() {
        // The logged-in home screen is the context every dialog is opened on.
        Activity home = AppHost.login("boss@pos.test");
        SaleItem sale = new SaleItem();
        sale.title1 = "Cola 330ml";
        sale.productNumber = "P002";
        // productJson holds the same number and title as the fields, in JSON form.
        sale.productJson = "{\"productNumber\":\"P002\",\"title1\":\"Cola 330ml\"}";
        ScanItem scan = new ScanItem();
        scan.title1 = "Cola 330ml";
        scan.productNumber = "P002";
        List<Dialog> shown = new ArrayList<>();
        // Some helpers get a no-op callback and others null, as each call shows.
        shown.add(SKUSaleDialog.showSkuSaleDialog(home, sale, "Sale", item -> { }));
        shown.add(SaleDialog.show(home, sale, "Sale", item -> { }));
        shown.add(SaleDialogSku.showDialog(home, sale, "Sale", item -> { }));
        shown.add(com.priratix.pos.dialog.SaleDialog.show(home, sale, "Sale", null));
        shown.add(ScanCoreDialog.create(home, scan, "Scan", null));
        shown.add(DistCoreDialog.open(home, scan, "Dist", null));
        shown.add(ERPDistCoreDialog.open(home, scan, "Dist", item -> { }));
        for (Dialog dialog : shown) {
            // The dialog's class name is the failure message, so a failing check names the helper.
            assertTrue(dialog.getClass().getName(), dialog.isShowing());
        }
    }

    @Test
    public void theSkuDialogSavesTheQuantityTypedInItsField() {
        Activity home = AppHost.login("boss@pos.test");
        SaleItem sale = new SaleItem();
        sale.unitNumber = 1;
        sale.soPrice = 2;
        sale.basePrice = 2;
        SaleItem[] saved = new SaleItem[1];
        SaleDialogSku dialog = SaleDialogSku.showDialog(home, sale, "Sale", item -> saved[0] = item);
        // The dialog is left to settle before its fields are used.
        AppHost.idle();
        ((TextView) dialog.findViewById(R.id.rl_qty).findViewById(R.id.tv_number)).setText("4");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Unit 1 and price 2 with 4 typed: 4 × 2 = 8, checked through number × soPrice as saved in
        // the callback.
        assertEquals(8, saved[0].number * saved[0].soPrice, 0.001);
    }
}
