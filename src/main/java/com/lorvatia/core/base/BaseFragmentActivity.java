package com.lorvatia.core.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.priratix.pda.R;

/**
 * Screen that hosts one fragment below a toolbar. The fragment comes from newFragment for the
 * "FragmentTag" extra, with all extras as its arguments; "FragmentTitle" and "FragmentSubtitle"
 * title the toolbar. Without a fragment the screen closes.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    public Toolbar toolbar;
    public BaseFragment fragment;

    public abstract BaseFragment newFragment(BaseActivity activity, String tag, Bundle bundle);

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        toolbar = findViewById(R.id.tl_toolbar);
        toolbar.setTitle(intent.getStringExtra("FragmentTitle"));
        toolbar.setSubtitle(intent.getStringExtra("FragmentSubtitle"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::terminate);

        fragment = newFragment(this, intent.getStringExtra("FragmentTag"), intent.getExtras());
        if (fragment == null) {
            terminate(null);
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit();
    }
}
