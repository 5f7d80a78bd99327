/*
 * Checks the sync screen, opened from the Me tab's "Download data": a restaurant user downloads
 * products, categories, warehouses, rooms and tables into the local LitePal store, then clears
 * them. A second test syncs, changes one product on the server with a later update time, starts
 * the home screen again and checks that it offers the change and, after "Sync", updates that
 * product in place. Rows finish on their own threads, so every count is polled.
 */
package com.priratix.pos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The Me tab's "Download data" fills the local store from the server and empties it again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SyncActivityTest extends AppTest {

    /** Logs the user in and shows the home's Me tab. */
    public static View meTab(String email) {
        // The Me tab is the home's tab at index 3.
        return AppHost.tab(AppHost.login(email), 3);
    }

    @Test
    public void aRestaurantDownloadsItsProductsSettingsRoomsAndTablesThenClearsThem() {
        meTab("waiter@pos.test").findViewById(R.id.rl_down_data).performClick();
        Activity sync = AppHost.awaitStarted();
        RecyclerView rows = sync.findViewById(R.id.recyclerView);
        // btn_sync starts every row's download at once.
        sync.findViewById(R.id.btn_sync).performClick();
        // the settings row (categories, warehouses) and the product row finish on their own threads
        AppHost.waitUntil(() -> LitePal.count(Product.class) == 3 && LitePal.count(Category.class) == 2
                && LitePal.count(Warehouse.class) == 1);
        TextView time = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv1);
        // Once synced, the second row shows its time after a full-width colon, starting with a
        // four-digit year and a dash.
        assertTrue(time.getText().toString().matches("Last sync time：\\d{4}-.+"));
        // the third row, a restaurant's only, brings its rooms and tables
        View roomsRow = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("房间/餐桌", ((TextView) roomsRow.findViewById(R.id.tv)).getText().toString());
        // Only the third row's own button brings rooms and tables: 3 tables in 2 rooms.
        roomsRow.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(() -> LitePal.count(DRTable.class) == 3);
        assertEquals(2, LitePal.count(DRRoom.class));
        sync.findViewById(R.id.btn_clear).performClick();
        // Clearing empties products and categories, then shows "Success".
        AppHost.waitUntil(() -> LitePal.count(Product.class) == 0);
        assertEquals(0, LitePal.count(Category.class));
        AppHost.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the root view of a showing dialog with the update prompt text, or null; the wait
     * below polls it because the dialog appears later.
     */
    private static View prompt() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View root = d.getWindow().getDecorView();
            if (d.isShowing() && AppHost.viewWithText(root, "Found 1 changed records. Update now?") != null) return root;
        }
        return null;
    }

    @Test
    public void theNextStartOffersTheProductsChangedSinceTheLastSync() {
        meTab("waiter@pos.test").findViewById(R.id.rl_down_data).performClick();
        AppHost.awaitStarted().findViewById(R.id.btn_sync).performClick();
        // The product sync time pref is empty until the first product sync has finished.
        AppHost.waitUntil(() -> !app.context.SharePrefManager.getInstance().getSalePrefs()
                .getString("sync_time_product", "").isEmpty());
        // The server's product at index 5 is changed in place, with an update time later than any
        // sync, so the next check counts it as changed.
        com.google.gson.JsonObject fish = BackendServer.get().db().table("products").get(5);
        fish.addProperty("title1", "Grilled fish XL");
        fish.addProperty("updateDateTime", "2999-01-01 00:00:00");
        // A fresh home screen runs the check and shows the prompt for the one changed record.
        Robolectric.buildActivity(Home2Activity2.class).setup();
        AppHost.waitUntil(() -> prompt() != null);
        AppHost.tap(prompt(), "Sync");
        AppHost.waitUntil(() -> LitePal.where("title1 = ?", "Grilled fish XL").find(Product.class).size() == 1);
        // The product is renamed in the local store and the count stays 3: the row is updated, not
        // added.
        assertEquals(3, LitePal.count(Product.class));
    }
}
