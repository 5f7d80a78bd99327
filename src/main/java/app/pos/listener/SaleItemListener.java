/*
 * Callbacks a sale list raises for its rows, each with the row position. Sale item rows report
 * click, edit, remove, delete and price or count changes with a new int value. Sale stat rows
 * report click and delete.
 */
package app.pos.listener;

import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.SaleStat;

/**
 * 销售列表回调接口
 */
public interface SaleItemListener {

    void onItemClick(SaleItem saleItemBean, int position);

    void onItemPriceChange(SaleItem saleItemBean, int position, int value);

    void onItemCountChange(SaleItem saleItemBean, int position, int value);

    void onItemDelete(SaleItem saleItemBean, int position);

    void onStatClick(SaleStat saleStat, int position);

    void onStatDelete(SaleStat saleStat, int position);

    void onItemEdit(SaleItem saleItemBean, int position);

    void onItemRemove(SaleItem saleItemBean, int position);
}
