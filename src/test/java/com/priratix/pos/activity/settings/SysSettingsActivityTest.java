package com.priratix.pos.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priratix.pda.R;
import com.priratix.pos.activity.SyncActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import testing.AppHost;
import testing.AppTest;

/** The system settings screen edits the POS, receipt, label and sale settings and shows the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SysSettingsActivityTest extends AppTest {

    /** Picks an entry of the side menu and returns the row of the shown setting with that caption. */
    private static View row(Activity screen, int menu, String caption) {
        RecyclerView menus = screen.findViewById(R.id.recyclerView);
        menus.findViewHolderForAdapterPosition(menu).itemView.performClick();
        AppHost.idle();  // the menu's fragment replaces the one shown before
        View frame = screen.findViewById(R.id.frame);
        View[] found = new View[1];
        AppHost.waitUntil(() -> (found[0] = AppHost.viewWithText(frame, caption)) != null);
        return (View) found[0].getParent();
    }

    @Test
    public void settingsChangedOnTheScreenAreKeptAndUsed() {
        View me = SyncActivityTest.meTab("boss@pos.test");
        me.findViewById(R.id.rl_settings).performClick();
        Activity screen = AppHost.awaitStarted();
        // POS settings: the receipt title, which the receipt printing reads
        Spinner title = row(screen, 1, "Receipt print title").findViewById(R.id.spinner);
        title.setSelection(1);
        AppHost.idle();
        assertEquals(1, AppSettings.getInstance().getReceiptTitle());
        // receipt and label printing
        assertNotNull(row(screen, 2, "Print copy"));
        assertNotNull(row(screen, 3, "Label width"));
        // sale settings go to the store's sale prefs
        ((CompoundButton) row(screen, 4, "Show the total while scanning").findViewById(R.id.sc)).setChecked(true);
        assertTrue(SharePrefManager.getInstance().getSalePrefs().getBoolean("SaleShowTotal", false));
        row(screen, 4, "Adding a scanned item").findViewById(R.id.et).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.et_value)).setText("2");
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppHost.idle();
        assertEquals(2, SharePrefManager.getInstance().getSalePrefs().getInt("SaleAddMode", 1));
        assertEquals("2", ((TextView) row(screen, 4, "Adding a scanned item").findViewById(R.id.et)).getText().toString());
        // the device
        View device = row(screen, 6, "Store name");
        assertNotNull(AppHost.viewWithText((View) device.getParent(), "Central Wholesale"));
        // opened again, the screen shows what was kept
        screen.finish();
        AppHost.idle();
        me.findViewById(R.id.rl_settings).performClick();
        screen = AppHost.awaitStarted();
        Spinner again = row(screen, 1, "Receipt print title").findViewById(R.id.spinner);
        assertEquals("Store name", again.getSelectedItem().toString());
    }
}
