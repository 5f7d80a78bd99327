/*
 * Opens the sale details screen directly, with an intent that carries nothing but an order id, and
 * checks that the screen loads the order by itself. The order is created through the home screen's
 * sell helper, and its id is read back from the server. The test ends when the loaded order is
 * present and the pay menu item has become visible.
 */
package com.priratix.pda.activity.retail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priratix.pda.R;
import com.priratix.pda.activity.home.HomeIndexFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** A sale order's details (a screen nothing starts), opened by its id alone. */
@RunWith(RobolectricTestRunner.class)
public class RetailDetailsActivityTest extends AppTest {

    @Test
    public void anUnpaidOrderOpenedByItsIdOffersPayOnceLoaded() {
        AppHost.login("boss@pos.test");
        HomeIndexFragmentTest.sell("A2", null, 2, 5, 0);    // not paid
        // The sell call creates the only sale order, so the first server row holds its id.
        long id = BackendServer.get().db().table("saleOrders").get(0).get("id").getAsLong();
        // Built through Robolectric instead of being started by another screen; "orderId" is the
        // only extra, so everything else must be fetched from that id.
        RetailDetailsActivity details = Robolectric.buildActivity(RetailDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RetailDetailsActivity.class).putExtra("orderId", id)).setup().get();
        // The pay item is checked only after the order has loaded, since the menu is fixed up once
        // the fetch returns.
        AppHost.waitUntil(() -> details.order != null
                && shadowOf(details).getOptionsMenu().findItem(R.id.action_pay).isVisible());
    }
}
