/*
 * Shows products in pages of 50, with an image for each row. The ListFragment base calls
 * getObservable for each page and bindItem for each row. getObservable fetches from PosApi when
 * the network is available and otherwise searches the local LitePal store with the same request.
 * Each page fetched online is written to that store, so offline requests can find it later.
 * bindItem picks the image urls and passes them to loadImage.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.fragment.ListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.ItemViewHolder;
import app.product.api.PosApi;
import app.data.manager.AppSettings;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class ProductListFragment extends ListFragment<ListPresenter, Product> {

    /**
     * Public and set from the base currency by newInstance; this file does not read them.
     */
    public String currencyName ="";
    public int currencyDecimals =2;


    /**
     * The base currency is read once, at creation. Until then the name is "" and decimals is 2.
     */
    public static ProductListFragment newInstance() {
        ProductListFragment fragment = new ProductListFragment();

        CurrencyInfo defaultCurrency = AppSettings.getInstance().getBaseCurrency();

        fragment.currencyName = defaultCurrency.name;
        fragment.currencyDecimals = defaultCurrency.decimals;

        return fragment;
    }

    @Override
    public Observable getObservable() {

        final ReqProduct req = new ReqProduct();
        req.limit = 50;
        // The request page is one past the base class's page counter, so page 0 requests page 1.
        req.page = page+1;



        // Always emits one result. Online, an error gives an empty list with no fallback to the
        // local store.
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(final Subscriber<? super ResData<Data>> subscriber) {

                // Built before the network check, so if nothing is added the emitted result holds
                // an empty list rather than null.
                final ResData<Data> data = new ResData<>();

                data.data =new Data<Product>();
                data.data.list = new ArrayList<>();

                if(NetUtil.isNetworkAvailable(getActivity())) {



                    // Rows reach data only inside _onNext, and the emit below runs after this
                    // subscribe call returns.
                    PosApi.getInstance().listProducts(req).subscribe(new RxSubscriber<ResData<Data<Product>>>(getActivity()) {
                        @Override
                        public void _onNext(ResData<Data<Product>> r, int what) {

                            if (r != null) {
                                // A null response or an empty list adds nothing and skips the
                                // local save.
                                if (!ListUtils.isEmpty(r.data.list)) {
                                    data.data.list.addAll(r.data.list);

                                    // Each fetched page is stored locally so later offline loads
                                    // can find it.
                                    LitePalManager.getInstance().saveProducts(data.data.list);
                                }
                            }
                        }



                        @Override
                        public void _onError(ErrData error) {

                        }
                    });
                }

                else {
                    // Offline, the same request is answered from the local store.
                    data.data.list = LitePalManager.getInstance().searchProducts(req);
                }

                // Emits the single result holding whatever list the branch above left.
                subscriber.onNext(data);
            }
        });
    }


    @Override
    public void initView(View rootView) {
        super.initView(rootView);

    }






    @Override
    public void bindItem(ItemViewHolder holder, final Product product, final int position) {
        //初始化界面 ItemViews



        String thumbnail = product.thumbnailUrl, url= thumbnail;
        // product.thumbnailUrl serves as both thumbnail and full url unless the product has an
        // image, which overrides both.
        ImageInfo imageInfo;
        // Assigns and tests in one step; a null image keeps thumbnailUrl as both urls, for example
        // "a.jpg" for thumbnail and url.
        if( (imageInfo = product.image) !=null)
        {
            thumbnail = imageInfo.thumbnail;
            url= imageInfo.url;
        }





        // The ImageView comes from R.id.iv in the item layout returned by getItemLayout.
        loadImage(url, thumbnail, (ImageView)holder.getView(R.id.iv));



        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }




    private void loadImage(final String url, final String thumbnail, ImageView imageView) {

        // Only the thumbnail is checked. With an empty thumbnail the placeholder is shown even
        // when a url exists.
        if(!StringUtils.isEmpty(thumbnail)) {

            // This thumbnail request is shown while the full url loads. Both the load and a
            // failure show the same placeholder, and DiskCacheStrategy.ALL caches both the source
            // and the resized image.
            RequestBuilder<Drawable> thumb = Glide.with(getActivity()).load(thumbnail);

            Glide.with(getActivity())
                    .load(url)
                    .thumbnail(thumb)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        }
        else
            imageView.setImageResource(R.mipmap.placeholder);


    }



    @Override
    public int getLayoutId() {
        return R.layout.frag_products;
    }

    @Override
    public boolean isSkeletonEnabled() {
        // Returning false disables the base class's skeleton, the loading-state layout shown
        // before rows arrive.
        return false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_product;
    }
}
