/*
 * Hosts a search screen: a text field and a button above a fragment container. The fragment comes
 * from the intent's FragmentTag extra, and the toolbar title and subtitle come from the
 * FragmentTitle and FragmentSubtitle extras. initView wires the toolbar, opens the fragment
 * through a FragmentNavigator and attaches the search handlers. Each search hands the trimmed text
 * to the current CustomerFragment and reloads it. Back, from the toolbar or the hardware key, pops
 * one navigator fragment while more than one is stacked and otherwise ends the activity.
 */
package com.priratix.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pda.R;

import app.common.ui.navigator.FragmentNavigator;
import app.data.manager.AppSettings;
import app.pos.fragment.CustomerFragment;
import contract.DetailsContract;

@Deprecated
public class SearchFragmentActivity extends BaseActivity implements DetailsContract {

    @BindView(R.id.et)
    public ClearEditText et;
    @BindView(R.id.btn)
    public TextView btn;

    public Toolbar toolbar;
    public FragmentNavigator fragmentNavigator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_search;
    }

    /**
     * Ignores the tag and extras and builds a CustomerFragment with an empty argument each time;
     * storing it in currentFragment is what lets submitSearch reach it later.
     */
    @Override
    public BaseFragment createFragment(BaseActivity activityContainer, String fragmentTag, Bundle extras) {
        currentFragment = CustomerFragment.newInstance("");
        return currentFragment;
    }

    @Override
    public float getFontScale() {
        return AppSettings.getInstance().getFontScale();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.tl_toolbar);
        // These literal texts are replaced below by the intent extras.
        toolbar.setTitle("标题");
        toolbar.setSubtitle("子标题");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back_white);

        // Same rule as the hardware back key: pop while more than one fragment is stacked, else
        // end the activity; a null navigator also ends it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentNavigator != null && fragmentNavigator.getFragments().size() > 1)
                    fragmentNavigator.popFragment();
                else
                    terminate(null);
            }
        });

        Intent intent = getIntent();

        String title = intent.getStringExtra("FragmentTitle");
        String subTitle = intent.getStringExtra("FragmentSubtitle");
        toolbar.setTitle(title);
        toolbar.setSubtitle(subTitle);

        String fragmentTag = intent.getStringExtra("FragmentTag");
        // Without a tag no navigator or fragment is created and the activity is ended, though the
        // rest of initView still runs.
        if (fragmentTag != null) {
            Bundle bundle = intent.getExtras();
            fragmentNavigator = new FragmentNavigator(this, this);
            fragmentNavigator.showFragment(R.id.fl_container, this, fragmentTag, bundle, false);
        } else {
            terminate(null);
        }

        // The subtitle doubles as the input hint.
        et.setHint(subTitle);

        // Delete passes through; Enter or numpad Enter (160) runs the search on key-up
        et.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL)
                return false;

            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    submitSearch();
                    return true;
                }
            }

            return false;
        });

        btn.setOnClickListener(v -> {
            submitSearch();
        });
    }

    /**
     * Only hides the keyboard unless the current fragment is a CustomerFragment; a fresh request
     * carries just the trimmed text, so input "  abc " searches for "abc" and an all-blank field
     * sends an empty string.
     */
    private void submitSearch() {
        UIHelper.hideSystemKeyBoard(et);
        if (currentFragment instanceof CustomerFragment) {
            CustomerFragment fragment = (CustomerFragment) currentFragment;
            ReqCommon request = new ReqCommon();
            request.sw = et.getText().toString().trim();
            fragment.setRequest(request);
            fragment.reload();
        }
    }

    @Override
    public void onDestroy() {
        // Released before the superclass teardown, and only when a fragment tag caused it to be
        // created.
        if (fragmentNavigator != null)
            fragmentNavigator.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With two or more stacked fragments the key is consumed after one pop; otherwise
        // terminate is called and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragmentNavigator != null && fragmentNavigator.getFragments().size() > 1) {
                fragmentNavigator.popFragment();
                return true;
            } else
                terminate(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set only by createFragment; while it is null, searches do nothing beyond hiding the
     * keyboard.
     */
    public BaseFragment currentFragment;
}
