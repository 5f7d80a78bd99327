/*
 * Builds or updates a Settings record from a form and passes it to a SettingsConfirmListener.
 * initView looks up the views and wires three handlers: a name watcher that fills the code while
 * creating, a type radio group that swaps the visible value control and records fieldType, and a
 * confirm button that checks the input and assembles the record. loadSettings must run after
 * initView; it fills the form from an existing record and hides or locks everything except the
 * value and memo. The settings field is the mode flag that every handler checks.
 */
package com.priratix.pos.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.ClearEditText;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.greendao.Settings;
import com.priratix.pda.R;

import ext.common.text.util.AbbrUtils;
import com.lorvatia.core.utils.MyTextWatcher;
import app.enums.SettingType;

/**
 * Dialog for creating or editing one Settings entry. While settings is null it is in create mode,
 * and loadSettings switches it to edit mode. The group name comes from the inherited inputView.
 */
public class SettingsDialog extends KeyboardDialog {

    public ClearEditText codeEdit;
    public ClearEditText nameEdit;
    public ClearEditText valueEdit;
    public ClearEditText memoEdit;
    public SwitchCompat checkSwitch;
    public RadioGroup fieldTypeGroup;
    public RelativeLayout checkLayout;
    /**
     * Numeric type code used only in create mode, kept in step with the radio group. It starts at
     * STRING, so a new entry saved with no radio checked goes down the text branch.
     */
    public int fieldType = SettingType.STRING.getValue();

    /**
     * Null while creating; set by loadSettings to the record being edited. In edit mode the
     * confirm handler writes into this same object, so the listener receives the instance that was
     * loaded.
     */
    public Settings settings;
    public SettingsConfirmListener listener;

    public SettingsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();

        codeEdit = (ClearEditText) findViewById(R.id.et_code);
        nameEdit = (ClearEditText) findViewById(R.id.et_name);
        valueEdit = (ClearEditText) findViewById(R.id.et_value);
        memoEdit = (ClearEditText) findViewById(R.id.et_memo);
        // While creating a new setting, the code follows the abbreviation of the name
        nameEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (settings == null) {
                    codeEdit.setText(AbbrUtils.getAbbr(s.toString()).toUpperCase());
                }
            }
        });

        checkSwitch = (SwitchCompat) findViewById(R.id.sc);
        checkLayout = (RelativeLayout) findViewById(R.id.rl_check);

        fieldTypeGroup = (RadioGroup) findViewById(R.id.rg_fieldType);
        fieldTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Everything is hidden first so that only the control for the new type ends up
                // visible; the boolean case needs both the switch and its surrounding layout.
                checkSwitch.setVisibility(View.GONE);
                valueEdit.setVisibility(View.GONE);
                checkLayout.setVisibility(View.GONE);

                // Any other checked id, including a cleared group, leaves all three controls
                // hidden and fieldType unchanged.
                switch (checkedId) {
                    case R.id.rb_string:
                        fieldType = SettingType.STRING.getValue();
                        valueEdit.setVisibility(View.VISIBLE);
                        // The input type is reset here because an earlier integer choice would
                        // otherwise leave the box numeric.
                        valueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        valueEdit.requestFocus();
                        break;
                    case R.id.rb_boolean:
                        fieldType = SettingType.BOOLEAN.getValue();
                        checkSwitch.setVisibility(View.VISIBLE);
                        checkLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_integer:
                        fieldType = SettingType.INTEGER.getValue();
                        valueEdit.setVisibility(View.VISIBLE);
                        valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                        valueEdit.requestFocus();
                        break;
                }
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode branches on the stored fieldType name, compared ignoring case, while
                // create mode branches on the numeric fieldType from the radio group.
                Settings tmpSettings;
                if (settings != null) {
                    tmpSettings = settings;
                    // Calling equalsIgnoreCase on the constant means a null stored fieldType falls
                    // through to the text branch instead of throwing.
                    if (SettingType.BOOLEAN.getName().equalsIgnoreCase(tmpSettings.fieldType)) {
                        tmpSettings.value = checkSwitch.isChecked() + "";
                    } else if (SettingType.INTEGER.getName().equalsIgnoreCase(tmpSettings.fieldType)) {
                        // Blank input becomes "0" before the numeric check, so an empty box saves
                        // 0. Non-numeric text shows a toast and returns before anything is
                        // written.
                        String value = valueEdit.getText().toString().trim();
                        if (StringUtils.isEmpty(value)) {
                            value = "0";
                        }
                        if (!StringUtils.isNumer(value)) {
                            ToastUtil.getInstance().showToast(dialogContext, "默认值格式错误");
                            return;
                        }
                        tmpSettings.value = value;
                    } else {
                        // Unlike in create mode, an edited text value is stored untrimmed.
                        tmpSettings.value = valueEdit.getText().toString();
                    }
                }
                else {
                    // A new record gets both forms of the type: the number in type and the
                    // matching name in fieldType.
                    tmpSettings =  new Settings();
                    tmpSettings.type = fieldType;
                    tmpSettings.code = codeEdit.getText().toString();

                    if (fieldType == SettingType.BOOLEAN.getValue()) {
                        // Concatenating the boolean with an empty string stores "true" or "false",
                        // which loadSettings later reads back with Boolean.parseBoolean.
                        tmpSettings.value = checkSwitch.isChecked() + "";
                        tmpSettings.fieldType = SettingType.BOOLEAN.getName();
                    }
                    else if (fieldType == SettingType.INTEGER.getValue()) {
                        tmpSettings.fieldType = SettingType.INTEGER.getName();
                        String value = valueEdit.getText().toString().trim();

                        if (StringUtils.isEmpty(value)) {
                            value = "0";
                        }
                        if (!StringUtils.isNumer(value)) {
                            ToastUtil.getInstance().showToast(dialogContext, "默认值格式错误");
                            return;
                        }
                        tmpSettings.value = value;
                    }
                    else {
                        tmpSettings.fieldType = SettingType.STRING.getName();
                        tmpSettings.value = valueEdit.getText().toString().trim();
                    }
                }

                // In edit mode codeEdit is hidden and never read, so this checks the code that was
                // loaded.
                if (StringUtils.isEmpty(tmpSettings.code)) {
                    ToastUtil.getInstance().showToast(dialogContext, "代码不能为空");
                    return;
                }

                // These fields are copied in both modes. In edit mode the group and name boxes are
                // disabled, so they carry the loaded values back. abbr is the lower-cased
                // abbreviation of the name, while the generated code is upper-cased.
                tmpSettings.groupName = inputView.getText().toString();
                tmpSettings.name = nameEdit.getText().toString();
                tmpSettings.abbr = AbbrUtils.getAbbr(tmpSettings.name).toLowerCase();
                tmpSettings.memo = memoEdit.getText().toString();

                // Without a listener the record is built and dropped. This handler never dismisses
                // the dialog.
                if (listener != null) {
                    listener.onConfirm(tmpSettings);
                }
            }
        });
    }

    @Override
    public boolean shouldShowKeyboard() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // SysSettingsDialog inflates this same layout and uses the same view ids.
        return R.layout.dialog_settings;
    }

    public void focusValueInput() {
        valueEdit.requestFocus();
    }

    public void setListener(SettingsConfirmListener listener) {
        this.listener = listener;
    }

    public interface SettingsConfirmListener {
        void onConfirm(Settings settings);
    }

    /**
     * Every view touched here is assigned in initView, so it must already have run. settings is
     * stored before the name text is set, so the name watcher sees edit mode and leaves the code
     * alone.
     */
    public void loadSettings(Settings settings) {
        titleView.setText("修改设置");

        this.settings = settings;
        inputView.setText(settings.groupName);
        codeEdit.setText(settings.code);
        nameEdit.setText(settings.name);
        memoEdit.setText(settings.memo);

        // The value control is then picked from the stored fieldType.
        inputView.setEnabled(false);
        nameEdit.setEnabled(false);
        codeEdit.setVisibility(View.GONE);
        fieldTypeGroup.setVisibility(View.GONE);
        valueEdit.setVisibility(View.GONE);
        checkLayout.setVisibility(View.GONE);

        // A non-empty fieldType that matches none of the three names leaves both value controls
        // hidden; an empty one falls back to showing the text box.
        if (!StringUtils.isEmpty(settings.fieldType)) {
            if (settings.fieldType.equalsIgnoreCase(SettingType.STRING.getName())) {
                valueEdit.setText(settings.value);
                valueEdit.setVisibility(View.VISIBLE);
            }
            else if (settings.fieldType.equalsIgnoreCase(SettingType.BOOLEAN.getName())) {
                // parseBoolean is true only for "true" in any letter case, so any other stored
                // value shows the switch off.
                checkSwitch.setChecked(Boolean.parseBoolean(settings.value));
                checkLayout.setVisibility(View.VISIBLE);
            }
            else if (settings.fieldType.equalsIgnoreCase(SettingType.INTEGER.getName())) {
                valueEdit.setText(settings.value);
                valueEdit.setVisibility(View.VISIBLE);
                // Only the integer case sets an input type here; the string case keeps whatever
                // type the box already has.
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        else {
            valueEdit.setVisibility(View.VISIBLE);
            valueEdit.setText(settings.value);
        }

        // Memo is the one field that stays editable for every type.
        memoEdit.requestFocus();
    }

}
