/*
 * Data-access helper for SaleStore rows in the greenDAO session. It covers insert, update and
 * delete by key, lookups by name, key, sale order id or lowest ID, and a count of SaleItem rows
 * per store. Each call fetches the session from GreenDaoManager anew, so the helper keeps no
 * state. Single-row lookups and the two field updates catch every exception and return null or do
 * nothing, while insert, update, delete, the list and the count let errors propagate.
 */
package com.priratix.db;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.SaleStore;
import com.priratix.db.greendao.generate.DaoSession;
import com.priratix.db.greendao.generate.SaleItemDao;
import com.priratix.db.greendao.generate.SaleStoreDao;
import com.priratix.db.greendao.helper.GreenDaoManager;

import java.util.List;

public class SaleStoreHelper {

    public DaoSession getSession() {
        return GreenDaoManager.getInstance().getSession();
    }


    public void insertSaleStore(SaleStore saleStore) {
        getSession().getSaleStoreDao().insert(saleStore);
    }

    public void updateSaleStore(SaleStore saleStore) {
        getSession().getSaleStoreDao().update(saleStore);
    }

    /**
     * Loads the row, sets both total and memo, and writes it back; a missing id is skipped. The
     * memo is stored exactly as given, unlike in updateSaleStoreMemo.
     */
    public void updateSaleStoreTotalPrice(double total, String memo, long id) {
        try {
            SaleStoreDao dao = getSession().getSaleStoreDao();
            SaleStore store = dao.load(id);
            if (store != null) {
                store.total = total;
                store.memo = memo;
                dao.update(store);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Deleting a key with no matching row changes nothing.
     */
    public void deleteSaleStore(long storeId) {
        getSession().getSaleStoreDao().deleteByKey(storeId);
    }

    public void deleteSaleStore(SaleStore store) {
        // Only the entity's ID is used, so the row with that key is removed even if the other
        // fields of this object are out of date.
        getSession().getSaleStoreDao().deleteByKey(store.ID);
    }

    /**
     * unique() throws when more than one row has this name; that is caught and returned as null,
     * the same result as no match.
     */
    public SaleStore getSaleStore(String name) {
        try {
            return getSession().getSaleStoreDao()
                    .queryBuilder()
                    .where(SaleStoreDao.Properties.Name.eq(name))
                    .unique();
        } catch (Exception exception) {
            return null;
        }
    }


    public SaleStore getSaleStoreBySaleStoreId(long id) {
        try {
            return getSession().getSaleStoreDao().load(id);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Counts SaleItem rows whose SaleStoreId equals the given id, giving 0 when the store has
     * none.
     */
    public long getSaleStoreSaleCount(long saleStoreId) {
        return getSession().getSaleItemDao().queryBuilder()
                .where(SaleItemDao.Properties.SaleStoreId.eq(saleStoreId))
                .count();
    }

    /**
     * Like the name lookup, more than one row with this sale order id gives null.
     */
    public SaleStore getSaleStoreBySaleOrderId(long saleOrderId) {
        try {
            return getSession().getSaleStoreDao()
                    .queryBuilder()
                    .where(SaleStoreDao.Properties.SaleOrderId.eq(saleOrderId))
                    .unique();
        } catch (Exception exception) {
            return null;
        }
    }

    public List<SaleStore> getSaleStores() {
        return getSession().getSaleStoreDao().queryBuilder()
                .orderAsc(SaleStoreDao.Properties.ID)
                .list();
    }

    /**
     * limit(1) means unique() sees at most one row: the store with the lowest ID, or null when the
     * table is empty.
     */
    public SaleStore getFirstStore() {
        try {
            return getSession().getSaleStoreDao().queryBuilder()
                    .orderAsc(SaleStoreDao.Properties.ID)
                    .limit(1)
                    .unique();
        } catch (Exception ignored) {
        }
        return null;
    }

    public void updateSaleStoreMemo(String memo, long id) {
        try {
            SaleStoreDao dao = getSession().getSaleStoreDao();
            SaleStore store = dao.load(id);
            if (store != null) {
                // When StringUtils.isEmpty reports the memo empty, an empty string is stored in
                // its place.
                store.memo = StringUtils.isEmpty(memo) ? "" : memo;
                dao.update(store);
            }
        } catch (Exception ignored) {
        }
    }

}
