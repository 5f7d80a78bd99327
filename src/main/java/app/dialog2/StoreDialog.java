/*
 * Presents the user's stores in a bottom-anchored list with keyword search, and switches the app
 * to the store the user taps. Rows come from UserApi.getMyStores and show activation, expiry and
 * current-store state. A tap first resolves the ServiceInfo for the store's server, from the cache
 * or by fetching all services. It then either opens the package purchase page for an expired store
 * or switches the site. After that, switchStore registers the store with StoreApi, saves it to app
 * preferences, syncs its settings, notifies listeners and closes; selectedStore and the error
 * field carry state between these steps.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.pda.R;
import com.priratix.pda.activity.login.Buy2Activity;
import com.priratix.pos.bean.MenuInfo;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.enums.ErrorCode;
import app.enums.StoreOrderType;
import app.enums.StoreType;
import app.order.callback.ActionCallback;
import app.orderupload.StoreChangeNotifier;
import app.orderupload.StoreSettingsSync;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.user.api.UserApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import store.api.StoreApi;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class StoreDialog extends KeyboardDialog {


    /**
     * Activity used for API subscribers, toasts, Glide loads and settings sync.
     */
    public Activity activity;
    public RecyclerView recyclerView;
    public RelativeLayout emptyView;
    public EditText searchInput;
    public ProgressBar progressBar;
    public StoreSelectListener listener;
    /**
     * Raw-typed, so getItem results are cast to MyStore.
     */
    public ItemListAdapter adapter = null;
    /**
     * Reset by each switchStore run and updated by its inner request callbacks.
     */
    public ErrData error;
    /**
     * Last tapped store, kept so reswitchSelected can repeat the switch.
     */
    public MyStore selectedStore;
    public CloseCallback closeListener;
    public String keyword;

    public StoreDialog(Activity activity) {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        //keep the soft keyboard hidden when the dialog starts
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Only fills the search field and triggers no load; must run after initView, which assigns
     * searchInput.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        searchInput.setText(keyword);
    }

    @Override
    public void initView() {
        // The window spans full width, wraps its content height and is pinned to the bottom of the
        // screen.
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        super.initView();
        // A set closeListener takes the place of hiding the keyboard. dismissDialog() runs either way.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (null != closeListener)
                closeListener.onClose();
            else if (null != inputView) {
                hideKeyboard(inputView);
            }
            dismissDialog();
        });
        searchInput = (EditText) findViewById(R.id.et_productNumber);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // Read once per initView, so the checked row reflects the store saved when the dialog was
        // built; 0 when none is saved.
        long storeId = SharePrefManager.getInstance().getAppPrefs().getLong("PosStoreId", 0L);
        recyclerView.setAdapter(adapter = new ItemListAdapter<MyStore>(R.layout.erp_item_store) {

            @Override
            public void bindItemView(ItemViewHolder holderView, final MyStore data, int position) {
                holderView.setText(R.id.tv_title, data.name + "[ID:" + data.storeId + "]");
                holderView.setText(R.id.tv_desc, data.description);
                RelativeLayout root = (RelativeLayout) holderView.getView(R.id.root);
                RadioButton checked = (RadioButton) holderView.getView(R.id.checked);
                TextView text1 = (TextView) holderView.getView(R.id.text1);
                ImageView iv_right = (ImageView) holderView.getView(R.id.iv_right);
                // Rows are recycled, so every status view is first reset to hidden and unselected
                // before this store's state is applied.
                text1.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                checked.setVisibility(View.GONE);
                root.setSelected(false);
                boolean statusFine = true;
                // There are three states. No costSettings means not activated. An active package
                // marks the row selected when it is the saved store. An expired package shows the
                // expiry text and the right arrow. The radio button stays hidden throughout, and
                // its checked value only feeds root.setSelected.
                if (null == data.costSettings) {
                    text1.setText(R.string.not_activated);
                    text1.setVisibility(View.VISIBLE);
                    text1.setTextColor(StoreDialog.this.dialogContext.getResources().getColor(R.color.kRedColor));
                    statusFine = false;
                } else {
                    if (!data.isPackageExpires) {
                        checked.setChecked(data.storeId == storeId);
                        root.setSelected(checked.isChecked());
                    } else {
                        text1.setVisibility(View.VISIBLE);
                        iv_right.setVisibility(View.VISIBLE);
                        text1.setText(R.string.err_store_expired);
                        text1.setTextColor(StoreDialog.this.dialogContext.getResources().getColor(R.color.kRedColor));
                        statusFine = false;
                    }
                }
                MenuInfo info = AppSettings.getInstance().getStoreMenuInfo(activity, data.type);
                ImageView iv = (ImageView) holderView.getView(R.id.iv);
                iv.setImageResource(info.icon);
                // The type icon is shown selected only for a store that is activated and
                // unexpired.
                iv.setSelected(statusFine);
                // A store image replaces the type icon, with the placeholder shown while loading
                // and on failure.
                if (null != data.image) {
                    Glide.with(activity).load(data.image.url).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
                }
                ImageView iv_serv = (ImageView) holderView.getView(R.id.iv_serv);
                // The server name is lowercased and trimmed into a mipmap name, so " Ab " looks up
                // "serv_ab". Only a positive id is applied, so a missing icon leaves the view as
                // it was.
                int serverId = null == data.server ? 0 : ResourceUtils.getMipmapId(activity, "serv_" + data.server.toLowerCase().trim());
                if (serverId > 0)
                    iv_serv.setImageResource(serverId);
            }
        });
        // Cached service info is applied right away; otherwise it is fetched asynchronously.
        // switchStore runs straight after the cached branch, or once the fetched info is applied.
        // Any exception, such as a null server,
        // shows a toast and skips the switch.
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            // Stored in the field so reswitchSelected can run the switch again.
            selectedStore = (MyStore) adapter.getItem(position);
            try {
                ServiceInfo info = AppSettings.getInstance().getServiceInfo(selectedStore.server.toLowerCase());
                if (info == null) {
                    fetchServiceInfo(activity, selectedStore);
                    return;
                } else {
                    applyServiceInfo(selectedStore, info);
                }
            } catch (Exception e) {
                ToastUtil.getInstance().showToast(activity, new ErrData(e.getMessage()));
                return;
            }
            switchStore(selectedStore);
        });
        //load data
        loadStores("");
        //bind keyword events
        searchInput.setOnEditorActionListener(new MyOnEditorActionListener() {

            @Override
            public void handleAction(String v) {
                // Each editor action reloads the list filtered by the typed text.
                UIHelper.hideSystemKeyBoard(searchInput);
                loadStores(v);
            }
        });
    }

    /**
     * switch to the selected store again
     */
    public void reswitchSelected() {
        // Does nothing until a store row has been tapped.
        if (null != selectedStore) {
            switchStore(selectedStore);
        }
    }


    public void setCloseListener(CloseCallback listener) {
        this.closeListener = listener;
    }

    /**
     * Builds the package purchase page address on the given host, with token, code and storeId
     * query parameters. The code is the store type, except that the Sale type, compared ignoring
     * case, maps to the Wholesale order type name.
     */
    private void openBuyPackage(MyStore store, String host) {
        String code = store.type;
        if (code.equalsIgnoreCase(StoreType.Sale.getName()))
            code = StoreOrderType.Wholesale.getName();
        String token = AppSettings.getInstance().getAccessToken();
        String url = "https://" + host + "/#/buy/package/pos";
        url += "?token=" + token;
        url += "&code=" + code;
        url += "&storeId=" + store.storeId;
        // Started for result with request code 1300, so the activity holding the dialog receives
        // the outcome; dialogContext must be an Activity.
        Intent in = new Intent(dialogContext, Buy2Activity.class);
        in.putExtra("url", url);
        in.putExtra("state", 0);
        in.putExtra("title", activity.getString(R.string.buy_package));
        ((Activity) dialogContext).startActivityForResult(in, 1300);
    }

    private void loadStores(String keyword) {
        ReqCommon common = new ReqCommon();
        // The keyword goes out as the sw search field; initView loads with an empty one.
        common.sw = keyword;
        //display progress
        progressBar.setVisibility(View.VISIBLE);
        new UserApi().getMyStores(common)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<MyStore>>>(activity) {
                    @Override
                    public void _onError(ErrData error) {
                        // On failure the list and empty views keep their previous state; only the
                        // spinner is hidden.
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(ResData<Data<MyStore>> t, int requestId) {
                        // A missing data object and an empty list both show the empty view.
                        if (null == t.data || ListUtils.isEmpty(t.data.list)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            adapter.replaceItems(t.data.list);
                        }
                        // The spinner is hidden after either branch.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * switch store
     */
    private void switchStore(final MyStore store) {
        // The just/map chain runs the setStore request inside map and returns the error field as
        // its result. The outer subscriber, created with the store-switching text, treats code 0
        // as success.
        rxManager.add(Observable.just("change")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String t) {
                        // A fresh ErrData for each run, which the callbacks below may replace or
                        // fill in.
                        error = new ErrData();
                        StoreApi.getInstance().setStore(store.storeId)
                                .subscribe(new RxSubscriber<ResData<Object>>(activity) {
                                    @Override
                                    public void _onError(ErrData err) {
                                        error = err;
                                    }

                                    @Override
                                    public void _onNext(ResData<Object> t, int requestId) {
                                        ErrData error = t.error;
                                        // Code 0 saves the id, name, type and the store as JSON
                                        // under the PosStore keys, calls clear, and then syncs the
                                        // store's settings. Any exception there sets an ERR code
                                        // and message on the error field.
                                        if (error.code == 0) {
                                            try {
                                                SharePrefManager.getInstance().getAppPrefs()
                                                        .put("PosStoreId", store.storeId)
                                                        .put("PosStoreName", store.name)
                                                        .put("PosStoreType", store.type)
                                                        .put("PosStore", Json2Bean.toJsonFromBean(store));
                                                SharePrefManager.getInstance().clear();
                                                //sync settings immediately
                                                new StoreSettingsSync().syncStore(activity, store);
                                            } catch (Exception ex) {
                                                StoreDialog.this.error.code = ErrorCode.ERR.getValue();
                                                StoreDialog.this.error.message = ex.getMessage();
                                            }
                                        } else {
                                            // A nonzero response code goes through _onError, which
                                            // replaces the error field with it.
                                            _onError(error);
                                        }
                                    }
                                });
                        return error;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.store_switching)) {
                    @Override
                    public void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(activity, data);
                    }

                    @Override
                    public void _onNext(ErrData errData, int requestId) {
                        // On success, the change notification is sent with an empty callback, the
                        // listener is told, and the dialog closes. Any other code is shown as a
                        // toast.
                        if (errData.code == 0) {
                            new StoreChangeNotifier().notifyChanged(activity, new ActionCallback() {
                                @Override
                                public void callback() {
                                }
                            });
                            if (listener != null)
                                listener.onStoreSelected(store);
                            dismissDialog();
                        } else {
                            _onError(errData);
                        }
                    }

                }));
    }

    private void applyServiceInfo(MyStore selectedStore, ServiceInfo info) {
        String wapVideoHost = info.server.toLowerCase().replace("https://", "");
        String host, vuri;
        int urlStartIdx = wapVideoHost.indexOf("/");
        host = wapVideoHost.substring(0, urlStartIdx);
        vuri = (wapVideoHost.length() - 1 > urlStartIdx) ? wapVideoHost.substring(urlStartIdx) : "";
        // An expired package goes to the purchase page on that host instead of switching the site.
        if (selectedStore.isPackageExpires) {
            openBuyPackage(selectedStore, host);
        } else {
            AppSettings.getInstance().switchSite(info);
        }
    }

    /**
     * Fetches the whole service list, saves it, and looks up the store's server again. An empty
     * list or a still-missing server both end in the service_not_exist toast, while a match runs
     * applyServiceInfo and then switchStore.
     */
    public void fetchServiceInfo(Activity activity, MyStore selectedStore) {
        rxManager.add(UserApi.getInstance().getServices()
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(activity) { //fetch services
                    @Override
                    public void _onNext(List<ServiceInfo> servList, int requestId) {
                        if (!ListUtils.isEmpty(servList)) {
                            AppSettings.getInstance().saveServers(servList);
                            ServiceInfo info = AppSettings.getInstance().getServiceInfo(selectedStore.server.toLowerCase());
                            if (info == null) {
                                _onError(new ErrData(activity.getString(R.string.service_not_exist)));
                                return;
                            }
                            applyServiceInfo(selectedStore, info);
                            switchStore(selectedStore);
                        } else {
                            _onError(new ErrData(activity.getString(R.string.service_not_exist)));
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                }));
    }

    public void setListener(StoreSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_my_stores;
    }

    /**
     * Called after a successful switch, just before the dialog closes.
     */
    public interface StoreSelectListener {
        void onStoreSelected(MyStore store);
    }

    public interface CloseCallback {
        void onClose();
    }
}
