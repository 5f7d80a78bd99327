/*
 * Builds or updates a SysSettings record from a form and passes it to a
 * SysSettingsConfirmListener. initView looks up the views and wires a name watcher that fills the
 * code while creating, a type radio group that chooses which value control is visible and sets
 * fieldType, and a confirm button that checks the input and assembles the record. loadSettings
 * must be called after initView; it copies an existing record into the form and leaves only the
 * value and memo open to change. Whether settings is null decides the mode in every handler.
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
import com.priratix.db.litepal.SysSettings;
import com.priratix.pda.R;

import ext.common.text.util.AbbrUtils;
import com.lorvatia.core.utils.MyTextWatcher;
import app.enums.SettingType;

/**
 * Dialog for creating or editing one SysSettings entry. A null settings means create mode, and
 * loadSettings switches it to edit mode. The group name is read from the inherited inputView.
 */
public class SysSettingsDialog extends KeyboardDialog {

    public ClearEditText codeEdit;
    public ClearEditText nameEdit;
    public ClearEditText valueEdit;
    public ClearEditText memoEdit;
    public SwitchCompat checkSwitch;
    public RadioGroup fieldTypeGroup;
    public RelativeLayout checkLayout;
    /**
     * Numeric type code read only when creating, updated by the radio group. Its STRING default
     * means a new entry saved with no radio checked is stored as trimmed text.
     */
    public int fieldType = SettingType.STRING.getValue();

    /**
     * Null in create mode; loadSettings sets it to the record being edited. Confirm then mutates
     * this very object, so the listener gets back the instance that was loaded.
     */
    public SysSettings settings;
    public SysSettingsConfirmListener listener;

    public SysSettingsDialog(@NonNull Context context) {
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
                // All three controls are hidden before the switch so that only those for the
                // chosen type become visible. Boolean needs the switch and its layout together.
                checkSwitch.setVisibility(View.GONE);
                valueEdit.setVisibility(View.GONE);
                checkLayout.setVisibility(View.GONE);

                // An unmatched id, such as a cleared group, leaves every control hidden and
                // fieldType as it was.
                switch (checkedId) {
                    case R.id.rb_string:
                        fieldType = SettingType.STRING.getValue();
                        valueEdit.setVisibility(View.VISIBLE);
                        // The input type is set back to text so that an earlier integer choice
                        // does not leave the box numeric.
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
                // The edit branch tests the stored fieldType name ignoring case; the create branch
                // tests the numeric fieldType chosen on the radio group.
                SysSettings tmpSettings;
                if (settings != null) {
                    tmpSettings = settings;
                    // With the constant as receiver, a null stored fieldType matches nothing and
                    // ends in the text branch rather than throwing.
                    if (SettingType.BOOLEAN.getName().equalsIgnoreCase(tmpSettings.fieldType)) {
                        tmpSettings.value = checkSwitch.isChecked() + "";
                    } else if (SettingType.INTEGER.getName().equalsIgnoreCase(tmpSettings.fieldType)) {
                        // An empty trimmed value is turned into "0" before the numeric check, so a
                        // blank box saves 0. Non-numeric text gets a toast and returns with
                        // nothing written.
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
                        // Edited text is stored as typed, without the trim used in create mode.
                        tmpSettings.value = valueEdit.getText().toString();
                    }
                }
                else {
                    // A new record carries the type twice: the number in type and its name in
                    // fieldType.
                    tmpSettings =  new SysSettings();
                    tmpSettings.type = fieldType;
                    tmpSettings.code = codeEdit.getText().toString();

                    if (fieldType == SettingType.BOOLEAN.getValue()) {
                        // Appending an empty string turns the boolean into "true" or "false", the
                        // text loadSettings parses back with Boolean.parseBoolean.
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

                // Edit mode never reads the hidden codeEdit, so there the check applies to the
                // loaded code.
                if (StringUtils.isEmpty(tmpSettings.code)) {
                    ToastUtil.getInstance().showToast(dialogContext, "代码不能为空");
                    return;
                }

                // Copied in both modes. In edit mode the group and name boxes are disabled and
                // return the loaded values. The abbreviation stored in abbr is lower-cased,
                // whereas the one placed in the code is upper-cased.
                tmpSettings.groupName = inputView.getText().toString();
                tmpSettings.name = nameEdit.getText().toString();
                tmpSettings.abbr = AbbrUtils.getAbbr(tmpSettings.name).toLowerCase();
                tmpSettings.memo = memoEdit.getText().toString();

                // With no listener the assembled record is discarded. The dialog is not dismissed
                // here.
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
        // Same layout and view ids as SettingsDialog.
        return R.layout.dialog_settings;
    }

    public void focusValueInput() {
        valueEdit.requestFocus();
    }

    public void setListener(SysSettingsConfirmListener listener) {
        this.listener = listener;
    }

    public interface SysSettingsConfirmListener {
        void onConfirm(SysSettings settings);
    }

    /**
     * Relies on initView having assigned every view used here. settings is assigned before
     * nameEdit gets its text, so the name watcher already sees edit mode and does not overwrite
     * the code.
     */
    public void loadSettings(SysSettings settings) {
        titleView.setText("修改设置");

        this.settings = settings;
        inputView.setText(settings.groupName);
        codeEdit.setText(settings.code);
        nameEdit.setText(settings.name);
        memoEdit.setText(settings.memo);

        // The stored fieldType then decides which value control is shown.
        inputView.setEnabled(false);
        nameEdit.setEnabled(false);
        codeEdit.setVisibility(View.GONE);
        fieldTypeGroup.setVisibility(View.GONE);
        valueEdit.setVisibility(View.GONE);
        checkLayout.setVisibility(View.GONE);

        // A non-empty fieldType matching none of the three names leaves no value control visible;
        // an empty one shows the text box.
        if (!StringUtils.isEmpty(settings.fieldType)) {
            if (settings.fieldType.equalsIgnoreCase(SettingType.STRING.getName())) {
                valueEdit.setText(settings.value);
                valueEdit.setVisibility(View.VISIBLE);
            }
            else if (settings.fieldType.equalsIgnoreCase(SettingType.BOOLEAN.getName())) {
                // parseBoolean returns true only for "true" ignoring case, so every other stored
                // value shows the switch off.
                checkSwitch.setChecked(Boolean.parseBoolean(settings.value));
                checkLayout.setVisibility(View.VISIBLE);
            }
            else if (settings.fieldType.equalsIgnoreCase(SettingType.INTEGER.getName())) {
                valueEdit.setText(settings.value);
                valueEdit.setVisibility(View.VISIBLE);
                // Only the integer case sets an input type; the string case leaves the box's
                // current type.
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        else {
            valueEdit.setVisibility(View.VISIBLE);
            valueEdit.setText(settings.value);
        }

        // Memo is editable whatever the type, so focus goes there.
        memoEdit.requestFocus();
    }

}
