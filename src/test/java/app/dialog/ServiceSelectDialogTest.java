/*
 * Drives the login screen against a backend started for each test. The globe view opens a region
 * dialog whose pick writes the host and site type to the app's global preferences and refreshes
 * the screen. Four logo taps open the environment screen, which keeps an SSO host, takes the host
 * of its first region and hands back to login. Each test seeds the host preference with an old
 * value so that any change can be seen.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.priratix.pda.R;
import com.priratix.pda.activity.EnvActivity;
import com.priratix.pda.activity.LoginActivity2;
import com.priratix.pos.activity.login.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppHost;
import testing.AppTest;

/** The login screen's globe lists the server's regions and switches the host; the hidden environment screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSelectDialogTest extends AppTest {
    /**
     * Host prefix that the backend's Europe region points at; each assertion appends the backend's
     * port.
     */
    private final String eu = AppHost.HOST + ":";
    private LoginActivity2 login;

    @Before
    public void loginScreen() {
        AppHost.startBackend();
        // The old host is seeded before the loading screen starts, so each later assertion on the
        // host proves that a write happened.
        prefs().edit().putString("Host", "old.pos.test").commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        login = (LoginActivity2) AppHost.awaitStarted();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SP_AppGlobal", 0);
    }

    @Test
    public void theGlobeListsTheRegionsAndSwitchesTheHost() {
        login.tv_earth.performClick();
        View regions = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // One tap saves the host and site type, updates both login fields and dismisses the
        // dialog, all checked below.
        AppHost.tap(regions, "Europe (local stand-in)");
        assertEquals(eu + AppHost.port, prefs().getString("Host", ""));
        assertEquals("EU", prefs().getString("SiteType", ""));
        assertEquals("Europe (local stand-in)", login.tv_earth.getText().toString());
        assertEquals(eu + AppHost.port, login.et_link.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theHiddenEnvironmentScreenSetsTheSsoHostAndTakesItsFirstRegion() {
        // Four taps on the logo are what open the hidden environment screen.
        for (int i = 0; i < 4; i++) login.findViewById(R.id.iv_logo).performClick();
        Activity env = AppHost.awaitStarted();
        assertTrue(env instanceof EnvActivity);
        TextView sso = env.findViewById(R.id.et_sso);

        // a host that does not answer leaves the screen open with the network error
        sso.setText("sso.nowhere.test");
        env.findViewById(R.id.btn).performClick();
        // The failed request reports asynchronously, so the wait is for any toast; the screen must
        // still be open afterwards.
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(env.isFinishing());

        sso.setText("https://" + AppHost.SSO + ":" + AppHost.port);
        AppHost.idle();
        env.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(env::isFinishing);
        SharedPreferences erp = RuntimeEnvironment.getApplication().getSharedPreferences("erp_env", 0);
        // The SSO host is kept without its https scheme, and the login host becomes that of the
        // first region.
        assertEquals(AppHost.SSO + ":" + AppHost.port, erp.getString("erp_env_sso", ""));
        assertEquals(eu + AppHost.port, prefs().getString("Host", ""));
        // the login screen shows the new host
        shadowOf(login).receiveResult(env.getIntent(), Activity.RESULT_OK, null);
        assertEquals(eu + AppHost.port, login.et_link.getText().toString());
    }
}
