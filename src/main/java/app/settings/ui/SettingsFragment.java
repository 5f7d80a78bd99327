/*
 * Shows the fiscal-device settings as a list whose rows are drawn by setting type, and writes each
 * change straight back to shared preferences. getObservable builds the row list from
 * SettingsHelper. createLayoutTypes picks a row layout for each type value. bindItem wires each
 * row's widgets to its SysSettings item and to the preferences field that newInstance sets. The
 * fiscal row also opens per-device editors: a serial-port dialog, a connection dialog whose values
 * sit in the skInfo field between opening and confirm, or MainActivity. Its connection summary
 * comes from getFiscalPath, which reads the same keys those editors write.
 */
package app.settings.ui;

import android.app.Dialog;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.DataBase;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pda.R;
import com.priratix.pos.helper.SettingsHelper;
import com.tremol.zfpdemo.MainActivity;

import app.base.core.adapter.ViewHolder;
import app.device.serial.SerialPortProvider;
import app.enums.SettingType;
import app.context.SharePrefManager;
import app.pos.fiscal.FiscalType;
import app.fiscal.SerialPortManager;
import app.fiscal.api.DeviceConfig;
import app.data.manager.AppSettings;
import app.prefs.PrefsReader;
import app.zfp.ZfpState;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SettingsFragment extends BaseSettingsListFragment<SettingsResponseParser, SysSettings> {

    /**
     * 创建setting Fragment
     */
    public static SettingsFragment newInstance() {
        // The preferences field is filled here, before any load or bind, because bindItem's
        // listeners and the dialogs write through it.
        SettingsFragment fragment = new SettingsFragment();
        fragment.preferences = SharePrefManager.getInstance().getAppPrefs();
        return fragment;
    }

    @Override
    public Observable getObservable() {
        // The list is built when the Observable is subscribed, on the subscribing thread. It is
        // wrapped in one ResData whose data.list holds the fiscal settings, which is the shape
        // SettingsResponseParser.parseListData unwraps.
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> rd = new ResData<>();
                rd.data = new DataBase<>();
                SettingsHelper helper = new SettingsHelper(getActivity());
                List<SysSettings> fiscalSettings = helper.getFiscalSettings(SharePrefManager.getInstance().getAppPrefs());
                rd.data.list = fiscalSettings;
                subscriber.onNext(rd);
            }
        });
    }


    @Override
    public SparseArray<Integer> createLayoutTypes() {
        // Keys are the SettingType values, while bindItem switches on raw item.type numbers, so a
        // new type needs both a layout entry here and a case there.
        SparseArray<Integer> layouts = new SparseArray<>();
        layouts.put(SettingType.STRING.getValue(), R.layout.item_settings_text);
        layouts.put(SettingType.BOOLEAN.getValue(), R.layout.item_settings_bool);
        layouts.put(SettingType.INTEGER.getValue(), R.layout.item_settings_number);
        layouts.put(SettingType.SPINNER.getValue(), R.layout.item_settings_spinner);
        layouts.put(SettingType.FISCAL.getValue(), R.layout.item_settings_fiscal);
        layouts.put(SettingType.GROUP.getValue(), R.layout.item_settings_group);
        return layouts;
    }

    @Override
    public void bindItem(ViewHolder holder, final SysSettings item, int position) {
        // Every row type has tv and tv2. The title is looked up with item.code, passing item.name
        // as the default argument; the description uses item.code plus "_desc", passing item.memo.
        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(getStringOrDefault(item.code, item.name));

        TextView et_text = (TextView) holder.getView(R.id.tv2);
        String text = getStringOrDefault(item.code +  "_desc", item.memo);
        et_text.setText(text);
        // An empty description hides the second text line, so the row does not keep a blank gap.
        et_text.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

        // The position is copied into a final local so the click listener below can hand it to
        // showEditDialog.
        final int itemPosition = position;
        // Types 0 to 4 and 99 have cases; a row of any other type keeps only the title and
        // description set above.
        switch (item.type) {
            // Types 0 and 2 share a read-only text view. A tap opens showEditDialog instead of
            // editing in place.
            case 0:
            case 2: {
                TextView et = (TextView) holder.getView(R.id.et);
                et.setText(item.value);
                et.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDialog(item, itemPosition);
                    }
                });
                break;
            }
            case 1: {
                SwitchCompat sc = (SwitchCompat) holder.getView(R.id.sc);
                // The value is stored as the string "true" or "false", and any other text parses
                // to false. setChecked runs with no listener attached, so rebinding does not
                // write the stored value back.
                sc.setOnCheckedChangeListener(null);
                sc.setChecked(Boolean.parseBoolean(item.value));
                sc.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // item.value keeps the "true"/"false" text for the next bind, while the
                    // preference under item.code is written as a boolean.
                    item.value = isChecked + "";
                    preferences.put(item.code, isChecked).commit();
                    adapter.notifyDataSetChanged();
                });
                break;
            }
            case 3: {
                final Spinner spinner = (Spinner) holder.getView(R.id.spinner);

                // getSpinnerAdapter may return null for a code, and then no adapter is set here.
                ArrayAdapter<String> adapter = getSpinnerAdapter(item.code);
                if (adapter != null) {
                    spinner.setAdapter(adapter);
                }

                if (!StringUtils.isEmpty(item.value)) {
                    try {
                        // Spinner values are stored as "index:label", and only the part before the
                        // colon is used, so "2:Label" selects position 2. A prefix that is not a
                        // number throws inside the try and leaves the spinner's current selection.
                        int currentValue = Integer.parseInt(item.value.split(":")[0]);
                        spinner.setSelection(currentValue);
                    } catch (Exception e) {
                    }
                }

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The saved text is "p:label", the same shape parsed above, so the choice
                        // round-trips through item.value.
                        int p = spinner.getSelectedItemPosition();
                        item.value = p + ":" + spinner.getSelectedItem().toString();

                        if (item.code.equalsIgnoreCase("fiscal_type")) {
                            // For fiscal_type, position 0 turns enable_fiscal off and any later
                            // position turns it on. For example, picking position 2 stores
                            // enable_fiscal=true and "2:<label>" under fiscal_type. Both branches
                            // write item.value under item.code.
                            boolean isFiscal = position > 0;
                            SharePrefManager.getInstance().getAppPrefs().put("enable_fiscal", isFiscal).commit();
                            item.value = (p + ":" + spinner.getSelectedItem().toString());
                            preferences.put(item.code, item.value).commit();
                        } else {
                            preferences.put(item.code, item.value).commit();
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                break;
            }
            case 4: {
                final LinearLayout ll_fiscal = (LinearLayout) holder.getView(R.id.ll_fiscal);
                TextView tvFiscal = (TextView) holder.getView(R.id.tv_fiscal);
                final Spinner spinner = (Spinner) holder.getView(R.id.spinner);
                ArrayAdapter adapter = getSpinnerAdapter(item.code);
                if (adapter != null) {
                    spinner.setAdapter(adapter);
                }

                if (!StringUtils.isEmpty(item.value)) {
                    try {
                        // Uses the same "index:label" parsing as the plain spinner row.
                        int currentValue = Integer.parseInt(item.value.split(":")[0]);
                        spinner.setSelection(currentValue);
                    } catch (Exception e) {
                    }
                }


                // The path line shows the connection for the fiscal type AppSettings holds at bind
                // time. The selection listener below redraws it for the newly picked position.
                int fiscalType = AppSettings.getInstance().getFiscalType();
                TextView tvPath = (TextView) holder.getView(R.id.tv_fiscal_path);
                tvPath.setText(getFiscalPath(fiscalType));

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int p = spinner.getSelectedItemPosition();
                        item.value = (p + ":" + spinner.getSelectedItem().toString());
                        // Besides the two preference writes, a fiscal_type change updates the
                        // summary text, the ll_fiscal visibility and the path line at once,
                        // without waiting for a rebind.
                        if (item.code.equalsIgnoreCase("fiscal_type")) {
                            boolean isFiscal = position > 0;
                            SharePrefManager.getInstance().getAppPrefs().put("enable_fiscal", isFiscal).commit();
                            item.value = (p + ":" + spinner.getSelectedItem().toString());
                            preferences.put(item.code, item.value).commit();
                            if (ll_fiscal != null) {
                              tvFiscal.setText(spinner.getSelectedItem().toString());

                              ll_fiscal.setVisibility(isFiscal ? View.VISIBLE : View.GONE);
                            }
                            // This local PrefsReader over "ZFP_SETTINGS" shadows the preferences
                            // field only from here to the end of this branch. The write just above
                            // and the else branch still use the field.
                            PrefsReader preferences = new PrefsReader(getActivity(), "ZFP_SETTINGS");
                            // For the RO, BG and GR positions, a country code is stored and
                            // ZfpState.initialized is cleared. Any other position leaves both
                            // unchanged.
                            if (p == FiscalType.FISCAL_RO.getValue()){
                                preferences.put("ZFTLAB_COUNTRY", (Object) "RO").apply();
                                ZfpState.initialized = false;
                            } else if (p == FiscalType.FISCAL_BG.getValue()){
                                preferences.put("ZFTLAB_COUNTRY", (Object) "BG").apply();
                                ZfpState.initialized = false;
                            } else if (p == FiscalType.FISCAL_GR.getValue()){
                                preferences.put("ZFTLAB_COUNTRY", (Object) "GR").apply();
                                ZfpState.initialized = false;
                            }
                            // The path is recomputed from p, the newly selected position, not from
                            // the fiscal type read at bind time.
                            tvPath.setText(getFiscalPath(p));
                        } else {
                            preferences.put(item.code, item.value).commit();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

                // Both buttons pass the fiscal type captured at bind time and the summary text
                // read at click time. That text becomes the dialog title.
                holder.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFiscalClick(item, fiscalType, tvFiscal.getText().toString());
                    }
                });

                holder.getView(R.id.iv_send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToFiscalActivity(item, fiscalType, tvFiscal.getText().toString());
                    }
                });

                break;
            }

            case 99:
                // Group rows replace the title with groupName, overriding the text set at the top
                // of bindItem.
                tv.setText(item.groupName);
                break;
        }
    }

    private void jumpToFiscalActivity(SysSettings item, int pos, String name) {
        // Reads the fiscal type again at click time. Only RO, BG and GR open MainActivity; other
        // types do nothing here.
        int fiscalType = AppSettings.getInstance().getFiscalType();
        if (fiscalType == FiscalType.FISCAL_RO.getValue() || fiscalType == FiscalType.FISCAL_BG.getValue() || fiscalType == FiscalType.FISCAL_GR.getValue()) {
            UIHelper.jumpActivity(getActivity(), MainActivity.class);
        } else if (fiscalType == FiscalType.FISCAL_HU.getValue()) {

        }
    }

    /**
     * Chooses the editor from the fiscal type AppSettings holds at click time, not from pos. RO,
     * BG and GR open MainActivity, SK opens the connection dialog, and HU and PL open the
     * serial-port dialog. Any other type does nothing.
     */
    private void handleFiscalClick(SysSettings item, int pos, String name) {
        int fiscalType = AppSettings.getInstance().getFiscalType();
        if (fiscalType == FiscalType.FISCAL_RO.getValue() || fiscalType == FiscalType.FISCAL_BG.getValue() || fiscalType == FiscalType.FISCAL_GR.getValue()) {
            UIHelper.jumpActivity(getActivity(), MainActivity.class);
        } else if (fiscalType == FiscalType.FISCAL_SK.getValue()) {
            showSkConfigDialog(item, fiscalType, name);
        } else if (fiscalType == FiscalType.FISCAL_HU.getValue() || fiscalType == FiscalType.FISCAL_PL.getValue()) {
            showSerialPortDialog(item, fiscalType, name);
        }
    }

    /**
     * Returns a one-line connection summary for a fiscal type, or null for a type none of the
     * branches handles.
     */
    private String getFiscalPath(int fiscalType) {
        String pathStr = null;
        if (fiscalType == FiscalType.FISCAL_RO.getValue() || fiscalType == FiscalType.FISCAL_BG.getValue() || fiscalType == FiscalType.FISCAL_GR.getValue()) {
            PrefsReader preferences = new PrefsReader(getActivity(), "ZFP_SETTINGS");
            // Connection type 0 shows the stored Bluetooth name. Any other value shows
            // "address:port" from the same store, with the port defaulting to 8000 when absent.
            int connType =  preferences.getInt("ZFTLAB_CONN_TYPE", 0);
            if(connType == 0){
                pathStr = preferences.getString("ZFTLAB_BT_NAME", "");
            }else{
                String address = preferences.getString("ZFPLAB_IP_ADDRESS", "192.168.0.1");
                String port = preferences.getString("ZFTLAB_TCP_PORT", "8000");
                pathStr = address + ":" + port;
            }
        }  else if (fiscalType == FiscalType.FISCAL_HU.getValue()) {
            // HU and PL read the key "fiscal_type_" plus the type number. showSerialPortDialog
            // writes that key when the item code is "fiscal_type". The default is the same
            // six-part serial string that dialog uses.
            pathStr =  SharePrefManager.getInstance().getAppPrefs().getString("fiscal_type_" + fiscalType, "/dev/ttyS4_9600_N_8_1_ISO8859-2");
        }else if (fiscalType == FiscalType.FISCAL_PL.getValue()) {
            pathStr = SharePrefManager.getInstance().getAppPrefs().getString("fiscal_type_" + fiscalType, "/dev/ttyS4_9600_N_8_1_ISO8859-2");
        }else if (fiscalType == FiscalType.FISCAL_SK.getValue()) {
            // SK reads SK_HOST from the sale preferences, which showSkConfigDialog writes on
            // confirm.
            pathStr = SharePrefManager.getInstance().getSalePrefs().getString("SK_HOST", "");
        }else {
            pathStr = null;
        }
        return pathStr;
    }

    private void showSerialPortDialog(SysSettings item, int p, String name) {
        // Edits one serial setting stored under item.code + "_" + p in the app preferences.
        // Underscores separate its fields in the order path, baud rate, parity, data bits, stop
        // bits, charset.
        final Dialog dialog = new Dialog(getActivity(), R.style.StandardDialog);
        View root = getActivity().getLayoutInflater().inflate(R.layout.dlg_serial_port, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setLayout(DensityUtils.dip2px(getContext(), 400), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

        TextView tvTitle = (TextView) root.findViewById(R.id.tv);
        tvTitle.setText(name);
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final CheckBox cbUsb = (CheckBox) root.findViewById(R.id.cbUsb);
        final Spinner serialPortSpinner = (Spinner) root.findViewById(R.id.SpinnerCOMA);
        final Spinner serialPortSpinnerBaudRate = (Spinner) root.findViewById(R.id.SpinnerBaudRateCOMA);
        final Spinner serialPortSpinnerDataParity = (Spinner) root.findViewById(R.id.SpinnerParity);
        final Spinner serialPortSpinnerDataBits = (Spinner) root.findViewById(R.id.SpinnerDataBits);
        final Spinner serialPortSpinnerStopBits = (Spinner) root.findViewById(R.id.SpinnerStopBits);
        final Spinner charspinner = (Spinner)root.findViewById(R.id.SpinnerCharset);
        // 默认/dev/ttyS4(串口路径)_9600(波特率)_N(无校验)_8(数据位)_1(停止位)_ISO8859-2（编码）
        String currentValue = SharePrefManager.getInstance().getAppPrefs().getString(item.code + "_" + p, "/dev/ttyS4_9600_N_8_1_ISO8859-2");

        String pathString = "";
        if (!StringUtils.isEmpty(currentValue)) {
            // With the default value the split gives "/dev/ttyS4", "9600", "N", "8", "1",
            // "ISO8859-2". A stored value needs at least six parts, or the indexing below throws.
            String[] appsettings = currentValue.split("_");

            // 默认/dev/ttyS4(串口路径)_9600(波特率)_N(无校验)_8(数据位)_1(停止位)_ISO8859-2（编码）
            pathString = appsettings[0];
            String csPortBaudRate = appsettings[1];
            String csPortDataParity = appsettings[2];
            String csPortDataBits = appsettings[3];
            String csPortStopBits = appsettings[4];
            String charset = appsettings[5];
            String[] baudRates = getResources().getStringArray(R.array.arr_baud_rates);
            // The baud rate is matched case-insensitively and the first match wins. An unknown
            // rate falls back to index 3 of arr_baud_rates.
            int selectedIndex =3;
            for (int i = 0; i < baudRates.length; i++) {
                boolean equals = csPortBaudRate.equalsIgnoreCase(baudRates[i]);
                if(equals){
                    selectedIndex = i;
                    break;
                }
            }

            serialPortSpinnerBaudRate.setSelection(selectedIndex);

            // 数据校验
            if (csPortDataParity.equalsIgnoreCase("N")) {
                // Parity letters N, O and E map to positions 0, 1 and 2. Any other letter leaves
                // the spinner at its current position.
                serialPortSpinnerDataParity.setSelection(0);
            } else if (csPortDataParity.equalsIgnoreCase("O")) {
                serialPortSpinnerDataParity.setSelection(1);
            } else if (csPortDataParity.equalsIgnoreCase("E")) {
                serialPortSpinnerDataParity.setSelection(2);
            }

            // 数据位
            if (csPortDataBits.equalsIgnoreCase("8")) {
                // Only "8" and "7" data bits and "1" and "2" stop bits are recognised. Other text
                // keeps the spinner's current position.
                serialPortSpinnerDataBits.setSelection(0);
            } else if (csPortDataBits.equalsIgnoreCase("7")) {
                serialPortSpinnerDataBits.setSelection(1);
            }

            // 停止位
            if (csPortStopBits.equalsIgnoreCase("1")) {
                serialPortSpinnerStopBits.setSelection(0);
            } else if (csPortStopBits.equalsIgnoreCase("2")) {
                serialPortSpinnerStopBits.setSelection(1);
            }
            if(charset.equalsIgnoreCase("UTF-8")){
                // UTF-8 and CP1251 select positions 1 and 2. Anything else, including the default
                // ISO8859-2, keeps the starting position.
                charspinner.setSelection(1);
            }else if(charset.equalsIgnoreCase("CP1251")){
                charspinner.setSelection(2);
            }
        }
        // The port list is filled after parsing. A stored path that is not in the list, or an
        // empty stored value, leaves the first port selected.
        fillSpinnerWithOptions(pathString, serialPortSpinner);
        final int finalp = p;
        root.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs at least one port. With none, a toast asks for a serial path and
                // the dialog stays open.
                if (serialPortSpinner.getCount() > 0) {
                    // The string is built in the same order the parser reads it. Reopening
                    // reselects the same choices only if the spinner labels are the tokens parsed
                    // above, such as parity "N".
                    String setting = serialPortSpinner.getSelectedItem().toString() + "_";

                    // 波特率
                    setting += serialPortSpinnerBaudRate.getSelectedItem().toString() + "_";

                    // 数据校验
                    setting += serialPortSpinnerDataParity.getSelectedItem().toString() + "_";
                    // 数据位
                    setting += serialPortSpinnerDataBits.getSelectedItem().toString() + "_";
                    // 停止位
                    setting += serialPortSpinnerStopBits.getSelectedItem().toString();
                    setting += "_" + charspinner.getSelectedItem().toString();
                    // Saved under the same key read above, so after notifyDataSetChanged the
                    // fiscal path line shows the new value. SerialPortManager.reset runs after the
                    // commit, so the new value is already stored when it runs.
                    SharePrefManager.getInstance().getAppPrefs().put(item.code + "_" + finalp, setting).commit();
                    adapter.notifyDataSetChanged();
                    SerialPortManager.reset();
                    dialog.dismiss();
                } else {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.select_serial_path));
                }
            }
        });
    }

    // SK 设备配置对话框
    public void showSkConfigDialog(final SysSettings item, int p, String name){
        // Fields are prefilled from the JSON stored under SK_INFO in the sale preferences.
        final Dialog dialog = new Dialog(getActivity(), R.style.StandardDialog);

        View root = getActivity().getLayoutInflater().inflate(R.layout.dlg_fiscal_sk, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setLayout(DensityUtils.dip2px(getContext(), 400), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

        TextView tvTitle = (TextView) root.findViewById(R.id.tv);
        tvTitle.setText(name);

        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final EditText etHost = (EditText) root.findViewById(R.id.et_host);
        final EditText etPort = (EditText) root.findViewById(R.id.et_port);
        final EditText etTerminalId = (EditText) root.findViewById(R.id.et_registerCode);
        final EditText etName = (EditText) root.findViewById(R.id.et_account);
        final EditText etTanant = (EditText) root.findViewById(R.id.et_password);

        final SharePreferenceUtils sharePreferenceUtils = SharePrefManager.getInstance().getSalePrefs();
        String info = sharePreferenceUtils.getString("SK_INFO", "");
        if(!StringUtils.isEmpty(info)){
            // If SK_INFO is empty, the skInfo from an earlier opening is kept. Only a null result
            // is replaced by a fresh DeviceConfig.
            skInfo = Json2Bean.getT(info, DeviceConfig.class);
        }
        if(skInfo == null){
            skInfo = new DeviceConfig();
        }
        etHost.setText(skInfo.host);
        etPort.setText(skInfo.port);
        etTerminalId.setText(skInfo.terminalId);
        etName.setText(skInfo.username);
        etTanant.setText(skInfo.tenant);

        root.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field is trimmed before saving, so an all-space entry is stored as an empty
                // string.
                skInfo.host = etHost.getText().toString().trim();
                skInfo.port = etPort.getText().toString().trim();
                skInfo.terminalId = etTerminalId.getText().toString().trim();
                skInfo.username = etName.getText().toString().trim();
                skInfo.tenant = etTanant.getText().toString().trim();

                // One commit writes the whole object as JSON under SK_INFO and the host alone
                // under SK_HOST, which getFiscalPath reads for the SK summary.
                sharePreferenceUtils.put("SK_INFO", Json2Bean.toJsonFromBean(skInfo)).put("SK_HOST", skInfo.host).commit();
                adapter.notifyDataSetChanged();
                dialog.dismiss();

            }
        });
    }

    public boolean enabled;
    /**
     * Shared by the dialog's prefill and its confirm listener, so confirm edits the same object
     * that was loaded.
     */
    public DeviceConfig skInfo;
    /**
     * Lists the ports from SerialPortProvider and preselects the one that matches selectedPath
     * case-insensitively. With no match the index stays 0; with several matches, the last one
     * wins.
     */
    private void fillSpinnerWithOptions(String selectedPath, Spinner serialPortSpinner) {
        List<String> options = new ArrayList<>();
        String[] list = new SerialPortProvider().getPorts();
        int index = 0;
        for (int i = 0; i < list.length; i++) {
            options.add(list[i]);
            if (list[i].equalsIgnoreCase(selectedPath)) {
                index = i;
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, options);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serialPortSpinner.setAdapter(spinnerArrayAdapter);
        // With no ports the adapter is empty and no selection is set. The confirm handler then
        // shows its toast.
        if (options.size() > 0) {
            serialPortSpinner.setSelection(index);
        }
    }

}
