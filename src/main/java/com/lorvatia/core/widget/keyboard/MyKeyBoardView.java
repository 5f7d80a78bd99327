package com.lorvatia.core.widget.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * The number keypad view. After setKeyTextStyle or setKeyBackground it draws every key itself,
 * the key background in its pressed state and the label or icon centred, so the app's themes
 * apply. With setResetKey(true) the function keys (negative codes: delete, clear, done) are shaded
 * apart from the digits.
 */
@SuppressWarnings("deprecation")
public class MyKeyBoardView extends KeyboardView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Drawable keyBackground;
    private boolean styled;
    private boolean resetKey;

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        shadePaint.setColor(Color.argb(0x22, 0, 0, 0));
    }

    /**
     * Label size in sp and colour resource.
     */
    public void setKeyTextStyle(int sizeSp, int colorRes) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
        textPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        styled = true;
        invalidateAllKeys();
    }

    /**
     * Drawable resource, usually a state list with a pressed state, behind each key.
     */
    public void setKeyBackground(int drawableRes) {
        keyBackground = ContextCompat.getDrawable(getContext(), drawableRes);
        styled = true;
        invalidateAllKeys();
    }

    public void setResetKey(boolean resetKey) {
        this.resetKey = resetKey;
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (!styled || keyboard == null) {
            super.onDraw(canvas);
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (Keyboard.Key key : keyboard.getKeys()) {
            int x = left + key.x;
            int y = top + key.y;
            if (keyBackground != null) {
                keyBackground.setState(key.getCurrentDrawableState());
                keyBackground.setBounds(x, y, x + key.width, y + key.height);
                keyBackground.draw(canvas);
            }
            if (resetKey && key.codes != null && key.codes.length > 0 && key.codes[0] < 0) {
                canvas.drawRect(x, y, x + key.width, y + key.height, shadePaint);
            }
            if (key.icon != null) {
                int w = key.icon.getIntrinsicWidth();
                int h = key.icon.getIntrinsicHeight();
                int ix = x + (key.width - w) / 2;
                int iy = y + (key.height - h) / 2;
                key.icon.setBounds(ix, iy, ix + w, iy + h);
                key.icon.draw(canvas);
            } else if (key.label != null) {
                float baseline = y + key.height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(key.label.toString(), x + key.width / 2f, baseline, textPaint);
            }
        }
    }
}
