/*
 * Callback contract for sale screen events: refresh, position taps, option choices and product
 * picks.
 */
package app.sale.presenter;

import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.SaleOption;

public interface SaleListener {
    void onRefresh();
    void onPositionClick(int pos);
    void onOptionSelected(int pos, SaleOption so);
    void onProductSelected(Product product);
}
