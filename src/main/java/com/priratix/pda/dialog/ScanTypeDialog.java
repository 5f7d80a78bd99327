/*
 * Shows a bottom dialog that lists MenuInfo entries and reports the tapped one to a
 * ScanTypeListener. The entries come from the constructor and are loaded into the adapter once, in
 * initView. A row is marked selected when its value2 equals selectedValue, ignoring case. A tap
 * only calls the listener; the dialog neither dismisses itself nor changes the selection.
 */
package com.priratix.pda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.List;

/**
 * 扫串模式
 */
public class ScanTypeDialog extends KeyboardDialog {

    public ItemListAdapter<MenuInfo> adapter;

    /**
     * Compared against each row as it binds, so set it before the dialog is shown. It must not be
     * null, because equalsIgnoreCase is called on it.
     */
    public String selectedValue = "";

    public ScanTypeListener listener;

    /**
     * The row layout must contain the views text1, iv_check and root, which bindItemView looks up.
     */
    public int itemLayout = R.layout.erp_item_text_item;

    public ScanTypeDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.dialogContext = context;
    }

    /**
     * Read once in initView() when the dialog is created. Later changes to this field do not reach the
     * adapter.
     */
    public List<MenuInfo> menus;

    public ScanTypeDialog(@NonNull Context context, List<MenuInfo> data) {
        super(context, R.style.BottomDialogStyle);
        this.dialogContext = context;
        this.menus = data;
    }

    public ScanTypeDialog(@NonNull Context context, List<MenuInfo> data, int itemResId) {
        super(context, R.style.BottomDialogStyle);
        this.dialogContext = context;
        this.menus = data;
        this.itemLayout = itemResId;
    }

    public String getResourceString(int resId) {
        return dialogContext.getString(resId);
    }

    public void setListener(ScanTypeListener listener) {
        this.listener = listener;
    }

    //单选关键词
    public void setSelectedValue(String value) {
        this.selectedValue = value;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_scan_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setContentView(this.getLayoutId());
        this.setCanceledOnTouchOutside(this.isDialogCancelable());
        this.setCancelable(this.isDialogCancelable());
        this.initView();
    }

    @Override
    public void initView() {
        super.initView();

        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setAdapter(adapter = new ItemListAdapter<MenuInfo>(itemLayout) {
            @Override
            public void bindItemView(ItemViewHolder holder, MenuInfo info, int position) {
                holder.setText(R.id.text1, info.name);
                // For example, a selectedValue of "abc" marks a row whose value2 is "ABC". A null
                // value2 simply does not match.
                boolean checked = selectedValue.equalsIgnoreCase(info.value2);
                ImageView imageView = (ImageView) holder.getView(R.id.iv_check);
                imageView.setSelected(checked);
                // The check icon is always hidden, so selection shows only through the selected
                // state of the root view.
                imageView.setVisibility(View.GONE);

                holder.getView(R.id.root).setSelected(checked);
            }
        });

        adapter.replaceItems(menus);

        adapter.setOnItemClickListener((parent, view, position, id) -> {
            // The entry is read back from the adapter by its position in the list.
            MenuInfo info = adapter.getItemAt(position);

            if (listener != null) {
                listener.onItemSelected(position, info);
            }

        });

    }


    public interface ScanTypeListener {

        void onItemSelected(int position, MenuInfo info);
    }

}
