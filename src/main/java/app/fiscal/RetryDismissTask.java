/*
 * Runs one retry step for a fiscal send. It bumps the attempt counter kept on the RetryState's
 * sender, then either resends the same order with the same activity and fiscal type or, once the
 * count exceeds one, shows a failure toast, resets the counter, sets the cancel and failure flags
 * and closes the dialog.
 */
package app.fiscal;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.Order;
import com.priratix.pda.R;

import app.context.SessionPrefKeys;
import app.zfp.ZfpState;

public class RetryDismissTask implements Runnable {
    public final Order order;
    public final int fiscalType;
    public final Activity activity;
    public final AlertDialog dialog;
    public final FiscalSender.RetryState owner;

    public RetryDismissTask(FiscalSender.RetryState retryState, Activity activity, AlertDialog alertDialog, int fiscalType, Order order){
        this.owner=retryState;
        this.activity=activity;
        this.dialog=alertDialog;
        this.fiscalType=fiscalType;
        this.order=order;
    }

    @Override
    public void run() {
        // Starting from zero, the first run counts 1 and resends; the next run counts 2 and gives
        // up.
        FiscalSender.incrementAttempts(owner.sender);
        // give up after the second attempt, otherwise send again
        if(FiscalSender.getAttempts(owner.sender)>1){
            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.retry_fail));
            FiscalSender.setAttempts(owner.sender,0);
            SessionPrefKeys.fiscalSendCancelled=true;
            ZfpState.retryFailed =true;
            dialog.dismiss();
        }else{
            owner.sender.send(activity,fiscalType,order);
        }


    }
}
