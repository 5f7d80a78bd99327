/*
 * Looks up products by a search term and shows the outcome next to a text field. search builds a
 * first-page request. Inside an observable it either queries the server and caches any returned
 * products in the local LitePal store, or, without a network, searches that store directly. The
 * result is unwrapped by parseResponse and passed to showResults. That opens the product action
 * view for one match, a drop-down picker for several, or a toast and a beep for none. The picker
 * reports the chosen product to the same view and returns the keyboard to the text field when it
 * closes.
 */
package app.pos.presenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.SaleStat;

import app.product.api.PosApi;
import app.enums.ScanSound;
import app.data.manager.AppSettings;
import app.sound.MediaHelper;
import app.product.view.ProductActionView;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;
import app.ui.keyboard.KeyboardUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ProductSearchPresenter extends BasePresenter<ProductActionView> {

    public ProductSearchPresenter(){
    }

    /**
     * Casts the raw response and returns its product list, or a new empty list when the response,
     * its data or the list is null or empty, so callers can branch on size without null checks.
     */
    public List parseResponse(Object responseObj) {
        ResData<Data<Product>> resObj = (ResData<Data<Product>>) responseObj;
        if(resObj != null && resObj.data != null && !ListUtils.isEmpty(resObj.data.list)){
            return resObj.data.list;
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * Only the first 50 matches are requested; a blank search leaves sw unset, so the request
     * carries no search word.
     */
    public void search(final AppCompatActivity activity, final EditText text, RequestMode pullMode, final String search) {
        final ReqProduct req = new ReqProduct();
        req.limit = 50;
        req.page = 1;
        if(!StringUtils.isEmpty(search)){
            req.sw = search;
        }

        getRxManager().add(Observable.just("load")
                .map(new Func1<String, ResData<Data>>() {
                    @Override
                    public ResData<Data> call(String s) {
                        // Starts as an empty result with a fresh ErrData and a non-null list; in
                        // the online branch the inner subscriber writes either the error or the
                        // returned products into this same object.
                        final ResData<Data> data = new ResData<>();
                        data.error = new ErrData();
                        data.data = new Data<>();
                        data.data.list = new ArrayList<>();

                        if(NetUtil.isNetworkAvailable(activity)) {
                            PosApi.getInstance().listProducts(req)
                                    .subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {
                                        @Override
                                        public void _onError(ErrData error) {
                                            data.error = error;
                                        }

                                        @Override
                                        public void _onNext(ResData<Data<Product>> resData, int what) {
                                            if(resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)){
                                                data.data.list.addAll(resData.data.list);

                                                // Saving the fetched products into the local store
                                                // is what lets the offline branch below find them
                                                // later.
                                                LitePalManager.getInstance().saveProducts(data.data.list);
                                            }
                                        }
                                    });
                        }else{
                            // Without a network, the same request, with its limit and search word,
                            // is run against the local product store instead.
                            data.data.list = LitePalManager.getInstance().searchProducts(req);
                        }

                        return data;
                    }
                })
                .compose(RxSchedulers.<ResData<Data>>normalSchedulers())
                .subscribe(new RxSubscriber(activity, true) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(Object o, int what) {
                        ResData<Data> res = (ResData<Data>)o;
                        ErrData err = res.error;
                        // A non-zero code, whether from the server or from a transport error
                        // caught in the inner subscriber, goes to the same toast path as errors of
                        // the stream itself.
                        if(err.code == 0) {
                            List<Product> datas = parseResponse(o);
                            showResults(activity, text, search, datas);
                        }else{
                            _onError(err);
                        }
                    }
                }));
    }

    /**
     * Decides by match count. Exactly one product goes straight to the action view, and more than
     * one opens the picker under the text field. None shows the search term with a not-found
     * message and plays a beep.
     */
    private void showResults(AppCompatActivity activity, EditText text, String search, List<Product> datas) {
        if(datas.size() == 1){
            getView().showActionProduct(datas.get(0));
        }else if(datas.size() > 1){
            showProductPicker(activity, text, datas);
        }else{
            ToastUtil.getInstance().showToast(activity, search+"\n"+activity.getString(R.string.product_not_exist));

            MediaHelper helper = new MediaHelper();
            helper.playSound(ScanSound.BEEP);
        }
    }

    private void showProductPicker(final AppCompatActivity activity, final EditText text, final List<Product> dataList) {
        // The currency name is appended to every price shown in the list.
        final String currency = AppSettings.getInstance().getCurrencyInfo().name;

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View listViewLayout = layoutInflater.inflate(R.layout.layout_listview, null);
        // The popup is as wide as the text field it drops down from and as tall as its content.
        final TranslucentPopupWindow popupWindow = new TranslucentPopupWindow(activity, listViewLayout, text.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView rcv = listViewLayout.findViewById(R.id.recyclerView);
        rcv.addItemDecoration(new DividerItemDecoration(activity.getResources().getColor(R.color.lineColor), 1));
        ItemListAdapter<Product> adapter = new ItemListAdapter<Product>(R.layout.item_product_simple) {
            @Override
            public void bindItemView(ItemViewHolder viewHolder, Product item, int position) {

                viewHolder.setText(R.id.tv_productNumber, item.productNumber);
                viewHolder.setText(R.id.tv_title, item.title1);

                // A promotional price is shown only when it is positive and below the regular
                // price; otherwise the regular price appears alone.
                if(item.promoPrice > 0 && item.promoPrice < item.price1){
                    String promo = NumericFormat.formatDouble(item.promoPrice)+currency;
                    String orig = NumericFormat.formatDouble(item.price1)+currency;
                    String priceText = promo+"\n"+orig;
                    SpannableString spannable = new SpannableString(priceText);
                    // Example: a promo string of 4 characters and an original of 5 give a
                    // 10-character text. The strikethrough, grey colour and 0.8 size all cover
                    // indexes 4 to 10, which hold the line break and the original price, so the
                    // promo price stays at full size.
                    spannable.setSpan(new StrikethroughSpan(), promo.length(), promo.length()+orig.length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new RelativeSizeSpan(0.8f), promo.length(), priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(Color.GRAY), promo.length(), promo.length()+orig.length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.setText(R.id.tv_soPrice, spannable);
                }else {
                    viewHolder.setText(R.id.tv_soPrice, NumericFormat.formatDouble(item.price1) + currency);
                }

                ImageView imageView = (ImageView) viewHolder.getView(R.id.iv);
                String imageUrl = item.thumbnailUrl;
                // The full image URL takes precedence over the stored thumbnail URL whenever the
                // product carries an image object.
                if(item.image != null){
                    imageUrl = item.image.url;
                }
                if(!StringUtils.isEmpty(imageUrl)) {
                    Glide.with(activity)
                            .load(imageUrl)
                            .dontAnimate()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }else{
                    // Setting the placeholder explicitly keeps a recycled row from showing the
                    // previous product's picture.
                    imageView.setImageResource(R.mipmap.placeholder);
                }
            }
        };
        rcv.setAdapter(adapter);
        adapter.replaceItems(dataList);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataList directly because the adapter was filled from that
                // same list.
                popupWindow.dismiss();
                getView().showActionProduct(dataList.get(position));
            }
        });

        popupWindow.setOnDismissCallback(new TranslucentPopupWindow.OnDismissCallback() {
            @Override
            public void callback() {
                // Closing the picker, by selection or otherwise, returns the soft keyboard to the
                // search field.
                if(text != null){
                    KeyboardUtil.showSoftInput(activity, text);
                }
            }
        });
        popupWindow.showAsDropDown(text, 0, 0);
    }

    /**
     * Groups an error, sale statistics and sale items into one result; as an inner non-static
     * class, each instance needs an enclosing presenter.
     */
    public class SaleResult{
        public ErrData error;
        public SaleStat saleStat;
        public List<SaleItem> saleItems;
    }
}
