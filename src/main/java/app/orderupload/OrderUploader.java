/*
 * Converts locally stored orders into server requests, sends them through PosApi, then writes the
 * outcome back onto each Order and saves it with OrderHelper. A single order goes out either in
 * one request or page by page. In both cases buildOrderInfo and buildOrderDetails turn the order
 * and one page of its items into an OrderInfo. A list of pending orders goes out as one batch
 * request per page of orders. Every upload method resets the shared errData field, lets the
 * subscriber callbacks overwrite it, and reads it right after subscribe, so the flow relies on
 * those callbacks having run by the time subscribe returns.
 */
package app.orderupload;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.pos.bean.OrderDetail;
import com.priratix.api.mall.pos.bean.OrderInfo;
import com.priratix.api.mall.pos.bean.ReqVouchers;
import com.priratix.api.mall.pos.bean.SimpleCustomer;
import com.priratix.api.mall.pos.data.OrderData;
import com.priratix.api.mall.pos.data.OrdersData;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.api.mall.store.req.ReqPayPrice;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.bean.OrderUploadResult;
import com.priratix.pos.bean.PayInfo;

import app.product.api.PosApi;
import app.enums.ErrorCode;
import app.enums.PayType;
import app.context.SessionPrefKeys;
import app.data.manager.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OrderUploader
{

    public String logTag = "UploadHelper";
    /**
     * Holds the result of the most recent upload. Each upload method replaces it with a fresh
     * ErrData before subscribing, and the callbacks overwrite it on failure, so its code stays 0
     * only when no error arrived.
     */
    public ErrData errData;

    /**
     * Maps the order header, customer, payments and vouchers into an OrderInfo and attaches only
     * the items of the given page, so each page of a paged upload repeats the full header.
     */
    private OrderInfo buildOrderInfo(Order order, int pageIndex, int pageSize)
    {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.type = order.type;
        orderInfo.orderDateTime = order.orderTime;
        orderInfo.posOrderNo = order.orderNo;
        orderInfo.currencyId = order.currencyId;

        // Picks the customer source in this order: a saved shipping receiver (autoSave 1 with a
        // receiver name), then the customer JSON, otherwise only the vipId. In the first case
        // email is sent empty.
        if (order.autoSave == 1 && !StringUtils.isEmpty(order.receiverName))
        {
            SimpleCustomer customer = new SimpleCustomer();
            customer.name = order.receiverName;
            customer.phone = order.receiverPhone;
            customer.email = "";
            customer.address = order.shippingAddress;
            customer.autoNumber = order.shippingAutoNo;
            customer.memo = order.shippingMemo;
            orderInfo.customer = customer;
        } else if (!StringUtils.isEmpty(order.customerJson))
        {
            // If the JSON fails to parse or yields null, the customer stays unset, and customerId
            // is not filled either, because the vipId branch is not reached.
            try
            {
                Customer customer = Json2Bean.getT(order.customerJson, Customer.class);
                if (customer != null)
                {
                    SimpleCustomer smpCustomer = new SimpleCustomer();
                    smpCustomer.name = customer.name;
                    smpCustomer.phone = customer.phone;
                    smpCustomer.email = customer.email;
                    smpCustomer.address = customer.address;
                    smpCustomer.autoNumber = customer.autoNumber;
                    smpCustomer.memo = customer.memo;
                    orderInfo.customer = smpCustomer;
                }
            } catch (Exception ex)
            {
            }
        } else
        {
            orderInfo.customerId = order.vipId;
        }

        orderInfo.salerId = order.saleId;
        orderInfo.taxRate = order.vatRate;
        // Sends the group one higher than stored, so a stored group 0 goes out as 1.
        orderInfo.priceGroup = order.priceGroup + 1;
        orderInfo.memo = order.memo;
        orderInfo.returnGoods = false;
        orderInfo.serviceFee = order.serviceFee;
        orderInfo.discount = order.wholeDiscount;
        // Only status 1 counts as paid; any other status sends no payment amounts or vouchers.
        orderInfo.isPayment = order.status == 1 ? true : false;
        orderInfo.shipperName = order.shipperName;
        orderInfo.shippingAutoNo = order.shippingAutoNo;
        orderInfo.receiverName = order.receiverName;
        orderInfo.receiverPhone = order.receiverPhone;
        orderInfo.shippingAddress = order.shippingAddress;
        orderInfo.shippingMemo = order.shippingMemo;

        double totalVoucherPrice = 0;
        ReqVouchers reqVouchers = new ReqVouchers();
        reqVouchers.voucherIds = new ArrayList<>();
        // Keeps the parsed payments on order.pays, where buildPayRequest can reuse them. Cash,
        // credit, debit, VIP card and PIX each keep only the last entry of their kind, while
        // voucher amounts add up and each entry contributes its id from value2.
        if (orderInfo.isPayment && !StringUtils.isEmpty(order.paysJson))
        {
            order.pays = Json2Bean.getList(order.paysJson, PayInfo.class);
            for (PayInfo payInfo : order.pays)
            {
                if (StringUtils.isEmpty(payInfo.key))
                {
                    continue;
                }

                if (payInfo.key.equalsIgnoreCase(PayType.Cash.getName()))
                {
                    orderInfo.cashPrice = payInfo.value;
                } else if (payInfo.key.equalsIgnoreCase(PayType.Credit.getName()))
                {
                    orderInfo.creditPrice = payInfo.value;
                } else if (payInfo.key.equalsIgnoreCase(PayType.Debit.getName()))
                {
                    orderInfo.debitPrice = payInfo.value;
                } else if (payInfo.key.equalsIgnoreCase(PayType.VipCard.getName()))
                {
                    orderInfo.vipPrice = payInfo.value;
                } else if (payInfo.key.equalsIgnoreCase(PayType.Voucher.getName()))
                {
                    totalVoucherPrice += payInfo.value;
                    reqVouchers.voucherIds.add(payInfo.value2);
                } else if (payInfo.key.equalsIgnoreCase(PayType.PIX.getName()))
                {
                    orderInfo.pixPrice = payInfo.value;
                }
            }
        }

        // Vouchers worth more than the order leave a remainder. With totalPriceAfterTax 80 and
        // vouchers of 60 and 40, leftPrice is 20 and usePrice is 100; with one voucher of 50, only
        // usePrice 50 is set. Both amounts are rounded to the currency's decimals.
        if (totalVoucherPrice > 0 && !ListUtils.isEmpty(reqVouchers.voucherIds))
        {
            if (order.totalPriceAfterTax >= totalVoucherPrice)
            {
                reqVouchers.usePrice = NumericFormat.formatDigit(totalVoucherPrice, order.currencyDecimals);
            } else
            {
                reqVouchers.leftPrice = NumericFormat.formatDigit(totalVoucherPrice - order.totalPriceAfterTax,
                        order.currencyDecimals);
                reqVouchers.usePrice = NumericFormat.formatDigit(totalVoucherPrice, order.currencyDecimals);
            }
            orderInfo.useVouchers = reqVouchers;
        }

        orderInfo.changePrice = order.changerCur;

        orderInfo.details = buildOrderDetails(order, pageIndex, pageSize);

        return orderInfo;
    }

    /**
     * Loads one page of the order's items from the local database and turns each into an
     * OrderDetail; an empty page gives an empty list.
     */
    private List<OrderDetail> buildOrderDetails(Order order, int pageIndex, int pageSize)
    {
        List<OrderDetail> detailsResult = new ArrayList<>();
        List<OrderItem> orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo, pageIndex, pageSize);
        for (OrderItem orderItem : orderItems)
        {
            OrderDetail detail = new OrderDetail();
            // Items with a productId above 0 are identified by it; the others also carry their
            // product number and both titles.
            if (orderItem.productId > 0)
            {
                detail.productId = orderItem.productId;
            } else
            {
                detail.productNumber = orderItem.productNumber;
                detail.title1 = orderItem.title1;
                detail.title2 = orderItem.title2;
            }
            detail.color = orderItem.color;
            detail.size = orderItem.size;
            detail.soPrice = orderItem.soPrice;
            detail.basePrice = orderItem.basePrice;
            detail.unitNumber = orderItem.unitNumber;
            detail.bagNumber = orderItem.bagNumber;
            detail.bigBagNumber = orderItem.bigBagNumber;
            detail.boxNumber = orderItem.boxNumber;
            detail.productId = orderItem.productId;
            // An item without its own warehouse (0 or less) falls back to the order's warehouse.
            detail.warehouseId = orderItem.warehouseId > 0 ? orderItem.warehouseId : order.warehouseId;
            if (!StringUtils.isEmpty(orderItem.warehouseZone))
            {
                detail.warehouseZone = orderItem.warehouseZone;
            }
            detail.isGift = orderItem.isGift;
            detail.memo = orderItem.memo;
            detail.taxRate = orderItem.vatRate;

            detailsResult.add(detail);
        }

        return detailsResult;
    }

    /**
     * Uploads the order in one request, or page by page when it has more items than one page holds.
     */
    public ErrData uploadOrder(Activity activity, Order order)
    {
        // Rejects an order without stored items with the message "no data" before any request is
        // made.
        long itemsCount = OrderHelper.getInstance().getOrderItemCount(order.orderNo);
        if (itemsCount <= 0)
        {
            return new ErrData("no data");
        }

        // After a failure, reuses the page size saved with the failed batch so a resumed upload
        // lines up with the earlier pages; otherwise uses 50. For example, 120 items at 50 per
        // page give ceil(2.4) = 3 pages, while 50 items go in one request.
        int pageSize = order.failTimes > 0 ? order.errBatchPageLimit : 50;
        if (itemsCount <= pageSize)
        {
            return uploadOrderPage(activity, order, pageSize);
        } else
        {
            int totalPage = (int) Math.ceil(itemsCount / (double) pageSize);
            return uploadOrderPages(activity, order, totalPage, pageSize);
        }
    }

    /**
     * Sends page 0 of the order as the final page of one batch, so any items beyond pageSize are
     * not included. The outcome is recorded on the order, which markOrder saves whether the upload
     * succeeded or not.
     */
    public ErrData uploadOrderPage(Activity activity, Order order, int pageSize)
    {
        errData = new ErrData();

        final String uploadTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        OrderInfo orderInfo = buildOrderInfo(order, 0, pageSize);
        orderInfo.end = true;
        // A retry keeps the batch id stored from the failed attempt. A first attempt creates a new
        // one and stores page 0 and this page size on the order.
        if (StringUtils.isEmpty(order.errBatchId))
        {
            orderInfo.batchId = UUID.randomUUID().toString();
            order.errBatchPageIndex = 0;
            order.errBatchPageLimit = pageSize;
        } else
        {
            orderInfo.batchId = order.errBatchId;
        }
        PosApi.getInstance().saveOrderDetails(orderInfo).subscribe(new RxSubscriber<ResData<OrderData>>(activity)
        {
            @Override
            public void _onError(ErrData error)
            {
                errData = error;
            }

            @Override
            public void _onNext(ResData<OrderData> orderDataResData, int what)
            {
                // On success, copies the server's id, number, item count and total to the order
                // and clears all retry state.
                ErrData error = orderDataResData.error;
                if (error.code == 0)
                {
                    order.errCode = 0;
                    order.isSync = 1;
                    order.errBatchId = "";
                    order.errBatchPageIndex = 0;
                    order.errBatchPageLimit = 0;
                    order.uploadTime = uploadTime;
                    order.serCount = orderDataResData.data.detailsCount;
                    order.serTotal = orderDataResData.data.totalPrice;
                    order.saleOrderId = orderDataResData.data.id;
                    order.soId = orderDataResData.data.orderNo;

                    // Replaces the local customer reference with the id the server returned, when
                    // both are present.
                    if (order.customerId > 0 && orderDataResData.data.customer != null)
                    {
                        OrderHelper.getInstance().updateCustomer(order.customerId, orderDataResData.data.customer.id);
                    }
                } else
                {
                    errData = error;

                    // For an already-exists response, uploadConditions receives the order and the
                    // response. If it leaves isSync at 1, the error is cleared and the order
                    // counts as uploaded.
                    if (errData.code == ErrorCode.ERR_UPLOAD_ORDER_ALREADY_EXISTS.getValue())
                    {
                        OrderHelper.getInstance().uploadConditions(order, orderDataResData);

                        if (order.isSync == 1)
                        {
                            errData.code = 0;
                            order.errCode = 0;
                            order.errMsg = "";
                        }
                    }
                }
            }
        });

        // Any remaining error, whether from the response or from _onError, marks the order
        // unsynced and increments failTimes, which makes the next uploadOrder use
        // errBatchPageLimit as its page size.
        if (errData.code != 0)
        {
            order.errCode = errData.code;
            order.errMsg = errData.message;
            order.errTime = uploadTime;
            order.isSync = 0;
            order.failTimes += 1;
        }

        OrderHelper.getInstance().markOrder(order);

        return errData;
    }

    /**
     * Sends the order's items page by page, marking only the last page as end, and stops at the
     * first page that fails. A stored errBatchId makes it resume from the saved page index and
     * page size instead of starting at page 0 with the argument size, so totalPage has to be
     * computed with that same size.
     */
    public ErrData uploadOrderPages(Activity activity, final Order order, int totalPage, int pageSize)
    {
        errData = new ErrData();

        final String uploadTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");

        String batchId = UUID.randomUUID().toString();
        int pageIndex = 0;
        if (!StringUtils.isEmpty(order.errBatchId))
        {
            batchId = order.errBatchId;
            pageIndex = order.errBatchPageIndex;
            pageSize = order.errBatchPageLimit;
        }
        for (; pageIndex < totalPage; pageIndex++)
        {
            final OrderInfo orderInfo = buildOrderInfo(order, pageIndex, pageSize);
            // Once an earlier page has returned the server order id, later pages carry it as
            // orderId.
            if (order.saleOrderId > 0)
            {
                orderInfo.orderId = order.saleOrderId;
            }
            // With totalPage 3, only pageIndex 2 is sent with end true.
            orderInfo.end = pageIndex == (totalPage - 1) ? true : false;
            orderInfo.batchId = batchId;
            PosApi.getInstance().saveOrderDetails(orderInfo).subscribe(new RxSubscriber<ResData<OrderData>>(activity)
            {
                @Override
                public void _onError(ErrData error)
                {
                    errData = error;
                }

                @Override
                public void _onNext(ResData<OrderData> orderDataResData, int what)
                {
                    ErrData error = orderDataResData.error;
                    if (error.code == 0)
                    {
                        // Clears retry state and marks the order synced only when the final page
                        // succeeds; earlier pages just refresh the server totals and ids.
                        if (orderInfo.end)
                        {
                            order.errCode = 0;
                            order.isSync = 1;
                            order.errBatchId = "";
                            order.errBatchPageIndex = 0;
                            order.errBatchPageLimit = 0;
                        }

                        order.uploadTime = uploadTime;
                        order.serCount = orderDataResData.data.detailsCount;
                        order.serTotal = orderDataResData.data.totalPrice;
                        order.saleOrderId = orderDataResData.data.id;
                        order.soId = orderDataResData.data.orderNo;

                        if (order.customerId > 0 && orderDataResData.data.customer != null)
                        {
                            OrderHelper.getInstance().updateCustomer(order.customerId,
                                    orderDataResData.data.customer.id);
                        }
                    } else
                    {
                        errData = error;
                    }
                }
            });

            // Gives the next page a fresh batch id after each success, so only the first page sent
            // in a call uses a resumed errBatchId.
            if (errData.code == 0)
            {
                batchId = UUID.randomUUID().toString();
                continue;
            }

            // Stores the failing page's batch id, index and size so the next call restarts at that
            // page: a failure at pageIndex 1 of 3 resumes with pages 1 and 2.
            order.errBatchId = orderInfo.batchId;
            order.errBatchPageIndex = pageIndex;
            order.errBatchPageLimit = pageSize;
            order.errCode = errData.code;
            order.errMsg = errData.message;
            order.errTime = uploadTime;
            order.isSync = 0;
            order.failTimes += 1;

            OrderHelper.getInstance().markOrder(order);

            break;
        }

        // Saves the order after the loop as well, so a fully successful run persists its synced
        // state. After a failure, the order is saved a second time with the same values.
        OrderHelper.getInstance().markOrder(order);

        return errData;
    }

    /**
     * Uploads pending orders in pages of 20 and stops at the first page that fails. For example,
     * 45 records give 3 pages. When orderUploadCancelled is set it returns success without uploading.
     */
    public ErrData uploadPendingOrders(final AppCompatActivity activity, int recordsCount,
                                       final long erpUserId)
    {
        if (SessionPrefKeys.orderUploadCancelled)
        {
            return new ErrData();
        }

        final int limitCount = 20;
        int totalPage = (int) Math.ceil((double) recordsCount / (double) limitCount);
        List<Order> orders;
        ErrData errData = null;
        for (int page = 0; page < totalPage; page++)
        {
            orders = OrderHelper.getInstance().getUploadOrders(erpUserId, limitCount, page);
            // When a same-order interval is configured, every order on the page must pass the
            // throttle. If any order is refused, or the page is empty, the method returns code
            // 25003 without sending anything.
            if (AppSettings.getInstance().isSameOrderIntervalSet() && !RequestThrottle.getInstance().tryAcquireAll(orders))
            {
                return new ErrData(25003);
            }

            // The local errData, not the field, carries each page's result.
            errData = uploadOrderList(activity, orders).errData;
            if (errData.code != 0)
            {
                return errData;
            }
        }

        return new ErrData(0);
    }

    /**
     * Sends every order in the list in one saveOrders request, each with all its items (up to
     * 9999) and end true. markOrders applies the server results only when no error was reported;
     * the returned result always carries the orders and the error.
     */
    private OrderUploadResult uploadOrderList(AppCompatActivity activity, List<Order> orders)
    {
        final String uploadTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        final OrderUploadResult result = new OrderUploadResult();
        List<OrderInfo> orderInfos = new ArrayList<>();
        for (Order order : orders)
        {
            OrderInfo orderInfo = buildOrderInfo(order, 0, 9999);
            orderInfo.end = true;
            orderInfos.add(orderInfo);
        }

        result.orders = orders;
        errData = new ErrData();

        Logger.d(logTag, "Batch orders-local:" + Json2Bean.toJsonFromBean(orders));
        Logger.d(logTag, "Batch orders:" + Json2Bean.toJsonFromBean(orderInfos));

        PosApi.getInstance().saveOrders(orderInfos).subscribe(new RxSubscriber<ResData<OrdersData>>(activity)
        {
            @Override
            public void _onError(ErrData error)
            {
                errData = error;
            }

            @Override
            public void _onNext(ResData<OrdersData> ordersDataResData, int what)
            {
                Logger.e(logTag,
                        "Batch orders result:" + Json2Bean.toJsonFromBean(ordersDataResData));
                // Hands the per-order outcomes to markOrders through result.results. If _onError
                // runs instead, results stays unset.
                result.results = ordersDataResData;
            }
        });

        if (errData.code == 0)
        {
            OrderHelper.getInstance().markOrders(result, uploadTime);
        }

        result.errData = errData;
        return result;
    }

    /**
     * Reuses order.pays when it is already parsed and skips entries without a key. Voucher amounts
     * count toward paidPrice, and the vouchers go in useVouchers.
     */
    public ReqPay buildPayRequest(Order order)
    {
        ReqPay payRequest = new ReqPay();

        int currencyId = order.currencyId;
        double payPrice = 0;
        ReqVouchers reqVouchers = new ReqVouchers();
        reqVouchers.voucherIds = new ArrayList<>();
        if (ListUtils.isEmpty(order.pays) && !StringUtils.isEmpty(order.paysJson))
        {
            order.pays = Json2Bean.getList(order.paysJson, PayInfo.class);
        }
        // Unlike buildOrderInfo, uses payments whatever the order status. Each cash, credit, debit
        // or VIP entry becomes its own ReqPayPrice in the order's currency, and each list is
        // created on first use, so absent types stay null. Entries with any other key are skipped.
        // For cash 50 and a voucher of 30, paidPrice is 80 and usePrice is 30.
        if (!ListUtils.isEmpty(order.pays))
        {
            for (PayInfo payInfo : order.pays)
            {
                if (StringUtils.isEmpty(payInfo.key))
                {
                    continue;
                }

                if (payInfo.key.equalsIgnoreCase(PayType.Cash.getName()))
                {
                    payPrice += payInfo.value;
                    if (payRequest.cashPays == null) payRequest.cashPays = new ArrayList<>();
                    payRequest.cashPays.add(new ReqPayPrice(currencyId, payInfo.value));
                } else if (payInfo.key.equalsIgnoreCase(PayType.Credit.getName()))
                {
                    payPrice += payInfo.value;
                    if (payRequest.creditPays == null) payRequest.creditPays = new ArrayList<>();
                    payRequest.creditPays.add(new ReqPayPrice(currencyId, payInfo.value));
                } else if (payInfo.key.equalsIgnoreCase(PayType.Debit.getName()))
                {
                    payPrice += payInfo.value;
                    if (payRequest.debitPays == null) payRequest.debitPays = new ArrayList<>();
                    payRequest.debitPays.add(new ReqPayPrice(currencyId, payInfo.value));
                } else if (payInfo.key.equalsIgnoreCase(PayType.VipCard.getName()))
                {
                    payPrice += payInfo.value;
                    if (payRequest.vipPays == null) payRequest.vipPays = new ArrayList<>();
                    payRequest.vipPays.add(new ReqPayPrice(currencyId, payInfo.value));
                } else if (payInfo.key.equalsIgnoreCase(PayType.Voucher.getName()))
                {
                    payPrice += payInfo.value;
                    reqVouchers.usePrice += payInfo.value;
                    reqVouchers.voucherIds.add(payInfo.value2);
                }
            }
        }
        // Sets useVouchers only when at least one voucher entry was seen.
        if (!ListUtils.isEmpty(reqVouchers.voucherIds))
        {
            payRequest.useVouchers = reqVouchers;
        }

        // Sends change only when it is nonzero, as a single entry in the order's currency.
        if (order.changerCur != 0)
        {
            payRequest.changes = new ArrayList<>();
            payRequest.changes.add(new ReqPayPrice(currencyId, order.changerCur));
        }
        payRequest.paidPrice = payPrice;
        return payRequest;
    }
}
