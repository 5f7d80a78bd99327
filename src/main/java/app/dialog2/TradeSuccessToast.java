/*
 * Shows a short centered toast built from the trade_successful layout, filling its message and
 * total text views from the given strings; the application context is used both for the toast and
 * for inflating its view.
 */
package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priratix.pda.R;

public class TradeSuccessToast {

    public void showTradeSuccess(Context context, String total, String message) {
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(View.inflate(context.getApplicationContext(), R.layout.trade_successful, null));
        ((TextView) toast.getView().findViewById(R.id.message)).setText(message);
        ((TextView) toast.getView().findViewById(R.id.total)).setText(total);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
