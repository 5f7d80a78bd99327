/*
 * Binds each Category to one row layout, showing its name and an image loaded with Glide from its
 * url, or a placeholder when the url is empty. The row whose position equals the adapter's
 * selected position has its root view marked selected, so the layout's selected state can
 * highlight it.
 */
package app.pos.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Category;
import com.priratix.pda.R;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CategoryAdapter extends BaseRecyclerAdapter<Category> {

    public CategoryAdapter(List<Category> data) {
        super(data);

        addItemType(0, R.layout.pos_item_category);
    }

    @Override
    public void convert(ViewHolder holder, Category bean, int position) {

        ImageView iv = holder.getView(R.id.iv);
        TextView tv = holder.getView(R.id.tv);

        tv.setText(bean.name);

        String url = bean.url;
        if (!StringUtils.isEmpty(url)) {
            // load the image, with the placeholder shown while loading and on error
            Glide.with(getContext()).load(url).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        } else {
            // The placeholder is set explicitly because a recycled row may still hold the previous
            // category's image.
            iv.setImageResource(R.mipmap.placeholder);
        }

        // Runs on every bind, so rows that are no longer selected are cleared as well as the
        // selected one being set.
        holder.getView(R.id.root).setSelected(getSelectedPosition() == position);
    }
}
