/*
 * Deletes orders marked as synced, meaning IsSync equal to 1, together with their order items
 * looked up by order number. For each order the items are removed with a bulk delete before the
 * order row itself; an empty result deletes nothing.
 */
package com.priratix.db.greendao.helper;

import com.lorvatia.core.utils.ListUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.generate.OrderDao;
import com.priratix.db.greendao.generate.OrderItemDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class OrderMoreHelper {

    public void clearUploadedOrders() {
        AbstractDao<Order, Long> orderDao = GreenDaoManager.getInstance().getSession()
                .getOrderDao();
        AbstractDao orderItemDao = GreenDaoManager.getInstance().getSession()
                .getOrderItemDao();

        List<Order> orders = orderDao.queryBuilder().where(OrderDao.Properties.IsSync.eq(1))
                .list();

        if (!ListUtils.isEmpty(orders)) {
            for (Order o : orders) {
                orderItemDao.queryBuilder().where(OrderItemDao.Properties.OrderNo
                        .eq(o.orderNo)).buildDelete().executeDeleteWithoutDetachingEntities();
                orderDao.delete(o);
            }
        }
    }
}
