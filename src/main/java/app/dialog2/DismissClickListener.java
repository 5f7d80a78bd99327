/*
 * Closes whichever sheet LoginDialog.bottomSheet holds at click time, which AreaSubscriber sets
 * when it builds the area picker.
 */
package app.dialog2;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final AreaSubscriber areaSubscriber;

    public DismissClickListener(AreaSubscriber areaSubscriber) {
        this.areaSubscriber = areaSubscriber;
    }

    @Override
    public void onClick(View view) {
        areaSubscriber.loginDialog.bottomSheet.dismiss();
    }
}
