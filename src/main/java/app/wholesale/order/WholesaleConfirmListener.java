/*
 * Guards clearing an order's details behind a login. Only a successful login result makes the edit
 * activity's presenter clear the details of the activity's current order; a failed login or a
 * cancel does nothing.
 */
package app.wholesale.order;

import com.priratix.pda.activity.wholesale.WholesaleOrderEditActivity;

import app.presenter.order.WholesaleOrderPresenter;
import app.dialog2.LoginDialog;

public class WholesaleConfirmListener implements LoginDialog.LoginListener {

    public final WholesaleOrderEditActivity activity;

    public WholesaleConfirmListener(WholesaleOrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(boolean success) {
        if (!success) {
            return;
        }
        WholesaleOrderPresenter presenter = activity.mPresenter;
        presenter.clearOrderDetails(activity.orderId);
    }

    @Override
    public void cancel() {

    }
}
