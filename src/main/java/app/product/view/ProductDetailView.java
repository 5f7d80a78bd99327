/*
 * Callbacks for a product detail screen: a product with its info, an image list, the product's
 * enabled and checked state, and the end of editing.
 */
package app.product.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.db.litepal.Product;
import com.priratix.pda.bean.ProductInfo;
import com.priratix.pos.bean.ImageInfo;

import java.util.List;

public interface ProductDetailView extends BaseView {
    void showProductDetail(Product product, ProductInfo info);
    void showImages(List<ImageInfo> imageList);

    void showProductState(Product product, boolean enabled, boolean checked);
    void finishEdit();
}
