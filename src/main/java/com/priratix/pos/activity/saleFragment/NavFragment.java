/*
 * Drives the top bar of the sale screen. initView reads preferences, sets the theme icon, prepares
 * printers, registers a receiver for sync and download-complete broadcasts, checks for an upgrade,
 * and asks the presenter for a version check when online. Taps go through click to other screens,
 * to a popup for quantity multiplier, unit, price group and currency, to a quick-sale keypad, to
 * the night-mode toggle or to the store chooser. Choices are saved in sale preferences and
 * reported through the SaleListener given by setListener. Upgrade state lives in app preferences,
 * and a finished download reruns checkUpgrade with the dialog enabled.
 */
package com.priratix.pos.activity.saleFragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.widget.MarqueeTextView;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.activity.MenuActivity;
import com.priratix.pos.activity.SyncActivity;
import com.priratix.pos.activity.product.ProductActivity;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.SaleOption;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.dialog2.QuickSaleDialog;
import app.dialog2.StoreDialog;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.sale.presenter.SaleListener;
import app.sale.presenter.UpdatePresenter;
import app.enums.CurrencyType;
import app.enums.StoreType;
import app.enums.ThemeMode;
import app.enums.UnitType;
import app.context.SharePrefManager;
import app.fiscal.format.TextUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NavFragment extends BaseFragment<UpdatePresenter> implements UpdatePresenter.UpdateView {

  @BindView(R.id.btn_multiple) public TextView btnMultiple;
  @BindView(R.id.iv_night) public ImageView ivNight;
  @BindView(R.id.tv_shop) public TextView tvShop;
  /**
   * Gets refresh, product, unit and price-group events. onApplied calls it without a null check,
   * so it must be set before the presenter reports back.
   */
  public SaleListener listener;
  /**
   * Current multiplier, unit type and price-group type; the popup rows are highlighted by
   * comparing against these.
   */
  public int multiple, specType, priceGroupType;
  /**
   * Set in initView; methods that run earlier see null.
   */
  public AppCompatActivity activity;
  /**
   * salePrefs holds Multiple, SpecType, SpecName, PriceGroupType, PriceGroup and CurrencyType.
   * appPrefs holds the store name, theme and upgrade keys.
   */
  public SharePreferenceUtils salePrefs, appPrefs;
  /**
   * May be null when setMarqueeText was never called, and every use checks for that.
   */
  public MarqueeTextView marqueeText;

  @Override public int getLayoutId() {
    return R.layout.frag_nav;
  }

  @Override public void initView(View view) {
    appPrefs = SharePrefManager.getInstance().getAppPrefs();
    salePrefs = SharePrefManager.getInstance().getSalePrefs();

    // Falls back to "shop" when no store name is saved.
    tvShop.setText(appPrefs.getString("PosStoreName", "shop"));
    activity = (AppCompatActivity) getActivity();
    // The icon shows the theme a tap will switch to: the sun while night is active, the moon
    // otherwise.
    if (AppSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
      ivNight.setImageResource(R.mipmap.sun);
    } else {
      ivNight.setImageResource(R.mipmap.moon_night);
    }

    AppController.getInstance().initPrinters(activity.getApplicationContext());

    //注册一个广播
    IntentFilter intentFilter = new IntentFilter("action.SYNC_TIME");
    intentFilter.addAction("action.DOWN_APK_COMPLETE");
    // Registered on the host activity, so onDestroy must unregister it from that same activity.
    getActivity().registerReceiver(receiver, intentFilter);

    if (marqueeText != null) {
      // The tap handler is attached only here, so a marquee supplied by setMarqueeText after
      // initView cannot be tapped to install.
      marqueeText.setOnClickListener(v -> installApk(activity));
    }

    // The flag defaults to false, so at start a pending upgrade shows only in the marquee unless
    // the flag was saved as true.
    checkUpgrade(appPrefs.getBoolean("ShowUpgradeDialog", false));

    if (NetUtil.isNetworkAvailable(activity)) {
      // The remote version check is skipped entirely when offline.
      mPresenter.checkVersion(activity, false);
    }
  }

  @Override public void onApplied() {
    // Presenter callback after a change is applied; the sale screen reloads through the listener.
    listener.onRefresh();
  }

  @OnClick({
      R.id.btn_product, R.id.iv_night, R.id.btn_quick, R.id.btn_multiple, R.id.iv_openDrawer,
      R.id.iv_sync, R.id.tv_shop
  }) public void click(View view) {
    switch (view.getId()) {
      case R.id.btn_product:
        UIHelper.jumpActivity(activity, ProductActivity.class);
        break;

      case R.id.btn_multiple:
        showMultiplePopup(view);
        break;

      case R.id.btn_quick:
        // The empty string opens the keypad with no preset product number.
        showNumberKeyboard(activity, "");
        break;

      case R.id.iv_night:
        toggleNightMode(appPrefs, ivNight);
        break;

      case R.id.iv_openDrawer:
        UIHelper.jumpActivity(activity, MenuActivity.class);
        break;

      case R.id.iv_sync:
        UIHelper.jumpActivity(activity, SyncActivity.class);
        break;

      case R.id.tv_shop:
        showStoreChooser(activity, tvShop);
        break;
    }
  }

  /**
   * Builds a new popup each time it opens, so every open reads the latest stored values. The extra
   * sections for unit, price group and currency are filled only for retail stores.
   */
  private void showMultiplePopup(View view) {
    View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_multiple, null);
    TranslucentPopupWindow popupWindow =
        new TranslucentPopupWindow(activity, contentView, WRAP_CONTENT, WRAP_CONTENT);
    popupWindow.setBackgroundAlpha(0.7F);

    List<SaleOption> options = new ArrayList<>();
    // Each entry becomes a SaleOption labelled "x N" with value N; for example "12" gives label "x
    // 12" and value "12".
    String[] strings = new String[]{ "1", "2", "3", "4", "5", "6", "10", "12", "24" };
    for (String str : strings) {
      options.add(new SaleOption(str, "x " + str, str));
    }

    // Re-read with a default of 1 so the highlight matches what is stored.
    multiple = salePrefs.getInt("Multiple", 1);

    ItemListAdapter adapter = new ItemListAdapter<SaleOption>(R.layout.item_multiple) {
      @Override public void bindItemView(ItemViewHolder itemViewHolder, SaleOption option, int i) {
        TextView tv = (TextView) itemViewHolder.getView(R.id.tv);
        tv.setText(option.name);
        // Only the row whose value parses to the current multiplier is blue; the other rows use
        // the normal text color.
        tv.setTextColor(getResources().getColor(
            multiple == Integer.parseInt(option.value) ? R.color.kBlueColor : R.color.textColor));
      }
    };

    adapter.setOnItemClickListener((adapterView, view1, i, l) -> {
      SaleOption option = (SaleOption) adapter.getItemAt(i);
      btnMultiple.setText(option.name);
      multiple = Integer.parseInt(option.value);
      // Saved under Multiple, which loadMultiple reads back to relabel the button.
      salePrefs.put("Multiple", multiple).commit();
      popupWindow.dismiss();
    });

    RecyclerView recycler = contentView.findViewById(R.id.rv_multiple);
    recycler.setAdapter(adapter);
    adapter.replaceItems(options);

    // 如果是零售
    if (AppSettings.getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Sale.getName())) {
      contentView.findViewById(R.id.fl_spec).setVisibility(VISIBLE);
      List<SaleOption> options2 = new ArrayList<>();

      // A packaging unit is offered only when a name is stored for it, and Unit is always added
      // last. For example, with only BagUnit set, the list is Bag, then Unit.
      String boxName = salePrefs.getString("BoxUnit", "");
      String bigBagName = salePrefs.getString("BigBagUnit", "");
      String bagName = salePrefs.getString("BagUnit", "");
      if (!StringUtils.isEmpty(boxName)) {
        options2.add(new SaleOption(UnitType.Box.getName(), UnitType.Box.getName(),
            UnitType.Box.getValue() + ""));
      }
      if (!StringUtils.isEmpty(bigBagName)) {
        options2.add(
            new SaleOption(UnitType.BigBag.getName(), UnitType.BigBag.getName(), UnitType.BigBag.getValue() + ""));
      }
      if (!StringUtils.isEmpty(bagName)) {
        options2.add(
            new SaleOption(UnitType.Bag.getName(), UnitType.Bag.getName(), UnitType.Bag.getValue() + ""));
      }
      options2.add(new SaleOption(UnitType.Unit.getName(), UnitType.Unit.getName(), UnitType.Unit.getValue() + ""));

      // The highlighted unit comes from AppSettings, while a selection is written to salePrefs.
      specType = AppSettings.getInstance().getSpecType();

      ItemListAdapter adapter2 = new ItemListAdapter<SaleOption>(R.layout.item_multiple) {
        @Override
        public void bindItemView(ItemViewHolder itemViewHolder, SaleOption option, int i) {
          TextView tv = (TextView) itemViewHolder.getView(R.id.tv);
          tv.setText(option.name);
          tv.setTextColor(getResources().getColor(
              specType == Integer.parseInt(option.value) ? R.color.kBlueColor : R.color.textColor));
        }
      };

      adapter2.setOnItemClickListener((adapterView, view1, i, l) -> {
        SaleOption option = (SaleOption) adapter2.getItemAt(i);
        specType = Integer.parseInt(option.value);
        String unitName = option.name;
        salePrefs
            .put("SpecType", specType)
            .put("SpecName", TextUtils2.isBlank(unitName) ? "" : unitName)
            .commit();
        popupWindow.dismiss();
        // The listener hears the new unit type after the popup has closed.
        if(listener != null) listener.onPositionClick(specType);

      });

      RecyclerView recycler2 = contentView.findViewById(R.id.rv_spec);
      recycler2.setAdapter(adapter2);
      adapter2.replaceItems(options2);

      // The price-group section appears only when group pricing is enabled and is hidden
      // otherwise.
      if (AppSettings.getInstance().isGroupPriceEnabled()) {
        contentView.findViewById(R.id.fl_group).setVisibility(VISIBLE);
        priceGroupType = AppSettings.getInstance().getPriceGroupType();

        ItemListAdapter adapter3 = new ItemListAdapter<SaleOption>(R.layout.item_multiple) {
          @Override
          public void bindItemView(ItemViewHolder itemViewHolder, SaleOption option, int i) {
            TextView tv = (TextView) itemViewHolder.getView(R.id.tv);
            tv.setText(option.name);
            tv.setTextColor(getResources().getColor(
                priceGroupType == Integer.parseInt(option.value) ? R.color.kBlueColor : R.color.textColor));
          }
        };

        adapter3.setOnItemClickListener((adapterView, view1, i, l) -> {
          SaleOption option = (SaleOption) adapter3.getItemAt(i);
          priceGroupType = Integer.parseInt(option.value);

          // Both the numeric group type and the option code are saved.
          salePrefs.put("PriceGroupType", priceGroupType).put("PriceGroup", option.code).commit();
          popupWindow.dismiss();

          if (listener != null) {
            listener.onOptionSelected(i, option);
          }
        });

        RecyclerView recycler3 = contentView.findViewById(R.id.rv_group);
        recycler3.setAdapter(adapter3);
        adapter3.replaceItems(AppSettings.getInstance().getPriceOptions(activity));
      } else {
        contentView.findViewById(R.id.fl_group).setVisibility(GONE);
      }

      // The stored currency type, defaulting to the base currency, is read once when the popup is
      // built and is used only for highlighting.
      String currencyName = salePrefs.getString("CurrencyType", CurrencyType.BaseCurrency.getName());
      List<CurrencyOption> currencyOptions = AppSettings.getInstance().getCurrencyOptions();

      ItemListAdapter adapter4 = new ItemListAdapter<CurrencyOption>(R.layout.item_multiple) {
        @Override
        public void bindItemView(ItemViewHolder itemViewHolder, CurrencyOption option, int i) {
          TextView tv = (TextView) itemViewHolder.getView(R.id.tv);
          // Each row shows the currency name followed by its formatted exchange rate in
          // parentheses.
          tv.setText(option.name + "(" + NumericFormat.formatDouble(option.exchangeRate) + ")");
          tv.setTextColor(getResources().getColor(
              currencyName.equalsIgnoreCase(option.type) ? R.color.kBlueColor : R.color.textColor));
        }
      };

      adapter4.setOnItemClickListener((adapterView, view1, i, l) -> {
        CurrencyOption option = (CurrencyOption) adapter4.getItemAt(i);

        // Written both to AppSettings and to sale preferences, so the next popup highlights the
        // new choice.
        AppSettings.getInstance().saveCurrency(option);
        salePrefs.put("CurrencyType", option.type).commit();

        popupWindow.dismiss();
        // The currency is saved before the discount is reapplied, so applyCurrency works with the
        // new choice.
        mPresenter.applyCurrency(activity, option.type);
      });

      contentView.findViewById(R.id.rl_currency).setVisibility(VISIBLE);
      RecyclerView recycler4 = contentView.findViewById(R.id.rv_currency);
      recycler4.setAdapter(adapter4);
      adapter4.replaceItems(currencyOptions);
    }

    // Anchored below the tapped multiplier button.
    popupWindow.showAsDropDown(view);
  }

  public void setMarqueeText(MarqueeTextView marqueeText) {
    this.marqueeText = marqueeText;
  }

  /**
   * Compares the installed version code with the stored LastApkCode. Only when the stored code is
   * newer does it build a message, show the marquee and, if showDialog is true, open the dialog.
   * Otherwise it hides the marquee.
   */
  public void checkUpgrade(boolean showDialog) {
    SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();

    int currentVersion = AppUtils.getVersionCode(activity);
    int minApkVersion = appPrefs.getInt("MinApkCode", 0);
    int lastApkVersion = appPrefs.getInt("LastApkCode", 0);

    if (lastApkVersion > currentVersion) {
      // For example, installed 20, minimum 22 and latest 25 make the upgrade forced; with 23
      // installed it is optional.
      boolean forceUpgrade = (currentVersion < minApkVersion);
      boolean closeUpgrade = false;
      String lastApkInfo = appPrefs.getString("LastApkInfo", "");

      String updateMessage = "";
      if (!StringUtils.isEmpty(lastApkInfo)) {
        // LastApkInfo holds the update details as JSON; a closeUpgrade flag set in it suppresses
        // both the marquee and the dialog.
        UpdateEntity entity = Json2Bean.getT(lastApkInfo, UpdateEntity.class);
        closeUpgrade = entity.closeUpgrade;
        updateMessage = "v" + entity.versionName;
        if (!StringUtils.isEmpty(entity.log)) {
          updateMessage += "\n" + entity.log;
        }
      }

      if (!closeUpgrade) {
        // The dialog text starts with the install prompt, then the version and its log.
        String message = getString(R.string.install_apk);
        if (!StringUtils.isEmpty(updateMessage)) {
          message += "\n" + updateMessage;
        }

        if (marqueeText != null) {
          // The marquee shows only the version, the log and a click hint, not the install prompt.
          marqueeText.setText(updateMessage + " " + getString(R.string.click_install));
          marqueeText.setVisibility(VISIBLE);
        }

        if (showDialog) {
          // Passing false selects the ignored-version rule in showUpgradeDialog.
          showUpgradeDialog(activity, forceUpgrade, lastApkVersion, message, false);
        }
      }
    } else {
      if (marqueeText != null) {
        marqueeText.setVisibility(GONE);
      }
    }
  }

  public void setListener(SaleListener listener) {
    this.listener = listener;
  }

  /**
   * 显示快速选单
   */
  public void showNumberKeyboard(Activity activity, String numberVal) {
    // The confirm callback accepts a product only when it has a product number and a non-zero
    // price1; any other product just closes the dialog.
    QuickSaleDialog dialog = new QuickSaleDialog(activity, R.xml.keyboard_number_k);
    dialog.show();
    dialog.setProductNumber(numberVal);
    dialog.setListener(new QuickSaleDialog.ProductConfirmListener() {
      @Override public void onConfirm(Product product) {
        if (!StringUtils.isEmpty(product.productNumber)
            && product.price1 != 0.0) {
          // The product is stored locally only when checkProduct finds no match, so repeated quick
          // sales do not add duplicate rows.
          if (LitePalManager.getInstance().checkProduct(product) == null) {
            product.save();
          }

          dialog.dismissDialog();
          // The listener is told after the dialog has closed.
          if(listener != null) listener.onProductSelected(product);
        } else {
          dialog.dismissDialog();
        }
      }
    });
  }

  /**
   * 切换夜间模式
   */
  public void toggleNightMode(SharePreferenceUtils appPrefs, ImageView ivNight) {
    // Switching from night returns to the theme saved in AppTheme_sun; switching to night first
    // saves the current theme there.
    String currentTheme = appPrefs.getString("AppTheme", ThemeMode.Default.getName());

    if (currentTheme.equalsIgnoreCase(ThemeMode.Night.getName())) {
      ivNight.setImageResource(R.mipmap.moon_night);
      String sunTheme = appPrefs.getString("AppTheme_sun", ThemeMode.Default.getName());
      currentTheme = sunTheme;

      // The default theme is restored directly and the method returns before loadSkin, which is
      // used only for named skins.
      if (sunTheme.equalsIgnoreCase(ThemeMode.Default.getName())) {
        skin.support.SkinCompatManager.getInstance().restoreDefaultTheme();
        currentTheme = currentTheme.toLowerCase();
        appPrefs.put("AppTheme", currentTheme).commit();
        return;
      }
    } else {
      // Remembers the day theme so the next toggle can restore it.
      appPrefs.put("AppTheme_sun", currentTheme).commit();
      ivNight.setImageResource(R.mipmap.sun);
      currentTheme = ThemeMode.Night.getName();
    }

    // Stored in lower case; reads compare ignoring case, so stored values match either way.
    currentTheme = currentTheme.toLowerCase();
    appPrefs.put("AppTheme", currentTheme).commit();
    skin.support.SkinCompatManager.getInstance().loadSkin(currentTheme, new skin.support.SkinCompatManager.SkinLoaderListener() {
      @Override public void onStart() {

      }

      @Override public void onSuccess() {
      }

      @Override public void onFailed(String s) {

      }
    }, 1);
  }

  /**
   * 门店选择
   */
  public void showStoreChooser(AppCompatActivity activity, TextView tvShop) {
    // Offline, a toast is shown and the store dialog is never opened.
    if (!NetUtil.isNetworkAvailable(activity)) {
      ToastUtil.getInstance().showToast(activity, activity.getString(R.string.no_network));
      return;
    }

    StoreDialog dialog = new StoreDialog(activity);
    dialog.show();
    dialog.setListener(store -> {
      tvShop.setText(store.name);
      // After a store is picked, the label changes and the sale screen reloads.
      if (listener != null) { listener.onRefresh(); }
    });
  }

  /**
   * Works in two modes. With checkNewVersion true, the dialog shows only if apkVersion is newer
   * than the installed version, and confirm opens a web page. With it false, the dialog is skipped
   * when apkVersion equals IgnoreApkCode, and confirm installs the downloaded file. For example,
   * with 25 ignored, version 25 is skipped and version 26 is shown.
   */
  public void showUpgradeDialog(Activity activity, boolean forceUpgrade, int apkVersion,
      String newChangeLog, boolean checkNewVersion) {
    SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
    boolean canShow = true;
    int currentVersion = AppUtils.getVersionCode(activity);
    if (checkNewVersion) {
      if (currentVersion >= apkVersion) canShow = false;
    } else {
      int ignoreVersion = appPrefs.getInt("IgnoreApkCode", 0);
      if (ignoreVersion == apkVersion) canShow = false;
    }
    if (!canShow) return;

    final Dialog dialog = new Dialog(activity, R.style.StandardDialog);
    dialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
    dialog.getWindow().setGravity(Gravity.CENTER);

    LayoutInflater inflater = activity.getLayoutInflater();
    View view = inflater.inflate(R.layout.dlg_upgrade, null);
    dialog.setContentView(view);
    // A forced upgrade cannot be closed by back or by an outside touch, and its ignore option is
    // hidden.
    if (forceUpgrade) {
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
    }
    dialog.show();
    dialog.setOnDismissListener(dialog1 -> {
    });

    TextView tvContent = view.findViewById(R.id.tv_message);
    tvContent.setText(newChangeLog);

    TextView tvIgnore = view.findViewById(R.id.tv_ignore);
    tvIgnore.setVisibility(forceUpgrade ? GONE : VISIBLE);
    tvIgnore.setOnClickListener(view1 -> {
      ToastUtil.getInstance().showToast(activity, activity.getString(R.string.ignore_this_version));
      // Storing this code suppresses later dialogs for this exact version only; a newer code shows
      // again.
      appPrefs.put("IgnoreApkCode", apkVersion).commit();
      dialog.dismiss();
    });

    View btnConfirm = view.findViewById(R.id.btn_upgrade);
    btnConfirm.setOnClickListener(view1 -> {
      if (checkNewVersion) {
        String url = "https://www.shop-app.example";
        // In the new-version check mode, confirm opens a web page instead of installing a file.
        WebTools.openUrl(activity, url);
      } else {
        installApk(activity);
      }

      dialog.dismiss();
    });
  }

  private void installApk(Activity activity) {
    // Installs only when the download exists under this fixed file name; otherwise the tap does
    // nothing.
    String file = AppController.getInstance().getDownloadPath("pos2.0_auto.apk");

    File apkFile = new File(file);
    if (apkFile.exists()) {
      AppController.getInstance().installApk(activity, file);
    }
  }

  @Override public void onDestroy() {
    if (receiver != null) {
      getActivity().unregisterReceiver(receiver);
      // Cleared after unregistering so a second onDestroy does not unregister it twice.
      receiver = null;
    }
    super.onDestroy();
  }

  /**
   * Restores the button label from the stored multiplier; for example, a stored 6 shows "x 6".
   */
  public void loadMultiple() {
    multiple = salePrefs.getInt("Multiple", 1);
    btnMultiple.setText("x " + multiple);
  }

  /**
   * Created with the fragment, registered in initView and unregistered in onDestroy.
   */
  public MyReceiver receiver = new MyReceiver();

  public class MyReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // SYNC_TIME is registered but has no effect here. A finished download runs checkUpgrade with
      // showDialog on, so the dialog appears.
      if (action.equalsIgnoreCase("action.SYNC_TIME")) {
      } else if (action.equalsIgnoreCase("action.DOWN_APK_COMPLETE")) {
        checkUpgrade(true);
      }
    }
  }
}
