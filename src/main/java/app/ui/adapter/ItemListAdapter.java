/*
 * Adapts a list of items to both a ListView and a RecyclerView, with an optional single header row
 * and footer row. Both paths create rows through onCreateViewHolder and fill them in
 * onBindViewHolder, which hands each data item to the subclass's bindItemView. The items list is
 * shared state, and most bulk edits notify RecyclerView observers and the ListView
 * DataSetObservable together. Rows fade in once as they first appear; lastAnimatedPosition
 * remembers the furthest row already faded.
 */
package app.ui.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A {@link android.widget.Adapter} for {@link android.widget.ListView} and RecyclerView that
 * need a ViewHolder.
 *
 * This class manages items - inserting, removing, appending, bulk replacing, etc. Most of these
 * operations also notify the list when the collection is modified.
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> implements ListAdapter {
    /**
     * Holds only data items: header and footer rows are not stored here, so item indexes are
     * adapter positions minus one when a header exists.
     */
    public final List<T> items;
    /**
     * Carries ListView DataSetObserver notifications, separate from RecyclerView's own observers.
     */
    public final DataSetObservable dataSetObservable = new DataSetObservable();
    public final int layoutResId;
    /**
     * Starts at -1, a value no item index can take; the adapter only stores these selection values
     * and never reads them while binding.
     */
    public int selectedPosition = -1;
    public boolean animationEnabled = true;
    public AdapterView.OnItemClickListener onItemClickListener;
    public int lastAnimatedPosition = -1;
    public int checkedPosition = -1;
    public static int TYPE_HEADER = 0x03E9;
    public static int TYPE_FOOTER = 0x03EA;
    public View headerView;
    public View footerView;
    public Set<Integer> checkedPositions;

    /**
     * Convenience implementation to construct a new {@link ItemListAdapter} with the given
     * {@link Collection}.
     *
     * @param items The initial set of items that the ListView will show.
     */
    public ItemListAdapter(Collection<T> items, @LayoutRes int layoutResId) {
        this.setHasStableIds(false);
        this.items = new ArrayList<>(items);
        this.layoutResId = layoutResId;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so outside edits to it show up without
     * any notification.
     */
    public ItemListAdapter(@LayoutRes int layoutResId, List<T> items) {
        this.setHasStableIds(false);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    public ItemListAdapter(Collection<T> items, @LayoutRes int layoutResId, AdapterView.OnItemClickListener onItemClickListener) {
        this.setHasStableIds(false);
        this.setOnItemClickListener(onItemClickListener);
        this.items = new ArrayList<>(items);
        this.layoutResId = layoutResId;
    }

    public ItemListAdapter(@LayoutRes int layoutResId) {
        this.setHasStableIds(false);
        this.items = new ArrayList<>();
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // A recycled ListView row already carries its holder as the tag set below, so only new
        // rows go through onCreateViewHolder.
        if (convertView != null) {
            viewHolder = (ItemViewHolder) convertView.getTag();
        } else {
            viewHolder = this.onCreateViewHolder(parent, getItemViewType(position));
            convertView = viewHolder.itemView;
            convertView.setTag(viewHolder);
        }

        // ListView rows have no RecyclerView adapter position, so the holder's click handler falls
        // back to this stored position.
        viewHolder.setBoundPosition(position);
        this.onBindViewHolder(viewHolder, position);
        this.animateEntrance(viewHolder, position);
        return convertView;
    }

    @Override
    public int getCount() {
        // Counts data items only, unlike getItemCount, which also counts header and footer rows.
        return items.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        dataSetObservable.registerObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        dataSetObservable.unregisterObserver(dataSetObserver);
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    public List<T> getData() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and footer around 5 items, getItemCount is 7: position 0 is TYPE_HEADER, 6
        // is TYPE_FOOTER, and 1 to 5 are type 0.
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public int getItemCount() {
        // Each attached header or footer adds one row; for example 5 items plus both gives 7.
        int itemCount = this.items != null ? this.items.size() : 0;
        if (headerView != null) {
            itemCount += 1;
        }
        if (footerView != null) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView;
        // Header and footer types reuse the one stored view instead of inflating the layout.
        if (viewType == TYPE_HEADER) {
            rowView = headerView;
        } else if (viewType == TYPE_FOOTER) {
            rowView = footerView;
        } else {
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        }
        return new ItemViewHolder(rowView, this.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        T item = null;
        boolean isNormalItem = true;
        // Header and footer rows are left as set up; other positions shift down by one when a
        // header exists, so adapter position 3 binds items.get(2).
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            isNormalItem = false;
        } else if (hasHeader()) {
            position--;
        }
        if (isNormalItem) {
            // marks the row as a bound data item
            viewHolder.itemView.setTag(-1001, isNormalItem);
            // A position past the end of the list binds a null item, so bindItemView must accept
            // null.
            item = position < items.size() ? this.items.get(position) : null;
            bindItemView(viewHolder, item, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Uses the layout position, so rows attached below the furthest one faded so far also fade
        // in.
        this.animateEntrance(holder, holder.getLayoutPosition());
    }

    public ItemListAdapter<T> replaceItems(Collection<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        notifyDataChanged();
        // Resetting lets the refilled list fade in again from the first row.
        lastAnimatedPosition = -1;
        return this;
    }

    public ItemListAdapter<T> prependItems(Collection<T> items) {
        this.items.addAll(0, items);
        // Only the new range is announced to RecyclerView, while ListView observers get a full
        // change.
        notifyItemRangeInserted(0, items.size());
        notifyDataChanged();
        return this;
    }

    public ItemListAdapter<T> appendItems(Collection<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
        notifyDataChanged();
        return this;
    }

    /**
     * Changes the list without any notification; the caller must notify, for example through
     * refreshFrom.
     */
    public ItemListAdapter<T> addItemAt(int position, T item) {
        this.items.add(position, item);
        return this;
    }

    public ItemListAdapter<T> prependItem(T item) {
        this.insertItem(0, item);
        return this;
    }

    public ItemListAdapter<T> insertItem(int position, T item) {
        this.items.add(position, item);
        notifyItemRangeInserted(position, 1);
        return this;
    }

    public void refreshFrom(int position) {
        // Marks every row from position to the end as changed; with 10 items and position 4, that
        // is 6 rows.
        notifyItemRangeChanged(position,this.items.size() - position);
    }

    public void removeItemAt(int position) {
        // Like addItemAt, this sends no notification; remove(int) is the notifying form.
        this.items.remove(position);
    }

    public T getItemAt(int position) {
        return this.items.get(position);
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    private void animateEntrance(ItemViewHolder viewHolder, int position) {
        // Only positions beyond the furthest one faded so far animate: after rows 0 to 5,
        // rebinding row 3 does nothing and row 6 fades in.
        if (animationEnabled && lastAnimatedPosition < position) {
            viewHolder.itemView.setAlpha(0f);
            viewHolder.itemView.animate().alpha(1).start();
            lastAnimatedPosition = position;
        }

    }

    public ItemListAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /**
     * Receives the item index, with any header offset already removed, and the item, which may be
     * null.
     */
    public abstract void bindItemView(ItemViewHolder viewHolder, T item, int position);

    public void addFooterView(View layoutView) {
        // Only the first footer is kept; later calls do nothing. Neither add method notifies, so
        // the row count changes only at the next refresh.
        if (this.footerView != null) {
            return;
        }
        // Sizes the row full width and as tall as its content.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.footerView = layoutView;
        this.footerView.setLayoutParams(lp);
    }

    public void addHeaderView(View layoutView) {
        if (this.headerView != null) {
            return;
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.headerView = layoutView;
        this.headerView.setLayoutParams(lp);
    }

    public boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    public boolean isFooterPosition(int position) {
        // Depends on getItemCount, so the footer position moves as items are added or removed.
        return hasFooter() && position == getItemCount() - 1;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public Set<Integer> getCheckedPositions() {
        // With nothing checked yet this returns a new empty set, and additions to it are not
        // stored; addCheckedPosition creates the stored set.
        return checkedPositions == null ? new HashSet<>() : checkedPositions;
    }

    public void addCheckedPosition(int position) {
        if (checkedPositions == null) {
            checkedPositions = new HashSet<>();
        }
        checkedPositions.add(position);
    }

    public void removeCheckedPosition(int position) {
        if (checkedPositions != null) {
            checkedPositions.remove(position);
        }
    }

    public void notifyDataChanged() {
        dataSetObservable.notifyChanged();
    }

    public void invalidateData() {
        dataSetObservable.notifyInvalidated();
    }

    public void remove(int position) {
        // After the removal, the range from position to the end is marked changed so rows below
        // rebind with their new indexes.
        notifyItemRemoved(position);
        items.remove(position);
        notifyItemRangeChanged(position, this.items.size() - position);
    }

}
