/*
 * Contract for the local catalogue store: read and search products, read categories and
 * warehouses, and save or clear each list separately.
 */
package com.priratix.db.litepal;

import com.priratix.api.mall.pos.bean.ReqProduct;

import java.util.List;

public interface DBInterface {
    List<Category> getCategories();

    List<Product> searchProducts(String keyword, int limit);

    List<Product> searchProducts(String sw);

    List<Product> searchProducts(ReqProduct reqProduct);

    List<Warehouse> getWarehouses();

    void saveCategories(List<Category> list);

    void saveProducts(List<Product> list);

    void saveWarehouses(List<Warehouse> list);

    void clearCategories();

    void clearProducts();

    void clearWarehouses();
}
