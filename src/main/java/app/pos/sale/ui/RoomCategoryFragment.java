/*
 * Shows a paged list of rooms loaded from the store API, fifty per request, optionally narrowed by
 * the list's search keyword. Each row shows the room name and, depending on editMode at bind time,
 * either an edit icon or a right-arrow icon. Taps on the row or on the visible icon are forwarded
 * to the registered RoomCallback with the row position and room. A right-arrow tap also records
 * the room in selectedRoom, which the host can read back. Edit mode and the listener are plain
 * fields, so they take effect only for rows bound after they are set.
 */
package app.pos.sale.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.DRRoom;
import com.priratix.pda.R;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.fragment.ListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ui.adapter.ItemViewHolder;
import app.api.store.StoreApi;
import pos.callback.RoomCallback;

import rx.Observable;

public class RoomCategoryFragment extends ListFragment<ListPresenter, DRRoom> {
    /**
     * Receives row and icon taps; every use checks it for null, so with no listener set the taps
     * do nothing.
     */
    public RoomCallback roomListener;
    public DRRoom selectedRoom;
    /**
     * Read only in bindActions, so a change shows on rows the next time they are bound.
     */
    public boolean editMode;

    public TextView titleView;
    public ImageView addButton;
    public RelativeLayout titleLayout;
    public SmartRefreshLayout refreshLayout;

    public void setSelectedRoom(DRRoom room) {
        this.selectedRoom = room;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public static RoomCategoryFragment newInstance() {
        RoomCategoryFragment fragment = new RoomCategoryFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_categories;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_category;
    }

    @Override
    public Observable getObservable() {
        ReqCommon request = new ReqCommon();
        if (!StringUtils.isEmpty(keyword)) {
            request.sw = keyword;
        }

        // The request page is the fragment's page counter plus one, so a counter of 0 asks for
        // page 1.
        request.page = page + 1;
        request.limit = 50;

        return new StoreApi().getRooms(request);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        titleLayout = view.findViewById(R.id.rl_title);
        titleView = view.findViewById(R.id.tv_title);
        addButton = view.findViewById(R.id.iv_add);
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }

    @Override
    public boolean isSkeletonEnabled() {
        return false;
    }

    public DRRoom getSelectedRoom() {
        return selectedRoom;
    }

    private void bindActions(ItemViewHolder holder, DRRoom data, int position) {
        ImageView iv = (ImageView) holder.getView(R.id.iv_add);
        ImageView ivm = (ImageView) holder.getView(R.id.iv_edit);
        ImageView ivr = (ImageView) holder.getView(R.id.iv_right);

        // The row's add icon is hidden in both modes; only the edit icon or the right-arrow icon
        // is shown.
        iv.setVisibility(View.GONE);

        // Exactly one of the edit and right-arrow icons is made visible, and only that one gets a
        // click listener here.
        if (editMode) {
            ivr.setVisibility(View.GONE);
            ivm.setVisibility(View.VISIBLE);

            ivm.setOnClickListener(v -> {
                if (roomListener != null) {
                    roomListener.onRoomAdded(position, data);
                }
            });
        } else {
            ivm.setVisibility(View.GONE);
            ivr.setVisibility(View.VISIBLE);

            ivr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The room is recorded as selected before the callback runs, so the callback
                    // already sees it through getSelectedRoom.
                    selectRoom(RoomCategoryFragment.this, data);
                    if (roomListener != null) {
                        roomListener.onRoomRemoved(position, data);
                    }
                }
            });
        }
    }

    /**
     * Static helper that stores the room as the fragment's selection and returns the same room.
     */
    public static DRRoom selectRoom(RoomCategoryFragment fragment, DRRoom data) {
        fragment.selectedRoom = data;
        return data;
    }

    public void setRoomListener(RoomCallback listener) {
        this.roomListener = listener;
    }

    @Override
    public void bindItem(ItemViewHolder holder, DRRoom data, int position) {
        View iv = holder.getView(R.id.iv);
        // The row image view is hidden, so room rows show only the name and the action icons.
        iv.setVisibility(View.GONE);

        holder.setText(R.id.tv_name, data.name);

        // A tap anywhere on the row sends the same callback as the right-arrow icon, but leaves
        // selectedRoom unchanged.
        holder.getView(R.id.root).setOnClickListener(v -> {
            if (roomListener != null) {
                roomListener.onRoomRemoved(position, data);
            }
        });

        bindActions(holder, data, position);
    }

    public void loadImage(ImageView imageView, ImageInfo imageInfo) {
        if (imageInfo != null) {
            String thumbnail = imageInfo.thumbnail;

            Glide.with(getActivity()).load(thumbnail).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    public void addRoom(DRRoom data) {
        // Inserts the room at index 0 of the adapter's data list, ahead of every loaded room.
        adapter.getData().add(0, data);
    }
}
