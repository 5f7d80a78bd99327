/*
 * Developer screen that lists four setting actions and runs one per tap against the LitePal
 * SysSettings table. initView first selects the LitePal database and initializes GreenDao, then
 * fills a RecyclerView with four labels. The click listener toasts the tapped label and dispatches
 * on its exact text to build, query or delete a setting. Success and failure messages go through
 * toastIfEnabled, which the toastEnabled flag can silence.
 */
package com.priratix.pos.activity;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pda.R;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DevActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Gates only the success and failure toasts; the setting name in showFirstSetting and the
     * label toast on each tap show regardless.
     */
    public boolean toastEnabled = true;
    public ItemListAdapter<String> adapter;

    // Builds the setting object only; it is not saved.
    private void buildEnabledSetting() {
        SysSettings setting = new SysSettings();
        setting.sid = 1L;
        setting.abbr = "kqys";
        setting.code = "EnableColor";
        setting.name = "开启颜色";
        setting.value = "true";
        setting.fieldType = "Boolean";
        setting.groupName = "销售设置";
    }

    private void deleteSetting() {
        // LitePal takes the first condition string as the where clause, so this removes every row
        // whose sid is 1 and returns how many rows were removed.
        String[] whereArgs = {"sid=1"};
        int count = LitePal.deleteAll(SysSettings.class, whereArgs);
        // A count of zero, as on a second delete in a row, reports failure.
        if (count > 0)
            showSuccess();
        else
            showFailure();
    }

    private boolean showFailure() {
        toastIfEnabled(getString(R.string.fail));
        return false;
    }

    private boolean showSuccess() {
        toastIfEnabled(getString(R.string.success));
        return true;
    }
    private void showFirstSetting() {
        // Takes the first stored row; an empty table gives null and the failure toast.
        SysSettings setting = LitePal.findFirst(SysSettings.class);
        if (setting != null)
            showToast(setting.name);
        else
            showFailure();
    }

    // Builds the setting object only; it is not saved.
    private void buildDisabledSetting() {
        SysSettings setting = new SysSettings();
        setting.sid = 1L;
        setting.abbr = "kqys";
        setting.code = "EnableColor";
        setting.name = "开启颜色";
        setting.value = "false";
        setting.fieldType = "Boolean";
        setting.groupName = "销售设置";
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dev;
    }

    @Override
    public void initView() {
        // The database is selected before the list is built, so every later tap works against
        // mall.db.
        LitePalManager.getInstance().useDB("mall.db");
        GreenDaoManager.getInstance().init("store1");

        List<String> lists = new ArrayList<>();
        lists.add("新增设置");
        lists.add("修改设置");
        lists.add("查询设置");
        lists.add("删除设置");

        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity,DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter = new ItemListAdapter<String>(R.layout.item_text) {
            @Override
            public void bindItemView(ItemViewHolder helper, String item, int position) {
                helper.setText(R.id.text1,item);
            }
        });
        adapter.replaceItems(lists);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = adapter.getItemAt(position);
                ToastUtil.getInstance().showToast(mActivity,item);

                // Dispatch compares against the same literal labels added to the list above;
                // editing one without the other leaves that entry doing nothing but the toast.
                switch (item) {
                    case "新增设置":
                        buildEnabledSetting();
                        break;
                    case "修改设置":
                        buildDisabledSetting();
                        break;
                    case "查询设置":
                        showFirstSetting();
                        break;
                    case "删除设置":
                        deleteSetting();
                        break;
                }
            }
        });
    }

    private void toastIfEnabled(String msg) {
        if (toastEnabled) {
            showToast(msg);
        }
    }
}
