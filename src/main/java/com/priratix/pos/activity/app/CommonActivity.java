/*
 * A settings screen. It lists two theme choices in a RecyclerView and shows the current language,
 * font scale and app version. Taps on its rows go through click() to a language picker, the
 * font-size screen, the about and service pages, a patch-status dialog, a cache confirmation or
 * the logout dialog. The prefs field is set in initView and later read by refreshDisplayInfo and
 * the logout handler, so both depend on initView having run first. The theme list shares
 * currentTheme and selectedPosition between the row binder and the click listener. The
 * notification switch saves its state, broadcasts it, then starts or stops JPush delivery.
 */
package com.priratix.pos.activity.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.demo.MainActivity;
import cn.jiguang.demo.PrivacyActivity;
import cn.jiguang.demo.baselibrary.SPUtils;
import cn.jpush.android.api.JPushInterface;

import com.lorvatia.core.global.Constants;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.ERPBaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.login.HaltActivity;
import com.priratix.pda.ui.dialog.ErpConfirmDialog;
import com.priratix.pos.activity.login.AboutActivity2;
import com.priratix.pos.bean.MenuInfo;
import com.tencent.tinker.lib.tinker.Tinker;

import app.base.build.BaseBuildInfo;
import app.base.build.BuildInfo;
import app.manager.AppManager;
import app.ui.dialog.ConfirmDialog;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.context.SharePrefManager;
import app.enums.ThemeMode;
import app.activity.refresh.ActivityRefreshCallback;
import app.data.manager.AppSettings;
import app.erp.dialog.ErpDeleteConfirm;
import app.dialogs.PickerDialogs;
import skin.support.SkinCompatManager;

import java.util.ArrayList;
import java.util.List;

public class CommonActivity extends ERPBaseTitleActivity {

    /**
     * App-wide preference store, assigned in initView; used for the theme key, language name and
     * the login keys cleared on logout.
     */
    public SharePreferenceUtils prefs;
    /**
     * Theme key compared case-insensitively against each row's key to decide which row is
     * highlighted.
     */
    public String currentTheme;
    /**
     * Stays -1 until a bound row matches currentTheme or the Default row is tapped, so no row is
     * highlighted before that.
     */
    public int selectedPosition = -1;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.sc_notify)
    public SwitchCompat sc_notify;

    public ItemListAdapter<MenuInfo> menuAdapter;


    /**
     * Builds a text report of Tinker patch state and shows it in a cancelable dialog, with no
     * buttons, using a small monospace font.
     */
    private void showPatchInfo() {

        StringBuilder sb = new StringBuilder();

        Tinker tinker = Tinker.with(getApplicationContext());

        boolean isTinkerLoaded = tinker.isTinkerLoaded();

        // Only a loaded patch has a load result, so the patch's own TINKER_ID, patchMessage and
        // ROM space are read in this branch alone; otherwise only build-time values are reported.
        if (isTinkerLoaded) {
            sb.append(String.format("[patch is loaded] \n"));


            sb.append(String.format("[buildConfig TINKER_ID] %s \n", BuildInfo.TINKER_ID));
            sb.append(String.format("[buildConfig MESSSAGE] %s \n", BuildInfo.MESSAGE));

            String TINKER_ID = tinker.getTinkerLoadResultIfPresent().getPackageConfigByName(
                    "TINKER_ID");
            sb.append(String.format("[TINKER_ID] %s \n", TINKER_ID));
            String message = tinker.getTinkerLoadResultIfPresent().getPackageConfigByName(
                    "patchMessage");
            sb.append(String.format("[packageConfig patchMessage] %s \n", message));
            sb.append(String.format("[TINKER_ID Rom Space] %d k \n", tinker.getTinkerRomSpace()));

        } else {
            sb.append(String.format("[patch is not loaded] \n"));

            sb.append(String.format("[buildConfig TINKER_ID] %s \n", BuildInfo.TINKER_ID));
            sb.append(String.format("[buildConfig MESSSAGE] %s \n", BuildInfo.MESSAGE));

        }


        sb.append(String.format("[BaseBuildInfo Message] %s \n", BaseBuildInfo.MESSAGE));

        TextView tv = new TextView(mActivity);

        tv.setText(sb);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(Typeface.MONOSPACE);

        // setPadding takes pixels, so this is 16 px, not 16 dp.
        int padding = 16;
        tv.setPadding(padding,padding,padding,padding);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setCancelable(true);
        dialog.setView(tv);

        dialog.create().show();
    }


    @OnClick({
            R.id.rl_lang,
            R.id.rl_fontSize,
            R.id.rl_clearCache,
            R.id.rl_about,
            R.id.rl_patch,
            R.id.btn_logout,
            R.id.rl_service})

    public void click(View v) {
        // One bundle serves the about and service cases; the other cases leave it empty.
        Bundle bundle = new Bundle();

        switch (v.getId()) {

            case R.id.rl_lang: {
                PickerDialogs dialogs = new PickerDialogs();
                dialogs.showLanguageSelector(mActivity);
            }
            break;

            case R.id.rl_fontSize: {
                UIHelper.jumpActivity(mActivity, FontSizeActivity.class);
            }
            break;

            case R.id.rl_about: {
                bundle.putString("title",getString(R.string.action_about));
                bundle.putString("url", "https://pos-vendor.example/version/pos/about_pda_yx.html");
                UIHelper.jumpActivityWithBundle(mActivity,
                        AboutActivity2.class, bundle);
            }
            break;

            // Opens the same page as the about case, with customTitle set to true as the only
            // difference in the bundle.
            case R.id.rl_service: {
                bundle.putString("title",getString(R.string.service_info));
                bundle.putString("url", "https://pos-vendor.example/version/pos/about_pda_yx.html");
                bundle.putBoolean("customTitle",true);
                UIHelper.jumpActivityWithBundle(mActivity,
                        AboutActivity2.class, bundle);
            }
            break;

            case R.id.rl_patch: {
                showPatchInfo();
            }
            break;

            case R.id.btn_logout: {
                showLogoutDialog();
            }
            break;

            case R.id.rl_clearCache: {
                // The confirm dialog is given an empty title, and the question mark is appended to
                // the message text.
                ErpDeleteConfirm.showDeleteConfirm(mActivity, "", getString(R.string.clear_cache) + "？",
                        new ConfirmDialog.ConfirmListener() {

                            @Override
                            public void onConfirm() {
                                showToast(getString(R.string.cleared));
                            }
                        });
            }
            break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_common;
    }

    @Override
    public int getTitleId() {
        return R.string.common;
    }

    @Override
    public void initView() {
        super.initView();
        prefs = SharePrefManager.getInstance().getAppPrefs();
        currentTheme = AppSettings.getInstance().getAppTheme();
        // Each bind checks its row against currentTheme, records the matching position in
        // selectedPosition, and then highlights the row and its check icon only when the row sits
        // at selectedPosition.
        menuAdapter = new ItemListAdapter<MenuInfo>(R.layout.item_theme) {
            @Override
            public void bindItemView(ItemViewHolder holder, MenuInfo data, int position) {
                holder.setText(R.id.tv_title, data.name);
                holder.setText(R.id.tv_total_desc, data.desc);
                ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);
                RelativeLayout mainLayout = (RelativeLayout) holder.getView(R.id.root);
                if (currentTheme.equalsIgnoreCase(data.key)) {
                    selectedPosition = position;
                }
                mainLayout.setSelected(selectedPosition == position);
                iv_check.setSelected(selectedPosition == position);
            }
        };
        recyclerView.setAdapter(menuAdapter);
        // Rebinding on a theme change then redraws rows in place, with no item animation.
        menuAdapter.setAnimationEnabled(false);

        List<MenuInfo> menuInfoList = new ArrayList<>();
        menuInfoList.add(new MenuInfo(ThemeMode.Default.getName(), getString(R.string.theme_default), getString(R.string.theme_default_desc)));
        menuInfoList.add(new MenuInfo(ThemeMode.Night.getName(), getString(R.string.theme_night), getString(R.string.theme_night_desc)));
        // Only two rows exist, so the selected position can only be 0 (Default) or 1 (Night).
        menuAdapter.replaceItems(menuInfoList);

        // The chosen key is written to currentTheme and to the "AppTheme" preference before the
        // skin is switched, so a later bind sees the new key.
        menuAdapter.setOnItemClickListener((view, viewHolder, clickItemPosition, position) -> {
            MenuInfo menuInfo = menuAdapter.getItemAt(clickItemPosition);
            currentTheme = menuInfo.key;
            prefs.put("AppTheme", currentTheme).commit();
            // Default is restored at once, and the list is redrawn here. Night is loaded through
            // SkinCompatManager, which receives an ActivityRefreshCallback holding the tapped
            // position; that callback is not given to the Default branch.
            if (menuInfo.key.equalsIgnoreCase(ThemeMode.Default.getName())) {
                SkinCompatManager.getInstance().restoreDefaultTheme();
                selectedPosition = clickItemPosition;
                menuAdapter.notifyDataSetChanged();
            } else if (menuInfo.key.equalsIgnoreCase(ThemeMode.Night.getName())) {
                SkinCompatManager.getInstance().loadSkin(ThemeMode.Night.getName().toLowerCase(), new ActivityRefreshCallback(this, clickItemPosition), 1);
            } else {
                showToast(getString(R.string.working));
            }
        });

        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppUtils.getVersionName(mActivity));

        // The halt entry and its divider line are shown only when isBoss returns true; otherwise
        // they keep their layout visibility.
        if (AppSettings.getInstance().isBoss()) {
            RelativeLayout rl_halt = findViewById(R.id.btn_halt);
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            rl_halt.setVisibility(View.VISIBLE);
            rl_halt.setOnClickListener(view -> {
                UIHelper.jumpActivity(mActivity, HaltActivity.class);
            });
        }

        findViewById(R.id.tv_notify).setOnClickListener(view -> {
            UIHelper.jumpActivity(mActivity, MainActivity.class);
        });

        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not re-save, re-broadcast or touch push.
        boolean bp = AppSettings.getInstance().isNotificationEnabled();
        sc_notify.setChecked(bp);

        sc_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Runs after the new state has already been saved and broadcast. Push is changed only
            // once SPUtils reports the privacy flag; otherwise the privacy screen is opened, and
            // the switch and saved state stay as toggled.
            private void updatePushState(boolean checked) {
                try {
                    boolean flag = SPUtils.isShowPrivacy(mActivity);

                    if (flag) {
                        JPushInterface.setDebugMode(false);
                        JPushInterface.init(mActivity);
                        if (checked) {
                            // The alias is "APP_" followed by the user id, for example "APP_42"
                            // for user 42.
                            String id = "APP_" + AppSettings.getInstance().getUserId();
                            JPushInterface.resumePush(mActivity);
                            // set the alias shortly after the push service has been resumed
                            new Thread(new Runnable() {
                                // Waits 1500 ms off the UI thread after resumePush before setting
                                // the alias, with sequence 1. An interrupt skips the alias.
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1500);
                                        JPushInterface.setAlias(mActivity, 1, id);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        } else {
                            // The alias is removed before push is stopped, using the same sequence
                            // number 1 as setAlias.
                            JPushInterface.deleteAlias(mActivity, 1);
                            JPushInterface.stopPush(mActivity);
                        }
                    } else {
                        UIHelper.jumpActivity(mActivity, PrivacyActivity.class);
                    }
                } catch (Exception e) {
                    // Any exception rolls the toggle back. The listener is detached first, so
                    // setChecked(!checked) does not fire onCheckedChanged again. It is then
                    // reattached (this is the anonymous listener), and the reverted value is saved
                    // and broadcast so any receivers see it too.
                    e.printStackTrace();
                    sc_notify.setOnCheckedChangeListener(null);
                    sc_notify.setChecked(!checked);
                    sc_notify.setOnCheckedChangeListener(this);
                    SharePrefManager.getInstance().getAppPrefs().put("EnableNotification", !checked)
                            .commit();
                    sendBroadcast(new Intent("action.ENABLE_NOTIFICATION"));
                }

            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean checked) {
                // Saves the new state and broadcasts it before the push call; if that call throws,
                // updatePushState saves and broadcasts the opposite value.
                SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
                prefs.put("EnableNotification", checked)
                        .commit();

                Intent intent = new Intent("action.ENABLE_NOTIFICATION");
                sendBroadcast(intent);
                updatePushState(checked);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the language, font scale and version each time the screen returns, for example
        // after the font-size screen or the language picker has changed them.
        refreshDisplayInfo();
    }

    private void showLogoutDialog() {
        ErpConfirmDialog.showConfirm(
                mActivity,
                R.mipmap.erp_head_logout,
                getString(R.string.sure_to_exit),
                new ErpConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Clears the saved login keys, then stops push only if notifications are
                        // enabled, then finishes every activity held by AppManager.
                        prefs.remove("Remember")
                                .remove("IsLogin")
                                .remove("Phone")
                                .remove("Email")
                                .remove("Password")
                                .commit();
                        if (AppSettings.getInstance().isNotificationEnabled()) {
                            JPushInterface.deleteAlias(mActivity, 1);
                            JPushInterface.stopPush(mActivity);
                        }
                        AppManager.getInstance().finishAll();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void refreshDisplayInfo() {
        ImageView iv_language = findViewById(R.id.iv_language);
        TextView tv_language = findViewById(R.id.tv_language);
        TextView tv_fontSize = findViewById(R.id.tv_fontSize);
        TextView tv_version = findViewById(R.id.tv_version);

        String curLocale = Constants.getLocaleStr(mActivity);
        tv_language.setText(prefs.getString("AppLocaleName", "简体中文"));
        // The flag icon is looked up by name, "lang_" plus the trimmed lower-case locale. The
        // image is set only for a positive id, so a locale with no icon keeps whatever image the
        // view already had.
        int flagResId = ResourceUtils.getMipmapId(mActivity, "lang_" + curLocale.toLowerCase().trim());
        if (flagResId > 0) iv_language.setImageResource(flagResId);
        double fontScale = AppSettings.getInstance().getFontScale();
        // The font scale comes from AppSettings, not from prefs, and is shown as a plain number,
        // such as the stored 1.125.
        tv_fontSize.setText(NumericFormat.formatDouble(fontScale));
        tv_version.setText("v" + AppUtils.getVersionName(mActivity));
    }
}
