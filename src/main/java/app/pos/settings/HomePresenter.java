/*
 * Drives the home screen's start-up work: it logs in with credentials saved in app preferences
 * and, once the store-change check calls back, counts orders still waiting for upload and checks
 * the work-time session. It also fetches the current store and caches its cost currency,
 * warehouse, role and logo in sale preferences. Each job runs as an Rx chain registered with the
 * presenter's Rx manager. Results reach the user through toasts, a dialog, activity jumps or the
 * HomeView callbacks.
 */
package app.pos.settings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.LoginActivity2;
import com.priratix.pda.activity.order.OrdersActivity;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;

import app.core.common.enums.AccountType;
import app.context.SharePrefManager;
import app.dialog2.StoreDialog;
import app.dialogs.LoginController;
import app.enums.ErrorCode;
import app.order.callback.ActionCallback;
import app.orderupload.StoreChangeNotifier;
import app.orderupload.WorkTimeChecker;
import store.api.StoreApi;

import app.base.common.image.ImageDownloader;

import rx.Observable;
import rx.functions.Func1;

public class HomePresenter extends BasePresenter<HomePresenter.HomeView> {

    public MyProfile profile;
    public StoreDialog session;

    /**
     * Runs after a successful login; both follow-up checks start only when StoreChangeNotifier
     * calls back, and the offline-order check is started first.
     */
    private void checkStoreChange(final AppCompatActivity activity) {
        StoreChangeNotifier storeChangeNotifier = new StoreChangeNotifier();
        storeChangeNotifier.notifyChanged(activity, new ActionCallback() {
            @Override
            public void callback() {
                checkOfflineOrders(activity);
                validateSession(activity);
            }
        });
    }

    /**
     * WorkTimeChecker is called with its flag set to true, and only an invalid result is passed on
     * to the view; a valid result does nothing.
     */
    public void validateSession(AppCompatActivity activity) {
        new WorkTimeChecker().checkWorkTime(activity, true, valid -> {
            if (!valid) { getView().onSessionInvalid(); }
        });
    }

    /**
     * With no network the method returns at once, so nothing is shown or stored.
     */
    public void loadStore(AppCompatActivity activity) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            return;
        }
        // The outer chain only starts the store request inside map and emits null, and both
        // subscriptions are added to the Rx manager. The outer error toast covers failures of the
        // outer chain only, because the inner request has an empty _onError, so a failed fetch
        // leaves saved preferences unchanged.
        this.getRxManager().add(Observable.just("store").map(new Func1<String, Object>() {
            @Override
            public Object call(String str) {
                HomePresenter.this.getRxManager().add(StoreApi.getInstance().getStore().subscribe(new RxSubscriber<ResData<MyStore>>(activity) {
                    @Override
                    public void _onNext(ResData<MyStore> resData, int resCode) {
                        // Only a response with error code 0 changes preferences.
                        if (resData.error.code == 0) {
                            MyStore myStore = resData.data;
                            SharePreferenceUtils editor = SharePrefManager.getInstance().getSalePrefs();
                            CurrencyInfo costCurrency = resData.data.costCurrency;
                            // Cost currency is written as JSON only when present, so a value saved
                            // earlier stays if the store sends none.
                            if (costCurrency != null) {
                                editor.put("CostCurrency", Json2Bean.toJsonFromBean(costCurrency));
                            }

                            // The store's single warehouse id fills both the default and the
                            // current warehouse slots, with both names set to empty strings. This
                            // commit comes before the image step, so role and warehouse are saved
                            // even when the store has no image.
                            editor.put("DefaultWarehouseId", myStore.warehouseId).put
                                    ("DefaultWarehouseName", "")
                                    .put("WarehouseId", myStore.warehouseId).put("WarehouseName", "")
                                    .put("UserRole", myStore.role).put("isHeadStore", myStore.isHeadStore)
                                    .commit();

                            ImageInfo imageInfo = resData.data.image;
                            // With an image, its JSON and URL are committed first, then the logo
                            // is downloaded into the app image directory as store_logo_<id>.png,
                            // e.g. store_logo_42.png for image id 42.
                            if (imageInfo != null) {
                                editor.put("StoreImageJson", Json2Bean.toJsonFromBean(myStore.image))
                                        .put("StoreImage", myStore.image.url)
                                        .commit();
                                String imagePath = PathUtil.getImagePath(activity).getPath();
                                new ImageDownloader().download(imagePath, myStore.image.url,
                                        "store_logo_" + myStore.image.id + ".png", editor,
                                        "StoreImageLocal");
                            }
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                    }
                }));
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(activity) {
            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(activity, errData);
            }

            @Override
            public void _onNext(Object obj, int what) {
            }
        }));
    }

    /**
     * The chain reads login type, area, username and password from app preferences, defaulting to
     * a cell-phone account, area 86 and empty strings, and runs LoginController with them.
     */
    public void login(final AppCompatActivity activity, boolean online, final boolean remember) {
        final SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getAppPrefs();
        this.getRxManager().add(Observable.just("login").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String param) {
                String loginType = salePrefs.getString("LoginType", AccountType.CellPhone.getName());
                String area = salePrefs.getString("Area", "86");
                String username = salePrefs.getString("Username", "");
                String password = salePrefs.getString("Password", "");

                // the login result is kept on the presenter
                HomePresenter.this.errData = new LoginController().login(activity, loginType, area, username,
                        password, remember, online, true);
                return HomePresenter.this.errData;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity) {
            @Override
            public void _onNext(ErrData errData, int what) {
                // Unless the login is remembered, the saved password and remember flag are dropped
                // after every attempt, whether it succeeded or not.
                if (!remember) {
                    salePrefs.remove("Remember");
                    salePrefs.remove("Password");
                    salePrefs.commit();
                }

                // Code 0 leads to the store-change check. The four listed store and offline errors
                // log the user out: login keys are removed, the login screen opens and the
                // activity, which must be a Home2Activity2 for the cast, is terminated. Any other
                // code is toasted through _onError.
                if (errData.code == 0) {
                    checkStoreChange(activity);
                } else if (errData.code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue()
                        || errData.code == ErrorCode.ERR_STORE_NOT_ACTIVATED.getValue()
                        || errData.code == ErrorCode.ERR_STORE_EXPIRED.getValue()
                        || errData.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {
                    salePrefs.remove("Remember");
                    salePrefs.remove("IsLogin");
                    salePrefs.remove("Phone");
                    salePrefs.remove("Email");
                    salePrefs.remove("Password");
                    salePrefs.commit();
                    UIHelper.jumpActivity(activity, LoginActivity2.class);
                    ((Home2Activity2) activity).terminate(null);
                } else {
                    _onError(errData);
                }
            }

            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(activity, errData);
            }
        }));
    }

    /**
     * Counts the saved user's orders awaiting upload, with user id 0 when none is saved, and shows
     * the reminder only when the count is above zero.
     */
    public void checkOfflineOrders(final AppCompatActivity activity) {
        getRxManager().add(Observable.just("offline").map(new Func1<String, Integer>() {
            @Override
            public Integer call(String str) {
                SharePreferenceUtils editor = SharePrefManager.getInstance().getAppPrefs();
                long userId = editor.getLong("UserId", 0);
                return OrderHelper.getInstance().getUploadOrderCount(userId, 9999, 0);
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Integer>(activity) {
            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(activity, errData);
            }

            @Override
            public void _onNext(Integer offlineOrderCount, int what) {
                if (offlineOrderCount > 0) {
                    String okText = activity.getString(R.string.deal_with_later);
                    showUnuploadedDialog(activity, offlineOrderCount, okText, false);
                }
            }
        }));
    }

    /**
     * The dialog has an empty title and the count inserted into the message text. The okText
     * button only closes it; the look button closes it and opens OrdersActivity with uploadOrders
     * set to true.
     */
    private void showUnuploadedDialog(final AppCompatActivity activity, int uploadCount, String okText, boolean cancelable) {
        MyDialog myDialog = new MyDialog(activity);
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_content, null);
        myDialog.setCustomView(inflate);
        myDialog.setTitleAndMessage("", activity.getString(R.string.tip_order_not_upload, uploadCount + ""));
        myDialog.setIconResource(R.mipmap.ic_launcher);
        myDialog.setCancelButton(okText, view -> myDialog.dismissDialog());

        myDialog.setConfirmButton(activity.getString(R.string.look), view -> {
            myDialog.dismissDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("uploadOrders", true);
            UIHelper.jumpActivityWithBundle(activity, OrdersActivity.class, bundle);
        });

        myDialog.show();
    }

    /**
     * Callbacks the activity implements; in this class onSessionInvalid is called from
     * validateSession.
     */
    public interface HomeView extends BaseView {
        void onStoreUpdated();

        void onSessionInvalid();
    }
}
