/*
 * Re-prints a past sale order and prepares its items for label scanning. printOrder rebuilds a
 * local Order from the SaleOrder's header, currency and payment fields, fetches its detail lines
 * from StoreApi, and sends it to PrintPresenter with the saved copy count. openLabelScan fetches
 * the same details, saves them as scan items and opens ScanCoreActivity. Both run their work
 * inside an Observable map scheduled by RxSchedulers.normalSchedulers. Both use the errData field,
 * reset at the start of each run and overwritten by the detail request's error callback, to decide
 * whether to continue and what to report.
 */
package app.order.presenter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.db.greendao.Order;
import com.priratix.pda.R;
import com.priratix.pda.activity.scan.ScanCoreActivity;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.PayInfo;

import app.enums.PayType;
import app.enums.OperationType;
import app.context.SharePrefManager;
import app.product.view.OrderResultView;
import app.print.presenter.PrintPresenter;
import app.print.PrintTask;
import app.print.ProductConverter;
import app.store.api.StoreApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SaleOrderPresenter extends BasePresenter<OrderResultView> {
    /**
     * A null order is ignored. Otherwise a subscriber labelled with the printing string runs the
     * rebuild and print, and any returned ErrData with a non-zero code is shown as a toast.
     */
    public void printOrder(AppCompatActivity activity, SaleOrder saleOrder, PrintTask printTask) {
        if (saleOrder==null){
            return;
        }
        getRxManager().add(Observable.just("print").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String str) {
                errData = new ErrData();
                Order order = new Order();
                order.typeName = activity.getString(R.string.print_again);
                // dayIndex is the second dash-separated part of orderNo, so "S-0042-7" gives
                // "0042".
                order.dayIndex = saleOrder.orderNo.split("-")[1];
                order.orderNo = saleOrder.posOrderNo;
                order.soId = saleOrder.orderNo;
                order.orderTime = saleOrder.orderDateTime;
                // orderDate is the first ten characters of orderDateTime.
                order.orderDate = order.orderTime.substring(0, 10);
                order.total = saleOrder.totalPrice;
                CurrencyInfo currency = saleOrder.currency;
                // Without a currency the name is blank and amounts use 2 decimals.
                if (currency != null) {
                    order.currencyName = currency.name;
                    order.currencyDecimals = currency.decimals;
                } else {
                    order.currencyName = "";
                    order.currencyDecimals = 2;
                }
                order.baseTotal = saleOrder.totalBasePrice;
                order.total = saleOrder.totalPrice;
                order.totalPriceAfterTax = saleOrder.totalPriceAfterTax;
                order.totalTaxPrice = saleOrder.totalTaxPrice;
                order.totalPricePreTax = saleOrder.totalPricePreTax;
                order.totalPayable = saleOrder.totalPrice;
                // Paid status is matched case-insensitively: "PAID" gives 1 and anything else
                // gives 0.
                order.status = saleOrder.paidStatus.equalsIgnoreCase("Paid") ? 1 : 0;
                // Each non-zero amount adds one PayInfo, in the order cash, debit, credit, VIP
                // card, voucher, points. Zero amounts are skipped, so a cash-only order carries a
                // single entry.
                order.pays = new ArrayList<>();
                if (saleOrder.paidCash != 0) {
                    order.pays.add(new PayInfo(R.mipmap.pay_cash, PayType.Cash.getName(), activity.getString(R.string.pay_cash), saleOrder.paidCash));
                }
                if (saleOrder.paidDebit != 0) {
                    order.pays.add(new PayInfo(R.mipmap.pay_debit, PayType.Debit.getName(), activity.getString(R.string.pay_debit), saleOrder.paidDebit));
                }
                if (saleOrder.paidCredit != 0) {
                    order.pays.add(new PayInfo(R.mipmap.pay_credit, PayType.Credit.getName(), activity.getString(R.string.pay_credit), saleOrder.paidCredit));
                }
                if (saleOrder.paidVipCard != 0) {
                    order.pays.add(new PayInfo(R.mipmap.pay_vip, PayType.VipCard.getName(), activity.getString(R.string.pay_vip), saleOrder.paidVipCard));
                }
                if (saleOrder.useVoucherPrice != 0) {
                    order.pays.add(new PayInfo(R.mipmap.pay_voucher, PayType.Voucher.getName(), activity.getString(R.string.pay_voucher), saleOrder.useVoucherPrice));
                }
                if (saleOrder.paidPoints != 0) {
                    order.pays.add(new PayInfo(R.mipmap.erp_pay_voucher, PayType.Points.getName(), activity.getString(R.string.points_cash), saleOrder.paidPoints));
                }
                order.wipedZero = saleOrder.totalWipedPrice;
                order.reductionPrice = saleOrder.reductionThresholdReduction;
                order.releaseVoucher = saleOrder.releaseVoucher;
                order.saleDetailType = 2;
                order.saleDetails = new ArrayList<>();
                // Requests detail rows for this order id as page 1 of up to 999 rows; saleDetails
                // stays an empty list if the response has none.
                ReqCommon common = new ReqProduct();
                common.id = saleOrder.id;
                common.limit = 999;
                common.page = 1;
                // 获取订单明细
                new StoreApi().getSaleDetails(common).subscribe(new RxSubscriber<ResData<Data<SaleOrderDetail>>>(activity) {
                    @Override
                    public void _onError(ErrData data) {
                        errData = data;
                    }
                    @Override
                    public void _onNext(ResData<Data<SaleOrderDetail>> resData, int what) {
                        if (resData != null && !ListUtils.isEmpty(resData.data.list)) {
                            order.saleDetails = resData.data.list;
                        }
                    }
                });
                // Printing happens only while errData still has code 0, that is, when the detail
                // request has not reported an error by this point.
                if (errData.code == 0) {
                    // The copy count comes from app_print_copy and defaults to 1.
                    int printCopy = SharePrefManager.getInstance().getAppPrefs()
                            .getInt("app_print_copy", 1);
                    new PrintPresenter<>().printOrderToDevice(activity, printCopy, order, printTask,null);
                }
                return errData;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.printing)) {
                    @Override
                    public void _onNext(ErrData errData, int what) {
                        if (errData != null && errData.code != 0) {
                            ToastUtil.getInstance().showToast(activity, errData);
                        }
                    }

                    @Override
                    public void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(activity, data);
                    }
                }));
    }

    /**
     * Loads the order's detail rows (page 1, up to 9999), stores them as scan items and opens the
     * label scan screen. A type of 0 or 1 chooses the boolean passed to saveScanItems; any other
     * value saves nothing.
     */
    public void openLabelScan(AppCompatActivity activity, SaleOrder saleOrder, int type) {
        getRxManager().add(
                Observable.just(saleOrder).map(new Func1<SaleOrder, List>() {
                    // Holds the result of the detail request. It is reset to an empty list on each
                    // call, so a failed or empty response returns an empty list.
                    public List saleDetails;

                    @Override
                    public List call(SaleOrder saleOrder) {
                        saleDetails = new ArrayList<>();
                        errData = new ErrData();
                        ReqCommon common = new ReqProduct();
                        common.id = saleOrder.id;
                        common.limit = 9999;
                        common.page = 1;

                        new StoreApi().getSaleDetails(common).subscribe(new RxSubscriber<ResData<Data<SaleOrderDetail>>>(activity) {
                            @Override
                            public void _onError(ErrData data) {
                                errData = data;
                            }

                            @Override
                            public void _onNext(ResData<Data<SaleOrderDetail>> resData, int what) {
                                if (resData != null && !ListUtils.isEmpty(resData.data.list)) {
                                    saleDetails = resData.data.list;
                                }
                            }
                        });
                        // When an error has been reported, the rows are returned unsaved; the
                        // subscriber then finds errData and shows it.
                        if (errData.code != 0) {
                            return saleDetails;
                        }
                        if (type == 0) {
                            new ProductConverter().saveScanItems(saleDetails, false);
                        } else if (type == 1) {
                            new ProductConverter().saveScanItems(saleDetails, true);
                        }
                        return saleDetails;
                    }
                }).compose(RxSchedulers.<List>normalSchedulers())
                        .subscribe(new RxSubscriber<List>(activity) {
                            @Override
                            public void _onError(ErrData data) {
                                ToastUtil.getInstance().showToast(activity, data);
                            }

                            @Override
                            public void _onNext(List list, int what) {
                                // Errors are checked first, then an empty list shows the no-data
                                // message; only a non-empty list opens ScanCoreActivity in label
                                // mode with the label pool title.
                                if (errData != null && errData.code != 0) {
                                    _onError(errData);
                                } else if (ListUtils.isEmpty(list)) {
                                    _onError(new ErrData(activity.getString(R.string.no_data)));
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("scanType", OperationType.Label.getValue());
                                    bundle.putString("scanTitle", activity.getString(R.string.label_pool));
                                    UIHelper.jumpActivityWithBundle(activity, ScanCoreActivity.class, bundle);
                                }
                            }
                        }));
    }
}
