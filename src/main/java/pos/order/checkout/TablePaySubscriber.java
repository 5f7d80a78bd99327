/*
 * Handles the reply to TablePayFunc's payment call. On code 0 it logs the result and sets
 * helper.order, which CheckoutHelper.tablePay hands to its callback. On any other code it records
 * the error on the helper and logs it at error level.
 */
package pos.order.checkout;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.priratix.api.mall.store.bean.SimpleBean;

import app.pos.order.OrderCalculator;

public class TablePaySubscriber extends RxSubscriber<ResData<SimpleBean>> {
	public final TablePayFunc parent;

	public TablePaySubscriber(TablePayFunc parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void _onError(ErrData error) {
		parent.helper.error = error;
	}

	@Override
	public void _onNext(ResData<SimpleBean> res, int what) {
		if (res.error.code == 0) {
			Logger.d(parent.helper.orderType,"tablePay3 result=" + Json2Bean.toJsonFromBean(res));
			parent.helper.order = parent.order;
			if (parent.option != null) {
				// With a PayOption present, the order is replaced by OrderCalculator's conversion
				// of it together with the option's mDROrder. The plain assignment above stands
				// only when option is null.
				parent.helper.order = new OrderCalculator().convert(parent.order, parent.option.mDROrder);
			}
		} else {
			_onError(res.error);
			Logger.e(parent.helper.orderType,"tablePay3 result=" + Json2Bean.toJsonFromBean(res));
		}
	}
}
