/*
 * Drives the Me tab's service screen after a real login on a freshly started backend. The first
 * test checks four things: the theme choice is stored, the font size is stored, clearing the cache
 * works, and logging out wipes the login prefs and closes the screen. The other tests check that a
 * boss can close the store through the halt screen, which marks the store halted on the server,
 * and that a clerk has no halt entry. Each click is followed by AppHost.idle, awaitStarted or
 * waitUntil so that posted and background work finishes before anything is asserted.
 */
package com.priratix.pos.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.login.HaltActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.context.SharePrefManager;
import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The app preferences and log out, and closing the store, from the Me tab's "Service" entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CommonActivityTest extends AppTest {

    /**
     * Logs in as the given seed user, which starts a new backend, and then opens the service
     * screen from the home it returns.
     */
    private static CommonActivity open(String email) {
        return open(AppHost.login(email));
    }

    private static CommonActivity open(Home2Activity2 home) {
        // Page 3 is the Me tab, the one login waits for. The click only records an intent, and
        // awaitStarted builds the activity from it.
        home.fragments.get(3).getView().findViewById(R.id.rl_service).performClick();
        return (CommonActivity) AppHost.awaitStarted();
    }

    /**
     * Sends one single-pointer touch at x, halfway down the view, with the same down and event
     * time. Passing the view's width puts the touch at its right end.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void themeAndFontSizeAreKeptAndLogOutClearsTheLogin() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        // The Me tab's own night toggle writes lowercase "night" and paints the bottom bar
        // 0xFF212121. The service screen's option below writes "Night", so each assertion checks
        // the exact string its path stores.
        home.fragments.get(3).getView().findViewById(R.id.iv_night).performClick();
        AppHost.idle();
        assertEquals("night", SharePrefManager.getInstance().getAppPrefs().getString("AppTheme", ""));
        assertEquals(0xFF212121, ((ColorDrawable) home.mainBottom.getBackground()).getColor());
        CommonActivity common = open(home);
        View root = common.getWindow().getDecorView();
        AppHost.tap(root, "Night");
        assertEquals("Night", SharePrefManager.getInstance().getAppPrefs().getString("AppTheme", ""));

        common.findViewById(R.id.rl_fontSize).performClick();
        FontSizeActivity font = (FontSizeActivity) AppHost.awaitStarted();
        View slider = font.findViewById(R.id.fsv_font_size);
        // A touch down and up at the slider's far right picks the largest step, which is read back
        // as "1.5" once the screen resumes.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth());
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth());
        assertEquals("Takes effect after a restart", ShadowToast.getTextOfLatestToast());
        font.finish();
        AppHost.idle();
        // Called directly so that the screen reads the font size again after FontSizeActivity has
        // finished.
        common.onResume();
        assertEquals("1.5", ((TextView) common.findViewById(R.id.tv_fontSize)).getText().toString());

        common.findViewById(R.id.rl_clearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("Cleared", ShadowToast.getTextOfLatestToast());

        // Lets the cache-clear work settle before the logout dialog is opened.
        AppHost.idle();
        common.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppHost.idle();
        assertFalse(SharePrefManager.getInstance().getAppPrefs().getBoolean("IsLogin", false));
        assertEquals("", SharePrefManager.getInstance().getAppPrefs().getString("Email", ""));
        assertTrue(common.isFinishing());
    }

    @Test
    public void theBossClosesTheStoreOnTheServer() {
        CommonActivity common = open("boss@pos.test");
        common.findViewById(R.id.btn_halt).performClick();
        HaltActivity halt = (HaltActivity) AppHost.awaitStarted();
        halt.findViewById(R.id.btn_close_sys).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The halt request runs in the background, so the halted flag is only checked after the
        // halt screen has finished.
        JsonObject store = BackendServer.get().db().store(1);
        AppHost.waitUntil(halt::isFinishing);
        assertTrue(store.get("halted").getAsBoolean());
    }

    @Test
    public void aClerkHasNoEntryToCloseTheStore() {
        // The clerk's screen removes the halt button from the layout with GONE, rather than just
        // hiding it.
        assertEquals(View.GONE, open("clerk@pos.test").findViewById(R.id.btn_halt).getVisibility());
    }
}
