/*
 * Shows sale settings as an editable list and writes each change straight back to preferences.
 * create binds the sale preference store, and getObservable loads rows from
 * SettingsHelper.getSaleSettings with that store. bindItem renders a row according to its type: a
 * switch for booleans, a tappable value for types 0 and 2, a spinner, or a group header.
 * showEditDialog saves dialog edits and picks the app or sale store from the setting's code
 * prefix.
 */
package app.settings.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.DataBase;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pda.R;
import com.priratix.pos.dialog.SysSettingsDialog;
import com.priratix.pos.helper.SettingsHelper;

import app.context.SharePrefManager;
import app.enums.SettingType;
import app.base.core.adapter.ViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 通用设置选项
 */
public class CommonSettingsList extends BaseSettingsListFragment<SettingsResponseParser, SysSettings> {

    /**
     * Sale preferences are bound here, and getObservable and the row listeners later read from and
     * write to the same store.
     */
    public static CommonSettingsList create() {
        CommonSettingsList list = new CommonSettingsList();
        list.preferences = SharePrefManager.getInstance().getSalePrefs();
        return list;
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                final ResData<DataBase> res = new ResData<>();
                res.data = new DataBase<>();
                final List<SysSettings> list = new SettingsHelper(getActivity()).getSaleSettings(preferences);
                res.data.list = list;
                subscriber.onNext(res);
            }
        });
    }

    @Override
    public void bindItem(ViewHolder holder, SysSettings o, int i) {
        TextView tv = holder.getView(R.id.tv);
        // Title and description come from getStringOrDefault, called with the code and with code +
        // "_desc", and with the row's name and memo as the second arguments.
        tv.setText(getStringOrDefault(o.code, o.name));

        TextView tv2 = holder.getView(R.id.tv2);
        String desc = getStringOrDefault(o.code + "_desc", o.memo);
        tv2.setText(desc);
        // The description line is hidden when the resolved text is empty.
        tv2.setVisibility(StringUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        switch (o.type) {
            case 1://bool
                final SwitchCompat sc = holder.getView(R.id.sc);
                // The old listener is cleared before setChecked, so binding a recycled view does
                // not fire the previous row's listener and overwrite its preference.
                sc.setOnCheckedChangeListener(null);
                sc.setChecked(Boolean.parseBoolean(o.value));
                sc.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    o.value = isChecked + "";
                    // Switch changes always go to the bound sale store, unlike dialog edits, which
                    // route "app_" and "App" codes to the app store.
                    preferences.put(o.code, isChecked).commit();
                    adapter.notifyDataSetChanged();
                });
                break;
            case 0:
            // Types 0 and 2 show the current value and open the edit dialog when tapped.
            case 2://value edited in a dialog
                final TextView et = holder.getView(R.id.et);
                et.setText(o.value);
                et.setOnClickListener(v -> showEditDialog(o, i));
                break;
            case 3://spinner
                final Spinner spinner = holder.getView(R.id.spinner);
                final ArrayAdapter arrayAdapter = getSpinnerAdapter(o.code);
                if (arrayAdapter != null) {
                    spinner.setAdapter(arrayAdapter);
                }
                if (!StringUtils.isEmpty(o.value)) {
                    try {
                        // Spinner values are stored as "position:label", so "2:Large" selects
                        // position 2; a value whose prefix does not parse is ignored.
                        spinner.setSelection(Integer.parseInt(o.value.split(":")[0]));
                    } catch (Exception e) {
                    }
                }
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Picking the third item, labelled "Large", stores "2:Large" in the row
                        // and in preferences under the row's code.
                        o.value = spinner.getSelectedItemPosition() + ":" + spinner.getSelectedItem().toString();
                        preferences.put(o.code, o.value).commit();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;
            case 99:
                // Type 99 is a group header, and its title is replaced with the group name.
                tv.setText(o.groupName);
                break;
        }
    }

    @Override
    public void showEditDialog(SysSettings it, int pos) {
        final SysSettingsDialog dialog = new SysSettingsDialog(getActivity());
        dialog.show();
        if (it != null) {
            dialog.loadSettings(it);
        }
        dialog.focusValueInput();
        dialog.setListener(st -> {
            SharePreferenceUtils sp = null;
            // Codes that begin with "app_" or "App" are saved to the app preference store, and all
            // other codes go to the sale store.
            if (it.code.startsWith("app_") || it.code.startsWith("App")) {
                sp = SharePrefManager.getInstance().getAppPrefs();
            } else {
                sp = SharePrefManager.getInstance().getSalePrefs();
            }

            // The value is converted by setting type before saving; an INTEGER setting with
            // non-numeric text makes Integer.parseInt throw, and any other type is stored as a
            // string.
            if (it.type == SettingType.BOOLEAN.getValue()) {
                sp.put(it.code, Boolean.parseBoolean(it.value)).commit();
            } else if (it.type == SettingType.INTEGER.getValue()) {
                sp.put(it.code, Integer.parseInt(it.value)).commit();
            } else {
                sp.put(it.code, it.value).commit();
            }

            // The list is refreshed so the row shows the saved value, and then the dialog is
            // closed.
            adapter.notifyDataSetChanged();
            dialog.dismissDialog();
        });
    }
}
