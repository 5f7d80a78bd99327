/*
 * Builds the editable settings list: each SysSettings row is drawn as a text field, switch, number
 * field, dropdown or group header, chosen by its type. Each edit is written back to the row object
 * and committed at once to the shared preferences, keyed by the setting code. Labels and
 * descriptions come from string resources named after the code, falling back to the stored name
 * and memo. Free-text values are edited in a SysSettingsDialog, which commits on confirm and
 * refreshes the list.
 */
package app.settings.ui;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pda.R;
import com.priratix.pos.dialog.SysSettingsDialog;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;
import com.lorvatia.core.utils.MyTextWatcher;
import app.label.BaseListPresenter2;
import app.label.BaseMultiTypeFragment;
import app.context.SharePrefManager;
import app.enums.DeviceType;
import app.enums.SettingType;
import app.print.label.LabelTscPrinter;

/**
 * 配置项编辑
 */
public abstract class BaseSettingsListFragment<T extends BaseListPresenter2,K extends BaseRecyclerAdapter.ItemListener>
        extends BaseMultiTypeFragment<T,SysSettings> {

    /**
     * Not assigned in this class, yet every listener below commits through it, so it must be set
     * before rows are bound.
     */
    public SharePreferenceUtils preferences;

    /**
     * 获得Sp适配器
     */
    public ArrayAdapter getSpinnerAdapter(String code){
        // A resId of 0 means no code matched, which leaves the adapter null.
        int resId = 0;
        ArrayAdapter adapter = null;

        // Codes match case-insensitively, and any code not listed gets no adapter.
        if(code.equalsIgnoreCase("app_kitchen_print_charset")
                || code.equalsIgnoreCase("app_label_print_charset")){
            resId = R.array.charsets;
        }else if(code.equalsIgnoreCase("receipt_print_title")
                || code.equalsIgnoreCase("kitchen_print_title")
                || code.equalsIgnoreCase("sale_display_title")
                || code.equalsIgnoreCase("front_display_title")
                || code.equalsIgnoreCase("label_print_title")){
            resId = R.array.title_type;
        }else if(code.equalsIgnoreCase("app_label_protocol")){
            resId = R.array.label_protocol;
        }else if(code.equalsIgnoreCase("app_label_page_type")){
            resId = R.array.label_pageType;
        }else if(code.equalsIgnoreCase("app_front_screen_mode")){
            resId = R.array.front_type;
        }else if(code.equalsIgnoreCase("fiscal_type")){
            resId = R.array.fiscal_type;
        }else if(code.equalsIgnoreCase("app_label_device_type")){
            resId = R.array.deviceTypes;
        }else if(code.equalsIgnoreCase("app_label_price_type")){
            resId = R.array.priceTypes;
        }else if(code.equalsIgnoreCase("app_label_print_packing")){
            resId = R.array.specTypes;
        }

        if(resId > 0){
            String[] items = getResources().getStringArray(resId);
            adapter = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_item, items);

            // The closed spinner uses the platform item layout, while the open list uses the app's
            // own row layout.
            adapter.setDropDownViewResource(R.layout.item_settings_spinner_text);
        }

        return adapter;
    }

    @Override
    public void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();

        // Settings load as one list, so paging is off. The margins are raw pixels, not dp.
        getRecyclerView().setLoadingMoreEnabled(false);
        ((FrameLayout.LayoutParams)frameLayout.getLayoutParams()).setMargins(10,10,10,10);
    }

    /**
     * 属性编码映射的名称
     */
    @Override
    public String getStringOrDefault(String key, String defValue){
        String value = defValue;
        if (!StringUtils.isEmpty(key)) {
            // Looks up a resource whose name is the key. For example, code "fiscal_type" gives the
            // label and "fiscal_type_desc" gives the description.
            int resId = ResourceUtils.getResId(getActivity(), key);
            if (resId > 0) {
                value = getString(resId);
            }
        }
        return value;
    }

    /**
     * 对象绑定数据
     */
    @Override
    public void bindItem(ViewHolder holder, final SysSettings data, final int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv);
        tvName.setText(getStringOrDefault(data.code,data.name));

        TextView tvMemo = (TextView) holder.getView(R.id.tv2);
        String memo = getStringOrDefault(data.code+"_desc",data.memo);
        tvMemo.setText(memo);
        // Rows with neither a description resource nor a memo hide the memo line so it takes no
        // space.
        tvMemo.setVisibility(StringUtils.isEmpty(memo)? View.GONE : View.VISIBLE);

        switch (data.type){
            case 0:
                TextView et = (TextView) holder.getView(R.id.et);
                et.setText(data.value);
                // Plain text is not edited inline. A tap opens the edit dialog.
                et.setOnClickListener(v -> showEditDialog(data, position));

                break;
            case 1: //Boolean
                SwitchCompat sc = (SwitchCompat) holder.getView(R.id.sc);
                // Rows are reused, so the old listener is cleared first. Otherwise setChecked
                // would fire it and write this value under another row's code.
                sc.setOnCheckedChangeListener(null);
                if(Boolean.parseBoolean(data.value)){
                    sc.setChecked(true);
                }else{
                    sc.setChecked(false);
                }
                sc.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    data.value = "" + isChecked;
                    preferences.put(data.code, isChecked).commit();
                });

                break;
            case 2: //整数
            case 6: //数值

                MyTextWatcher simpleTextWatcher = new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        data.value = editable.toString();
                        // Integers are stored as int and decimals as float. For example, "2.5"
                        // goes to double 2.5, then the string "2.5", then 2.5f.
                        if(data.type == SettingType.INTEGER.getValue()){
                            preferences.put(data.code, StringUtils.stringToInt(editable.toString())).commit();
                        }else if(data.type == SettingType.DECIMALS.getValue()){
                            preferences.put(data.code, Float.parseFloat(""+StringUtils.stringToDouble(editable.toString()))).commit();
                        }
                    }
                };

                EditText et2 = (EditText) holder.getView(R.id.et);
                // Because the watcher is attached only on focus, this bind-time setText does not
                // write the preference back.
                et2.setText(data.value);
                // only watch edits while the field has focus
                et2.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        et2.addTextChangedListener(simpleTextWatcher);
                    } else {
                        et2.removeTextChangedListener(simpleTextWatcher);
                    }
                });
                break;
            case 3:
                Spinner spinner = (Spinner) holder.getView(R.id.spinner);
                ArrayAdapter adapter = getSpinnerAdapter(data.code);
                // A null adapter leaves whatever adapter the reused spinner already had.
                if(adapter != null){
                    spinner.setAdapter(adapter);
                }

                if(!StringUtils.isEmpty(data.value)){
                    try {
                        // Values are stored as "index:label", and only the index before the first
                        // colon picks the item. Text that fails to parse is ignored and leaves the
                        // current selection.
                        spinner.setSelection(Integer.parseInt(data.value.split(":")[0]));
                    }catch (Exception ex){
                    }
                }

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        int idx = spinner.getSelectedItemPosition();
                        // Picking position 2 with text "Label" stores "2:Label".
                        data.value = idx +":"+ spinner.getSelectedItem().toString();
                        if(data.code.equalsIgnoreCase("fiscal_type")){
                            // Position 0 turns fiscal mode off and any later position turns it on,
                            // saved in the app-wide preferences as well as this list's.
                            boolean enableFiscal = pos > 0;
                            SharePrefManager.getInstance().getAppPrefs()
                                    .put("enable_fiscal", enableFiscal).commit();

                            data.value = idx +":"+ spinner.getSelectedItem().toString();
                        }else if(data.code.equalsIgnoreCase("app_label_device_type")) {
                            // Choosing the device whose index equals PDA_S60 also applies the TSC
                            // label printer's settings.
                            if(idx == DeviceType.PDA_S60.getValue()){
                                new LabelTscPrinter().applyLabelSettings();
                            }
                        }

                        preferences.put(data.code, data.value).commit();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                break;
            case 99: //Group
                // Group rows reuse the name view as a section header showing the group name.
                tvName.setText(data.groupName);

                break;
        }
    }

    /**
     * 显示编辑属性对话框
     */
    public void showEditDialog(final SysSettings settings, final int position) {
        SysSettingsDialog dialog = new SysSettingsDialog(getActivity());
        dialog.show();
        if (settings != null) {
            // The dialog is shown before the row is loaded, and with no row it opens empty.
            dialog.loadSettings(settings);
        }

        dialog.focusValueInput();
        // On confirm, the stored type picks how the value is committed: boolean, int, float, or
        // plain string for the rest.
        dialog.setListener(newSettings -> {
            if(settings.type == SettingType.BOOLEAN.getValue()){
                preferences.put(settings.code, Boolean.parseBoolean(settings.value)).commit();
            }else if(settings.type == SettingType.INTEGER.getValue()){
                preferences.put(settings.code, Integer.parseInt(settings.value)).commit();
            }else if(settings.type == SettingType.DECIMALS.getValue()){
                preferences.put(settings.code, Float.parseFloat(settings.value)).commit();
            }else{
                preferences.put(settings.code, settings.value).commit();
            }

            // Redraws every row from the inherited list adapter, not the spinner adapter, so the
            // edited value shows, then closes the dialog.
            adapter.notifyDataSetChanged();
            dialog.dismissDialog();
        });
    }
}
