/*
 * Shows a bottom-sheet list of service sites fetched from the user API and lets the user pick one.
 * initView builds the views and adapter, shows the progress bar and calls loadServices. That
 * method fetches the list inside an Rx map step and saves each service's cleaned server address
 * and title in the app preferences. It then gives the list to the adapter, or shows the empty view
 * when there is none. The row whose code matches the SiteTypeByHand preference is drawn as
 * selected. A tap stores the item in selectedService and reports it to the listener without
 * closing the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.pda.R;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.user.api.UserApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 服务类型选择
 */
public class ServiceSelectDialog extends KeyboardDialog
{

    public EditText searchEdit;
    public RecyclerView recyclerView;
    public RelativeLayout emptyLayout;
    public ProgressBar progressBar;

    /**
     * Declared raw; initView assigns a ServiceInfo adapter, and the click handler casts items back
     * to ServiceInfo.
     */
    public ItemListAdapter adapter = null;
    public String keyword;
    /**
     * Set by loadServices when the fetch fails and cleared at the start of each load. The result
     * subscriber checks it before touching the list.
     */
    public ErrData error;
    public Activity activity;
    public ServiceInfo selectedService;
    public OnServiceSelectedListener listener;

    public ServiceSelectDialog(Activity activity)
    {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
    }


    @Override
    public void onStart()
    {
        super.onStart();
        // Applied on every start, so the soft keyboard stays hidden while this dialog is shown,
        // even though it has a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.dialog_serv;
    }

    /**
     * Call only after initView has run, because searchEdit is assigned there.
     */
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
        this.searchEdit.setText(keyword);
    }

    @Override
    public void initView()
    {
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        super.initView();
        findViewById(R.id.ll_top).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.sys_server);
        searchEdit = (EditText) findViewById(R.id.et_productNumber);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        this.progressBar = (ProgressBar) findViewById(R.id.pb);

        // Read once here. The captured value decides which row is highlighted for the whole life
        // of this adapter, and is CN when nothing is stored.
        final String siteByHand = SharePrefManager.getInstance().getAppPrefs().getString("SiteTypeByHand", "CN");
        adapter = new ItemListAdapter<ServiceInfo>(R.layout.item_serv)
        {

            public void loadImage(String url, ImageView imageView)
            {
                Glide.with(activity).load(url)
                        .dontAnimate() //强制Gif作为静态图加载
                        .placeholder(R.mipmap.placeholder)//设置占位符
                        .error(R.mipmap.placeholder)//设置错误的占位符
                        .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存
                        .into(imageView);//目标控件
            }

            @Override
            public void bindItemView(ItemViewHolder viewHolder, ServiceInfo item, int index)
            {
                ImageView imageView = (ImageView) viewHolder.getView(R.id.iv);
                // A remote icon url wins. Otherwise a bundled mipmap named from the code is used,
                // e.g. code " HK " looks up serv_hk. Only a positive id is applied, so a code with
                // no matching resource leaves the view unchanged.
                if (!StringUtils.isEmpty(item.url)) {
                    loadImage(item.url, imageView);
                } else {
                    int imageId = ResourceUtils.getMipmapId(activity, "serv_" + item.code.toLowerCase().trim());
                    if (imageId > 0) {
                        imageView.setImageResource(imageId);
                    }
                }

                viewHolder.setText(R.id.tv_title, item.title);

                ImageView check = (ImageView) viewHolder.getView(R.id.iv_check);
                RelativeLayout root = (RelativeLayout) viewHolder.getView(R.id.root);

                // The comparison ignores case, e.g. a stored cn selects the item with code CN.
                // Root and check mark always get the same state.
                boolean selected = siteByHand.equalsIgnoreCase(item.code);
                root.setSelected(selected);
                check.setSelected(selected);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only records and reports the choice; closing the dialog is left to the listener.
                selectedService = (ServiceInfo) adapter.getItem(position);
                if (listener != null) {
                    listener.onServiceSelected(selectedService);
                }
            }
        });

        // Progress is shown before the load starts and is hidden by the result subscriber once a
        // list arrives.
        progressBar.setVisibility(View.VISIBLE);
        loadServices(this.activity);
    }

    public void loadServices(final Activity activity)
    {
        // The subscription is registered with the base dialog's rxManager. The fetch runs in the
        // map step, so the schedulers from normalSchedulers also apply to it.
        rxManager.add(Observable.just("services").map(new Func1<String, List<ServiceInfo>>()
        {
            // A field rather than a local variable, so the inner subscriber can replace it with
            // the response list.
            public List<ServiceInfo> services;

            @Override
            public List<ServiceInfo> call(String s)
            {
                services = new ArrayList<>();
                // Cleared first, so an error from an earlier load is not reported again.
                ServiceSelectDialog.this.error = null;
                UserApi.getInstance().getServices().subscribe(
                        new RxSubscriber<List<ServiceInfo>>(activity)
                        {
                            @Override
                            public void _onNext(List<ServiceInfo> data, int tag)
                            {
                                // A null or empty response leaves the empty list, and the outer
                                // chain shows the empty view. An error is kept in the error field
                                // and shown as a toast instead.
                                if (!ListUtils.isEmpty(data)) {
                                    services = data;
                                }
                            }

                            @Override
                            public void _onError(ErrData error)
                            {
                                ServiceSelectDialog.this.error = error;
                            }
                        });

                // Each service is written under its lowercase code. E.g. code US stores the
                // cleaned server address under us and the title under SiteTitle_us. A single
                // commit at the end saves all entries together.
                SharePreferenceUtils utils = SharePrefManager.getInstance().getAppPrefs();
                for (ServiceInfo item : services) {
                    String key = item.code.toLowerCase();
                    utils.put(key, AppSettings.getInstance().cleanUrl(item.server))
                            .put("SiteTitle_" + key, item.title);
                }
                utils.commit();

                return services;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(activity)
                {
                    @Override
                    public void _onError(ErrData error)
                    {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(List<ServiceInfo> data, int tag)
                    {
                        // A stored fetch error takes priority: it is shown as a toast, and the
                        // list, empty view and progress bar are left as they are.
                        if (ServiceSelectDialog.this.error != null) {
                            ToastUtil.getInstance().showToast(activity, ServiceSelectDialog.this.error);
                            return;
                        }
                        // An empty result swaps the list for the empty layout.
                        if (!ListUtils.isEmpty(data)) {
                            adapter.replaceItems(data);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                        progressBar.setVisibility(View.GONE);
                    }
                }));
    }

    public interface OnServiceSelectedListener
    {

        void onServiceSelected(ServiceInfo service);
    }

    /**
     * With no listener set, a tap only updates selectedService.
     */
    public void setOnServiceSelectedListener(OnServiceSelectedListener listener)
    {
        this.listener = listener;
    }
}
