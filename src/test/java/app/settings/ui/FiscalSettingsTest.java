/*
 * Logs in, opens the settings from the Me tab and moves to the fiscal group through the side menu,
 * then works on the first row of its list. A spinner on the row picks the device type, an edit
 * icon opens that type's own screen or dialog, and the row's path text shows what was kept. The
 * helper reuses one settings screen within a test but reopens the group on each call, so reading
 * the path again shows what was saved, not what the old row still holds. One test connects over
 * TCP to a local fiscal device stub.
 */
package app.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priratix.pda.R;
import com.tremol.zfpdemo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.context.SharePrefManager;
import app.device.serial.SerialPortProvider;
import app.data.manager.AppSettings;
import stubs.devices.FiscalDeviceStub;
import testing.AppHost;
import testing.AppTest;

/** The fiscal group of the settings keeps the fiscal device's address and opens the device screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class FiscalSettingsTest extends AppTest {
    /**
     * Settings screen opened once per test and reused by later fiscalRow calls.
     */
    private Activity settings;

    /** Me tab "Settings", then "Fiscal settings" from the side menu; returns the fiscal type row. */
    private View fiscalRow() {
        if (settings == null) {
            AppHost.login("boss@pos.test").fragments.get(3).getView().findViewById(R.id.rl_settings).performClick();
            settings = AppHost.awaitStarted();
        }
        settings.findViewById(R.id.action_more).performClick();
        AppHost.idle();
        AppHost.tap(settings.findViewById(R.id.recyclerView), "Fiscal settings");
        RecyclerView list = settings.findViewById(R.id.recycleView);
        // The list binds its rows after layout, so the test polls until the first row exists.
        AppHost.waitUntil(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(0) != null);
        return list.getLayoutManager().findViewByPosition(0);
    }

    private static void pick(View row, int type) {
        ((Spinner) row.findViewById(R.id.spinner)).setSelection(type);
        AppHost.idle();
    }

    private static String path(View row) {
        return ((TextView) row.findViewById(R.id.tv_fiscal_path)).getText().toString();
    }

    @Test
    public void aZfpDeviceIsPointedAtItsNetworkAddress() throws Exception {
        FiscalDeviceStub device = new FiscalDeviceStub().start();
        View row = fiscalRow();
        // Type 4 is stored as the string 4:RO and read back by the app settings as the number 4.
        pick(row, 4);
        assertEquals("4:RO", SharePrefManager.getInstance().getAppPrefs().getString("fiscal_type", ""));
        assertEquals(4, AppSettings.getInstance().getFiscalType());
        row.findViewById(R.id.iv_edit).performClick();
        MainActivity zfp = (MainActivity) AppHost.awaitStarted();
        View form = zfp.getWindow().getDecorView();
        // The device screen opens with its default address and port; the test finds both fields by
        // that text and overwrites them.
        assertTrue(AppHost.viewWithText(form, "192.168.0.1") != null);
        ((CheckBox) AppHost.viewWithText(form, "TCP")).setChecked(true);
        AppHost.viewWithText(form, "192.168.0.1").setText("127.0.0.1");
        AppHost.viewWithText(form, "8000").setText("" + device.getPort());
        AppHost.viewWithText(form, "Connect").performClick();
        // The wait for the stub to accept the connection comes before closing the screen, so the
        // address is kept after a successful connect.
        AppHost.waitUntil(() -> AppHost.viewWithText(form, "Connected") != null);
        zfp.finish();

        // The reopened row shows host and port joined by a colon.
        assertEquals("127.0.0.1:" + device.getPort(), path(fiscalRow()));
    }

    @Test
    public void skAndSerialDevicesKeepTheirSettings() {
        View row = fiscalRow();
        pick(row, 2);
        row.findViewById(R.id.iv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_host)).setText(" 127.0.0.1 ");
        ((EditText) dialog.findViewById(R.id.et_port)).setText("8443");
        // The host is kept trimmed as the row's path, while the port shows up only in the JSON
        // kept in the sale preferences.
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppHost.idle();
        assertEquals("127.0.0.1", path(fiscalRow()));
        assertTrue(SharePrefManager.getInstance().getSalePrefs().getString("SK_INFO", "").contains("\"port\":\"8443\""));

        row = fiscalRow();
        pick(row, 1);
        // Type 1 shows a default serial path: port, baud rate, parity, data bits, stop bits and
        // charset joined by underscores.
        assertEquals("/dev/ttyS4_9600_N_8_1_ISO8859-2", path(row));
        row.findViewById(R.id.iv_edit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.SpinnerBaudRateCOMA)).setSelection(7);
        ((Spinner) dialog.findViewById(R.id.SpinnerCharset)).setSelection(1);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The ports depend on the device running the test, so the expected path uses the dialog's
        // own port selection; baud index 7 gives 115200 and charset index 1 gives UTF-8.
        String[] ports = new SerialPortProvider().getPorts();
        String port = ports.length == 0 ? null : (String) ((Spinner) dialog.findViewById(R.id.SpinnerCOMA)).getSelectedItem();
        // a device without serial ports has nothing to keep
        assertEquals(ports.length == 0 ? "Select the serial port" : port + "_115200_N_8_1_UTF-8",
                ports.length == 0 ? ShadowToast.getTextOfLatestToast() : path(fiscalRow()));
    }
}
