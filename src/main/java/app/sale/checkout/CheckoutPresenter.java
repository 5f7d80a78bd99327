/*
 * Drives the checkout screen. Each apply method reads all stored sale items inside an Rx map step,
 * recomputes their prices, and writes them back with updateInTx. It then tells the view to refresh
 * or show a message, and errors become toasts. The two dialog methods wrap a searchable warehouse
 * or customer list in an InputDialogFragment. A picked warehouse is saved to sale preferences, and
 * a newly entered customer is saved through PosApi and selected in the list. Every Rx subscription
 * is added to the presenter's Rx manager, and results reach the screen only through CheckoutView.
 */
package app.sale.checkout;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.dialog.VipDialog;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.orderupload.PriceCalculator;
import app.pos.fragment.CustomerFragment;
import app.pos.fragment.InputDialogFragment;
import app.pos.fragment.WarehouseFragment;
import app.product.api.PosApi;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CheckoutPresenter extends BasePresenter<CheckoutPresenter.CheckoutView> {

	/**
	 * Converts all stored item prices with PriceCalculator using the app's base currency. The code
	 * argument takes no part in the calculation; it is only passed to the view as a message on
	 * success.
	 */
	public void applyCurrency(final Activity activity, final String code) {
		// The emitted string is only a trigger. The map step ignores it and does the work in call.
		getRxManager().add(Observable.just("discount")
				.map(new Func1<String, Object>() {
					@Override
					public Object call(String o) {
						CurrencyInfo baseCurrency = AppSettings.getInstance().getCurrencyInfo();
						List<SaleItem> saleItem = GreenManager.getSaleItems();
						// An empty list skips both the calculation and the write. The chain still
						// emits its null result, so the view is notified either way.
						if (saleItem.size() > 0) {
							PriceCalculator calculator = new PriceCalculator();
							calculator.updateItemsCurrency(baseCurrency, saleItem);

							// updateInTx writes all changed rows in one database transaction
							// rather than one update per item.
							GreenDaoManager.getInstance().getSession()
									.getSaleItemDao().updateInTx(saleItem);
						}

						return null;
					}
				}).compose(RxSchedulers.normalSchedulers())
				.subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {
					@Override
					public void _onNext(Object data, int what) {
						getView().showMessage(code);
					}

					@Override
					public void _onError(ErrData error) {
						ToastUtil.getInstance().showToast(activity, error);
					}
				}));
	}

	/**
	 * The group argument is not read here. Prices are recomputed by PriceCalculator.refreshItems
	 * with its flag set to true, then persisted and the view's item list refreshed.
	 */
	public void applyPriceGroup(final Activity activity, final String group) {
		getRxManager().add(Observable.just("priceGroup")
				.map(new Func1<String, Object>() {
					@Override
					public Object call(String s) {
						List<SaleItem> saleItems = GreenManager.getSaleItems();
						if (saleItems.size() > 0) {
							PriceCalculator calculator = new PriceCalculator();
							calculator.refreshItems(saleItems, true);

							GreenDaoManager.getInstance().getSession()
									.getSaleItemDao().updateInTx(saleItems);
						}
						return null;
					}
				}).compose(RxSchedulers.normalSchedulers())
				.subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {
					@Override
					public void _onError(ErrData error) {
						ToastUtil.getInstance().showToast(activity, error);
					}

					@Override
					public void _onNext(Object o, int what) {
						getView().refreshItems(true);
					}
				}));
	}

	/**
	 * Gives every item the same percentage discount and derives its sale price from the base
	 * price, rounded to the currency's decimal count. Example: basePrice 20.00, percent 15 and two
	 * decimals give 20 * (1 - 0.15) = 17.00.
	 */
	public void applyDiscountPercent(final Activity activity, final double percent, final boolean refresh) {
		getRxManager().add(Observable.just("discount")
				.map(new Func1<String, Object>() {
					@Override
					public Object call(String s) {
						int digit = AppSettings.getInstance().getCurrencyDecimals();
						List<SaleItem> saleItems = GreenManager.getSaleItems();
						if (saleItems.size() > 0) {
							for (SaleItem item: saleItems) {
								item.discount = percent;
								item.soPrice = NumericFormat
										.formatDigit(item.basePrice
										* (1 - item.discount * 0.01), digit);
								// Runs only after soPrice has been replaced, so the total is reset
								// with the discounted price in place.
								item.resetTotal(digit);
							}

							GreenDaoManager.getInstance().getSession()
									.getSaleItemDao().updateInTx(saleItems);
						}
						return null;
					}
				}).compose(RxSchedulers.normalSchedulers())
				.subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {
					@Override
					public void _onNext(Object o, int what) {
						// The percent is stored under Discount only after the items were written,
						// converted through its string form to a float, so 12.5 becomes 12.5f.
						SharePrefManager.getInstance().getSalePrefs().put("Discount", Float.parseFloat("" + percent)).commit();

						// refresh only decides whether the loading state is cleared; the item list
						// is refreshed in both cases.
						if (refresh) {
							getView().setLoading(false);
						}
						getView().refreshItems(true);
					}

					@Override
					public void _onError(ErrData error) {
						ToastUtil.getInstance().showToast(activity, error);
					}
				}));
	}

	/**
	 * Subtracts a fixed amount from each item's base price instead of a percentage. Example:
	 * basePrice 20.00 and amount 3 give soPrice 17.00. Amount 25 gives -5.00, because nothing here
	 * limits the result.
	 */
	public void applyReduceAmount(final Activity activity, final double amount, final boolean refresh) {
		getRxManager().add(Observable.just("discount")
				.map(new Func1<String, Object>() {
					@Override
					public Object call(String s) {
						int digit = AppSettings.getInstance().getCurrencyDecimals();
						List<SaleItem> saleItems = GreenManager.getSaleItems();
						if (saleItems.size() > 0) {
							for (SaleItem item: saleItems) {
								item.soPrice = NumericFormat
										.formatDigit((item.basePrice - amount), digit);
								item.resetTotal(digit);
								// Called after the new price and total are set, so the item's
								// discount is reset once its price already reflects the reduction.
								item.resetDiscount();
							}
							GreenDaoManager.getInstance().getSession()
									.getSaleItemDao().updateInTx(saleItems);
						}
						return null;
					}
				}).compose(RxSchedulers.normalSchedulers())
				.subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {
					@Override
					public void _onNext(Object o, int what) {
						// Saved under Reduce next to the Discount key written by
						// applyDiscountPercent. Neither method removes the other's stored value.
						SharePrefManager.getInstance().getSalePrefs().put("Reduce", Float.parseFloat("" + amount)).commit();

						if (refresh) {
							getView().setLoading(false);
						}
						getView().refreshItems(true);
					}

					@Override
					public void _onError(ErrData error) {
						ToastUtil.getInstance().showToast(activity, error);
					}
				}));
	}

	/**
	 * 弹出：选择仓库
	 */
	public void showWarehouseDialog(final AppCompatActivity activity) {
        final InputDialogFragment dialog = new InputDialogFragment();
        dialog.setWindowRatio(2, 1, 4, 3);

		// The list starts with an empty search argument, and typed text later replaces it through
		// putArguments.
		final WarehouseFragment fragment = WarehouseFragment.newInstance("");
		// Picking a warehouse stores its sid and name in sale preferences, clears the view's
		// loading state and closes the dialog. The view gets no warehouse object directly and must
		// read the preferences.
		fragment.setItemClickListener((o, position) -> {
			Warehouse item = (Warehouse) o;
			SharePrefManager.getInstance().getSalePrefs().put("WarehouseId", item.sid)
					.put("WarehouseName", item.name).commit();

			getView().setLoading(false);
			dialog.dismiss();
		});
        dialog.setListener(new InputDialogFragment.OnInputListener() {
            @Override
            public void onEditorAction(String v) {
				fragment.putArguments(v);
				fragment.reload();
            }

            @Override
            public void onConfirm(String v) {
                // Confirm runs the same search as the keyboard action, so in this dialog the
                // button only searches.
                onEditorAction(v);
            }
        });
        dialog.setContent(fragment, activity.getString(R.string.warehouse));
		dialog.setButtonTextAndHint(activity.getString(R.string.search),
				activity.getString(R.string.search_warehouse));
        dialog.show(activity.getSupportFragmentManager(), "common");
	}

	/**
	 * 选择客户
	 * @param activity AppCompatActivity
	 */
	public void showCustomerDialog(final AppCompatActivity activity) {
		final InputDialogFragment dialog = new InputDialogFragment();
		dialog.setWindowRatio(2, 1, 4, 3);

		final CustomerFragment fragment = CustomerFragment.newInstance("");
		// Tapping a customer row does nothing here because the click listener is empty.
		fragment.setItemClickListener((o, position) -> {});
		dialog.setListener(new InputDialogFragment.OnInputListener() {
			@Override
			public void onEditorAction(String v) {
				// The search text is sent as the request's sw field, and the list reloads with
				// that request.
				ReqCommon req = new ReqCommon();
				req.sw = v;

				fragment.setRequest(req);
				fragment.reload();
			}

			@Override
			public void onConfirm(String v) {
				// Unlike the warehouse dialog, confirm here does not search; it opens VipDialog so
				// a new customer can be entered. The listener is attached right after show.
				final VipDialog vipDialog = new VipDialog(activity);
				vipDialog.show();
				vipDialog.setListener(new VipDialog.VipConfirmListener() {
					@Override
					public void onConfirm(CustomerInfo info) {
						// Saves the entered customer through PosApi. A response with a non-zero
						// error code is passed to _onError, so request failures and
						// server-reported errors both end as a toast.
						getRxManager().add(PosApi.getInstance().saveCustomer(info)
								.compose(RxSchedulers.<ResData<CustomerInfo>>normalSchedulers())
								.subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity) {
									@Override
									public void _onError(ErrData error) {
										ToastUtil.getInstance().showToast(activity, error);
									}

									@Override
									public void _onNext(ResData<CustomerInfo> data, int what) {
										ErrData error = data.error;
										if (error.code == 0) {
											// On success the saved customer is selected, the list
											// scrolls to the top, and only then does the VIP
											// dialog close. On an error it stays open, because
											// dismissDialog is not reached.
											fragment.selectCustomer(data.data);
											fragment.scrollToTop();

											ToastUtil.getInstance().showToast(activity, activity.getString(R.string.success));
											vipDialog.dismissDialog();
										} else {
											_onError(error);
										}
									}
								}));
					}
				});
			}
		});
		dialog.setContent(fragment, activity.getString(R.string.select_customer));
		dialog.setButtonTextAndHint(activity.getString(R.string.add_customer),
				activity.getString(R.string.search_customer));
		dialog.show(activity.getSupportFragmentManager(), "customers");
	}

	/**
	 * 查询客户
	 * @param activity Activity
	 * @param id long
	 */
	public void loadCustomer(final Activity activity, long id) {
		// Fetches one customer by id and hands it to the view. A non-zero error code in the
		// response is handled exactly like a failed request.
		getRxManager().add(PosApi.getInstance().getCustomer(id)
				.compose(RxSchedulers.<ResData<CustomerInfo>>normalSchedulers())
				.subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity) {
					@Override
					public void _onError(ErrData error) {
						ToastUtil.getInstance().showToast(activity, error);
					}

					@Override
					public void _onNext(ResData<CustomerInfo> data, int what) {
						ErrData error = data.error;
						if (error.code == 0) {
							getView().showCustomer(data.data);
						} else {
							_onError(error);
						}
					}
				}));;
	}

	/**
	 * Screen callbacks used by the presenter. Every refreshItems call in this presenter passes
	 * true.
	 */
	public interface CheckoutView extends BaseView {
		void showCustomer(CustomerInfo info);

		void setLoading(boolean loading);

		void refreshItems(boolean another);

		void showMessage(String message);

	}

}
