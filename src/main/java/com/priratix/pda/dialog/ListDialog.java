/*
 * Shows a RecyclerView list in a bottom sheet with a divider of thickness 1. The divider colour
 * comes from colorRes, which is either the default line colour or the constructor's colour
 * resource. A progress bar can be toggled for loading, and getStringById resolves text through the
 * dialog context. Item selection is reported through ItemClickListener.
 */
package com.priratix.pda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.pda.R;

/**
 * Bottom sheet around a RecyclerView. setAdapter must be called before show(), since initView
 * attaches the adapter only once.
 */
public class ListDialog extends KeyboardDialog {

    public app.ui.adapter.ItemListAdapter adapter;
    public String message = "";
    public ProgressBar progressBar;
    /**
     * Read only when initView builds the divider, so changing it after show() has no effect.
     */
    public int colorRes = R.color.lineColor;

    public ListDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.dialogContext = context;
    }

    /**
     * resId must be a colour resource; it replaces the default divider colour.
     */
    public ListDialog(@NonNull Context context, int resId) {
        super(context, R.style.BottomDialogStyle);
        this.dialogContext = context;
        this.colorRes = resId;
    }

    public void setAdapter(app.ui.adapter.ItemListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void initView() {
        super.initView();

        progressBar = findViewById(R.id.pb);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Resolves the colour from colorRes each time initView runs. A second initView call would
        // add another decoration.
        recyclerView.addItemDecoration(new app.ui.decoration.DividerItemDecoration(dialogContext.getResources().getColor(colorRes), 1));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());

        initView();
    }

    public ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_scan_type;
    }

    /**
     * Both need progressBar from initView, so call them only after show().
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Resolves through the context given to the constructor, so it works before show().
     */
    public String getStringById(int resId) {
        return dialogContext.getString(resId);
    }

    public interface ItemClickListener {
        void onItemClick(int index, Object item);
    }
}
