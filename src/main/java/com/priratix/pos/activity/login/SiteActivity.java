/*
 * Lists the services fetched from UserApi as selectable sites and marks the one matching the
 * current site type. The fetched list is also saved through AppSettings. Tapping an entry switches
 * the app to that site, clears the cached StoreApi and PosApi instances and the shared
 * preferences, and returns RESULT_OK before closing. The language icon closes the screen without
 * setting a result.
 */
package com.priratix.pos.activity.login;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ResourceUtils;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.pda.R;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.product.api.PosApi;
import store.api.StoreApi;
import app.user.api.UserApi;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;

import java.util.List;

public class SiteActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.act_site;
    }

    @Override
    public boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public void initView() {
        // Closing here sets no result, so the caller sees no site change.
        findViewById(R.id.iv_lang).setOnClickListener(this::terminate);
        SharePrefManager.getInstance().getAppPrefs();

        // The current site is read once, so highlighting reflects the site at the moment the
        // screen opened.
        final String currentSite = AppSettings.getInstance().getSiteType();

        recyclerView.setAdapter(adapter = new ItemListAdapter<ServiceInfo>(R.layout.item_serv) {
            @Override
            public void bindItemView(ItemViewHolder holder, ServiceInfo model, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                // The icon is found by resource name; code " POS" becomes "pos", giving
                // "serv_pos". When no such mipmap exists, the image is left unchanged.
                int resId = ResourceUtils.getMipmapId(mActivity,
                        "serv_" + model.code.toLowerCase().trim());
                if (resId > 0) {
                    iv.setImageResource(resId);
                }

                holder.setText(R.id.tv_title, model.title);
                ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
                RelativeLayout root = (RelativeLayout) holder.getView(R.id.root);
                // The match ignores case, and the root layout and check mark both take the same
                // selected state.
                final boolean selected = currentSite.equalsIgnoreCase(model.code);
                root.setSelected(selected);
                ivCheck.setSelected(selected);
            }
        });

        adapter.setOnItemClickListener((view, holder, position, id) -> {
            ServiceInfo model = (ServiceInfo) adapter.getItem(position);
            // The new site is applied first; then the per-site API singletons and preferences are
            // cleared so that later calls rebuild them for the new site.
            AppSettings.getInstance().switchSite(model);

            StoreApi.clearInstance();
            PosApi.clearInstance();
            SharePrefManager.getInstance().clear();

            setResult(RESULT_OK, new Intent());
            terminate(null);
        });

        loadServices();
    }

    /**
     * Assigned when initView creates the adapter; the click listener reads items back through it.
     */
    public ItemListAdapter<ServiceInfo> adapter;


    private void loadServices() {
        mRxManager.add(UserApi.getInstance()
                .getServices()
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(mActivity, true) {
                    @Override
                    public void _onError(ErrData e) {
                        SiteActivity.this.showToast(e);
                    }

                    @Override
                    public void _onNext(List<ServiceInfo> t, int what) {
                        // A non-empty list is persisted and displayed; an empty result is routed
                        // to _onError so the user gets a toast.
                        if (!ListUtils.isEmpty(t)) {
                            AppSettings.getInstance().saveServers(t);
                            adapter.replaceItems(t);
                        } else {
                            this._onError(new ErrData("未获取到服务列表"));
                        }
                    }
                }));
    }
}
