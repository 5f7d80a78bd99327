package printing.device.core;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivofen.printer.R;

/**
 * Asks for the IP address and port of a network printer and posts them to the handler as
 * message 9 with the strings "Ip" and "Port"; an empty one is refused with a message.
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
                    String ipText = ip.getText().toString().trim();
                    String portText = port.getText().toString().trim();
                    // An empty address or port is refused here, before the caller parses it.
                    if (ipText.isEmpty() || portText.isEmpty()) {
                        Toast.makeText(context, context.getString(ipText.isEmpty() ? R.string.ip_address : R.string.port)
                                + context.getString(R.string.can_not_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Message msg = handler.obtainMessage(9);
                    Bundle data = new Bundle();
                    data.putString("Ip", ipText);
                    data.putString("Port", portText);
                    msg.setData(data);
                    handler.sendMessage(msg);
                })
                .show();
    }
}
