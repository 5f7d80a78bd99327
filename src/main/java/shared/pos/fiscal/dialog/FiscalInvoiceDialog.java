/*
 * Builds a vertical form in code with prefilled values (Item, 100, 1, A00, HUF), a cash or card
 * choice with cash preselected, and a return checkbox. On OK the price and quantity are parsed; if
 * either fails to parse, the dialog closes without calling the listener. Otherwise it builds a
 * one-item list and a one-payment list whose amount is price times quantity, and calls the
 * listener.
 */
package shared.pos.fiscal.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import app.pos.printer.document.FiscalItem;
import app.pos.printer.document.FiscalPayment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for one fiscal test document: an item (name, price, quantity, VAT code), the payment
 * type and whether it is a return, and hands them to the listener as type "invoice".
 */
public class FiscalInvoiceDialog extends DialogFragment {

    public interface OnInvoiceListener {
        void onInvoice(boolean isReturn, String type, List<FiscalItem> items, List<FiscalPayment> payments);
    }

    public OnInvoiceListener listener;

    public void setOnInvoiceListener(OnInvoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the field to the layout before returning it, so the call order in onCreateDialog is the
     * on-screen order.
     */
    private static EditText field(LinearLayout layout, String hint, String value, int inputType) {
        EditText edit = new EditText(layout.getContext());
        edit.setHint(hint);
        edit.setText(value);
        edit.setInputType(inputType);
        layout.addView(edit);
        return edit;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int decimal = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        final EditText name = field(layout, "Name", "Item", InputType.TYPE_CLASS_TEXT);
        final EditText price = field(layout, "Price", "100", decimal);
        final EditText quantity = field(layout, "Quantity", "1", decimal);
        final EditText vat = field(layout, "VAT", "A00", InputType.TYPE_CLASS_TEXT);
        final EditText currency = field(layout, "Currency", "HUF", InputType.TYPE_CLASS_TEXT);
        // Both buttons sit in one RadioGroup, which makes them exclusive. Only card is read later,
        // so anything but card counts as cash.
        final RadioGroup payType = new RadioGroup(getActivity());
        RadioButton cash = new RadioButton(getActivity());
        cash.setText("CASH");
        cash.setChecked(true);
        RadioButton card = new RadioButton(getActivity());
        card.setText("CARD");
        payType.addView(cash);
        payType.addView(card);
        layout.addView(payType);
        final CheckBox isReturn = new CheckBox(getActivity());
        isReturn.setText("Return");
        layout.addView(isReturn);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Without a listener the fields are not even parsed.
                    if (listener == null) {
                        return;
                    }
                    double p = parse(price.getText().toString());
                    double q = parse(quantity.getText().toString());
                    // Parse failures come back as NaN, so an empty or malformed price or quantity
                    // drops the whole input.
                    if (Double.isNaN(p) || Double.isNaN(q)) {
                        return;
                    }
                    List<FiscalItem> items = new ArrayList<>();
                    items.add(new FiscalItem(name.getText().toString(), p, q, vat.getText().toString()));
                    List<FiscalPayment> payments = new ArrayList<>();
                    // Example: price 100 and quantity 2 give one payment of 200 in the typed
                    // currency; the last argument is always 1.0.
                    payments.add(new FiscalPayment(currency.getText().toString(),
                            card.isChecked() ? "CARD" : "CASH", p * q, 1.0));
                    listener.onInvoice(isReturn.isChecked(), "invoice", items, payments);
                })
                .create();
    }

    /**
     * Double.parseDouble ignores surrounding whitespace and accepts forms like 1e3. Empty or other
     * unreadable text becomes NaN.
     */
    private static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
