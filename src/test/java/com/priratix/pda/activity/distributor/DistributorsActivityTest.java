/*
 * Tests the distributor list, reached from the home's third tab, and the price screen behind a
 * distributor. The list holds only customers that are distributors. The product screen shows each
 * product as number and name, with its price and the distributor's name. A product number typed
 * into its search field narrows the rows.
 */
package com.priratix.pda.activity.distributor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.priratix.pda.activity.Home2Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppHost;
import testing.AppTest;

/** The store's distributors, and a distributor's products with their prices and stock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DistributorsActivityTest extends AppTest {

    @Test
    public void aDistributorOpensItsProductPrices() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        // Tab index 2 is the third home tab, which holds the Distributor entry.
        AppHost.tap(AppHost.tab(home, 2), "Distributor");
        View list = AppHost.awaitStarted().getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.viewWithText(list, "Bar Sol") != null);
        // only customers that are distributors
        assertNull(AppHost.viewWithText(list, "Hotel Mar"));

        AppHost.tap(list, "Bar Sol");
        DistriProductsActivity products = (DistriProductsActivity) AppHost.awaitStarted();
        View root = products.getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "P001/Mineral water 1.5L") != null);
        // The price shown for P001 for this distributor.
        assertNotNull(AppHost.viewWithText(root, "0.9EUR"));
        assertNotNull(AppHost.viewWithText(root, "Bar Sol"));

        // a typed product number narrows the list to that product
        products.et.setText("P002");
        // Firing the done action is what makes the typed number filter the list.
        products.et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "P001/Mineral water 1.5L") == null);
        assertNotNull(AppHost.viewWithText(root, "P002/Cola 330ml"));
    }
}
