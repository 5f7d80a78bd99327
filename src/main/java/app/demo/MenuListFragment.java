/*
 * Demo list fragment that feeds a fixed in-memory menu through the multi-type list base class and
 * renders every item with one configurable layout. getObservable builds the data locally, and
 * createLayoutTypes maps both setting types it knows to layoutRes.
 */
package app.demo;

import android.util.SparseArray;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.DataBase;
import com.priratix.db.litepal.GroupMenu;
import com.priratix.pda.R;

import app.enums.SettingType;
import app.settings.ui.SettingsResponseParser;
import app.label.BaseMultiTypeFragment;
import app.base.core.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MenuListFragment extends BaseMultiTypeFragment<SettingsResponseParser, GroupMenu> {
    /**
     * Layout used for both item types; the factory methods set it before the fragment is shown,
     * and createLayoutTypes reads it when the type map is built.
     */
    public int layoutRes = R.layout.item_product_test;

    public static MenuListFragment withLayout(int layoutRes) {
        MenuListFragment fragment = new MenuListFragment();
        fragment.layoutRes = layoutRes;
        return fragment;
    }

    public static MenuListFragment create() {
        MenuListFragment fragment = new MenuListFragment();
        fragment.layoutRes = R.layout.item_product_test;
        return fragment;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, GroupMenu item, int position) {

    }

    @Override
    public SparseArray<Integer> createLayoutTypes() {
        SparseArray<Integer> types = new SparseArray<>();
        // Both types map to the same layout, so STRING and MENU rows look alike; a type value
        // missing from this map has no layout here.
        types.put(SettingType.STRING.getValue(), layoutRes);
        types.put(SettingType.MENU.getValue(), layoutRes);
        return types;
    }

    @Override
    public Observable getObservable() {
        // Emits a single ResData whose list holds 24 entries: four under the home group, then 20
        // identical settings entries, in that order.
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> resData = new ResData<>();
                resData.data = new DataBase<>();

                List<GroupMenu> lst = new ArrayList<>();
                lst.add(new GroupMenu("home", "menu_category", getString(R.string.category)));
                lst.add(new GroupMenu("home", "menu_product", getString(R.string.product)));
                lst.add(new GroupMenu("home", "menu_stock", getString(R.string.stock)));
                lst.add(new GroupMenu("home", "menu_customer", getString(R.string.vip)));

                for (int i = 0; i < 20; i++) {
                    lst.add(new GroupMenu("settings", "menu_common", getString(R.string.common)));
                }

                resData.data.list = lst;
                subscriber.onNext(resData);
            }
        });
    }
}
