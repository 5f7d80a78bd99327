/*
 * Watches an EditText so that, when both limits are set, typed numbers above the maximum are
 * replaced by the formatted maximum, and each edit is reported as a string to the callback. Values
 * below the minimum are clamped only in onTextChanged, once the change starts past the second
 * character.
 */
package app.orderupload;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;

public class InputRangeBinder {

    public interface ValueCallback {
        void onValueChanged(String inputValue);
    }

    public void bindInputLimit(EditText editText, double minValue, double maxValue, ValueCallback valueCallback) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A value of -1 for either bound turns limiting off. Example: max 100, typing a
                // third digit after "15" gives start 2 and "150", which is replaced by "100".
                if (start > 1 && minValue != -1 && maxValue != -1) {
                    double inputValue = Double.parseDouble(s.toString());
                    if (inputValue > maxValue) {
                        String newValue = NumericFormat.formatDouble(maxValue);
                        editText.setText(newValue);
                    } else if (inputValue < minValue) {
                        String newValue = NumericFormat.formatDouble(minValue);
                        editText.setText(newValue);
                    }
                    // setText moves the cursor, so it is put back at the end; calling setText here
                    // also runs this watcher again.
                    editText.setSelection(editText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // An empty field or a lone dot is reported as "0"; other text that fails to parse
                // leaves inputValue at 0 but is still reported as typed.
                if (StringUtils.isEmpty(value)) value = "0";
                double inputValue = 0;
                try {
                    if (value.equalsIgnoreCase(".")) value = "0";

                    inputValue = Double.parseDouble(value);
                } catch (Exception e) {
                }

                if (minValue != -1 && maxValue != -1) {
                    if (inputValue > maxValue) {
                        editText.setText(NumericFormat.formatDouble(maxValue));
                        editText.setSelection(editText.length());
                    }
                    valueCallback.onValueChanged(value);
                } else {
                    valueCallback.onValueChanged(value);
                }

            }
        });
    }
}
