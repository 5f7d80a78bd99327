/*
 * Lists warehouses. When a network is available it fetches them through PosApi and saves them to
 * the LitePal store; when offline it searches that store by name. getObservable builds one result,
 * puts an unrestricted entry first when includeAll is set, and emits it once. newInstance and
 * putArguments store the placeholder under keywordKey, while the search reads the keyword field
 * inherited from ListFragment.
 */
package app.pos.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataBase;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.product.api.PosApi;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import rx.Observable;
import rx.Subscriber;

public class WarehouseFragment extends ListFragment<ListPresenter, Warehouse> {


    /**
     * When true, a Warehouse with only its name set, taken from R.string.not_limit, is put at
     * index 0 of every result.
     */
    public boolean includeAll;

    public static WarehouseFragment newInstance(String placeholder) {
        WarehouseFragment fragment = new WarehouseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ListFragment.keywordKey, placeholder);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This replaces the whole arguments bundle. Android's setArguments throws once the fragment's
     * state has been saved, so this must be called before that point.
     */
    public void putArguments(String placeholder) {
        Bundle bundle = new Bundle();
        bundle.putString(ListFragment.keywordKey, placeholder);
        setArguments(bundle);
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                // A null or empty keyword becomes "", both for the online request and for the
                // offline LIKE pattern.
                String keyword = StringUtils.isEmpty(WarehouseFragment.this.keyword) ? "" : WarehouseFragment.this.keyword;
                keyword = StringUtils.isEmpty(keyword) ? "" : keyword;

                final ResData<DataBase> result = new ResData<>();
                result.data = new DataBase();
                result.data.list = new ArrayList<>();
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    ReqCommon request = new ReqCommon();
                    // A limit of 999 asks for the whole warehouse list in a single page.
                    request.limit = 999;
                    request.sw = keyword;

                    PosApi.getInstance().listWarehouses(request).subscribe(new RxSubscriber<ResData<Data<Warehouse>>>(getActivity()) {
                        @Override
                        public void _onError(ErrData error) {
                            result.error = error;
                        }

                        @Override
                        public void _onNext(ResData<Data<Warehouse>> t, int what) {
                            // Only a response with error code 0 replaces the list and is written
                            // to the store that the offline branch searches.
                            if (t.error.code == 0) {
                                result.data.list = t.data.list;
                                LitePalManager.getInstance().saveWarehouses(t.data.list);
                            }
                        }
                    });
                } else {
                    // The keyword is wrapped in % for a LIKE match, so "" matches every stored
                    // warehouse, and "north" matches any name containing it.
                    List<Warehouse> ws = LitePal.where("name like ?", "%" + keyword + "%").find(Warehouse.class);
                    result.data.list = ws;
                }
                if (includeAll) {
                    Warehouse buzzwords = new Warehouse();
                    buzzwords.name = getString(R.string.not_limit);
                    // The entry is added after either branch has set the list, so it heads both
                    // online and offline results.
                    result.data.list.add(0, buzzwords);
                }
                subscriber.onNext(result);
            }
        });
    }

    @Override
    public void addDivider() {
        super.addDivider();
        // A 1-wide divider in the erp_whiteColor colour is added on top of whatever the superclass
        // sets up.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.erp_whiteColor), 1));
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_text_item;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Warehouse item, int pos) {
        ((TextView) holder.getView(R.id.text1)).setText(item.name);
    }

    public void setIncludeAll(boolean includeAll) {
        this.includeAll = includeAll;
    }
}
