/*
 * Drives the scan screens: it loads order details into local scan rows, uploads scanned
 * quantities, changes order status and searches products, reporting each outcome to the ScanView.
 * Most loads and submits wrap their work in Observable.just(...).map(...), where the map step
 * fires API calls and subscribes to them, then returns a value that a second subscriber hands to
 * the view. The errData field is the shared channel: the map step resets it, nested subscribers
 * and the loader classes overwrite it, and later checks and the view read it. Those checks see an
 * API result only if it arrived before its subscribe call returned.
 */
package app.order.scan;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataBase;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.pick.ReqChainOutboundPick;
import com.priratix.api.mall.store.pick.ReqPurchasePick;
import com.priratix.api.mall.store.pick.ReqSaleDetailPick;
import com.priratix.api.mall.store.pick.ReqTransferPick;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;

import app.ui.decoration.DividerItemDecoration;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.keyboard.KeyboardUtil;
import app.product.api.PosApi;
import app.store.api.OrderApi;
import app.enums.FulfillmentStatus;
import app.enums.OperationType;
import app.data.manager.AppSettings;
import app.product.view.ScanView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class ScanPresenter extends BasePresenter<ScanView> {

    // result of the chained requests, set by their subscribers and read after each call
    ErrData errData;

    /**
     * Returns the list inside a ResData whose payload is a DataBase, or a new empty list when the
     * response, its payload or its list is null or empty, so callers never get null.
     */
    @SuppressWarnings("unchecked")
    public List extractList(Object data) {
        ResData<DataBase> res = (ResData<DataBase>) data;
        if (res != null && res.data != null) {
            if (!ListUtils.isEmpty(res.data.list)) {
                return res.data.list;
            }
        }
        return new ArrayList();
    }

    /**
     * Loads chain outbound details with a request built inline instead of a loader class. The
     * order number is set both on the request and in its params map, and the response goes to
     * PickingScanSubscriber, which receives this presenter, the scan type, the order identity and
     * zeroNumber.
     */
    public void loadChainOutboundDetails(AppCompatActivity activity, long orderId, String orderNo, final int scanType, boolean zeroNumber) {
        Subscription rxSubscription = Observable.just("details")
                .map(new Func1<String, ReqCommon>() {
                    @Override
                    public ReqCommon call(String type) {
                        errData = new ErrData();
                        ReqCommon request = new ReqCommon();
                        request.sb = "barcode1";
                        request.orderNo = orderNo;
                        request.id = orderId;
                        request.params = new HashMap<>();
                        request.params.put("orderNo", orderNo);
                        // The returned request is the same object sent to the API, so the view
                        // sees the order id and number used for the query.
                        new OrderApi().listChainOutboundDetails(request).subscribe(new PickingScanSubscriber(ScanPresenter.this, activity, scanType, orderId, orderNo, zeroNumber));
                        return request;
                    }
                })
                .compose(RxSchedulers.<ReqCommon>normalSchedulers())
                .subscribe(new RxSubscriber<ReqCommon>(activity, true) {
                    @Override
                    public void _onNext(ReqCommon request, int what) {
                        // errData is read when this callback runs, after the map step, so it holds
                        // whatever was written during that step or the reset value.
                        getView().showScanResult(scanType, request, errData, new ArrayList());
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Uploads the received quantity of each scanned row for a purchase order, then commits the
     * order when isCommit is true and the upload left errData at code 0. The returned ErrData is
     * whichever response wrote errData last: the commit's if it ran, otherwise the upload's. The
     * view gets it through showScanError even on success, so it must check the code itself.
     */
    public void submitPurchasePicks(AppCompatActivity activity, final int requestCode, final long orderId, final List<ScanItem> scanItems, final boolean isCommit) {
        Subscription rxSubscription = Observable.just("submit")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        errData = new ErrData();
                        List<ReqPurchasePick> items = new ArrayList<>();
                        for (ScanItem scanItem : scanItems) {
                            ReqPurchasePick it = new ReqPurchasePick();
                            it.detailId = scanItem.detailId;
                            it.recvNumber = scanItem.scanNumber;
                            // A row without a positive warehouse id leaves the request's
                            // warehouseId unset instead of sending zero or a negative value.
                            if (scanItem.warehouseId > 0)
                                it.warehouseId = scanItem.warehouseId;
                            it.warehouseZone = scanItem.warehouseZone;
                            items.add(it);
                        }
                        final OrderApi api = new OrderApi();
                        // The nested subscriber writes the upload outcome into errData; the commit
                        // check below reads it right after subscribe returns, so it depends on
                        // synchronous delivery.
                        api.receivePurchaseDetails(orderId, items).subscribe(new RxSubscriber<ResData<SimpleData>>(activity) {
                            @Override
                            public void _onError(ErrData error) {
                                errData = error;
                            }

                            @Override
                            public void _onNext(ResData<SimpleData> data, int what) {
                                errData = data.error;
                            }
                        });
                        if (errData.code == 0 && isCommit) {
                            List<Long> itemIds = new ArrayList<>();
                            // The commit is sent for this single order id only.
                            itemIds.add(orderId);
                            api.commitPurchaseOrders(itemIds).subscribe(new RxSubscriber<ResData<SimpleData>>(activity) {
                                @Override
                                public void _onError(ErrData error) {
                                    errData = error;
                                }

                                @Override
                                public void _onNext(ResData<SimpleData> data, int what) {
                                    errData = data.error;
                                }
                            });
                        }
                        // Returned as the map result so the outer subscriber receives it after the
                        // map step has finished.
                        return errData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ErrData err, int what) {
                        getView().showScanError(requestCode, err);
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Same upload-then-commit flow as submitPurchasePicks for a stock transfer: each row's scanned
     * count is sent as its prepared quantity, and the commit goes to commitStockTransferOrders
     * with this one order id.
     */
    public void submitTransferPicks(AppCompatActivity activity, final int requestCode, final long orderId, final List<ScanItem> scanItems, final boolean isCommit) {
        Subscription rxSubscription = Observable.just("submit")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        errData = new ErrData();
                        List<ReqTransferPick> items = new ArrayList<>();
                        // Taken once before the loop, so every row in the batch reports the same
                        // preparation time.
                        String prepareDateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        for (ScanItem scanItem : scanItems) {
                            ReqTransferPick it = new ReqTransferPick();
                            it.detailId = scanItem.detailId;
                            it.prepareNumber = scanItem.scanNumber;
                            it.prepareDateTime = prepareDateTime;
                            items.add(it);
                        }
                        final OrderApi api = new OrderApi();
                        api.prepareTransferDetails(orderId, items).subscribe(new RxSubscriber<ResData<SimpleData>>(activity) {
                            @Override
                            public void _onError(ErrData error) {
                                errData = error;
                            }

                            @Override
                            public void _onNext(ResData<SimpleData> data, int what) {
                                errData = data.error;
                            }
                        });
                        // The commit runs only if the prepare upload left errData at code 0 when
                        // its subscribe returned.
                        if (errData.code == 0 && isCommit) {
                            List<Long> itemIds = new ArrayList<>();
                            itemIds.add(orderId);
                            api.commitStockTransferOrders(itemIds).subscribe(new RxSubscriber<ResData<SimpleData>>(activity) {
                                @Override
                                public void _onError(ErrData error) {
                                    errData = error;
                                }

                                @Override
                                public void _onNext(ResData<SimpleData> data, int what) {
                                    errData = data.error;
                                }
                            });
                        }
                        return errData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ErrData err, int what) {
                        getView().showScanError(requestCode, err);
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Delegates the whole load to TransferDetailsLoader, which resolves the order, requests its
     * details and leaves any failure in errData; the view then receives the request the loader
     * filled in.
     */
    public void loadTransferDetails(AppCompatActivity activity, long orderId, String orderNo, final int scanType, boolean zeroNumber) {
        Subscription rxSubscription = Observable.just("details")
                .map(new TransferDetailsLoader(ScanPresenter.this, orderNo, orderId, activity, scanType, zeroNumber))
                .compose(RxSchedulers.<ReqCommon>normalSchedulers())
                .subscribe(new RxSubscriber<ReqCommon>(activity, true) {
                    @Override
                    public void _onNext(ReqCommon request, int what) {
                        // errData is read here, after the map step, so it holds the last error
                        // written by the loader chain or the reset value if none was written.
                        getView().showScanResult(scanType, request, errData, new ArrayList());
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Searches products by keyword, at most 100 on page 1. With a network connection it queries
     * the server and stores the hits in the local LitePal database; without one it searches that
     * database with the same request. A failed server call becomes a nonzero error code that the
     * final subscriber shows as a toast, while success passes the keyword and the list to
     * showScanProducts.
     */
    public void loadProducts(AppCompatActivity activity, final RequestMode mode, String keyword) {
        final ReqProduct request = new ReqProduct();
        request.limit = 100;
        request.page = 1;
        // Only a non-empty keyword is put on the request.
        if (!StringUtils.isEmpty(keyword))
            request.sw = keyword;
        Subscription rxSubscription = Observable.just("load")
                .map(new Func1<String, ResData<Data>>() {
                    @Override
                    public ResData<Data> call(String keyword) {
                        // result starts with a fresh ErrData and an empty list, so a well-formed
                        // value is returned even if the server call delivers nothing.
                        final ResData<Data> result = new ResData<>();
                        result.error = new ErrData();
                        result.data = new Data();
                        result.data.list = new ArrayList();
                        // Offline, the local search replaces the empty list, so results come only
                        // from products already saved to the LitePal database.
                        if (NetUtil.isNetworkAvailable(activity)) {
                            PosApi.getInstance().listProducts(request).subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {
                                @Override
                                public void _onError(ErrData error) {
                                    // A server failure keeps the empty list and sets the error,
                                    // which the outer subscriber turns into a toast.
                                    result.error = error;
                                }

                                @Override
                                public void _onNext(ResData<Data<Product>> data, int what) {
                                    if (data != null && data.data != null && !ListUtils.isEmpty(data.data.list)) {
                                        // Hits are appended to result's list and that same list is
                                        // saved, so the cache gets what the view is about to show.
                                        result.data.list.addAll(data.data.list);
                                        //保存数据到db
                                        LitePalManager.getInstance().saveProducts(result.data.list);
                                    }
                                }
                            });
                        } else {
                            //读取db数据
                            result.data.list = LitePalManager.getInstance().searchProducts(request);
                        }
                        return result;
                    }
                })
                .compose(RxSchedulers.<ResData<Data>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data>>(activity, true) {
                    @Override
                    public void _onNext(ResData<Data> data, int what) {
                        ErrData err = data.error;
                        // A nonzero code is forwarded to _onError so it is shown as a toast, the
                        // same way as a transport failure.
                        if (err.code == 0) {
                            List items = extractList(data);
                            getView().showScanProducts(keyword, items);
                        } else {
                            _onError(err);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Runs PurchaseDetailsLoader as the map step; see that class for the lookup by number and the
     * detail request.
     */
    public void loadPurchaseDetails(AppCompatActivity activity, long orderId, String orderNo, final int scanType, boolean zeroNumber) {
        Subscription rxSubscription = Observable.just("details")
                .map(new PurchaseDetailsLoader(ScanPresenter.this, orderNo, orderId, activity, scanType, zeroNumber))
                .compose(RxSchedulers.<ReqCommon>normalSchedulers())
                .subscribe(new RxSubscriber<ReqCommon>(activity, true) {
                    @Override
                    public void _onNext(ReqCommon request, int what) {
                        // The list argument is a fresh empty list; the detail rows are written to
                        // the local database by PurchaseDetailSubscriber instead.
                        getView().showScanResult(scanType, request, errData, new ArrayList());
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Same as loadPurchaseDetails for sale orders, except that a scan type equal to
     * OperationType.PickDistCheck's value turns on isDistCheck, which makes
     * SaleOrderDetailSubscriber start each row's scanned count at 0 regardless of zeroNumber.
     */
    public void loadSaleDetails(AppCompatActivity activity, long orderId, String orderNo, final int scanType, boolean zeroNumber) {
        boolean isDistCheck = scanType == OperationType.PickDistCheck.getValue();
        Subscription rxSubscription = Observable.just("details")
                .map(new SaleDetailsLoader(ScanPresenter.this, orderNo, orderId, activity, scanType, isDistCheck, zeroNumber))
                .compose(RxSchedulers.<ReqCommon>normalSchedulers())
                .subscribe(new RxSubscriber<ReqCommon>(activity, true) {
                    @Override
                    public void _onNext(ReqCommon request, int what) {
                        getView().showScanResult(scanType, request, errData, new ArrayList());
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Shows the given products in a drop-down below the edit text. Picking one dismisses the popup
     * and passes that product to showScanProduct, and any dismissal hides the soft keyboard for et
     * when et is not null.
     */
    public void showProductPopup(final AppCompatActivity activity, final EditText et, final List<Product> items) {
        // Read once per popup, so every row shows the same currency name after its price.
        final String baseCurrency = AppSettings.getInstance().getBaseCurrency().name;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_listview, null);
        final TranslucentPopupWindow popupWindow = new TranslucentPopupWindow(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity.getResources().getColor(R.color.lineColor), 1));
        ItemListAdapter<Product> adapter = new ItemListAdapter<Product>(R.layout.item_product_simple) {
            @Override
            public void bindItemView(ItemViewHolder holder, Product item, int position) {
                holder.setText(R.id.tv_productNumber, item.productNumber);
                holder.setText(R.id.tv_title, item.title1);
                // A promotion is shown only when its price is positive and below price1; otherwise
                // the row shows price1 alone.
                if (item.promoPrice > 0 && item.promoPrice < item.price1) {
                    String promoPrice = NumericFormat.formatDouble(item.promoPrice) + baseCurrency;
                    String price = NumericFormat.formatDouble(item.price1) + baseCurrency;
                    String text = promoPrice + "\n" + price;
                    SpannableString spannableString = new SpannableString(text);
                    // The three spans all run from promoPrice.length() to the end of text,
                    // covering the newline and the regular price, which is struck through, shrunk
                    // to 80% and grayed. Example: a 7-character promo string and an 8-character
                    // price give a 16-character text and spans over indexes 7 to 16, leaving the
                    // promo line untouched.
                    spannableString.setSpan(new StrikethroughSpan(), promoPrice.length(), promoPrice.length() + price.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), promoPrice.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), promoPrice.length(), promoPrice.length() + price.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_soPrice, spannableString);
                } else {
                    holder.setText(R.id.tv_soPrice, NumericFormat.formatDouble(item.price1) + baseCurrency);
                }

                ImageView ivIcon = (ImageView) holder.getView(R.id.iv);
                String url = item.thumbnailUrl;
                // A non-null image wins over thumbnailUrl even if its url is empty, in which case
                // the placeholder is shown.
                if (item.image != null) {
                    url = item.image.url;
                }
                if (!StringUtils.isEmpty(url)) {
                    com.bumptech.glide.Glide.with(activity)
                            .load(url)
                            .dontAnimate()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(ivIcon);
                } else {
                    ivIcon.setImageResource(R.mipmap.placeholder);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The adapter holds the same items list that the click handler indexes, so a clicked
        // position maps straight to its product.
        adapter.replaceItems(items);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                getView().showScanProduct(items.get(position));
            }
        });
        popupWindow.setOnDismissCallback(new TranslucentPopupWindow.OnDismissCallback() {
            @Override
            public void callback() {
                if (et != null) {
                    KeyboardUtil.hideSoftInput(activity, et);
                }
            }
        });
        popupWindow.showAsDropDown(et, 0, 0);
    }

    /**
     * Uploads picked quantities for a chain outbound order and optionally commits it. Unlike the
     * purchase and transfer submits, both responses go to separate subscriber classes that receive
     * this presenter. The commit is sent only if errData still has code 0 when the pick call's
     * subscribe returns, and the view gets errData as it stands after that.
     */
    public void submitChainOutboundPicks(AppCompatActivity activity, final int requestCode, final long orderId, final List<ScanItem> scanItems, final boolean isCommit) {
        Subscription rxSubscription = Observable.just("submit")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        errData = new ErrData();
                        List<ReqChainOutboundPick> items = new ArrayList<>();
                        for (ScanItem scanItem : scanItems) {
                            ReqChainOutboundPick it = new ReqChainOutboundPick();
                            it.detailId = scanItem.detailId;
                            it.pickingNumber = scanItem.scanNumber;
                            items.add(it);
                        }
                        final OrderApi api = new OrderApi();
                        api.pickChainOutbound(orderId, items).subscribe(new ObjectResultSubscriber(ScanPresenter.this, activity));
                        if (errData.code == 0 && isCommit) {
                            api.commitChainOutbound(orderId).subscribe(new OrderResultSubscriber(ScanPresenter.this, activity));
                        }
                        return errData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ErrData err, int what) {
                        getView().showScanError(requestCode, err);
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Sets the shipping status of one order directly, without the map-step wrapper and without
     * touching errData. The response's error, whether success or failure, goes to the view's
     * showDeleteError together with the request code.
     */
    public void updateSaleOrder(final AppCompatActivity activity, final int requestCode, final long orderId, String status) {
        Subscription rxSubscription = new OrderApi().updateShippingStatus(orderId, status)
                .compose(RxSchedulers.<ResData<SaleOrder>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SaleOrder>>(activity, getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ResData<SaleOrder> data, int what) {
                        getView().showDeleteError(requestCode, data.error);
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Uploads picked quantities for a sale order, then may move its shipping status. picked takes
     * precedence over picking; with neither set the status string stays empty, no status call is
     * made and the view gets the pick upload's result.
     */
    public void submitSaleDetailPicks(AppCompatActivity activity, final int requestCode, final long orderId, final List<ScanItem> scanItems, final boolean picked, final boolean picking) {
        Subscription rxSubscription = Observable.just("submit")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        errData = new ErrData();
                        List<ReqSaleDetailPick> items = new ArrayList<>();
                        for (ScanItem scanItem : scanItems) {
                            ReqSaleDetailPick it = new ReqSaleDetailPick();
                            it.detailId = scanItem.detailId;
                            it.pickingNumber = scanItem.scanNumber;
                            items.add(it);
                        }
                        final OrderApi api = new OrderApi();
                        api.pickSaleDetails(orderId, items).subscribe(new RxSubscriber<ResData<SimpleData>>(activity) {
                            @Override
                            public void _onError(ErrData error) {
                                errData = error;
                            }

                            @Override
                            public void _onNext(ResData<SimpleData> data, int what) {
                                errData = data.error;
                            }
                        });
                        String shippingStatus = "";
                        // Example: picked true and picking true gives FulfillmentStatus.Picked's
                        // name.
                        if (picked) {
                            shippingStatus = FulfillmentStatus.Picked.getName();
                        } else if (picking) {
                            shippingStatus = FulfillmentStatus.Picking.getName();
                        }
                        // The status update only runs if the pick upload left errData at code 0.
                        // When it runs, its result is what the view receives.
                        if (errData.code == 0 && !StringUtils.isEmpty(shippingStatus)) {
                            api.updateShippingStatus(orderId, shippingStatus).subscribe(new RxSubscriber<ResData<SimpleData>>(activity) {
                                @Override
                                public void _onError(ErrData error) {
                                    errData = error;
                                }

                                @Override
                                public void _onNext(ResData<SimpleData> data, int what) {
                                    errData = data.error;
                                }
                            });
                        }
                        return errData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ErrData err, int what) {
                        getView().showScanError(requestCode, err);
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Asks the server to split the sale order's picking. The map step returns errData after the
     * call's subscriber has run; code 0 shows the split_successfully toast, and any other code is
     * shown as an error toast through _onError.
     */
    public void splitSaleOrder(AppCompatActivity activity, final int requestCode, final long orderId) {
        Subscription rxSubscription = Observable.just("submit")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        errData = new ErrData();
                        final OrderApi api = new OrderApi();
                        api.splitSaleOrderPicking(orderId).subscribe(new RxSubscriber<ResData<SimpleData>>(activity) {
                            @Override
                            public void _onError(ErrData error) {
                                errData = error;
                            }

                            @Override
                            public void _onNext(ResData<SimpleData> data, int what) {
                                errData = data.error;
                            }
                        });
                        return errData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ErrData err, int what) {
                        if (err.code == 0) {
                            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.split_successfully));
                        } else {
                            _onError(err);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Like loadChainOutboundDetails, but queries the actual items and also passes orderId in params.
     * ActualScanSubscriber handles the response.
     */
    public void loadChainInboundDetails(AppCompatActivity activity, final long orderId, String orderNo, final int scanType, boolean zeroNumber) {
        Subscription rxSubscription = Observable.just("details")
                .map(new Func1<String, ReqCommon>() {
                    @Override
                    public ReqCommon call(String s) {
                        // The order id is set directly on the request and in params, so no lookup
                        // by number happens here, and the view receives the request with errData
                        // as left once the map step returns.
                        errData = new ErrData();
                        ReqCommon request = new ReqCommon();
                        request.sb = "barcode1";
                        request.orderNo = orderNo;
                        request.id = orderId;
                        request.params = new HashMap<>();
                        request.params.put("orderNo", orderNo);
                        request.params.put("orderId", orderId);
                        new OrderApi().listChainInboundDetails(request).subscribe(new ActualScanSubscriber(ScanPresenter.this, activity, scanType, orderId, orderNo, zeroNumber));
                        return request;
                    }
                })
                .compose(RxSchedulers.<ReqCommon>normalSchedulers())
                .subscribe(new RxSubscriber<ReqCommon>(activity, true) {
                    @Override
                    public void _onNext(ReqCommon request, int what) {
                        getView().showScanResult(scanType, request, errData, new ArrayList());
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }

    /**
     * Uploads actual inbound quantities and optionally commits them. These go in actualNumber,
     * not pickingNumber as in submitChainOutboundPicks.
     */
    public void submitChainInboundPicks(AppCompatActivity activity, final int requestCode, final long orderId, final List<ScanItem> scanItems, final boolean isCommit) {
        Subscription rxSubscription = Observable.just("submit")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        errData = new ErrData();
                        List<ReqChainOutboundPick> items = new ArrayList<>();
                        for (ScanItem scanItem : scanItems) {
                            ReqChainOutboundPick it = new ReqChainOutboundPick();
                            it.detailId = scanItem.detailId;
                            // The request type shared with the outbound submit is reused, with
                            // only detailId and actualNumber filled in.
                            it.actualNumber = scanItem.scanNumber;
                            items.add(it);
                        }
                        final OrderApi api = new OrderApi();
                        api.pickBranchInbound(orderId, items).subscribe(new ObjectResultAckSubscriber(ScanPresenter.this, activity));
                        // The commit depends on errData still having code 0 after
                        // pickBranchInbound's subscribe returns.
                        if (errData.code == 0 && isCommit) {
                            api.commitChainInbound(orderId).subscribe(new OrderAckSubscriber(ScanPresenter.this, activity));
                        }
                        return errData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ErrData err, int what) {
                        getView().showScanError(requestCode, err);
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                });
        getRxManager().add(rxSubscription);
    }
}
