/*
 * Collects a customer's name, phone, email and gender into a CustomerInfo and hands it to a
 * VipConfirmListener when confirm is pressed. initView wires a gender radio group that records the
 * choice in gender and a confirm handler that reads every field at the moment of the click.
 */
package com.priratix.pos.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.ClearEditText;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.pda.R;
import com.priratix.pos.bean.CustomerInfo;

/**
 * Collects customer details. The name is read from the inherited inputView.
 */
public class VipDialog extends KeyboardDialog {

    public ClearEditText phoneEdit;
    public ClearEditText emailEdit;

    /**
     * Null until a gender radio is checked. Confirm substitutes "Unknown" when it is null or
     * empty.
     */
    public String gender;
    public Button confirmButton;
    public VipConfirmListener listener;

    public VipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();

        phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
        emailEdit = (ClearEditText) findViewById(R.id.et_email);
        confirmButton = (Button) findViewById(R.id.btn_confirm);


        confirmButton = (Button) findViewById(R.id.btn_confirm);
        RadioGroup genderGroup = (RadioGroup) findViewById(R.id.rg_gender);

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched id keeps the previous gender.
                switch (checkedId) {
                    case R.id.rb_female:
                        gender = "Female";
                        break;
                    case R.id.rb_male:
                        gender = "Male";
                        break;
                    case R.id.rb_unknown:
                        gender = "Unknown";
                        break;
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No CustomerInfo is built without a listener. No field is checked, so blank
                // entries reach the listener as empty strings after trimming, and this handler
                // never dismisses the dialog.
                if (listener != null) {
                    CustomerInfo info = new CustomerInfo();
                    // The name comes from the inherited inputView.
                    info.name = inputView.getText().toString().trim();
                    info.phone = phoneEdit.getText().toString().trim();
                    info.email = emailEdit.getText().toString().trim();
                    info.gender = StringUtils.isEmpty(gender) ? "Unknown" : gender;

                    listener.onConfirm(info);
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
        return R.layout.dialog_customer;
    }

    public void setListener(VipConfirmListener listener) {
        this.listener = listener;
    }

    public interface VipConfirmListener {
        void onConfirm(CustomerInfo info);
    }

}
