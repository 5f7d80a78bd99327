/*
 * Builds the system settings screen: a drawer holds a list of settings entries, and tapping one
 * swaps the matching page into the frame container. initView reads two optional intent extras.
 * "forResult" decides whether the screen reports RESULT_OK when it closes, and "selectIndex" picks
 * the entry opened first. Each entry's string key links three places: the list built in initView,
 * the key check in the click listener, and the switch in showFragment. A key must appear in all
 * three for its page to open. The toolbar's overflow action opens the drawer, and both the toolbar
 * back arrow and the hardware back key close the screen.
 */
package com.priratix.pos.activity.settings;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import butterknife.BindView;

import com.priratix.base.activity.BaseTitleDefActivity;
import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.data.manager.AppController;
import app.label.BasePresenterFragment;
import app.pos.fragment.DeviceInfoFragment;
import app.pos.fragment.PrinterSettingsFragment;
import app.settings.ui.AppSettingsList;
import app.settings.ui.CommonSettingsList;
import app.settings.ui.SettingsFragment;
import app.settings.ui.SettingsListFragment;
import app.settings.ui.SettingsSheetFragment;
import app.settings.ui.SettingsTypeFragment;
import app.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SysSettingsActivity extends BaseTitleDefActivity {

    /**
     * Menu keys compared against MenuInfo.key; a new entry needs its key in the click filter and
     * in showFragment's switch, or it never opens.
     */
    private static final String MENU_PRINTERS = "Printers";
    private static final String MENU_POS_SETTINGS = "PosSettings";
    private static final String MENU_TICKET_PRINT = "TicketPrint";
    private static final String MENU_KITCHEN_PRINT = "KitchenPrint";
    private static final String MENU_LABEL_PRINT = "LabelPrint";
    private static final String MENU_SALE_SETTINGS = "SaleSettings";
    private static final String MENU_FISCAL_SETTINGS = "FiscalSettings";
    private static final String MENU_DEVICE_INFO = "DeviceInfo";

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.frame)
    public FrameLayout frame;

    /**
     * Set once from the intent; when true, both exit paths call setResult(RESULT_OK) before
     * terminate, otherwise no result is set.
     */
    public boolean forResult;
    /**
     * Holds the selected position that bindItemView reads to highlight the current row.
     */
    public ItemListAdapter<MenuInfo> menuAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_sys_settings;
    }

    @Override
    public void initView() {
        super.initView();

        // Defaults to the first entry when the extra is absent; it must lie from 0 to 6 because
        // menuInfos.get below throws on any other index.
        int selectIndex = 0;
        Intent intent = getIntent();
        if (intent != null) {
            forResult = intent.getBooleanExtra("forResult", false);
            if (intent.hasExtra("selectIndex")) {
                selectIndex = intent.getIntExtra("selectIndex", 0);
            }
        }

        initToolbar();
        // Mirrors onKeyDown so the arrow and the back key finish the screen the same way.
        toolbar.setNavigationOnClickListener(v -> {
            if (forResult) setResult(RESULT_OK);
            terminate(null);
        });

        // List order fixes the indexes that selectIndex refers to, e.g. selectIndex 1 opens POS
        // settings and 6 opens device info.
        List<MenuInfo> menuInfos = new ArrayList<>();
        menuInfos.add(new MenuInfo(R.mipmap.set_print, MENU_PRINTERS, getString(R.string.print_manager)));
        menuInfos.add(new MenuInfo(R.mipmap.menu_product, MENU_POS_SETTINGS, getString(R.string.settings_pos)));
        menuInfos.add(new MenuInfo(R.mipmap.menu_sale, MENU_TICKET_PRINT, getString(R.string.cashier_print_settings)));
        menuInfos.add(new MenuInfo(R.mipmap.menu_sale, MENU_LABEL_PRINT, getString(R.string.label_print_settings)));
        menuInfos.add(new MenuInfo(R.mipmap.menu_sale, MENU_SALE_SETTINGS, getString(R.string.sale_settings)));
        menuInfos.add(new MenuInfo(R.mipmap.menu_sale, MENU_FISCAL_SETTINGS, getString(R.string.fiscal_settings)));
        menuInfos.add(new MenuInfo(R.mipmap.menu_sale, MENU_DEVICE_INFO, getString(R.string.device_info)));

        // Draws a one-unit divider in the app line colour between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.app_lineColor), 1));
        recyclerView.setAdapter(menuAdapter = new ItemListAdapter<MenuInfo>(R.layout.item_settings_sys, menuInfos) {
            @Override
            public void bindItemView(ItemViewHolder holder, MenuInfo data, int index) {
                TextView tv = (TextView) holder.getView(R.id.tv);
                tv.setText(data.name);
                // Highlight is recomputed on every bind, so a change of selection shows only after
                // notifyDataSetChanged rebinds all rows.
                tv.setSelected(menuAdapter.getSelectedPosition() == index);
            }
        });
        menuAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewHolder, int position, long id) {
                MenuInfo menu = menuAdapter.getItemAt(position);
                // Only listed keys open a page; any other key shows the "working" toast and leaves
                // the selection and drawer unchanged.
                if (menu.key.equalsIgnoreCase(MENU_POS_SETTINGS) ||
                        menu.key.equalsIgnoreCase(MENU_PRINTERS) ||
                        menu.key.equalsIgnoreCase(MENU_TICKET_PRINT) ||
                        menu.key.equalsIgnoreCase(MENU_KITCHEN_PRINT)
                        || menu.key.equalsIgnoreCase(MENU_LABEL_PRINT)
                        || menu.key.equalsIgnoreCase(MENU_SALE_SETTINGS)
                        || menu.key.equalsIgnoreCase(MENU_FISCAL_SETTINGS)
                        || menu.key.equalsIgnoreCase(MENU_DEVICE_INFO)) {
                    // Selection is stored and rows redrawn before the page swap, then the drawer
                    // closes so the new page is visible.
                    menuAdapter.setSelectedPosition(position);
                    menuAdapter.notifyDataSetChanged();
                    showFragment(menu);
                    drawerLayout.closeDrawer(Gravity.START);
                } else
                    showToast(getString(R.string.working));
            }
        });

        // Opens the initial page and highlights its row at once, without waiting for a tap.
        showFragment(menuInfos.get(selectIndex));
        menuAdapter.setSelectedPosition(selectIndex);
        menuAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // Swaps the inflated action_more icon; returning true keeps the menu displayed.
        menu.findItem(R.id.action_more).setIcon(R.drawable.erp_list);
        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default back handling never runs; all other
        // keys go to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (forResult) setResult(RESULT_OK);
            terminate(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The overflow action opens the drawer, and super still runs for every item.
        if (item.getItemId() == R.id.action_more) {
            drawerLayout.openDrawer(Gravity.START);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getTitleId() {
        return R.string.system_settings;
    }

    @Override
    public void applySkin() {
        // Status bar colour comes from the shared AppController, so it is re-applied each time the
        // skin changes.
        setStatusBar(AppController.getInstance().getStatusColor());
    }

    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        // Supplies the skin-aware delegate from SkinAppCompatDelegateImpl in place of the default
        // AppCompat delegate.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    private void showFragment(MenuInfo menu) {
        // A new fragment is built on every call; a key with no case leaves it null, and nothing is
        // replaced.
        BasePresenterFragment fragment = null;
        switch (menu.key) {
            case MENU_POS_SETTINGS:
                fragment = SettingsTypeFragment.newInstance();
                // Every case here except the printer and device-info pages marks the new fragment
                // visible straight away.
                fragment.setUserVisibleHint(true);
                break;
            case MENU_PRINTERS:
                fragment = new PrinterSettingsFragment();
                break;
            case MENU_TICKET_PRINT:
                fragment = AppSettingsList.create();
                fragment.setUserVisibleHint(true);
                break;
            case MENU_KITCHEN_PRINT:
                fragment = SettingsListFragment.newInstance();
                fragment.setUserVisibleHint(true);
                break;
            case MENU_LABEL_PRINT:
                fragment = SettingsSheetFragment.newInstance();
                fragment.setUserVisibleHint(true);
                break;
            case MENU_SALE_SETTINGS:
                fragment = CommonSettingsList.create();
                fragment.setUserVisibleHint(true);
                break;
            case MENU_FISCAL_SETTINGS:
                fragment = SettingsFragment.newInstance();
                fragment.setUserVisibleHint(true);
                break;
            case MENU_DEVICE_INFO:
                fragment = new DeviceInfoFragment();
                break;
        }
        if (fragment != null) {
            replaceFragment(fragment);
        }
    }

    /**
     * Replaces whatever sits in the frame without adding to the back stack; commit only schedules
     * the change, so the fragment is attached after this returns.
     */
    public void replaceFragment(BasePresenterFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment)
                .commit();
    }
}
