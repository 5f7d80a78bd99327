/*
 * Turns sale and purchase lines into Product objects for label printing. saveScanItems stores one
 * ScanItem per sale line through GreenManager, with the Product serialized to JSON in proJson, and
 * toScanProducts rebuilds Products from those items. Each to* method replaces
 * ProductCache.products with a fresh list, so whatever list was there before is dropped. A
 * Product's copies comes from the line quantity, or is 1 when isPrintFixed is set or reading the
 * quantity fails.
 */
package app.print;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.purchase.PurchaseDetail;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.ImageInfo;

import app.context.ProductCache;
import app.enums.OperationType;

import java.util.ArrayList;
import java.util.List;

public class ProductConverter {
    public void saveScanItems(List<SaleOrderDetail> saleDetails, boolean isPrintFixed) {
        // Stores the enum ordinal, so reordering OperationType changes what already-saved rows
        // mean.
        int type = OperationType.Label.ordinal();
        // One timestamp is shared by every item in the batch.
        String curTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        List<ScanItem> items = new ArrayList<>();
        for (SaleOrderDetail item : saleDetails) {
            SaleOrderDetail.ProductBean product = item.product;
            Product p = new Product();
            p.pid = product.id;
            p.productNumber = product.productNumber;
            p.title1 = product.title1;
            p.title2 = product.title2;
            p.title3 = product.title3;
            p.price1 = product.price1;
            p.price2 = product.price2;
            p.price3 = product.price3;
            p.price4 = product.price4;
            p.barcode1 = product.barcode1;
            p.barcode2 = product.barcode2;
            p.packingBag = product.packingBag;
            p.packingBigBag = product.packingBigBag;
            p.packingBox = product.packingBox;
            p.image = product.image;
            // Null or empty color and size become "", so neither the ScanItem nor the JSON carries
            // null for them.
            p.curColor = StringUtils.isEmpty(item.color) ? "" : item.color;
            p.curSize = StringUtils.isEmpty(item.size) ? "" : item.size;

            ScanItem scanItem = new ScanItem();
            scanItem.scanType = type;
            scanItem.scanTime = curTime;
            scanItem.productNumber = p.productNumber;
            if (isPrintFixed) {
                // With isPrintFixed, each line yields one label regardless of quantity.
                scanItem.number = 1;
            } else {
                scanItem.number = item.totalNumber;
            }
            scanItem.color = p.curColor;
            scanItem.size = p.curSize;
            scanItem.title1 = p.title1;
            scanItem.title2 = p.title2;
            scanItem.unitPrice = p.price1;
            scanItem.barcode = p.barcode1;
            scanItem.scanTime = curTime;

            // The JSON snapshot includes pid, curColor and curSize, which toScanProducts restores
            // with the Product.
            String detailStr = Json2Bean.toJsonFromBean(p);
            scanItem.proJson = detailStr;
            scanItem.productId = p.pid;
            ImageInfo image = p.image;
            if (image != null) {
                scanItem.thumbnailUrl = image.thumbnail;
            }
            // A missing warehouse or zone is stored as "".
            String warehouseName = "";
            SimpleBean warehouse = item.warehouse;
            if (warehouse != null) {
                warehouseName = warehouse.name;
            }
            scanItem.warehouseName = warehouseName;
            String warehouseZoneName = "";
            if (!StringUtils.isEmpty(item.warehouseZone)) {
                warehouseZoneName = item.warehouseZone;
            }
            scanItem.warehouseZone = warehouseZoneName;
            items.add(scanItem);
        }

        // All items are saved in one call after the loop, so an exception while building them
        // saves nothing.
        GreenManager.saveScanItems(items);
    }

    public void toScanProducts(List<ScanItem> scanItems) {
        ProductCache.products = new ArrayList<>();
        for (ScanItem item : scanItems) {
            Product p = Json2Bean.getT(item.proJson, Product.class);
            try {
                // If reading the quantity throws, copies falls back to 1.
                p.copies = (int) item.number;
            } catch (Exception ex) {
                p.copies = 1;
            }
            ProductCache.products.add(p);
        }
    }

    public void toSaleProducts(List<SaleOrderDetail> saleDetails, boolean isPrintFixed) {
        ProductCache.products = new ArrayList<>();
        for (SaleOrderDetail item : saleDetails) {
            SaleOrderDetail.ProductBean p = item.product;
            // Only the number, three titles, price1 and packing fields are copied; id, barcodes,
            // the other prices, image, color and size keep Product defaults.
            Product prod = new Product();
            prod.productNumber = p.productNumber;
            prod.title1 = p.title1;
            prod.title2 = p.title2;
            prod.title3 = p.title3;
            prod.price1 = p.price1;
            prod.packingBag = p.packingBag;
            prod.packingBigBag = p.packingBigBag;
            prod.packingBox = p.packingBox;
            if (isPrintFixed) {
                prod.copies = 1;
            } else {
                try {
                    prod.copies = (int) item.totalNumber;
                } catch (Exception ex) {
                    prod.copies = 1;
                }
            }

            ProductCache.products.add(prod);
        }

    }

    public void toPurchaseProducts(List<PurchaseDetail> purchaseDetails, boolean isPrintFixed) {
        ProductCache.products = new ArrayList<>();
        for (PurchaseDetail item : purchaseDetails) {
            // The Product comes from the detail itself, so copies is written onto the object held
            // in purchaseDetails.
            Product p = item.product;
            if (isPrintFixed) {
                p.copies = 1;
            } else {
                try {
                    p.copies = (int) item.totalNumber;
                } catch (Exception ex) {
                    p.copies = 1;
                }
            }
            ProductCache.products.add(p);
        }

    }


}
