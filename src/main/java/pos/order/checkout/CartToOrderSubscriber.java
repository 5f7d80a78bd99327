/*
 * Handles the reply to the save-order call from SubmitOrderFunc. On code 0 it puts the returned
 * order on the PayOption and saves that order through AppSettings; on any other code it writes the
 * error to the shared CheckoutHelper. The label only tags the log line.
 */
package pos.order.checkout;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.priratix.db.greendao.DROrder;

import app.data.manager.AppSettings;

public class CartToOrderSubscriber extends RxSubscriber<ResData<DROrder>> {
	public final SubmitOrderFunc parent;
	public final String label;

	public CartToOrderSubscriber(SubmitOrderFunc parent, Context context, String label) {
		super(context);
		this.parent = parent;
		this.label = label;
	}

	@Override
	public void _onError(ErrData error) {
		parent.helper.error = error;
	}

	@Override
	public void _onNext(ResData<DROrder> res, int what) {
		Logger.d(parent.helper.orderType,"cartToOrder " + label + ",result=" + Json2Bean.toJsonFromBean(res));
		if (res.error.code == 0) {
			parent.option.mDROrder = res.data;
			// A null mDRTable leaves whatever table the returned order already carries.
			if (parent.option.mDRTable != null) {
				parent.option.mDROrder.table = parent.option.mDRTable;
			}
			AppSettings.getInstance().saveDrTableOrder(res.data);
		} else {
			_onError(res.error);
		}
	}
}
