/*
 * Callbacks for a scan screen: messages, per-page scan results or errors along with the request
 * that was used, product search results, a single product, and per-page delete errors.
 */
package app.product.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.base.BaseView;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Product;

import java.util.List;

public interface ScanView extends BaseView {

    void showScanMessage(String message);

    void showScanError(int pageNo, ErrData data);
    void showScanResult(int pageNo, ReqCommon reqCommon, ErrData data, List<ScanItem> products);

    void showScanProducts(String sw, List<Product> products);

    void showScanProduct(Product product);

    void showDeleteError(int pageNo, ErrData data);
}
