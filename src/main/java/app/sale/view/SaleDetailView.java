/*
 * Declares what the sale detail screen must show: sale items, held orders, statistics, products
 * found for a keyword, messages, time, counts and button or dialog states, plus calls that clear
 * the sale and reset the cart.
 */
package app.sale.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.SaleStat;

import java.util.List;

/**
 * 交易详情界面
 */
public interface SaleDetailView extends BaseView {

    void showSaleItem(boolean success, SaleItem saleItem, int resultCount);

    /**
     * Takes the held order, a recovery id, a new held order and a time value together in one call.
     */
    void showHoldOrder(HoldOrder holdOrder, int holdOrderRecoveryId, HoldOrder newHoldOrder, long time);

    /**
     * 显示统计数据
     * @param type      统计类型
     * @param dateRange 统计日期范围
     * @param statData  统计数据
     */
    void showStat(int type, int dateRange, SaleStat statData);

    void showMessage(String message);

    void showProduct(Product product);

    /**
     * 展示时间
     */
    void showTime(long time);

    void showFlag(boolean flag);

    void showPrintButton(boolean flag);

    /**
     * 展示商品列表
     * @param keyword  商品编码
     * @param products 商品列表
     */
    void showProducts(String keyword, List<Product> products);

    void clearSale();

    void showButtons(boolean isShow);

    void showReceipt();

    void showDialog();

    void showCount(int count);

    void resetCart();
}
