/*
 * Draws a 270-degree arc whose start angle follows the uptime clock. After each draw it requests
 * another frame while visible, so the arc turns once per TURN_MILLIS without a separate animator.
 */
package com.lorvatia.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An endlessly turning arc that shows a page is loading.
 */
public class ProgressWheel extends View {

    private static final long TURN_MILLIS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x02, 0x6A, 0xB4));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        // Subtracting the stroke keeps the stroke, which is centred on the oval's edge, inside the
        // view. The square is then centred along the longer side.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        // For example, at an uptime of 12,250 ms the remainder of 250 gives a start angle of 90
        // degrees.
        float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(bounds, start, 270, false, paint);
        // Frames stop being scheduled once the view is no longer VISIBLE.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
