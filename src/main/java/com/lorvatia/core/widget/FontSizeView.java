/*
 * Maps touches to one of POSITIONS evenly spaced ticks. left(), right() and step() derive the
 * track from the current width and padding, and xOf turns a step index into an x. While a finger
 * is down, thumbX holds the dragged x and onDraw puts the thumb there. A value of -1 means no
 * drag, so the thumb sits at the committed position.
 */
package com.lorvatia.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with POSITIONS steps for the font scale: a line with a tick per step and a round
 * thumb. The thumb follows the finger and snaps to the nearest step on release; a changed step is
 * reported to the listener.
 */
public class FontSizeView extends View {

    public static final int POSITIONS = 6;

    public interface OnChangeCallbackListener {
        void onChange(int position);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnChangeCallbackListener listener;
    /**
     * The committed step, from 0 to POSITIONS - 1.
     */
    private int position;
    private float thumbX = -1;

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        thumbPaint.setColor(Color.rgb(0x02, 0x6A, 0xB4));
    }

    public void setDefaultPosition(int position) {
        // Clamps out-of-range values, e.g. 9 becomes 5 and -2 becomes 0. The listener is not
        // called.
        this.position = Math.max(0, Math.min(position, POSITIONS - 1));
        thumbX = -1;
        invalidate();
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height prefers 48 dp within the parent's limit, and the width takes what the parent
        // offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float tick = 6 * density;
        canvas.drawLine(left(), cy, right(), cy, linePaint);
        for (int i = 0; i < POSITIONS; i++) {
            float x = xOf(i);
            canvas.drawLine(x, cy - tick, x, cy + tick, linePaint);
        }
        canvas.drawCircle(thumbX >= 0 ? thumbX : xOf(position), cy, 10 * density, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking the gesture while the thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Clamping to the track keeps the snapped step within 0 to POSITIONS - 1.
                thumbX = Math.max(left(), Math.min(event.getX(), right()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounding picks the nearest tick. For example, with left 40 and step 100, a
                // release at x 190 gives round(1.5) = 2.
                int nearest = Math.round((thumbX - left()) / step());
                thumbX = -1;
                if (nearest != position) {
                    position = nearest;
                    if (listener != null) {
                        listener.onChange(position);
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Track ends sit 16 dp inside the padding, which leaves room for the 10 dp thumb radius.
     */
    private float left() {
        return getPaddingLeft() + 16 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 16 * density;
    }

    private float step() {
        // Six ticks are separated by five gaps, so a 500 px track gives a step of 100 px.
        return (right() - left()) / (POSITIONS - 1);
    }

    private float xOf(int i) {
        return left() + i * step();
    }
}
