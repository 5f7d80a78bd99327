package app.base.core.adapter;

import java.util.List;

/**
 * A {@link BaseRecyclerAdapter} whose rows all use one layout.
 */
public abstract class ListAdapter2<T> extends BaseRecyclerAdapter<T> {

    public ListAdapter2(int layoutResId, List<T> data) {
        super(data);
        addItemType(0, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public abstract void convert(ViewHolder holder, T item, int position);
}
