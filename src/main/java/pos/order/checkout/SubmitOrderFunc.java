/*
 * Runs as the map step of CheckoutHelper.addToCart. Depending on the PayOption flags, it uploads
 * the table's local sale items as a cart, saves that cart as an order, then pays and clears the
 * table. Each API call is subscribed in turn with a subscriber that writes failures into the
 * shared helper.error. Each later step checks that field right after subscribe returns, so a step
 * sees an earlier failure only if that subscriber has already run. The field is returned as the
 * result, with code 0 when no subscriber recorded a failure.
 */
package pos.order.checkout;

import android.app.Activity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.pos.bean.AttributeDetail;
import com.priratix.api.mall.pos.bean.AttributeInfo;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pda.R;
import com.priratix.pos.bean.PayOption;

import app.api.store.StoreApi;
import order.model.ItemRecord;
import order.model.OrderDetail2;
import order.model.PriceItem;
import order.model.TableOrder;
import app.data.manager.AppSettings;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * <p>SubmitOrderFunc takes the following steps:
 * <br/> 1. send cart to server
 * <br/> 2. save order
 * <br/> 3. pay order, and clear the table
 */
public class SubmitOrderFunc implements Func1<String, ErrData> {
	public final CheckoutHelper helper;
	public final PayOption option;
	public final long tableId;
	public final Activity activity;

	public SubmitOrderFunc(CheckoutHelper helper, PayOption option, long tableId, Activity activity) {
		this.helper = helper;
		this.option = option;
		this.tableId = tableId;
		this.activity = activity;
	}

	@Override
	public ErrData call(String s) {
		// Resets the shared error so that a failure left by an earlier submission on the same
		// helper does not block this one.
		helper.error = new ErrData();
		StoreApi api = new StoreApi();
		long vipId = AppSettings.getInstance().getVipId();
		// The cart upload and the order save run only when placeOrder is set; with payOrder alone
		// the method goes straight to payment.
		if (option.placeOrder) {
			List<SaleItem> items = GreenManager.getSaleItemsByTable(tableId);
			if (!ListUtils.isEmpty(items)) {
				List<OrderDetail2> orderDetails = new ArrayList<>();
				for (SaleItem item : items) {
					OrderDetail2 orderDetail = new OrderDetail2(item.productId, item.number, item.vatRate);
					// Each attribute value becomes one PriceItem of its name and price1, flattened
					// across all attributes. For example, a size with two values and a topping
					// with one give three price items, and attributes with null values add
					// nothing.
					if (!StringUtils.isEmpty(item.attributeJson)) {
						item.attributes = Json2Bean.getList(item.attributeJson, AttributeInfo.class);
						List<PriceItem> attributeInfos = new ArrayList<>();
						for (int i = 0; i < item.attributes.size(); i++) {
							if (item.attributes.get(i).values != null) {
								for (AttributeDetail detail : item.attributes.get(i).values) {
									PriceItem priceItem = new PriceItem(detail.name, detail.price1);
									attributeInfos.add(priceItem);
								}
							}
						}
						orderDetail.attributeInfos = attributeInfos;
						orderDetails.add(orderDetail);
					} else {
						orderDetails.add(orderDetail);
					}
				}
				// The cart is keyed by table, and the customer id comes from the VIP id held in
				// AppSettings.
				TableOrder order = new TableOrder(tableId);
				order.customerId = vipId;
				order.details = orderDetails;
				Logger.d(helper.orderType, "addToCart req=" + Json2Bean.toJsonFromBean(order));
				api.getTempOrder(order).subscribe(new AddToCartSubscriber(SubmitOrderFunc.this, activity));
				// The order is saved only if the cart subscriber recorded no failure by the time
				// subscribe returned.
				if (helper.error.code == 0) {
					// A blank record is used by default. For a directPay table with a cart
					// summary, the table's shipping record replaces it when present, and the
					// payment request is pointed at the cart id.
					ItemRecord mRecord = new ItemRecord();
					if (option.mDRTable != null && option.mDRTable.directPay && helper.cartResponse != null) {
						if (option.reqPay != null) {
							option.reqPay.orderId = helper.cartResponse.id;
						}
						if (option.mDRTable.shipping != null) {
							mRecord = option.mDRTable.shipping;
						}
					}
					// cartResponse is set by AddToCartSubscriber when the cart call returned code
					// 0 with a summary; it may still be null here.
					if (helper.cartResponse != null) {
						mRecord.recordId = helper.cartResponse.id;
					}
					// The label names the table and the customer, so tableId 7
					// gives "tableId=7,customerId=...".
					String label = "tableId=" + tableId + ",customerId=" + vipId;
					String tag = "cartToOrder " + label;
					if (mRecord != null) {
						tag += ",req=" + Json2Bean.toJsonFromBean(mRecord);
					}
					Logger.d(helper.orderType,tag);
					api.saveTempOrder(vipId, tableId, mRecord).subscribe(new CartToOrderSubscriber(SubmitOrderFunc.this, activity,
							label));
				}
			} else {
				// An empty table sets a no-data error, which also stops the table clearing below
				// when payOrder is set.
				helper.error = new ErrData(activity.getString(R.string.no_data));
			}

		}
		// Payment itself is not gated on helper.error; only the table clearing after it is.
		if (option.payOrder) {
			Logger.i(helper.orderType ,"orderPay req=" + Json2Bean.toJsonFromBean(option.reqPay));
			api.payOrder(option.reqPay).subscribe(new OrderPaySubscriber(this, activity));
			// Clearing needs no recorded failure so far and a positive tableId, so a tableId of 0
			// or below skips it.
			if (helper.error.code == 0 && tableId > 0) {
				api.clearTable(tableId).subscribe(new EmptySubscriber(this, activity));
			}
		}
		return helper.error;
	}
}
