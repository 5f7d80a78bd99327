/*
 * Callback that receives a chosen CustomerGroup through onCustomerGroupSelected.
 */
package app.picker;

import com.priratix.api.mall.store.bean.CustomerGroup;

public interface CustomerGroupListener {
    void onCustomerGroupSelected(CustomerGroup customerGroup);
}
