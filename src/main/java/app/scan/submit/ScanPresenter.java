/*
 * Turns lists of scanned items into server orders, and also drives a product lookup popup, label
 * printing and Excel export for a ReportView. Each submit method builds per-item detail requests
 * inside an Rx map step, calls OrderApi, and records the outcome in the shared errData and orderId
 * fields, which every submit resets first. Transfer and purchase submits need a second call that
 * finalizes the order id returned by the first. The map result is a ReportResult handed to
 * getView().showReport, so API errors travel inside it rather than through the outer subscriber.
 * Product search goes online through PosApi and caches the results into LitePal, or searches that
 * cache when offline, and its results reach the popup through the view.
 */
package app.scan.submit;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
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
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataBase;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.check.ReqStockCheck;
import com.priratix.api.mall.store.check.ReqStockCheckDetail;
import com.priratix.api.mall.store.check.StockCheck;
import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.api.mall.store.purchase.ReqPurchase;
import com.priratix.api.mall.store.purchase.ReqPurchaseDetail;
import com.priratix.api.mall.store.transfer.ReqStockTransfer;
import com.priratix.api.mall.store.transfer.ReqStockTransferDetail;
import com.priratix.api.mall.store.transfer.StockTransfer;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.activity.label.LabelActivity;
import com.priratix.pda.bean.ReportResult;
import com.priratix.pos.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.decoration.DividerItemDecoration;
import app.ui.keyboard.KeyboardUtil;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.store.api.OrderApi;
import app.enums.OperationType;
import app.product.view.ReportView;
import app.data.manager.AppSettings;
import app.barcode.ExcelExporter;
import app.product.api.PosApi;
import app.order.request.OrderSaveParam;
import app.order.request.StockItemParam;
import app.order.request.ShippingOrderParam;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ScanPresenter extends BasePresenter<ReportView> {
    /**
     * Id of the order returned by the latest submit call. Each submit sets it to 0 before its
     * first request, and the transfer and purchase finalize steps run only when a save callback
     * has raised it above 0.
     */
    public long orderId;
    /**
     * Outcome of the most recent API call in a submit. It starts as a fresh ErrData and is
     * overwritten by each _onError or _onNext callback, so after a chain it holds the last step's
     * error, or code 0 on success.
     */
    public ErrData errData;
    public ReportResult report;

    /**
     * Saves the scanned items as transfer details, then finalizes that order with the commit flag.
     * The resulting ReportResult carries the transfer and its error to showReport.
     */
    public void submitTransfer(final AppCompatActivity activity, final List<ScanItem> items,final boolean commit) {
        // The emitted string is not read by call; just(...).map only serves to run the request
        // chain through normalSchedulers and the RxManager subscription.
        getRxManager().add(Observable.just("submit").map(new Func1<String, ReportResult>() {
            @Override
            public ReportResult call(String s) {
                ReportResult sr = new ReportResult();
                // Both shared fields are reset here so that a previous submit's error or id cannot
                // trigger or block this run's finalize step.
                errData = new ErrData();
                orderId = 0;
                OrderApi api = new OrderApi();
                List<ReqStockTransferDetail> details = new ArrayList<>();
                for (ScanItem item : items) {
                    // Each item becomes one detail. The item's warehouseId0/warehouseZone0 pair
                    // fills the 1 fields and warehouseId/warehouseZone fills the 2 fields.
                    ReqStockTransferDetail ss = new ReqStockTransferDetail(item.productId, item.number);
                    ss.color = item.color;
                    ss.size = item.size;
                    ss.warehouseId1 = item.warehouseId0;
                    ss.warehouseZone1 = item.warehouseZone0;
                    ss.warehouseId2 = item.warehouseId;
                    ss.warehouseZone2 = item.warehouseZone;
                    details.add(ss);
                }
                // The header passed here is an empty ReqStockTransfer; the order is only
                // configured in the finalize step below, which refers to it by the id this call
                // returns.
                api.saveStockTransferDetails(new ReqStockTransfer(), details)
                        .subscribe(new RxSubscriber<ResData<StockTransfer>>(activity) {
                            @Override
                            public void _onError(ErrData error) {
                                errData = error;

                            }

                            @Override
                            public void _onNext(ResData<StockTransfer> data, int tag) {
                                errData = data.error;
                                // data.data is read only when code is 0, so a failed save leaves
                                // orderId at 0 and sr.transfer unset.
                                if (errData.code == 0) {
                                    sr.transfer = data.data;
                                    orderId = data.data.id;
                                }
                            }
                        });

                // Finalize the saved order using the id returned above
                if (errData.code == 0 && orderId > 0) {
                    ReqStockTransfer order = new ReqStockTransfer();
                    order.orderId = orderId;
                    order.commit = commit;
                    // A fixed memo is sent on every transfer finalized from this screen.
                    order.memo = "手持机调拨单";
                    api.saveStockTransferOrder(order)
                            .subscribe(new RxSubscriber<ResData<StockTransfer>>(activity) {
                                @Override
                                public void _onError(ErrData error) {
                                    errData = error;
                                }

                                @Override
                                public void _onNext(ResData<StockTransfer> data, int tag) {
                                    // This overwrites the error from the detail save, so the
                                    // report shows the finalize outcome. On success it also
                                    // replaces sr.transfer and orderId with the finalized order.
                                    errData = data.error;
                                    if (errData.code == 0) {
                                        sr.transfer = data.data;
                                        orderId = data.data.id;
                                    }
                                }
                            });
                }
                // Whatever the last callback left in errData is copied into the report, so
                // showReport gets failures as data rather than through the outer _onError.
                sr.errData = errData;
                sr.scanType = OperationType.StockTransfer.getValue();
                return sr;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ReportResult>(activity, getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData error) {
                        // Reached when the map step itself fails, for example if call throws,
                        // rather than for API error codes, which are carried in sr.errData.
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(ReportResult data, int tag) {
                        getView().showReport(data);
                    }
                }));
    }

    /**
     * Unwraps the list from a ResData whose data is a DataBase, returning a new empty ArrayList
     * when the wrapper, its data or the list is null or empty. A non-ResData argument fails the
     * cast.
     */
    public List extractList(Object data) {
        ResData rs = (ResData) data;
        if (rs == null || rs.data == null || ListUtils.isEmpty(((DataBase) rs.data).list)) return new ArrayList();
        return ((DataBase) rs.data).list;
    }

    /**
     * Fetches the first 100 products that match sw and passes them with sw to showReportProducts,
     * falling back to the local LitePal cache when there is no network.
     */
    public void loadProducts(final AppCompatActivity activity, RequestMode mode, final String sw) {
        final ReqProduct bean = new ReqProduct();
        bean.limit = 100;
        bean.page = 1;
        // sw goes into the request only when non-empty; otherwise the request carries no search
        // word.
        if (!StringUtils.isEmpty(sw)) {
            bean.sw = sw;
        }
        getRxManager().add(Observable.just("load").map(new Func1<String, ResData<Data>>() {
            @Override
            public ResData<Data> call(String s) {
                // The result starts with code 0 and an empty list, so an online reply with no
                // products still reaches showReportProducts as an empty list.
                final ResData<Data> result = new ResData<Data>();
                result.error = new ErrData();
                result.data = new Data<Product>();
                result.data.list = new ArrayList();
                if (NetUtil.isNetworkAvailable(activity)) {
                    PosApi api = PosApi.getInstance();
                    api.listProducts(bean).subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {
                        @Override
                        public void _onError(ErrData error) {
                            result.error = error;
                        }

                        @Override
                        public void _onNext(ResData<Data<Product>> data, int tag) {
                            // A null or empty reply leaves the result list empty and skips the
                            // cache write.
                            if (data == null || data.data == null || ListUtils.isEmpty(data.data.list)) return;
                            result.data.list.addAll(data.data.list);
                            // The products just fetched are written to LitePal, so the offline
                            // branch can find them on a later search.
                            LitePalManager.getInstance().saveProducts(result.data.list);
                        }
                    });
                } else {
                    // Offline: search the local product cache
                    result.data.list = LitePalManager.getInstance().searchProducts(bean);
                }
                return result;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(activity, true) {
            @Override
            public void _onNext(Object data, int tag) {
                ResData<Data> result = (ResData<Data>) data;
                ErrData error = result.error;
                // An error stored by the inner _onError comes back with a nonzero code and is
                // routed to the same toast as a stream failure.
                if (error.code == 0) {
                    List<Product> productList = extractList(result);
                    getView().showReportProducts(sw, productList);
                } else {
                    _onError(error);
                }
            }

            @Override
            public void _onError(ErrData error) {
                ToastUtil.getInstance().showToast(activity, error);
            }
        }));
    }

    /**
     * Shows products as a drop-down under anchor; tapping a row closes the popup and hands that
     * product to showReportProduct.
     */
    public void showProductPopup(final AppCompatActivity activity, final EditText anchor,
                                 final List<Product> products) {
        // The base currency name is appended after every formatted price in the rows.
        final String symbol = AppSettings.getInstance().getBaseCurrency().name;
        View contentView = activity.getLayoutInflater().inflate(R.layout.layout_listview, null);
        final TranslucentPopupWindow popView = new TranslucentPopupWindow(activity, contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        rv.setItemAnimator(null);
        rv.addItemDecoration(new DividerItemDecoration(activity.getResources().getColor(R.color.lineColor), 1));
        ItemListAdapter<Product> adapter = new ItemListAdapter<Product>(R.layout.item_product_simple) {
            @Override
            public void bindItemView(ItemViewHolder holder, Product item, int position) {
                holder.setText(R.id.tv_productNumber, item.productNumber);
                holder.setText(R.id.tv_title, item.title1);
                // A promo price is shown only when it is positive and below price1; otherwise the
                // row shows price1 alone.
                if (item.promoPrice > 0 && item.promoPrice < item.price1) {
                    String s1 = NumericFormat.formatDouble(item.promoPrice) + symbol;
                    String s2 = NumericFormat.formatDouble(item.price1) + symbol;
                    String s3 = s1 + "\n" + s2;
                    SpannableString text = new SpannableString(s3);
                    // idx0 is the index of the newline and idx1 equals s3.length(). For example,
                    // if s1 has 5 chars and s2 has 6, s3 has 12, idx0 is 5 and idx1 is 12, so all
                    // three spans cover the newline and the whole second line.
                    int idx0 = s1.length(), idx1 = s1.length() + s2.length() + 1;
                    text.setSpan(new StrikethroughSpan(), idx0, idx1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    text.setSpan(new RelativeSizeSpan(0.8f), idx0, s3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    text.setSpan(new ForegroundColorSpan(Color.GRAY), idx0, idx1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_soPrice, text);
                } else {
                    holder.setText(R.id.tv_soPrice, NumericFormat.formatDouble(item.price1) + symbol);
                }
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                String url = item.thumbnailUrl;
                // An attached ImageInfo takes precedence over thumbnailUrl even if its url is
                // empty, in which case the placeholder is shown.
                ImageInfo info = item.image;
                if (info != null) {
                    url = info.url;
                }
                if (!StringUtils.isEmpty(url)) {
                    // Glide shows the placeholder while loading and on failure, caches with
                    // DiskCacheStrategy.ALL, and skips the fade animation.
                    Glide.with(activity).load(url).dontAnimate()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
                } else {
                    // The image is reset explicitly because a recycled holder may still hold a
                    // previous product's image.
                    iv.setImageResource(R.mipmap.placeholder);
                }
            }
        };
        rv.setAdapter(adapter);
        // The adapter shows the same list that the click listener indexes into, so a row position
        // maps straight to products.get(position).
        adapter.replaceItems(products);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the view is notified, so the dismiss callback's
                // keyboard reset runs first.
                popView.dismiss();
                getView().showReportProduct(products.get(position));
            }
        });

        popView.setOnDismissCallback(new TranslucentPopupWindow.OnDismissCallback() {
            @Override
            public void callback() {
                // The keyboard is reset only when an anchor was given; the dismiss callback
                // tolerates a null anchor.
                if (anchor != null) {
                    KeyboardUtil.resetSoftInput(activity, anchor);
                }
            }
        });
        popView.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Opens LabelActivity for a result when there are scanned items, or shows the no-data toast
     * and returns when the list is null or empty.
     */
    public void printLabels(AppCompatActivity activity, List<ScanItem> items) {
        if (ListUtils.isEmpty(items)) {
            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.no_data));
            return;
        }
        Bundle bundle = new Bundle();
        // Only the printLabelBool flag goes into the bundle; 2001 is passed as the request code
        // for the result.
        bundle.putBoolean("printLabelBool", true);
        UIHelper.jumpActivityWithBundleForResult(activity, LabelActivity.class, bundle, 2001);
    }

    /**
     * Writes the scanned items to an Excel file off the main thread and passes the file path to
     * showExportedFile.
     */
    public void exportScans(final AppCompatActivity activity, final List<ScanItem> items, final String title, final String[] columns) {
        getRxManager().add(Observable.just("export").map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                ExcelExporter exporter = new ExcelExporter();
                String path = null;
                // An exporter exception is printed and swallowed, leaving path null, so the
                // failure reaches _onNext rather than _onError.
                try {
                    path = exporter.exportToExcel(activity, items, title, "Collector", columns);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return path;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<String>(activity, activity.getString(R.string.exporting)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(String data, int tag) {
                        // A null or empty path, including one from a caught exception, shows the
                        // export-failure toast.
                        if (!StringUtils.isEmpty(data)) {
                            getView().showExportedFile(data);
                        } else {
                            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.export_failure));
                        }
                    }
                }));
    }

    /**
     * Saves the scanned items as purchase details, then finalizes that order with the commit flag.
     * Items without their own warehouse use the warehouseId and zone arguments.
     */
    public void submitPurchase(final AppCompatActivity activity, final long warehouseId, final String zone,
                               final List<ScanItem> items, final boolean commit) {
        getRxManager().add(Observable.just("purchase").map(new Func1<String, ReportResult>() {
            @Override
            public ReportResult call(String s) {
                ReportResult sr = new ReportResult();
                errData = new ErrData();
                orderId = 0;
                OrderApi api = new OrderApi();

                List<ReqPurchaseDetail> details = new ArrayList<>();
                for (ScanItem item : items) {
                    ReqPurchaseDetail ss = new ReqPurchaseDetail(item.productId, item.number);
                    ss.color = item.color;
                    ss.size = item.size;
                    // Per-item fallback: for example, an item with warehouseId 0 given warehouseId
                    // 7 and zone "A" is sent with warehouseId 7 and zone "A", while an item with
                    // warehouseId 3 keeps 3 and its own zone.
                    if (item.warehouseId > 0) {
                        ss.warehouseId = item.warehouseId;
                        ss.warehouseZone = item.warehouseZone;
                    } else {
                        ss.warehouseId = warehouseId;
                        ss.warehouseZone = zone;
                    }
                    ss.expireDate = item.expireDate;
                    ss.memo = item.memo;
                    details.add(ss);
                }
                // The detail save is called with 0 as its first argument and returns the purchase
                // id that the finalize step needs.
                api.savePurchaseDetails(0, details)
                        .subscribe(new RxSubscriber<ResData<Purchase>>(activity) {
                            @Override
                            public void _onError(ErrData error) {
                                errData = error;

                            }

                            @Override
                            public void _onNext(ResData<Purchase> data, int tag) {
                                errData = data.error;
                                if (errData.code == 0) {
                                    // Only the id is kept here; sr.purchase is filled solely by a
                                    // successful finalize call, so a report with no purchase means
                                    // finalization failed or never ran.
                                    orderId = data.data.id;
                                }
                            }
                        });

                // The finalize step is skipped when the detail save failed or left orderId at 0,
                // and the report then carries that save's error.
                if (errData.code == 0 && orderId > 0) {
                    ReqPurchase order = new ReqPurchase();
                    order.orderId = orderId;
                    order.commit = commit;
                    order.memo = "";
                    // The finalize request sends an empty memo and updateUnitPrice false, along
                    // with the caller's commit flag.
                    order.updateUnitPrice = false;
                    api.savePurchaseOrder(order)
                            .subscribe(new RxSubscriber<ResData<Purchase>>(activity) {
                                @Override
                                public void _onError(ErrData error) {
                                    errData = error;
                                }

                                @Override
                                public void _onNext(ResData<Purchase> data, int tag) {
                                    errData = data.error;
                                    if (errData.code == 0) {
                                        sr.purchase = data.data;
                                    }
                                }
                            });
                }
                sr.errData = errData;
                sr.scanType = OperationType.Purchase.getValue();
                return sr;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ReportResult>(activity, getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(ReportResult data, int tag) {
                        getView().showReport(data);
                    }
                }));
    }

    /**
     * Sends the stock-check header and its details in one call. There is no finalize step, so the
     * report reflects that single request.
     */
    public void submitStockCheck(final AppCompatActivity activity, final long warehouseId,
                                 final String zone, final List<ScanItem> items, final String memo, final boolean commit) {
        // The emitted string is ignored by call; the stream only provides the background
        // scheduling.
        getRxManager().add(Observable.just("purchase").map(new Func1<String, ReportResult>() {
            @Override
            public ReportResult call(String s) {
                ReportResult sr = new ReportResult();
                errData = new ErrData();
                orderId = 0;
                OrderApi api = new OrderApi();

                List<ReqStockCheckDetail> details = new ArrayList<>();
                for (ScanItem item : items) {
                    ReqStockCheckDetail ss = new ReqStockCheckDetail(item.productId, item.number);
                    ss.color = item.color;
                    ss.size = item.size;
                    // Same fallback as purchases: an item's own warehouse wins when its id is
                    // above 0, otherwise the warehouseId and zone arguments are used.
                    if (item.warehouseId > 0) {
                        ss.warehouseId = item.warehouseId;
                        ss.warehouseZone = item.warehouseZone;
                    } else {
                        ss.warehouseId = warehouseId;
                        ss.warehouseZone = zone;
                    }
                    details.add(ss);
                }

                ReqStockCheck order = new ReqStockCheck();
                // The order timestamp is the device's current time in the yyyy-MM-dd HH:mm:ss
                // pattern, taken when call runs.
                order.orderDateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                order.memo = memo;
                // save is always true here, while commit follows the caller's flag.
                order.save = true;
                order.commit = commit;
                api.saveStockCheck(order, details)
                        .subscribe(new RxSubscriber<ResData<StockCheck>>(activity) {
                            @Override
                            public void _onError(ErrData error) {
                                errData = error;
                            }

                            @Override
                            public void _onNext(ResData<StockCheck> data, int tag) {
                                errData = data.error;
                                if (errData.code == 0) {
                                    // orderId is recorded but not read again in this method;
                                    // sr.check is what carries the saved check to showReport.
                                    orderId = data.data.id;
                                    sr.check = data.data;
                                }
                            }
                        });

                sr.errData = errData;
                sr.scanType = OperationType.StockCheck.getValue();
                return sr;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ReportResult>(activity, getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(ReportResult data, int tag) {
                        getView().showReport(data);
                    }
                }));
    }

    /**
     * Sends a replenish order and its details in one call, using each item's own warehouse fields
     * with no fallback.
     */
    public void submitReplenish(final AppCompatActivity activity, final List<ScanItem> items, final boolean commit) {
        getRxManager().add(Observable.just("submit").map(new Func1<String, ReportResult>() {
            @Override
            public ReportResult call(String s) {
                ReportResult sr = new ReportResult();
                errData = new ErrData();
                orderId = 0;
                OrderApi api = new OrderApi();

                List<StockItemParam> details = new ArrayList<>();
                for (ScanItem item : items) {
                    StockItemParam ss = new StockItemParam(item.productId, item.number);
                    ss.color = item.color;
                    ss.size = item.size;
                    ss.warehouseId = item.warehouseId;
                    ss.warehouseZone = item.warehouseZone;
                    // storeZone and storeNumber are sent blank and 0 for every detail.
                    ss.storeZone = "";
                    ss.storeNumber = 0;
                    details.add(ss);
                }
                OrderSaveParam order = new OrderSaveParam();
                // The header only sets saveOrder; the caller's commit flag is not placed on it.
                order.saveOrder = true;
                api.saveReplenishOrder(order, details)
                        .subscribe(new RxSubscriber<ResData<ShippingOrderParam>>(activity) {
                            @Override
                            public void _onError(ErrData error) {
                                errData = error;

                            }

                            @Override
                            public void _onNext(ResData<ShippingOrderParam> data, int tag) {
                                errData = data.error;
                                if (errData.code == 0) {
                                    // sr.replenish is set only on code 0, so a failed save reaches
                                    // showReport with just the error and scanType.
                                    sr.replenish = data.data;
                                    orderId = data.data.id;
                                }
                            }
                        });

                sr.errData = errData;
                // scanType tells showReport which of the four submit kinds produced the report.
                sr.scanType = OperationType.StockReplenish.getValue();
                return sr;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ReportResult>(activity,
                        getContext().getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(ReportResult data, int tag) {
                        // API failures also arrive here, inside data.errData, because the map step
                        // returns the report in either case.
                        getView().showReport(data);
                    }
                }));
    }

}
