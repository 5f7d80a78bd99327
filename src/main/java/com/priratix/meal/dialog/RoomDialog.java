/*
 * A bottom-anchored keyboard dialog that creates or edits a DRRoom's name and memo, or, in
 * category mode, shows a category title with a close button. onCreate sizes the window, inflates
 * the layout and calls initView, which looks up the views and wires the confirm button. setRoom,
 * bindRoom and setCategoryMode write into those views, so they need show() to have run first. On
 * confirm, the trimmed name and memo are copied into the held room and passed to the listener, and
 * the dialog is not dismissed there. In category mode the button only dismisses, and with no
 * listener it does nothing.
 */
package com.priratix.meal.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.litepal.DRRoom;
import com.priratix.pda.R;

public class RoomDialog extends KeyboardDialog {
    public TextView titleView;
    public EditText spareInput, memoInput;
    public DRRoom room;
    public Button confirmButton;
    public Context context;
    public boolean categoryMode;

    public RoomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
    }

    /**
     * Call only after show(). bindRoom writes into views that initView looks up during onCreate.
     */
    public void setRoom(DRRoom room) {
        this.room = room;
        bindRoom(this.room);
    }

    public void bindRoom(DRRoom room) {
        // A positive sid marks an existing room and selects the update title; zero or negative
        // selects the new-room title.
        String title = context.getString(room.sid > 0 ? R.string.update_room : R.string.new_room);
        titleView.setText(title);
        inputView.setText(room.name);
        memoInput.setText(room.memo);
        inputView.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setContentView(getLayoutId());
        // Touching outside the dialog and pressing back both follow the same isDialogCancelable
        // flag.
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        titleView = findViewById(R.id.tv);
        inputView = findViewById(R.id.et);
        memoInput = findViewById(R.id.et_memo);
        confirmButton = findViewById(R.id.btn_confirm);
        // The listener check wraps both branches, so category mode with no listener set cannot be
        // closed with this button.
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                if (categoryMode) {
                    dismissDialog();
                } else {
                    // room must already be set through setRoom; the edits go into that same object
                    // before it reaches the listener.
                    room.name = getTrimmedText(inputView);
                    room.memo = getTrimmedText(memoInput);
                    listener.onConfirm(this, room);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_dialog_room;
    }

    public void setCategoryMode(boolean categoryMode) {
        this.categoryMode = categoryMode;
        // Passing false only clears the flag and does not restore the earlier title or button
        // text.
        if (categoryMode) {
            titleView.setText(R.string.category);
            confirmButton.setText(R.string.close);
        }
    }

    public static RoomDialog showRoomDialog(Context context, CharSequence title, OnConfirmListener listener) {
        RoomDialog label = new RoomDialog(context);
        // show() runs onCreate, which looks up the views, before the title is written.
        label.show();
        label.setTitleText(title);
        label.setOnConfirmListener(listener);
        return label;
    }

    public String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm(RoomDialog dialog, DRRoom room);
    }
}
