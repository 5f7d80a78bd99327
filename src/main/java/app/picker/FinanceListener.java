/*
 * Callback that receives a chosen Finance entry through onFinanceSelected.
 */
package app.picker;

import com.priratix.api.mall.store.bean.Finance;

public interface FinanceListener {
    void onFinanceSelected(Finance finance);
}
