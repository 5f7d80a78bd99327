/*
 * RecyclerView adapter for an image picker grid. The grid holds images plus one empty ImageInfo
 * that acts as the add button. An entry counts as that add slot when both its id and path are
 * empty; filtering, the badge, long press and click routing all use this test. The rebuild methods
 * append the add slot while the size is below maxCount, and the insert methods drop the last entry
 * once the size goes above it. Taps go to OnItemActionListener as add or item clicks, a long press
 * selects a real image, and Glide loads url before path.
 */
package com.priratix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.pda.R;
import com.priratix.pos.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder> {

    private Context context;
    /**
     * Index of the long-pressed image whose badge is shown. It starts at 0, so a real image in the
     * first cell shows the badge until another one is selected.
     */
    private int selectedPosition;
    private int count;

    private List<ImageInfo> items;
    private OnItemActionListener listener;

    private int itemLayoutId = R.layout.item_image;
    /**
     * Image limit: the add slot stays only while there are fewer images than this. With 6, five
     * images give 6 entries, and six images give 6 entries with no add slot.
     */
    private int maxCount = 6;

    public ImagesAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // Starting with the add slot lets an empty adapter still show the add button.
        items.add(new ImageInfo());//新增按钮
    }

    public List<ImageInfo> getData() {
        return items;
    }

    public ImageInfo getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Copies every entry except add slots, so [image, image, add] yields two images.
     */
    public List<ImageInfo> getValidItems() {

        List<ImageInfo> validItems = new ArrayList<>();
        for (ImageInfo imageInfo : items) {

            //屏蔽新增图片按钮
            if (StringUtils.isEmpty(imageInfo.path) && StringUtils.isEmpty(imageInfo.id)) {
                continue;
            }

            validItems.add(imageInfo);
        }

        return validItems;
    }

    /**
     * Rebuilds the list the same way as replaceItems but does not notify, so the caller must
     * refresh the view afterwards.
     */
    public void resetItems(List<ImageInfo> items) {

        this.items.clear();
        this.items.addAll(items);

        if (this.items.size() < maxCount) {
            this.items.add(new ImageInfo());
        }
    }

    /**
     * 重新设置数据（原数据会被清除)
     */
    public void replaceItems(List<ImageInfo> items) {

        this.items.clear();
        this.items.addAll(items);

        if (this.items.size() < maxCount) {
            this.items.add(new ImageInfo());
        }

        notifyDataSetChanged();
    }

    //插入数据，保持数目不超过maxCount，超出会删除最后一个
    public void insertItemTrimmed(int position, ImageInfo item) {

        // The position may range from 0 to size. Inserting an image before the add slot of 5
        // images gives 7 entries, and removing the last entry then drops the add slot.
        items.add(position, item);

        //超过限制的数量，直接删除最后一个
        if (items.size() > maxCount) {
            items.remove(items.size() - 1);
        }
    }

    //插入数据，数目超过maxCount时删除最后一个
    public void insertItem(int position, ImageInfo item) {

        // Trims the last entry when the size exceeds maxCount after the insert, so the add slot
        // stays while fewer than maxCount images exist.
        items.add(position, item);

        //超过限制的数量，直接删除最后一个
        if (items.size() > maxCount) {
            items.remove(items.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the add slot when there is one.
        return items.size();
    }

    /**
     * Uses the given list object itself and appends no add slot.
     */
    public void setItems(List<ImageInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates whatever itemLayoutId holds when the holder is created, so setItemLayoutId must
        // be called before holders exist. The layout needs views with ids iv, iv2 and iv_close.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutId, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {

        final ImageInfo info = items.get(position);

        holder.closeButton.setVisibility(View.GONE);
        // Removes the entry at the bound position. It then adds an add slot back when at most
        // maxCount - 1 entries remain and the last one is a real image. With maxCount 6 and six
        // images, deleting one leaves five and appends the add slot; a list left empty also gets
        // one.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //删除图片
                items.remove(position);

                //必须要保留一个新增按钮
                if (items.size() <= maxCount - 1) {

                    int size = items.size();
                    int index = size - 1;
                    if (index >= 0) {
                        ImageInfo imageInfo = items.get(index);
                        if (!(StringUtils.isEmpty(imageInfo.id) && StringUtils.isEmpty(imageInfo.path))) {
                            items.add(new ImageInfo());
                        }

                    } else {
                        items.add(new ImageInfo());
                    }

                }

                // A full refresh is needed because the removal shifts every later position.
                notifyDataSetChanged();


            }
        });

        // Set the placeholder first so a recycled view never keeps its previous picture while the
        // new one loads.
        holder.image.setImageResource(R.mipmap.placeholder);
        if (!StringUtils.isEmpty(info.url)) {
            loadImage(info.url, holder.image, false);
            holder.closeButton.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(info.path)) {
            loadImage(info.path, holder.image, false);
            holder.closeButton.setVisibility(View.VISIBLE);
        } else {
            holder.image.setImageResource(R.mipmap.erp_add_big);
            holder.closeButton.setVisibility(View.GONE);
        }

        // The badge shows only on the selected cell and never on the add slot.
        holder.badge.setVisibility(selectedPosition == position && !(StringUtils.isEmpty(info.id) && StringUtils.isEmpty(info.path)) ? View.VISIBLE : View.GONE);

        //长按
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ImageInfo info = getItem(position);
                if (!StringUtils.isEmpty(info.id) || !StringUtils.isEmpty(info.path)) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }

                // Returning true consumes the long press, so the click listener does not fire as
                // well.
                return true;
            }
        });

        //单击
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    //根据id或者path是否为空判断是否是添加按钮
                    if (StringUtils.isEmpty(info.id) && StringUtils.isEmpty(info.path)) {
                        listener.onAddClick(position, info);
                    } else {
                        listener.onItemClick(position, info);
                    }
                }
            }
        });

    }

    /**
     * Glide ties the request to the adapter's context, shows the placeholder until the image loads
     * and skips the fade-in animation.
     */
    private void loadImage(String imageUrl, ImageView imageView, boolean needCircle) {

        //加载图片，带占位图
        com.bumptech.glide.Glide.with(context).load(imageUrl).placeholder(R.mipmap.placeholder).dontAnimate().into(imageView);

    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView badge;
        public ImageView closeButton;

        public ImageViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv);
            badge = itemView.findViewById(R.id.iv2);
            closeButton = itemView.findViewById(R.id.iv_close);
        }
    }

    /**
     * Receives taps: onAddClick for the add slot and onItemClick for a real image, each with the
     * position and the entry.
     */
    public interface OnItemActionListener {
        void onAddClick(int position, ImageInfo data);
        void onItemClick(int position, ImageInfo data);
    }

}
