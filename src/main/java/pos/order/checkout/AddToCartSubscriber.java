/*
 * Handles the reply to the cart upload sent by SubmitOrderFunc. On code 0 it stores the returned
 * summary on the shared CheckoutHelper and on the PayOption, and empties the table's local sale
 * items. On any other code it records the error on the helper, where SubmitOrderFunc reads it
 * after subscribe returns.
 */
package pos.order.checkout;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.priratix.db.GreenManager;

import order.summary.OrderSummary;

public class AddToCartSubscriber extends RxSubscriber<ResData<OrderSummary>> {
	public final SubmitOrderFunc parent;

	public AddToCartSubscriber(SubmitOrderFunc parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void _onError(ErrData error) {
		parent.helper.error = error;
	}

	@Override
	public void _onNext(ResData<OrderSummary> res, int what) {
		Logger.d(parent.helper.orderType,"addToCart result=" + Json2Bean.toJsonFromBean(res));
		if (res.error.code == 0) {
			parent.helper.cartResponse = res.data;
			parent.option.simpleOrder = parent.helper.cartResponse;
			// The local items are removed only after the server accepted the cart, so a failed
			// upload leaves them in the store.
			GreenManager.clearSaleItems(parent.tableId);
		} else {
			_onError(res.error);
		}
	}
}
