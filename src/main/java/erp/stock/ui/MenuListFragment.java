/*
 * Shows the locally stored group menus as a list or a grid, each with icon and name. In editable
 * mode it lets the user mark or unmark an entry as a fast menu. getObservable reads the menus from
 * LitePalManager in one emission, so addDivider turns off load-more. Taps and fast-menu changes go
 * to the GroupMenuListener with the row position, and an entry's fastMenu flag is changed in place
 * before the listener hears of it.
 */
package erp.stock.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.db.litepal.GroupMenu;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.dialogs.MenuImageLoader;
import app.pos.listener.GroupMenuListener;
import app.ui.adapter.ItemViewHolder;

import rx.Observable;
import rx.Subscriber;

public class MenuListFragment extends ListFragment<ListPresenter, GroupMenu> {
    /**
     * More than 1 column gives a grid and the column item layout; 1 or fewer gives a plain list
     * with the base divider.
     */
    public int columns = 2;
    public GroupMenuListener itemListener;
    public MenuImageLoader imageLoader;
    /**
     * When true, bindItem wires no fast-menu controls, so entries can only be tapped.
     */
    public boolean readOnly;

    public static MenuListFragment newInstance(int columns) {
        final MenuListFragment fragment = new MenuListFragment();
        fragment.columns = columns;
        return fragment;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                ResData<Data> result = new ResData<>();
                result.data = new Data<>();
                // The menus are read from the local database inside the subscribe call, with no
                // network request.
                result.data.list = LitePalManager.getInstance().getGroupMenuFast();

                subscriber.onNext(result);
            }
        });
    }

    @Override
    public int getItemLayout() {
        if (columns > 1)
            return R.layout.item_menu_main_col;
        return R.layout.item_menu_main;
    }

    @Override
    public boolean isSkeletonEnabled() {
        // The skeleton placeholder is turned off for this list.
        return false;
    }

    @Override
    public void addDivider() {
        // Load-more is disabled because the whole menu arrives in one emission.
        refreshLayout.setEnableLoadMore(false);

        if (columns > 1) {
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
            recyclerView.setLayoutManager(layoutManager);
        } else
            super.addDivider();
    }

    /**
     * A string resource named by groupCode overrides the defined name. Only a positive resource id
     * counts as found; otherwise, or when groupCode is empty, definedName is returned.
     */
    public String getDisplayName(String groupCode, String definedName) {
        if (!StringUtils.isEmpty(groupCode)) {
            int resId = ResourceUtils.getResId(getActivity(), groupCode);
            if (resId > 0)
                return getString(resId);
        }

        return definedName;
    }

    private void bindGroupHeader(TextView viewById, GroupMenu item, int position) {
        if (position == 0) {
            String groupName = resolveResourceText(item.groupCode);
            viewById.setText(groupName);
            viewById.setVisibility(View.VISIBLE);
        } else {
            String lastGroupCode = ((GroupMenu) adapter.getItem(position - 1)).groupCode;
            String groupCode = item.groupCode;
            if (lastGroupCode.equalsIgnoreCase(groupCode)) {
                viewById.setVisibility(View.GONE);
            } else {
                String groupName = resolveResourceText(item.groupCode);
                viewById.setText(groupName);
                viewById.setVisibility(View.VISIBLE);
            }
        }
    }

    private String resolveResourceText(String groupCode) {
        int resId = ResourceUtils.getResId(getActivity(), groupCode);
        String groupName = resId > 0 ? getString(resId) : groupCode;
        return groupName;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, GroupMenu item, int position) {
        ImageView iv = (ImageView) viewHolder.getView(R.id.iv);
        // imageLoader is used without a check, so setImageLoader must be called before any
        // row is bound.
        imageLoader.loadMenuImage(iv, item);
        String name = getDisplayName(item.code, item.name);
        viewHolder.setText(R.id.tv, name);
        // Read-only mode skips the fast-menu marker and its click handlers.
        if (!readOnly) {
            ImageView ivFast = (ImageView) viewHolder.getView(R.id.iv_fast);
            ivFast.setVisibility(item.fastMenu == 1 ? View.VISIBLE : View.GONE);
            // Tapping the marker unmarks the entry, sets fastMenu to 0, hides the marker and tells
            // the listener.
            ivFast.setOnClickListener(v -> {
                ivFast.setVisibility(View.GONE);
                item.fastMenu = 0;

                if (itemListener != null)
                    itemListener.onGroupMenuEdit(position, item);
            });

            // A long press on the icon marks the entry with fastMenu 1. Returning true consumes
            // the press, so no click follows it.
            iv.setOnLongClickListener(v -> {
                ivFast.setVisibility(View.VISIBLE);
                item.fastMenu = 1;
                if (itemListener != null)
                    itemListener.onGroupMenuEdit(position, item);
                return true;
            });
        }

        // Row taps reach the listener only when one is set.
        viewHolder.getView(R.id.root).setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onGroupMenuClick(position, item);
            }
        });
    }

    public void setImageLoader(MenuImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setItemListener(GroupMenuListener itemClickListener) {
        this.itemListener = itemClickListener;
    }
}
