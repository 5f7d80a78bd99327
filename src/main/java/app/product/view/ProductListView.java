/*
 * Receives a search keyword and its product list; ProductSearchPresenter calls it after a
 * successful load.
 */
package app.product.view;

import com.priratix.db.litepal.Product;

import java.util.List;

public interface ProductListView {
    public void showProductList(String sw, List<Product> products);
}
