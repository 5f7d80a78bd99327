package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps (px) between the cells of a grid with spanCount columns; the outer edges get none.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    public final int space;
    public final int spanCount;

    public GridSpaceDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0 || spanCount < 1) {
            return;
        }
        int column = position % spanCount;
        // Each column gives up the same width in total, e.g. 3 columns and 3 px: 0+2, 1+1, 2+0.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
