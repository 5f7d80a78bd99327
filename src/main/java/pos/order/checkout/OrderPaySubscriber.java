/*
 * Handles the reply to SubmitOrderFunc's payment call. Code 0 is only logged at debug level, while
 * any other code is written to the shared CheckoutHelper error and logged at error level.
 * SubmitOrderFunc then checks that error before it clears the table.
 */
package pos.order.checkout;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.priratix.api.mall.store.bean.SimpleBean;

public class OrderPaySubscriber extends RxSubscriber<ResData<SimpleBean>> {
	public final SubmitOrderFunc parent;

	public OrderPaySubscriber(SubmitOrderFunc parent, Context context) {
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
			Logger.d(parent.helper.orderType,"orderPay result=" + Json2Bean.toJsonFromBean(res));
		} else {
			_onError(res.error);
			Logger.e(parent.helper.orderType,"orderPay result=" + Json2Bean.toJsonFromBean(res));
		}
	}
}
