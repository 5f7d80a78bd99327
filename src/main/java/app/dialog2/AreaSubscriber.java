/*
 * Turns the reply to the area-code request into a bottom sheet picker. On a good reply it closes
 * any sheet already open, sorts the areas by numeric code, builds a new MyBottomSheetDialog and
 * stores it on the LoginDialog so the close button and item clicks can dismiss it. Choosing a row
 * writes the code, prefixed with a plus sign, into the login dialog's area text view. A null reply
 * or a non-zero error code only shows a toast.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.api.sso.data.AreaData;
import com.priratix.pda.R;

import app.ui.adapter.ItemListAdapter;
import app.ui.decoration.GridSpaceDecoration;

import java.util.Collections;
import java.util.List;

public class AreaSubscriber extends RxSubscriber<ResData<AreaData>> {

    public final LoginDialog loginDialog;
    public final Activity activity;
    public final TextView areaText;

    public AreaSubscriber(LoginDialog loginDialog, Context context, Activity activity, TextView areaText) {
        super(context);
        this.loginDialog = loginDialog;
        this.activity = activity;
        this.areaText = areaText;
    }

    @Override
    public void _onNext(ResData<AreaData> resData, int what) {
        // A null reply has no error object, so a fallback ErrData built from the no_data string is
        // toasted instead.
        if (resData == null || resData.error.code != 0) {
            _onError(resData != null ? resData.error : new ErrData(activity.getString(R.string.no_data)));
        } else {
            // The previous sheet is closed first because the field is overwritten below, so
            // repeated taps on the area view do not stack sheets.
            if (loginDialog.bottomSheet != null) {
                loginDialog.bottomSheet.dismiss();
            }

            List<AreaInfo> areaList = resData.data.list;
            // Sorts the reply's own list in place, ascending by parsed code.
            Collections.sort(areaList, loginDialog.new AreaComparator());

            View v = View.inflate(activity, R.layout.bottom_sheet_listview, null);
            TextView title = v.findViewById(R.id.tv_title);
            title.setText(activity.getString(R.string.area));

            RecyclerView listView = v.findViewById(R.id.recycleView);

            loginDialog.bottomSheet = new MyBottomSheetDialog(activity);
            loginDialog.bottomSheet.setContentView(v);
            v.findViewById(R.id.iv_close).setOnClickListener(new DismissClickListener(this));

            ItemListAdapter adapter = new AreaAdapter(this, R.layout.item_area);
            listView.setAdapter(adapter);
            adapter.replaceItems(areaList);

            adapter.setOnItemClickListener((adapter1, view, position, id1) -> {
                String area = "+" + ((AreaInfo) adapter.getItem(position)).code;
                areaText.setText(area);
                loginDialog.bottomSheet.dismiss();
            });

            // Three columns, matching the column count passed to GridSpaceDecoration.
            listView.setLayoutManager(new GridLayoutManager(activity, 3));
            listView.addItemDecoration(new GridSpaceDecoration(1, 3));

            loginDialog.bottomSheet.show();
        }
    }

    @Override
    public void _onError(ErrData errorData) {
        ToastUtil.getInstance().showToast(activity, errorData);
    }

}
