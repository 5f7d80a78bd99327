/*
 * Runs a sale-entry screen where keyword, barcode, camera and voice input all reach
 * showSaleMessage, which passes the text to the presenter. The presenter answers through
 * showSaleProducts and showSaleProduct: a SaleItem is built and priced by the PriceCalculator,
 * then stored through SaleItemSaver or routed back to the presenter for SKU products. Lines live
 * in a SaleItemAdapter whose callbacks open warehouse, stock and spec dialogs. Totals are
 * recomputed from the database by setSaleEnabled into the shared saleStat field, which
 * updateStatView draws. Spec type, price group, currency, multiplier and return mode come from
 * AppSettings and sale preferences, and saving builds an Order from saleStat and branches on the
 * store type.
 */
package com.priratix.pda.activity.sale;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.SaleStore;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.db.litepal.DRTable;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.dialog.SaleSpecDialog;
import com.priratix.pda.R;
import com.priratix.pda.activity.ProductsActivity;
import com.priratix.pda.activity.order.OrdersActivity;
import com.priratix.pda.activity.sale.option.SaleOptionFragment;
import com.priratix.pda.activity.sale.option.SaleStoreFragment;
import com.priratix.pda.activity.stock.StocksActivity;
import com.priratix.pda.activity.wholesale.ReportActivity;
import com.priratix.pda.bean.PriceInfo;
import com.priratix.pda.bean.PriceOption;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.SaleMore;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleSpecOption;
import com.priratix.pos.bean.SaleStat;
import com.ixletra.CaptureActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;
import app.ui.dialog.ConfirmDialog;
import com.lorvatia.core.utils.MyTextWatcher;
import app.context.SessionPrefKeys;
import app.context.SharePrefManager;
import app.dialog2.LoginDialog.LoginListener;
import app.orderupload.AuthorizeHelper;
import app.orderupload.PriceCalculator;
import app.orderupload.PrivilegeHelper;
import app.orderupload.SaleItemSaver;
import app.data.manager.AppSettings;
import app.enums.PriceGroup;
import app.enums.ScanSound;
import app.enums.StoreType;
import app.enums.UnitType;
import app.fiscal.format.TextUtils2;
import app.sound.MediaHelper;
import app.speech.SpeechInputHelper;
import app.pay.ui.SaleItemAdapter;
import app.picker.WarehouseListener;
import app.erp.dialog.ErpDeleteConfirm;
import app.sale.base.SalePresenter;
import app.dialog.ShippingInfoDialog;
import app.pos.listener.ActionListener;
import app.pos.listener.DrawerListenerAdapter;
import app.pos.listener.SaleItemListener;
import app.pos.listener.SaleOptionListener;
import app.dialogs.PickerDialogs;
import app.product.view.SaleView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Abstract base bound to a SalePresenter subtype; every presenter call below casts mPresenter to
 * SalePresenter.
 */
public abstract class BaseSaleActivity<T extends SalePresenter> extends BaseScanActivity<T> implements SaleView {

  @BindView(R.id.drawer_layout)
  public DrawerLayout drawerLayout;
  @BindView(R.id.fl_offlineOrder)
  public FrameLayout flOfflineOrder;// 未上传销售订单
  @BindView(R.id.tv_offlineOrderCount)
  public TextView tvOfflineOrderCount;
  @BindView(R.id.et)
  public EditText et;
  @BindView(R.id.iv_empty)
  public ImageView ivEmpty;
  @BindView(R.id.et_multiple)
  public EditText etMultiple;
  @BindView(R.id.tv_total_desc)
  public TextView tvTotalDesc;
  @BindView(R.id.tv_total)
  public TextView tvTotal;
  @BindView(R.id.tv_sale_desc)
  public TextView tvSaleDesc;
  @BindView(R.id.iv_online)
  public ImageView ivOnline;
  @BindView(R.id.refreshLayout)
  public SmartRefreshLayout refreshLayout;
  @BindView(R.id.tv_sale_store)
  public TextView tvSaleStore;//商店名称
  @BindView(R.id.recyclerView)
  public RecyclerView recyclerView;
  @BindView(R.id.nav)
  public RecyclerView rvNav;
  @BindView(R.id.btn_submit)
  public TextView btnSubmit;
  @BindView(R.id.line)
  public View line;
  @BindView(R.id.iv_voice)
  public ImageView ivVoice;
  /**
   * Content of the END (right) drawer; choosing a store there saves it and reloads the list.
   */
  public SaleStoreFragment saleStoreFragment;

  /**
   * Content of the START (left) drawer. It is created in afterInitView, so the multiplier and
   * activity-result paths check it for null before use.
   */
  public SaleOptionFragment saleOptionFragment;
  /**
   * 抽屉是否打开
   */
  public boolean drawerOpened;

  /**
   * 数量 或 单价输入模式
   */
  public int saleAddMode = 0;

  /**
   * Replaced with a new instance on every reloadSales, and it must exist before refreshPriceOption
   * runs.
   */
  public PriceCalculator priceHelper; // 价格帮助类
  public SaleItemSaver saleItemAdder; // 销售记录帮助类

  /**
   * 是否退货单
   */
  public boolean returnGoods;

  /**
   * 销售单销售项目
   * */
  public SaleItemAdapter saleAdapter;

  /**
   * 倍率
   */
  public int multiple = 1;

  /**
   * Re-read from AppSettings in reloadSales and whenever the options drawer selects a price group.
   */
  public int priceGroupType = PriceGroup.Unit.getValue(); /* 价格类型 */

  public String priceGroup = PriceGroup.Unit.getName();/* 当前价格组名称 */

  /**
   * Run by saveOrder only when the store type is Restaurant; nothing happens while it is null.
   */
  public ActionListener restaurantSaleHandler; // 餐厅销售单处理
  /**
   * 价格组
   */
  public PriceOption priceOption;
  /**
   * 货币
   */
  public CurrencyInfo currency;

  /**
   * Set from the "enableSeePrice" privilege. When false, updateStatView hides both total views and
   * the adapter is told not to show prices.
   */
  public boolean showPrice;

  /**
   * Loaded from the color setting. When this flag or multiSkuEnabled is on, products with an SKU
   * go to the presenter instead of SaleItemSaver.
   */
  public boolean skuEnabled;
  public boolean multiSkuEnabled;

  public String currencyCode;// 货币
  /**
   * 启用规格价格
   */
  public boolean enableSpecPrice;

  public double exchangeRate;// 汇率

  public String currencyName = "";// 货币名称
  public int currencyDecimals = 2;// 货币小数位

  /**
   * 商品展示规格选项
   */
  public int specType = UnitType.Unit.getValue();

  /**
   * Spec options built from AppSettings for the current specType; more than one option shows the
   * spec navigation grid.
   */
  public List<SaleOption> saleOptions;
  /**
   * Stays null when there are one or no spec options, so each use of it is guarded.
   */
  public ItemListAdapter<SaleOption> saleSpecAdapter;

  /**
   * 合计信息
   */
  public SaleStat saleStat = new SaleStat();
  /**
   * Sale preferences that hold Multiple, ReturnGoods, SaleAddMode, Memo, seller, VAT and
   * sale-store keys; initView assigns this before reloadSales reads it.
   */
  public SharePreferenceUtils preferences;

  /**
   * Compared case-insensitively against StoreType names in saveOrder and updateStatView.
   */
  public String storeType; // 门店类型

  /**
   * 当前点击的销售项，用于切换仓库时获取
   */
  public SaleItem selectedItem;
  /**
   * 选中的销售项下标，用于切换仓库后刷新，切换仓库时用
   */
  public int selectedPosition;

  /**
   * Created in initView; the scan and voice buttons request runtime permissions through it.
   */
  public RxPermissions permissionHelper;

  public DRTable saleTable;// 牌桌

  /**
   * Feeds recognized speech into the same search path as typed text and is released in onDestroy.
   */
  public SpeechInputHelper voiceSearchHelper;//语音搜索

  /**
   * Holds the last shipping dialog, so a customer picked with result 1002 can be written into it
   * while it is open.
   */
  public ShippingInfoDialog orderDialog;

  /**
   * Created lazily by scheduleStatRefresh together with delayedStatRefresh.
   */
  public Handler handler;
  public MediaHelper soundPlayer;

  /**
   * Spec options keyed by spec value, handed to the sale adapter in refreshSales.
   */
  public Map<Integer, SaleOption> specMap;

  /**
   * The one recompute task that scheduleStatRefresh cancels and reposts to debounce taps.
   */
  public Runnable delayedStatRefresh;

  @Override
  public void afterInitView() {
    // 业务功能初始化
    soundPlayer = new MediaHelper();
    saleItemAdder = new SaleItemSaver();

    // Must run before refreshSales, because the new adapter takes priceOption, which this call
    // builds.
    reloadSales();

    // 适用规格
    SaleSpecOption saleSpecOption = AppSettings.getInstance().buildSpecOptions(specType);
    saleOptions = saleSpecOption.specOptions;
    specMap = saleSpecOption.specMap;
    // specMap is assigned just above because refreshSales passes it to the adapter it creates.
    refreshSales();

    // 导航
    if (saleOptions.size() <= 1) {
      rvNav.setVisibility(View.GONE);
      line.setVisibility(View.GONE);
    } else {
      // One column per option, so every spec fits in a single row.
      GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, saleOptions.size());
      rvNav.setLayoutManager(gridLayoutManager);
      saleSpecAdapter = new ItemListAdapter<SaleOption>(R.layout.erp_item_sale_spec, saleOptions) {
        @Override
        public void bindItemView(ItemViewHolder holder, SaleOption item, int position) {

          TextView textView = (TextView) holder.getView(R.id.text1);
          // value2 holds the per-unit quantity sum that updateStatView writes for Sale stores.
          textView.setText(item.name + "\n" + NumericFormat.formatDouble(item.value2));
          // Highlighted when the option value equals the current specType as a string, for example
          // specType 2 matches value "2".
          textView.setSelected(item.value.equals("" + specType));
          textView.setOnClickListener(view -> {
            // Selection is delegated to the options fragment; the redraw then re-evaluates which
            // cell matches specType.
            saleOptionFragment.selectSpecType(position);

            saleSpecAdapter.notifyDataSetChanged();

          });
        }
      };
      rvNav.setAdapter(saleSpecAdapter);
    }
    // 销售项筛选栏
    saleOptionFragment = new SaleOptionFragment();
    // The fragment goes in frame_left, which is the START drawer closed by onRefresh below.
    getSupportFragmentManager().beginTransaction().replace(R.id.frame_left, saleOptionFragment).commit();
    saleOptionFragment.setCallback(new SaleOptionListener() {

      @Override
      public void onOptionToggle(String tag, boolean focus) {

        // A currency change re-reads the currency fields from AppSettings and rebuilds the price
        // option; with focus true the list is also reloaded.
        currency = AppSettings.getInstance().getCurrencyInfo();
        currencyCode = AppSettings.getInstance().getCurrencyType();
        currencyName = currency.name;
        currencyDecimals = currency.decimals;
        refreshPriceOption();
        if (focus) setSaleChecked(false);

      }

      @Override
      public void onCheckedChange(boolean checked) {
        // 筛选栏切换选项
        setSaleChecked(false);
      }

      @Override
      public void onOptionChanged(int position, SaleOption option) {
        // 筛选栏切换选项
        specType = Integer.parseInt(option.value);
        String name = option.name;
        // Persists the choice so the next reloadSales reads the same spec; a missing name is
        // stored as an empty string.
        SharePrefManager.getInstance().getSalePrefs().put("SpecType", specType).put("SpecName", TextUtils2.isEmpty(name) ? "" : name).commit();
        if (saleSpecAdapter != null) saleSpecAdapter.notifyDataSetChanged();
        // The adapter shows quantities in the unit that matches the selected spec.
        saleAdapter.setUnitIndex(specType);
        saleAdapter.notifyDataSetChanged();

      }

      @Override
      public void onOptionSelected(int position, SaleOption option) {
        // 筛选栏切换选项
        priceGroupType = AppSettings.getInstance().getPriceGroupType();
        priceGroup = AppSettings.getInstance().getPriceGroup();
        refreshPriceOption();
      }

      @Override
      public void onClear() {
        // 清空
        confirmClear();
        onRefresh();
      }

      @Override
      public void onRefresh() {
        // 关闭筛选栏
        drawerLayout.closeDrawer(GravityCompat.START);
      }

      @Override
      public void onCancel() {
        // 筛选点击取消
      }
    });
    // 门店筛选
    saleStoreFragment = new SaleStoreFragment();
    // The fragment goes in frame_right, the END drawer opened by the stores button.
    getSupportFragmentManager().beginTransaction().replace(R.id.frame_right, saleStoreFragment).commit();
    saleStoreFragment.setListener(new SaleStoreFragment.StoreSelectionListener() {
      @Override
      public void onClose() {// 返回
        drawerLayout.closeDrawer(GravityCompat.END);
      }

      @Override
      public void onStoreSelected(SaleStore sourceStore) { // 选中目标门店

        // The store is saved before updateSaleStoreView so the label reads the new SaleStoreName
        // and SaleStoreId.
        drawerLayout.closeDrawer(GravityCompat.END);
        AppSettings.getInstance().saveSaleStore(sourceStore);
        updateSaleStoreView();
        List<SaleItem> items = GreenManager.getSaleItems(1);
        // If the stored query returns any sale item, the first item's currency is pushed to the
        // options fragment so the screen currency matches the existing lines; both branches then
        // reload the list and recompute totals.
        if (!ListUtils.isEmpty(items)) {
          SaleItem item = items.get(0);
          CurrencyInfo currencyInfo = new CurrencyInfo();
          currencyInfo.id = (int) item.currencyId;
          currencyInfo.name = item.currencyName;
          currencyInfo.decimals = item.currencyDecimals;
          saleOptionFragment.selectCurrency(currencyInfo);
          setSaleChecked(true);
          setSaleEnabled(false);
        } else {
          setSaleChecked(true);
          setSaleEnabled(false);
        }

      }

      @Override
      public void onReset() {
      }
    });

    // Text passed in through the intent "sw" extra is searched as soon as the view is ready.
    if (!StringUtils.isEmpty(et.getText().toString())) {
      showSaleMessage(et.getText().toString().trim());
    }
    updateSaleStoreView();

    voiceSearchHelper = new SpeechInputHelper(mActivity, et);
    // Recognized speech takes the same search path as typed or scanned text.
    voiceSearchHelper.setResultCallback((text) -> showSaleMessage(text));

    updateOnlineIcon();
  }

  @Override
  public void clear() {
    // Re-reads spec type and return mode, empties the adapter, deletes the stored sale items, then
    // recomputes totals from the emptied store.
    setSaleBusy(true);
    saleAdapter.replaceItems(new ArrayList<>());
    GreenManager.clearSaleItems();
    setSaleEnabled(false);
  }

  @OnClick({R.id.btn_submit, R.id.fl_offlineOrder, R.id.iv_clear, R.id.iv_online, R.id.iv_stores, R.id.iv_products, R.id.iv_quick, R.id.iv_scan, R.id.iv_settings, R.id.iv_voice, R.id.iv_voice0})
  public void clickEvent(View view) {
    switch (view.getId()) {
      case R.id.btn_submit: // 保存
        // Totals are recomputed first, and saveOrder runs in that callback, so the order is built
        // from fresh figures.
        setSaleEnabled(true);
        break;
      case R.id.fl_offlineOrder: // 电子小票
        UIHelper.jumpActivity(mActivity, OrdersActivity.class);
        break;
      case R.id.iv_clear: // 清空
        confirmClear();
        break;
      case R.id.iv_online:// 切换联网搜索
        toggleSearchOnline();
        break;
      case R.id.iv_stores: // 连卖
        drawerLayout.openDrawer(GravityCompat.END);
        break;
      case R.id.iv_products: // 拣货
        openProductsActivity();
        break;
      case R.id.iv_quick:
        ((SalePresenter) mPresenter).searchProduct(mActivity, "");
        break;
      case R.id.iv_scan:
        // Camera access is requested at runtime; the scanner result returns with request code
        // 7001, handled in onActivityResult.
        permissionHelper.request(Manifest.permission.CAMERA)
            .subscribe(granted -> {
              if (granted) {
                UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
              } else {
                showAlertPermissionDenied(Manifest.permission.CAMERA);
              }
            });

        break;
      case R.id.iv_settings: // 选项
        drawerLayout.openDrawer(GravityCompat.START);

        break;
      case R.id.iv_voice:
      case R.id.iv_voice0: // 语音搜索
        // Runtime audio permission is requested only on API 23 and above; older devices start
        // listening directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
          permissionHelper.request(Manifest.permission.RECORD_AUDIO)
              .subscribe(granted -> {
                if (granted) {
                  voiceSearchHelper.startListening();
                }
              });
        else
          voiceSearchHelper.startListening();

        break;
      default:
        break;
    }
  }

  @Override
  public void initView() {
    setStatusBar(R.color.white_color);

    permissionHelper = new RxPermissions(mActivity);

    // The scan receiver is registered only when the base class has scanning enabled.
    if (scanEnabled) initScanReceiver();

    this.preferences = SharePrefManager.getInstance().getSalePrefs();

    PrivilegeHelper privilegeHelper = new PrivilegeHelper();
    showPrice = privilegeHelper.hasPermission("enableSeePrice");

    // 获取跳转传递文本内容
    Intent intent = getIntent();
    String text = "";
    // The "sw" extra prefills the search box; without it the box starts empty.
    if (intent.hasExtra("sw")) {
      text = intent.getStringExtra("sw");
    }

    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        terminate(null);
      }
    });

    et.setText(text);
    et.setOnEditorActionListener(new MyOnEditorActionListener() {
      @Override
      public void handleAction(final String s) {
        // 商品信息收集
        UIHelper.hideSystemKeyBoard(et);
        String sw = et.getText().toString();
        // Selecting all the text lets the next scan or typed keyword replace it.
        et.setSelection(0, sw.length());

        showSaleMessage(sw);
      }
    });

    // The multiplier persists across sessions under "Multiple" and defaults to 1.
    this.multiple = preferences.getInt("Multiple", 1);
    etMultiple.setText("" + multiple);
    etMultiple.setOnEditorActionListener(new MyOnEditorActionListener() {
      @Override
      public void handleAction(final String text) {
        UIHelper.hideSystemKeyBoard(etMultiple);
        // The editor action and the text watcher below both persist the value and pass it to the
        // options fragment, so the fragment sees every edit.
        multiple = parseMultipleText(etMultiple);
        preferences.put("Multiple", multiple).commit();
        if (saleOptionFragment != null) saleOptionFragment.setMultiple(multiple);
      }
    });
    etMultiple.addTextChangedListener(new MyTextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        multiple = parseMultipleText(etMultiple);
        preferences.put("Multiple", multiple).commit();
        if (saleOptionFragment != null) saleOptionFragment.setMultiple(multiple);
      }
    });


    // Tracks drawer state, and on close re-syncs the multiplier and price option, which the drawer
    // fragments may have changed.
    drawerLayout.addDrawerListener(new DrawerListenerAdapter() {
      @Override
      public void onDrawerOpened(@NonNull View drawerView) {
        drawerOpened = true;
      }

      @Override
      public void onDrawerClosed(@NonNull View drawerView) {
        UIHelper.hideSystemKeyBoard(et);
        drawerOpened = false;
        // The fragment may have changed the stored multiplier, so the field and the edit box are
        // refreshed from preferences.
        multiple = preferences.getInt("Multiple", 1);
        etMultiple.setText("" + multiple);
        refreshPriceOption();
      }

    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.erp_act_sale_wholesale;
  }

  @Override
  public int getTitleId() {
    return R.string.product;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The scanner result (7001) is handled only with RESULT_OK and a non-null intent; every other
    // request code also needs RESULT_OK.
    if (requestCode == 7001) {
      if (resultCode == RESULT_OK) {
        if (data != null) {
          String barCode = data.getStringExtra("barCode");
          et.setText(barCode);
          et.setSelection(0, et.length());

          showSaleMessage(barCode);
        }
      }
    } else if (resultCode == RESULT_OK) {

      switch (requestCode) {
        case 1001:
          // Result from the report page opened with 1001; the order was saved, so the current
          // lines are cleared.
          clear();// 已经保存，重新展开
          break;
        case 1002:
          // 选择客户（批发发货用）
          int type;
          long id;
          // A customer with sid > 0 uses the "id" extra and type 0; otherwise its own ID and type
          // 1. For example, sid 12 takes id from the extra.
          Customer customer = (Customer) data.getSerializableExtra("customer");
          if (customer.sid > 0) {
            id = data.getLongExtra("id", 0);
            type = 0;
          } else {
            id = customer.ID;
            type = 1;
          }
          Customer c = (Customer) data.getSerializableExtra("customer");
          String name = data.getStringExtra("name");
          String deliveryPhone = data.getStringExtra("deliveryPhone");
          CustomerInfo customerInfo = new CustomerInfo();
          customerInfo.type = type;
          customerInfo.id = id;
          customerInfo.name = name;
          customerInfo.deliveryPhone = deliveryPhone;
          customerInfo.deliveryAddress = c.deliveryAddress;
          customerInfo.address = c.address;
          customerInfo.memo = c.memo;
          customerInfo.autoNumber = c.autoNumber;

          // The group extra is optional and left unset when absent.
          if (data.hasExtra("group")) {
            CustomerGroup group = (CustomerGroup) data.getSerializableExtra("group");
            customerInfo.group = group;
          }
          // The chosen customer goes both into the open shipping dialog and into the options
          // drawer.
          if (orderDialog != null) orderDialog.fillCustomerInfo(customerInfo);
          if (this.saleOptionFragment != null) this.saleOptionFragment.showCustomer(customerInfo);
          break;
        case 1004:
          // 选择仓库
          long warehouseId = data.getLongExtra("id", 0);
          String warehouseName = data.getStringExtra("name");
          // Only the item remembered by onItemEdit receives the chosen warehouse.
          if (selectedItem != null) {
            selectedItem.warehouseId = warehouseId;
            selectedItem.warehouseName = warehouseName;
            saleAdapter.notifyDataSetChanged();
          }
          break;
        case 1008:// 拣货逻辑更改
          // Result of the products page opened with 1008; the sale list is reloaded.
          setSaleChecked(true);
          break;
        case 1302:

          if (resultCode != RESULT_OK) {
            return;
          }
          // Result of StocksActivity opened by onItemRemove; the warehouse, name and zone go into
          // the row at selectedPosition, and only that row is redrawn.
          long warehouseId2 = data.getLongExtra("wid", 0);
          String warehouse2 = data.getStringExtra("wname");
          String warehouseZone = data.getStringExtra("wzone");
          saleAdapter.getItemAt(selectedPosition).warehouseId = warehouseId2;
          saleAdapter.getItemAt(selectedPosition).warehouseName = warehouse2;
          saleAdapter.getItemAt(selectedPosition).warehouseZone = warehouseZone;
          saleAdapter.notifyItemChanged(selectedPosition);

        default:
          break;
      }
    }
  }


  @Override
  public void onDestroy() {
    // The speech helper is released before the activity tears down.
    voiceSearchHelper.release();
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The unsent-order badge is recounted each time the screen returns to the foreground.
    loadOfflineOrderCount();
  }

  /**
   * 加载未上传订单数量
   * */
  private void loadOfflineOrderCount() {

    // The badge starts hidden and is shown only when the count is above zero; on error it stays
    // hidden.
    flOfflineOrder.setVisibility(View.GONE);

    mRxManager.add(Observable.just("offline")
        .map(new Func1<String, Integer>() {
          @Override
          public Integer call(String s) {
            // User id defaults to 0 when none is stored.
            long userId = SharePrefManager.getInstance().getAppPrefs().getLong("UserId", 0);

            int count = OrderHelper.getInstance().
                getUploadOrderCount(userId, 9999, 0);
            return count;
          }
        })
        .compose(RxSchedulers.normalSchedulers())
        .subscribe(new RxSubscriber<Integer>(mActivity) {
          @Override
          public void _onError(ErrData errData) {

          }

          @Override
          public void _onNext(Integer o, int what) {

            if (o > 0) {
              tvOfflineOrderCount.setText(NumericFormat.formatDouble(o));
              flOfflineOrder.setVisibility(View.VISIBLE);
            }
          }
        }));
  }

  /**
   * 价格组或货币调整后，重新生成价格选项
   */
  private void refreshPriceOption() {

    // Called from reloadSales before refreshSales has created the adapter, hence the null check;
    // the price option is rebuilt with the current SaleMore settings.
    priceOption = priceHelper.buildPriceOption();
    priceOption.saleMore = priceHelper.loadSaleMore();
    if (saleAdapter != null) {
      saleAdapter.setPriceOption(priceOption);
    }
  }

  /**
   * 打开保存订单页面
   */
  private void openReportActivity() {
    // Request code 1001 leads to clear() in onActivityResult once the report is saved.
    UIHelper.jumpActivityForResult(mActivity, ReportActivity.class, 1001);

  }

  /**
   * 打开拣货管理页面
   */
  private void openProductsActivity() {
    Bundle bundle = new Bundle();
    // Opens the products page with type 2; its result comes back as 1008.
    bundle.putInt("type", 2);
    UIHelper.jumpActivityWithBundleForResult(mActivity, ProductsActivity.class, bundle, 1008);
  }

  /**
   * Debounces total recomputation: each call cancels the pending task and reposts it 500 ms later.
   * Taps at 0, 200 and 400 ms give a single recompute at about 900 ms.
   */
  private void scheduleStatRefresh() {
    if (handler == null) {
      handler = new Handler();
      delayedStatRefresh = () -> setSaleEnabled(false);
    }
    if (delayedStatRefresh != null) handler.removeCallbacks(delayedStatRefresh);
    handler.postDelayed(delayedStatRefresh, 500);
  }

  /**
   * 保存
   */
  private void saveOrder() {
    // Money totals come from saleStat, which setSaleEnabled has just recomputed; total,
    // totalPayable and totalVat all take saleStat.total.
    Order order = new Order();
    order.baseTotal = saleStat.baseTotal;
    order.totalPayable = order.total = saleStat.total;
    order.currencyType = AppSettings.getInstance().getCurrencyType();
    order.currencyId = AppSettings.getInstance().getCurrencyId();
    order.currencyName = currencyName;
    order.currencyDecimals = currencyDecimals;
    order.totalVat = order.total;
    order.memo = preferences.getString("Memo", "");
    order.status = 0;
    order.saleId = (int) preferences.getLong("SellerId", 0);
    order.saleName = preferences.getString("SellerName", "");
    order.vatRate = preferences.getFloat("VatRate", 0);
    order.totalTaxPrice = saleStat.totalTaxPrice;
    order.totalPricePreTax = saleStat.totalPricePreTax;
    order.totalPriceAfterTax = saleStat.totalPriceAfterTax;
    // The order is left in SessionPrefKeys.currentOrder for the report page and the shipping
    // dialog.
    SessionPrefKeys.currentOrder = order;

    // Retail opens the report at once, Sale first shows the shipping dialog whose confirm opens
    // the report, and Restaurant runs the handler; other store types do nothing.
    if (storeType.equalsIgnoreCase(StoreType.Retail.getName())) {
      // 小票
      openReportActivity();

    } else if (storeType.equalsIgnoreCase(StoreType.Sale.getName())) {
      // 批发发货订单
      showOrderDialog(SessionPrefKeys.currentOrder);
    } else if (storeType.equalsIgnoreCase(StoreType.Restaurant.getName())) {
      // 餐厅销售
      if (restaurantSaleHandler != null) restaurantSaleHandler.onAction();
    }
  }

  /**
   * 加载销售门店（连卖）
   */
  private void updateSaleStoreView() {
    // The store label is visible only while a SaleStoreId above 0 is stored.
    tvSaleStore.setText(preferences.getString("SaleStoreName", ""));
    tvSaleStore.setVisibility(preferences.getLong("SaleStoreId", 0) > 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void reloadSales() {
    // Loads every sale setting into fields; saleAddMode defaults to 1 here, which overrides the
    // field's initial 0.
    this.priceHelper = new PriceCalculator();
    this.returnGoods = preferences.getBoolean("ReturnGoods", false);
    this.saleAddMode = preferences.getInt("SaleAddMode", 1);
    this.storeType = AppSettings.getInstance().getPosStoreType();
    this.specType = AppSettings.getInstance().getSpecType();// 进销存子销售项类型
    this.priceGroupType = AppSettings.getInstance().getPriceGroupType();
    this.priceGroup = AppSettings.getInstance().getPriceGroup();
    this.enableSpecPrice = AppSettings.getInstance().isHelixPriceEnabled();
    this.exchangeRate = AppSettings.getInstance().getBaseCurrency().exchangeRate;
    this.currency = AppSettings.getInstance().getCurrencyInfo();
    this.currencyCode = AppSettings.getInstance().getCurrencyType();
    // AppSettings must return a currency, since its name and decimals are read straight away.
    this.currencyName = currency.name;
    this.currencyDecimals = currency.decimals;
    this.skuEnabled = AppSettings.getInstance().isColorEnabled();
    this.multiSkuEnabled = AppSettings.getInstance().isSizeEnabled();

    // Runs last so the price option uses the price group and currency just loaded.
    refreshPriceOption();

  }

  /**
   * 刷新销售屏显示
   */
  @Override
  public void refreshSales() {
    // Builds a new adapter from the current priceOption, specMap and showPrice, and attaches it to
    // the list.
    saleAdapter = new SaleItemAdapter(mActivity);
    saleAdapter.setPriceOption(this.priceOption);
    saleAdapter.setEditMode(false);
    saleAdapter.setTitleMode(AppSettings.getInstance().getSaleDisplayTitle());
    saleAdapter.setSaleOptions(specMap);
    saleAdapter.setShowPrice(showPrice);
    recyclerView.setAdapter(saleAdapter);
    recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mActivity));
    recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.erp_lineColor), 1));
    refreshLayout.autoRefresh();
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() { // 刷新监听
      @Override
      public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the list through the presenter.
        setSaleChecked(false);
      }
    });
    saleAdapter.setListener(new SaleItemListener() {
      @Override
      public void onStatClick(SaleStat stat, int position) {
        // The stat from the adapter is drawn at once, and the database recompute is debounced so
        // repeated taps cost one query.
        soundPlayer.playSoundByType(specType);
        saleStat = stat;
        updateStatView(saleStat);
        scheduleStatRefresh();
      }

      @Override
      public void onStatDelete(SaleStat stat, int position) {
        soundPlayer.playSound(ScanSound.MINUS);
        saleStat = stat;
        updateStatView(saleStat);
        scheduleStatRefresh();
      }

      @Override
      public void onItemEdit(SaleItem item, int position) {
        // 选择仓库
        selectedItem = item;
        new PickerDialogs().showWarehousePickerWithOptions(mActivity, mRxManager, item.warehouseId, false, true,
            new WarehouseListener() {
              @Override
              public void onWarehouseSelected(Warehouse warehouse) {
                // The warehouse sid and name go into the item and the whole list is redrawn.
                if (BaseSaleActivity.this.selectedItem != null) {
                  BaseSaleActivity.this.selectedItem.warehouseId = warehouse.sid;
                  BaseSaleActivity.this.selectedItem.warehouseName = warehouse.name;
                  BaseSaleActivity.this.saleAdapter.notifyDataSetChanged();
                }
              }
            });
      }

      @Override
      public void onItemRemove(SaleItem item, int position) {
        // 打开商品选择库存
        Bundle bundle = new Bundle();
        // Opens stocks for exactly this product; the position is kept for the 1302 result.
        bundle.putLong("id", item.productId);
        bundle.putString("sw", item.productNumber);
        bundle.putBoolean("precisePn", true);
        bundle.putBoolean("lockPro", true);
        bundle.putBoolean("FragmentForResult", true);

        selectedPosition = position;
        UIHelper.jumpActivityWithBundleForResult(mActivity, StocksActivity.class, bundle, 1302);
      }

      @Override
      public void onItemCountChange(SaleItem item, int position, int specType) {
        // 数量修改
        ((SalePresenter) mPresenter).setItemPriceLevel(mActivity, item, position, specType);
      }

      @Override
      public void onItemPriceChange(SaleItem item, int position, int specType) {
        showSaleSpecDialog(item, position, specType);
      }

      @Override
      public void onItemDelete(SaleItem item, int position) {
        // With SKU options enabled the presenter's discount path is used, otherwise its quantity
        // path.
        if (skuEnabled || multiSkuEnabled) {
          ((SalePresenter) mPresenter).setItemDiscount(mActivity, item, position);
        } else {
          ((SalePresenter) mPresenter).setItemQuantity(mActivity, item, position);
        }
      }

      @Override
      public void onItemClick(SaleItem item, int position) {

      }
    });

  }

  /**
   * 进销存时，设置规格
   */
  private void showSaleSpecDialog(SaleItem saleItem, int position, int specType) {

    // The dialog is shown before it receives the item; all recalculation happens when it is
    // dismissed.
    SaleSpecDialog specDialog = new SaleSpecDialog(mActivity);
    specDialog.show();
    specDialog.setSaleItem(saleItem);
    specDialog.setOnDismissListener(dialogInterface -> {

      saleItem.resetQty();
      if (enableSpecPrice) {
        // With spec pricing on, the shared priceOption gets this item's quantity as totalNumber so
        // tiered prices are looked up for it, then price, discount and total are recomputed.
        priceOption.totalNumber = saleItem.number;// 更新总数量
        PriceInfo priceInfo = new PriceCalculator().getItemPriceInfo(saleItem, priceOption);// 单价
        saleItem.soPrice = priceInfo.soPrice;
        saleItem.basePrice = priceInfo.basePrice;
        saleItem.resetDiscount();
        saleItem.resetTotal();
      }
      // The total is then rounded to the item's currency decimals whether or not spec pricing is
      // on.
      saleItem.resetTotal(saleItem.currencyDecimals);// 销售金额
      // A quantity of zero or less removes the line, but only after authorization; the list is
      // reloaded either way, so a failed login brings the stored line back.
      if (saleItem.number <= 0) {// 删除
        new AuthorizeHelper().checkAuthorization(mActivity, mRxManager, new LoginListener() {
          @Override
          public void onLoginResult(boolean success) {

            if (success) {
              GreenManager.deleteSaleItem(saleItem.id);
            }
            setSaleChecked(false);
          }

          @Override
          public void cancel() {

          }
        });
      } else {
        // A positive quantity is persisted, totals are recomputed and only that row is redrawn.
        GreenManager.updateSaleItem(saleItem);
        setSaleEnabled(false);

        saleAdapter.notifyItemChanged(position);
      }

    });

  }

  /**
   * 清空
   */
  private void confirmClear() {
    // With an empty list only a no-data toast is shown; otherwise the user must confirm and then
    // pass authorization before clear() runs.
    if (saleAdapter.getCount() <= 0) {

      showToast(getString(R.string.no_data));
      return;
    }
    ErpDeleteConfirm.showDeleteConfirm(mActivity, "",
        getString(R.string.confirm_empty), new ConfirmDialog.ConfirmListener() {
          @Override
          public void onConfirm() {
            // 清空前验证授权
            new AuthorizeHelper().checkAuthorization(mActivity, mRxManager, new LoginListener() {
              @Override
              public void onLoginResult(boolean success) {
                if (success) {
                  clear();
                }
              }

              @Override
              public void cancel() {

              }
            });
          }
        });

  }

  /**
   * 重新读取规格类型和退货状态
   */
  @Override
  public void setSaleBusy(boolean busy) {
    // Re-reads the spec type and return mode; the search box's selected state shows when return
    // mode is on.
    this.specType = AppSettings.getInstance().getSpecType();
    returnGoods = preferences.getBoolean("ReturnGoods", false);
    et.setSelected(returnGoods);
  }

  @Override
  public void setSaleChecked(boolean yes) {// 扫描、输入后
    // Refreshes those flags and then asks the presenter for the first page of sale items.
    setSaleBusy(false);
    ((SalePresenter) mPresenter).loadList(mActivity, RequestMode.HOME_PAGE);
  }

  /**
   * 重新统计合计，save 为 true 时统计后保存订单
   */
  @Override
  public void setSaleEnabled(boolean save) {
    // Totals are read from GreenManager and stored in saleStat inside the map step; the subscriber
    // pushes them to the adapter and the view, then saves when asked.
    mRxManager.add(Observable.just("stat")
        .map(new Func1<String, SaleStat>() {
          @Override
          public SaleStat call(String s) {
            saleStat = GreenManager.saleStat();
            return saleStat;
          }
        })
        .compose(RxSchedulers.normalSchedulers())
        .subscribe(new RxSubscriber<SaleStat>(mActivity) {
          @Override
          public void _onError(ErrData errData) {
            showToast(errData);
          }

          @Override
          public void _onNext(SaleStat stat, int what) {
            if (saleAdapter != null) saleAdapter.setSaleStat(saleStat);
            updateStatView(stat);
            if (save) saveOrder();
          }
        }));
  }

  /**
   * 发送分享
   * */
  private void showOrderDialog(Order order) {
    // A new dialog is created on each save and kept in orderDialog so a customer chosen later
    // (1002) can be filled in.
    orderDialog = new ShippingInfoDialog(mActivity);
    orderDialog.setOnConfirmListener(yes -> openReportActivity());
    orderDialog.show();
    orderDialog.bindOrder(order);
  }

  /**
   * 是否联网 切换
   */
  private void updateOnlineIcon() {
    // The online-search flag lives in app preferences, not sale preferences, and defaults to
    // false.
    boolean searchOnline = SharePrefManager.getInstance().getAppPrefs().getBoolean("SaleSearchOnline", false);
    ivOnline.setSelected(searchOnline);
    ivOnline.setImageResource(searchOnline ? R.mipmap.erp_wifi1 : R.mipmap.erp_wifi2);
  }

  private void toggleSearchOnline() {
    SharePreferenceUtils preferenceUtils = SharePrefManager.getInstance().getAppPrefs();
    // Flips the stored flag, announces the new mode and redraws the icon.
    boolean searchOnline = !preferenceUtils.getBoolean("SaleSearchOnline", false);
    preferenceUtils.put("SaleSearchOnline", searchOnline).commit();
    ToastUtil.getInstance().showToast(mActivity, getString((searchOnline ? R.string.search_online : R.string.search_local)));
    updateOnlineIcon();
  }

  @Override
  public void onScanResult(String sw) {
    // The scanned text is always placed in the box, but it is searched only when scanning is
    // authorized; otherwise the authorization dialog opens.
    et.setText(sw);
    et.setSelection(0, sw.length());
    if (scanAuthorized) {
      showSaleMessage(sw);
    } else {
      showAuthDialog();
    }
  }

  /**
   * 更新合计视图
   */
  private void updateStatView(SaleStat stat) {
    String totalDesc = "";
    try {
      // The line count comes from the adapter, and the submit button and empty image follow it.
      stat.count = saleAdapter.getCount();
      btnSubmit.setEnabled(stat.count > 0);
      ivEmpty.setVisibility(stat.count > 0 ? View.GONE : View.VISIBLE);
      tvSaleDesc.setText(getString(R.string.stat_sale, "" + stat.count, NumericFormat.formatDouble(stat.sumNumber)));

      // For Sale stores each navigation cell's value2 gets the matching unit total, such as the
      // box total for the Box option.
      if (storeType.equalsIgnoreCase(StoreType.Sale.getName()) && saleSpecAdapter != null) {// 规格数量
        for (SaleOption specOption : saleSpecAdapter.getData()) {
          if (specOption.code.equalsIgnoreCase(UnitType.Box.getName()))
            specOption.value2 = stat.sumBoxNumber;
          else if (specOption.code.equalsIgnoreCase(UnitType.BigBag.getName()))
            specOption.value2 = stat.sumBigBagNumber;
          else if (specOption.code.equalsIgnoreCase(UnitType.Bag.getName())) {
            specOption.value2 = stat.sumBagNumber;
          } else if (specOption.code.equalsIgnoreCase(UnitType.Unit.getName())) {
            specOption.value2 = stat.sumUnitNumber;
          }
        }
        saleSpecAdapter.notifyDataSetChanged();
      }
      tvTotalDesc.setVisibility(View.INVISIBLE);
      // The strike-through flag is cleared first, so a line struck by an earlier discount does not
      // stay struck.
      tvTotalDesc.getPaint().setFlags(tvTotalDesc.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
      // A non-zero tax total shows the tax description. Otherwise, when baseTotal exceeds total,
      // baseTotal is shown struck through; for example baseTotal 120 and total 100 with 2 decimals
      // show "120.00" plus the currency name.
      if (stat.totalTaxPrice != 0.0) {
        String taxDesc = AppSettings.getInstance().formatStatTax(mActivity, stat, currencyDecimals, currencyName);
        tvTotalDesc.setText(taxDesc);
        tvTotalDesc.setVisibility(View.VISIBLE);
      } else {
        if (stat.baseTotal > stat.total) {
          totalDesc = NumericFormat.formatDigitToStr(stat.baseTotal, currencyDecimals) + currencyName;
          tvTotalDesc.setVisibility(View.VISIBLE);
          tvTotalDesc.getPaint().setAntiAlias(true);
          tvTotalDesc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        tvTotalDesc.setText(totalDesc);
      }

      // These visibility calls override the ones above, so with showPrice true the description
      // view stays visible even when its text is empty.
      tvTotalDesc.setVisibility(showPrice ? View.VISIBLE : View.GONE);
      tvTotal.setVisibility(showPrice ? View.VISIBLE : View.INVISIBLE);
      // The total is formatted to the currency decimals with thousand separators, then the
      // currency name is appended.
      tvTotal.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(stat.total, currencyDecimals)) + currencyName);

    } catch (Exception ex) {
      showToast(ex.getMessage());
    }
  }

  /**
   * 显示销售项列表
   */
  @Override
  public void showSaleList(RequestMode mode, ErrData data, SaleStat stat, List<SaleItem> items) {
    // The stat is applied before checking the result. Code 0 appends on LOAD_MORE or replaces
    // otherwise; a failure only stops the refresh indicator and keeps the current items.
    saleAdapter.setSaleStat(stat);
    if (data.code == 0) {
      if (mode == RequestMode.LOAD_MORE) {
        saleAdapter.appendItems(items);
        if (items.size() > 0) {
          refreshLayout.finishLoadMore();
        } else {
          refreshLayout.finishLoadMoreWithNoMoreData();
        }
      } else {
        saleAdapter.replaceItems(items);
        refreshLayout.finishRefresh();
      }
    } else if (mode == RequestMode.LOAD_MORE) {
      refreshLayout.finishLoadMore();
    } else {
      refreshLayout.finishRefresh();
    }
    updateStatView(stat);
  }

  /**
   * 搜索商品
   */
  @Override
  public void showSaleMessage(String sw) {
    ((SalePresenter) mPresenter).loadListByKeyword(mActivity, RequestMode.HOME_PAGE, sw);
  }

  /**
   * 读取倍率输入
   */
  private int parseMultipleText(EditText etMultiple) {
    String text = etMultiple.getText().toString();
    // An empty box counts as 0; any non-numeric text makes parseInt throw.
    return Integer.parseInt(StringUtils.isEmpty(text) ? "0" : text);
  }

  /**
   * 多个商品选择
   */
  @Override
  public void showSaleProducts(String sw, List<Product> items) {
    // One match is added directly, several go to the presenter to choose from, and none gives a
    // toast and a beep.
    if (items.size() == 1) {
      showSaleProduct(sw, items.get(0));
    } else if (items.size() > 1) {
      ((SalePresenter) mPresenter).addProductsFromText(mActivity, et, items, sw);
    } else {
      ToastUtil.getInstance().showToast(mActivity, sw + "\n" + getString(R.string.product_not_exist));
      soundPlayer.playSound(ScanSound.BEEP);
    }
  }

  /**
   * 确定商品
   */
  @Override
  public void showSaleProduct(String sw, Product productDb) {
    // Products not marked saleable are refused before any item is built.
    if (!productDb.saleable) {
      showToast(getString(R.string.not_sale));
      return;
    }

    int specType = this.specType;
    // The item is created for the current spec with the currency decimals and multiplier, then
    // priced with the current price option.
    SaleItem saleItem = priceHelper.createSaleItem(specType, productDb, this.currency.decimals, this.multiple);
    if (!AppSettings.getInstance().isPriceChangeable()) {
      saleItem.priceChangeable = false;
    }
    saleItem.currencyId = currency.id;
    saleItem.currencyName = currency.name;
    saleItem.currencyDecimals = currency.decimals;
    saleAdapter.setPriceOption(priceOption);
    PriceInfo priceInfo = priceHelper.getItemPriceInfo(saleItem, priceOption);
    saleItem.basePrice = priceInfo.basePrice;
    saleItem.soPrice = priceInfo.soPrice;
    SaleMore saleMore = priceHelper.loadSaleMore();
    // 设置销售项税率或清零
    if (!AppSettings.getInstance().isSaleOrderTaxEnabled()) {
      saleItem.vatRate = 0.0;
    } else {
      if (saleMore.vatRate != 0.0) saleItem.vatRate = saleMore.vatRate;
    }
    SaleItem saleItem2 = saleItem;
    // SaleMore adjustments apply only to items whose price may be changed and only when SaleMore
    // has settings.
    if (saleItem.priceChangeable && saleMore.has) {
      saleItem2 = priceHelper.applySaleMore(saleItem, saleMore);
    }
    // 设置数量
    if (this.returnGoods) {
      // In return mode the current spec's quantity is set to -1 before the item quantity is
      // recomputed.
      saleItem2.setSpecQty(this.specType, -1);
      saleItem2.resetQty();
    }
    saleItem2.isReturn = returnGoods ? 1 : 0;

    saleItem2.resetDiscount();
    saleItem2.resetTotal();

    // The top adapter row, where new items are prepended, is passed to the saver as the previous
    // item.
    SaleItem lastSaleItem = null;
    if (saleAdapter.getCount() > 0) {
      // 识别上一项销售项
      lastSaleItem = (SaleItem) saleAdapter.getItem(0);
    }
    if (saleTable != null) {
      saleItem2.tableId = saleTable.sid;
    }
    priceOption.saleMore = saleMore;
    // SKU products go to the presenter's discount path when either SKU option is on; all others go
    // through SaleItemSaver using saleAddMode.
    if (productDb.hasSKU && (skuEnabled || multiSkuEnabled)) {

      ((SalePresenter) mPresenter).setItemDiscount(mActivity, saleItem2, 0);
    } else {
      // 数量更新/新增
      saleItemAdder.saveItem(priceOption, this.saleAddMode, saleItem2, lastSaleItem, new SaleItemSaver.SaveCallback() {
        @Override
        public void onSaved(boolean scrollToTop, SaleItem item, int position) {
          updateSaleItem(scrollToTop, item, position);
          // After the local update the list is reloaded from the presenter.
          setSaleChecked(false);// 计算新合计
        }
      });
    }

  }

  /**
   * 新增或更新销售项后刷新列表并累加合计
   */
  @Override
  public void updateSaleItem(boolean scrollToTop, SaleItem item, int position) {
    // New items are prepended and scrolled into view; updates redraw one row, or all rows when
    // position is negative.
    if (scrollToTop) {
      saleAdapter.prependItem(item);
      recyclerView.smoothScrollToPosition(0);
      SaleStat stat = saleStat;
      // The item's quantity and amounts are added to saleStat for an immediate footer update; for
      // example a total of 50 plus an item total of 12 shows 62.
      stat.sumNumber += item.number;
      stat.total += item.total;
      stat.baseTotal += item.baseTotal;
      stat.totalTaxPrice += item.totalTaxPrice;
      stat.totalPricePreTax += item.totalPricePreTax;
      stat.totalPriceAfterTax += item.totalPriceAfterTax;
      updateStatView(stat);
    } else {
      if (position >= 0) {
        saleAdapter.notifyItemChanged(position);
      } else {
        saleAdapter.notifyDataSetChanged();
      }
      SaleStat stat = saleStat;
      stat.sumNumber += item.number;
      stat.total += item.total;
      stat.baseTotal += item.baseTotal;
      stat.totalTaxPrice += item.totalTaxPrice;
      stat.totalPricePreTax += item.totalPricePreTax;
      stat.totalPriceAfterTax += item.totalPriceAfterTax;
      updateStatView(stat);
    }
  }

  /**
   * 刷新单个销售项，下标为负时刷新全部
   */
  @Override
  public void showSalePage(int position) {
    // A negative position redraws every row; totals are then recomputed from the database.
    if (position >= 0) {
      saleAdapter.notifyItemChanged(position);
    } else {
      saleAdapter.notifyDataSetChanged();
    }
    setSaleEnabled(false);
  }

  /**
   * 移除销售项并更新合计
   */
  @Override
  public void showSaleStat(int position, int flag, SaleStat stat) {
    // The given stat replaces saleStat, the row is removed, and the adapter and footer are updated
    // from it.
    saleStat = stat;
    saleAdapter.removeItemAt(position);
    saleAdapter.notifyItemRemoved(position);
    saleAdapter.notifyDataSetChanged();
    saleAdapter.setSaleStat(saleStat);
    updateStatView(saleStat);
  }
}
