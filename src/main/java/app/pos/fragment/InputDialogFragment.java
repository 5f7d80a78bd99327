/*
 * Shows a titled dialog that embeds a caller-supplied fragment and, when the layout has one, a
 * text field with confirm and cancel buttons. Callers set the content, listener, button text, hint
 * and size ratios before showing it, because onCreateView and onStart read those fields. The
 * keyboard action and the confirm button both hand the text to OnInputListener. The close and
 * cancel buttons dismiss the dialog and drop the content fragment. The custom Dialog hides the
 * soft keyboard whenever it is dismissed.
 */
package app.pos.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pda.R;

public class InputDialogFragment extends DialogFragment {
    public String title;
    public BaseFragment contentFragment;
    public OnInputListener listener;
    public EditText editText;
    /**
     * The window size is the screen size divided by the divisor and then multiplied by the factor,
     * using integer division first. With the defaults, a 1080-pixel-wide screen gives 1080 / 4 * 2
     * = 540.
     */
    public int defaultRows = 3, widthDivisor = 4, widthFactor = 2, heightDivisor = 4, heightFactor = 2;
    public String buttonText;
    public String hint;

    /**
     * onEditorAction receives the text when the keyboard action fires; onConfirm receives it when
     * the confirm button is tapped.
     */
    public interface OnInputListener {
        void onEditorAction(String content);

        void onConfirm(String content);
    }

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void setContent(BaseFragment f, String title) {
        this.title = title;
        contentFragment = f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.StandardDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The keyboard hiding is placed in the Dialog's own dismiss, so it also covers cancel
        // paths, since Dialog.cancel ends in dismiss.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void dismiss() {
                if (editText != null) {
                    UIHelper.hideSystemKeyBoard(editText);
                }
                super.dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_container, container);
        ((TextView) view.findViewById(R.id.tv)).setText(title);
        // After a restore the child fragment manager brings back the content fragment itself.
        if (contentFragment != null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, contentFragment).commit();
        }
        // Clearing contentFragment after dismissing keeps a later onCreateView on this instance
        // from adding the same fragment again.
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            this.dismiss();
            contentFragment = null;
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(view12 -> {
            this.dismiss();
            contentFragment = null;
        });
        // editText stays null when the inflated layout has no et view, and then the hint and the
        // editor-action handling are skipped.
        editText = view.findViewById(R.id.et);
        if (editText != null) {
            editText.setOnEditorActionListener(new MyOnEditorActionListener() {
                @Override
                public void handleAction(String content) {
                    UIHelper.hideSystemKeyBoard(editText);
                    if (listener != null) {
                        listener.onEditorAction(content);
                    }
                }
            });
            if (hint != null) {
                editText.setHint(hint);
            }
        }

        TextView tvOk = view.findViewById(R.id.btn);
        if (tvOk != null) {
            if (buttonText != null) {
                tvOk.setText(buttonText);
            }
            // The confirm handler reads editText without a null check, so a layout that has the
            // btn view also needs the et view.
            tvOk.setOnClickListener(view13 -> {
                UIHelper.hideSystemKeyBoard(editText);
                if (listener != null) {
                    listener.onConfirm(editText.getText().toString());
                }
            });
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // The size is applied in onStart, so ratios passed to setWindowRatio before the dialog
            // is shown take effect. For example, a 1920-pixel-high screen with the defaults gives
            // a height of 1920 / 4 * 2 = 960.
            window.setLayout(DensityUtils.getScreenWidth(getContext()) / widthDivisor * widthFactor, DensityUtils.getScreenHeight(getContext()) / heightDivisor * heightFactor);
            window.setGravity(Gravity.CENTER);
            // The backdrop is dimmed to 20 percent.
            window.setDimAmount(0.2f);
        }
    }

    public void setWindowRatio(int widthDivisor, int widthFactor, int heightDivisor, int heightFactor) {
        this.widthDivisor = widthDivisor;
        this.widthFactor = widthFactor;
        this.heightDivisor = heightDivisor;
        this.heightFactor = heightFactor;
    }

    public void setButtonTextAndHint(String buttonText, String hint) {
        this.buttonText = buttonText;
        this.hint = hint;
    }
}
