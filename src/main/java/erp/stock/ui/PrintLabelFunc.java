/*
 * Maps a trigger value to the outcome of loading a purchase's detail lines and turning them into
 * label scan items. call clears the fragment's shared errData, requests up to 9999 lines for the
 * purchase id and hands them to PrintDetailSubscriber, which either records an error on the
 * fragment or calls back into saveScanItems. The ErrData returned is whatever the fragment holds
 * once subscribe returns, and the caller reads its code to decide whether to open the label
 * screen.
 */
package erp.stock.ui;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.api.mall.store.purchase.PurchaseDetail;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Product;

import app.enums.OperationType;
import app.store.api.OrderApi;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class PrintLabelFunc implements Func1<String, ErrData> {

    public final PurchaseListFragment fragment;
    public final Purchase purchase;
    public final boolean byProduct;

    public PrintLabelFunc(PurchaseListFragment fragment, Purchase purchase, boolean byProduct) {
        this.fragment = fragment;
        this.purchase = purchase;
        this.byProduct = byProduct;
    }

    /**
     * Static bridge so PrintDetailSubscriber can reach the private saveScanItems.
     */
    public static void saveScanItemsStatic(PrintLabelFunc func, List<PurchaseDetail> list, boolean byProduct) {
        func.saveScanItems(list, byProduct);
    }

    @Override
    public ErrData call(String s) {
        // Reset first so a previous failure does not carry over into this run's result.
        PurchaseListFragment.setErrData(fragment, new ErrData());
        ReqCommon req = new ReqCommon();
        req.id = purchase.id;
        req.limit = 9999;
        new OrderApi().listPurchaseDetails(req)
                .subscribe(new PrintDetailSubscriber(this, fragment.getActivity()));

        return PurchaseListFragment.getErrData(fragment);
    }

    private void saveScanItems(List<PurchaseDetail> list, boolean byProduct) {
        int scanType = OperationType.Label.ordinal();
        String scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        List<ScanItem> items = new ArrayList<>();
        for (PurchaseDetail o : list) {
            Product p = o.product;
            // Color and size are written onto the product before proJson is serialised, so the
            // stored JSON carries the line's variant; a null or empty value becomes "".
            p.curColor = StringUtils.isEmpty(o.color) ? "" : o.color;
            p.curSize = StringUtils.isEmpty(o.size) ? "" : o.size;
            final ScanItem item = new ScanItem();

            item.scanType = scanType; // 扫描标签
            item.scanTime = scanTime;
            item.productNumber = p.productNumber;
            // By product prints one label per detail line; by purchase prints as many as the
            // line's totalNumber, e.g. 12 for a line of 12 units.
            item.number = byProduct ? 1 : o.totalNumber;
            item.color = p.curColor;
            item.size = p.curSize;
            item.title1 = p.title1;
            item.title2 = p.title2;
            item.unitPrice = p.price1;
            item.barcode = p.barcode1;
            item.scanTime = scanTime;
            item.proJson = Json2Bean.toJsonFromBean(p);

            item.productId = p.pid;
            if (p.image != null) {
                item.thumbnailUrl = p.image.thumbnail;
            }
            if (o.warehouse != null) {
                item.warehouseName = o.warehouse.name;
            } else {
                item.warehouseName = "";
            }
            item.warehouseZone = StringUtils.isEmpty(o.warehouseZone) ? "" : o.warehouseZone;
            items.add(item);
        }


        GreenManager.saveScanItems(items);
    }

}
