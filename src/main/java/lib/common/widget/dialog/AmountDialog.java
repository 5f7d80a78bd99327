/*
 * Builds a padded vertical layout in code: a decimal number field above three equal-width buttons
 * for all, cancel and confirm. Both the all and confirm buttons read the typed text through
 * getAmount. Confirm caps the amount at max when max is positive, passes it to the listener and
 * dismisses. setMax and setListener can be called any time after construction, because the click
 * handlers read those fields only when pressed.
 */
package lib.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.pda.R;

/**
 * Dialog to type an amount: a number field, a button that fills in the whole amount (the
 * listener's onFillTotal sets it) and confirm, which hands the amount to the listener.
 */
public class AmountDialog extends Dialog {

    public interface AmountListener {
        void onFillTotal(double amount);

        void onConfirm(double amount);
    }

    public EditText amountEdit;
    public AmountListener listener;
    /**
     * Upper bound of the amount; 0 or less is none.
     */
    public double max;

    public AmountDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; on a density of 2.0 the padding is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        amountEdit = new EditText(context);
        // The signed flag is not set, so the keyboard offers digits and a decimal point but no
        // minus sign.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.setGravity(Gravity.END);
        root.addView(amountEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button totalButton = addButton(buttons, R.string.all);
        Button cancelButton = addButton(buttons, R.string.cancel);
        Button confirmButton = addButton(buttons, R.string.confirm);
        root.addView(buttons);
        setContentView(root);

        // onFillTotal gets whatever is typed now, possibly 0. Writing the total into the field is
        // left to the listener, for example through setAmount.
        totalButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFillTotal(getAmount());
            }
        });
        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            double amount = getAmount();
            // Example: with max 50 a typed 80 is sent as 50; with max 0 the 80 goes through
            // unchanged.
            if (max > 0 && amount > max) {
                amount = max;
            }
            if (listener != null) {
                listener.onConfirm(amount);
            }
            dismiss();
        });
    }

    private Button addButton(LinearLayout parent, int textId) {
        Button button = new Button(getContext());
        button.setText(textId);
        // Width 0 with weight 1 splits the row equally between the buttons.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * The typed amount; empty or unreadable text is 0.
     */
    public double getAmount() {
        String text = amountEdit.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setAmount(String amount) {
        amountEdit.setText(amount);
        // Moves the cursor after the last character, so further typing appends.
        amountEdit.setSelection(amountEdit.length());
    }

    /**
     * Caps the amount at max and shows hint in the empty field.
     */
    public void setMax(double max, String hint) {
        this.max = max;
        amountEdit.setHint(hint);
    }

    public void setListener(AmountListener listener) {
        this.listener = listener;
    }
}
