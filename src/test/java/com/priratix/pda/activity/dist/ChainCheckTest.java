/*
 * Tests the chain-store check-out and check-in screens, reusing the order-choosing, scanning and
 * waiting helpers of DistCoreActivityTest. Each test counts scanned goods against the seeded chain
 * order and completes the delivery. It then checks the detail counts, the order flags and store
 * 1's stock in the backend. The last test writes the store type, role and page privileges into
 * preferences. It then reads which chain entries the stock menu builds from them.
 */
package com.priratix.pda.activity.dist;

import static com.priratix.pda.activity.dist.DistCoreActivityTest.chooseOrder;
import static com.priratix.pda.activity.dist.DistCoreActivityTest.confirmDialog;
import static com.priratix.pda.activity.dist.DistCoreActivityTest.open;
import static com.priratix.pda.activity.dist.DistCoreActivityTest.scan;
import static com.priratix.pda.activity.dist.DistCoreActivityTest.server;
import static com.priratix.pda.activity.dist.DistCoreActivityTest.shows;
import static com.priratix.pda.activity.dist.DistCoreActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pos.bean.MenuInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.context.SharePrefManager;
import app.dialogs.HomeMenu;
import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The chain-store check-out and check-in pick and commit against the chain orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChainCheckTest extends AppTest {

    /** Store 1's stock of a product. */
    private static double stock(long productId) {
        // Sums the number field over every stocks row of store 1 for that product. Stock split
        // across several rows adds up, and a product with no rows gives 0.
        return BackendServer.get().db().table("stocks").stream().filter(s -> s.get("storeId").getAsLong() == 1
                && s.get("productId").getAsLong() == productId).mapToDouble(s -> s.get("number").getAsDouble()).sum();
    }

    @Test
    public void checkOutShipsThePickedGoodsAndARecheckTakesTheShipmentBack() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        // The stock before shipping is the baseline: check-out removes one unit and the recheck
        // restores it.
        double before = stock(1);
        Activity screen = open(home, "Chain delivery check-out");
        chooseOrder(screen, "CO202401010001", null);
        shows(screen, "0/24");
        scan("8410001000011");
        scan("8410001000028");
        // Two scans raise the count by only one; just one of them counts against this order.
        shows(screen, "1/24");
        AppHost.tap(screen.getWindow().getDecorView(), "Delivery completed");
        toast("Success");
        assertEquals(1, server("chainDetails", 1).get("pickingNumber").getAsDouble(), 0);
        assertTrue(server("chainOrders", 1).get("outStocked").getAsBoolean());
        assertEquals(before - 1, stock(1), 0);
        // the shipped order: recheck cancels the shipment and reopens it with nothing counted
        chooseOrder(screen, "Recheck", () -> confirmDialog("Cancel the stocked status?"));
        assertFalse(server("chainOrders", 1).get("outStocked").getAsBoolean());
        assertEquals(before, stock(1), 0);
        shows(screen, "0/24");
    }

    @Test
    public void checkInCountsTheArrivedGoodsIntoStock() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        // the seed order, sent by store 2 to this store
        JsonObject order = server("chainOrders", 1);
        order.addProperty("storeId", 2);
        order.addProperty("toStoreId", 1);
        order.addProperty("sended", true);
        // The details move to store 2 as well, matching the order's new sender.
        BackendServer.get().db().table("chainDetails").forEach(d -> d.addProperty("storeId", 2));
        // Product 2's stock in store 1, the product counted by the single scan below.
        double before = stock(2);
        Activity screen = open(home, "Chain delivery check-in");
        chooseOrder(screen, "CO202401010001", null);
        shows(screen, "0/24");
        scan("8410001000028");
        shows(screen, "1/24");
        AppHost.tap(screen.getWindow().getDecorView(), "Delivery completed");
        toast("Success");
        assertEquals(1, server("chainDetails", 2).get("totalActualNumber").getAsDouble(), 0);
        assertTrue(server("chainOrders", 1).get("stocked").getAsBoolean());
        assertEquals(before + 1, stock(2), 0);
    }

    private static List<String> chainEntries(String storeType, String role, String pagePrivileges) {
        // commit writes the store type before HomeMenu reads the preferences below.
        SharePrefManager.getInstance().getAppPrefs().put("PosStoreType", storeType).commit();
        SharePrefManager.getInstance().getSalePrefs().put("UserRole", role)
                .put("MyStore", "{\"role\":\"" + role + "\",\"pagePrivileges\":" + pagePrivileges + "}").commit();
        List<String> keys = new ArrayList<>();
        // Only the item keys of the Chain management group are collected, in menu order; if that
        // group is absent the list is empty.
        for (MenuInfo group : new HomeMenu(null, SharePrefManager.getInstance().getSalePrefs())
                .getStockGroupedMenus(RuntimeEnvironment.getApplication())) {
            if (group.name.equals("Chain management")) group.items.forEach(i -> keys.add(i.key));
        }
        return keys;
    }

    @Test
    public void chainEntriesFollowTheRoleAndThePagePrivileges() {
        // A Sale store's boss gets check-out and check-in and a Restaurant store's boss neither. A
        // Retail clerk gets nothing until the chainTotalInorder privilege grants check-in alone.
        assertEquals(List.of("HandChainDeliveryOrderCheck", "HandChainInOrderCheck"), chainEntries("Sale", "Boss", "null"));
        assertEquals(List.of(), chainEntries("Restaurant", "Boss", "null"));
        assertEquals(List.of(), chainEntries("Retail", "Clerk", "null"));
        assertEquals(List.of("HandChainInOrderCheck"), chainEntries("Retail", "Clerk", "{\"chainTotalInorder\":true}"));
    }
}
