/*
 * Draws grid lines around a RecyclerView's cells by reserving a strip on each cell's right and
 * bottom and painting those strips.
 */
package app.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines of the given colour and width (px): each cell gets a line on its right and below it.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public final Paint paint = new Paint();
    public final int width;

    public GridItemDecoration(int color, int width) {
        this.width = width;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The reserved strips are where onDraw paints, so cells never overlap the lines.
        outRect.set(0, 0, width, width);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // The right strip runs to bottom + width to fill the corner; with width 2 and a cell
            // ending at x 100, y 50, it covers x 100 to 102 down to y 52, and the bottom strip
            // covers y 50 to 52.
            c.drawRect(right, top, right + width, bottom + width, paint);
            c.drawRect(left, bottom, right, bottom + width, paint);
        }
    }
}
