/*
 * Shows a category list screen. It supplies layout and title ids to BaseTitleActivity, and
 * initView places a MenuListFragment into the container. The options menu offers add, which opens
 * SysSettingsActivity with an int extra "selectIndex" of 2, and edit, which only shows a toast.
 */
package com.priratix.pda.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.demo.MenuListFragment;

import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pos.activity.settings.SysSettingsActivity;

public class ProductSKUActivity extends BaseTitleActivity {
    public MenuListFragment categoryFragment;

    @Override
    public int getLayoutId() {
        return R.layout.act_categories;
    }

    @Override
    public int getTitleId() {
        return R.string.category;
    }

    @Override
    public void initView() {
        initToolbar();
        // The fragment uses item_category as its row layout.
        categoryFragment = MenuListFragment.withLayout(R.layout.item_category);
        categoryFragment.setUserVisibleHint(true);
        // replace removes any fragment already in R.id.container, so calling initView again leaves
        // one fragment instead of stacking them.
        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, categoryFragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Super runs first so the base class can contribute items before menu_categories is
        // inflated, and returning true makes the menu show.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add:
                Bundle bundle = new Bundle();
                bundle.putInt("selectIndex", 2);
                UIHelper.jumpActivityWithBundle(mActivity, SysSettingsActivity.class, bundle);
                break;
            case R.id.action_edit:
                showToast("edit");
                break;
        }
        // Both handled cases still reach super, so the base class also sees every selected item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Drops the fragment reference before the base teardown runs.
        categoryFragment = null;
        super.onDestroy();
    }
}
