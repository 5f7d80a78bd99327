/*
 * Loads grouped menu entries from the local LitePal store and shows them as a list whose rows
 * carry a group header, icon, label and fast-menu flag. When the store holds no entries, a
 * built-in default list is saved into it first. getObservable emits one result wrapping the list.
 * bindItem renders each row, and bindGroupHeader compares it with the previous adapter item so a
 * header appears only where the group code changes. Row clicks, long presses and flag taps are
 * reported to the listener.
 */
package erp.stock.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.db.litepal.GroupMenu;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.context.SessionPrefKeys;
import app.dialogs.MenuImageLoader;
import app.pos.listener.GroupMenuListener;
import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MainMenuFragment extends ListFragment<ListPresenter, GroupMenu> {
    public GroupMenuListener listener;
    public MenuImageLoader iconBinder;

    public int menuType = 2;
    /**
     * When true, bindItem does not touch the fast-menu flag or the long-press handler.
     */
    public boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public static MainMenuFragment newInstance(int type){
        MainMenuFragment fragment = new MainMenuFragment();
        fragment.menuType = type;

        return fragment;
    }
    @Override
    public Observable getObservable() {
        // The work runs on each subscription and emits a single wrapped list.
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> o) {
                ResData<Data> full = new ResData<>();
                full.data = new Data();

                List<GroupMenu> list = null;
                try {
                    list = LitePalManager.getInstance().getGroupMenus();
                    if (list.size() == 0) {
                        list = getMenus(MainMenuFragment.this);
                        LitePalManager.getInstance().saveGroupMenus(list);
                    }
                } catch (Exception e) {
                    // If getGroupMenus throws, list is still null here; if saveGroupMenus throws,
                    // list already holds the defaults. Defaults are rebuilt only when
                    // SessionPrefKeys.defaultMenuFallback is set.
                    if (SessionPrefKeys.defaultMenuFallback)
                        list = getMenus(MainMenuFragment.this);
                }

                full.data.list = list;
                o.onNext(full);
            }
        });
    }

    @Override
    public void addDivider() {
        super.addDivider();
        // The whole menu arrives in one emission, so load-more paging is turned off.
        refreshLayout.setEnableLoadMore(false);
    }



    @Override
    public int getItemLayout() {
        return R.layout.item_menu_main;
    }

    @Override
    public boolean isSkeletonEnabled() {
        return false;
    }


    /**
     * Entries are added group by group because bindGroupHeader only compares neighbours. For
     * example, position 3 is "home" and position 4 is "wholesale", so row 4 shows a header.
     * Entries marked with setFast start as fast-menu items.
     */
    private static List<GroupMenu> getMenus(MainMenuFragment fragment) {


        List<GroupMenu> list = new ArrayList<GroupMenu>();

        list.add(new GroupMenu(0, "home", "menu_category", fragment.getString(R.string.category)).setFast());
        list.add(new GroupMenu(0, "home", "menu_product", fragment.getString(R.string.product)).setFast());
        list.add(new GroupMenu(0, "home", "menu_stock", fragment.getString(R.string.stock)));
        list.add(new GroupMenu(0, "home", "menu_customer", "客户"));

        list.add(new GroupMenu(1, "wholesale", "menu_sale_wholesale", fragment.getString(R.string.sale_wholesale)).setFast());
        list.add(new GroupMenu(1, "wholesale", "menu_order_wholesale", fragment.getString(R.string.order_wholesale)));

        list.add(new GroupMenu(2, "retail", "menu_sale_retail", fragment.getString(R.string.sale_retail)));
        list.add(new GroupMenu(2, "retail", "menu_order_retail", fragment.getString(R.string.order_retail)));

        list.add(new GroupMenu(3, "market", "menu_voucher", fragment.getString(R.string.pay_voucher)));
        list.add(new GroupMenu(3, "market", "menu_coupon", fragment.getString(R.string.coupon)));

        list.add(new GroupMenu(4, "settings", "menu_settings", fragment.getString(R.string.settings)).setFast());
        list.add(new GroupMenu(4, "settings", "menu_common", fragment.getString(R.string.common)));


        return list;
    }

    /**
     * Looks up a string resource whose name is resKey. A non-positive id means no match, so the
     * key itself is shown: "home" displays the "home" string resource if it exists, else "home".
     */
    private String lookupResourceText(String resKey) {
        int resId = ResourceUtils.getResId(getActivity(), resKey);
        return resId > 0 ? getString(resId) : resKey;
    }

    public void setImageLoader(MenuImageLoader dll) {
        iconBinder = dll;
    }

    public void setListener(GroupMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Prefers the localized string named by code and falls back to the stored label when no
     * resource matches. An empty code skips the lookup entirely.
     */
    public String resolveLabel(String code, String label) {
        if (StringUtils.isEmpty(code)) return label;
        int resId = ResourceUtils.getResId(getActivity(), code);
        return resId > 0 ? getString(resId) : label;
    }

    @Override
    public void bindItem(ItemViewHolder holder, GroupMenu data, int pos) {
        TextView tvGroup = (TextView) holder.getView(R.id.tv_group);
        bindGroupHeader(tvGroup, data, pos);

        ImageView iv = ((ImageView) holder.getView(R.id.iv));
        // iconBinder is called without a null check, so setImageLoader must run before rows are
        // bound.
        iconBinder.loadMenuImage(iv, data);

        holder.setText(R.id.tv, resolveLabel(data.code, data.name));

        //长按图标加入快捷菜单，点击标记移除
        if (!editMode) {
            ImageView flag = ((ImageView) holder.getView(R.id.iv_fast));
            // Only fastMenu == 1 shows the flag; any other value hides it.
            flag.setVisibility(data.fastMenu == 1 ? (View.VISIBLE) : View.GONE);

            // Tapping the flag clears fastMenu on the list's own item and passes the position to
            // the listener so it can persist the change.
            flag.setOnClickListener(v -> {
                flag.setVisibility(View.GONE);
                data.fastMenu = 0;
                if (listener != null)
                    listener.onGroupMenuEdit(pos, data);
            });

            // A long press on the icon sets fastMenu to 1, shows the flag and notifies the
            // listener. Returning true consumes the event.
            iv.setOnLongClickListener(v -> {

                flag.setVisibility(View.VISIBLE);
                data.fastMenu = 1;
                if (listener != null)
                    listener.onGroupMenuEdit(pos, data);

                return true;
            });
        }


        // The row click is wired whether or not edit mode is on.
        holder.getView(R.id.root).setOnClickListener(v -> {
            if (listener != null)
                listener.onGroupMenuClick(pos, data);
        });
    }

    private void bindGroupHeader(TextView tvGroup, GroupMenu data, int pos) {
        if (pos == 0) {
            tvGroup.setText(lookupResourceText(data.groupCode));
            tvGroup.setVisibility(View.VISIBLE);
        } else {
            String group = data.groupCode;
            GroupMenu previous = (GroupMenu) adapter.getItem(pos - 1);

            // The case-insensitive match means "Home" and "home" share one header.
            if (previous.groupCode.equalsIgnoreCase(group))
                tvGroup.setVisibility(View.GONE);
            else {
                tvGroup.setText(lookupResourceText(data.groupCode));
                tvGroup.setVisibility(View.VISIBLE);
            }
        }
    }


}
