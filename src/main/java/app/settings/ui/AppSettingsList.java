/*
 * Settings list for app-level cashier print options, bound to the app preference store. create
 * sets that store, and getObservable supplies the rows from
 * SettingsHelper.getCashierPrintSettings.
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

/**
 * APP 设置选项
 */
public class AppSettingsList extends BaseSettingsListFragment<SettingsResponseParser, SysSettings> {

    /**
     * Use this factory so that preferences points at the app preference store rather than the sale
     * store.
     */
    public static AppSettingsList create() {
        AppSettingsList list = new AppSettingsList();
        list.preferences = SharePrefManager.getInstance().getAppPrefs();
        return list;
    }

    @Override
    public Observable getObservable() {
        // Each subscription builds one response and delivers it with a single onNext; completion
        // is never signalled here.
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                final ResData<DataBase> res = new ResData<>();
                res.data = new DataBase<>();
                final List<SysSettings> list = new SettingsHelper(getActivity()).getCashierPrintSettings(SharePrefManager.getInstance().getAppPrefs());
                res.data.list = list;
                subscriber.onNext(res);
            }
        });
    }
}
