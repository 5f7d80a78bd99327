/*
 * Lists app settings read from the local database, filtered by a search word, as text, number or
 * switch rows grouped under headers. getObservable emits the whole filtered list as one page.
 * bindItem shows a group header wherever a row's group differs from the one before it, and takes
 * labels from string resources named by codes when they exist. Text and number rows pass clicks to
 * the item click listener, while switch rows save a new value at once.
 */
package app.pos.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.DataBase;
import com.priratix.db.greendao.Settings;
import com.priratix.db.greendao.helper.SettingsHelper;
import com.priratix.pda.R;
import com.priratix.pos.fragment.MultipleListFragment;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;

import rx.Observable;
import rx.Subscriber;

public class SettingsFragment2 extends MultipleListFragment<ListPresenter, Settings> {

    public String searchWord;
    public String label = "";

    /**
     * Stores the word both in the arguments under keywordLabel and in the field that getObservable
     * reads.
     */
    public static SettingsFragment2 newInstance(String searchWord) {
        SettingsFragment2 fragment = new SettingsFragment2();
        Bundle bundle = new Bundle();
        bundle.putString(keywordLabel, searchWord);
        fragment.setArguments(bundle);
        fragment.searchWord = searchWord;
        return fragment;
    }

    private void notifySuccess() {
        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
    }

    public void setSearchWord(String sw) {
        searchWord = sw;
    }

    @Override
    public Observable getObservable() {

        // Queries up to 9999 settings on each subscription, so a changed searchWord applies on the
        // next load.
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ReqCommon request = new ReqCommon();
                request.limit = 9999;
                request.sw = searchWord;
                ResData<DataBase> resData = new ResData<>();
                resData.data = new DataBase();
                resData.data.list = new SettingsHelper().getSettings(request);
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    public void configureAdapter(BaseRecyclerAdapter adapter) {
        // bindItem treats types 0 and 1 as clickable value rows and type 2 as a switch.
        adapter.addItemType(0, R.layout.item_settings_text2);
        adapter.addItemType(1, R.layout.item_settings_number2);
        adapter.addItemType(2, R.layout.item_settings_bool2);
    }

    @Override
    public void bindItem(int type, ViewHolder holder, final Settings item0, final int position) {
        LinearLayout header = holder.getView(R.id.header);
        TextView tv1 = holder.getView(R.id.tv1);

        // The first row always has a header; later rows get one when the previous row has no group
        // code or a different one, ignoring case. Rows of one group must therefore be adjacent, or
        // the header repeats.
        if (position == 0) {
            header.setVisibility(View.VISIBLE);
        } else {
            String gc = item0.groupCode;
            Settings setting = adapter.getItem(position - 1);
            if (StringUtils.isEmpty(setting.groupCode) || !setting.groupCode.equalsIgnoreCase(gc))
                header.setVisibility(View.VISIBLE);
            else
                header.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item0.groupCode)) {
            // Looks up a resource named by the group code; an id of zero or less means none
            // exists, so the stored groupName is shown.
            int grp = ResourceUtils.getResId(getActivity(), item0.groupCode);
            if (grp > 0)
                tv1.setText(getString(grp));
            else
                tv1.setText(item0.groupName);
        } else
            tv1.setText(item0.groupName);

        // The row label uses the same rule: a resource named by the setting's code, else its
        // stored name.
        int res = ResourceUtils.getResId(getActivity(), item0.code);
        if (res > 0) {
            holder.setText(R.id.tv, res);
        } else {
            holder.setText(R.id.tv, item0.name);
        }

        TextView tv2 = holder.getView(R.id.tv2);
        tv2.setVisibility(StringUtils.isEmpty(item0.memo) ? View.GONE : View.VISIBLE);
        tv2.setText(item0.memo);

        // Text and number rows are not edited in place; the click goes to the item click listener
        // with the item and its position.
        if (item0.type == 0 || item0.type == 1) {
            TextView et = holder.getView(R.id.et);
            et.setText(item0.value);

            et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(item0, position);
                }
            });

        } else if (item0.type == 2) {
            SwitchCompat sc = (SwitchCompat) holder.getView(R.id.sc);
            // The listener is cleared before setChecked, so that rebinding a recycled row does not
            // fire the old row's listener and save a wrong value.
            sc.setOnCheckedChangeListener(null);
            sc.setChecked(Boolean.parseBoolean(item0.value));

            sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Stores "true" or "false", which Boolean.parseBoolean above reads back. It
                    // persists the setting and redraws the list before showing the success toast.
                    item0.value = b + "";
                    new SettingsHelper().updateSettings(item0);
                    adapter.notifyDataSetChanged();

                    notifySuccess();
                }
            });
        }
    }

    /**
     * Left empty so the settings list gets no divider.
     */
    @Override
    public void addDivider() {
    }


}
