/*
 * Bottom-sheet dialog that lists the user's stores, lets the user search them, and switches the
 * app to the tapped store. initView builds the list adapter and runs loadStores, which fetches
 * stores from UserApi. Tapping an item resolves the store's ServiceInfo from AppSettings or, when
 * it is not cached, through fetchServiceInfo. applyServiceInfo then opens the package purchase
 * page for an expired store or switches the site otherwise, and calls switchStore in both cases.
 * switchStore asks the store API to set the store, saves it to app preferences, syncs its
 * settings, notifies the change, informs storeSwitchListener and dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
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
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.pda.activity.login.Buy2Activity;
import com.priratix.pos.bean.MenuInfo;

import com.priratix.pda.R;

import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.enums.ErrorCode;
import app.enums.StoreOrderType;
import app.enums.StoreType;
import app.order.callback.ActionCallback;
import app.orderupload.StoreChangeNotifier;
import app.orderupload.StoreSettingsSync;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.user.api.UserApi;
import store.api.StoreApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class StoreSwitchDialog extends KeyboardDialog {
    public EditText searchEditText;
    public RecyclerView storeRecycler;
    public RelativeLayout emptyLayout;
    public Activity activity;
    public ItemListAdapter<MyStore> storeAdapter = null;
    public ProgressBar progressBar;
    /**
     * Shared between switchStore's inner setStore callbacks, which write the outcome here, and the
     * map step that returns it.
     */
    public ErrData errData;
    public String searchKeyword;
    /**
     * The last tapped store, kept so refreshSelectedStore can repeat the switch.
     */
    public MyStore selectedStore;


    public interface OnStoreSelectedListener {
        void onStoreSelected(MyStore myStore);
    }

    public OnStoreSelectedListener storeSwitchListener;

    public StoreSwitchDialog(Activity mActivity) {
        super(mActivity, R.style.BottomDialogStyle);
        this.activity = mActivity;
    }

    /**
     * 隐藏输入法
     */
    @Override
    public void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_my_stores;
    }

    /**
     * Needs initView to have run, since searchEditText is assigned there. Setting the text does
     * not reload the list; a reload happens only on an editor action.
     */
    public void setSearchText(String text) {
        this.searchKeyword = text;
        this.searchEditText.setText(text);
    }


    @Override
    public void initView() {
        // Window size and gravity are set before super.initView, making the dialog full-width, as
        // tall as its content and anchored to the bottom.
        final Window dialogWindow = getWindow();
        dialogWindow.setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        super.initView();

        this.searchEditText = findViewById(R.id.et_productNumber);
        this.storeRecycler = findViewById(R.id.recyclerView);
        this.emptyLayout = findViewById(R.id.rl_empty);
        this.progressBar = findViewById(R.id.pb);


        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        // Read once and captured by the adapter, so the checked radio button marks the store saved
        // when the dialog was built. The value is 0 when no store is saved.
        final long posStoreId = appPrefs.getLong("PosStoreId", 0);


        this.storeRecycler.setAdapter(storeAdapter = new ItemListAdapter<MyStore>(R.layout.item_store) {
            @Override
            public void bindItemView(ItemViewHolder holder, MyStore item, int position) {
                holder.setText(R.id.tv_title, item.name);
                holder.setText(R.id.tv_desc, item.description);
                RadioButton radioButton = holder.getView(R.id.checked);
                TextView tv_action = holder.getView(R.id.text1);
                ImageView iv_right = holder.getView(R.id.iv_right);
                // All optional views are hidden first because holders are recycled and would
                // otherwise keep the state of an earlier store.
                tv_action.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                radioButton.setVisibility(View.GONE);

                // There are three states. No costSettings shows a red not-activated label. An
                // expired package shows a red expired label and a right arrow. Otherwise the radio
                // button appears, checked when storeId equals posStoreId. isEnabled only sets the
                // icon's selected state below and does not block clicks.
                boolean isEnabled = false;
                if (item.costSettings == null) {
                    tv_action.setVisibility(View.VISIBLE);
                    tv_action.setText(R.string.not_activated);
                    tv_action.setTextColor(StoreSwitchDialog.this.dialogContext.getResources().getColor(R.color.kRedColor));
                    isEnabled = false;
                } else if (item.isPackageExpires) {
                    tv_action.setVisibility(View.VISIBLE);
                    iv_right.setVisibility(View.VISIBLE);
                    tv_action.setText(R.string.err_store_expired);
                    tv_action.setTextColor(StoreSwitchDialog.this.dialogContext.getResources().getColor(R.color.kRedColor));
                    isEnabled = false;
                } else {
                    radioButton.setVisibility(View.VISIBLE);
                    radioButton.setChecked(item.storeId == posStoreId);
                    isEnabled = true;
                }


                // The menu icon for the store type is set first as a default. A store image, when
                // present, is then loaded over it by Glide, with a placeholder shown while loading
                // and on failure.
                MenuInfo menuInfo = AppSettings.getInstance().getStoreMenuInfo(StoreSwitchDialog.this.activity, item.type);

                ImageView imageView = holder.getView(R.id.iv);
                imageView.setImageResource(menuInfo.icon);
                imageView.setSelected(isEnabled);

                if (item.image != null) {
                    Glide.with(StoreSwitchDialog.this.activity).
                            load(item.image.url)
                            .dontAnimate()
                            .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }

                ImageView imageView2 = holder.getView(R.id.iv_serv);
                // The server badge is a mipmap named serv_ plus the lowercased, trimmed server
                // name, so " Node2 " looks up serv_node2. A non-positive id leaves the image
                // untouched.
                int resourceId = ResourceUtils.getMipmapId(StoreSwitchDialog.this.activity, "serv_" + item.server.toLowerCase().trim());
                if (resourceId > 0) {
                    imageView2.setImageResource(resourceId);
                }
            }
        });

        this.storeAdapter.setOnItemClickListener((itemView, viewHolder, position, viewType) -> {
            // The tapped store is remembered before any lookup. Service info is keyed by the
            // lowercased server name: a cache miss goes to fetchServiceInfo and a hit goes
            // straight to applyServiceInfo. Any exception here, including one from a null server
            // name, is shown as a toast.
            selectedStore = storeAdapter.getItemAt(position);
            try {
                ServiceInfo info = AppSettings.getInstance().getServiceInfo(selectedStore.server.toLowerCase());
                if (info == null) {
                    fetchServiceInfo(activity, selectedStore);
                } else {
                    applyServiceInfo(selectedStore, info);
                }
            } catch (Exception e) {
                ToastUtil.getInstance().showToast(activity, new ErrData(e.getMessage()));
                return;
            }
        });

        // The first load sends an empty keyword. Later loads send the text submitted from the
        // search box.
        loadStores("");


        this.searchEditText.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String searchText) {
                UIHelper.hideSystemKeyBoard(searchEditText);
                loadStores(searchText);
            }
        });

    }

    /**
     * Repeats switchStore for the last tapped store, without the service lookup, the site switch
     * or the purchase page. Does nothing if no store has been tapped.
     */
    public void refreshSelectedStore() {
        if (selectedStore != null)
            switchStore(selectedStore);
    }

    /**
     * Sale stores are sent with the Wholesale order-type code. The https page URL on the given
     * host carries token, code and storeId as query parameters. dialogContext must be an Activity,
     * and the host activity receives the result under request code 1300.
     */
    private void openBuyPackage(MyStore store, String server) {
        String storeType = store.type;
        if (storeType.equalsIgnoreCase(StoreType.Sale.getName())) {
            storeType = StoreOrderType.Wholesale.getName();
        }
        String token = AppSettings.getInstance().getAccessToken();
        String url = "https://" + server + "/#/buy/package/pos";
        url += "?token=" + token;
        url += "&code=" + storeType;
        url += "&storeId=" + store.storeId;
        Intent intent = new Intent(dialogContext, Buy2Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("state", 0);
        intent.putExtra("title", activity.getString(R.string.buy_package));
        ((Activity) dialogContext).startActivityForResult(intent, 1300);
    }

    private void applyServiceInfo(MyStore store, ServiceInfo info) {
        String server = info.server.toLowerCase();
        server = server.replace("https://", "");
        int pos = server.indexOf("/");
        String site = server.substring(0, pos);
        String subFolder = "";
        if (server.length() - 1 > pos) {
            subFolder = server.substring(pos);
        }

        // An expired store gets the purchase page on its site host instead of a site switch.
        // switchStore still runs afterwards in both branches.
        if (store.isPackageExpires) {
            openBuyPackage(store, site);
        } else {
            AppSettings.getInstance().switchSite(info);
        }
        switchStore(store);
    }


    /**
     * Fetches all services, caches them through saveServers, then repeats the lookup by lowercased
     * server name. An empty list, or a server still missing after the fetch, shows
     * service_not_exist as a toast. A match continues into applyServiceInfo.
     */
    public void fetchServiceInfo(Activity activity, MyStore store) {

        Subscription subscription = UserApi.getInstance().getServices().compose(RxSchedulers.<List<ServiceInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(activity) {
                    @Override
                    public void _onNext(List<ServiceInfo> itemList, int what) {
                        if (!ListUtils.isEmpty(itemList)) {
                            AppSettings.getInstance().saveServers(itemList);
                            ServiceInfo info = AppSettings.getInstance().getServiceInfo(store.server.toLowerCase());
                            if (info == null) {
                                _onError(new ErrData(activity.getString(R.string.service_not_exist)));
                                return;
                            }
                            applyServiceInfo(store, info);
                        } else {
                            ErrData errData = new ErrData(activity.getString(R.string.service_not_exist));
                            _onError(errData);
                        }
                    }

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                });
        rxManager.add(subscription);
    }



    public void setStoreSwitchListener(OnStoreSelectedListener storeSwitchListener) {
        this.storeSwitchListener = storeSwitchListener;
    }

    /**
     * Sends searchText as the sw filter and shows the progress bar until either callback hides it.
     * A null data block or an empty list hides the recycler and shows the empty view, leaving the
     * adapter's previous items in place. Otherwise the adapter's items are replaced with the
     * result.
     */
    private void loadStores(String searchText) {
        ReqCommon reqCommon = new ReqCommon();
        reqCommon.sw = searchText;
        progressBar.setVisibility(View.VISIBLE);

        rxManager.add(new UserApi().getMyStores(reqCommon)
                .compose(RxSchedulers.<ResData<Data<MyStore>>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<MyStore>>>(activity) {

                    @Override
                    public void _onError(ErrData error) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(ResData<Data<MyStore>> res, int what) {

                        if (res.data == null || ListUtils.isEmpty(res.data.list)) {
                            storeRecycler.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            storeRecycler.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            storeAdapter.replaceItems(res.data.list);
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }));
    }


    private void switchStore(MyStore store) {
        // The switch runs inside map on a one-item Observable, so its work happens under
        // normalSchedulers and the outer subscriber receives the ErrData it returns.
        Observable<String> _observable = Observable.just("change");
        rxManager.add(
                _observable.map(new Func1<String, ErrData>() {

                    @Override
                    public ErrData call(String s) {
                        // A fresh ErrData is stored in the field on each call. The inner callbacks
                        // either fill it when saving throws, or replace it with the server error
                        // through _onError. map returns the field as it stands once subscribe
                        // returns.
                        errData = new ErrData();
                        StoreApi.getInstance().setStore(store.storeId).
                                subscribe(new RxSubscriber<ResData<Object>>(activity) {
                                    @Override
                                    public void _onError(ErrData error) {
                                        errData = error;
                                    }

                                    @Override
                                    public void _onNext(ResData<Object> res, int what) {
                                        // On code 0 the store id, name, type and JSON form are
                                        // saved to app preferences, then SharePrefManager.clear
                                        // runs and StoreSettingsSync.syncStore is called with the
                                        // store. Any exception marks errData with ErrorCode.ERR
                                        // and the exception message.
                                        if (res.error.code == 0) {
                                            try {
                                                SharePrefManager.getInstance().getAppPrefs()
                                                        .put("PosStoreId", store.storeId)
                                                        .put("PosStoreName", store.name)
                                                        .put("PosStoreType", store.type)
                                                        .put("PosStore", Json2Bean.toJsonFromBean(store));
                                                SharePrefManager.getInstance().clear();
                                                new StoreSettingsSync().syncStore(StoreSwitchDialog.this.activity, store);

                                            } catch (Exception e) {
                                                errData.code = ErrorCode.ERR.getValue();
                                                errData.message = e.getMessage();
                                            }
                                        } else {
                                            _onError(res.error);
                                        }
                                    }
                                });

                        return errData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                        .subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.store_switching)) {
                            @Override
                            public void _onError(ErrData error) {
                                ToastUtil.getInstance().showToast(activity, error);
                            }

                            @Override
                            public void _onNext(ErrData result, int what) {
                                // Code 0 means success. The change is sent through
                                // StoreChangeNotifier with a callback that does nothing, the
                                // listener gets the store, and the dialog closes. Other codes are
                                // shown as a toast.
                                if (result.code == 0) {
                                    StoreChangeNotifier notifier = new StoreChangeNotifier();
                                    notifier.notifyChanged(activity, new ActionCallback() {
                                        @Override
                                        public void callback() {
                                            // 无需处理回调
                                        }
                                    });

                                    if (storeSwitchListener != null) {
                                        storeSwitchListener.onStoreSelected(store);
                                    }

                                    StoreSwitchDialog.this.dismissDialog();
                                } else {
                                    _onError(result);
                                }
                            }
                        })

        );

    }
}
