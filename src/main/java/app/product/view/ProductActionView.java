/*
 * Callbacks for showing a product or a message after a product action.
 */
package app.product.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.db.litepal.Product;

public interface ProductActionView extends BaseView {

    void showActionProduct(Product product);
    void showActionMessage(String message);
}
