/*
 * Callback that passes a result object of any type together with a numeric code.
 */
package app.product.view;

import com.lorvatia.core.base.BaseView;

public interface ResultView extends BaseView {
    void showResult(Object object, long code);
}
