/*
 * Callbacks for a report screen: a report result, messages, product search results or a single
 * product, and the title of an exported file.
 */
package app.product.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.db.litepal.Product;
import com.priratix.pda.bean.ReportResult;

import java.util.List;

public interface ReportView extends BaseView {
    void showReport(ReportResult result);
    void showReportMessage(String message);

    void showReportProducts(String sw, List<Product> products);

    void showReportProduct(Product product);

    void showExportedFile(String title);
}
