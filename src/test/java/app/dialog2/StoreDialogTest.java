package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.login.Buy2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.PickerDialogs;
import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The store list of the home screen switches the store; an expired one and the renewal tip open the package page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")  // room for the four stores
public class StoreDialogTest extends AppTest {

    private long currentStore() {
        return BackendServer.get().db().find("users", 1).get("currentStoreId").getAsLong();
    }

    /** Opens the store list from the home header and waits for the server's stores. */
    private View openStores(Home2Activity2 home) {
        home.fragments.get(0).getView().findViewById(R.id.ll_header).performClick();
        View stores = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.viewWithText(stores, "Online Shop[ID:4]") != null);
        return stores;
    }

    /** The package page for the store, on the host's own web pages. */
    private void assertPackagePage(String query) {
        Buy2Activity page = (Buy2Activity) AppHost.awaitStarted();
        String url = "https://" + AppHost.HOST + ":" + AppHost.port + "/#/buy/package/pos?token=";
        assertTrue(page.url, page.url.startsWith(url) && page.url.endsWith(query));
        assertEquals(page.url, shadowOf(page.webAgent.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void choosingAStoreSetsItOnTheServerAndReloadsTheHome() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        AppHost.payStore(2, 30);
        View stores = openStores(home);
        assertNotNull(AppHost.viewWithText(stores, "Central Wholesale[ID:1]"));
        AppHost.tap(stores, "Corner Shop[ID:2]");
        AppHost.waitUntil(() -> AppHost.viewWithText(home.fragments.get(0).getView(), "Corner Shop") != null);
        // the other tabs reload through the app's store-switch broadcast
        AppHost.waitUntil(() -> AppHost.viewWithText(home.fragments.get(3).getView(), "Corner Shop(ID:2)") != null);
        assertEquals(2, currentStore());
        assertEquals("Retail", home.getSharedPreferences("SP_AppGlobal", 0).getString("PosStoreType", ""));
    }

    @Test
    public void anExpiredStoreOpensThePackagePageAndStaysUnset() {
        View stores = openStores(AppHost.login("boss@pos.test"));
        assertNotNull(AppHost.viewWithText(stores, "Store package expired"));
        AppHost.tap(stores, "Harbour Grill[ID:3]");
        assertPackagePage("&code=Restaurant&storeId=3");
        AppHost.waitUntil(() -> "The store's package has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, currentStore());
    }

    @Test
    public void theRenewalTipOpensThePackagePageOfTheStore() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        home.fragments.get(0).getView().findViewById(R.id.iv_msg).performClick();
        PickerDialogs.dialog.findViewById(R.id.btn).performClick();
        // a Sale store buys under the Wholesale code
        assertPackagePage("&code=Wholesale&storeId=1");
    }
}
