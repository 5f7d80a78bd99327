package printing.device.core;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for the IP address and port of a network printer and posts them to the handler as
 * message 9 with the strings "Ip" and "Port".
 */
public class WifiDialog {

    public final Context context;
    public final Handler handler;

    public WifiDialog(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void show() {
        final EditText ip = new EditText(context);
        ip.setHint("IP");
        ip.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        final EditText port = new EditText(context);
        port.setHint("Port");
        port.setText("9100");
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ip);
        layout.addView(port);
        new AlertDialog.Builder(context)
                .setTitle("WIFI")
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Message msg = handler.obtainMessage(9);
                    Bundle data = new Bundle();
                    data.putString("Ip", ip.getText().toString().trim());
                    data.putString("Port", port.getText().toString().trim());
                    msg.setData(data);
                    handler.sendMessage(msg);
                })
                .show();
    }
}
