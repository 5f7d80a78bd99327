/*
 * Replaces the locally stored scan items for one order with the line list returned by the server.
 * The stored rows start from the server's view of the order. Failures are recorded on the shared
 * presenter's errData field rather than reported here, and a successful response leaves that field
 * unchanged. Each row combines the order identity given at construction with line details and,
 * when present, the linked product's details.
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

public class ActualScanSubscriber extends RxSubscriber<ResData<Data<StockOrderItem>>> {
    public final ScanPresenter presenter;
    public final int scanType;
    public final long orderId;
    public final String orderNo;
    /**
     * When true, every stored row starts at a scanned quantity of zero instead of the actual
     * quantity the server already recorded.
     */
    public final boolean useZeroNumber;

    public ActualScanSubscriber(ScanPresenter scanPresenter, Context context, int scanType, long orderId, String orderNo, boolean useZeroNumber){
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
        if(error.code == 0) {

            // Deleting before saving makes the save a replacement rather than an append; an empty
            // response list leaves this order with no stored rows for this scan type.
            GreenManager.deleteScanItems(scanType, orderId);

            List<ScanItem> scanItems = new ArrayList<>();
            // Taken once before the loop so every row from one response carries the same scan
            // time.
            String scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            for (StockOrderItem detail : res.data.list) {
                ScanItem item = new ScanItem();
                item.scanType = scanType;
                item.scanTime = scanTime;
                item.orderId = orderId;
                item.orderNo = orderNo;
                item.detailId = detail.id;
                item.productId = detail.productId;
                item.number = detail.totalNumber;
                // Example: a line with totalNumber 10 and totalActualNumber 4 is stored as number
                // 10 and scanNumber 4, or scanNumber 0 when useZeroNumber is set.
                item.scanNumber = useZeroNumber ? 0d : detail.totalActualNumber;
                item.color = StringUtils.isEmpty(detail.color) ? "" : detail.color;
                item.size = StringUtils.isEmpty(detail.size) ? "" : detail.size;
                item.warehouseId = detail.warehouseId;
                item.warehouseZone = detail.warehouseZone;
                // Stays empty unless the line carries a warehouse object.
                item.warehouseName = "";
                if (detail.warehouse != null) {
                    item.warehouseName = detail.warehouse.name;
                }
                item.packingBox = detail.packingBox;
                item.packingBigBag = detail.packingBigBag;
                item.packingBag = detail.packingBag;

                // Without a linked product, the product fields keep the ScanItem defaults;
                // barcode1 and price1 fill the single barcode and price fields.
                if (detail.toProduct != null) {
                    Product product = detail.toProduct;
                    item.stock = product.stock;
                    item.productNumber = product.productNumber;
                    item.title1 = product.title1;
                    item.title2 = product.title2;
                    item.title3 = product.title3;
                    item.barcode = product.barcode1;
                    item.barcode2 = product.barcode2;
                    item.price = product.price1;
                    if (product.image != null) {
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
