/*
 * Shows the same act_label_option layout as LabelOptionActivity and adds a toolbar. onCreate must
 * set the content view before initToolbar, because initToolbar looks up tl_toolbar in that layout.
 */
package com.priratix.pda.activity.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.Nullable;

import com.priratix.pda.R;

public class LabelOptionActivity2 extends AppCompatActivity {

    public Toolbar toolbar;

    public void initToolbar() {
        toolbar = findViewById(R.id.tl_toolbar);
        toolbar.setTitle(getTitleId());
        // The title is set on the toolbar before it becomes the support action bar.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_white);
        // The navigation icon closes this screen by finishing the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title text is set to opaque white as an ARGB int.
        toolbar.setTitleTextColor(0xFFFFFFFF);
    }

    private int getTitleId() {
        return R.string.order_no;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResID = R.layout.act_label_option;
        setContentView(layoutResID);
        initToolbar();
    }


}
