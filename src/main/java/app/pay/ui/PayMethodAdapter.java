/*
 * Binds payment-method rows, where each PayInfo lets the user enter an amount and, by item type,
 * pick a currency (type 0) or attach a voucher or transfer code (types 3 and 4). Amounts are typed
 * into an AmountDialog, whose Fill Total action loads this adapter's total, and confirmed values
 * are written straight into the row's PayInfo. Actions this adapter does not handle go to
 * OnActionListener with the row position. The currency lists start empty until setCurrencyData
 * supplies them.
 */
package app.pay.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.PayInfo;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;
import lib.common.widget.dialog.AmountDialog;
import app.ui.dialog.ConfirmDialog;
import app.enums.PayType;

import java.util.ArrayList;
import java.util.List;

public class PayMethodAdapter extends BaseRecyclerAdapter<PayInfo> {
    public Activity activity;
    /**
     * Total due for the payment; an amount dialog loads it when the user picks Fill Total.
     */
    public double amount;
    public int selectedIndex = -1;
    public List<String> dropDownItems;
    public List<CurrencyOption> currencyOptions;
    public OnActionListener listener;

    public PayMethodAdapter(double amount, Activity activity, List<PayInfo> datas) {
        super(datas);
        this.activity = activity;
        this.amount = amount;
        dropDownItems = new ArrayList<>();
        currencyOptions = new ArrayList<>();
        // A layout is registered for each item type 0 to 4; types 3 and 4 share the voucher
        // layout, so both have iv_add, tv_code and iv_close.
        addItemType(0, R.layout.item_pay);
        addItemType(1, R.layout.item_pay2);
        addItemType(2, R.layout.item_pay_retail);
        addItemType(3, R.layout.item_pay_voucher);
        addItemType(4, R.layout.item_pay_voucher);
    }

    @Override
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, PayInfo info, final int position) {
        holder.setText(R.id.tv, info.name);
        final ImageView iv = holder.getView(R.id.iv);
        // An icon id of zero or less means there is no icon resource, so the placeholder image is
        // shown.
        if (info.icon<=0)
            iv.setImageResource(R.mipmap.placeholder);
        else
            iv.setImageResource(info.icon);
        final TextView tv_money = holder.getView(R.id.tv_money);
        if (info.value==0) {
            tv_money.setText("");
        }else{
            tv_money.setText(NumericFormat.formatDigitToStr(info.value));
        }
        tv_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 rows take no typed amount here; the tap goes to the listener, which
                // handles the row by its position.
                if (info.type == 3) {
                    if (listener != null) {
                        listener.onItemAction(position);
                    }
                } else {
                    final AmountDialog amountDialog = new AmountDialog(activity);
                    amountDialog.show();
                    // The dialog opens with the current value already filled in; Fill Total
                    // replaces it with the adapter's total.
                    amountDialog.setAmount(NumericFormat.formatDigitToStr(info.value));
                    amountDialog.setListener(new AmountDialog.AmountListener() {
                        @Override
                        public void onFillTotal(double amount) {
                            amountDialog.setAmount(NumericFormat.formatDigitToStr(PayMethodAdapter.this.amount));
                        }

                        @Override
                        public void onConfirm(double amount) {
                            // The confirmed amount overwrites the row's value, and only this text
                            // view is updated; the row is not re-bound.
                            info.value = amount;
                            if(info.value==0){
                                tv_money.setText("");
                            }else {
                                tv_money.setText(NumericFormat.formatDigitToStr(info.value));
                            }
                        }
                    });
                }
            }
        });
        // Clears the row's amount. For types 3 and 4, the iv_close handling below either replaces
        // this listener or hides the icon.
        holder.getView(R.id.iv_close).setOnClickListener(v -> {
            info.value = 0d;
            tv_money.setText("");
        });
        switch (info.type()) {
            case 0:
                Spinner spinner = holder.getView(R.id.spinner);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,android.R.layout.simple_spinner_item,dropDownItems);
                adapter.setDropDownViewResource(R.layout.simple_spinner_item);
                spinner.setAdapter(adapter);
                // Selects the option whose id matches the row's currency id. Both ids are compared
                // as strings, so a numeric 5 and the text "5" match. If nothing matches, the
                // spinner's default selection stays.
                for (int i = 0; i < currencyOptions.size(); i++) {
                    CurrencyInfo savedOption = currencyOptions.get(i);
                    if (String.valueOf(savedOption.id).equals(String.valueOf(info.currencyId))) {
                        spinner.setSelection(i, false);
                        break;
                    }
                }
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // The spinner position indexes currencyOptions, while the labels come from
                        // dropDownItems, so both lists must be in the same order. The chosen
                        // currency's id, decimals and name are copied into the row.
                        CurrencyInfo currencyInfo = currencyOptions.get(position);
                        info.currencyId = currencyInfo.id;
                        info.currencyDecimals = currencyInfo.decimals;
                        info.currencyName = currencyInfo.name;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                break;
            case 3:// Voucher、Check Transfer(bank transfer)
            case 4:
                // A positive amount is shown again with the row's unit appended, or with nothing
                // appended when the unit is empty.
                if(info.value>0) {
                    tv_money.setText(NumericFormat.formatDigitToStr(info.value)+(!StringUtils.isEmpty(info.unit)?info.unit:""));
                }
                ImageView iv_add = holder.getView(R.id.iv_add);
                TextView tv_code = holder.getView(R.id.tv_code);
                ImageView iv_close = holder.getView(R.id.iv_close);
                tv_code.setText(info.value2);
                // Both icons are hidden first and then exactly one is made visible, so a recycled
                // view does not keep its previous state.
                iv_add.setVisibility(View.GONE);
                iv_close.setVisibility(View.GONE);
                boolean isShowDeleteIcon = false;
                // A voucher counts as attached when it has a code, and a bank or check transfer
                // when its amount is positive. Any other key keeps the add icon.
                if (info.key.equalsIgnoreCase(PayType.Voucher.getName()))
                    isShowDeleteIcon = !StringUtils.isEmpty(info.value2);
                else if (info.key.equalsIgnoreCase(PayType.BankTransfer.getName())
                        || info.key.equalsIgnoreCase(PayType.CheckTransfer.getName())) {
                    isShowDeleteIcon = info.value > 0;
                }
                if (isShowDeleteIcon) {
                    iv_add.setVisibility(View.GONE);
                    iv_close.setVisibility(View.VISIBLE);
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletion asks for confirmation first. It then clears the code,
                            // amount and transfer and re-binds the row, so the add icon comes
                            // back.
                            ConfirmDialog.show(activity, "", activity.getString(R.string.confirm_delete), new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    info.value2 = "";
                                    info.value = 0;
                                    info.transfer = null;
                                    tv_code.setText("");
                                    notifyItemChanged(position);
                                }
                            });
                        }
                    });
                } else {
                    iv_add.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.GONE);
                    iv_add.setOnClickListener(v -> {
                        if (info.type == 4) {// 抵扣金额
                            AmountDialog dialog = new AmountDialog(activity);
                            dialog.show();
                            // The cap only applies when max is positive; a max of 0 leaves the
                            // dialog without a limit.
                            if (info.max > 0) {
                                dialog.setMax(info.max, "最大抵扣" + NumericFormat.formatDouble(info.max));
                            }
                            dialog.setAmount(NumericFormat.formatDigitToStr(info.value));
                            // Inside the lambda, this is the adapter, so the callback's Fill Total
                            // reads this adapter's amount.
                            dialog.setListener(new AmountDialogCallback(this, info, tv_money, dialog));
                        } else {
                            if (listener != null) {
                                listener.onItemAction(position);
                            }
                        }
                    });
                }
                // Tapping the code goes to the listener whether or not a code is attached.
                tv_code.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemAction(position);
                    }
                });
                break;
        }
    }

    /**
     * Replaces both lists by reference, without refreshing the list; rows read them only when they
     * next bind.
     */
    public void setCurrencyData(List<CurrencyOption> currencyOptions, List<String> dropDownItems){
        this.currencyOptions = currencyOptions;
        this.dropDownItems = dropDownItems;
    }

    public interface OnActionListener {
        void onItemAction(int position);
    }
}
