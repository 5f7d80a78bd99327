/*
 * Receives the ErrData that SubmitOrderFunc returns, whatever its code.
 */
package pos.order.checkout;

import com.lorvatia.core.api.ErrData;

/** 
 * 上传购物车之后的回调 
 */ 
public interface SubmitCallback {
	void onSubmitted(ErrData error);
}
