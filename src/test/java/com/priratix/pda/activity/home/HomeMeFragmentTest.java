/*
 * Tests of the Me tab opened through SyncActivityTest.meTab, each reading server rows from
 * BackendServer's db. Downloading settings copies store 1's settings into the sale preferences;
 * with no active network a "No network" toast is shown and the old value stays. Clearing asks for
 * confirmation and then empties the local Product table. Registering the POS creates a device row,
 * and the tab and dialog show its values. A later registration answers the row's log request by
 * uploading logs and resetting the flags. The QR test expects one login code row from the tab and
 * one from the price checker.
 */
package com.priratix.pda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Logger;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.activity.SyncActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.context.SharePrefManager;
import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The Me tab's store settings refresh and product clear, POS registration with the server's log request, login QR codes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class HomeMeFragmentTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadSettingsTakesTheStoresNewSettingsAndClearEmptiesTheLocalProducts() {
        View me = SyncActivityTest.meTab("boss@pos.test");
        // The server's settings are changed before the tap, so only a real download can bring "See
        // you soon" into the preferences.
        BackendServer.get().db().store(1).getAsJsonObject("settings").addProperty("TicketFooter", "See you soon");
        me.findViewById(R.id.rl_down_settings).performClick();
        AppHost.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("See you soon", SharePrefManager.getInstance().getSalePrefs().getString("TicketFooter", ""));

        Product product = new Product();
        product.productNumber = "L1";
        // A local product is saved so that the clear has a row to remove.
        product.save();
        me.findViewById(R.id.rl_clear).performClick();
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        AppHost.waitUntil(() -> LitePal.count(Product.class) == 0);
        // tv_count is hidden once no products are left.
        assertEquals(View.GONE, me.findViewById(R.id.tv_count).getVisibility());
    }

    @Test
    public void withoutANetworkTheSettingsStayAsTheyWere() {
        View me = SyncActivityTest.meTab("boss@pos.test");
        BackendServer.get().db().store(1).getAsJsonObject("settings").addProperty("TicketFooter", "See you soon");
        // With a null active network the app treats itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        me.findViewById(R.id.rl_down_settings).performClick();
        AppHost.waitUntil(() -> "No network".equals(ShadowToast.getTextOfLatestToast()));
        // "Thank you" is the value from before, which shows the download did not run.
        assertEquals("Thank you", SharePrefManager.getInstance().getSalePrefs().getString("TicketFooter", ""));
    }

    @Test
    public void registeringThePosShowsItUnauthorizedWithItsTrialLoginsLeft() {
        View me = SyncActivityTest.meTab("boss@pos.test");
        AppHost.grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        me.findViewById(R.id.rl_pos).performClick();
        // The dialog may appear before its content, so the wait is for tv_times.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_times) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<JsonObject> devices = BackendServer.get().db().table("devices");
        assertEquals(1, devices.size());
        JsonObject device = devices.get(0);
        assertEquals(1, device.get("storeId").getAsLong());
        // The POS name starts with "PDA_1_", where 1 matches the store id asserted above.
        assertTrue(device.get("posName").getAsString().startsWith("PDA_1_"));
        // The expected text is built from the row's loginTimesExtend, so it follows whatever
        // number the server assigned.
        assertEquals("Only " + device.get("loginTimesExtend").getAsInt() + " tries left", text(dialog, R.id.tv_times));
        // The dialog uses a full-width colon and extra spaces, while the tab's tv_posId uses "POS
        // ID:" with an ASCII colon.
        assertEquals("POS    ID：" + device.get("id").getAsLong(), text(dialog, R.id.tv_deviceId));
        assertEquals("Central Wholesale(ID:1)", text(dialog, R.id.tv_store));
        assertEquals("POS ID:" + device.get("id").getAsLong(), text(me, R.id.tv_posId));
        assertEquals("Unauthorized", text(me, R.id.tv_auth));
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        // the back office asks for today's logs: the next registration uploads them and clears the request
        Logger.e("Printer", "paper jam");
        // The device row is edited in place: uploadLog set to true and memo1 set to today's date
        // as yyyyMMdd mark the log request.
        device.addProperty("uploadLog", true);
        device.addProperty("memo1", DateUtil.getCurDateStr("yyyyMMdd"));
        me.findViewById(R.id.rl_pos).performClick();
        List<JsonObject> logs = BackendServer.get().db().table("logs");
        // Both must hold: the flag has been reset and some uploaded log contains the line written
        // above.
        AppHost.waitUntil(() -> !device.get("uploadLog").getAsBoolean()
                && logs.stream().anyMatch(log -> log.get("log").getAsString().contains("paper jam")));
        // memo1 is reset to an empty string once the request has been handled.
        assertEquals("", device.get("memo1").getAsString());
    }

    @Test
    public void theMeTabAndThePriceCheckerScreenRegisterALoginQrCode() {
        View me = SyncActivityTest.meTab("boss@pos.test");
        assertEquals(View.GONE, me.findViewById(R.id.rl_login_qrcode).getVisibility());
        me.findViewById(R.id.iv_loginQR).performClick();
        AppHost.waitUntil(() -> me.findViewById(R.id.rl_login_qrcode).getVisibility() == View.VISIBLE);
        me.findViewById(R.id.rl_price).performClick();
        Activity price = AppHost.awaitStarted();
        List<JsonObject> codes = BackendServer.get().db().table("qrcodes");
        // Two code rows are expected, one from the Me tab's QR button and one from the price
        // checker screen.
        AppHost.waitUntil(() -> codes.size() == 2 && price.findViewById(R.id.iv_qrcode_login).getVisibility() == View.VISIBLE);
        long userId = SharePrefManager.getInstance().getAppPrefs().getLong("UserId", 0);
        for (JsonObject code : codes) {
            assertEquals(userId, code.get("userId").getAsLong());
            assertEquals(1, code.get("storeId").getAsLong());
            // Every code starts with the digits of the signed-in user's id.
            assertTrue(code.get("qrcode").getAsString().startsWith("" + userId));
        }
        assertEquals(20, codes.get(1).get("qrcode").getAsString().length());
    }
}
