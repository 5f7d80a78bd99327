/*
 * The row slides by its own horizontal scroll, kept between 0 and the menu width. dragTo moves it
 * directly during a drag, while open and close animate it with an OverScroller over 200 ms,
 * advanced frame by frame in computeScroll. onMeasure sizes the row by its first child and gives
 * each menu child that height. onLayout puts the content at full width and the menus after it, off
 * screen until the row scrolls. OnSwipeItemTouchListener records where a gesture starts, claims it
 * once it turns horizontal and moves the row under the finger. On release it settles the row open
 * or closed by fling speed or position.
 */
package com.lorvatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child is the content and whose other children are menu buttons laid out
 * past its right edge. Swiping left slides the menu in. The swipe itself is read by
 * OnSwipeItemTouchListener, added to the RecyclerView once; it keeps at most one row open.
 */
public class SwipeItemLayout extends ViewGroup {

    private final OverScroller scroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    /**
     * The width of the menu, i.e. how far the row slides when open.
     */
    public int getMenuWidth() {
        // Sums measured widths, so the result is meaningful only after a measure pass; menus of 80
        // and 120 give 200.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    void dragTo(int x) {
        // With a 200 px menu, dragTo(-30) scrolls to 0 and dragTo(250) scrolls to 200.
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    private void smoothScrollTo(int x) {
        // Aborting first lets a new open or close start from the current position, even in the
        // middle of an animation.
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        // Menus take the content's height exactly. Their width is lp.width when fixed, else their
        // own natural width, since match_parent or wrap_content becomes UNSPECIFIED.
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            LayoutParams lp = menu.getLayoutParams();
            int menuWidth = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidth, menuHeight);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = i == 0 ? width : child.getMeasuredWidth();
            child.layout(x, 0, x + w, height);
            x += w;
        }
        // If the menu got narrower, the scroll is clamped so no empty space shows past it.
        if (getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    /**
     * Reads horizontal swipes on the RecyclerView's rows and moves the SwipeItemLayout under the
     * finger. A touch elsewhere closes the open row first and is used up by that.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        private final int minFling;
        private SwipeItemLayout openItem;
        private SwipeItemLayout touchedItem;
        private VelocityTracker velocity;
        private float downX;
        private float downY;
        /**
         * The row's scroll at touch down, so a drag on an open row continues from its open offset.
         */
        private int downScroll;
        private boolean dragging;
        /**
         * Set when the down only closed another row; onTouchEvent then ignores the rest of that
         * gesture.
         */
        private boolean consumeGesture;

        public OnSwipeItemTouchListener(Context context) {
            ViewConfiguration vc = ViewConfiguration.get(context);
            touchSlop = vc.getScaledTouchSlop();
            minFling = vc.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    consumeGesture = false;
                    // findItem searches the child under the finger depth first and returns the
                    // first SwipeItemLayout it finds, or null over empty space.
                    touchedItem = findItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    if (openItem != null && openItem != touchedItem) {
                        // A touch outside the open row only closes it.
                        openItem.close();
                        openItem = null;
                        consumeGesture = true;
                        return true;
                    }
                    if (touchedItem != null) {
                        downScroll = touchedItem.getScrollX();
                        velocity = VelocityTracker.obtain();
                        velocity.addMovement(e);
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (touchedItem == null) {
                        return false;
                    }
                    velocity.addMovement(e);
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // A drag starts only when horizontal travel passes the touch slop and exceeds
                    // vertical travel. With a slop of 8, dx -20 and dy 5 starts a drag, while dx
                    // -20 and dy 30 leaves the list to scroll.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // Stops the list's parent from taking the gesture; returning true sends
                        // the rest of the gesture to onTouchEvent.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recycle();
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (consumeGesture) {
                return;
            }
            if (touchedItem == null || !dragging) {
                return;
            }
            velocity.addMovement(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left raises the scroll: from 0, a move of -60 px gives
                    // dragTo(60).
                    touchedItem.dragTo((int) (downScroll - (e.getX() - downX)));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocity.computeCurrentVelocity(1000);
                    float vx = velocity.getXVelocity();
                    // A fling faster than the minimum decides by direction, and a leftward fling
                    // opens the row. Otherwise the row opens when it is past half the menu, so
                    // with a 200 px menu it opens at 120 and closes at 80.
                    boolean open = Math.abs(vx) > minFling ? vx < 0
                            : touchedItem.getScrollX() > touchedItem.getMenuWidth() / 2;
                    if (open) {
                        touchedItem.open();
                        openItem = touchedItem;
                    } else {
                        touchedItem.close();
                        if (openItem == touchedItem) {
                            openItem = null;
                        }
                    }
                    recycle();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Releases the tracker and ends dragging; openItem and touchedItem keep their values.
         */
        private void recycle() {
            dragging = false;
            if (velocity != null) {
                velocity.recycle();
                velocity = null;
            }
        }

        private static SwipeItemLayout findItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = findItem(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
