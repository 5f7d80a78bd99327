/*
 * Subscriber whose callbacks do nothing. SubmitOrderFunc uses it for the table-clearing call, so
 * that call's result and errors never reach helper.error.
 */
package pos.order.checkout;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;

public class EmptySubscriber extends RxSubscriber<Object> {
	public final SubmitOrderFunc parent;

	public EmptySubscriber(SubmitOrderFunc parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public void _onNext(Object result, int what) {

	}

	@Override
	public void _onError(ErrData error) {

	}
}
