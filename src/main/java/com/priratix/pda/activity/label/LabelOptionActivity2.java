/*
 * Bare screen that reuses the act_label_option layout, gives it a white toolbar titled with
 * order_no whose back arrow closes it, and adds no content of its own.
 */
package com.priratix.pda.activity.label;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.Nullable;

import com.priratix.pda.R;

public class LabelOptionActivity2 extends AppCompatActivity {

    public Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_label_option);
        initToolbar();

    }
    private int getTitleId() {
        return R.string.order_no;
    }

    public void initToolbar() {
        // tl_toolbar must exist in act_label_option; otherwise the next line throws
        // NullPointerException.
        toolbar = findViewById(R.id.tl_toolbar);
        toolbar.setTitle(getTitleId());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_white);
        // The navigation arrow only finishes this activity and sets no result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitleTextColor(Color.WHITE);
    }

}
