/*
 * Opens the rooms screen from the tables screen's right-hand icon. It adds a room through the add
 * menu and the name dialog, then renames an existing room in edit mode. The rooms screen's result
 * is then passed back to the tables screen. The backend rooms table is checked after each change,
 * and picking the renamed room must leave one table, 1.T3, in the tables list.
 */
package com.priratix.meal.activity;

import static com.priratix.meal.activity.Dining.dialog;
import static com.priratix.meal.activity.Dining.record;
import static com.priratix.meal.activity.Dining.root;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** From the tables, rooms are added and renamed on the server, and a picked room narrows the tables. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class RoomsActivityTest extends AppTest {

    /**
     * Types a name into the name dialog and confirms it; both adding and renaming use this.
     */
    private static void confirmName(String name) {
        View form = dialog();
        ((TextView) form.findViewById(R.id.et)).setText(name);
        form.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void roomsAreAddedRenamedAndPicked() {
        TablesActivity tables = Dining.openTables();
        tables.findViewById(R.id.iv_right).performClick();
        RoomsActivity rooms = (RoomsActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> AppHost.viewWithText(root(rooms), "Terrace") != null);

        shadowOf(rooms).clickMenuItem(R.id.action_add);
        confirmName(" ");  // an empty name is refused before any request
        assertEquals("房间名不能为空", ShadowToast.getTextOfLatestToast());
        confirmName("Garden");
        AppHost.waitUntil(() -> AppHost.viewWithText(root(rooms), "Garden") != null);
        // The new room gets id 3, and with three rooms in the table afterwards, two were already
        // stored.
        assertEquals("Garden", record("rooms", 3).get("name").getAsString());

        shadowOf(rooms).clickMenuItem(R.id.action_edit);
        // Edit mode shows an edit icon on the rows, so wait until the one beside Terrace is
        // visible before tapping it.
        AppHost.waitUntil(() -> ((View) AppHost.viewWithText(root(rooms), "Terrace").getParent())
                .findViewById(R.id.iv_edit).getVisibility() == View.VISIBLE);
        ((View) AppHost.viewWithText(root(rooms), "Terrace").getParent()).findViewById(R.id.iv_edit).performClick();
        // The same name dialog is reused, here titled for editing.
        assertEquals("Edit room", ((TextView) dialog().findViewById(R.id.tv)).getText().toString());
        confirmName("Roof terrace");
        // Tapping the renamed room picks it, and its result is delivered to the tables screen
        // below.
        AppHost.tap(root(rooms), "Roof terrace");
        assertEquals("Roof terrace", record("rooms", 2).get("name").getAsString());
        // Room 2 was renamed in place; a count of three shows that no room was added.
        assertEquals(3, BackendServer.get().db().table("rooms").size());

        // Robolectric does not deliver the result on its own, so the rooms screen's result code
        // and intent are handed to the tables screen here.
        shadowOf(tables).receiveResult(rooms.getIntent(), shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        // The picked room holds a single table, 1.T3.
        AppHost.waitUntil(() -> tables.tableFragment.adapter.getItemCount() == 1 && AppHost.viewWithText(root(tables), "1.T3") != null);
    }
}
