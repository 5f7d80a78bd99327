package pos.order.checkout;

import android.app.Activity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.Order;
import com.priratix.pda.R;
import com.priratix.pos.bean.PayOption;

import order.summary.OrderSummary;

import rx.Observable;
import rx.Subscription;

/**
 * Shared state for one checkout run. The Func classes and their subscribers write into error,
 * cartResponse and order, and the UI callbacks read them back.
 */
public class CheckoutHelper {
	public OrderSummary cartResponse;
	public Subscription subscription;
	public String orderType = "Meal";
	/**
	 * Reset to a fresh ErrData at the start of each Func call. Subscribers overwrite it on
	 * failure, so a code of 0 at the end means no step reported an error.
	 */
	public ErrData error;
	public Order order;

	/**
	 * <p>addToCart.</p>
	 *
	 * @param activity    a {@link Activity} object in order to display loading dialog during submitting.
	 * @param orderId     a long.
	 * @param mOrderOption a {@link com.priratix.pos.bean.PayOption} object.
	 * @param callback a {@link SubmitCallback} -
	 *                    called with the result of the submission.
	 */
	public void addToCart(
			Activity activity,
			RxManager manager,
			long tableId,
			PayOption mOrderOption,
			final SubmitCallback callback) {
		manager.add(Observable.just("order")
				.map(new SubmitOrderFunc(this, mOrderOption, tableId, activity))
				.compose(RxSchedulers.<ErrData>normalSchedulers())
				.subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.submitting)) {
					// onSubmitted receives every result of the submission, including code 0, so the
					// callback has to check result.code itself.
					@Override
					public void _onNext(ErrData result, int what) {
						callback.onSubmitted(result);
					}

					@Override
					public void _onError(ErrData error) {
						ToastUtil.getInstance().showToast(activity, error);
					}
				}));
	}

	/**
	 * <p>tablePay.</p>
	 *
	 * @param activity a {@link Activity} object in order to display loading dialog during submitting.
	 * @param options  a {@link com.priratix.pos.bean.PayOption} object.
	 * @param drOrder  a {@link Order} object.
	 * @param callback a {@link OrderCallback} object.
	 */
	public void tablePay(final Activity activity,
	                     RxManager manager,
			PayOption options,
			Order drOrder,
			final OrderCallback callback) {
		manager.add(Observable.just("tablePay3")
				.map(new TablePayFunc(this, options, activity, drOrder))
				.compose(RxSchedulers.<ErrData>normalSchedulers())
				.subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.submitting)) {
					@Override
					public void _onNext(ErrData result, int what) {
						// Any non-zero code goes through _onError, so the user sees a toast and
						// the callback is not called.
						switch (result.code) {
							case 0:
								if (callback != null) {
									// order is the helper field set by TablePaySubscriber on
									// success, not the drOrder argument.
									callback.onSuccess(order,false);
								}
								break;
							default:
								_onError(result);
								break;
						}
					}

					@Override
					public void _onError(ErrData error) {
						ToastUtil.getInstance().showToast(activity, error);
					}
				}));
	}
}
