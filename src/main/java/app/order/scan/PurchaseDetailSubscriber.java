/*
 * Turns the purchase-detail response requested by PurchaseDetailsLoader into local ScanItem rows.
 * On success it deletes the rows already stored for the loader's scan type and the request's order
 * id, builds one row per detail and saves them all in one batch. On failure it stores the error in
 * the presenter's errData, which the presenter's result callback passes to the view. It works on
 * the request object the loader built, after PurchaseSubscriber may have filled in that request's
 * id and order number.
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
import com.priratix.api.mall.store.purchase.PurchaseDetail;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.ScanItem;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDetailSubscriber extends RxSubscriber<ResData<Data<PurchaseDetail>>> {
    private final PurchaseDetailsLoader loader;
    private final ReqCommon request;

    public PurchaseDetailSubscriber(PurchaseDetailsLoader loader, Context context, ReqCommon request) {
        super(context);
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void _onError(ErrData error) {
        // A transport failure is recorded rather than shown here, so it reaches the view through
        // showScanResult in ScanPresenter.
        loader.presenter.errData = error;
    }

    @Override
    public void _onNext(ResData<Data<PurchaseDetail>> data, int what) {
        final ErrData err = data.error;
        if (err.code == 0) {
            //先删除本地数据
            GreenManager.deleteScanItems(loader.scanType, request.id);
            List<ScanItem> items = new ArrayList<>();
            // One timestamp is shared by every row of this load.
            String scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            for (PurchaseDetail dt : data.data.list) {
                ScanItem item = new ScanItem();
                item.scanType = loader.scanType;
                item.scanTime = scanTime;
                item.orderId = request.id;
                item.orderNo = request.orderNo;
                item.detailId = dt.id;
                item.productId = dt.productId;
                item.number = dt.totalNumber;
                // With zeroNumber set, scanNumber is left unset so counting starts from the row's
                // default; otherwise it starts at the quantity already received.
                if (!loader.zeroNumber) {
                    item.scanNumber = dt.recvNumber;
                }
                // A null or empty color or size is stored as an empty string.
                item.color = StringUtils.isEmpty(dt.color) ? "" : dt.color;
                item.size = StringUtils.isEmpty(dt.size) ? "" : dt.size;
                item.warehouseId = dt.warehouseId;
                item.warehouseZone = dt.warehouseZone;
                if (dt.warehouse != null) {
                    item.warehouseName = dt.warehouse.name;
                }
                item.packingBox = dt.packingBox;
                item.packingBigBag = dt.packingBigBag;
                item.packingBag = dt.packingBag;
                // Stock, price, titles, barcodes and thumbnail come only from the nested product,
                // so a detail without one keeps those fields unset.
                if (dt.product != null) {
                    item.stock = dt.product.stock;
                    item.productNumber = dt.product.productNumber;
                    item.title1 = dt.product.title1;
                    item.title2 = dt.product.title2;
                    item.title3 = dt.product.title3;
                    item.barcode = dt.product.barcode1;
                    item.barcode2 = dt.product.barcode2;
                    item.price = dt.product.price1;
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
