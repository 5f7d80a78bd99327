/*
 * Callbacks for a sale screen covering messages, loaded sale lists with totals, product search
 * results, single-item updates, checked, enabled and busy toggles, reload and refresh requests,
 * paging and clearing.
 */
package app.product.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.baselist.RequestMode;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.SaleStat;

import java.util.List;

public interface SaleView extends BaseView {
    void showSaleMessage(String message);

    /**
     * The sale item at position has been removed; stat holds the new totals.
     */
    void showSaleStat(int position, int offset, SaleStat stat);

    /**
     * Delivers a loaded sale list together with its request mode, error data and totals.
     */
    void showSaleList(RequestMode mode, ErrData data, SaleStat stat, List<SaleItem> items);

    void showSaleProducts(String sw, List<Product> products);

    void showSaleProduct(String barcode, Product product);

    /**
     * Updates one sale item at the given list position.
     */
    void updateSaleItem(boolean stat, SaleItem item, int position);

    void setSaleChecked(boolean checked);
    void setSaleEnabled(boolean enabled);

    void setSaleBusy(boolean busy);

    void reloadSales();
    void refreshSales();

    void showSalePage(int position);

    void clear();
}
