/*
 * Starts LoadingActivity under different stored prefs and checks which activity it asks to start,
 * or that it starts none. With no login prefs it routes to the login screen. With remembered login
 * prefs it routes to the home screen flagged silent. With the device flag set it starts nothing
 * and shows a toast.
 */
package com.priratix.pos.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.LoginActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.AppHost;
import testing.AppTest;

/** The start screen routes to the login or home screen, or blocks a banned device. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends AppTest {

    /**
     * setup runs create, start and resume. Idling afterwards lets any posted routing run before
     * the test looks at what was started.
     */
    private LoadingActivity start() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppHost.idle();
        return activity;
    }

    /**
     * Takes the next intent the application recorded as started, removing it from the queue, or
     * null if none.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void freshDeviceGoesToLogin() {
        LoadingActivity activity = start();
        assertEquals(LoginActivity2.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rememberedLoginGoesHomeSilently() {
        // Both flags are committed synchronously before the activity starts, so its first read
        // already sees them.
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_AppGlobal", Context.MODE_PRIVATE).edit()
                .putBoolean("Remember", true).putBoolean("IsLogin", true).commit();
        start();
        Intent intent = started();
        assertEquals(Home2Activity2.class.getName(), intent.getComponent().getClassName());
        // The home screen is asked to start with the "silent" extra set to true.
        assertTrue(intent.getBooleanExtra("silent", false));
    }

    @Test
    public void bannedDeviceIsStoppedWithAToast() {
        // With WASTE_EQUIPMENT set to 1 in SP_DeviceGlobal, the test expects no intent, a
        // finishing activity and a toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_DeviceGlobal", Context.MODE_PRIVATE).edit()
                .putInt("WASTE_EQUIPMENT", 1).commit();
        LoadingActivity activity = start();
        assertNull(started());
        assertTrue(activity.isFinishing());
        // Only the prefix is compared, so the toast may carry more text after the device_disabled
        // string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.device_disabled)));
    }
}
