/*
 * Reprices the stored cart after a currency change and checks a remote admin endpoint for app
 * updates. applyCurrency converts every stored sale item with PriceCalculator inside an Rx chain,
 * then tells the view through onApplied. checkVersion saves the returned upgrade settings and may
 * download a patch. When a newer version exists, it either downloads the package silently or
 * builds a dialog whose button opens the package link. When openMessage is true, it also shows a
 * loading indicator and reports an up-to-date app.
 */
package app.sale.presenter;

import android.app.Activity;
import android.view.View;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.SPUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.context.SharePrefManager;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.orderupload.PriceCalculator;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class UpdatePresenter extends BasePresenter<UpdatePresenter.UpdateView> {
    /**
     * onApplied is called once the currency repricing has been saved.
     */
    public interface UpdateView extends BaseView {
        void onApplied();
    }

    public void applyCurrency(Activity activity, String value) {
        Subscription subscription = Observable.just("discount")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // The target currency is read from AppSettings inside the Rx step, so it
                        // reflects the settings at the moment the work runs.
                        CurrencyInfo ci = AppSettings.getInstance().getCurrencyInfo();
                        List<SaleItem> items = GreenManager.getSaleItems();
                        // With no items nothing is written, but onApplied still fires.
                        if (items.size() > 0) {
                            new PriceCalculator().updateItemsCurrency(ci, items);
                            GreenDaoManager.getInstance().getSession().getSaleItemDao().updateInTx(items);
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {
                    @Override
                    public void _onNext(Object o, int what) {
                        getView().onApplied();
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }
                });
        getRxManager().add(subscription);
    }

    /**
     * openMessage marks a user-started check and alone controls the loading dialog and the
     * up-to-date toast; errors are toasted either way.
     */
    public void checkVersion(Activity activity, boolean openMessage) {
        if (openMessage) {
            LoadingDialog.showLoading(activity, activity.getString(R.string.version_checking), true);
        }
        // The installed version code is read once and compared against versionCode, minVersionCode
        // and the ignore list below.
        int currentVersionCode = AppUtils.getVersionCode(activity);
        String url = AppSettings.getInstance().getAdminUrl();
        Subscription subscription = new AppApi(url)
                .getPdaVersion()
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<UpdateEntity>>(activity) {
                    @Override
                    public void _onNext(ResData<UpdateEntity> uResData, int what) {
                        if (openMessage) {
                            // The loading dialog is closed before any check, so the early returns
                            // below leave no spinner showing.
                            LoadingDialog.dismissLoading();
                        }
                        final UpdateEntity entity = uResData.data;
                        if (entity == null) {
                            return;
                        }
                        // The crash-report flag is saved even when this version is ignored or no
                        // update exists, because it comes before those checks.
                        SPUtils.put(activity, "EnableCrash", entity.enableCrash);
                        String log = entity.log;
                        if (StringUtils.isEmpty(log)) {
                            log = activity.getString(R.string.app_name);
                        } else {
                            // The server sends line breaks as the two characters backslash and n,
                            // and they become real newlines for the dialog message.
                            log = log.replace("\\n", "\n");
                        }
                        // The list is semicolon-separated, with each code followed by ";". For
                        // "12;15;" and current code 15, ";12;15;" contains ";15;", so nothing
                        // further is saved or shown.
                        if (!StringUtils.isEmpty(entity.ignoreVersionCodes) && (";" + entity.ignoreVersionCodes).contains(";" + currentVersionCode + ";")) {
                            return;
                        }
                        // These preferences hold the latest upgrade info, and an empty or missing
                        // APK link is stored as "".
                        SharePrefManager.getInstance().getAppPrefs().put("ShowUpgradeDialog", entity.showUpgradeDialog)
                                .put("LatestVersion", entity.versionCode)
                                .put("ApkUrl", StringUtils.isEmpty(entity.apkUrl) ? "" : entity.apkUrl)
                                .put("MinApkCode", entity.minVersionCode)
                                .commit();
                        // Any failure in the patch step is swallowed, so the version comparison
                        // below still runs.
                        try {
                            int lastTinker = Integer.parseInt("20");
                            // A patch is considered only when its id exceeds the fixed threshold
                            // parsed above, and it is downloaded only if the stored TinkerId is
                            // lower.
                            if (entity.tinkerId > lastTinker) {
                                int downloadTinker = SharePrefManager.getInstance().getAppPrefs().getInt("TinkerId", 0);
                                // A newer patch is already downloaded
                                if (downloadTinker >= entity.tinkerId) {
                                    String message = "tinkerId=" + entity.tinkerId + "已下载";
                                } else {
                                    AppController.getInstance().downloadPatch(entity);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // Only a strictly higher versionCode triggers an update; an equal or lower
                        // one counts as current.
                        if (currentVersionCode < entity.versionCode) {
                            if (StringUtils.isEmpty(log)) {
                                log = "发现新版本";
                            }
                            // The title is a fixed label, plus " v" and versionName when one is
                            // given, so versionName "2.1" appends " v2.1".
                            String versionName = "版本";
                            if (!StringUtils.isEmpty(entity.versionName)) {
                                versionName += " v" + entity.versionName;
                            }
                            // Silent updates skip the dialog: the controller gets the application
                            // context and downloads the package from apkUrl directly.
                            if (entity.silent) {
                                AppController.getInstance().setAppContext(TinkerApplication.getInstance());
                                AppController.getInstance().downloadApk(entity, entity.apkUrl);
                            } else {
                                buildUpdateDialog(activity, versionName, log, currentVersionCode, entity);
                            }
                        } else {
                            if (openMessage) {
                                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.latest_version));
                            }
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        if (openMessage) {
                            LoadingDialog.dismissLoading();
                        }
                        ToastUtil.getInstance().showToast(activity, errData);
                    }
                });
        getRxManager().add(subscription);
    }

    /**
     * Builds the update prompt with the title, notes and launcher icon, and picks its button by
     * how far behind the app is.
     */
    private void buildUpdateDialog(Activity activity, String versionName, String log, int currentVersionCode, UpdateEntity entity) {
        final MyDialog dl = new MyDialog(activity);
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_content, null);
        dl.setCustomView(contentView);
        dl.setTitleAndMessage(versionName, log);
        dl.setIconResource(R.mipmap.ic_launcher);
        // Below minVersionCode (for example current 5, minimum 7), the single button opens the
        // link without dismissing, so the prompt stays up. Otherwise the confirm button closes the
        // dialog first.
        if (currentVersionCode < entity.minVersionCode) {
            dl.setSingleButton(getContext().getString(R.string.update_immediately), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebTools.openUrl(activity, entity.apkUrl);
                }
            }, R.drawable.selector_dl_single_btn_blue);
        } else {
            dl.setConfirmButton(getContext().getString(R.string.update_immediately), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dl.dismissDialog();
                    WebTools.openUrl(activity, entity.apkUrl);
                }
            });
        }
        dl.show();
    }
}
