/*
 * Drives the sale screen's actions and reports each result through the SaleDetailView returned by
 * getView(). Work that touches storage or the server runs in an Observable.just(...).map chain
 * composed with RxSchedulers.normalSchedulers, and each outer Subscription is added to
 * getRxManager(). That covers holding and taking orders, counting held orders, searching products
 * and deleting a cart line. The sale preferences hold cart-wide state that these methods read and
 * write: warehouse, discount, reduce and member. Dialog actions (editing a line, the product
 * popup, payment) are set up directly and finish in listener callbacks.
 */
package pos.sale.presenter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.ClearEditText;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.HoldHelper;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.dialog.SaleDialog;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;
import app.ui.keyboard.KeyboardUtil;
import app.product.api.PosApi;
import app.enums.ScanSound;
import app.fiscal.FiscalConnector;
import app.fiscal.FiscalSender;
import app.fiscal.SerialPortManager;
import app.pos.fiscal.FiscalType;
import app.context.SharePrefManager;
import app.sound.MediaHelper;
import app.order.callback.OrderActionListener;
import app.dialog2.PayDialog;
import app.data.manager.AppSettings;
import app.sale.view.SaleDetailView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class SalePresenter extends BasePresenter<SaleDetailView> {

    /**
     * Snapshots the current cart into a HoldOrder that is not yet stored. Totals come from stat,
     * currency and warehouse id from AppSettings, and warehouse name, discount, reduce and member
     * from the sale preferences. The hold number is generated here, and storing the order is left
     * to holdOrder().
     */
    public HoldOrder createHoldOrder(String remark, SaleStat stat) {
        SharePreferenceUtils sp = SharePrefManager.getInstance().getSalePrefs();
        HoldOrder holdOrder = new HoldOrder();
        holdOrder.memo = remark;
        holdOrder.orderNo = OrderHelper.getInstance().generateHoldOrderNo();
        holdOrder.orderTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        holdOrder.total = stat.total;
        // The (int) cast drops any fraction of stat.count, while qty takes sumNumber as is.
        holdOrder.itemCount = (int) stat.count;
        holdOrder.qty = stat.sumNumber;
        holdOrder.currencyId = AppSettings.getInstance().getCurrencyId();
        holdOrder.currencyDecimals = AppSettings.getInstance().getCurrencyDecimals();
        holdOrder.currencyName = AppSettings.getInstance().getCurrencyName();
        holdOrder.warehouseId = AppSettings.getInstance().getWarehouseId();
        holdOrder.warehouseName = sp.getString("WarehouseName", "");
        holdOrder.discount = sp.getFloat("Discount", 0);
        holdOrder.reduce = sp.getFloat("Reduce", 0);
        holdOrder.vipId = sp.getLong("VipId", 0);
        holdOrder.vipName = sp.getString("VipName", "");
        return holdOrder;
    }

    /**
     * Runs the hold or take inside the Observable map, then passes the new held-order count to
     * showHoldOrder. Action 0 only stores holdOrder and never reads newHoldOrder. Any other action
     * needs a non-null newHoldOrder, because its fields are read before the take.
     */
    public void holdOrder(HoldOrder holdOrder, int action, HoldOrder newHoldOrder) {
        Observable<Long> observable = Observable.just("hold")
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String s) {
                        HoldHelper holdHelper = new HoldHelper();
                        //0: 挂单; 其他: 取单
                        if (action == 0) {
                            holdHelper.hold(holdOrder);
                        } else {
                            // When taking, the current cart is held first only if a holdOrder is
                            // given, so the cart is swapped with the chosen held order.
                            if (holdOrder != null)
                                holdHelper.hold(holdOrder);
                            SharePreferenceUtils sp = SharePrefManager.getInstance().getSalePrefs();
                            // The taken order's warehouse, discount and reduce are committed to
                            // the sale preferences before take(), so they are in place for the
                            // restored cart. Float.parseFloat(x + "") converts through the string
                            // form, so 0.85 becomes 0.85f.
                            sp.put("WarehouseId", newHoldOrder.warehouseId)
                                    .put("WarehouseName", newHoldOrder.warehouseName)
                                    .put("Discount", Float.parseFloat(newHoldOrder.discount + ""))
                                    .put("Reduce", Float.parseFloat(newHoldOrder.reduce + ""))
                                    .commit();
                            holdHelper.take(newHoldOrder);
                        }
                        // The count is read after the change, so it already includes the order
                        // just held or taken.
                        return holdHelper.getOrderCount();
                    }
                });
        Subscription subscription = observable.compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Long>(getContext(), true) {
                    @Override
                    public void _onNext(Long count, int what) {
                        getView().showHoldOrder(holdOrder, action, newHoldOrder, count);
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(SalePresenter.this.getContext(), error);
                    }
                });
        getRxManager().add(subscription);
    }

    /**
     * Reads the held-order count and hands it to showTime. _onError is empty, so on failure the
     * view gets no call.
     */
    public void loadHoldCount() {
        Observable<Long> observable = Observable.just("holdCount")
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String s) {
                        HoldHelper holdHelper = new HoldHelper();
                        return holdHelper.getOrderCount();
                    }
                });
        Subscription subscription = observable.compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Long>(getContext(), getContext().getString(R.string.loading)) {
                    @Override
                    public void _onNext(Long count, int what) {
                        getView().showTime(count);
                    }

                    @Override
                    public void _onError(ErrData error) {

                    }
                });
        getRxManager().add(subscription);
    }

    /**
     * Searches the local product table first and goes to the server only when that finds nothing
     * and the network is available. Either way the list reaches the view through showProducts,
     * together with the keyword.
     */
    public void searchProducts(AppCompatActivity activity, String keyword) {
        Observable<List<Product>> observable = Observable.just("search")
                .map(new Func1<String, List<Product>>() {
                    @Override
                    public List<Product> call(String s) {
                        List<Product> list = LitePalManager.getInstance().searchProducts(keyword);
                        if (ListUtils.isEmpty(list)) {
                            //从网络上搜索
                            if (NetUtil.isNetworkAvailable(activity)) {
                                ReqProduct req = new ReqProduct();
                                req.sw = keyword;
                                req.limit = 50;
                                // The remote request is subscribed inside map. Its matches are
                                // added to the same list object that map returns, and that list is
                                // then saved locally. The limit of 50 caps one request at fifty
                                // products.
                                PosApi.getInstance().listProducts(req)
                                        .subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {
                                            @Override
                                            public void _onNext(ResData<Data<Product>> res, int what) {
                                                if (res != null && !ListUtils.isEmpty(res.data.list)) {
                                                    list.addAll(res.data.list);
                                                    //保存到本地
                                                    LitePalManager.getInstance().saveProducts(list);
                                                }
                                            }

                                            // Remote errors are ignored, so the view still
                                            // receives the local result.
                                            @Override
                                            public void _onError(ErrData error) {

                                            }
                                        });
                            }
                        }

                        return list;
                    }
                });
        Subscription subscription = observable.compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<Product>>(activity) {
                    @Override
                    public void _onNext(List<Product> list, int what) {
                        getView().showProducts(keyword, list);
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }
                });
        getRxManager().add(subscription);
    }

    /**
     * Opens SaleDialog for one cart line. When it reports an edited item, the success sound plays,
     * the line is recalculated and saved, and the row at position is refreshed. The save runs
     * directly in the listener, not through an Observable chain.
     */
    public void editSaleItem(AppCompatActivity activity, SaleItem saleItem, int position) {
        SaleDialog dialog = new SaleDialog(activity);
        dialog.setSaleItem(saleItem);
        dialog.setListener(item -> {
            // soPrice is rounded to the current currency's decimals before resetTotal and
            // resetDiscount run, so anything they derive from soPrice uses the rounded value.
            int digit = AppSettings.getInstance().getCurrencyInfo().decimals;
            MediaHelper mediaHelper = new MediaHelper();
            mediaHelper.playSound(ScanSound.SUCCESS);
            //销售价
            item.soPrice = NumericFormat.formatDigit(item.soPrice, digit);
            //小计
            item.resetTotal(digit);
            //单品折扣
            item.resetDiscount();
            //保存到数据库
            GreenManager.updateSaleItem(item);
            //数量
            getView().showCount(position);
        });
        dialog.show();
    }

    /**
     * Deletes the line by id and recomputes the cart totals inside the Observable chain. The view
     * then gets the position, the caller's count and the new SaleStat.
     */
    public void deleteSaleItem(AppCompatActivity activity, SaleItem saleItem, int position, int count) {
        Observable<SaleStat> observable = Observable.just("delete")
                .map(new Func1<String, SaleStat>() {
                    @Override
                    public SaleStat call(String s) {
                        //删除该条记录
                        GreenManager.deleteSaleItem(saleItem.id);
                        //总计
                        return GreenManager.saleStat();
                    }
                });
        Subscription subscription = observable.compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<SaleStat>(activity, activity.getString(R.string.deleting)) {
                    @Override
                    public void _onNext(SaleStat stat, int what) {
                        getView().showStat(position, count, stat);
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }
                });
        getRxManager().add(subscription);
    }

    /**
     * Shows the search results as a drop-down under the search field, at the field's width.
     * Picking a row closes the popup and passes the product to showProduct. Any dismissal reopens
     * the soft keyboard on the field.
     */
    public void showProductPopup(AppCompatActivity activity, ClearEditText et, List<Product> list) {
        // Prices here are labelled with the base currency's name, whereas editSaleItem rounds with
        // the current currency's decimals.
        String currencyName = AppSettings.getInstance().getBaseCurrency().name;
        View rootView = activity.getLayoutInflater().inflate(R.layout.layout_listview, null);
        final TranslucentPopupWindow popupWindow = new TranslucentPopupWindow(activity
                , rootView, et.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView rv = rootView.findViewById(R.id.recyclerView);
        rv.addItemDecoration(new DividerItemDecoration(activity.getResources().getColor(R.color.lineColor)
                , 1));

        ItemListAdapter<Product> adapter = new ItemListAdapter<Product>(R.layout.item_product_simple) {
            @Override
            public void bindItemView(ItemViewHolder holder, Product item, int position) {
                //型号
                holder.setText(R.id.tv_productNumber, item.productNumber);
                //名称
                holder.setText(R.id.tv_title, item.title1);
                //金额
                if (item.promoPrice > 0 && item.promoPrice < item.price1) {
                    // A promotion price shows only when it is positive and below price1. The promo
                    // price takes the first line, and the regular price sits under it, struck
                    // through, grey and at 0.8 size.
                    String promoPrice = NumericFormat.formatDouble(item.promoPrice) + currencyName;
                    String soPrice = NumericFormat.formatDouble(item.price1) + currencyName;
                    String whole = promoPrice + "\n" + soPrice;
                    SpannableString price = new SpannableString(whole);

                    // Take a 6-character promo text and a 7-character regular text: whole is 6+1+7
                    // = 14 characters. start = 6 lands on the "\n" and end = 6+7+1 = 14. So the
                    // strike-through and the grey cover the newline and the whole regular price,
                    // and the size span, which runs to whole.length(), covers the same range.
                    int start = promoPrice.length();
                    int end = promoPrice.length() + soPrice.length() + 1;

                    StrikethroughSpan strike = new StrikethroughSpan();
                    price.setSpan(strike, start
                            , end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    RelativeSizeSpan size = new RelativeSizeSpan(0.8f);
                    price.setSpan(size, start
                            , whole.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
                    price.setSpan(span, start
                            , end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_soPrice, price);
                } else {
                    holder.setText(R.id.tv_soPrice, NumericFormat.formatDouble(item.price1) + currencyName);
                }

                //图片
                ImageView imageView = (ImageView) holder.getView(R.id.iv);
                // item.image.url overrides thumbnailUrl whenever image is present. An empty URL
                // skips Glide and sets the placeholder directly, which also replaces any picture
                // left in a reused row.
                String imageUrl = item.thumbnailUrl;
                if (item.image != null)
                    imageUrl = item.image.url;
                if (!StringUtils.isEmpty(imageUrl)) {
                    Glide.with(activity).load(imageUrl)
                            .dontAnimate()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.mipmap.placeholder);
                }
            }
        };
        rv.setAdapter(adapter);
        adapter.replaceItems(list);
        // i indexes the list argument, so that list must keep the same order as the items given to
        // the adapter.
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                getView().showProduct(list.get(i));
            }
        });

        popupWindow.setOnDismissCallback(new TranslucentPopupWindow.OnDismissCallback() {
            @Override
            public void callback() {
                if (et != null)
                    KeyboardUtil.showSoftInput(activity, et);
            }
        });
        // The popup sits right below et. Its width was taken from et.getWidth() when it was
        // created, so et must already be laid out.
        popupWindow.showAsDropDown(et, 0, 0);
    }

    /**
     * Stamps the current member id from the sale preferences onto stat, then opens PayDialog. Only
     * two listener callbacks do anything: print clears the cart through resetCart, and item
     * actions go to FiscalSender.
     */
    public void showPayment(AppCompatActivity activity, SaleStat stat) {
        SharePreferenceUtils sp = SharePrefManager.getInstance().getSalePrefs();
        stat.vipId = sp.getLong("VipId", 0);

        PayDialog paymentDialog = new PayDialog();
        paymentDialog.setSaleStat(stat);
        paymentDialog.show(activity.getSupportFragmentManager(), "pay");
        paymentDialog.setListener(new OrderActionListener() {
            @Override
            public void onOrderClick(Order order) {
            }

            @Override
            public void onOrderDelete(Order order) {
            }

            @Override
            public void onOrderPrint(Order order) {
                //重置界面
                getView().resetCart();
            }

            @Override
            public void onOrderItemAction(final int action, final Order order) {
                // The two serial fiscal types need a connected SerialPortManager. If it is missing
                // or disconnected, a connection is opened first and the order is sent only when
                // that succeeds; a failed connection sends nothing. All other actions send at
                // once.
                if (action == FiscalType.FISCAL_HU.getValue() || action == FiscalType.FISCAL_PL.getValue()) {
                    if (SerialPortManager.getInstance() == null
                            || !SerialPortManager.getInstance().isConnected()) {
                        final FiscalConnector fiscalConnector = new FiscalConnector();
                        fiscalConnector.connect(activity, action, isConnected -> {
                            if (isConnected) {
                                new FiscalSender().send(activity, action, order);
                            }
                        });
                    } else {
                        new FiscalSender().send(activity, action, order);
                    }
                } else {
                    new FiscalSender().send(activity, action, order);
                }
            }
        });
    }

}
