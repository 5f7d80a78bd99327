/*
 * Robolectric tests of the login flow started from LoadingActivity against the test backend, which
 * is started before each test with storage permissions granted. logIn fills the phone form and
 * chooses the "+34" area from the server's dialog when needed. user and prefs read the backend's
 * user record and the app's "SP_AppGlobal" preferences. The tests cover phone and e-mail login, a
 * remembered silent login after a process reset, error toasts, offline login for an account saved
 * earlier, the Remember setting, and an expired store. payStore(1, 30) precedes the logins
 * expected to succeed, and payStore(1, -1) before a restart gives a store that has expired.
 */
package com.priratix.pda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.home.HomeIndexFragment;
import com.priratix.pda.activity.home.HomeMeFragment;
import com.priratix.pda.activity.home.HomeOrderFragment;
import com.priratix.pda.activity.home.HomeStockFragment;
import com.priratix.pda.activity.login.Buy2Activity;
import com.priratix.pos.activity.login.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.StoreDialog;
import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** Log in by phone on the login screen or by e-mail on its own screen; remember; the store package check. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivity2Test extends AppTest {
    @Before
    public void backend() {
        AppHost.startBackend();
        AppHost.grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds LoadingActivity and returns whichever activity it starts next; callers cast it to
     * LoginActivity2 when no login is saved.
     */
    private Activity start() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        return AppHost.awaitStarted();
    }

    /** Picks the area from the server's list and logs in by phone. */
    private void logIn(LoginActivity2 screen, String phone, String password, boolean remember) {
        // The area picker is only opened when "+34" is not already shown, so a second call on the
        // same screen skips the dialog.
        if (!"+34".equals(screen.tvArea.getText().toString())) {
            screen.tvArea.performClick();
            AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "+34");
        }
        screen.etPhone.setText(phone);
        screen.etPassword1.setText(password);
        // The agreement box is ticked on every attempt. remember sets cbRmb, which the later tests
        // tie to whether the next start skips the login screen.
        screen.cb_read.setChecked(true);
        screen.cbRmb.setChecked(remember);
        screen.findViewById(R.id.btn_login).performClick();
    }

    private JsonObject user(long id) {
        return BackendServer.get().db().find("users", id);
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SP_AppGlobal", 0);
    }

    @Test
    public void phoneLoginOpensTheHomeAndIsRememberedAtTheNextStart() {
        AppHost.payStore(1, 30);
        logIn((LoginActivity2) start(), "600000001", "pos123", true);
        Home2Activity2 home = (Home2Activity2) AppHost.awaitStarted();
        // Waiting for the fourth fragment's view lets the checks below read each tab's view
        // without null.
        AppHost.waitUntil(() -> home.fragments != null && home.fragments.get(3).getView() != null);
        assertEquals(4, home.mainBottom.getMenu().size());
        assertTrue(home.fragments.get(0) instanceof HomeIndexFragment);
        assertTrue(home.fragments.get(1) instanceof HomeStockFragment);
        assertTrue(home.fragments.get(2) instanceof HomeOrderFragment);
        assertTrue(home.fragments.get(3) instanceof HomeMeFragment);
        View index = home.fragments.get(0).getView();
        assertNotNull(AppHost.viewWithText(index, "Central Wholesale"));
        assertNotNull(AppHost.viewWithText(index, "+34 600000001-Ana Boss"));
        // each tab shows its menu
        assertNotNull(AppHost.viewWithText(index, "Scan sale"));
        assertNotNull(AppHost.viewWithText(home.fragments.get(1).getView(), "Stock center"));
        assertNotNull(AppHost.viewWithText(home.fragments.get(2).getView(), "Sale order"));
        assertNotNull(AppHost.viewWithText(home.fragments.get(3).getView(), "Download data"));
        // Selecting the bottom item with id 3 is expected to move the pager to page 3.
        home.mainBottom.setSelectedItemId(3);
        assertEquals(3, home.mainViewpager.getCurrentItem());
        // loginTimes counts logins recorded on the server: 1 after this phone login.
        assertEquals(1, user(1).get("loginTimes").getAsInt());

        // a new start skips the login screen: the home logs in with the saved token
        home.finish();
        // The home is finished and the process reset before LoadingActivity is built again, so the
        // second start depends only on what the first login stored.
        AppHost.resetProcess();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Home2Activity2 again = (Home2Activity2) AppHost.awaitStarted();
        assertTrue(again.getIntent().getBooleanExtra("silent", false));
        // The silent login reports back through the presenter's errData, so the test waits for it.
        // Code 0, with the home not finishing and no other activity started, is the expected
        // outcome.
        AppHost.waitUntil(() -> again.fragments != null && again.mPresenter.errData != null);
        AppHost.idle();
        assertEquals(0, again.mPresenter.errData.code);
        assertFalse(again.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Still 1: the token login at the restart does not raise loginTimes.
        assertEquals(1, user(1).get("loginTimes").getAsInt());
    }

    @Test
    public void emailLoginOnItsOwnScreenOpensTheHome() {
        Home2Activity2 home = AppHost.login("clerk@pos.test");
        View index = home.fragments.get(0).getView();
        assertNotNull(AppHost.viewWithText(index, "Corner Shop"));
        assertNotNull(AppHost.viewWithText(index, " clerk@pos.test-Carl Clerk"));
        assertEquals(1, user(2).get("loginTimes").getAsInt());
    }

    @Test
    public void mistakesAreToldAndNothingOpens() {
        AppHost.payStore(1, 30);
        LoginActivity2 screen = (LoginActivity2) start();
        logIn(screen, "", "pos123", false);
        AppHost.waitUntil(() -> "Phone cannot be empty".equals(ShadowToast.getTextOfLatestToast()));
        logIn(screen, "600000001", "wrong", false);
        AppHost.waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the empty phone nor the wrong password starts an activity, and the user record
        // never gains loginTimes.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(user(1).has("loginTimes"));
    }

    @Test
    public void offlineASavedAccountLogsInByItsPasswordAlone() {
        AppHost.payStore(1, 30);
        // The first login, without Remember, is what saves the account for the offline attempt
        // after the reset.
        logIn((LoginActivity2) start(), "600000001", "pos123", false);
        AppHost.awaitStarted().finish();
        AppHost.resetProcess();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        LoginActivity2 screen = (LoginActivity2) start();
        // With no active network, the wrong password gets the same toast as online, and "pos123"
        // still opens the home. loginTimes staying at 1 shows the offline login was not counted on
        // the server.
        logIn(screen, "600000001", "wrong", false);
        AppHost.waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        logIn(screen, "600000001", "pos123", false);
        assertTrue(AppHost.awaitStarted() instanceof Home2Activity2);
        assertEquals(1, user(1).get("loginTimes").getAsInt());
    }

    @Test
    public void withoutRememberTheNextStartAsksAgain() {
        AppHost.payStore(1, 30);
        logIn((LoginActivity2) start(), "600000001", "pos123", false);
        AppHost.awaitStarted().finish();
        // Without Remember no "Remember" key is written, and after the restart the password field
        // is empty.
        assertFalse(prefs().contains("Remember"));
        AppHost.resetProcess();
        LoginActivity2 screen = (LoginActivity2) start();
        assertEquals("", screen.etPassword1.getText().toString());
    }

    @Test
    public void expiredStoreEndsInTheStoreListAndThePackagePage() {
        // No payStore call precedes this login. The store dialog appears, and tapping the store
        // opens Buy2Activity with a package url carrying the token.
        logIn((LoginActivity2) start(), "600000001", "pos123", true);
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof StoreDialog);
        View stores = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.tap(stores, "Central Wholesale[ID:1]");
        Activity page = AppHost.awaitStarted();
        assertTrue(page instanceof Buy2Activity);
        assertTrue(page.getIntent().getStringExtra("url").startsWith(
                "https://" + AppHost.HOST + ":" + AppHost.port + "/#/buy/package/pos?token="));
        AppHost.waitUntil(() -> "The store's package has expired".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing else is started after the package page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void silentLoginOfAStoreThatExpiredGoesBackToTheLoginScreen() {
        AppHost.payStore(1, 30);
        logIn((LoginActivity2) start(), "600000001", "pos123", true);
        AppHost.awaitStarted().finish();
        AppHost.payStore(1, -1);
        AppHost.resetProcess();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The first activity started is the home from the silent start, and the next must be
        // LoginActivity2. By then the home is finishing and "IsLogin" is gone from the
        // preferences.
        Activity home = AppHost.awaitStarted();
        assertTrue(AppHost.awaitStarted() instanceof LoginActivity2);
        assertTrue(home.isFinishing());
        assertFalse(prefs().contains("IsLogin"));
    }
}
