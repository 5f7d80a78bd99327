/*
 * Shows a delete confirmation through ErpConfirmDialog with the delete header icon and the given
 * text. A confirm is forwarded to the caller's listener, and a cancel dismisses the dialog.
 */
package app.erp.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.priratix.pda.ui.R;
import com.priratix.pda.ui.dialog.ErpConfirmDialog;

import app.ui.dialog.ConfirmDialog;

public class ErpDeleteConfirm {


    public static void showDeleteConfirm(Activity context, String message, String text, final ConfirmDialog.ConfirmListener listener){

        ErpConfirmDialog.showConfirm(context, R.mipmap.erp_head_delete, text, new ErpConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // With a null listener, confirm does nothing.
                if(listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });

    }
}
