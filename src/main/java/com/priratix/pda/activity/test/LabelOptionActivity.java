/*
 * Loads the act_label_option layout in onCreate. showFragment swaps a BasePresenterFragment into
 * the fl_container view, and btn opens LabelOptionActivity2.
 */
package com.priratix.pda.activity.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import com.lorvatia.core.utils.UIHelper;
import com.priratix.pda.R;

import app.label.BasePresenterFragment;

public class LabelOptionActivity extends AppCompatActivity {

    public void showFragment(BasePresenterFragment fragment) {
        // replace removes whatever fragment the container holds. commit schedules the transaction
        // to run later, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    public void btn(View view) {
        UIHelper.jumpActivity(this, LabelOptionActivity2.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResID = R.layout.act_label_option;
        setContentView(layoutResID);
    }
}
