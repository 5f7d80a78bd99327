/*
 * Starts the backend, reaches the login screen through the loading screen and switches the
 * language twice with the language dialog. Each pick should store the locale code in the global
 * preferences, change the locale of the application's configuration, and finish the login screen.
 * It should also start a new login screen whose labels come out in the chosen language.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.priratix.pda.R;
import com.priratix.pda.activity.LoginActivity2;
import com.priratix.pos.activity.login.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testing.AppHost;
import testing.AppTest;

/** The language selector saves the language, applies its locale and restarts the login screen in it. */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest extends AppTest {

    @Test
    public void choosingALanguageSavesItAppliesItAndRestartsTheLoginScreen() {
        AppHost.startBackend();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        LoginActivity2 login = (LoginActivity2) AppHost.awaitStarted();
        // The language icon opens the selection dialog, and its decor view is searched for the
        // label to tap.
        login.findViewById(R.id.iv_lang).performClick();
        View languages = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.tap(languages, "简体中文");
        assertEquals("zh_CN", login.getSharedPreferences("SP_AppGlobal", 0).getString("AppLocale", ""));
        assertEquals("zh", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The old screen finishes, and the restarted one is taken from the start queue.
        assertTrue(login.isFinishing());
        LoginActivity2 again = (LoginActivity2) AppHost.awaitStarted();
        // The language label is filled in after the start, so it is polled rather than read at
        // once.
        AppHost.waitUntil(() -> "简体中文".equals(again.tv_lang.getText().toString()));
        assertEquals("登录", ((TextView) again.findViewById(R.id.btn_login)).getText().toString());

        // and back to English the same way
        again.findViewById(R.id.iv_lang).performClick();
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "English");
        // English is stored as the bare language code, without a country part as zh_CN has.
        assertEquals("en", again.getSharedPreferences("SP_AppGlobal", 0).getString("AppLocale", ""));
        LoginActivity2 english = (LoginActivity2) AppHost.awaitStarted();
        assertEquals("Login", ((TextView) english.findViewById(R.id.btn_login)).getText().toString());
    }
}
