// Stand-in for Tremol's ZFP demo screen com.tremol.zfpdemo.MainActivity (vendor demo, no
// registry): sets how the ZFP fiscal device is reached, in the "ZFP_SETTINGS" preferences that
// app.zfp.ZfpManager and the fiscal settings read (ZFTLAB_CONN_TYPE 0 Bluetooth to the paired
// device ZFTLAB_BT_NAME, 1 TCP to ZFPLAB_IP_ADDRESS and ZFTLAB_TCP_PORT), and tries the connection.
package com.tremol.zfpdemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import TremolZFP.FPcore;
import app.zfp.ZfpManager;

public class MainActivity extends Activity {
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getSharedPreferences(ZfpManager.SETTINGS, MODE_PRIVATE);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final CheckBox tcp = new CheckBox(this);
        tcp.setText("TCP");
        tcp.setChecked(prefs.getInt("ZFTLAB_CONN_TYPE", 0) != 0);
        root.addView(tcp);
        final EditText btName = field("Bluetooth", prefs.getString("ZFTLAB_BT_NAME", ""));
        final EditText ip = field("IP", prefs.getString("ZFPLAB_IP_ADDRESS", "192.168.0.1"));
        final EditText port = field("Port", prefs.getString("ZFTLAB_TCP_PORT", "8000"));
        final TextView state = new TextView(this);
        Button connect = new Button(this);
        connect.setText("Connect");
        connect.setOnClickListener(v -> {
            prefs.edit().putInt("ZFTLAB_CONN_TYPE", tcp.isChecked() ? 1 : 0)
                    .putString("ZFTLAB_BT_NAME", btName.getText().toString().trim())
                    .putString("ZFPLAB_IP_ADDRESS", ip.getText().toString().trim())
                    .putString("ZFTLAB_TCP_PORT", port.getText().toString().trim()).commit();
            state.setText("Connecting");
            new Thread(() -> {
                String shown = "Connected";
                try {
                    ZfpManager.getInstance().open(this);
                } catch (FPcore.SException e) {
                    shown = "ZFP: " + e.getMessage();
                }
                final String text = shown;
                runOnUiThread(() -> state.setText(text));
            }).start();
        });
        root.addView(connect);
        root.addView(state);
        setContentView(root);
    }

    private EditText field(String hint, String value) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setText(value);
        root.addView(field);
        return field;
    }
}
