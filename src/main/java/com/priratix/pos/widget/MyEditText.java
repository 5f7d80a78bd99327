/*
 * Compound input widget that inflates layout_edittext into itself and wraps a ClearEditText
 * between an optional left icon and an optional right icon. initView reads the styled XML
 * attributes once to set the icons, text, hint and length limit. It also installs a focus listener
 * that swaps the left icon and the border drawable. setRightClickListener turns the right icon
 * into a two-state toggle whose state lives both in toggled and in the icon's tag.
 */
package com.priratix.pos.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pda.R;

public class MyEditText extends RelativeLayout {
    public static final String TAG = MyEditText.class.getName();
    public Context context;
    public AttributeSet attrs;

    public ClearEditText editText;
    public ImageView leftIcon; // 输入框左边的图标
    public ImageView rightIcon; // 输入框右边的图标
    public RelativeLayout rootLayout;

    public int rightDefaultResId; // 右边图标第二次显示资源ID
    public int rightSelectedResId; // 右边图标初次显示资源ID
    public int leftResId; // 左边图标资源ID
    public int leftFocusResId; // 获得焦点时左边图标资源ID

    public OnClickListener rightClickListener;

    /**
     * Starts false, while the met_f_rightIcon image is the one shown; each right-icon click flips
     * it.
     */
    public boolean toggled = false;

    public MyEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edittext, this);
        rootLayout = view.findViewById(R.id.root);
        editText = view.findViewById(R.id.et_content);
        leftIcon = view.findViewById(R.id.iv_left);
        rightIcon = view.findViewById(R.id.iv_right);
        // Both icons start hidden and become visible only when their attribute supplies a
        // resource.
        leftIcon.setVisibility(GONE);

        rightIcon.setVisibility(GONE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.editTextStyle);
        // A value of 0 means the attribute is absent.
        leftResId = typedArray.getResourceId(R.styleable.editTextStyle_met_c_leftIcon, 0);
        leftFocusResId = typedArray.getResourceId(R.styleable.editTextStyle_met_d_leftFocusIcon, 0);
        if (leftResId != 0) {
            leftIcon.setImageResource(leftResId);
            leftIcon.setVisibility(VISIBLE);
        }
        rightSelectedResId = typedArray.getResourceId(R.styleable.editTextStyle_met_f_rightIcon, 0);
        rightDefaultResId = typedArray.getResourceId(R.styleable.editTextStyle_met_g_rightToggledIcon, 0);
        if (rightSelectedResId != 0) {
            rightIcon.setImageResource(rightSelectedResId);
            rightIcon.setVisibility(VISIBLE);
        }

        int textResource = typedArray.getResourceId(R.styleable.editTextStyle_met_h_text, 0);
        if (textResource != 0) {
            editText.setText(textResource);
        }

        int hintResource = typedArray.getResourceId(R.styleable.editTextStyle_met_b_hint, 0);
        if (hintResource != 0) {
            editText.setHint(hintResource);
        }

        // Zero leaves input unlimited. Otherwise a single LengthFilter replaces any filters
        // already on the field, so a value of 11 caps input at 11 characters.
        int maxLength = typedArray.getInteger(R.styleable.editTextStyle_met_e_maxLength, 0);
        if (maxLength != 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);//限制最大输入字符数
            editText.setFilters(filterArray);
        }

        //焦点监听
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus with a focus icon set shows that icon with the blue border. Losing
                // focus, or gaining it with no focus icon, restores the normal icon and the grey
                // border, but only if a normal icon was set. With neither attribute the background
                // is left unchanged.
                if (b && leftFocusResId > 0) {
                    leftIcon.setImageResource(leftFocusResId);
                    rootLayout.setBackgroundResource(R.drawable.shape_blue_stroke);
                } else if (leftResId > 0) {
                    leftIcon.setImageResource(leftResId);
                    rootLayout.setBackgroundResource(R.drawable.shape_grey_stroke);
                }
            }
        });
        // Recycled only after every attribute has been read, since a recycled TypedArray must not
        // be used again.
        typedArray.recycle();
    }

    public void clearText() {
        editText.getText().clear();
    }

    public void setHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setText(String hint) {
        if (editText != null) {
            editText.setText(hint);
        }
    }

    public void setInputType(int inputType) {
        // TYPE_CLASS_TEXT is always OR-ed in, so passing TYPE_TEXT_VARIATION_PASSWORD (0x80)
        // yields 0x81, a text password field.
        editText.setInputType(inputType | InputType.TYPE_CLASS_TEXT);
    }

    public void setSelect(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    public ClearEditText getEditText() {
        return editText;
    }

    public String getText() {
        if (editText == null) {
            // Returns an empty string, not null, when there is no inner field.
            return "";
        }

        return editText.getText().toString();
    }

    public void setSingleLine() {
        if (editText != null) {
            editText.setSingleLine(true);
        }
    }

    /**
     * Each call replaces the icon's click handler. A click shows the icon for the new state: the
     * toggled icon when going to true, the initial icon when going to false. A zero resource
     * leaves the image alone, but toggled still flips. The new Boolean is then stored in the
     * icon's tag and listener is called with the icon view.
     */
    public void setRightClickListener(final OnClickListener listener) {
        rightClickListener = listener;

        rightIcon.setOnClickListener(view -> {
            Logger.e(TAG,"click test");
            if (toggled) {
                if (rightSelectedResId != 0) {
                    rightIcon.setImageResource(rightSelectedResId);
                }
            } else {
                if (rightDefaultResId != 0) {
                    rightIcon.setImageResource(rightDefaultResId);
                }

            }
            toggled = !toggled;
            rightIcon.setTag(toggled);
            if (listener != null) {
                listener.onClick(rightIcon);
            }
        });
    }
}
