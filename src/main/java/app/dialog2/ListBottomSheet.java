/*
 * Builds and shows a titled bottom-sheet dialog around a RecyclerView with a line-colored divider,
 * and leaves the list's adapter to the caller. Each call to show creates a fresh view and dialog,
 * and getRecyclerView and getDialog return null until show has run.
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.priratix.pda.R;

import app.ui.decoration.DividerItemDecoration;

public class ListBottomSheet {
    public RecyclerView recyclerView;
    public MyBottomSheetDialog sheetDialog;

    public ListBottomSheet() {
    }

    public void show(Activity activity, String title) {
        View view = View.inflate(activity, R.layout.bottom_sheet_listview, null);
        view.findViewById(R.id.root).setBackgroundColor(activity.getResources().getColor(R.color.white));
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        sheetDialog = new MyBottomSheetDialog(activity);
        sheetDialog.setContentView(view);
        tv_title.setText(title);
        // The isShowing check skips dismissing a sheet that is already closed.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (sheetDialog.isShowing())
                sheetDialog.dismiss();
        });
        sheetDialog.show();
        // Added after show; each call inflates a new RecyclerView, so decorations never stack on
        // one list.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity.getResources().getColor(R.color.app_lineColor), 1));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BottomSheetDialog getDialog() {
        return sheetDialog;
    }
}
