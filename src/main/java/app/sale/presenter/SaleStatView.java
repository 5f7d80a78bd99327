/*
 * View contract that exposes the current sale statistics and switches for the busy and editable
 * states.
 */
package app.sale.presenter;

import com.priratix.pos.bean.SaleStat;

public interface SaleStatView {
    SaleStat getSaleStat();
    void setBusy(boolean busy);
    void setEditable(boolean editable);
}
