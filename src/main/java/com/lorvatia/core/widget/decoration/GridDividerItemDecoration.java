/*
 * Reserves size pixels to the right of and below every item, then paints those strips in onDraw,
 * so neighbouring cells are divided by a single line. Cells in the last column and row also get a
 * line on their outer edge.
 */
package com.lorvatia.core.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines of the given thickness (px) and colour resource at the right and bottom of every cell of
 * a grid.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(Context context, int size, int colorRes) {
        this.size = size;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The edges include the item's margins, so each line falls in the offset space that
            // getItemOffsets reserved.
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // The bottom strip runs size pixels past the right edge to fill the corner where it
            // meets the right strip.
            c.drawRect(left, bottom, right + size, bottom + size, paint);
            c.drawRect(right, top, right + size, bottom, paint);
        }
    }
}
