/*
 * Builds one session's DAOs for every entity of the schema from the config map that DaoMaster
 * supplies. For each DAO the constructor clones its DaoConfig, gives the clone an identity scope
 * of the requested type, constructs the DAO on that clone with this session as owner, and
 * registers the DAO under its entity class. Because every session works on clones, identity caches
 * belong to one session instead of being shared through the master's map. clear empties all of
 * those caches at once, and the getters expose the same DAO instances as the public fields.
 */
package com.priratix.db.greendao.generate;

import com.priratix.db.greendao.Album;
import com.priratix.db.greendao.CouponRelease;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.DailyCashBox;
import com.priratix.db.greendao.HoldItem;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.SaleStore;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.greendao.Settings;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of all entities of this schema.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO, holding the identity scope that clear resets; public so callers
     * can reach a DAO's config directly.
     */
    public final DaoConfig orderDaoConfig;
    public final DaoConfig orderItemDaoConfig;
    public final DaoConfig albumDaoConfig;
    public final DaoConfig saleStoreDaoConfig;
    public final DaoConfig dailyCashBoxDaoConfig;
    public final DaoConfig couponReleaseDaoConfig;
    public final DaoConfig holdItemDaoConfig;
    public final DaoConfig dROrderDaoConfig;
    public final DaoConfig holdOrderDaoConfig;
    public final DaoConfig dROrderItemDaoConfig;
    public final DaoConfig scanItemDaoConfig;
    public final DaoConfig settingsDaoConfig;
    public final DaoConfig dailyDaoConfig;
    public final DaoConfig saleItemDaoConfig;

    /**
     * Created once in the constructor and never replaced, so a session keeps handing out the same
     * DAO instance per entity.
     */
    public final OrderDao orderDao;
    public final OrderItemDao orderItemDao;
    public final AlbumDao albumDao;
    public final SaleStoreDao saleStoreDao;
    public final DailyCashBoxDao dailyCashBoxDao;
    public final CouponReleaseDao couponReleaseDao;
    public final HoldItemDao holdItemDao;
    public final DROrderDao dROrderDao;
    public final HoldOrderDao holdOrderDao;
    public final DROrderItemDao dROrderItemDao;
    public final ScanItemDao scanItemDao;
    public final SettingsDao settingsDao;
    public final DailyDao dailyDao;
    public final SaleItemDao saleItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The superclass keeps this database, and every DAO of the session reads and writes
        // through it.
        super(db);

        // Cloning keeps initIdentityScope from changing the master's shared config; if DaoMaster
        // did not register OrderDao.class, get returns null and this line throws.
        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        // Sets up this DAO's cache according to type; it has to happen before the DAO is built on
        // this config below.
        orderDaoConfig.initIdentityScope(type);

        orderItemDaoConfig = daoConfigMap.get(OrderItemDao.class).clone();
        orderItemDaoConfig.initIdentityScope(type);

        albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);

        saleStoreDaoConfig = daoConfigMap.get(SaleStoreDao.class).clone();
        saleStoreDaoConfig.initIdentityScope(type);

        dailyCashBoxDaoConfig = daoConfigMap.get(DailyCashBoxDao.class).clone();
        dailyCashBoxDaoConfig.initIdentityScope(type);

        couponReleaseDaoConfig = daoConfigMap.get(CouponReleaseDao.class).clone();
        couponReleaseDaoConfig.initIdentityScope(type);

        holdItemDaoConfig = daoConfigMap.get(HoldItemDao.class).clone();
        holdItemDaoConfig.initIdentityScope(type);

        dROrderDaoConfig = daoConfigMap.get(DROrderDao.class).clone();
        dROrderDaoConfig.initIdentityScope(type);

        holdOrderDaoConfig = daoConfigMap.get(HoldOrderDao.class).clone();
        holdOrderDaoConfig.initIdentityScope(type);

        dROrderItemDaoConfig = daoConfigMap.get(DROrderItemDao.class).clone();
        dROrderItemDaoConfig.initIdentityScope(type);

        scanItemDaoConfig = daoConfigMap.get(ScanItemDao.class).clone();
        scanItemDaoConfig.initIdentityScope(type);

        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope(type);

        // Same clone-then-scope step for DailyDao, so its cached Daily entities are private to
        // this session.
        dailyDaoConfig = daoConfigMap.get(DailyDao.class).clone();
        dailyDaoConfig.initIdentityScope(type);

        saleItemDaoConfig = daoConfigMap.get(SaleItemDao.class).clone();
        saleItemDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each DAO takes
        // its scope from its config when constructed.
        orderDao = new OrderDao(orderDaoConfig, this);
        orderItemDao = new OrderItemDao(orderItemDaoConfig, this);
        albumDao = new AlbumDao(albumDaoConfig, this);
        saleStoreDao = new SaleStoreDao(saleStoreDaoConfig, this);
        dailyCashBoxDao = new DailyCashBoxDao(dailyCashBoxDaoConfig, this);
        couponReleaseDao = new CouponReleaseDao(couponReleaseDaoConfig, this);
        holdItemDao = new HoldItemDao(holdItemDaoConfig, this);
        dROrderDao = new DROrderDao(dROrderDaoConfig, this);
        holdOrderDao = new HoldOrderDao(holdOrderDaoConfig, this);
        dROrderItemDao = new DROrderItemDao(dROrderItemDaoConfig, this);
        scanItemDao = new ScanItemDao(scanItemDaoConfig, this);
        settingsDao = new SettingsDao(settingsDaoConfig, this);
        dailyDao = new DailyDao(dailyDaoConfig, this);
        saleItemDao = new SaleItemDao(saleItemDaoConfig, this);

        // registerDao maps each entity class to its DAO so the inherited generic methods, such as
        // insert(entity), can find the right DAO from the entity's class.
        registerDao(Order.class, orderDao);
        registerDao(OrderItem.class, orderItemDao);
        registerDao(Album.class, albumDao);
        registerDao(SaleStore.class, saleStoreDao);
        registerDao(DailyCashBox.class, dailyCashBoxDao);
        registerDao(CouponRelease.class, couponReleaseDao);
        registerDao(HoldItem.class, holdItemDao);
        registerDao(DROrder.class, dROrderDao);
        registerDao(HoldOrder.class, holdOrderDao);
        registerDao(DROrderItem.class, dROrderItemDao);
        registerDao(ScanItem.class, scanItemDao);
        registerDao(Settings.class, settingsDao);
        registerDao(Daily.class, dailyDao);
        registerDao(SaleItem.class, saleItemDao);
    }
    
    /**
     * Empties each DAO's identity cache without touching the database, so later loads build fresh
     * instances from the rows while entity objects already held keep their current values.
     */
    public void clear() {
        orderDaoConfig.clearIdentityScope();
        orderItemDaoConfig.clearIdentityScope();
        albumDaoConfig.clearIdentityScope();
        saleStoreDaoConfig.clearIdentityScope();
        dailyCashBoxDaoConfig.clearIdentityScope();
        couponReleaseDaoConfig.clearIdentityScope();
        holdItemDaoConfig.clearIdentityScope();
        dROrderDaoConfig.clearIdentityScope();
        holdOrderDaoConfig.clearIdentityScope();
        dROrderItemDaoConfig.clearIdentityScope();
        scanItemDaoConfig.clearIdentityScope();
        settingsDaoConfig.clearIdentityScope();
        dailyDaoConfig.clearIdentityScope();
        saleItemDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the same instances as the public final fields, fixed at construction.
     */
    public OrderDao getOrderDao() {
        return orderDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public SaleStoreDao getSaleStoreDao() {
        return saleStoreDao;
    }

    public DailyCashBoxDao getDailyCashBoxDao() {
        return dailyCashBoxDao;
    }

    public CouponReleaseDao getCouponReleaseDao() {
        return couponReleaseDao;
    }

    public HoldItemDao getHoldItemDao() {
        return holdItemDao;
    }

    public DROrderDao getDROrderDao() {
        return dROrderDao;
    }

    public HoldOrderDao getHoldOrderDao() {
        return holdOrderDao;
    }

    public DROrderItemDao getDROrderItemDao() {
        return dROrderItemDao;
    }

    public ScanItemDao getScanItemDao() {
        return scanItemDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    /**
     * Returns the DailyDao whose config and cache belong to this session only.
     */
    public DailyDao getDailyDao() {
        return dailyDao;
    }

    public SaleItemDao getSaleItemDao() {
        return saleItemDao;
    }

}
