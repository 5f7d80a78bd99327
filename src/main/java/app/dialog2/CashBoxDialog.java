/*
 * Shows one editable row per currency recorded for a given date, where the user enters cash-box,
 * cash, debit and credit amounts plus debit and credit counts. initView builds the rows from the
 * date's Daily records and appends the app's current currency when none of them uses it. It hands
 * the rows to an adapter whose field watchers write each typed value straight into that row's
 * DailyCashBox and refresh the row's total line. The confirm button passes the adapter's list,
 * edits included, to the registered CashBoxListener.
 */
package app.dialog2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.DailyCashBox;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;

import app.data.manager.AppSettings;
import com.lorvatia.core.utils.MyTextWatcher;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CashBoxDialog extends KeyboardDialog {

    /**
     * Date key passed to OrderHelper.getDailyCurrencies when initView builds the rows.
     */
    public String date;
    public Button confirmButton;
    public CashBoxListener listener;
    /**
     * Holds the DailyCashBox objects that the field watchers mutate; its data list is what
     * onConfirm receives.
     */
    public ItemListAdapter<DailyCashBox> adapter;

    public CashBoxDialog(@NonNull Context context, String date) {
        super(context);
        this.date = date;
    }

    public void setListener(CashBoxListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter = new ItemListAdapter<DailyCashBox>(R.layout.item_cashbox) {

            // Each watcher captures this position's data object, so values reach the model as they
            // are typed and confirm needs no reading back from the views.
            @Override
            public void bindItemView(ItemViewHolder holderView, final DailyCashBox data, int position) {
                holderView.setText(R.id.tv, data.currencyName);
                EditText etCashBox, etCash, etCredit, etDebit, etDebitNum, etCreditNum;
                etCashBox = (EditText) holderView.getView(R.id.et_cashBox);
                etCash = (EditText) holderView.getView(R.id.et_cash);
                etDebit = (EditText) holderView.getView(R.id.et_debit);
                etDebitNum = (EditText) holderView.getView(R.id.et_debit_num);
                etCredit = (EditText) holderView.getView(R.id.et_credit);
                etCreditNum = (EditText) holderView.getView(R.id.et_credit_num);
                final TextView tv_toral = (TextView) holderView.getView(R.id.tv_total);
                rebindWatcher(etCashBox, new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field counts as 0, so clearing an input resets that amount.
                        // Text that Double.parseDouble cannot read also counts as 0.
                        data.cashBox = parseAmount(s.toString());
                        updateTotal(tv_toral, data);
                    }
                });
                rebindWatcher(etCash, new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        data.cash = parseAmount(s.toString());
                        updateTotal(tv_toral, data);
                    }
                });
                rebindWatcher(etDebit, new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        data.debit = parseAmount(s.toString());
                        updateTotal(tv_toral, data);
                    }
                });
                rebindWatcher(etCredit, new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        data.credit = parseAmount(s.toString());
                        updateTotal(tv_toral, data);
                    }
                });
                rebindWatcher(etDebitNum, new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // The count is parsed as a double and then cast, so "3.9" gives 3.
                        data.debitNum = (int) parseAmount(s.toString());
                        updateTotal(tv_toral, data);
                    }
                });
                rebindWatcher(etCreditNum, new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        data.creditNum = (int) parseAmount(s.toString());
                        updateTotal(tv_toral, data);
                    }
                });
            }

            public double parseAmount(String amts) {
                amts = StringUtils.isEmpty(amts) ? "0" : amts;
                try {
                    return Double.parseDouble(amts);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }

            // Rows are recycled, so a field may still carry the watcher bound for an earlier item.
            // That watcher is kept as a view tag under the et_cashBox id and removed before the
            // new one is added. Without this, typing in a reused field would also overwrite the
            // earlier item's values. All six fields use the same tag key, and each field holds
            // only its own watcher.
            private void rebindWatcher(EditText et, TextWatcher watcher) {
                Object old = et.getTag(R.id.et_cashBox);
                if (old instanceof TextWatcher) {
                    et.removeTextChangedListener((TextWatcher) old);
                }
                et.setTag(R.id.et_cashBox, watcher);
                et.addTextChangedListener(watcher);
            }

            // Recomputes the total from cash, debit and credit only; cashBox and the two counts do
            // not enter it. For example, cash 100, debit 20.5, credit 30 and cashBox 500 give
            // 150.5. The label is the total_income string, a full-width colon, and the total
            // formatted with the row's currencyDecimals.
            public void updateTotal(TextView textView, DailyCashBox data) {
                data.total = data.cash + data.debit + data.credit;
                textView.setText(CashBoxDialog.this.getContext().getString(R.string.total_income) + "：" + NumericFormat.formatDigitToStr(data.total, data.currencyDecimals));
            }
        });
        // Default currency from app settings; isDefaultExist records whether any Daily record
        // already uses its id.
        CurrencyInfo currencyInfo = AppSettings.getInstance().getCurrencyInfo();
        boolean isDefaultExist = false;
        List<DailyCashBox> cashBoxList = new ArrayList<>();
        List<Daily> dailyList = OrderHelper.getInstance().getDailyCurrencies(date);
        // Each Daily becomes a row with a fresh CurrencyInfo copying its id, code, name and
        // decimals, so two records with the same currency give two rows.
        if (!ListUtils.isEmpty(dailyList)) {
            for (Daily daily : dailyList) {
                if (currencyInfo.id == daily.currencyId) {
                    isDefaultExist = true;
                }
                CurrencyInfo _currencyInfo = new CurrencyInfo();
                _currencyInfo.id = daily.currencyId;
                _currencyInfo.code = daily.currencyCode;
                _currencyInfo.name = daily.currencyName;
                _currencyInfo.decimals = daily.currencyDecimals;
                DailyCashBox cashBox = new DailyCashBox(_currencyInfo);
                cashBoxList.add(cashBox);
            }
        }
        // The default currency is appended last when absent, so the list always has at least one
        // row; a date with no records shows only the default currency.
        if (!isDefaultExist) {
            DailyCashBox cashBox = new DailyCashBox(currencyInfo);
            cashBoxList.add(cashBox);
        }
        adapter.replaceItems(cashBoxList);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // Without a listener the tap does nothing, and the dialog is not dismissed here either
        // way.
        confirmButton.setOnClickListener(v -> {
            if (null != listener)
                listener.onConfirm(adapter.getData());

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_daily_cashbox;
    }

    @Override
    public boolean shouldShowKeyboard() {
        return false;
    }

    public interface CashBoxListener {
        void onConfirm(List<DailyCashBox> dailyCashBoxList);
    }
}
