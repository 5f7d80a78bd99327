/*
 * Callback receiving an item record result, plus a separate completion signal.
 */
package app.pos.listener;

import order.model.ItemRecord;

/**
 * 销售回调接口
 */
public interface SaleCallback {

    void onResult(ItemRecord record);

    void onDone();
}
