/*
 * Replaces the locally stored scan items for one order with the server's line list, taking the
 * already picked quantity as each row's scanned amount. Failures are left on the shared
 * presenter's errData field, and a successful response does not touch that field. Each row joins
 * the order identity given at construction with line details and, when present, the line's product
 * details.
 */
package app.order.scan;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Product;

import app.order.bean.StockOrderItem;

import java.util.ArrayList;
import java.util.List;

public class PickingScanSubscriber extends RxSubscriber<ResData<Data<StockOrderItem>>> {
    public final ScanPresenter presenter;
    public final int scanType;
    public final long orderId;
    public final String orderNo;
    /**
     * When true, rows start at a scanned quantity of zero, ignoring the server's picked count.
     */
    public final boolean useZeroNumber;

    public PickingScanSubscriber(ScanPresenter scanPresenter, Context context, int scanType, long orderId, String orderNo, boolean useZeroNumber){
        super(context);
        this.presenter = scanPresenter;
        this.scanType = scanType;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.useZeroNumber = useZeroNumber;
    }

    @Override
    public void _onError(ErrData error) {
        presenter.errData = error;
    }

    /**
     * A non-zero code and transport errors are written to presenter.errData.
     */
    @Override
    public void _onNext(ResData<Data<StockOrderItem>> res, int what) {
        ErrData error = res.error;
        if(error.code == 0){
            // Clearing this order's rows for this scan type first means the later save replaces
            // them; a response with an empty list leaves no rows behind.
            GreenManager.deleteScanItems(scanType, orderId);

            List<ScanItem> scanItems = new ArrayList<>();
            // One timestamp for the whole batch, so all rows from this response share a scan time.
            String scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            for(StockOrderItem detail: res.data.list){
                ScanItem item = new ScanItem();
                item.scanType = scanType;
                item.scanTime = scanTime;
                item.orderId = orderId;
                item.orderNo = orderNo;
                item.detailId = detail.id;
                item.productId = detail.productId;
                item.number = detail.totalNumber;
                // Example: totalNumber 12 with pickingNumber 5 gives number 12 and scanNumber 5,
                // or scanNumber 0 when useZeroNumber is set.
                item.scanNumber = useZeroNumber?0d:detail.pickingNumber;
                item.color = StringUtils.isEmpty(detail.color) ? "" : detail.color;
                item.size = StringUtils.isEmpty(detail.size) ? "" : detail.size;
                item.warehouseId = detail.warehouseId;
                item.warehouseZone = detail.warehouseZone;
                // warehouseName is only assigned when the line has a warehouse object.
                if(detail.warehouse != null) {
                    item.warehouseName = detail.warehouse.name;
                }
                item.packingBox = detail.packingBox;
                item.packingBigBag = detail.packingBigBag;
                item.packingBag = detail.packingBag;

                // Product details come from the line's product field; without it the product
                // fields keep the ScanItem defaults, and barcode1 and price1 fill barcode and
                // price.
                if(detail.product != null){
                    Product product = detail.product;
                    item.stock = product.stock;
                    item.productNumber = product.productNumber;
                    item.title1 = product.title1;
                    item.title2 = product.title2;
                    item.title3 = product.title3;
                    item.barcode = product.barcode1;
                    item.barcode2 = product.barcode2;
                    item.price = product.price1;
                    if(product.image != null){
                        item.thumbnailUrl = product.image.thumbnail;
                    }
                }
                scanItems.add(item);
            }
            GreenManager.saveScanItems(scanItems);

        }else{
            presenter.errData = error;
        }
    }
}
