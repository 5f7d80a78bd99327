/*
 * Keeps the local database in step with the server and shows how far each sync has got. startSync
 * uploads each locally saved customer, then downloads customers page by page, with "synced/total"
 * in a dialog. startProductSync downloads products page by page, filtered by updateDay and
 * updateTime, and shows progress on a SyncInfoAdapter row or in a dialog. Both jobs share the
 * public counters (page, pageSize, syncedCount, totalCount, totalPages, error), the
 * syncSubscription slot and the static SessionPrefKeys.syncCancelled flag, and each start removes
 * the earlier subscription from rxManager. A prompt built by initViews, initButtons and show
 * starts the product sync.
 */
package app.orderupload;

import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataCustom;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.SyncInfo;

import app.product.api.PosApi;
import app.store.api.StoreApi;
import app.context.SessionPrefKeys;
import app.context.SharePrefManager;
import app.enums.ErrorCode;
import app.pos.adapter.SyncInfoAdapter;
import app.sound.ErrorHelper;

import java.util.List;

import org.litepal.LitePal;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 客户同步控制器。
 * <p>
 * 负责上传本地保存的客户、从服务器分页拉取客户数据到本地，以及同步进度显示。
 */
public class CustomerSyncController {


    public interface SyncCallback { void callback(); }

    public interface ProgressListener {
        void onProgress(int current, int total);
        void onCancel();
    }

    public AppCompatActivity activity;
    public com.lorvatia.core.rx.RxManager rxManager;
    public SyncInfoAdapter syncInfoAdapter = null;

    /**
     * Requests per page for the current job: startSync sets 200 and prepareSync sets 100, so the
     * value depends on which job started last.
     */
    public int pageSize = 100;
    /**
     * Page number, starting at 1, of the next product request; the product loop passes it to
     * buildProductRequest and then increments it.
     */
    public int page = 1;
    /**
     * Outcome of the product job: prepareSync resets it, the page loop continues only while its
     * code is 0, and onProductPage, setError or the cancel branch replace it with a failing
     * result.
     */
    public ErrData error;
    public boolean autoSync;
    public boolean fullSync;
    /**
     * Totals for the current job, taken from the server's answers; totalPages bounds both page
     * loops.
     */
    public int totalCount;
    public int totalPages;
    public String updateTimeFilter;
    public long startTime;
    public long endTime;
    /**
     * Count of records saved so far in the current job; it is the first number in the
     * "synced/total" text.
     */
    public int syncedCount;
    public int pendingCount;
    public int failCount = 0;

    public Subscription syncSubscription;        // 同步任务订阅（重新同步前移除）

    /**
     * Dismisses the dialog held in progressDialog and clears the field, so a second call does
     * nothing.
     */
    private void dismissDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Day window sent with every product request; resetUpdateFilter sets it to 0, and
     * startProductSync passes the current value back into setMode unchanged.
     */
    public int updateDay;
    /**
     * Update-time bound for product requests: the last saved product sync time, or null for a full
     * sync or when no time has been saved.
     */
    public String updateTime;

    /**
     * The activity is used for dialogs, strings and UI-thread posts, and rxManager holds
     * syncSubscription; with a null adapter, startProductSync shows a dialog instead of updating a
     * list row.
     */
    public CustomerSyncController(AppCompatActivity activity,
                          com.lorvatia.core.rx.RxManager rxManager,
                          SyncInfoAdapter listPresenter) {
        this.activity = activity;
        this.rxManager = rxManager;
        this.syncInfoAdapter = listPresenter;
    }

    public Dialog progressDialog;
    /**
     * Optional progress views that updateProgress writes to, each skipped while null;
     * startProductSync points progressText at its own dialog's text when there is no adapter.
     */
    public ProgressBar progressBar;
    public TextView progressText;
    public ImageView loadingIcon;
    /**
     * sortGroup and loadingIcon must be assigned before checkUpdateTimeOption, hideSortGroup or
     * showLoading is called, because those methods use them without a null check.
     */
    public RadioGroup sortGroup;

    public void checkUpdateTimeOption() {
        sortGroup.check(R.id.rb_updateTime);
    }

    /**
     * Uploads the customers saved locally, then downloads the server's customers page by page into
     * the local database, showing the running count in a dialog that cannot be cancelled by back
     * or outside touch.
     */
    public void startSync(int day) {
        // The dialog is shown before any work starts; the callbacks below write "synced/total"
        // into tvProgress.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
        final TextView tvProgress = view.findViewById(R.id.tv_progress);
        tvProgress.setVisibility(View.VISIBLE);
        final Dialog dialog = createProgressDialog(view, activity.getString(R.string.download_customer));
        // Drops the previous job's subscription from rxManager and clears the field before the new
        // job is stored there.
        if (syncSubscription != null) {
            rxManager.remove(syncSubscription);
            syncSubscription = null;
        }
        // The button only dismisses the dialog. It does not unsubscribe syncSubscription or set
        // syncCancelled.
        view.findViewById(R.id.btn).setOnClickListener(v -> dialog.dismiss());

        // Customers use 200 per page, and the counters shared with the product job are reset.
        // totalCount is not reset here; the first page's answer sets it.
        pageSize = 200;
        page = 1;
        syncedCount = 0;
        totalPages = 0;

        // The whole job runs in map on a one-element Observable, so it starts only when it is
        // subscribed below. The map returns null on every path, so the outer subscriber learns
        // only that the job has ended.
        Observable<ErrData> observable1 = Observable.just("sync")
                .map(new Func1<String, ErrData>() {
                         @Override
                         public ErrData call(String s) {
                             error = new ErrData();
                             try {
                                 // Cleared first so that a cancel left over from an earlier job
                                 // does not stop this one. This method never sets the flag itself,
                                 // so the check in the page loop only sees a cancel set elsewhere,
                                 // such as by the product dialog's button.
                                 SessionPrefKeys.syncCancelled = false;
                                 // Each locally saved customer is sent in its own
                                 // saveStoreCustomer request.
                                 List<Customer> customerList = LitePalManager.getInstance().getCustomersByLocal();
                                 if (!ListUtils.isEmpty(customerList)) {
                                     for (Customer customer : customerList) {
                                         PosApi.getInstance().saveStoreCustomer(customer)
                                                 .subscribe(new RxSubscriber<ResData<Customer>>(CustomerSyncController.getActivity(CustomerSyncController.this)) {
                                                     @Override
                                                     public void _onNext(ResData<Customer> result, int what) {
                                                         // Codes 0 and 1 both delete the local copy, and code
                                                         // 1 also logs it as JSON. Any other code, or an
                                                         // error, keeps the customer so that the next sync
                                                         // sends it again.
                                                         int code = result.error.code;
                                                         if (code == 0) {
                                                             LitePalManager.getInstance().remove(customer);
                                                         } else if (code == 1) {
                                                             Logger.e("QS_YX", Json2Bean.toJsonFromBean(customer));
                                                             LitePalManager.getInstance().remove(customer);
                                                         }
                                                     }

                                                     @Override
                                                     public void _onError(ErrData errData) {
                                                     }
                                                 });
                                     }
                                 }
                                 // One request object serves every page; the loop below changes
                                 // only its page field.
                                 ReqCustomer reqParams = new ReqCustomer();
                                 reqParams.page = page;
                                 reqParams.limit = pageSize;
                                 StoreApi storeApi = new StoreApi();
                                 storeApi.listCustomers(reqParams)
                                         .subscribe(new RxSubscriber<ResData<DataCustom<Customer>>>(CustomerSyncController.getActivity(CustomerSyncController.this)) {
                                             @Override
                                             public void _onNext(ResData<DataCustom<Customer>> t, int what) {
                                                 // A page is stored and counted only when its code is
                                                 // 0. A null list saves nothing, but the total and
                                                 // the page count still update.
                                                 if (t.error.code == 0) {
                                                     if (t.data.list != null) {
                                                         LitePalManager.getInstance().saveCustomers(t.data.list);
                                                         syncedCount += t.data.list.size();
                                                         CustomerSyncController.getActivity(CustomerSyncController.this).runOnUiThread(new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 tvProgress.setText(syncedCount + "/" + totalCount);
                                                             }
                                                         });
                                                     }
                                                     // totalCount comes from page 1 only, so the text is
                                                     // posted again once the total is known. The posted
                                                     // Runnables read the fields when they run, not when
                                                     // they are posted.
                                                     if (reqParams.page == 1) {
                                                         totalCount = t.data.total;
                                                         CustomerSyncController.getActivity(CustomerSyncController.this).runOnUiThread(new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 tvProgress.setText(syncedCount + "/" + totalCount);
                                                             }
                                                         });
                                                         String.format("sync customers" + ": page=%s,limit=%s,totalPage=%s",
                                                                 reqParams.page + "", reqParams.limit, t.data.totalPage + "");
                                                     }
                                                     // The server's page count decides how many more
                                                     // pages the loop below requests.
                                                     totalPages = t.data.totalPage;
                                                 }
                                             }

                                             @Override
                                             public void _onError(ErrData errData) {
                                                 Logger.e("QS_YX", String.format("sync customers" + ": page=%s,limit=%s,err=%s",
                                                         reqParams.page + "", reqParams.limit, Json2Bean.toJsonFromBean(errData)));
                                             }
                                         });
                                 // This relies on the first page's callback having set totalPages
                                 // by the time subscribe returns; otherwise it is still 0 from the
                                 // reset above and only page 1 is loaded.
                                 if (totalPages > 1) {
                                     // Requests pages 2 through totalPages in order. For example,
                                     // a totalPage of 3 gives requests for pages 2 and 3 with the
                                     // same limit.
                                     for (int i = 2; i <= totalPages; i++) {
                                         reqParams.page = i;
                                         // A cancel seen between pages ends the job at once with
                                         // null, and pages already saved stay in the database.
                                         if (SessionPrefKeys.syncCancelled) {
                                             return null;
                                         }
                                         storeApi.listCustomers(reqParams)
                                                 .subscribe(new RxSubscriber<ResData<DataCustom<Customer>>>(CustomerSyncController.getActivity(CustomerSyncController.this)) {
                                                     @Override
                                                     public void _onNext(ResData<DataCustom<Customer>> t, int what) {
                                                         // Later pages only add to syncedCount; the total
                                                         // stays as page 1 set it.
                                                         if (t.error.code == 0) {
                                                             if (t.data.list != null) {
                                                                 LitePalManager.getInstance().saveCustomers(t.data.list);
                                                                 syncedCount += t.data.list.size();
                                                                 CustomerSyncController.getActivity(CustomerSyncController.this).runOnUiThread(new Runnable() {
                                                                     @Override
                                                                     public void run() {
                                                                         tvProgress.setText(syncedCount + "/" + totalCount);
                                                                     }
                                                                 });
                                                             }
                                                         }
                                                     }

                                                     @Override
                                                     public void _onError(ErrData errData) {
                                                         Logger.e("QS_YX", String.format("sync customers" + ": page=%s,limit=%s,err=%s",
                                                                 reqParams.page + "", reqParams.limit, Json2Bean.toJsonFromBean(errData)));
                                                     }
                                                 });
                                     }
                                 }
                             } catch (Exception e) {
                                 // Any exception is only printed. The map still returns null, so
                                 // the dialog closes through _onNext and no toast appears.
                                 e.printStackTrace();
                             }
                             return null;
                         }
                     }

                );
        // The outer subscriber runs when the map finishes: both paths clear the cancel flag and
        // close the dialog, and only the error path shows a toast.
        syncSubscription = observable1
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity) {
                    @Override
                    public void _onError(ErrData result) {
                        SessionPrefKeys.syncCancelled = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtil.getInstance().showToast(CustomerSyncController.getActivity(CustomerSyncController.this).getApplicationContext(), result);
                    }

                    @Override
                    public void _onNext(ErrData result, int what) {
                        SessionPrefKeys.syncCancelled = false;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

        // Registered with rxManager; the next call to startSync or startProductSync removes it
        // again.
        rxManager.add(syncSubscription);
    }

    /**
     * Message of the update prompt (HTML), shown by show().
     */
    public String message;
    /**
     * Created on first need by initViews and shared with initButtons and show, so whichever of
     * them runs first creates it.
     */
    public AlertDialog.Builder promptBuilder;

    /**
     * Read only when initViews runs, so it must be set before then for the text to appear in the
     * prompt.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * updateDay > 0 asks only for products updated in that many days; fullSync downloads every
     * product instead of those updated since the last product sync; autoSync goes on with the next
     * page until all are loaded, otherwise only the first page is loaded.
     */
    public void setMode(int updateDay, boolean autoSync, boolean fullSync) {
        this.updateDay = updateDay;
        this.autoSync = autoSync;
        this.fullSync = fullSync;
    }

    /**
     * The update prompt: the message and the dialog it is shown in.
     */
    public void initViews() {
        // the buttons may be set first (Home2Activity2 calls initButtons before initViews)
        if (promptBuilder == null) {
            promptBuilder = new AlertDialog.Builder(activity);
        }
        promptBuilder.setTitle(R.string.tips);
        // Html.fromHtml renders markup in the message, and a null message shows an empty text
        // rather than failing.
        promptBuilder.setMessage(Html.fromHtml(message == null ? "" : message));
    }

    /**
     * Sync starts the product sync in the mode set by setMode; cancel closes the prompt.
     */
    public void initButtons() {
        // The Sync button passes position -1, so no list row is updated, and when an adapter is
        // present no dialog appears either. The lambda reads autoSync and fullSync when it is
        // clicked, not when the button is set.
        if (promptBuilder == null) {
            initViews();
        }
        promptBuilder.setPositiveButton(R.string.sync,
                (dialog, which) -> startProductSync(-1, autoSync, fullSync));
        promptBuilder.setNegativeButton(R.string.cancel, null);
    }

    public void show() {
        // With no builder, both the text and the buttons are built. If only initViews ran earlier,
        // the builder already exists and the prompt shows without buttons.
        if (promptBuilder == null) {
            initButtons();
        }
        promptBuilder.show();
    }

    /**
     * Clears the counters of the last product sync, before a new one.
     */
    public void prepareSync() {
        error = new ErrData();
        page = 1;
        // The product job uses 100 per page, not the 200 that startSync sets.
        pageSize = 100;
        syncedCount = 0;
        totalCount = 0;
        totalPages = 0;
        failCount = 0;
    }

    /**
     * Downloads the products page by page into the local store and shows the progress on the sync
     * list row at position (none when position < 0) or in a progress dialog when there is no list.
     * When it succeeds, the start time is saved as the last product sync time ("sync_time_product"),
     * from which the next sync that is not full asks for updated products. Cancelling the row
     * (SessionPrefKeys.syncCancelled) stops it after the current page.
     */
    public void startProductSync(final int position, boolean autoSync, boolean fullSync) {
        // setMode keeps the current updateDay and stores the two flags. prepareSync then resets
        // every counter before any request is made.
        setMode(updateDay, autoSync, fullSync);
        prepareSync();
        // Taken before any request is made, and it is the value saved on success, so the next sync
        // that is not full asks from the moment this one began.
        final String startTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String lastSync = SharePrefManager.getInstance().getSalePrefs().getString("sync_time_product", "");
        // For example, with fullSync false and a saved "2024-…" style time, each request carries
        // that time; when fullSync is true or nothing is saved, updateTime is null.
        updateTime = fullSync || lastSync.isEmpty() ? null : lastSync;

        // A row is tracked only when an adapter exists and position is 0 or more; otherwise item
        // is null and only the progress views change.
        final SyncInfo item = syncInfoAdapter != null && position >= 0 ? syncInfoAdapter.getItemAt(position) : null;
        final Dialog dialog;
        // Without an adapter, a dialog is shown whose button sets the cancel flag, which the page
        // loop checks before each request. With an adapter, the cancel comes from outside this
        // method.
        if (syncInfoAdapter == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
            progressText = view.findViewById(R.id.tv_progress);
            dialog = createProgressDialog(view, activity.getString(R.string.syncing));
            view.findViewById(R.id.btn).setOnClickListener(v -> {
                SessionPrefKeys.syncCancelled = true;
                dialog.dismiss();
            });
        } else {
            dialog = null;
        }
        if (item != null) {
            item.sync = true;
            item.progress = 0;
            syncInfoAdapter.notifyItemChanged(position);
        }
        if (syncSubscription != null) {
            rxManager.remove(syncSubscription);
        }
        syncSubscription = Observable.just("products")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        // Cleared once when the loop starts, so only a cancel made during this job
                        // stops it.
                        SessionPrefKeys.syncCancelled = false;
                        // Each pass requests the page at page, posts the progress, then advances
                        // page. It repeats only while error.code is 0, autoSync is on and page is
                        // at most totalPages; without autoSync it stops after page 1. For example,
                        // a total of 250 with 100 per page gives pages 1, 2 and 3, and it stops
                        // when page reaches 4.
                        do {
                            if (SessionPrefKeys.syncCancelled) {
                                // A cancel becomes a failing result with the "cancelled" text, so
                                // _onNext shows it as a toast and saves no sync time.
                                error = ErrorHelper.getInstance().createErrData(ErrorCode.ERR);
                                error.message = activity.getString(R.string.cancelled);
                                break;
                            }
                            // The loop condition reads error and totalPages as these callbacks
                            // leave them once subscribe returns.
                            PosApi.getInstance().listProducts(buildProductRequest(page, pageSize))
                                    .subscribe(new RxSubscriber<ResData<Data<Product>>>(activity) {
                                        @Override
                                        public void _onNext(ResData<Data<Product>> t, int what) {
                                            onProductPage(t);
                                        }

                                        @Override
                                        public void _onError(ErrData errData) {
                                            setError(CustomerSyncController.this, errData);
                                        }
                                    });
                            // Posted to the UI thread; it reads syncedCount and totalCount when it
                            // runs.
                            activity.runOnUiThread(() -> showProductProgress(item, position));
                            page++;
                        } while (error.code == 0 && autoSync && page <= totalPages);
                        // The job's result: code 0 means no requested page failed and no cancel
                        // was seen.
                        return error;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity) {
                    @Override
                    public void _onNext(ErrData result, int what) {
                        SessionPrefKeys.syncCancelled = false;
                        // Only a code 0 result saves startTime as "sync_time_product" and marks
                        // the row synced at that time; any other code leaves the saved time as it
                        // was and shows the message.
                        if (result.code == 0) {
                            SharePrefManager.getInstance().getSalePrefs().put("sync_time_product", startTime).commit();
                        }
                        finishProductSync(item, position, dialog, result.code == 0 ? startTime : null);
                        if (result.code != 0) {
                            ToastUtil.getInstance().showToast(getActivity(CustomerSyncController.this).getApplicationContext(), result);
                        }
                    }

                    @Override
                    public void _onError(ErrData result) {
                        // An error raised in the chain ends the row and closes the dialog without
                        // saving a sync time.
                        SessionPrefKeys.syncCancelled = false;
                        finishProductSync(item, position, dialog, null);
                        ToastUtil.getInstance().showToast(getActivity(CustomerSyncController.this).getApplicationContext(), result);
                    }
                });
        rxManager.add(syncSubscription);
    }

    /**
     * Stores one page of products and counts it; the page count comes from the total, and an
     * empty page ends the sync too.
     */
    private void onProductPage(ResData<Data<Product>> t) {
        // A failed page records its error, which ends the loop after the current pass, and the
        // counts stay as they were.
        if (t.error.code != 0) {
            error = t.error;
            return;
        }
        if (!ListUtils.isEmpty(t.data.list)) {
            LitePalManager.getInstance().saveProducts(t.data.list);
            syncedCount += t.data.list.size();
        }
        totalCount = t.data.total;
        // The page count is the total divided by pageSize, rounded up: a total of 250 with 100 per
        // page gives (250 + 99) / 100 = 3. An empty page sets totalPages to the current page, so
        // the loop's page++ pushes page past it and the loop ends.
        totalPages = ListUtils.isEmpty(t.data.list) ? page : (totalCount + pageSize - 1) / pageSize;
    }

    /**
     * Shows "synced/total" on the row and in the progress views.
     */
    private void showProductProgress(SyncInfo item, int position) {
        // The row needs both an item and an adapter: count and progressMax take the total, and
        // progress takes the synced count. updateProgress runs in either case for the progress
        // views.
        if (item != null && syncInfoAdapter != null) {
            item.loaded = true;
            item.count = totalCount;
            item.progressMax = totalCount;
            item.progress = syncedCount;
            syncInfoAdapter.notifyItemChanged(position);
        }
        updateProgress(syncedCount, false);
    }

    /**
     * Ends the row's sync; a successful one (syncTime set) marks it synced at that time.
     */
    private void finishProductSync(SyncInfo item, int position, Dialog dialog, String syncTime) {
        // Called on success and on failure: sync is always cleared, but synced and lastDatetime
        // change only when syncTime is set, so a failed run keeps the row's earlier sync time.
        if (item != null && syncInfoAdapter != null) {
            item.sync = false;
            if (syncTime != null) {
                item.synced = true;
                item.lastDatetime = syncTime;
            }
            syncInfoAdapter.notifyItemChanged(position);
        }
        // dialog is null whenever an adapter was present when the job started.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setUpdateTimeFilter(String filter) {
        updateTimeFilter = filter;
    }

    /**
     * 清空产品查询的更新日期和更新时间条件。
     */
    public void resetUpdateFilter() {
        updateDay = 0;
        updateTime = null;
    }

    /** 构建产品列表查询请求参数 */
    public ReqProduct buildProductRequest(int page, int pageSize) {
        // updateTime and updateDay come from the fields, so the filter for every page is whatever
        // startProductSync, setMode or resetUpdateFilter left there.
        ReqProduct req = new ReqProduct();
        req.page = page;
        req.limit = pageSize;
        req.updateTime = updateTime;
        req.updateDay = updateDay;
        return req;

    }

    /**
     * 按已同步数量和总数刷新进度条与进度文字（参数未使用）。
     */
    public void updateProgress(int current, boolean limitSynced) {
        if (progressBar != null) {
            progressBar.setProgress(syncedCount);
        }
        if (progressText != null) {
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(syncedCount + "/" + totalCount);
        }
    }

    /**
     * 创建并显示同步进度 Dialog（不可取消）。
     *
     * @param contentView Dialog 内容视图
     * @param title       提示文字
     * @return 显示中的 Dialog
     */
    public Dialog createProgressDialog(View contentView, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(contentView);
        final Dialog alertDialog = builder.create();
        // Centred, with the width applied after show() as 300 dp converted to pixels by
        // DensityUtils.
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        android.view.WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = DensityUtils.dip2px(activity, 300.0F);
        alertDialog.getWindow().setAttributes(params);
        // contentView must contain a TextView with the id message; the title is written there, not
        // into the dialog's title bar.
        TextView messageView = contentView.findViewById(R.id.message);
        messageView.setText(title);
        return alertDialog;
    }

    /** 隐藏排序选项 */
    public void hideSortGroup() {
        sortGroup.setVisibility(View.GONE);
    }

    /** 显示加载图标 */
    public void showLoading() {
        loadingIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 统计本地产品数量，完成后刷新进度显示。
     */
    private void loadProductCount() {
        // Counts the Product rows with LitePal.count on a one-element Observable, then calls
        // updateProgress; errors are ignored.
        rxManager.add(Observable.just("load")
                .map(new Func1<String, ProductCount>() {
                    @Override
                    public ProductCount call(String s) {
                        ProductCount info = new ProductCount();
                        info.count = LitePal.count(Product.class);
                        return info;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ProductCount>(activity) {
                    @Override
                    public void _onNext(ProductCount result, int what) {
                        updateProgress(result.count, false);
                    }

                    @Override
                    public void _onError(ErrData result) {
                    }
                }));
    }

    // ── 内部数据类 ──

    /** 产品数量统计实体 */
    public class ProductCount {
        public int count;
    }

    /** 数量回调（空实现） */
    public void onCountChanged(int count) {
    }

    /** 加载发送中视图 */
    public View inflateFiscalView() {
        return LayoutInflater.from(activity)
                .inflate(R.layout.fiscal_sending, null);

    }

    /**
     * These static accessors read or write the controller's fields and return the value set; the
     * product page callback uses setError to record a failed request.
     */
    public static ErrData setError(CustomerSyncController controller, ErrData value) {
        controller.error = value;
        return value;
    }

    public static int setSyncedCount(CustomerSyncController controller, int value) {
        controller.syncedCount = value;
        return value;
    }

    public static int setTotalCount(CustomerSyncController controller, int value) {
        controller.totalCount = value;
        return value;
    }

    public static int setTotalPages(CustomerSyncController controller, int value) {
        controller.totalPages = value;
        return value;
    }

    public static int getPageSize(CustomerSyncController controller) {
        return controller.pageSize;
    }

    public static int getPage(CustomerSyncController controller) {
        return controller.page;
    }

    public static int getTotalPages(CustomerSyncController controller) {
        return controller.totalPages;
    }

    public static int getSyncedCount(CustomerSyncController controller) {
        return controller.syncedCount;
    }

    public static int getTotalCount(CustomerSyncController controller) {
        return controller.totalCount;
    }

    /**
     * The customer callbacks use this accessor to reach the activity for the RxSubscriber
     * constructor, UI-thread posts and toasts.
     */
    public static AppCompatActivity getActivity(CustomerSyncController controller) {
        return controller.activity;

    }
}
