/*
 * Receives the purchase detail lines fetched for label printing. Errors and empty results are
 * stored on the fragment's errData; otherwise the lines are written as scan items using the print
 * mode chosen for this PrintLabelFunc.
 */
package erp.stock.ui;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.purchase.PurchaseDetail;

public class PrintDetailSubscriber extends RxSubscriber<ResData<Data<PurchaseDetail>>> {

    public final PrintLabelFunc printLabelFunc;

    public PrintDetailSubscriber(PrintLabelFunc printLabelFunc, Context context) {
        super(context);
        this.printLabelFunc = printLabelFunc;
    }

    @Override
    public void _onError(ErrData err) {
        PurchaseListFragment.setErrData(printLabelFunc.fragment, err);
    }

    @Override
    public void _onNext(ResData<Data<PurchaseDetail>> resData, int what) {
        // A nonzero code or an empty list both go to errData, so no scan items are saved for an
        // order with no lines.
        if (resData.error.code != 0 || ListUtils.isEmpty(resData.data.list)) {
            PurchaseListFragment.setErrData(printLabelFunc.fragment, resData.error);
        } else {
            PrintLabelFunc.saveScanItemsStatic(printLabelFunc, resData.data.list, printLabelFunc.byProduct);
        }
    }
}
