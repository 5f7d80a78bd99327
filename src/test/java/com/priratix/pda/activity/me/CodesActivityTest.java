/*
 * A test of the invitation codes screen, opened from the Me tab's rl_store entry. The server
 * starts with two codes, including 731605, and the list must show it. Adding a code for 3 uses
 * through the menu dialog creates a third server row whose generated code then appears in the
 * list. Tapping the first row shows the big preview panel, and deleting that row after
 * confirmation removes 731605 from the list and its row on the server.
 */
package com.priratix.pda.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The store's invitation codes: listed, created on the server, previewed as a QR image, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CodesActivityTest extends AppTest {

    @Test
    public void codesAreListedCreatedAndDeleted() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        AppHost.tab(home, 3).findViewById(R.id.rl_store).performClick();
        CodesActivity codes = (CodesActivity) AppHost.awaitStarted();
        View root = codes.getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "731605") != null);
        assertNotNull(AppHost.viewWithText(root, "1/5"));

        // a new code for 3 uses
        shadowOf(codes).clickMenuItem(R.id.action_add);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.et)).setText("3");
        dialog.findViewById(R.id.btn).performClick();
        List<JsonObject> stored = BackendServer.get().db().table("invitationCodes");
        // The create request is asynchronous, so the test polls until the server's table holds the
        // new row.
        AppHost.waitUntil(() -> stored.size() == 3);
        // The new code is appended as the third row.
        JsonObject created = stored.get(2);
        assertEquals(3, created.get("times").getAsInt());
        // The code text is generated by the server, so the list is checked for that value.
        AppHost.waitUntil(() -> AppHost.viewWithText(root, created.get("code").getAsString()) != null);

        // a tap previews the code's QR image
        root.findViewById(R.id.root).performClick();
        assertEquals(View.VISIBLE, codes.llBig.getVisibility());

        root.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "731605") == null);
        // Only the two earlier rows remain, without 731605.
        assertEquals(2, stored.size());
    }
}
