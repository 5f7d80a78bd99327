/*
 * Wraps one row view for ItemListAdapter, caching subview lookups by id and offering chainable
 * setters that quietly skip missing or mismatched views. Each holder also acts as the row's click
 * listener and reports the click position to the adapter's item listener. It uses the RecyclerView
 * adapter position, or the position stored by the adapter's ListView path when there is none.
 */
package app.ui.adapter;

import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.StringRes;
import androidx.annotation.IdRes;

/**
 * A ViewHolder for {@link ItemListAdapter} that uses a {@link SparseArray} to hold View
 * references.
 *
 */
public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AdapterView.OnItemClickListener itemClickListener;
    public SparseArray<View> views;
    /**
     * Starts at -1, meaning the ListView path has not stored a position yet.
     */
    public int boundPosition = -1;

    public ItemViewHolder(View view, AdapterView.OnItemClickListener itemClickListener) {
        super(view);
        this.views = new SparseArray<>();
        this.itemClickListener = itemClickListener;
        view.setOnClickListener(this);
        // Rows without a background get the theme's selectable background so clicks show feedback;
        // the padding is saved first and put back afterwards, since setting a background can
        // change a view's padding.
        if(view.getBackground() == null){
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = view.getContext().getTheme();
            int top = view.getPaddingTop(), bottom = view.getPaddingBottom(), left = view.getPaddingLeft(), right = view.getPaddingRight();
            if(theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)){
                view.setBackgroundResource(outValue.resourceId);
            }
            view.setPadding(left, top, right, bottom);
        }

    }

    /**
     * Gets a subview of the View managed by this {@link ItemViewHolder}.
     *
     * @param viewId The ID of the subview.
     * @param <T>    The type of the subview.
     * @return A reference to the subview.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        // A missing id caches null, which reads back as missing, so that lookup repeats on every
        // call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong type parameter fails only where the result is used.
        return (T) view;
    }

    private View findView(int viewId) {
        return this.getView(viewId);
    }

    public ItemViewHolder hide(int viewId) {
        View view = this.findView(viewId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        return this;
    }

    public ItemViewHolder show(int viewId) {
        View view = this.findView(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public ItemViewHolder setText(int viewId, CharSequence text) {
        View view = this.findView(viewId);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(text);
        }

        return this;
    }

    public ItemViewHolder setTextResource(int viewId, @StringRes int textResId) {
        View view = this.findView(viewId);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(textResId);
        }

        return this;
    }

    public ItemViewHolder setTextColorRes(int viewId, int color) {
        View view = this.findView(viewId);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // The int is a color resource id, resolved through the view's context, not a color
            // value.
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(view.getContext(), color));
        }

        return this;
    }

    public ItemViewHolder setImageResource(int viewId, int resId) {
        View view = this.findView(viewId);
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            iv.setImageResource(resId);
        }

        return this;
    }

    public void setBoundPosition(int position) {
        this.boundPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (this.itemClickListener != null) {
            // A row from the ListView path has no adapter position (a negative value), so the
            // position stored at bind time is used; if neither is known, the click is dropped.
            int position = this.getAdapterPosition();
            if (position >= 0) {
                // No AdapterView is passed, so listeners must not rely on the parent argument; the
                // position counts any header row.
                this.itemClickListener.onItemClick(null, v, position, this.getItemId());
            }else if(boundPosition > -1){
                this.itemClickListener.onItemClick(null, v, boundPosition, this.getItemId());
            }
        }
    }
}
