/*
 * Shows products in a two-column grid, paging through the local database and falling back to the
 * server when a page comes back empty locally. create reads currency, title mode and text colour
 * from settings once. The request object it creates is then changed by setSearchWord, setCategory
 * and getObservable for each page. bindItem draws each product's title, stock and price, striking
 * through the original price during a promotion. It loads the image with Glide, showing a
 * thumbnail first.
 */
package app.pos.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.helper.TitleHelper;

import app.product.api.PosApi;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.ui.adapter.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProductListFragment extends ListFragment<ListPresenter, Product> {

    /**
     * Appended after every formatted price; priceDecimals sets the number of fraction digits. Both
     * come from the base currency in create.
     */
    public String currencySymbol = "";
    public int priceDecimals = 2;
    /**
     * Title display mode passed to TitleHelper.getProductTitle for each row.
     */
    public int displayTitle;
    /**
     * A colour resource id from AppController.getTextColor, resolved to a colour in bindItem.
     */
    public int textColorRes;
    public TitleHelper titleHelper;
    /**
     * Created in create or replaced by setRequest; setSearchWord and getObservable write into it,
     * so it must be set before either runs.
     */
    public ReqProduct request;
    public Category category;

    public void setSearchWord(String sw) {
        request.sw = sw;
    }

    /**
     * Builds the query for the next page: ten items, the inherited page value plus one, and the
     * selected category's sid if any. For example, page 0 requests page 1, which also triggers the
     * category refresh below. A null or empty search word becomes an empty string.
     */
    @Override
    public Observable getObservable() {
        request.limit = 10;
        request.page = page + 1;

        if (category != null)
            request.categoryId = category.sid;

        if (StringUtils.isEmpty(request.sw))
            request.sw = "";

        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                ResData<Data> resData = new ResData<>();
                resData.data = new Data<>();

                // The local search runs synchronously inside the subscription with the same
                // request filters.
                List<Product> items = LitePalManager.getInstance().searchProducts(request);
                // Nothing cached locally: fetch from the server and cache the result
                if (ListUtils.isEmpty(items) && NetUtil.isNetworkAvailable(getActivity())) {
                    // The first page also reloads every category (limit 9999), saves them and
                    // broadcasts action.refresh.category so category views can reload.
                    if (request.page == 1) {
                        ReqCommon req = new ReqCommon();
                        req.limit = 9999;
                        PosApi.getInstance().listCategories(req).subscribe(new RxSubscriber<ResData<Data<Category>>>(getActivity()) {
                            @Override
                            public void _onNext(ResData<Data<Category>> listResData, int what) {
                                if (listResData != null && !ListUtils.isEmpty(listResData.data.list)) {
                                    LitePalManager.getInstance().saveCategories(listResData.data.list);
                                    getActivity().sendBroadcast(new Intent("action.refresh.category"));
                                }
                            }

                            @Override
                            public void _onError(ErrData error) {

                            }
                        });
                    }

                    // Products returned by the server are appended to the same items list that is
                    // emitted below, and that list is saved locally. Errors from either call are
                    // ignored.
                    PosApi.getInstance().listProducts(request).subscribe(new RxSubscriber<ResData<Data<Product>>>(getActivity()) {
                        @Override
                        public void _onNext(ResData<Data<Product>> listResData, int what) {
                            if (listResData != null && !ListUtils.isEmpty(listResData.data.list)) {
                                items.addAll(listResData.data.list);
                                LitePalManager.getInstance().saveProducts(items);
                            }
                        }

                        @Override
                        public void _onError(ErrData error) {

                        }
                    });
                }

                // When the local list was empty and no network is available, an empty page is
                // emitted.
                resData.data.list = items;

                subscriber.onNext(resData);
            }
        });
    }

    @Override
    public boolean isSkeletonEnabled() {
        return false;
    }

    /**
     * Instead of adding a divider, this hook installs a two-column GridLayoutManager.
     */
    @Override
    public void addDivider() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Settings are read only here, so later changes to currency or title mode need a new fragment.
     */
    public static ProductListFragment create() {
        ProductListFragment fragment = new ProductListFragment();

        CurrencyInfo info = AppSettings.getInstance().getBaseCurrency();
        fragment.currencySymbol = info.name;
        fragment.priceDecimals = info.decimals;

        fragment.request = new ReqProduct();
        fragment.displayTitle = AppSettings.getInstance().getSaleDisplayTitle();
        fragment.textColorRes = AppController.getInstance().getTextColor();
        return fragment;
    }

    @Override
    public int getItemLayout() {
        return R.layout.pos_item_product;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Product product, final int position) {
        // Created lazily on first bind, when the fragment is attached and getActivity returns its
        // activity.
        if (titleHelper == null)
            titleHelper = new TitleHelper(getActivity());

        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(titleHelper.getProductTitle(product, displayTitle));

        tv_title.setTextColor(getResources().getColor(textColorRes));

        holder.setText(R.id.tv_stock, NumericFormat.formatDouble(product.stock));

        // A promotion is shown only when promoPrice is positive and below price1. Example, if the
        // formatted prices are 8.00 and 10.00 with symbol $: the text is "8.00$ 10.00$" (12
        // characters). The strike and gray spans start at 12 - 5 - 1 - 1 = 5, the separating
        // space, and the 0.8 size span also starts at soPrice.length() = 5.
        if (product.promoPrice > 0 && product.promoPrice < product.price1) {
            // 划掉原价，并改变原价颜色
            String soPrice = NumericFormat.formatDigitToStr(product.promoPrice, priceDecimals) + currencySymbol;
            new SpannableString(soPrice);
            String spString = soPrice;
            spString += " ";
            spString += NumericFormat.formatDigitToStr(product.price1, priceDecimals) + currencySymbol;
            SpannableString spannableString = new SpannableString(spString);

            spannableString.setSpan(
                    new StrikethroughSpan(),
                    spannableString.length() - NumericFormat.formatDigitToStr(product.price1, priceDecimals).length() - currencySymbol.length() - 1,
                    spannableString.length()
                    , Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );

            //后半部分字体缩小
            spannableString.setSpan(new RelativeSizeSpan(0.8f),
                    soPrice.length(),
                    spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            //原价部分设置颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.GRAY),
                    spannableString.length() - NumericFormat.formatDigitToStr(product.price1, priceDecimals).length() - currencySymbol.length() - 1,
                    spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            holder.setText(R.id.tv_soPrice, spannableString);
        } else {
            holder.setText(R.id.tv_soPrice, NumericFormat.formatDigitToStr(product.price1, priceDecimals) + currencySymbol);
        }

        // The image object's thumbnail and url take precedence over thumbnailUrl; without it both
        // loads use thumbnailUrl.
        ImageView imageView = holder.getView(R.id.iv);
        String url = product.thumbnailUrl;
        String orig_url = product.thumbnailUrl;
        ImageInfo imageInfo = product.image;
        if (imageInfo != null) {
            url = imageInfo.thumbnail;
            orig_url = imageInfo.url;
        }

        // Only the thumbnail url decides whether to load. The full image then loads from orig_url,
        // with the thumbnail shown meanwhile and the placeholder used while waiting and on error.
        if (!StringUtils.isEmpty(url)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(getActivity())
                    .load(url);

            Glide.with(getActivity())
                    .load(orig_url)
                    .thumbnail(thumbnailRequest)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    /**
     * Takes effect on the next getObservable call; setting it does not reload the list.
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    public void setRequest(ReqProduct request) {
        this.request = request;
    }
}
