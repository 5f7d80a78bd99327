/*
 * Logs in as the boss, opens "Webshop users" from home tab 2 and waits for the buyer "barfan" to
 * appear. It then authorises the buyer and changes its price group, checking each change against
 * the backend's buyers record.
 */
package erp.stock.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The webshop buyers of the store; authorising one and setting its price group updates it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class BuyerListFragmentTest extends AppTest {

    @Test
    public void buyersAreListedAuthorisedAndGivenAPriceGroup() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        AppHost.tap(AppHost.tab(home, 2), "Webshop users");
        View root = AppHost.awaitStarted().getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "barfan") != null);
        // This is the server-side row that the two UI actions below are expected to change.
        JsonObject buyer = BackendServer.get().db().table("buyers").get(1);

        // findViewById returns the first iv_auth under root, so this taps the first listed buyer's
        // button.
        root.findViewById(R.id.iv_auth).performClick();
        AppHost.waitUntil(() -> "Authorized".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Active", buyer.get("status").getAsString());

        AppHost.tap(root, "Price 1");
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Price 2");
        // After "Price 2" is picked, the server's priceGroup is expected to read "Bag". The list
        // must then relabel the row to match.
        AppHost.waitUntil(() -> "Bag".equals(buyer.get("priceGroup").getAsString()));
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "Price 2") != null);
    }
}
