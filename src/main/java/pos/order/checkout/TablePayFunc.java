/*
 * Map step of CheckoutHelper.tablePay. It resets the shared helper error, sends the PayOption's
 * payment request, and returns helper.error as it stands once subscribe returns.
 * TablePaySubscriber writes any failure there and, on success, stores the paid order that
 * tablePay's callback reads.
 */
package pos.order.checkout;

import android.app.Activity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.priratix.db.greendao.Order;
import com.priratix.pos.bean.PayOption;

import app.api.store.StoreApi;

import rx.functions.Func1;

/**
 * <p>TablePayFunc sends the payRequest to server, and pays for this table order.
 */
public class TablePayFunc implements Func1<String, ErrData> {
	public final PayOption option;
	public final Activity activity;
	public final Order order;
	public final CheckoutHelper helper;

	public TablePayFunc(CheckoutHelper helper, PayOption options, Activity activity, Order drOrder) {
		this.helper = helper;
		this.option = options;
		this.activity = activity;
		this.order = drOrder;
	}

	@Override
	public ErrData call(String s) {
		helper.error = new ErrData();
		Logger.i(helper.orderType,"tablePay3 req=" + Json2Bean.toJsonFromBean(option.reqPay));
		new StoreApi().payOrder(option.reqPay).subscribe(new TablePaySubscriber(this, activity));
		return helper.error;
	}
}
