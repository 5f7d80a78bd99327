/*
 * Shows system settings as a grouped multi-type list, with text-style rows that forward clicks and
 * switch rows that toggle their value in place. getObservable emits one result, built when
 * subscribed, with an empty list. configureAdapter registers three layouts keyed by SettingType
 * values. bindItem draws a group header above the first row of each run of matching groupCode,
 * takes labels from string resources named by the codes when they exist, and wires the control for
 * the row's type. keyword is set by newInstance or setKeyword.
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
import com.priratix.db.litepal.SysSettings;
import com.priratix.pda.R;
import com.priratix.pos.fragment.MultipleListFragment;

import app.enums.SettingType;
import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class SettingsFragment extends MultipleListFragment<ListPresenter, SysSettings> {
    public String placeholder = "";
    public String keyword;

    public SettingsFragment() {
    }

    public static SettingsFragment newInstance(String sw) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(keywordLabel, sw);
        fragment.setArguments(bundle);
        // The search text is stored twice: in the arguments under keywordLabel, and in the keyword
        // field that getObservable reads.
        fragment.keyword = sw;
        return fragment;
    }

    private void notifySuccess() {
        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void addDivider() {
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                // The request is built but not sent; an empty list is emitted
                ReqCommon request = new ReqCommon();
                request.limit = 999;
                request.sw = keyword;

                ResData<DataBase> result = new ResData<>();
                result.data = new DataBase();
                result.data.list = new ArrayList<>();

                subscriber.onNext(result);
            }
        });
    }

    @Override
    public void configureAdapter(BaseRecyclerAdapter adapter) {
        adapter.addItemType(SettingType.STRING.getValue(), R.layout.item_settings_text2);
        adapter.addItemType(SettingType.BOOLEAN.getValue(), R.layout.item_settings_bool2);
        adapter.addItemType(SettingType.INTEGER.getValue(), R.layout.item_settings_number2);
    }

    @Override
    public void bindItem(int itemType, ViewHolder holder, final SysSettings item, final int position) {
        LinearLayout header = holder.getView(R.id.header);
        TextView tvGroup = holder.getView(R.id.tv1);
        // A header shows at position 0 and wherever the previous row's groupCode differs, compared
        // ignoring case. For example, codes A, a, B show headers at positions 0 and 2. A previous
        // row with an empty code always gives a new header, even when both codes are empty.
        if (position == 0) {
            header.setVisibility(View.VISIBLE);
        } else {
            String groupCode = item.groupCode;
            SysSettings gi = adapter.getItem(position - 1);
            if (!StringUtils.isEmpty(gi.groupCode) && gi.groupCode.equalsIgnoreCase(groupCode)) {
                header.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
            }
        }
        String groupCode = item.groupCode;
        if (!StringUtils.isEmpty(groupCode)) {
            // A positive id from getResId is used as the group title; any other result falls back
            // to groupName.
            int resId = ResourceUtils.getResId(getActivity(), groupCode);
            if (resId > 0) {
                tvGroup.setText(getString(resId));
            } else {
                tvGroup.setText(item.groupName);
            }
        } else {
            tvGroup.setText(item.groupName);
        }

        // The same lookup runs for the setting's own label: code first, then name as the fallback.
        int resId = ResourceUtils.getResId(getActivity(), item.code);
        if (resId > 0) {
            holder.setText(R.id.tv, resId);
        } else {
            holder.setText(R.id.tv, item.name);
        }
        TextView memo = holder.getView(R.id.tv2);
        // The memo line is removed entirely when empty, so the row shrinks.
        memo.setVisibility(StringUtils.isEmpty(item.memo) ? View.GONE : View.VISIBLE);
        memo.setText(item.memo);

        // Item types 0 and 1 share the tappable text control; type 2 uses the switch.
        switch (itemType) {
            case 0:
            case 1:
                TextView tvSetting = holder.getView(R.id.et);
                tvSetting.setText(item.value);
                tvSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Editing is handed to itemClickListener along with the row's item and
                        // position.
                        itemClickListener.onItemClick(item, position);
                    }
                });
                break;
            case 2:
                SwitchCompat sc = holder.getView(R.id.sc);
                // The listener is cleared before setChecked, so binding a recycled row does not
                // fire the previous row's listener and overwrite a value.
                sc.setOnCheckedChangeListener(null);
                // parseBoolean gives true only for "true" in any case; null or any other text
                // gives false.
                sc.setChecked(Boolean.parseBoolean(item.value));
                sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // The new state is stored on the item as "true" or "false". The whole list
                        // is then redrawn and a success toast is shown.
                        item.value = checked + "";
                        adapter.notifyDataSetChanged();
                        notifySuccess();
                    }
                });
                break;
        }
    }

}
