/*
 * Callbacks a wholesale order detail list raises per row, each with the detail and its position:
 * select, click, edit, delete and remove, plus quantity and price changes carrying the new int
 * value.
 */
package app.pos.listener;

import com.priratix.api.mall.store.bean.WholesaleOrderDetail;

/**
 * 订货详情
 */
public interface WholesaleDetailListener {

    void onDetailSelect(WholesaleOrderDetail orderDetail, int position);

    void onDetailEdit(WholesaleOrderDetail orderDetail, int position);

    void onDetailDelete(WholesaleOrderDetail orderDetail, int position);

    void onDetailClick(WholesaleOrderDetail orderDetail, int position);

    void onDetailRemove(WholesaleOrderDetail orderDetail, int position);

    void onDetailQuantityChange(WholesaleOrderDetail orderDetail, int position, int quantity);

    void onDetailPriceChange(WholesaleOrderDetail orderDetail, int position, int price);
}
