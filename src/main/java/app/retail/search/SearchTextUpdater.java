/*
 * Runnable that rewrites the activity's search field with its own trimmed text and clears the
 * on-screen message, so "  milk " becomes "milk".
 */
package app.retail.search;

import android.widget.EditText;

import com.priratix.pos.activity.sale.RetailActivity;

public class SearchTextUpdater implements Runnable {
    public final RetailActivity activity;

    public SearchTextUpdater(RetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String value = activity.et.getText().toString().trim();
        EditText et = this.activity.et;
        if (et != null) {
            et.setText(value);
            activity.showMessage("");
        }
    }
}
