/*
 * Drives the wholesale order edit screen. It loads an order header and its detail lines from the
 * store API, caches the detail response in orderResponse and passes results to the view. Each edit
 * method sends one or more requests and, on success, calls refreshOrder, which reloads the
 * details. The add, clear, search and quick-add methods need the cached response first, because
 * they read its price group or currency. One loading dialog field is shared: showLoadingDialog
 * replaces any dialog still showing, and the reload after a successful edit dismisses it.
 */
package app.presenter.order;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.LogUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.bean.QuickAddProductRequest;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.WholesaleOrderDetail;
import com.priratix.api.mall.store.bean.WholesaleOrderModify;
import com.priratix.api.mall.store.bean.WholesaleOrderResponse;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.bean.ProductInfo;

import app.ui.dialog.ConfirmDialog;
import app.store.api.StoreApi;
import app.enums.UnitType;
import app.product.view.WholesaleView;
import app.orderupload.SaleUnitFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class WholesaleOrderPresenter extends BasePresenter<WholesaleView> {

    /**
     * Only assigned by showLoadingDialog, which does so only when the context is an Activity. The
     * error handlers, and the reload that follows a successful edit, dismiss whatever dialog is
     * stored here.
     */
    public LoadingDialog loadingDialog;
    /**
     * Last detail response stored by loadOrder. A null value means no order has been loaded yet,
     * and the add, clear, search and quick-add methods refuse to run with only a toast.
     */
    public WholesaleOrderResponse orderResponse;

    /**
     * Fetches the order header, not its detail lines. It uses its own RxManager rather than the
     * presenter's.
     */
    public void loadSaleOrder(long orderId) {
        showLoadingDialog();
        ReqCommon reqCommon = new ReqCommon();
        reqCommon.id = orderId;
        new RxManager().add(new StoreApi().getSaleOrder(reqCommon)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SaleOrder>>(getContext()) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getContext(), error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void _onNext(ResData<SaleOrder> data, int what) {
                        // A non-zero error code is turned into the same toast as a network error.
                        // A successful reply with no data shows nothing, but the dialog is still
                        // dismissed.
                        if (data != null && data.error.code == 0) {
                            if (null != data.data) {
                                getView().showSaleOrder(data.data);
                            }
                        } else {
                            _onError(data.error);
                        }
                        loadingDialog.dismiss();
                    }
                })
        );
    }

    /**
     * Reads the order out of the cached detail response, so it returns null until loadOrder has
     * succeeded at least once.
     */
    public SaleOrder getSaleOrder() {
        if (null == orderResponse) {
            return null;
        }
        return orderResponse.order;
    }

    /**
     * Loads every detail line of the order in one request by asking for page 1 with a limit of
     * 9999. Each reply replaces orderResponse, and toast is passed through to the view unchanged.
     */
    public void loadOrder(long orderId, boolean toast) {
        showLoadingDialog();
        ReqProduct reqCommon = new ReqProduct();
        reqCommon.id = orderId;
        reqCommon.limit = 9999;
        reqCommon.page = 1;
        ((Observable<ResData<WholesaleOrderResponse>>) new StoreApi().getSaleOrderDetails(reqCommon))
                .map(WholesaleOrderPresenter::fillCurrencyInfo)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<WholesaleOrderResponse>>(getContext()) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getContext(), error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void _onNext(ResData<WholesaleOrderResponse> data, int what) {
                        // The cache is updated before the view is told, so view callbacks that
                        // call back into the presenter see the new response.
                        orderResponse = data.data;
                        getView().showWholesaleResult(data.data, toast);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Shows a new dialog only when the context is an Activity. Any dialog still showing is
     * dismissed first, so earlier dialogs are not left on screen when calls overlap. With a
     * non-Activity context, the field keeps its previous value.
     */
    private void showLoadingDialog() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();//close existing dialog
                loadingDialog = null;
            }
            loadingDialog = LoadingDialog.showLoading(activity, activity.getString(R.string.loading), true);//show new dialog
        }
    }

    /**
     * Runs inside the map step before the schedulers are applied. It copies the response-level
     * currency name and code onto each detail line so that each line carries its own currency. Any
     * exception, such as a null list or currency, is swallowed and the response is returned as it
     * is.
     */
    public static ResData<WholesaleOrderResponse> fillCurrencyInfo(ResData<WholesaleOrderResponse> data) {
        try {
            for (WholesaleOrderDetail detail : data.data.list) {
                detail.currencyName = data.data.currency.name;
                detail.currencyCode = data.data.currency.code;
            }
        } catch (Exception ignored) {
        }
        return data;
    }

    /**
     * Steps the quantity in the chosen unit by one. For example, a line with 3 boxes and add true
     * sends boxNumber 4. A line with 1 unit and add false reaches 0, so no request is sent and a
     * delete confirmation is shown instead.
     */
    public void changeDetailQuantity(AppCompatActivity activity, boolean add, long orderId, WholesaleOrderDetail detail, int position, int unitType) {
        // The current count for the selected unit is cast to int before stepping.
        int unitNumber = (int) SaleUnitFormatter.getDetailUnitNumber(detail, unitType);
        if (add) {
            unitNumber += 1;
        } else {
            unitNumber -= 1;
        }
        // Zero or below never goes to the update call. Only the confirm dialog's listener can
        // remove the line.
        if (unitNumber <= 0) {
            //delete
            ConfirmDialog.show(activity, "", activity.getString(R.string.confirm_delete), new DeleteConfirmListener(this, detail, orderId, activity));
            return;
        }
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("detailId", detail.id);
        // The key is chosen by getNumberFieldName, so only the field for this unit type is sent.
        // An unknown unit type falls back to unitNumber.
        map.put(getNumberFieldName(unitType), unitNumber);

        new StoreApi().updateSaleDetailNumber(map)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<WholesaleOrderModify>>(getContext()) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getContext(), error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void _onNext(ResData<WholesaleOrderModify> data, int what) {
                        // The dialog is not dismissed here. refreshOrder calls loadOrder, which
                        // replaces the dialog and dismisses it when the reload finishes.
                        refreshOrder(orderId);
                    }
                });

    }

    /**
     * Reloads the detail lines with toast false. Every successful edit path ends here.
     */
    public void refreshOrder(long orderId) {
        loadOrder(orderId, false);
    }

    /**
     * Sends the new sale price for one detail line, then reloads the order on success. The loading
     * dialog is closed by the reload.
     */
    public void updateSoPrice(long orderId, long detailId, double price) {
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("detailId", detailId);
        map.put("soPrice", price);

        new StoreApi().updateSaleDetailPrice(map)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<WholesaleOrderModify>>(getContext()) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getContext(), error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void _onNext(ResData<WholesaleOrderModify> data, int what) {
                        refreshOrder(orderId);
                    }
                });
    }

    /**
     * Maps a UnitType value to the request key that holds that unit's count. Any value that
     * matches none of the four units yields unitNumber.
     */
    private String getNumberFieldName(int enumValue) {
        if (enumValue == UnitType.Unit.getValue()) {
            return "unitNumber";
        } else if (enumValue == UnitType.Bag.getValue()) {
            return "bagNumber";
        } else if (enumValue == UnitType.BigBag.getValue()) {
            return "bigBagNumber";
        } else if (enumValue == UnitType.Box.getValue()) {
            return "boxNumber";
        }
        return "unitNumber";
    }

    /**
     * Clears all detail lines of the order, but only after an order has been loaded. No loading
     * dialog is shown for this call. A success reloads the lines.
     */
    public void clearOrderDetails(long orderId) {
        if (null == orderResponse) {
            ToastUtil.getInstance().showToast(getContext(), R.string.edit_order_check_tips);
            return;
        }
        new StoreApi().clearSaleDetails(orderId)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Object>>(getContext()) {
                               @Override
                               public void _onError(ErrData error) {
                                   ToastUtil.getInstance().showToast(getContext(), error);
                                   loadingDialog.dismiss();
                               }

                               @Override
                               public void _onNext(ResData<Object> data, int what) {
                                   refreshOrder(orderId);
                               }
                           }
                );
    }

    /**
     * Adds one product as a new line with a quantity of "1" in the field for the chosen unit. For
     * a Bag value only bagNumber is "1". A value matching no unit leaves every count unset.
     */
    public void addProductToOrder(long orderId, Product product, int enumValue) {
        if (null == orderResponse) {
            ToastUtil.getInstance().showToast(getContext(), R.string.edit_order_check_tips);
            return;
        }
        showLoadingDialog();

        List<WholesaleOrderDetail.AddProduct> addProducts = new ArrayList<>();
        WholesaleOrderDetail.AddProduct addProduct = new WholesaleOrderDetail.AddProduct();
        addProduct.productId = product.pid;
        addProduct.color = product.curColor;
        addProduct.size = product.curSize;
        // The zone, minus and discount2 fields are sent as empty strings, and the price group is
        // copied from the cached order.
        addProduct.warehouseZone = "";
        if (enumValue == UnitType.Unit.getValue()) {
            addProduct.unitNumber = "1";
        } else if (enumValue == UnitType.Bag.getValue()) {
            addProduct.bagNumber = "1";
        } else if (enumValue == UnitType.BigBag.getValue()) {
            addProduct.bigBagNumber = "1";
        } else if (enumValue == UnitType.Box.getValue()) {
            addProduct.boxNumber = "1";
        }
        addProduct.minus = "";
        addProduct.discount2 = "";
        addProduct.priceGroup = orderResponse.order.priceGroup;
        addProducts.add(addProduct);

        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // The save endpoint takes a list of lines under the key details, so the single line is
        // wrapped in a list.
        map.put("details", addProducts);
        new StoreApi().saveSaleDetails(map)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<WholesaleOrderModify>>(getContext()) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getContext(), error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void _onNext(ResData<WholesaleOrderModify> data, int what) {
                        refreshOrder(orderId);
                    }
                });
    }

    /**
     * Applies edits from a detail form for one line. If all four unit counts add up to 0, the line
     * is deleted. Otherwise a price update is sent when the price differs, and a quantity update
     * is sent when any count differs. The outer chain then reloads the order.
     */
    public void editProductDetails(long orderId, WholesaleOrderDetail orderDetail, Double fPrice,
                                   double fBox, double fBigbag, double fBag, double fUnit) {
        showLoadingDialog();
        // The work is wrapped in Observable.just so it runs in the map step under the normal
        // schedulers, and the outer subscriber then reloads the order.
        getRxManager().add(Observable.just("editProduct").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                // Example: fBox 0, fBigbag 0, fBag 0 and fUnit 0 sum to 0, which takes the delete
                // branch even when the line already had those counts.
                if (fBox + fBigbag + fBag + fUnit == 0) {
                    LogUtils.d(" 删除");
                    List<Long> list = new ArrayList<>();
                    list.add(orderDetail.id);
                    // The inner requests are subscribed inside the map step, and the map returns
                    // null as soon as they are started. Their replies are not awaited by the outer
                    // chain, and they are only reported when they fail.
                    getRxManager().add(new StoreApi().deleteSaleDetails(orderId, list)
                            .subscribe(new RxSubscriber<ResData<SimpleData>>(getContext(), true) {
                                @Override
                                public void _onError(ErrData error) {
                                    ToastUtil.getInstance().showToast(getContext(), error);
                                }

                                @Override
                                public void _onNext(ResData<SimpleData> resData, int what) {
                                }
                            }));
                } else {
                    //修改价格
                    if (fPrice != orderDetail.soPrice) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("orderId", orderId);
                        map.put("detailId", orderDetail.id);
                        map.put("soPrice", fPrice);

                        new StoreApi().updateSaleDetailPrice(map)
                                .subscribe(new RxSubscriber<ResData<WholesaleOrderModify>>(getContext()) {
                                    @Override
                                    public void _onError(ErrData error) {
                                        ToastUtil.getInstance().showToast(getContext(), error);
                                    }

                                    @Override
                                    public void _onNext(ResData<WholesaleOrderModify> data, int what) {

                                    }
                                });
                    }
                    //数量
                    if (fBox != orderDetail.boxNumber || fBigbag != orderDetail.bigBagNumber ||
                            fBag != orderDetail.bagNumber || fUnit != orderDetail.unitNumber) {
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("orderId", orderId);
                        map1.put("detailId", orderDetail.id);

                        // Only the counts that changed are added. For example, a line with 2 boxes
                        // and 5 units edited to 2 boxes and 6 units sends only unitNumber 6 along
                        // with the order and detail ids.
                        if (fBox != orderDetail.boxNumber)
                            map1.put(getNumberFieldName(UnitType.Box.getValue()), fBox);
                        if (fBigbag != orderDetail.bigBagNumber)
                            map1.put(getNumberFieldName(UnitType.BigBag.getValue()), fBigbag);
                        if (fBag != orderDetail.bagNumber)
                            map1.put(getNumberFieldName(UnitType.Bag.getValue()), fBag);
                        if (fUnit != orderDetail.unitNumber)
                            map1.put(getNumberFieldName(UnitType.Unit.getValue()), fUnit);
                        new StoreApi().updateSaleDetailNumber(map1)
                                .subscribe(new RxSubscriber<ResData<WholesaleOrderModify>>(getContext()) {
                                    @Override
                                    public void _onError(ErrData error) {
                                        ToastUtil.getInstance().showToast(getContext(), error);
                                    }

                                    @Override
                                    public void _onNext(ResData<WholesaleOrderModify> data, int what) {

                                    }
                                });
                    }
                }
                // The null value is what the outer subscriber receives. It only triggers the
                // reload.
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(getContext()) {
            @Override
            public void _onError(ErrData error) {
                ToastUtil.getInstance().showToast(getContext(), error);
                loadingDialog.dismiss();
            }

            @Override
            public void _onNext(Object object, int what) {
                LogUtils.d("all over");
                refreshOrder(orderId);
            }
        }));
    }

    // search product
    public void searchProductAndAdd(String productNumber, long orderId, int unitType, int multiple) {
        // An empty product number returns without a toast and without a dialog.
        if (StringUtils.isEmpty(productNumber)) {
            return;
        }
        if (null == orderResponse) {
            ToastUtil.getInstance().showToast(getContext(), R.string.edit_order_check_tips);
            return;
        }
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("productNumber", productNumber);
        // The customer id is sent as 0, while the currency and price group come from the cached
        // response, so the order must already be loaded.
        map.put("customerId", 0);
        map.put("currencyId", orderResponse.currency.id);
        map.put("priceGroup", orderResponse.order.priceGroup);
        new StoreApi().getSaleInputPrice(map)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<WholesaleOrderDetail.WholesaleOrderLite>>(getContext()) {

                               @Override
                               public void _onError(ErrData error) {
                                   ToastUtil.getInstance().showToast(getContext(), error);
                                   loadingDialog.dismiss();
                               }

                               @Override
                               public void _onNext(ResData<WholesaleOrderDetail.WholesaleOrderLite> data, int what) {
                                   // A reply without data means no product matched the number. The
                                   // user gets a not-found toast, and the dialog is closed here
                                   // because no refresh follows.
                                   if (null == data.data) {
                                       ToastUtil.getInstance().showToast(getContext(), R.string.edit_order_search_not_find);
                                       loadingDialog.dismiss();
                                   } else {
                                       //add the found product to the order
                                       WholesaleOrderDetail.CompactProduct compactProduct = new WholesaleOrderDetail.CompactProduct();
                                       compactProduct.orderId = orderId;
                                       compactProduct.productNumber = data.data.productNumber;
                                       // Example: multiple 6 with a Bag unit sends bagNumber "6".
                                       // A unit type matching none of the four leaves every count
                                       // unset.
                                       String quantity = String.valueOf(multiple);
                                       if (unitType == UnitType.Unit.getValue()) {
                                           compactProduct.unitNumber = quantity;
                                       } else if (unitType == UnitType.Bag.getValue()) {
                                           compactProduct.bagNumber = quantity;
                                       } else if (unitType == UnitType.BigBag.getValue()) {
                                           compactProduct.bigBagNumber = quantity;
                                       } else if (unitType == UnitType.Box.getValue()) {
                                           compactProduct.boxNumber = quantity;
                                       }
                                       compactProduct.minus = "";
                                       compactProduct.discount2 = "";
                                       compactProduct.priceGroup = orderResponse.order.priceGroup;
                                       addCompactProduct(orderId, compactProduct);
                                   }
                               }
                           }
                );
    }

    /**
     * Saves one compact line and reloads the order on success. Both search and quick-add end here,
     * and the loading dialog their callers opened stays until the reload dismisses it.
     */
    private void addCompactProduct(long orderId, WholesaleOrderDetail.CompactProduct compactProduct) {
        new StoreApi().saveCompactProduct(compactProduct)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Object>>(getContext()) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getContext(), error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void _onNext(ResData<Object> data, int what) {
                        refreshOrder(orderId);
                    }
                });
    }

    /**
     * Looks up whether the product number already exists on the server, then sends a quick-add
     * request with the product's price, number and titles. The id is set only when the lookup
     * found one. The created product is then added to the order with a quantity of 1.
     */
    public void quickAddProductByNumber(Product product, long orderId, int unitPosition) {
        if (null == orderResponse) {
            ToastUtil.getInstance().showToast(getContext(), R.string.edit_order_check_tips);
            return;
        }
        showLoadingDialog();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("productNumbers", product.productNumber);
        new StoreApi().getExistingProducts(paramMap)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResponseBody>(getContext()) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getContext(), error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void _onNext(ResponseBody response, int what) {
                        QuickAddProductRequest request = new QuickAddProductRequest();
                        request.price1 = String.valueOf(product.price1);
                        request.productNumber = product.productNumber;
                        request.title1 = product.title1;
                        request.title2 = product.title2;
                        try {
                            // Walks data, then list, then the entry named by the product number,
                            // then id. If any level is missing or parsing throws, the id stays
                            // unset and the request is still sent.
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.string()));
                            if (jsonObject.has("data")) {
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                if (jsonData.has("list")) {
                                    JSONObject jsonListObj = new JSONObject(jsonData.getString("list"));
                                    if (jsonListObj.has(product.productNumber)) {
                                        String productJson = jsonListObj.getString(product.productNumber);
                                        JSONObject jsonObj = new JSONObject(productJson);
                                        if (jsonObj.has("id")) {
                                            request.id = jsonObj.getString("id");
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        addQuickAddProduct(orderId, unitPosition, request);
                    }
                });
    }

    /**
     * Creates the product through the quick-add endpoint. It then builds a compact line from the
     * returned product number, with "1" in the field matching unitPosition, and hands it to
     * addCompactProduct.
     */
    private void addQuickAddProduct(long orderId, int unitPosition, QuickAddProductRequest request) {
        new StoreApi().quickAddProduct(request)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<ProductInfo>>(getContext()) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getContext(), error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void _onNext(ResData<ProductInfo> data, int what) {
                        //add the created product to the order
                        WholesaleOrderDetail.CompactProduct compactProduct = new WholesaleOrderDetail.CompactProduct();
                        compactProduct.orderId = orderId;
                        compactProduct.productNumber = data.data.productNumber;
                        // unitPosition is compared with UnitType values in the same way as the
                        // other add paths. A value matching none of the four leaves all counts
                        // unset.
                        if (unitPosition == UnitType.Unit.getValue()) {
                            compactProduct.unitNumber = "1";
                        } else if (unitPosition == UnitType.Bag.getValue()) {
                            compactProduct.bagNumber = "1";
                        } else if (unitPosition == UnitType.BigBag.getValue()) {
                            compactProduct.bigBagNumber = "1";
                        } else if (unitPosition == UnitType.Box.getValue()) {
                            compactProduct.boxNumber = "1";
                        }
                        compactProduct.minus = "";
                        compactProduct.discount2 = "";
                        // The price group comes from the cached order, which quickAddProductByNumber
                        // checked was loaded.
                        compactProduct.priceGroup = orderResponse.order.priceGroup;
                        addCompactProduct(orderId, compactProduct);
                    }
                });
    }
}
