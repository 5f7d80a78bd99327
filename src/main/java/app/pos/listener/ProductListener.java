/*
 * Callbacks from the product view: product tapped with its view, total amount changed, sale stat
 * selected.
 */
package app.pos.listener;

import android.view.View;

import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.SaleStat;

/**
 * 商品回调接口
 */
public interface ProductListener {

    void onProductClick(Product product, View view);

    void onAmountChanged(double totalAmount);

    void onStatSelected(SaleStat saleStat);
}
