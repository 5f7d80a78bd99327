/*
 * Drives the home screen's startup and settings actions for a HomeView. It fetches the service
 * list into AppSettings and lets the user into the home view only inside a working-time window
 * kept in sale preferences. It also shows a bottom-sheet picker that loads, sorts and lists area
 * calling codes, shows the saved language's icon and text, and offers an APK upgrade dialog. Each
 * background or network chain is registered with getRxManager() so its subscription is tracked
 * with the presenter. Results reach the screen through the HomeView callbacks or by writing
 * straight into the views passed in.
 */
package app.home.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.bean.LangBean;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.priratix.api.mall.my.bean.PagePrivilege;
import com.priratix.api.mall.my.bean.Privilege;
import com.priratix.api.mall.pos.bean.SettingsCommon;
import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.api.sso.data.AreaData;
import com.priratix.pda.R;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.enums.ThemeMode;
import app.context.SharePrefManager;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.user.api.UserApi;
import app.ui.decoration.DividerItemDecoration;
import app.ui.dialog.ConfirmDialog;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class HomePresenter extends BasePresenter<HomePresenter.HomeView> {


    /**
     * Callbacks into the screen. showHome is called by enterHome, and by checkWorkingTime when the
     * current time is inside the window. onUpgradeCancelled is called when a non-forced upgrade
     * dialog is dismissed.
     */
    public interface HomeView extends BaseView {
        void showHome();

        void onUpgradeCancelled();
    }

    /**
     * Kept so that opening the area picker again first dismisses the sheet still showing; it is
     * reassigned on every showAreaPicker call.
     */
    public MyBottomSheetDialog bottomSheetDialog;
    /**
     * Last area list received by showAreaPicker, sorted ascending by numeric code before it is
     * handed back to the list.
     */
    public List<AreaInfo> areaList;
    public SettingsCommon settingsCommon;
    public Privilege privilege;
    public PagePrivilege pagePrivilege;

    /**
     * Fetches the service list on the schedulers given by RxSchedulers.normalSchedulers and stores
     * a non-empty result through AppSettings.saveServers; request failures show a toast.
     */
    public void loadServices(final AppCompatActivity activity) {
        getRxManager().add(UserApi.getInstance()
                .getServices()
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(activity) {
                    @Override
                    public void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(activity, data);
                    }

                    @Override
                    public void _onNext(List<ServiceInfo> serviceInfos, int what) {
                        if (!ListUtils.isEmpty(serviceInfos)) {
                            AppSettings.getInstance().saveServers(serviceInfos);
                        } else {
                            // An empty or null list is treated as a failure and routed through
                            // _onError with the service-not-exist message, so nothing is saved.
                            _onError(new ErrData(activity.getString(R.string.service_not_exist)));
                        }
                    }
                }));
    }
    /**
     * Shows the home view directly, without the working-time check that checkWorkingTime applies.
     */
    public void enterHome(AppCompatActivity  activity){
        getView().showHome();
    }
    /**
     * Lets the user into home only when the current time, counted in minutes since midnight, lies
     * within the saved working window; otherwise a confirm dialog shows the allowed range and
     * nothing else happens.
     */
    public void checkWorkingTime(AppCompatActivity activity) {
        SharePreferenceUtils spUtilSale = SharePrefManager.getInstance().getSalePrefs();
        // The defaults 0 and 24 * 60 = 1440 cover the whole day, so with no saved window the check
        // always passes.
        int workingTimeEnd = spUtilSale.getInt("workingTimeEnd", 24 * 60);
        int workingTimeStart = spUtilSale.getInt("workingTimeStart", 0);
        String[] strs = DateUtil.getCurDateStr("HH:mm:ss").split("\\:");
        // Only hours and minutes count, so 08:30:59 becomes 8 * 60 + 30 = 510.
        int curTime = Integer.parseInt(strs[0]) * 60 + Integer.parseInt(strs[1]);
        // Both bounds are inclusive. Example: with start 540 (09:00) and end 1080 (18:00), at
        // 08:30 curTime is 510 < 540, so the dialog shows.
        if (curTime < workingTimeStart || curTime > workingTimeEnd) {
            String strTime = "【" + DateUtil.toHHmm(workingTimeStart) + "~" + DateUtil.toHHmm(workingTimeEnd) + "】";
            ConfirmDialog.show(activity, "", activity.getString(R.string.login_working_time) + "\n" + activity.getString(R.string.working_time) + strTime, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
        }else{
            // Records today's date under LoginDaily and commits it before the home view is shown.
            SharePrefManager.getInstance().getAppPrefs().put("LoginDaily", DateUtil.getCurDateStr("yyyy-MM-dd"))
                    .commit();
            getView().showHome();
        }
    }

    /**
     * Builds a fresh bottom sheet of area calling codes and shows it with a loading overlay, then
     * fills it once the areas arrive; tapping a row writes "+code" into the given TextView and
     * closes the sheet.
     */
    public void showAreaPicker(final Activity activity, final TextView view) {
        if (bottomSheetDialog != null) bottomSheetDialog.dismiss();
        View contentView = View.inflate(activity, R.layout.bottom_sheet_listview, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.area);

        RecyclerView recycleView = contentView.findViewById(R.id.recycleView);
        bottomSheetDialog = new MyBottomSheetDialog(activity);
        bottomSheetDialog.setContentView(contentView);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        // Row backgrounds alternate between two panel colours, swapped for their night variants
        // when the app theme name matches ThemeMode.Night case-insensitively.
        int bgColor = R.color.app_panelColor, bgColor2 = R.color.app_panelColor2;
        if (AppSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
            bgColor = R.color.app_panelColor_night;
            bgColor2 = R.color.app_panelColor2_night;
        }
        final int evenColor = bgColor, oddColor = bgColor2;
        ItemListAdapter<AreaInfo> adapter = new ItemListAdapter<AreaInfo>(R.layout.item_area) {
            @Override
            public void bindItemView(ItemViewHolder holder, AreaInfo areaInfo, int position) {
                holder.setText(R.id.tv, "+" + areaInfo.code);
                holder.setText(R.id.tv1, areaInfo.name);
                RelativeLayout root = (RelativeLayout) holder.getView(R.id.root);
                // Even positions use evenColor and odd ones oddColor, so rows 0, 2 and 4 share one
                // colour.
                root.setBackgroundColor(activity.getResources().getColor((position % 2 == 0) ? evenColor : oddColor));
            }
        };
        recycleView.setAdapter(adapter);
        adapter.setAnimationEnabled(false);
        adapter.setOnItemClickListener((adapter1, view1, position, id) -> {
            // Reads the tapped row back from the adapter, so the position refers to the list
            // currently displayed.
            String code = "+" + ((AreaInfo) adapter.getItem(position)).code;
            view.setText(code);
            bottomSheetDialog.dismiss();
        });
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.addItemDecoration(new DividerItemDecoration(activity.getResources().getColor(R.color.app_lineColor), 1));
        bottomSheetDialog.show();

        final RelativeLayout rlLoading = contentView.findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
        // The just/map pair moves the area request into the chain. The inner subscription's
        // _onNext stores the sorted list in areaList, and map returns the value areaList holds
        // when subscribe returns, which is what the outer subscriber receives.
        getRxManager().add(Observable.just("areas")
                .map(new Func1<String, List<AreaInfo>>() {
                    @Override
                    public List<AreaInfo> call(String s) {
                        UserApi.getInstance().getAreas().subscribe(new RxSubscriber<ResData<AreaData>>(activity) {
                            @Override
                            public void _onError(ErrData errData) {
                                // Errors of the inner request are posted to the UI thread before
                                // the toast is shown.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.getInstance().showToast(activity, errData);
                                    }
                                });
                            }

                            @Override
                            public void _onNext(ResData<AreaData> areaDataResData, int what) {
                                areaList = areaDataResData.data.list;
                                Collections.sort(areaList, new AreaCodeComparator());
                            }
                        });
                        return areaList;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<AreaInfo>>(activity) {
                    @Override
                    public void _onNext(List<AreaInfo> areaInfos, int what) {
                        // The overlay is hidden only on this success path; an empty or null list
                        // shows the no-network toast and leaves the adapter unchanged.
                        rlLoading.setVisibility(View.GONE);
                        if (!ListUtils.isEmpty(areaInfos)) {
                            adapter.replaceItems(areaInfos);
                        } else {
                            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(activity, data);
                    }
                }));
    }

    /**
     * Orders areas by code parsed as an integer, so "9" sorts before "44" even though it follows
     * it as text.
     */
    public class AreaCodeComparator implements Comparator<AreaInfo> {
        @Override
        public int compare(AreaInfo befor, AreaInfo after) {
            try {
                int beforeCode = Integer.parseInt(befor.code);
                int afterCode = Integer.parseInt(after.code);
                if (beforeCode > afterCode) {
                    return 1;
                } else if (beforeCode < afterCode) {
                    return -1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                return 0;
            }

        }
    }


    //读取app设置的语言，显示到ImageView和TextView中，
    //tv可以为空
    public void loadLocaleIcon(AppCompatActivity activity, ImageView iv, TextView tv) {
        // Reads the saved AppLocale string off the main thread and looks up the language whose
        // Locale equals it exactly in Constants.Languages. On the UI thread it then sets that
        // language's icon, and its text when tv is given.
        getRxManager().add(Observable.just(SharePrefManager.getInstance().getAppPrefs().getString("AppLocale", ""))
                .map(new Func1<String, LangBean>() {
                    @Override
                    public LangBean call(String strLocale) {
                        if (!StringUtils.isEmpty(strLocale)) {
                            List<LangBean> languages = Constants.Languages;
                            for (int i = 0; i < languages.size(); i++) {
                                LangBean langBean = languages.get(i);
                                if (strLocale.equals(langBean.Locale)) {
                                    return langBean;
                                }
                            }
                        }
                        // An empty locale, or one absent from the list, yields null, which _onNext
                        // ignores, so the views keep their current content.
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<LangBean>(activity) {
                    @Override
                    public void _onNext(LangBean langBean, int what) {
                        if (langBean != null) {
                            iv.setImageResource(langBean.IconId);
                            if (tv != null)
                                tv.setText(langBean.Text);
                        }
                    }

                    // Failures are swallowed and the views are left untouched.
                    @Override
                    public void _onError(ErrData data) {
                    }
                }));
    }


    public interface DoneCallback {
        void callback();
    }


    /**
     * 展示apk更新dialog
     *
     * @param force   是否强制更新
     * @param message 更新信息
     */
    public void showUpgradeDialog(final AppCompatActivity activity, final boolean force, final int ignoreApkCode, String message) {
        // Builds a centred, full-width dialog from dlg_upgrade. When force is set, back and
        // outside touches cannot cancel it, and the ignore option is hidden.
        final SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
        Dialog dlg = new Dialog(activity, R.style.StandardDialog);
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlg.getWindow().setGravity(Gravity.CENTER);
        View root = activity.getLayoutInflater().inflate(R.layout.dlg_upgrade, null);
        dlg.setContentView(root);
        if (force) {
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
        }
        dlg.show();
        // Registered after show(). It fires on every dismissal, including those from the ignore
        // and upgrade buttons, and notifies the view only for non-forced dialogs.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!force) {
                    getView().onUpgradeCancelled();
                }
            }
        });
        TextView tvContent = root.findViewById(R.id.tv_message);
        tvContent.setText(message);
        TextView tvIgnore = root.findViewById(R.id.tv_ignore);
        tvIgnore.setVisibility(force ? View.GONE : View.VISIBLE);
        tvIgnore.setOnClickListener(v -> {
            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.ignore_this_version));
            // Stores ignoreApkCode under IgnoreApkCode and commits it before the dialog closes.
            appPrefs.put("IgnoreApkCode", ignoreApkCode).commit();
            dlg.dismiss();
        });

        root.findViewById(R.id.btn_upgrade).setOnClickListener(v -> {
            // The install is attempted before dismissal; if the package file is missing, nothing
            // is installed but the dialog still closes.
            installApk(activity);
            dlg.dismiss();
        });
    }

    /**
     * 安装apk，安装包已存在时才安装
     */
    private void installApk(AppCompatActivity activity) {
        // Looks for a fixed file name in the download directory; when the file is absent the
        // method returns without doing anything.
        String filePath = AppController.getInstance().getDownloadPath("pos2.0_auto.apk");
        File file = new File(filePath);
        if (file.exists()) {
            AppController.getInstance().installApk(activity, filePath);
        }
    }


}
