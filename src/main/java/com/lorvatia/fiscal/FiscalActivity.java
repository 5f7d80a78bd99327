/*
 * Shows a menu screen whose list has one button per fiscal entry; each button opens its entry's
 * activity and passes the entry's title in a bundle. initView also makes taps on the iv image a
 * hidden switch: taps past the third remove the stored launch preference. Layout and title come
 * from getLayoutId and getTitleId.
 */
package com.lorvatia.fiscal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;

import app.context.SharePrefManager;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FiscalActivity extends BaseTitleActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public ItemListAdapter<FiscalItem> adapter;


    @Override
    public void initView() {
        initToolbar();

        // 修改启动自动切兔子收银的配置
        findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            // The counter lives in the listener, so it counts taps for this screen instance only
            // and is never reset. Taps 1 to 3 do nothing, and tap 4 and each later tap remove the
            // key and show the toast.
            public int clickCount;

            @Override
            public void onClick(View view) {
                clickCount++;
                if (clickCount <= 3) return;
                // commit writes the change synchronously, before the toast appears.
                SharePrefManager.getInstance().getAppPrefs().remove("launch").commit();
                ToastUtil.getInstance().showToast(mActivity, "已切换到兔子收银2.0，重启生效");
            }
        });

        recyclerView.setAdapter(adapter = new ItemListAdapter<FiscalItem>(R.layout.item_btn) {
            @Override
            public void bindItemView(ItemViewHolder viewHolder, FiscalItem item, int position) {
                Button button = (Button) viewHolder.getView(R.id.btn);
                button.setText(item.title);
                // The lambda captures this row's item, so each button opens the class and title
                // bound at that position.
                button.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.title);
                    UIHelper.jumpActivityWithBundle(mActivity, item.target, bundle);
                });
            }
        });
        // Entries reach the list only through replaceItems after the adapter is set, giving two
        // buttons in this order.
        List<FiscalItem> items = new ArrayList<>();
        items.add(new FiscalItem("匈牙利税", HUFiscalActivity.class));
        items.add(new FiscalItem("波兰税", PLFiscalActivity.class));
        adapter.replaceItems(items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_fiscal;
    }

    @Override
    public int getTitleId() {
        return R.string.fiscal;
    }

    public class FiscalItem {
        public String title;
        public Class target;

        public FiscalItem(String title, Class target) {
            this.title = title;
            this.target = target;
        }
    }
}
