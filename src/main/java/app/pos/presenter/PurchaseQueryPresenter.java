/*
 * Looks up a purchase order by its order number and passes the first match to the ResultView. Each
 * public method builds the same ReqCommon query and calls OrderApi.listPurchaseOrders. It adds the
 * subscription to the presenter's Rx manager. The three methods differ only in name. A request
 * failure, a non-zero response code and an empty result all end in _onError, which only shows a
 * toast.
 */
package app.pos.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.pda.R;

import app.store.api.OrderApi;
import app.product.view.ResultView;

/**
 * 订货单查询
 */
public class PurchaseQueryPresenter extends BasePresenter<ResultView> {

  /**
   * 加载订货单
   *
   * @param orderNo 订单号
   */
  public void loadPurchase(final AppCompatActivity activity, String orderNo) {
    //获取接口数据
    ReqCommon reqCommon = new ReqCommon();
    // sw gets the order number and sb the fixed string "orderNo"; the other two methods send the
    // identical query.
    reqCommon.sw = orderNo;
    reqCommon.sb = "orderNo";
    getRxManager().add(new OrderApi()
        .listPurchaseOrders(reqCommon)
        .compose(RxSchedulers.normalSchedulers())
        .subscribe(new RxSubscriber<ResData<Data<Purchase>>>(activity, true) {
          @Override
          public void _onError(ErrData error) {
            ToastUtil.getInstance().showToast(activity, error);
          }

          @Override
          public void _onNext(ResData<Data<Purchase>> resData, int what) {
            ErrData error = resData.error;
            // Code 0 marks success; only then is the list inspected.
            if (error.code == 0) {
              if (!ListUtils.isEmpty(resData.data.list)) {
                //有订货单
                final Purchase order = resData.data.list.get(0);
                // Only the first order is used even if several match, and its id is passed
                // alongside it.
                getView().showResult(order, order.id);
              } else {
                //订货单不存在
                resData.error = new ErrData(activity.getString(R.string.order_not_exist));
                // An empty list is turned into an order-not-exist error and shown through the same
                // toast path as server errors.
                _onError(resData.error);
              }
            } else {
              // Non-zero code: the server's own error is shown unchanged.
              _onError(error);
            }
          }
        }));
  }

  /**
   * 重新加载订货单
   *
   * @param orderNo 订单号
   */
  public void reloadPurchase(final AppCompatActivity activity, String orderNo) {
    //获取接口数据
    ReqCommon reqCommon = new ReqCommon();
    // Same request and handling as loadPurchase.
    reqCommon.sw = orderNo;
    reqCommon.sb = "orderNo";
    getRxManager().add(new OrderApi()
        .listPurchaseOrders(reqCommon)
        .compose(RxSchedulers.normalSchedulers())
        .subscribe(new RxSubscriber<ResData<Data<Purchase>>>(activity, true) {
          @Override
          public void _onError(ErrData error) {
            ToastUtil.getInstance().showToast(activity, error);
          }

          @Override
          public void _onNext(ResData<Data<Purchase>> resData, int what) {
            ErrData error = resData.error;
            if (error.code == 0) {
              if (!ListUtils.isEmpty(resData.data.list)) {
                //有订货单
                final Purchase order = resData.data.list.get(0);
                // As in loadPurchase, only the first match reaches the view.
                getView().showResult(order, order.id);
              } else {
                //订货单不存在
                resData.error = new ErrData(activity.getString(R.string.order_not_exist));
                _onError(resData.error);
              }
            } else {
              _onError(error);
            }
          }
        }));
  }

  /**
   * 刷新订货单
   *
   * @param orderNo 订单号
   */
  public void refreshPurchase(final AppCompatActivity activity, String orderNo) {
    //获取接口数据
    ReqCommon reqCommon = new ReqCommon();
    // Same request and handling as loadPurchase.
    reqCommon.sw = orderNo;
    reqCommon.sb = "orderNo";
    getRxManager().add(new OrderApi()
        .listPurchaseOrders(reqCommon)
        .compose(RxSchedulers.normalSchedulers())
        .subscribe(new RxSubscriber<ResData<Data<Purchase>>>(activity, true) {
          @Override
          public void _onError(ErrData error) {
            ToastUtil.getInstance().showToast(activity, error);
          }

          @Override
          public void _onNext(ResData<Data<Purchase>> resData, int what) {
            ErrData error = resData.error;
            if (error.code == 0) {
              if (!ListUtils.isEmpty(resData.data.list)) {
                //有订货单
                final Purchase order = resData.data.list.get(0);
                // As in loadPurchase, only the first match reaches the view.
                getView().showResult(order, order.id);
              } else {
                //订货单不存在
                resData.error = new ErrData(activity.getString(R.string.order_not_exist));
                _onError(resData.error);
              }
            } else {
              _onError(error);
            }
          }
        }));
  }
}
