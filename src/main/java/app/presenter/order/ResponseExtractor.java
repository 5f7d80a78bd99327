/*
 * Rx mapping function that casts a response to ResData, fills its currency info through
 * WholesaleOrderPresenter, and returns the same object.
 */
package app.presenter.order;

import com.lorvatia.core.api.ResData;

import rx.functions.Func1;

public final class ResponseExtractor implements Func1 {
    public static final ResponseExtractor instance = new ResponseExtractor();
    private ResponseExtractor() {}

    @Override
    public final Object call(Object o) {
        ResData res = (ResData) o;
        WholesaleOrderPresenter.fillCurrencyInfo(res);
        return res;
    }
}
