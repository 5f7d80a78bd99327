/*
 * Drives the sale cart screen of a SaleView. Cart rows and totals live in the GreenManager store,
 * products come from the LitePal store or the server, and every outcome goes to the view through
 * getView(). Store reads, writes and server calls run inside Rx map steps registered with the
 * presenter's Rx manager, while dialogs for quantity, discount and quick sale collect input.
 * Setting a quantity to zero passes an authorization check before the row is deleted, and keyword
 * searches can fall back from local to online lookup, caching what the server returns.
 * addProductsFromText shows a dropdown of products under the search field and passes the picked
 * one to the view.
 */
package app.presenter.order;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataBase;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.dialog.SaleDialog;
import com.priratix.pda.dialog.SaleDialogSku;
import com.priratix.pos.bean.SaleStat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.decoration.DividerItemDecoration;
import app.ui.keyboard.KeyboardUtil;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.product.api.PosApi;
import app.enums.ScanSound;
import app.sale.base.SalePresenter;
import app.product.view.SaleView;
import app.dialog2.LoginDialog;
import app.dialog2.QuickSaleDialog;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.sound.MediaHelper;
import app.orderupload.AuthorizeHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SaleItemPresenter extends SalePresenter<SaleView> {

    /**
     * Bundles loadList's output so one onNext carries the error, the cart totals and the rows
     * together.
     */
    public class SaleLoadResult {
        public ErrData error;
        public SaleStat stat;
        public List<SaleItem> items;
    }
    
    @Override
    public void setItemDiscount(final AppCompatActivity activity, final SaleItem saleItem, final int position) {
        // position is not used; the dialog edits the item directly, and the view is only told
        // afterwards.
        final SaleDialogSku dialog = new SaleDialogSku(activity);
        dialog.setSaleItem(saleItem);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only a confirmed dismiss switches the sale to checked and disables further
                // changes; cancelling leaves the view as it was.
                if (dialog.isConfirmed()) {
                    getView().setSaleChecked(true);
                    getView().setSaleEnabled(false);
                }
            }
        });
    }
    
    /**
     * Never returns null: a null response, null data or empty list all give a new empty list, so
     * callers can pass the result straight to the view. data must be a DataBase or the cast
     * throws.
     */
    public List extractProducts(Object object) {
        ResData res = (ResData) object;
        if (res != null && res.data != null && !ListUtils.isEmpty(((DataBase) res.data).list)) {
            return ((DataBase) res.data).list;
        }
        return new ArrayList<>();
    }
    
    //从购物车移除商品
    public void deleteSaleItem(final AppCompatActivity activity, final SaleItem saleItem, final int position, final int offset) {
        Observable<SaleStat> observable = Observable.just("delete").map(new Func1<String, SaleStat>() {
            @Override
            public SaleStat call(String s) {
                // Deletes by row id, then recomputes totals from what is left, so the stat matches
                // the cart after removal.
                GreenManager.deleteSaleItem(saleItem.id);
                SaleStat saleStat = GreenManager.saleStat();
                // The count is overwritten with the number of remaining rows, whatever saleStat
                // put there.
                saleStat.count = GreenManager.getSaleItemsCount();
                return saleStat;
            }
        });
        getRxManager().add(observable.compose(RxSchedulers.<SaleStat>normalSchedulers())
                .subscribe(new RxSubscriber<SaleStat>(activity, activity.getString(R.string.deleting)) {
                    @Override
                    public void _onNext(SaleStat stat, int what) {
                        // position and offset pass through unchanged so the view can adjust the
                        // row it removed.
                        getView().showSaleStat(position, offset, stat);
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }
                }));
    }


    @Override
    public void loadList(final AppCompatActivity activity, final RequestMode mode) {
            // Exceptions thrown by the store reads are caught inside the map, so a failure reaches
            // _onNext as result.error instead of _onError; mode passes through to the view
            // unchanged.
            Observable<SaleLoadResult> observable = Observable.just("refresh").map(new Func1<String, SaleLoadResult>() {
            @Override
            public SaleLoadResult call(String flag) {
                SaleLoadResult result = new SaleLoadResult();
                try {
                    // A fresh ErrData is set first and replaced only if a read throws, leaving
                    // stat and items null in that case.
                    result.error = new ErrData();
                    result.stat = GreenManager.saleStat();
                    result.items = GreenManager.getSaleItems();
                } catch (Exception e) {
                    result.error = new ErrData(e.getMessage());
                }
                return result;
            }
        });
        getRxManager().add(observable.compose(RxSchedulers.<SaleLoadResult>normalSchedulers())
            .subscribe(new RxSubscriber<SaleLoadResult>(activity) {
                @Override
                public void _onNext(SaleLoadResult result, int what) {
                    getView().showSaleList(mode, result.error, result.stat, result.items);
                }

                @Override
                public void _onError(ErrData error) {
                    ToastUtil.getInstance().showToast(activity, error);
                }
            }));
    }

    /**
     * Shared between the search start, the worker thread that updates its message, and both
     * subscriber callbacks.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void loadListByKeyword(final AppCompatActivity activity, final RequestMode mode, final String keyword) {
        // Closes a dialog left open by a previous search so repeated searches don't stack loading
        // dialogs.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
        loadingDialog = LoadingDialog.showLoading(activity, activity.getString(R.string.loading), true);
        final ReqProduct reqProduct = new ReqProduct();
        // Only the first page of up to 100 products is requested, locally and online alike.
        reqProduct.limit = 100;
        reqProduct.page = 1;
        reqProduct.accurate = AppSettings.getInstance().isAccurateEnabled();
        // An empty keyword leaves sw unset, so the search runs without a search word.
        if (!StringUtils.isEmpty(keyword)) {
            reqProduct.sw = keyword;
        }
        Observable<ResData<Data<Product>>> observable = Observable.just("load").map(new Func1<String, ResData<Data<Product>>>() {
            @Override
            public ResData<Data<Product>> call(String s) {
                final ResData<Data<Product>> resData = new ResData<>();
                resData.error = new ErrData();
                resData.data = new Data<>();
                resData.data.list = new ArrayList<>();
                // Decision: with online search on, the local store is skipped and the server is
                // queried if the network is up; with it off, the server is asked only when the
                // local search finds nothing. E.g. online off, zero local hits and network up: the
                // dialog message changes and the server is queried. With no network the empty list
                // returns with the initial error and the view gets an empty product list.
                boolean searchLocal = true;
                //如果在线查询,或者本地查询没结果（也要查询在线）
                if (AppSettings.getInstance().isSaleSearchOnline()) {
                    searchLocal = false;
                } else {
                    resData.data.list = LitePalManager.getInstance().searchProducts(reqProduct);
                }
                if ((ListUtils.isEmpty(resData.data.list)||!searchLocal) && NetUtil.isNetworkAvailable(activity)) {
                    if (searchLocal) {
                        // The dialog belongs to the UI thread, so its message is changed through
                        // runOnUiThread rather than from this worker.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.setMessage(activity.getString(R.string.no_product_local));
                            }
                        });
                    }
                    // The server call blocks this worker thread, so resData is returned only after
                    // server results or errors have been applied.
                    PosApi.getInstance().listProducts(reqProduct).toBlocking().subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {
                        @Override
                        public void _onError(ErrData error) {
                            resData.error = error;
                            // For error code 502 the message gets an extra notice, and the
                            // SaleSearchOnline preference is committed as false so later searches
                            // try the local store first.
                            if (resData.error.code == 502) {
                                resData.error.message += "【自动关闭在线查询】";
                                SharePrefManager.getInstance().getAppPrefs().put("SaleSearchOnline", false).commit();
                            }
                        }

                        @Override
                        public void _onNext(ResData<Data<Product>> res, int what) {
                            // Server rows replace the list and are saved into the local store, so
                            // a later local search finds them; an empty server result leaves the
                            // list as it was.
                            if (res != null && !ListUtils.isEmpty(res.data.list)) {
                                resData.data.list.clear();
                                resData.data.list.addAll(res.data.list);
                                LitePalManager.getInstance().saveProducts(resData.data.list);
                            }
                        }
                    });
                }
                return resData;
            }
        });
        getRxManager().add(observable.compose(RxSchedulers.normalSchedulers())
            .subscribe(new RxSubscriber(activity, false) {
                @Override
                public void _onNext(Object object, int what) {
                    loadingDialog.dismiss();
                    ResData<Data<Product>> res = (ResData<Data<Product>>) object;
                    ErrData error = res.error;
                    // A code of 0 shows the products; any other code is routed to _onError, which
                    // dismisses the dialog and shows a toast.
                    if (error.code == 0) {
                        List<Product> products = extractProducts(object);
                        getView().showSaleProducts(keyword, products);
                    } else {
                        _onError(error);
                    }
                }

                @Override
                public void _onError(ErrData error) {
                    loadingDialog.dismiss();
                    ToastUtil.getInstance().showToast(activity, error);
                }
            }));
    }

    //搜索商品
    @Override
    public void searchProduct(final AppCompatActivity activity, final String productNumber) {
        final QuickSaleDialog dialog = new QuickSaleDialog(activity, R.xml.keyboard_number_k);
        dialog.show();
        dialog.setProductNumber(productNumber);
        dialog.setListener(new QuickSaleDialog.ProductConfirmListener() {

            @Override
            public void onConfirm(Product product) {
                // A product with no number or a zero price1 just closes the dialog and adds
                // nothing.
                if (StringUtils.isEmpty(product.productNumber) || product.price1 == 0) {
                    dialog.dismissDialog();
                } else {
                    // Prefers the matching local product and falls back to the dialog's product
                    // when the store has none; the view gets a one-item list with the product
                    // number as keyword.
                    Product checked = LitePalManager.getInstance().checkProduct(product);
                    if (checked == null) {
                        checked = product;
                    }
                    dialog.dismissDialog();
                    List<Product> products = new ArrayList<>();
                    products.add(checked);
                    getView().showSaleProducts(product.productNumber, products);
                }

            }
        });
    }
    
    //设置购物车某项商品的数量
    @Override
    public void setItemQuantity(final AppCompatActivity activity, final SaleItem saleItem, final int position) {
        final SaleDialog dialog = new SaleDialog(activity);
        dialog.setSaleItem(saleItem);
        dialog.setConfirmListener(new SaleDialog.SaleItemCallback() {

            @Override
            public void onConfirm(SaleItem saleItem) {
                // Price is rounded to the currency's decimals before the total is recomputed, so
                // the total uses the rounded price; e.g. with 2 decimals soPrice is cut to two
                // places first.
                int currencyDecimals = AppSettings.getInstance().getCurrencyInfo().decimals;
                new MediaHelper().playSound(ScanSound.SUCCESS);
                saleItem.soPrice = NumericFormat.formatDigit(saleItem.soPrice, currencyDecimals);//客单价格
                saleItem.resetDiscount();
                // discount2 copies the discount as it stands after resetDiscount.
                saleItem.discount2 = saleItem.discount;
                saleItem.resetTotal(currencyDecimals);

                // A quantity of zero is treated as removal and goes through the authorized delete
                // with offset 0; any other quantity updates the row and refreshes its page.
                if (saleItem.number == 0) {
                    setItemPriceLevel(activity,saleItem,position, 0);
                } else {
                    GreenManager.updateSaleItem(saleItem);
                    getView().showSalePage(position);
                }
            }
        });
        dialog.show();
    }
    @Override
    public void setItemPriceLevel(final AppCompatActivity activity, final SaleItem saleItem, final int position, final int offset) {
            // Asks for authorization and deletes the row only when login succeeds; a failed login
            // or a cancel leaves the cart unchanged.
            AuthorizeHelper authorizeHelper = new AuthorizeHelper();
            authorizeHelper.checkAuthorization(activity, getRxManager(), new LoginDialog.LoginListener() {
                @Override
                public void onLoginResult(boolean success) {
                    if (success) {
                        deleteSaleItem(activity, saleItem, position, offset);
                    }
                }

                @Override
                public void cancel() {
                }
            });
    }

    @Override
    public void addProductsFromText(final AppCompatActivity activity, final EditText et, final List<Product> products, final String keyword) {
        // The popup is as wide as the search field and lists the given products; each row shows
        // number, title and price in the base currency.
        final String currencyName = AppSettings.getInstance().getBaseCurrency().name;
        View layout = activity.getLayoutInflater().inflate(R.layout.layout_listview, null);
        final TranslucentPopupWindow popup = new TranslucentPopupWindow(activity, layout, et.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity.getResources().getColor(R.color.lineColor), 1));
        AppSettings.getInstance().isSaleSearchOnline();
        ItemListAdapter<Product> adapter = new ItemListAdapter<Product>(R.layout.item_product_simple) {
            @Override
            public void bindItemView(ItemViewHolder holder, Product product,int position) {
                holder.setText(R.id.tv_productNumber, product.productNumber);
                holder.setText(R.id.tv_title, product.title1);
                // A promo price is shown only when it is above 0 and below price1, with the
                // regular price struck through beneath it.
                if (product.promoPrice > 0 && product.promoPrice < product.price1) {
                    String promoPrice = NumericFormat.formatDouble(product.promoPrice) + currencyName;
                    String price1 = NumericFormat.formatDouble(product.price1) + currencyName;
                    String price = promoPrice + "\n" + price1;
                    SpannableString spannableString = new SpannableString(price);
                    // E.g. a 5-character promo text and a 6-character price text make
                    // "promo\nprice" 12 long; endIndexP is 5 and endIndex 5+6+1=12, so the
                    // strikethrough, gray and 0.8 size all cover the newline and the whole second
                    // line.
                    int endIndexP = promoPrice.length();
                    int endIndex = promoPrice.length() + price1.length() + 1;
                    spannableString.setSpan(new StrikethroughSpan(), endIndexP, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 加删除线
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), endIndexP, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.GRAY),endIndexP, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //设置颜色
                    holder.setText(R.id.tv_soPrice, spannableString);
                } else {
                    holder.setText(R.id.tv_soPrice, NumericFormat.formatDouble(product.price1) + currencyName);
                }
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                String imageUrl = product.thumbnailUrl;
                // An attached image's url takes precedence over thumbnailUrl.
                if (product.image != null) {
                    imageUrl = product.image.url;
                }
                if (!StringUtils.isEmpty(imageUrl)) {
                    Glide
                            .with(activity).load(imageUrl)
                            .dontAnimate()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv);
                } else {
                    // With no url the placeholder is set directly, so a reused row doesn't keep
                    // the previous product's picture.
                    iv.setImageResource(R.mipmap.placeholder);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setAnimationEnabled(false);
        adapter.replaceItems(products);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // Clicks index into the same products list given to the adapter, so that list must
                // stay unchanged while the popup is open.
                getView().showSaleProduct(keyword,products.get(position));
            }
        });
        popup.setOnDismissCallback(new TranslucentPopupWindow.OnDismissCallback() {
            @Override
            public void callback() {
                // Closing the popup by any route also hides the soft keyboard for the search
                // field.
                if (et != null) {
                    KeyboardUtil.hideSoftInput(activity, et);
                }
            }
        });
        popup.showAsDropDown(et, 0, 0);
    }
}
