/*
 * Callback that receives a chosen Voucher through onVoucherSelected.
 */
package app.picker;

import com.priratix.api.mall.store.bean.Voucher;

public interface VoucherListener {
    void onVoucherSelected(Voucher voucher);
}
