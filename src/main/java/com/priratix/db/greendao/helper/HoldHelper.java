/*
 * Parks the current sale list as a held order and restores it later. hold copies every current
 * SaleItem into a HoldItem tagged with the order number, stores the HoldOrder with its item count,
 * then deletes the sale items. take reads the held items back, inserts them as new SaleItem rows
 * and deletes the hold records, while removeOrder discards a held order without restoring it.
 * getOrders and getOrderCount page through and count held orders, and all database access goes
 * through the session that GreenDaoManager.getSession returns for the current store.
 */
package com.priratix.db.greendao.helper;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.ReqOrder;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.HoldItem;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.generate.DaoSession;
import com.priratix.db.greendao.generate.HoldItemDao;

import java.util.ArrayList;
import java.util.List;

public class HoldHelper {

    /**
     * Copies field by field and leaves the id unset; tranToSaleItem mirrors this, so a field added
     * to both entities has to be added to both methods or it is lost on a hold and take round
     * trip.
     */
    private HoldItem tranToHoldItem(String orderNo, SaleItem item) {
        HoldItem holdItem = new HoldItem();
        holdItem.orderNo = orderNo;
        holdItem.productId = item.productId;
        holdItem.color = item.color;
        holdItem.size = item.size;
        holdItem.soPrice = item.soPrice;
        holdItem.basePrice = item.basePrice;
        holdItem.discount = item.discount;
        holdItem.number = item.number;
        holdItem.unitNumber = item.unitNumber;
        holdItem.total = item.total;
        holdItem.memo = item.memo;
        holdItem.packingBag = item.packingBag;
        holdItem.packingBigBag = item.packingBigBag;
        holdItem.packingBox = item.packingBox;

        holdItem.productNumber = item.productNumber;
        holdItem.title1 = item.title1;
        holdItem.title2 = item.title2;
        holdItem.title3 = item.title3;
        holdItem.boxNumber = item.boxNumber;
        holdItem.bagNumber = item.bagNumber;
        holdItem.bigBagNumber = item.bigBagNumber;
        holdItem.barcode1 = item.barcode1;
        holdItem.barcode2 = item.barcode2;
        holdItem.promoStartDate = item.promoStartDate;
        holdItem.promoEndDate = item.promoEndDate;
        holdItem.thumbnailUrl = item.thumbnailUrl;
        holdItem.isReturn = item.isReturn;

        holdItem.currencyId = item.currencyId;
        holdItem.currencyName = item.currencyName;
        holdItem.currencyDecimals = item.currencyDecimals;
        return holdItem;
    }

    private SaleItem tranToSaleItem(HoldItem item) {
        SaleItem saleItem = new SaleItem();
        saleItem.productId = item.productId;
        saleItem.color = item.color;
        saleItem.size = item.size;
        saleItem.soPrice = item.soPrice;
        saleItem.basePrice = item.basePrice;
        saleItem.discount = item.discount;
        saleItem.number = item.number;
        saleItem.unitNumber = item.unitNumber;
        saleItem.total = item.total;
        saleItem.memo = item.memo;
        saleItem.packingBag = item.packingBag;
        saleItem.packingBigBag = item.packingBigBag;
        saleItem.packingBox = item.packingBox;

        saleItem.productNumber = item.productNumber;
        saleItem.title1 = item.title1;
        saleItem.title2 = item.title2;
        saleItem.title3 = item.title3;
        saleItem.boxNumber = item.boxNumber;
        saleItem.bagNumber = item.bagNumber;
        saleItem.bigBagNumber = item.bigBagNumber;
        saleItem.barcode1 = item.barcode1;
        saleItem.barcode2 = item.barcode2;
        saleItem.promoStartDate = item.promoStartDate;
        saleItem.promoEndDate = item.promoEndDate;
        saleItem.thumbnailUrl = item.thumbnailUrl;
        saleItem.isReturn = item.isReturn;

        saleItem.currencyId = item.currencyId;
        saleItem.currencyName = item.currencyName;
        saleItem.currencyDecimals = item.currencyDecimals;
        return saleItem;
    }

    /**
     * Rows come back in descending id order, so take reinserts them in that order.
     */
    public List<HoldItem> getItems(String orderNo) {
        List<HoldItem> list = GreenDaoManager.getInstance().getSession().getHoldItemDao()
                .queryBuilder().where(HoldItemDao.Properties.OrderNo.eq(orderNo)).orderDesc(HoldItemDao.Properties.Id).list();
        return list;
    }

    public long getOrderCount() {
        return GreenDaoManager.getInstance().getSession().getHoldOrderDao().count();
    }

    public List<HoldOrder> getOrders(ReqOrder reqOrder) {
        // page is zero-based: page 2 with limit 20 gives OFFSET 40, that is rows 41 to 60 of the
        // newest-first list.
        int firstResult = (reqOrder.page * reqOrder.limit);
        List<String> pars = new ArrayList<String>();
        // greenDAO's queryRawCreate puts a SELECT of T.* from the hold order table aliased T in
        // front of this text, which is why the columns use the alias T.
        StringBuffer sql = new StringBuffer(" WHERE T.SALE_ID = ? ");
        pars.add(reqOrder.saleId + "");
        // The search word is optional; when present it matches anywhere in the memo through a
        // bound LIKE parameter, while limit and offset are written into the SQL text directly.
        if (!StringUtils.isEmpty(reqOrder.sw)) {
            sql.append(" AND (T.MEMO like ? )");
            pars.add("%" + reqOrder.sw + "%");
        }
        sql.append(" ORDER BY _ID DESC ").append(" LIMIT " + reqOrder.limit + " OFFSET " + firstResult);
        final String[] conds = pars.toArray(new String[pars.size()]);
        List<HoldOrder> list = GreenDaoManager.getInstance().getSession().getHoldOrderDao()
                .queryRawCreate(sql.toString(), conds)
                .list();
        return list;
    }

    public void hold(HoldOrder order) {
        List<SaleItem> list = GreenManager.getSaleItems();
        List<HoldItem> holdItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HoldItem item = tranToHoldItem(order.orderNo, list.get(i));
            holdItems.add(item);
        }
        // Set before the insert so the stored order records how many items were held; an empty
        // sale list gives a held order with itemCount 0 and no items.
        order.itemCount = list.size();

        DaoSession holdSession = GreenDaoManager.getInstance().getSession();

        // The header is written first, then the items, and the sale list is cleared only after
        // both inserts return.
        holdSession.getHoldOrderDao().insert(order);
        holdSession.getHoldItemDao().insertInTx(holdItems);
        holdSession.getSaleItemDao().deleteInTx(list);
    }

    public void removeOrder(HoldOrder order) {
        DaoSession holdSession = GreenDaoManager.getInstance().getSession();
        holdSession.getHoldOrderDao().delete(order);
        // Items are matched by orderNo and removed with a bulk delete; entities already loaded in
        // the session are not detached by this call.
        holdSession.getHoldItemDao().queryBuilder().where(HoldItemDao.Properties.OrderNo.eq(order.orderNo)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void take(HoldOrder order) {
        List<HoldItem> list = getItems(order.orderNo);
        List<SaleItem> saleItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SaleItem item = tranToSaleItem(list.get(i));
            saleItems.add(item);
        }
        DaoSession holdSession = GreenDaoManager.getInstance().getSession();
        // Restored rows are inserted before the hold records are removed.
        holdSession.getSaleItemDao().insertInTx(saleItems);
        holdSession.getHoldOrderDao().delete(order);
        holdSession.getHoldItemDao().deleteInTx(list);
    }


}
