/*
 * Robolectric tests of the app's update check, run against a backend started through AppHost. The
 * first test gives the server's "appVersion" config versionCode 2 with an apk link and a patch
 * link, stores both files on the server, and signs in. It then waits for the upgrade dialog and
 * checks two things: the install intent targets the downloaded apk through the file provider, and
 * a "TinkerPatch" broadcast carries the path of the downloaded patch. The other tests open the
 * About screen from home tab 3 and call its JsBridge check directly, expecting a different toast
 * for each server config.
 */
package com.priratix.pda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pos.activity.login.AboutActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** The Me tab asks the version service at start; a newer package is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends AppTest {

    @Test
    public void aNewerSilentVersionAndPatchAreDownloadedAndTheApkGoesToTheInstaller() throws Exception {
        BackendServer server = AppHost.startBackend();
        AppHost.payStore(1, 30);
        String files = "https://" + AppHost.HOST + ":" + server.port() + "/b/res/";
        // Gson returns the live nested object, so these edits change what the server answers
        // without saving anything back.
        JsonObject version = server.db().config.getAsJsonObject("appVersion");
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "2.0");
        version.addProperty("log", "Faster checkout");
        version.addProperty("silent", true);
        version.addProperty("apkUrl", files + "pos-2.apk");
        version.addProperty("tinkerId", 21);
        version.addProperty("patch", files + "patch-21.apk");
        // The two files have different contents so the final assertion can tell which file was
        // written to the patch path.
        server.db().files.put("pos-2.apk", "APK v2".getBytes());
        server.db().files.put("patch-21.apk", "PATCH 21".getBytes());
        // Sign-in happens only after the config is edited, so the start-up version check already
        // sees versionCode 2.
        AppHost.signIn("boss@pos.test");

        // Waiting for a non-null latest dialog alone is not enough, because another dialog may
        // appear first; only the upgrade dialog has btn_upgrade.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message joins a heading, "v" plus versionName, and the log, separated by newlines.
        assertEquals("Install the update\nv2.0\nFaster checkout",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.btn_upgrade).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name is built from versionName: "pos" + "2.0" + "_auto.apk" gives
        // pos2.0_auto.apk in the provider's downloads folder.
        assertEquals("content://com.priratix.pda.fileProvider/downloads/pos2.0_auto.apk", install.getData().toString());

        // findFirst().get() throws if no TinkerPatch broadcast was sent, which fails the test.
        Intent patch = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "TinkerPatch".equals(i.getAction())).findFirst().get();
        // The patch file at the broadcast's "path" extra must hold exactly the bytes the server
        // served.
        assertEquals("PATCH 21", new String(Files.readAllBytes(new File(patch.getStringExtra("path")).toPath())));
    }

    @Test
    public void theAboutPageSaysWhenTheAppIsTheLatest() {
        AppHost.login("boss@pos.test").fragments.get(3).getView().findViewById(R.id.rl_about).performClick();
        Activity about = AppHost.awaitStarted();
        // the page's "check" button calls the bridge the screen hands it
        ((AboutActivity2) about).new JsBridge().check();
        // The config is left as the server starts it, so the check reports no newer version.
        AppHost.waitUntil(() -> ShadowToast.showedToast("Latest version"));
    }

    @Test
    public void aNewerVersionWithNoDownloadLinkShowsTheBrowserMessage() {
        View about = AppHost.login("boss@pos.test").fragments.get(3).getView().findViewById(R.id.rl_about);
        JsonObject version = BackendServer.get().db().config.getAsJsonObject("appVersion");
        version.addProperty("versionCode", 2);
        // versionCode is raised but apkUrl is removed, so the app has a newer version with nothing
        // to download.
        version.remove("apkUrl");
        about.performClick();
        ((AboutActivity2) AppHost.awaitStarted()).new JsBridge().check();
        AppHost.waitUntil(() -> ShadowToast.showedToast("Download in the browser"));
    }
}
