/*
 * Tests the customer list and the customer editor against the test backend and the device's local
 * store. Shared helpers open the list as a boss and trigger a search the way the keyboard would.
 * They also hand a finished screen's result back to its caller by hand, since the tests drive
 * screens one at a time. One test covers searching by text and by a scanned phone, validation,
 * adding and editing. The other cuts the network so a new customer is kept locally, then restores
 * it and has the cloud sync upload it.
 */
package com.priratix.pda.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The customer list (search, scan), adding and editing a customer, and offline customers synced later. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")  // room for the whole list
public class CustomersActivityTest extends AppTest {

    /** Logs in as the boss and opens the customers from the home menu, once the server's list shows. */
    static CustomersActivity openCustomers() {
        // Waiting for Hotel Mar ensures the server's customers have loaded before any caller
        // searches or taps.
        AppHost.tap(AppHost.login("boss@pos.test").fragments.get(0).getView(), "Customer");
        CustomersActivity screen = (CustomersActivity) AppHost.awaitStarted();
        AppHost.waitUntil(() -> AppHost.viewWithText(screen.getWindow().getDecorView(), "Hotel Mar") != null);
        return screen;
    }

    /** The screen that finished hands its result to the one that started it, as Android does. */
    static void returnResult(Activity caller, Activity finished) {
        // Robolectric does not pass results between activities itself. This checks that the
        // finished screen ended, then feeds its result code and intent to the caller, paired with
        // the intent the caller recorded. getNextStartedActivityForResult takes the next recorded
        // start, so each start-for-result pairs with one call.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void search(CustomersActivity screen, String keyword) {
        // Setting the text and then firing the search action mimics typing and pressing the
        // keyboard's search key.
        screen.et.setText(keyword);
        screen.et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static JsonObject serverCustomer(String name) {
        // Finds the customer by name in the backend's table. It returns null when none matches,
        // which lets a test assert that an upload has not happened yet.
        return BackendServer.get().db().table("customers").stream()
                .filter(c -> name.equals(c.get("name").getAsString())).findFirst().orElse(null);
    }

    private static void setNetwork(boolean on) {
        // Off sets no active network at all, which the app reports as "No network". On installs a
        // connected Wi-Fi network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Adds a customer through the editor that the "+" opens. */
    private static CustomerActivity add(CustomersActivity screen, String name) {
        // Saves through the editor and hands its result back, so the list behind it is asked to
        // reload.
        screen.findViewById(R.id.iv_add).performClick();
        CustomerActivity editor = (CustomerActivity) AppHost.awaitStarted();
        editor.et_customerName.setText(name);
        editor.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(editor::isFinishing);
        returnResult(screen, editor);
        return editor;
    }

    @Test
    public void listsSearchesScansAddsAndEditsCustomers() {
        CustomersActivity screen = openCustomers();
        View root = screen.getWindow().getDecorView();
        assertNotNull(AppHost.viewWithText(root, "Bar Sol"));
        search(screen, "Hotel");
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "Bar Sol") == null);
        assertNotNull(AppHost.viewWithText(root, "Hotel Mar"));
        // the PDA's scanner reads a customer's phone
        screen.sendBroadcast(new Intent("scan.rcv.message").putExtra("barcode_string", "611111111"));
        // A scanned phone number searches like typed text: Bar Sol replaces Hotel Mar in the list.
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "Bar Sol") != null);
        assertNull(AppHost.viewWithText(root, "Hotel Mar"));
        // Searching Cafe filters Bar Sol out before the new customer is added.
        search(screen, "Cafe");
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "Bar Sol") == null);

        // a new customer needs a name
        screen.findViewById(R.id.iv_add).performClick();
        CustomerActivity editor = (CustomerActivity) AppHost.awaitStarted();
        editor.et_phone.setText("699111222");
        editor.findViewById(R.id.btn).performClick();
        assertEquals("A name is required", ShadowToast.getTextOfLatestToast());
        // Lets the toast and any pending work from the rejected save settle before the second
        // attempt.
        AppHost.idle();
        editor.et_customerName.setText("New Cafe");
        editor.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(editor::isFinishing);
        assertEquals("699111222", serverCustomer("New Cafe").get("phone").getAsString());
        // back on the list, which reloads
        returnResult(screen, editor);
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "New Cafe") != null);

        // the row's edit icon opens the customer filled in
        root.findViewById(R.id.iv_edit).performClick();
        // findViewById above took the first edit icon in the view tree; the filled-in phone
        // confirms it was New Cafe's row. The edit updates that same server record, whose address
        // is checked next.
        editor = (CustomerActivity) AppHost.awaitStarted();
        assertEquals("Edit customer", editor.tvTitle.getText().toString());
        assertEquals("699111222", editor.et_phone.getText().toString());
        editor.et_address.setText("Plaza 1");
        editor.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(editor::isFinishing);
        assertEquals("Plaza 1", serverCustomer("New Cafe").get("address").getAsString());
    }

    @Test
    public void withoutANetworkCustomersAreKeptLocallyAndTheCloudSyncUploadsThem() {
        CustomersActivity screen = openCustomers();
        View root = screen.getWindow().getDecorView();
        // The network is cut only after the list has loaded, so only the save runs offline.
        setNetwork(false);
        add(screen, "Offline Deli");
        // The editor still reports Success although nothing reached the server.
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertNull(serverCustomer("Offline Deli"));
        // it stands in the local list, marked as not uploaded
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "Offline Deli") != null);
        // Exactly one customer is kept only on the device: the offline one.
        assertEquals(1, LitePalManager.getInstance().getCustomersByLocal().size());
        // The name's parent is taken as the row, so the offline marker is looked up within that
        // row and not another.
        View row = (View) AppHost.viewWithText(root, "Offline Deli").getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_offline).getVisibility());
        // the cloud button asks for the network first
        shadowOf(screen).clickMenuItem(R.id.action_cloud);
        assertEquals("No network", ShadowToast.getTextOfLatestToast());

        setNetwork(true);
        // With a network, the cloud button asks for confirmation first; its positive button starts
        // the upload.
        shadowOf(screen).clickMenuItem(R.id.action_cloud);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the progress dialog closes once the local customers are uploaded and the list is downloaded
        AppHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(serverCustomer("Offline Deli"));
        assertTrue(LitePalManager.getInstance().getCustomersByLocal().isEmpty());
    }
}
