package app.ui.widget.list.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Group headers for a vertical list: a header strip with the group title above the first row of
 * each group (a row whose title differs from the row before it), and the current group's header
 * kept at the top while its rows scroll under it, pushed up by the next group's header.
 */
public abstract class GroupDecoration extends RecyclerView.ItemDecoration {

    public int headerHeight = 96;
    public int textPadding = 32;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint();

    public GroupDecoration() {
        textPaint.setTextSize(40);
        textPaint.setColor(0xFF333333);
        backgroundPaint.setColor(0xFFF0F0F0);
    }

    /**
     * The group title of the row at this adapter position.
     */
    public abstract String getGroupTitle(int position);

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        textPaint.setTextSize(headerHeight * 0.4f);
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    private boolean isFirstInGroup(int position) {
        if (position == 0) {
            return true;
        }
        String title = getGroupTitle(position);
        return title != null && !title.equals(getGroupTitle(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (i == 0) {
                // Sticky header of the top row's group; the next group's first row pushes it up.
                int bottom = headerHeight;
                if (position + 1 < state.getItemCount() && isFirstInGroup(position + 1)) {
                    bottom = Math.min(headerHeight, child.getBottom());
                }
                drawHeader(c, left, right, bottom, getGroupTitle(position));
            } else if (isFirstInGroup(position)) {
                drawHeader(c, left, right, child.getTop(), getGroupTitle(position));
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, int bottom, String title) {
        int top = bottom - headerHeight;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = top + headerHeight / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(title == null ? "" : title, left + textPadding, baseline, textPaint);
    }
}
