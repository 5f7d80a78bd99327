/*
 * Searches products by keyword and hands the result list to a ProductListView. loadProducts emits
 * one placeholder value, and its map step builds an empty result, subscribes to the product API
 * request and returns that result. The outer subscriber then shows the list on success or a toast
 * on error. Pages received from the API are appended to the result and saved to the local
 * database.
 */
package app.product.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;

import app.product.api.PosApi;
import app.product.view.ProductListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ProductSearchPresenter extends BasePresenter<ProductListView> {

    /**
     * Casts the raw response and returns its product list. It returns a new empty list when the
     * response, its data or its list is null or empty. The returned list is the response's own
     * list, not a copy.
     */
    public List extractProducts(Object o) {
        ResData<Data<Product>> resData = (ResData<Data<Product>>) o;
        List<Product> products = new ArrayList<>();
        if(resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)){
            products = resData.data.list;
        }
        return products;
    }


    public void loadProducts(AppCompatActivity activity, String keyword) {
        ReqProduct req = new ReqProduct();
        // Only the first page, of up to 100 products, is requested.
        req.limit = 100;
        req.page = 1;
        // An empty or null keyword leaves sw at its default value.
        if(!StringUtils.isEmpty(keyword)){
            req.sw = keyword;
        }
        getRxManager().add(
                Observable.just("load")
                        // requests the products and caches every received page locally
                        .map(new Func1<String, ResData<Data>>() {
                            @Override
                            public ResData<Data> call(String s) {
                                // The result is pre-filled with an error object and an empty list,
                                // so the outer subscriber can read error.code and the list without
                                // null checks.
                                ResData<Data> result = new ResData<>();
                                result.error = new ErrData();
                                result.data = new Data<>();
                                result.data.list = new ArrayList();
                                getRxManager().add(PosApi.getInstance().listProducts(req).subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {

                                    @Override
                                    public void _onError(ErrData data) {
                                        // An API error replaces the result's error, but the outer
                                        // subscriber sees it only if it arrives before the result
                                        // is returned below.
                                        result.error = data;
                                    }

                                    @Override
                                    public void _onNext(ResData<Data<Product>> page, int what) {
                                        if(page != null && page.data != null && !ListUtils.isEmpty(page.data.list)){
                                            result.data.list.addAll(page.data.list);
                                            // Saves the whole accumulated list after each page, so
                                            // products from earlier pages are saved again.
                                            LitePalManager.getInstance().saveProducts(result.data.list);
                                        }
                                    }
                                }));
                                // Returned as soon as subscribe returns, carrying whatever pages
                                // and error have been recorded by then.
                                return result;
                            }
                        }).compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber(activity, true) {
                            @Override
                            public void _onNext(Object o, int what) {
                                ResData resData = (ResData) o;
                                // A code of 0 counts as success; any other code goes to _onError
                                // and is shown as a toast.
                                if(resData.error.code == 0){
                                    List<Product> products = extractProducts(o);
                                    getView().showProductList(keyword, products);
                                }else{
                                    _onError(resData.error);
                                }
                            }

                            @Override
                            public void _onError(ErrData data) {
                                ToastUtil.getInstance().showToast(activity, data);
                            }
                        })

        );

    }


}
