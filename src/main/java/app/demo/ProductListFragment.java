/*
 * Demo product list that shows 50 empty Product objects in a single-column grid, using a
 * configurable item layout. getObservable supplies the data locally, getItemLayout hands layoutRes
 * to the list base class, and addDivider is where the layout manager is set.
 */
package app.demo;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.priratix.api.base.Data;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProductListFragment extends ListFragment<ListPresenter, Product> {
    /**
     * Returned by getItemLayout; newInstance sets it from its argument, and create resets it to
     * the default test layout.
     */
    public int layoutRes = R.layout.item_product_test;

    public static ProductListFragment newInstance(int layoutRes) {
        ProductListFragment fragment = new ProductListFragment();
        fragment.layoutRes = layoutRes;
        return fragment;
    }

    public static ProductListFragment create() {
        ProductListFragment fragment = new ProductListFragment();
        fragment.layoutRes = R.layout.item_product_test;
        return fragment;
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder, Product item, int position) {

    }

    @Override
    public Observable getObservable() {
        // Emits one ResData holding 50 default-constructed products, so each row binds an empty
        // item.
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                ResData<Data> resData = new ResData<>();
                resData.data = new Data<>();
                List<Product> lst = new ArrayList<>();
                for (int i = 0; i < 50; i++) {
                    lst.add(new Product());
                }
                resData.data.list = lst;
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    public boolean isSkeletonEnabled() {
        return false;
    }

    @Override
    public int getItemLayout() {
        return layoutRes;
    }

    @Override
    public void addDivider() {
        // Instead of adding a divider, sets a one-column GridLayoutManager on the inherited
        // recyclerView, which lays rows out like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
    }
}
