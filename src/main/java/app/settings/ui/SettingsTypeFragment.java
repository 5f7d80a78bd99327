/*
 * Supplies the base settings list. newInstance sets the preferences field to the app preferences,
 * and getObservable wraps the list from SettingsHelper.getBaseSettings in one ResData.
 */
package app.settings.ui;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.DataBase;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pos.helper.SettingsHelper;

import app.context.SharePrefManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SettingsTypeFragment extends BaseSettingsListFragment<SettingsResponseParser, SysSettings> {

    /**
     * 创建 Fragment
     */
    public static SettingsTypeFragment newInstance() {
        SettingsTypeFragment fragment = new SettingsTypeFragment();
        fragment.preferences = SharePrefManager.getInstance().getAppPrefs();
        return fragment;
    }

    @Override
    public Observable getObservable() {
        // call runs on the subscribing thread when the Observable is subscribed, and hands the
        // list to onNext once.
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> rd = new ResData<>();
                rd.data = new DataBase<>();
                SettingsHelper helper = new SettingsHelper(getActivity());
                List<SysSettings> fiscalSettings = helper.getBaseSettings(SharePrefManager.getInstance().getAppPrefs());
                rd.data.list = fiscalSettings;
                subscriber.onNext(rd);
            }
        });
    }
}
