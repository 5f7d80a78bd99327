/*
 * Loads the label-print settings through SettingsHelper into one ResData per subscription, using
 * the preferences field that newInstance sets to the app preferences. It can also show a bottom
 * sheet inflated from bottom_sheet_listview, with a close button.
 */
package app.settings.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvatia.core.api.ResData;
import com.priratix.api.base.DataBase;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pda.R;
import com.priratix.pos.helper.SettingsHelper;

import app.context.SharePrefManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SettingsSheetFragment extends BaseSettingsListFragment<SettingsResponseParser, SysSettings> {

    /**
     * 创建 Fragment
     */
    public static SettingsSheetFragment newInstance() {
        SettingsSheetFragment fragment = new SettingsSheetFragment();
        fragment.preferences = SharePrefManager.getInstance().getAppPrefs();
        return fragment;
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> rd = new ResData<>();
                rd.data = new DataBase<>();
                SettingsHelper helper = new SettingsHelper(getActivity());
                // Reads the preferences field, so newInstance must have set it before
                // subscription. The sibling settings fragments instead fetch the app preferences
                // from SharePrefManager inside call.
                List<SysSettings> fiscalSettings = helper.getLabelPrintSettings(preferences);
                rd.data.list = fiscalSettings;
                subscriber.onNext(rd);
            }
        });
    }

    private void showBottomSheet() {
        FragmentActivity context = getActivity();
        View inflate = View.inflate(context, R.layout.bottom_sheet_listview, null);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        RecyclerView recycleView = (RecyclerView) inflate.findViewById(R.id.recycleView);

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(inflate);
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the sheet is showing, so a repeated tap on close does
                // nothing.
                if (bottomSheetDialog.isShowing())
                    bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();
    }

}
