/*
 * Bottom sheet for adding or editing a category's code, name and image. open() shows the dialog,
 * and show() runs onCreate and initView to bind the views. Only after that may setCategory and
 * setReadOnly be called, since both write to those views. Confirm writes the trimmed inputs back
 * into the bound category and passes it to the listener. The listener also receives image taps,
 * and the dialog does not close itself on the save path.
 */
package com.priratix.pda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.litepal.Category;
import com.priratix.pda.R;
import com.priratix.pos.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CategoryDialog extends KeyboardDialog {

    public Category category;
    public boolean readOnly;

    public Context context;
    public TextView titleView;
    public TextView typeView;
    public TextView parentNameView;
    public ImageView imageView;
    public ImageView clearView;
    public EditText nameEdit;
    public Button confirmButton;

    public CategoryDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
    }

    /**
     * Fills the views at once, so call it after show(). The clear and confirm handlers later read
     * and write this same object.
     */
    public void setCategory(Category category) {
        this.category = category;
        bindCategory(this.category);
    }

    /**
     * Picks the title from the ids. parentId 5, sid 9, categoryId2 9 is an edit of a child and
     * shows the parent name. parentId 5 with sid 0 adds a child. Otherwise sid 0 adds a top
     * category, and parentId 0 with a nonzero sid edits one. Any other mix, such as parentId 5,
     * sid 9, categoryId2 4, keeps the add title.
     */
    public void bindCategory(Category category) {
        String title = context.getString(R.string.add_category);
        if (category.parentId > 0 && category.sid > 0 && category.categoryId2 == category.sid) {
            title = context.getString(R.string.update_children_category);
            typeView.setVisibility(View.VISIBLE);
            parentNameView.setVisibility(View.VISIBLE);
            parentNameView.setText(category.parentName);
        } else if (category.parentId > 0 && category.sid == 0) {
            title = context.getString(R.string.add_children_category);
            typeView.setVisibility(View.VISIBLE);
            parentNameView.setVisibility(View.VISIBLE);
            parentNameView.setText(category.parentName);
        } else if (category.sid == 0) {
            title = context.getString(R.string.add_category);
        } else if (category.parentId == 0) {
            title = context.getString(R.string.update_category);
        }
        titleView.setText(title);

        inputView.setText(category.code);
        nameEdit.setText(category.name);

        // Puts the focus in the code field, so keyboard input lands there first.
        inputView.requestFocus();

        ImageInfo image = category.image;
        // With no image the image view is left as it is.
        if (image != null) {
            loadImage(image.thumbnail);
        }
    }

    @Override
    public void initView() {
        super.initView();

        titleView = findViewById(R.id.tv);
        typeView = findViewById(R.id.tv_type);
        parentNameView = findViewById(R.id.tv_parentName);
        imageView = findViewById(R.id.image);
        clearView = findViewById(R.id.iv_clear);
        // Rebinds the inherited inputView to this layout's code field, which bindCategory and the
        // confirm handler both use.
        inputView = findViewById(R.id.et);
        nameEdit = findViewById(R.id.et_name);
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick();
            }
        });
        // Clears the image on the bound category itself, so the removal is part of the object
        // passed on confirm.
        clearView.setOnClickListener(v -> {
            imageView.setImageResource(R.mipmap.placeholder);
            category.image = null;
        });

        confirmButton = findViewById(R.id.btn_confirm);
        // With no listener the button does nothing, even in read-only mode. Read-only only closes.
        // Otherwise the trimmed code and name are written into the category and the listener
        // decides whether to dismiss.
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                if (readOnly) {
                    dismissDialog();
                } else {
                    category.code = readText(inputView);
                    category.name = readText(nameEdit);
                    listener.onConfirm(this, category);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // initView must follow setContentView, because it looks up views in this layout.
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());

        initView();
    }

    public CategoryActionListener listener;

    public void setListener(CategoryActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_category;
    }

    /**
     * Shows the placeholder while loading and on failure, skips the fade-in, and caches both
     * source data and decoded images on disk.
     */
    public void loadImage(String url) {
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Trims surrounding whitespace, so " A1 " is stored as "A1".
     */
    public String readText(EditText text) {
        return text.getText().toString().trim();
    }

    /**
     * Needs clearView, titleView and confirmButton from initView, so call it after show(). Passing
     * false only shows the clear button again; the title and button text stay as they were set.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        clearView.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        if (readOnly) {
            titleView.setText(R.string.category);
            confirmButton.setText(R.string.close);
        }
    }

    /**
     * The dialog is shown before the hint and listener are set, and binding a category is left to
     * the caller.
     */
    public static CategoryDialog open(Context context, CharSequence hint, CategoryActionListener listener) {
        CategoryDialog dialog = new CategoryDialog(context);
        dialog.show();
        dialog.setHint(hint);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * onConfirm receives the dialog, so the listener can dismiss it after saving. onImageClick
     * fires on an image tap, and loadImage can then display the chosen picture.
     */
    public interface CategoryActionListener {
        void onConfirm(CategoryDialog dialog, Category category);

        void onImageClick();
    }
}
