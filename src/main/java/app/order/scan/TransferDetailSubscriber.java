/*
 * Turns the stock-transfer detail response requested by TransferDetailsLoader into local ScanItem
 * rows. On success it deletes the rows stored for the loader's scan type and the request's order
 * id, builds one row per detail and saves them in one batch; on failure it stores the error in the
 * presenter's errData for the view. Each row carries two warehouse sides: the detail's "1"
 * warehouse goes into the row's "0" fields and its "2" warehouse into the plain fields.
 */
package app.order.scan;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.transfer.StockTransferDetail;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.ScanItem;

import java.util.ArrayList;
import java.util.List;

public class TransferDetailSubscriber extends RxSubscriber<ResData<Data<StockTransferDetail>>> {
    private final TransferDetailsLoader loader;
    private final ReqCommon request;

    public TransferDetailSubscriber(TransferDetailsLoader loader, Context context, ReqCommon request) {
        super(context);
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void _onError(ErrData error) {
        // A transport failure is recorded rather than shown, so the presenter's result callback
        // passes it on to the view.
        loader.presenter.errData = error;
    }

    @Override
    public void _onNext(ResData<Data<StockTransferDetail>> data, int what) {
        final ErrData err = data.error;
        if (err.code == 0) {
            //先删除本地数据
            GreenManager.deleteScanItems(loader.scanType, request.id);
            List<ScanItem> items = new ArrayList<>();
            // One timestamp is shared by every row of this load.
            String scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            for (StockTransferDetail dt : data.data.list) {
                ScanItem item = new ScanItem();
                item.scanType = loader.scanType;
                item.scanTime = scanTime;
                item.orderId = request.id;
                item.orderNo = request.orderNo;
                item.detailId = dt.id;
                item.productId = dt.productId;
                item.number = dt.totalNumber;
                // With zeroNumber set, scanNumber is left unset; otherwise it starts at the
                // quantity already prepared.
                if (!loader.zeroNumber) {
                    item.scanNumber = dt.prepareNumber;
                }
                // A null or empty color or size is stored as an empty string.
                item.color = StringUtils.isEmpty(dt.color) ? "" : dt.color;
                item.size = StringUtils.isEmpty(dt.size) ? "" : dt.size;
                // The detail's warehouse 1 id, zone and name go to the row's fields ending in 0;
                // the name stays unset when warehouse1 is null.
                item.warehouseId0 = dt.warehouseId1;
                item.warehouseZone0 = dt.warehouseZone1;
                if (dt.warehouse1 != null) {
                    item.warehouseName0 = dt.warehouse1.name;
                }
                // The detail's warehouse 2 id, zone and name go to the row's plain warehouse
                // fields; the name stays unset when warehouse2 is null.
                item.warehouseId = dt.warehouseId2;
                item.warehouseZone = dt.warehouseZone2;
                if (dt.warehouse2 != null) {
                    item.warehouseName = dt.warehouse2.name;
                }
                item.packingBox = dt.packingBox;
                item.packingBigBag = dt.packingBigBag;
                item.packingBag = dt.packingBag;
                // Stock is taken from the warehouse 1 side of the detail, and no price is set for
                // transfer rows.
                item.stock = dt.stockNumber1;
                // Titles, barcodes and thumbnail come only from the nested product and stay unset
                // without one.
                if (dt.product != null) {
                    item.productNumber = dt.product.productNumber;
                    item.title1 = dt.product.title1;
                    item.title2 = dt.product.title2;
                    item.title3 = dt.product.title3;
                    item.barcode = dt.product.barcode1;
                    item.barcode2 = dt.product.barcode2;
                    if (dt.product.image != null) {
                        item.thumbnailUrl = dt.product.image.thumbnail;
                    }
                }
                items.add(item);
            }
            //批量保存到db
            GreenManager.saveScanItems(items);
        } else {
            loader.presenter.errData = err;
        }
    }
}
