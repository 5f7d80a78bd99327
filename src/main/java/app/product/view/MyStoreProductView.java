/*
 * Callbacks for showing a store, and a product together with a newPublish flag.
 */
package app.product.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.db.litepal.Product;

public interface MyStoreProductView extends BaseView {
    void showMyStore(MyStore myStore);
    void showProductFlag(Product product, boolean newPublish);
}
