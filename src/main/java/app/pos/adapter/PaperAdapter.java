/*
 * Binds banknote PaperItems to a grid: each item loads its image with Glide or falls back to a
 * placeholder, and its count and delete views follow the counts in paperData.map. The map is keyed
 * by the string form of the item's value. Delete taps go to the registered OnDeleteListener with
 * the item and its bound position. The constructor starts with an empty map, so no item shows a
 * count until setPaperData supplies one. setPaperData does not refresh the grid by itself.
 */
package app.pos.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.pda.R;
import com.priratix.pos.bean.PaperData;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import banknote.PaperItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;

/**
 * Banknote grid where an item shows its count and delete button only when its value is a key in
 * paperData.map.
 */
public class PaperAdapter extends ItemListAdapter<PaperItem> {

    public Context context;

    public interface OnDeleteListener {
        void onDelete(PaperItem item, int position);
    }

    public OnDeleteListener listener;
    public PaperData paperData;

    public PaperAdapter(Context context, int resourceId) {
        super(resourceId);
        this.context = context;
        paperData = new PaperData();
        paperData.map = new HashMap<>();
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, PaperItem item, int position) {
        ImageView iv = holder.getView(R.id.iv);

        String url = item.imageUrl;
        if (!StringUtils.isEmpty(url)) {
            // load the image, with the placeholder shown while loading and on error
            Glide.with(context).load(url).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }

        TextView tvPage = holder.getView(R.id.tv_page);
        TextView tvDel = holder.getView(R.id.tv_del);

        // The key is the value's default string form, so counts must be stored under that exact
        // text; a differently formatted key for the same amount is not found.
        boolean del = paperData.map.containsKey("" + item.value);
        tvDel.setVisibility(del ? View.VISIBLE : View.GONE);
        tvPage.setVisibility(del ? View.VISIBLE : View.GONE);
        // When the key is absent the text becomes "xnull", but the view is GONE in that case, so
        // it is never seen.
        tvPage.setText("x" + paperData.map.get("" + item.value));

        // A new click listener is set on each bind, so a recycled view reports its current item
        // and position rather than the ones it was first bound to.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(item, position);
                }
            }
        });
    }

    public void setPaperData(PaperData paperData) {
        this.paperData = paperData;
    }
}
