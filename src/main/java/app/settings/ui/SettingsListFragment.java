/*
 * Supplies the kitchen-print settings list. newInstance sets the preferences field to the app
 * preferences, and getObservable wraps the list from SettingsHelper.getKitchenPrintSettings in a
 * single ResData.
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

public class SettingsListFragment extends BaseSettingsListFragment<SettingsResponseParser, SysSettings> {

    /**
     * 创建 Fragment
     */
    public static SettingsListFragment newInstance() {
        SettingsListFragment fragment = new SettingsListFragment();
        fragment.preferences = SharePrefManager.getInstance().getAppPrefs();
        return fragment;
    }

    @Override
    public Observable getObservable() {
        // Runs on subscription and reads the app preferences from SharePrefManager directly, not
        // through the preferences field.
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> rd = new ResData<>();
                rd.data = new DataBase<>();
                SettingsHelper helper = new SettingsHelper(getActivity());
                List<SysSettings> fiscalSettings = helper.getKitchenPrintSettings(SharePrefManager.getInstance().getAppPrefs());
                rd.data.list = fiscalSettings;
                subscriber.onNext(rd);
            }
        });
    }
}
