package com.lorvatia.fiscal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Spinner;
import android.widget.TextView;

import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.device.connection.FiscalPrinter;

import testing.AppHost;
import testing.AppTest;

/** The Polish fiscal test screen (a screen nothing starts) sends its frames over the serial port it opens. */
@RunWith(RobolectricTestRunner.class)
public class PLFiscalActivityTest extends AppTest {

    @Test
    public void sendsFramesOnTheOpenedSerialPort() {
        PLFiscalActivity screen = Robolectric.buildActivity(PLFiscalActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.et_path)).setText("/dev/ttyS1");
        screen.findViewById(R.id.btn_serial_conn1).performClick();
        AppHost.idle();
        screen.findViewById(R.id.btn_send).performClick();
        AppHost.idle();
        byte[] sent = screen.serialDevice.getSerialPort().written.toByteArray();
        // three checked frames, each STX ... '#' CRC ETX
        String frames = new String(sent, java.nio.charset.StandardCharsets.ISO_8859_1);
        assertEquals("/dev/ttyS1 3", screen.serialDevice.path + " " + frames.replaceAll("[^\u0003]", "").length());
        assertEquals('\u0002', frames.charAt(0));
    }

    @Test
    public void anEmptyBaudRateIsReportedAndNothingOpens() {
        PLFiscalActivity screen = Robolectric.buildActivity(PLFiscalActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.et_path)).setText("/dev/ttyS1");
        ((TextView) screen.findViewById(R.id.et_baudrate)).setText("");
        screen.findViewById(R.id.btn_serial_conn1).performClick();
        AppHost.idle();
        assertNull(screen.serialDevice);
        assertEquals("For input string: \"\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedTextGoesOutInTheChosenCharsetAndASecondSendClosesTheFirstConnection() throws Exception {
        PLFiscalActivity screen = Robolectric.buildActivity(PLFiscalActivity.class).setup().get();
        File device = File.createTempFile("fiscal", ".dev");
        ((TextView) screen.findViewById(R.id.et_path)).setText(device.getPath());
        ((Spinner) screen.findViewById(R.id.sp_charset)).setSelection(4);
        AppHost.idle();
        screen.checkBox.setChecked(true);
        screen.et.setText("Zażółć");
        byte[] latin2 = "Zażółć".getBytes("ISO-8859-2");
        screen.findViewById(R.id.btn_bt_send).performClick();
        AppHost.idle();
        FiscalPrinter first = screen.fiscalPrinter;
        screen.findViewById(R.id.btn_bt_send).performClick();
        AppHost.idle();
        assertNull(first.out);
        assertArrayEquals(latin2, Files.readAllBytes(device.toPath()));
        screen.findViewById(R.id.btn_serial_conn2).performClick();
        AppHost.idle();
        screen.findViewById(R.id.btn_serial_send2_1).performClick();
        assertArrayEquals(latin2, screen.serialPort.written.toByteArray());
    }
}
