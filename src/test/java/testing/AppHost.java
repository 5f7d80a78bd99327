package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pos.activity.login.LoadingActivity;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.manager.AppManager;
import app.printer.device.PrinterDevice;
import backend.BackendServer;

/**
 * Plays the host's part for tests and the start command: runs the backend stand-in on 127.0.0.1, points the
 * app's host prefs at it (the test host names resolve through stubs/backend/hosts), and drives the main looper
 * while the app's background work finishes.
 */
public final class AppHost {
    public static final String HOST = "eu.pos.test";
    public static final String SSO = "sso.pos.test";
    public static int port;

    private AppHost() {
    }

    private static final String[] SINGLETONS = {
            "app.context.SharePrefManager", "app.data.manager.AppSettings", "app.manager.AppManager",
            "app.user.api.UserApi", "app.product.api.PosApi", "app.api.store.StoreApi", "store.api.StoreApi",
            "app.sound.ErrorHelper", "app.orderupload.RequestThrottle", "app.zfp.ZfpManager", "app.dialogs.PickerDialogs",
            "app.fiscal.SerialPortManager", "com.priratix.db.litepal.LitePalManager",
            "com.priratix.db.greendao.helper.GreenDaoManager", "com.priratix.db.greendao.helper.OrderHelper",
            "com.lorvatia.core.utils.ToastUtil", "com.lorvatia.core.utils.PathUtil", "app.context.ProductCache"};

    /**
     * Robolectric gives each test a new Application but keeps the classes of earlier tests: the app's
     * singletons, which a real process starts without, are dropped so they are made again for this one.
     */
    public static void resetProcess() {
        // as on a device, the package manager knows the app's uid
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // and has its shared storage
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(
                android.os.Environment.getExternalStorageDirectory().getPath());
        try {
            // ButterKnife takes no click until a posted runnable allows it again; a new process starts allowing
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps the storage roots of the first test that shared a file
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // the app's own tap guard too (its last tap time came from an earlier test's clock)
            java.lang.reflect.Field lastTap = Class.forName("app.base.util.click.ClickUtil").getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (String name : SINGLETONS) {
            try {
                for (java.lang.reflect.Field field : Class.forName(name).getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod)
                            && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        Object value = field.get(null);
                        if (value instanceof java.util.Map) ((java.util.Map<?, ?>) value).clear();  // made at class load
                        else field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        java.util.Arrays.fill(PrinterDevice.getDevices(), null);  // no printer slot yet
        // the Application, made before this reset, had AppManager watch its screens
        AppManager.getInstance();
        // the user has chosen English, as Constants.setLocale saves it (the app shows zh_CN until a language is
        // chosen); here, not in pointPrefs, so tests that start without the backend read English too
        android.content.SharedPreferences global = app.getSharedPreferences("SP_AppGlobal", Context.MODE_PRIVATE);
        if (!global.contains("AppLocale")) {
            global.edit().putString("AppLocale", "en").putString("AppLocaleName", "English").commit();
        }
    }

    /** The user allows what the app asks for (storage, camera, ...). */
    public static void grantPermissions(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Starts a fresh backend (its store loaded from the seed) and points the prefs at it. */
    public static BackendServer startBackend() {
        try {
            BackendServer.stop();
            port = BackendServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        pointPrefs();
        return BackendServer.get();
    }

    /** The prefs that hold the hosts: SP_AppGlobal/Host and erp_env/erp_env_sso, erp_env_def. */
    public static void pointPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("erp_env", Context.MODE_PRIVATE).edit()
                .putString("erp_env_sso", SSO + ":" + port)
                .putString("erp_env_def", HOST + ":" + port).commit();
        context.getSharedPreferences("SP_AppGlobal", Context.MODE_PRIVATE).edit()
                .putString("Host", HOST + ":" + port).commit();
    }

    /** Selects the home's bottom tab and returns that tab's page. */
    public static View tab(Home2Activity2 home, int tab) {
        home.mainBottom.setSelectedItemId(home.mainBottom.getMenu().getItem(tab).getItemId());
        idle();
        return home.fragments.get(tab).getView();
    }

    /** Runs the main looper (and what it posts) until the condition holds; fails after 60 s (a loaded machine is slow). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** The next activity the app started, created and shown as Android would, or null. */
    public static Activity followStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next activity the app starts and builds it (followStarted). */
    public static Activity awaitStarted() {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return followStarted();
    }

    /** The backend's test hook (tests only): the store's package is paid for the given days from now. */
    public static void payStore(long storeId, int days) {
        BackendServer.get().db().store(storeId).getAsJsonObject("costSettings")
                .addProperty("packageExpiresTime", System.currentTimeMillis() / 1000 + days * 86400L);
    }

    /**
     * Starts a fresh backend with the seed user's current store paid, starts the app from LoadingActivity and
     * logs in as that user (e-mail, password pos123) the way a user does: the login screen's e-mail button, then
     * the e-mail login screen. Returns the home screen once its four tabs stand.
     */
    public static Home2Activity2 login(String email) {
        return login(email, 30);
    }

    /** As login(email), with the store's package paid for the given days. */
    public static Home2Activity2 login(String email, int days) {
        JsonObject user = startBackend().db().table("users").stream()
                .filter(u -> email.equals(u.get("email").getAsString())).findFirst().get();
        payStore(user.get("currentStoreId").getAsLong(), days);
        return signIn(email);
    }

    /** Logs in on the running backend as login does, for a test that set the server up first. */
    public static Home2Activity2 signIn(String email) {
        grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Activity screen = awaitStarted();
        ((CheckBox) screen.findViewById(R.id.cb_read)).setChecked(true);
        screen.findViewById(R.id.btn_email).performClick();
        screen = awaitStarted();
        ((TextView) screen.findViewById(R.id.et_email)).setText(email);
        ((TextView) screen.findViewById(R.id.et_password)).setText("pos123");
        screen.findViewById(R.id.btn_login).performClick();
        Home2Activity2 home = (Home2Activity2) awaitStarted();
        waitUntil(() -> home.fragments != null && home.fragments.get(3).getView() != null);
        return home;
    }

    /** The shown TextView under root whose text is the given one, or null. */
    public static TextView viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = viewWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Waits until the text shows under root, then taps it as a user does: the click goes to the nearest view
     * that takes clicks (a list row...).
     */
    public static void tap(View root, String text) {
        waitUntil(() -> viewWithText(root, text) != null);
        View view = viewWithText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }
}
