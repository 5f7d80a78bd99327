package pos.order.checkout;

import com.priratix.db.greendao.Order;

/**
 * tablePay calls onSuccess only after a code-0 payment, always with directPay false.
 */
public interface OrderCallback {
	/**
	 * <p>onSuccess.</p>
	 *
	 * @param result a {@link Order} object.
	 */
	void onSuccess(Order result, boolean directPay);
}
