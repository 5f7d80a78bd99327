package app.base.core.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one layout per item type. Items that implement {@link ItemListener}
 * choose their type with type(); other items are type 0. Layouts are registered with addItemType
 * (in the constructor, in initItemTypes, or from a type-to-layout map); subclasses fill a row in
 * convert (or bindItem).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * An item of a list with several row layouts.
     */
    public interface ItemListener {
        int type();
    }

    public List<T> data;
    public final SparseArray<Integer> layouts = new SparseArray<>();
    public Context context;
    public OnItemClickListener onItemClickListener;
    public int selectedPosition = -1;

    /**
     * Keeps the given list (not a copy); null starts empty.
     */
    public BaseRecyclerAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        initItemTypes();
    }

    public BaseRecyclerAdapter(List<T> data, SparseArray<Integer> layoutTypes) {
        this(data);
        if (layoutTypes != null) {
            for (int i = 0; i < layoutTypes.size(); i++) {
                addItemType(layoutTypes.keyAt(i), layoutTypes.valueAt(i));
            }
        }
    }

    /**
     * Called by the constructor; subclasses register their layouts here.
     */
    public void initItemTypes() {
    }

    public void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    /**
     * Fills one row; by default hands over to bindItem.
     */
    public void convert(ViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(ViewHolder holder, T item, int position) {
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        return item instanceof ItemListener ? ((ItemListener) item).type() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        Integer layout = layouts.get(viewType);
        // A type without a layout shows an empty row.
        View view = layout == null ? new View(context)
                : LayoutInflater.from(context).inflate(layout, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Shows the given list instead of the current one; null shows nothing.
     */
    public void setNewData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Empties the list; the caller notifies.
     */
    public void clear() {
        data.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setSelectedIndex(int index) {
        this.selectedPosition = index;
    }

    /**
     * Shows this adapter in the list, with a vertical layout unless it has one.
     */
    public void attachTo(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        context = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    public void attachTo(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        attachTo(recyclerView);
    }
}
