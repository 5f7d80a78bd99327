/*
 * Holds one process-wide product list; clear() resets it to null.
 */
package app.context;

import com.priratix.db.litepal.Product;

import java.util.List;

public class ProductCache {
    public static List<Product> products;
    public static void clear(){
        products = null;
    }
}
