/*
 * Runs the sale presets panel of a checkout screen. It covers customer, seller, warehouse,
 * discount, reduction amount, VAT rate, multiple and memo, plus chip rows for price group, spec
 * type and currency. Most edits are written at once into the sale SharePreferenceUtils store, and
 * setLoading reads those keys back into the views, so the preferences are the state this fragment
 * shares with AppSettings and other screens. initView must run first: it sets activity and
 * preferences, which the other methods use, and then builds the chip rows. Choices reach the cart
 * through the SaleOptionListener callback and through CheckoutPresenter calls, which answer
 * through the CheckoutView methods showCustomer, refreshItems and showMessage.
 */
package com.priratix.pda.activity.sale.option;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.activity.customer.CustomersActivity;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.SaleOption;

import com.lorvatia.core.utils.MyTextWatcher;
import app.ui.dialog.ConfirmDialog;
import app.orderupload.InputRangeBinder;
import app.data.manager.AppSettings;
import app.enums.PriceGroup;
import app.context.SharePrefManager;
import app.sale.checkout.CheckoutPresenter;
import app.pos.listener.SaleOptionListener;
import app.picker.MyProfileListener;
import app.picker.WarehouseListener;
import app.dialogs.PickerDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 预设
 */
public class SaleOptionFragment extends BaseFragment<CheckoutPresenter> implements CheckoutPresenter.CheckoutView {
    @BindView(R.id.et_customer)
    public TextView etCustomer;

    @BindView(R.id.ll_customer)
    public LinearLayout ll_customer;       // 客户

    @BindView(R.id.et_seller)
    public TextView etSeller;

    @BindView(R.id.ll_seller)
    public LinearLayout ll_seller;         // 销售人员

    @BindView(R.id.et_discount)
    public EditText etDiscount;

    @BindView(R.id.et_reduce)
    public EditText etReduce;

    @BindView(R.id.tv_reduce)
    public TextView tvReduce;

    @BindView(R.id.et_vatRate)
    public EditText etVatRate;

    @BindView(R.id.et_multiple)
    public EditText etMultiple;

    @BindView(R.id.et_warehouse)
    public TextView etWarehouse;   // 仓库

    @BindView(R.id.ll_warehouse)
    public LinearLayout ll_warehouse;      // 仓库

    /**
     * Chip row for price groups. It is shown only when group pricing is enabled, and
     * selectFlowItem compares it by identity to decide what a tap does.
     */
    @BindView(R.id.flow_priceGroup)
    public SkuFlowLayout flowPriceGroup;

    @BindView(R.id.tv_priceGroup)
    public TextView tvPriceGroup;

    @BindView(R.id.flow_specType)
    public SkuFlowLayout flowSpecType;

    @BindView(R.id.tv_specType)
    public TextView tvSpecType;

    @BindView(R.id.flow_currencies)
    public SkuFlowLayout flowCurrencies;

    @BindView(R.id.tv_currency)
    public TextView tvCurrency;

    @BindView(R.id.et_memo)
    public EditText etMemo;

    @BindView(R.id.btn_nonVatRate)
    public TextView btn_nonVatRate;

    @BindView(R.id.btn_defVatRate)
    public TextView btn_defVatRate;

    @BindView(R.id.iv_close0)
    public ImageView ivClose0;         // 关闭 客户

    @BindView(R.id.iv_close1)
    public ImageView ivClose1;         // 关闭 销售员

    @BindView(R.id.iv_close2)
    public ImageView ivClose2;         // 关闭 仓库

    /**
     * Toggles the LockWarehouse flag; while it is set, setLoading(true) keeps the stored warehouse
     * instead of removing it.
     */
    @BindView(R.id.iv_lock)
    public ImageView ivLock;

    @BindView(R.id.btn_discount)
    public TextView btn_discount;

    /**
     * Host activity, assigned in initView and used as the Context for toasts, dialogs and chip
     * inflation, so it is null until initView has run.
     */
    public AppCompatActivity activity;
    public SaleOptionListener callback;
    /**
     * Price group options, built in loadOptions even when the row stays hidden, because
     * showCustomer and the customer group dialog look up groups in this list.
     */
    public List<SaleOption> priceGroupOptions;
    public List<SaleOption> specSaleOptions;
    /**
     * Currency list from AppSettings; currencySaleOptions is built from it in the same order, so a
     * chip position is also an index into this list.
     */
    public List<CurrencyOption> currencyOptions;
    public List<SaleOption> currencySaleOptions;
    /**
     * Sale preference store; keys such as Discount, Reduce, VatRate, Multiple, Memo, Vip*, Seller*
     * and Warehouse* written here are how the presets persist between loads.
     */
    public SharePreferenceUtils preferences;
    public String currencyType;
    /**
     * Numeric type of the current price group, parsed from the chosen option's value and stored as
     * PriceGroupType.
     */
    public int priceGroupType;
    public int specTypeId;
    /**
     * Code of the current price group; starts as the Unit group and is replaced from AppSettings
     * or LastPriceGroup in loadPriceGroups.
     */
    public String priceGroup = PriceGroup.Unit.getName();
    public long warehouseId;   // 当前仓库ID
    /**
     * Customer key: the id extra for customers with a positive sid, otherwise the customer's own
     * ID; 0 means no customer and hides the customer row.
     */
    public long customerId;    // 客户Id
    /**
     * 0 for a customer identified through sid, 1 for one identified only by ID; stored as VipType.
     */
    public int customerType;
    public long sellerId;      // 销售人员ID
    /**
     * Group of the last chosen customer that had one, passed to the price plan dialog.
     */
    public CustomerGroup customerGroup;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002://客户选择
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                CustomerInfo customerInfo = new CustomerInfo();
                customerType = 0;
                // data is read without a null check, so a RESULT_OK reply must carry the customer
                // extra.
                Customer customer = (Customer) data.getSerializableExtra("customer");
                // Example: a customer with sid 7 takes customerId from the id extra and keeps type
                // 0; one with sid 0 and ID 42 gets customerId 42 and type 1.
                if (customer.sid > 0) {
                    customerId = data.getLongExtra("id", 0);
                } else { // 无 sid 的客户以 ID 标识，类型为 1
                    customerId = customer.ID;
                    customerType = 1;
                }

                String name = data.getStringExtra("name");
                String deliveryPhone = data.getStringExtra("deliveryPhone");

                customerInfo.type = customerType;
                customerInfo.id = customerId;
                customerInfo.name = name;
                customerInfo.deliveryPhone = deliveryPhone;

                // The group extra is optional; when present, showCustomer opens the price plan
                // dialog for it.
                if (data.hasExtra("group")) {
                    customerInfo.group = (CustomerGroup) data.getSerializableExtra("group");
                }
                // showCustomer stores the customer before refreshVisibility reads customerId to
                // show the row and its clear icon.
                showCustomer(customerInfo);
                refreshVisibility();

                break;

            case 1003://销售人员
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Only id and name come back, so a minimal MyProfile is built to reuse the same
                // applySeller path as the seller picker dialog.
                long profileId = data.getLongExtra("id", 0);
                name = data.getStringExtra("name");
                MyProfile profile = new MyProfile();
                profile.id = profileId;
                profile.nickname = name;
                applySeller(profile);
                break;

            case 1004://仓库
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // A Warehouse holding just sid and name is enough for applyWarehouse, which stores
                // both and refreshes the row.
                long selectedWarehouseId = data.getLongExtra("id", 0);
                name = data.getStringExtra("name");
                Warehouse warehouse = new Warehouse();
                warehouse.sid = selectedWarehouseId;
                warehouse.name = name;
                applyWarehouse(warehouse);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_frag_sale_option;
    }

    @OnClick({R.id.iv_close, R.id.btn_clear, R.id.btn_reset,
            R.id.btn_defVatRate, R.id.btn_nonVatRate, R.id.iv_close1, R.id.iv_close0, R.id.iv_close2, R.id.iv_lock})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.btn_clear:
                if (callback != null) {
                    callback.onRefresh();
                }
                break;
            case R.id.btn_reset:
                // Order matters: resetOptions writes defaults and rebuilds the chips,
                // setLoading(true) then wipes customer, seller and (unless locked) warehouse and
                // refills every field, and only then is the listener told to cancel.
                resetOptions();
                setLoading(true);
                if (callback != null) {
                    callback.onCancel();
                }
                break;

            case R.id.iv_lock:
                // Reads the stored flag and writes back its inverse, so each tap flips it.
                boolean isLocked = !preferences.getBoolean("LockWarehouse", false);
                preferences.put("LockWarehouse", isLocked).commit();
                ivLock.setSelected(isLocked);
                break;

            case R.id.iv_close0: // 关闭 客户
                // showCustomer(null) removes the Vip* keys and, with group pricing on, reloads the
                // price groups.
                showCustomer(null);
                ivClose0.setVisibility(View.GONE);
                refreshVisibility();
                break;

            case R.id.iv_close1: // 关闭 销售人员
                sellerId = 0;
                etSeller.setText("");
                ivClose1.setVisibility(View.GONE);
                preferences.remove("SellerId").remove("SellerName").commit();
                refreshVisibility();
                break;

            case R.id.btn_nonVatRate:
                // The two VAT buttons act as a pair: both are deselected before one is selected,
                // and setVatRate stores the rate and shows it in the field.
                clearVatRateSelection();
                btn_nonVatRate.setSelected(true);
                setVatRate(0);
                break;

            case R.id.btn_defVatRate:
                clearVatRateSelection();
                btn_defVatRate.setSelected(true);
                setVatRate(AppSettings.getInstance().getDefaultTaxRate());
                break;

            case R.id.iv_close2: // 关闭仓库
                // Clearing the warehouse also hides the lock icon, since no warehouse is left to
                // keep.
                warehouseId = 0;
                etWarehouse.setText("");
                ivClose2.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);

                preferences.remove("WarehouseId").remove("WarehouseName").commit();
                refreshVisibility();
                break;

        }
    }

    @Override
    public void initView(View view) {
        activity = (AppCompatActivity) getActivity();
        preferences = SharePrefManager.getInstance().getSalePrefs();
        specTypeId = AppSettings.getInstance().getSpecType();
        loadOptions();

        etDiscount.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                // On the keyboard action the percent is checked against MaxSaleDiscount, where 0
                // means no cap. Example: cap 30 and input 45 shows the toast and replaces the text
                // with 30; input 20 is stored as Discount.
                float maxDisc = preferences.getFloat("MaxSaleDiscount", 0f);
                double dispRate = NumericFormat.getValue(etDiscount.getText().toString());
                if (maxDisc > 0 && dispRate > maxDisc) {
                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.max_sale_discount, NumericFormat.formatDouble(maxDisc) + "%"));
                    etDiscount.setText(NumericFormat.formatDouble(maxDisc));
                } else {
                    preferences.put("Discount", (float) dispRate).commit();
                }
            }
        });

        // The same check runs on every text change. Setting the capped text fires this watcher
        // again, and since the new value equals the cap it passes, so the cap itself ends up
        // stored as Discount.
        etDiscount.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                float maxDisc = preferences.getFloat("MaxSaleDiscount", 0f);
                double dispRate = NumericFormat.getValue(etDiscount.getText().toString());
                if (maxDisc > 0 && dispRate > maxDisc) {
                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.max_sale_discount, NumericFormat.formatDouble(maxDisc) + "%"));
                    etDiscount.setText(NumericFormat.formatDouble(maxDisc));
                } else {
                    preferences.put("Discount", (float) dispRate).commit();
                }
            }
        });

        // The reduction amount follows the same pattern against MaxSaleMinus, again with 0 meaning
        // no cap, and an accepted value is stored as Reduce.
        etReduce.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                float maxMinus = preferences.getFloat("MaxSaleMinus", 0f);
                double minus = NumericFormat.getValue(etReduce.getText().toString());
                if (maxMinus > 0 && minus > maxMinus) {
                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.max_sale_minus, NumericFormat.formatDouble(maxMinus)));
                    etReduce.setText(NumericFormat.formatDouble(maxMinus));
                } else {
                    preferences.put("Reduce", (float) minus).commit();
                }
            }
        });
        etReduce.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                float maxMinus = preferences.getFloat("MaxSaleMinus", 0f);
                double minus = NumericFormat.getValue(etReduce.getText().toString());
                if (maxMinus > 0 && minus > maxMinus) {
                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.max_sale_minus, NumericFormat.formatDouble(maxMinus)));
                    etReduce.setText(NumericFormat.formatDouble(maxMinus));
                } else {
                    preferences.put("Reduce", (float) NumericFormat.getValue(editable.toString())).commit();
                }
            }
        });

        // VAT rate is stored on the keyboard action and on every change, with no range check.
        etVatRate.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                preferences.put("VatRate", (float) NumericFormat.getValue(etVatRate.getText().toString())).commit();
            }
        });
        etVatRate.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                preferences.put("VatRate", (float) NumericFormat.getValue(editable.toString())).commit();
            }
        });

        // Multiple defaults to 1 when nothing is stored; the watcher casts the parsed value to
        // int, so 2.7 is saved as 2.
        etMultiple.setText("" + preferences.getInt("Multiple", 1));
        etMultiple.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                preferences.put("Multiple", (int) NumericFormat.getValue(editable.toString())).commit();
            }
        });

        // Memo is stored both on the keyboard action and on each change, so the last typed text
        // survives even without the action.
        etMemo.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                preferences.put("Memo", text).commit();
            }
        });

        etMemo.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                preferences.put("Memo", editable.toString()).commit();
            }
        });

        // The warehouse chooser is a dialog, so it answers through WarehouseListener rather than
        // onActivityResult; the current warehouseId is passed in.
        view.findViewById(R.id.rl_warehouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs pd = new PickerDialogs();
                pd.showWarehousePickerWithOptions(activity, mRxManager, warehouseId, false, true, new WarehouseListener() {
                    @Override
                    public void onWarehouseSelected(Warehouse warehouse) {
                        warehouseId = warehouse.sid;
                        applyWarehouse(warehouse);
                    }
                });
            }
        });

        // The customer list runs as an activity with FragmentForResult set, and its answer arrives
        // in onActivityResult under code 1002.
        view.findViewById(R.id.rl_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 选择客户
                Intent itt = new Intent(activity, CustomersActivity.class);
                itt.putExtra("FragmentForResult", true);
                startActivityForResult(itt, 1002);
            }
        });

        view.findViewById(R.id.rl_seller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 选择销售人员
                PickerDialogs pd = new PickerDialogs();
                pd.showSellerPicker(activity, mRxManager, sellerId, new MyProfileListener() {
                    @Override
                    public void onMyProfileSelected(MyProfile myProfile) {
                        applySeller(myProfile);
                    }
                });
            }
        });

        // Applies the typed discount to the whole order after a confirm dialog; a value of 0 or
        // below does nothing.
        btn_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final double dispRate = NumericFormat.getValue(etDiscount.getText().toString());
                if (dispRate > 0) {
                    ConfirmDialog.show(activity, "", getString(R.string.whole_discount) + "?", () -> {
                        mPresenter.applyDiscountPercent(activity, dispRate, true);
                    });
                }
            }
        });
    }

    private void clearVatRateSelection() {
        btn_nonVatRate.setSelected(false);
        btn_defVatRate.setSelected(false);
    }

    /**
     * Builds the chip rows from AppSettings. The currency row starts hidden and is filled, like
     * the spec row, only for a sale store; the price group row is shown and filled only when group
     * pricing is enabled.
     */
    private void loadOptions() {
        flowCurrencies.setVisibility(View.GONE);
        tvCurrency.setVisibility(View.GONE);

        final AppSettings settings = AppSettings.getInstance();
        if (settings.isSaleStore()) {
            loadCurrencies();
            loadSpecTypes();
        }

        priceGroupOptions = settings.buildPriceOptions(activity, priceGroup);
        if (settings.isGroupPriceEnabled()) {
            flowPriceGroup.setVisibility(View.VISIBLE);
            tvPriceGroup.setVisibility(View.VISIBLE);
            loadPriceGroups();
        }
    }

    /**
     * Restores defaults: spec and price group types are saved afresh, AppSettings resets its sale
     * defaults, multiple goes back to 1, memo to empty, and the default warehouse id and name
     * replace the current ones. The Multiple and Memo puts are committed with the warehouse keys
     * by the single commit below.
     */
    private void resetOptions() {
        AppSettings.getInstance().saveSpecType(); // 重新设置规格类型
        AppSettings.getInstance().savePriceGroupType();

        AppSettings.getInstance().resetSaleDefaults();
        preferences.put("Multiple", 1).put("Memo", "");

        warehouseId = AppSettings.getInstance().getDefaultWarehouseId(); // 恢复默认仓库
        String defaultWarehouseName = preferences.getString("DefaultWarehouseName", "");
        preferences.put("WarehouseId", warehouseId).put("WarehouseName", defaultWarehouseName);
        preferences.commit();

        loadOptions();
    }

    /**
     * Takes the price group from AppSettings, then lets a remembered LastPriceGroup override it.
     * When one is remembered it is copied to PriceGroup and PriceGroupType and the listener is
     * told with position 0 and no option, before the chips are drawn.
     */
    private void loadPriceGroups() {
        priceGroupType = AppSettings.getInstance().getPriceGroupType();

        priceGroup = AppSettings.getInstance().getPriceGroup();
        String lastPriceGroup = preferences.getString("LastPriceGroup", ""); // 最近选中的价格组
        if (!StringUtils.isEmpty(lastPriceGroup)) {
            priceGroup = lastPriceGroup;
            priceGroupType = preferences.getInt("LastPriceGroupType", 0); // 最近选中的价格组类型

            preferences.put("PriceGroup", priceGroup).put("PriceGroupType", priceGroupType).commit();
            callback.onOptionSelected(0, null);
        }

        populateFlowLayout(priceGroupOptions, flowPriceGroup);
    }

    /**
     * A remembered LastCurrencyType overrides the configured currency, is saved back to
     * AppSettings and is announced through onOptionToggle. Each CurrencyOption becomes a
     * SaleOption with its name as both text fields, and the one whose type equals currencyType is
     * marked selected, so its chip is drawn checked.
     */
    private void loadCurrencies() {
        currencyType = AppSettings.getInstance().getCurrencyType();

        String lastCurrencyType = SharePrefManager.getInstance().getSalePrefs().getString("LastCurrencyType", "");
        if (!StringUtils.isEmpty(lastCurrencyType)) {
            currencyType = lastCurrencyType;
            AppSettings.getInstance().saveCurrencyType(currencyType);
            if (callback != null) {
                callback.onOptionToggle(currencyType, false);
            }
        }

        currencyOptions = AppSettings.getInstance().getCurrencyOptions();
        currencySaleOptions = new ArrayList<>();
        for (CurrencyOption option : currencyOptions) {
            String name = option.name;
            currencySaleOptions.add(new SaleOption(option.type, name, name)
                    .setSelected(option.type.equals(currencyType)));
        }
        flowCurrencies.setVisibility(View.VISIBLE);
        tvCurrency.setVisibility(View.VISIBLE);
        populateFlowLayout(currencySaleOptions, flowCurrencies);

    }

    /**
     * Spec options come from the specTypeId read in initView, so a spec type changed elsewhere
     * shows only after that field is updated.
     */
    private void loadSpecTypes() {
        tvSpecType.setVisibility(View.VISIBLE);
        flowSpecType.setVisibility(View.VISIBLE);

        AppSettings appSettings = AppSettings.getInstance();
        specSaleOptions = appSettings.buildSpecOptions(specTypeId).specOptions;

        populateFlowLayout(specSaleOptions, flowSpecType);
    }

    /**
     * The field's text watcher stores the same rate again after setText, so the two writes agree.
     */
    private void setVatRate(double vatRate) {
        preferences.put("VatRate", (float) vatRate).commit();
        etVatRate.setText(NumericFormat.formatDouble(vatRate));
    }

    /**
     * Rebuilds a chip row from scratch with one CheckBox per option, checked to match the option's
     * selected flag, so child i always maps to option i, which selectFlowItem relies on. An empty
     * list leaves the row without chips.
     */
    private void populateFlowLayout(List<SaleOption> mDatas, SkuFlowLayout flowLayout) {
        flowLayout.removeAllViews();
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            CheckBox ckb = (CheckBox) View.inflate(activity, R.layout.erp_item_filter_flow, null);
            ckb.setText(mDatas.get(i).name);
            if (mDatas.get(i).isSelected()) { // 处理缓存选中状态
                ckb.setChecked(true);
                mDatas.get(i).setSelected(true);
            } else {
                ckb.setChecked(false);
                mDatas.get(i).setSelected(false);
            }
            final int position = i;
            // position is copied to a final local so each chip's listener keeps its own index.
            ckb.setOnClickListener(v -> selectFlowItem(flowLayout, position, mDatas));

            flowLayout.addView(ckb);
        }
    }

    /**
     * Makes a row single choice: every chip and option is unchecked, then the one at position is
     * checked. The row-specific action runs only for that chip and only with a listener set;
     * without one the selection changes on screen but nothing is stored or applied. A position
     * outside the row, such as -1 from indexOf, leaves every chip unchecked.
     */
    private void selectFlowItem(SkuFlowLayout flowLayout, int position, List<SaleOption> mDatas) {
        for (int ii = 0; ii < flowLayout.getChildCount(); ii++) {
            CheckBox ck = (CheckBox) flowLayout.getChildAt(ii);
            ck.setChecked(false);
            mDatas.get(ii).setSelected(false);
            if (position == ii) {
                ck.setChecked(true);
                mDatas.get(ii).setSelected(true);

                if (callback != null) {
                    if (flowLayout == flowSpecType) {
                        callback.onOptionChanged(position, mDatas.get(position));
                    } else if (flowLayout == flowCurrencies) { // 货币
                        // Currency chips index currencyOptions directly, relying on both lists
                        // sharing order. The choice is saved to AppSettings and as
                        // LastCurrencyType so loadCurrencies restores it, then the listener and
                        // presenter are told.
                        CurrencyOption currencyOption = currencyOptions.get(position);
                        AppSettings.getInstance().saveCurrencyType(currencyOption.type);
                        preferences.put("LastCurrencyType", currencyOption.type).commit();
                        callback.onOptionToggle(currencyOption.type, false);
                        mPresenter.applyCurrency(getActivity(), currencyOption.type);

                    } else if (flowLayout == flowPriceGroup) { // 价格组
                        SaleOption option = mDatas.get(position);
                        // The option's value must parse as an int, or parseInt throws
                        // NumberFormatException. Both the current and Last keys are written, so
                        // loadPriceGroups brings this group back on the next load.
                        priceGroupType = Integer.parseInt(option.value);
                        SharePrefManager.getInstance().getSalePrefs()
                                .put("PriceGroup", option.code)
                                .put("PriceGroupType", priceGroupType)
                                .put("LastPriceGroup", option.code)
                                .put("LastPriceGroupType", priceGroupType)
                                .commit();

                        callback.onOptionSelected(position, option);
                    }
                }
            }
        }
    }

    public void selectSpecType(int position) {
        // Lets the host pick a spec chip as a tap would, including the onOptionChanged call.
        selectFlowItem(flowSpecType, position, specSaleOptions);
    }

    public void setMultiple(int multiple) {
        // The watcher on etMultiple stores the new value, so no direct preference write is needed.
        etMultiple.setText("" + multiple);
    }

    public void setCallback(SaleOptionListener callback) {
        this.callback = callback;
    }

    @Override
    public void setLoading(boolean active) {
        if (active) {
            preferences.remove("VipJson").remove("VipId").remove("VipName").remove("SellerId").remove("SellerName").commit();
            boolean isLocked = preferences.getBoolean("LockWarehouse", false);
            if (!isLocked) {
                preferences.remove("WarehouseId").remove("WarehouseName").commit();
            }
            AppSettings.getInstance().savePriceGroupType();
        }

        final AppSettings appSettings = AppSettings.getInstance();
        float disc = preferences.getFloat("Discount", 0);
        etDiscount.setText(NumericFormat.formatDouble(disc));
        // Discount is editable only when discount, changing discount and changing sale discount
        // are all enabled; otherwise the field shows the stored value read-only.
        if (appSettings.isDiscountEnabled() && appSettings.isChangeDiscountEnabled()) {
            if (appSettings.isChangeSaleDiscountEnabled()) {
                etDiscount.setEnabled(true);

                float maxDisc = preferences.getFloat("MaxSaleDiscount", 0f);
                // A stored cap of 0 means no cap, so the range becomes 0 to 100. Example:
                // MaxSaleDiscount 25 limits input to 0..25 and toasts above 25.
                if (maxDisc == 0) maxDisc = 100;
                final float max = maxDisc;

                new InputRangeBinder().bindInputLimit(etDiscount, 0, maxDisc, new InputRangeBinder.ValueCallback() {
                    @Override
                    public void onValueChanged(String newValue) {
                        double value = NumericFormat.getValue(newValue);
                        if (max > 0 && value > max) {
                            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.max_sale_discount, NumericFormat.formatDouble(max) + "%"));
                        }
                    }
                });

            } else {
                etDiscount.setEnabled(false);
            }
        } else {
            etDiscount.setEnabled(false);
        }

        float reduce = preferences.getFloat("Reduce", 0);
        etReduce.setText(NumericFormat.formatDouble(reduce));

        // 是否启用销售减除金额
        boolean enabled = preferences.getBoolean("EnableSaleMinus", true);
        // EnableSaleMinus defaults to true; when false the reduction field and its label are
        // hidden as well as disabled.
        etReduce.setEnabled(enabled);
        etReduce.setVisibility(enabled ? View.VISIBLE : View.GONE);
        tvReduce.setVisibility(enabled ? View.VISIBLE : View.GONE);

        float vatRate = preferences.getFloat("VatRate", 0);
        etVatRate.setText(NumericFormat.formatDouble(vatRate));
        // VAT is editable only when EnableSaleOrderTax is set, which defaults to false.
        etVatRate.setEnabled(preferences.getBoolean("EnableSaleOrderTax", false));

        double defaultRate = appSettings.getDefaultTaxRate();  //默认税率
        // With a default rate of 0 the default-rate button is left as it was; otherwise it shows
        // the rate with a percent sign.
        if (defaultRate != 0) {
            btn_defVatRate.setText(NumericFormat.formatDouble(defaultRate) + "%");
            btn_defVatRate.setVisibility(View.VISIBLE);
        }

        etMultiple.setText(NumericFormat.formatDouble(preferences.getInt("Multiple", 1)));
        etMemo.setText(preferences.getString("Memo", ""));

        // warehouseId comes from AppSettings while the name comes from WarehouseName;
        // refreshVisibility shows the row only when both are set.
        warehouseId = AppSettings.getInstance().getWarehouseId(); // 仓库

        etWarehouse.setText(preferences.getString("WarehouseName", ""));

        sellerId = preferences.getLong("SellerId", 0);
        etSeller.setText(preferences.getString("SellerName", ""));

        refreshVisibility(); // 刷新仓库
        // A stored customer id above 0 makes the presenter load that customer; 0 means none.
        customerId = preferences.getLong("VipId", 0);
        etCustomer.setText(preferences.getString("VipName", ""));
        if (customerId > 0) {
            mPresenter.loadCustomer(activity, customerId);
        }
    }

    /**
     * Derives visibility from the id fields: the customer and seller rows and each clear icon show
     * only for an id above 0. The warehouse row and lock icon need both a stored WarehouseName and
     * warehouseId above 0, so an id without a name stays hidden.
     */
    private void refreshVisibility() {
        ivClose0.setVisibility(customerId > 0 ? View.VISIBLE : View.GONE);
        ivClose1.setVisibility(sellerId > 0 ? View.VISIBLE : View.GONE);
        ivClose2.setVisibility(warehouseId > 0 ? View.VISIBLE : View.GONE);

        ivLock.setSelected(preferences.getBoolean("LockWarehouse", false));

        ll_customer.setVisibility(customerId > 0 ? View.VISIBLE : View.GONE);
        ll_seller.setVisibility(sellerId > 0 ? View.VISIBLE : View.GONE);
        ll_warehouse.setVisibility(View.GONE);
        ivLock.setVisibility(View.GONE);
        String warehouseName = preferences.getString("WarehouseName", "");
        if (!StringUtils.isEmpty(warehouseName) && warehouseId > 0) {
            ll_warehouse.setVisibility(View.VISIBLE);
            ivLock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCustomer(CustomerInfo customerInfo) {
        if (customerInfo != null) {
            customerId = customerInfo.id;
            etCustomer.setText(customerInfo.name);
            ivClose0.setVisibility(View.VISIBLE);

            preferences.put("VipJson", Json2Bean.toJsonFromBean(customerInfo))
                    .put("VipType", customerInfo.type)
                    .put("VipId", customerInfo.id) // 客户id
                    .put("VipName", customerInfo.name) // 客户
                    .put("VipDeliveryPhone", StringUtils.isEmpty(customerInfo.deliveryPhone) ? "" : customerInfo.deliveryPhone)
                    .remove("VipPriceGroup")
                    .remove("VipUsePromo")
                    .commit();

            if (customerInfo.group != null) {// 如果没有配置客户规则,则不需要处理
                customerGroup = customerInfo.group;
                // Finds the price group whose code matches the group's, ignoring case; if none
                // matches the loop ends on the last option, and an empty list makes get(0) throw.
                SaleOption option = priceGroupOptions.get(0);
                for (int i = 0; i < priceGroupOptions.size(); i++) {
                    option = priceGroupOptions.get(i);
                    if (option.code.equalsIgnoreCase(customerGroup.priceGroup)) {
                        break;
                    }
                }
                showCustomerGroupDialog(customerGroup, option);
            }
        } else { // 清除客户，本地数据删除
            // Clearing removes every Vip* key and, with group pricing on, lets loadPriceGroups
            // reapply the configured or last chosen group.
            customerId = 0;
            customerType = 0;
            etCustomer.setText("");
            ivClose0.setVisibility(View.GONE);

            preferences.remove("VipJson").remove("VipType").remove("VipId").remove("VipName").remove("VipPriceGroup").remove("VipUsePromo").remove("VipDeliveryPhone").commit();

            if (AppSettings.getInstance().isGroupPriceEnabled()) {
                AppSettings.getInstance().savePriceGroupType();
                loadPriceGroups();
            }
        }
    }

    @Override
    public void refreshItems(boolean refreshAll) {
        if (callback != null) {
            callback.onCheckedChange(refreshAll);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (callback != null) {
            callback.onOptionToggle(msg, true);
        }
    }

    private void showCustomerGroupDialog(final CustomerGroup customerGroup, SaleOption priceGroupOption) {
        // Shows a modal that back or an outside touch cannot cancel; only the close icon or
        // confirm dismisses it. The price group box is enabled only with group pricing on, and
        // confirm stays disabled until at least one of the two boxes is checked.
        final Dialog dialog = new Dialog(getActivity(), R.style.StandardDialog);
        View customerLayout = getLayoutInflater().inflate(R.layout.dialog_customer_group, null);
        dialog.setContentView(customerLayout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final Button button = (Button) customerLayout.findViewById(R.id.btn);
        TextView textView = (TextView) customerLayout.findViewById(R.id.tv);
        final CheckBox cbPriceGroup = (CheckBox) customerLayout.findViewById(R.id.cb_usePriceGroup);
        final CheckBox cbDiscount = (CheckBox) customerLayout.findViewById(R.id.cb_useDiscount);
        final RadioButton rbDiscount = (RadioButton) customerLayout.findViewById(R.id.rb_disc);
        final RadioButton rbMinus = (RadioButton) customerLayout.findViewById(R.id.rb_minus);

        textView.setText(String.format(getString(R.string.select_price_plan) + "：", customerGroup.name));
        cbPriceGroup.setText(String.format(getString(R.string.use_price_group), priceGroupOption.name));
        cbPriceGroup.setEnabled(AppSettings.getInstance().isGroupPriceEnabled());
        cbDiscount.setText(R.string.use_discounts);
        rbDiscount.setText(String.format(getString(R.string.discount) + "%s", NumericFormat.formatDouble(customerGroup.discount) + "%"));
        rbMinus.setText(String.format(getString(R.string.reduce) + "%s", NumericFormat.formatDouble(customerGroup.minus)));
        customerLayout.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        cbPriceGroup.setOnCheckedChangeListener((compoundButton, b) -> {
            button.setEnabled(b || cbDiscount.isChecked());
        });

        cbDiscount.setOnCheckedChangeListener((compoundButton, b) -> {
            button.setEnabled(b || cbPriceGroup.isChecked());
        });

        button.setText(R.string.confirm_price_plan);
        button.setEnabled(false);
        button.setOnClickListener(v -> {
            // selected records which amount was set: 0 none, 1 discount percent, 2 reduction
            // amount.
            int selected = 0;
            // The customer's group becomes the sale's group, as a tap on it in the drawer makes it,
            // before applyPriceGroup reprices the lines with the sale's group.
            if (cbPriceGroup.isChecked()) selectFlowItem(flowPriceGroup, priceGroupOptions.indexOf(priceGroupOption), priceGroupOptions);
            // With the price group box checked, applyPriceGroup is the only presenter call even if
            // an amount was also chosen; the amount is still written to its field and preferences
            // first. If neither radio button is checked, the discount box alone applies nothing.
            if (cbDiscount.isChecked()) {
                SharePreferenceUtils preferences = SharePrefManager.getInstance().getSalePrefs();

                if (rbDiscount.isChecked()) {
                    selected = 1;
                    etDiscount.setText(NumericFormat.formatDouble(customerGroup.discount));
                    preferences.put("Discount", (float) customerGroup.discount).commit();
                } else if (rbMinus.isChecked()) {
                    selected = 2;
                    etReduce.setText(NumericFormat.formatDouble(customerGroup.minus));
                    preferences.put("Reduce", (float) customerGroup.minus).commit();
                }

                if (cbPriceGroup.isChecked()) {
                    mPresenter.applyPriceGroup(getActivity(), priceGroupOption.code);
                } else if (selected == 1) {
                    mPresenter.applyDiscountPercent(getActivity(), customerGroup.discount, false);
                } else if (selected == 2) {
                    mPresenter.applyReduceAmount(getActivity(), customerGroup.minus, false);
                }

            } else if (cbPriceGroup.isChecked()) {
                mPresenter.applyPriceGroup(getActivity(), priceGroupOption.code);
            }
            dialog.dismiss();
        });
    }

    private void applySeller(MyProfile profile) { // 选中销售人员
        // Takes the seller id from profile.userId and the display name from AppSettings, stores
        // both as SellerId and SellerName, and lets refreshVisibility set the icons from sellerId.
        sellerId = profile.userId;
        String sellerName = AppSettings.getInstance().getProfileName(profile);
        etSeller.setText(sellerName);
        ivClose0.setVisibility(View.VISIBLE);
        preferences.put("SellerId", sellerId).put("SellerName", sellerName).commit();
        refreshVisibility();
    }

    private void applyWarehouse(Warehouse warehouse) { // 应用仓库
        // Stores the warehouse sid and name, then refreshVisibility decides the final row and lock
        // visibility from both.
        warehouseId = warehouse.sid;
        etWarehouse.setText(warehouse.name);
        ivClose2.setVisibility(View.VISIBLE);
        ivLock.setVisibility(View.VISIBLE);

        preferences.put("WarehouseId", warehouse.sid).put("WarehouseName", warehouse.name).commit();
        refreshVisibility();
    }

    public void selectCurrency(CurrencyInfo currencyInfo) {
        // Matches currencyInfo by id against currencyOptions and marks the chip at the same index
        // with setSelected; nothing happens when the list is empty or no id matches.
        if (!ListUtils.isEmpty(currencyOptions)) {
            for (int i = 0; i < currencyOptions.size(); i++) {
                if (currencyOptions.get(i).id == currencyInfo.id) {
                    flowCurrencies.getChildAt(i).setSelected(true);
                    break;
                }
            }
        }
    }
}
