/*
 * Hosts one searchable list screen whose list fragment is picked by the "FragmentTag" intent
 * extra, and either hands a chosen row back to the caller or opens that row's details screen.
 * initView reads the launch extras into fields and hands the tag and all extras to a
 * FragmentNavigator, while createFragment builds the matching ListFragment, stores it in
 * listFragment and wires its click and recheck callbacks. The enter key, the search menu item and
 * a returned barcode scan all end in performSearch, which pushes the trimmed keyword into
 * listFragment and reloads it, so listFragment must already be set when a search runs. The fields
 * forResult, scanType, recordId and filterEnabled are shared state: the callbacks read them to
 * choose between returning a result and opening a details screen, and the options menu reads
 * filterEnabled.
 */
package com.priratix.pda.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.store.bean.Buyer;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.api.mall.store.bean.Supplier;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.api.mall.store.check.StockCheck;
import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.api.mall.store.transfer.StockTransfer;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.activity.scan.CheckDetailsActivity;
import com.priratix.pda.activity.scan.PurchaseDetailsActivity;
import com.priratix.pda.activity.scan.ReplenishDetailsActivity;
import com.priratix.pda.activity.scan.TransferDetailsActivity;
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.fragment.ListFragment;
import com.ixletra.CaptureActivity;

import contract.DetailsContract;
import com.tbruyelle.rxpermissions3.RxPermissions;
import app.store.api.StoreApi;
import app.order.bean.StockOrder;
import app.order.request.ShippingOrderParam;
import erp.stock.ui.BuyerListFragment;
import erp.stock.ui.ChainOutboundFragment;
import erp.stock.ui.ChainOutboundFragment2;
import erp.stock.ui.CustomerAmountFragment;
import erp.stock.ui.CustomerGroupFragment;
import erp.stock.ui.PurchaseDetailFragment2;
import erp.stock.ui.PurchaseListFragment;
import erp.stock.ui.StockCheckFragment;
import erp.stock.ui.StockReplenishFragment;
import erp.stock.ui.StockTransferFragment;
import erp.stock.ui.SupplierListFragment;
import erp.stock.ui.VipListFragment;
import erp.stock.ui.VoucherListFragment;
import ui.submit.SubmitSubscriber;
import app.data.manager.AppSettings;
import app.pos.fragment.CustomerFragment;
import app.pos.fragment.WarehouseFragment;
import app.enums.OperationType;
import app.common.ui.navigator.FragmentNavigator;
import app.common.ui.widget.dialog.BaseDialog;

/**
 * Besides the layout, font scale and window setup hooks from BaseActivity, this class supplies
 * createFragment, which maps each tag string to a configured list fragment.
 */
public class SearchFragmentActivity extends BaseActivity implements DetailsContract {
    /**
     * Search box: its trimmed text is the keyword, and it can be prefilled from "FragmentText" or
     * overwritten by a scanned barcode.
     */
    @BindView(R.id.et)
    public EditText et;
    /**
     * Row holding the search box; initView hides it when the "FragmentSearch" extra is false.
     */
    @BindView(R.id.fl_search)
    public FrameLayout flSearch;
    /**
     * Add icon; a click goes to addItem, which only acts when the tag is "SupplierList".
     */
    @BindView(R.id.iv_add)
    public ImageView ivAdd;

    public Toolbar toolbar;

    /**
     * From "FragmentItemId" (default 0) and passed to CustomerGroupFragment.newInstance.
     */
    public long id;
    /**
     * Chooses the fragment in createFragment and the branch in performSearch; the switch
     * statements match it case-sensitively, while addItem, the menu and the header code use
     * equalsIgnoreCase.
     */
    public String fragmentTag;
    /**
     * From the "id" extra (default 0) and passed to CustomerAmountFragment and
     * PurchaseDetailFragment2.
     */
    public long recordId;
    /**
     * Defaults to true, and drives both the search row's visibility and the search menu item.
     */
    public boolean searchEnabled;
    /**
     * Set only in createFragment: true for "PurchaseList", false for the two chain order tags, and
     * otherwise left false; when true the filter menu item toggles the list's drawer instead of
     * calling addItem.
     */
    public boolean filterEnabled;
    public boolean showAdd;
    /**
     * Assigned by createFragment and null before its first run; performSearch and the filter menu
     * item dereference it.
     */
    public ListFragment listFragment;

    /**
     * Created only when a tag is present, so the back handlers check it for null before asking how
     * many fragments it holds.
     */
    public FragmentNavigator navigator;

    /**
     * When true, a picked row is returned with setResult(RESULT_OK) and the screen closes; when
     * false, some lists open a details activity and others ignore the tap.
     */
    public boolean forResult;
    /**
     * Compared with OperationType values to block picking purchases or transfers that are already
     * stocked or audited.
     */
    public int scanType;

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_recycler_filter;
    }

    @Override
    public void initView() {
        // Each extra falls back to its default when absent, e.g. no "FragmentSearch" leaves search
        // on and no "FragmentScanType" gives 0.
        Intent intent = getIntent();
        forResult = intent.getBooleanExtra("FragmentForResult", false);
        id = intent.getLongExtra("FragmentItemId", 0);
        String title = intent.getStringExtra("FragmentTitle");

        intent.getStringExtra("FragmentSubtitle");
        String text = intent.getStringExtra("FragmentText");
        String hint = intent.getStringExtra("FragmentHint");
        showAdd = intent.getBooleanExtra("showAdd", false);
        scanType = intent.getIntExtra("FragmentScanType", 0);
        recordId = intent.getLongExtra("id", 0);
        searchEnabled = intent.getBooleanExtra("FragmentSearch", true);

        fragmentTag = intent.getStringExtra("FragmentTag");
        // The toolbar is set up before the fragment is shown, so its back button can already
        // consult the navigator once one exists.
        setupToolbar(title);
        setStatusBar(R.color.white_color);
        flSearch.setVisibility(searchEnabled ? View.VISIBLE : View.GONE);
        if (fragmentTag != null) {
            // All launch extras become the fragment's arguments later in createFragment.
            Bundle bundle = intent.getExtras();
            navigator = new FragmentNavigator(this, this);
            navigator.showFragment(R.id.container, this, fragmentTag, bundle, false);
        } else {
            // Without a tag there is no list to build, so the screen closes at once.
            terminate(null);
        }

        if (!StringUtils.isEmpty(text)) {
            et.setText(text);
        }
        if (!StringUtils.isEmpty(hint)) {
            et.setHint(hint);
        }
        // Search when enter is released
        et.setOnKeyListener((v, keyCode, event) -> {
            // Returning false lets the EditText handle delete itself, so editing the text behaves
            // normally.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                return false;
            }
            // Only the key-up of enter triggers a search; the key-down of the same press falls
            // through and returns false, so one press gives one search.
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                performSearch();
                return true;
            }
            return false;
        });
        // Runs after fragmentTag is known, since the header layout depends on it.
        adjustHeaderLayout();
    }

    /**
     * Reached from the add icon and from the filter menu item when filterEnabled is false; every
     * tag other than "SupplierList" makes it a no-op.
     */
    private void addItem() {
        if (fragmentTag.equalsIgnoreCase("SupplierList")) {
            showAddSupplierDialog();
        }
    }

    private void showAddSupplierDialog() {
        // A fresh Supplier is filled from the form and sent to the server; its current field
        // values are copied into the inputs first.
        final Supplier supplier = new Supplier();
        View view = getLayoutInflater().inflate(R.layout.dialog_supplier, null);
        // The local EditText et below shadows the activity's search field inside this method and
        // the confirm lambda.
        BaseDialog dialog = new BaseDialog(mActivity, view);
        dialog.show();
        EditText et = view.findViewById(R.id.et);
        EditText etPhone = view.findViewById(R.id.et_phone);
        EditText etVatId = view.findViewById(R.id.et_vatId);
        EditText etContactName = view.findViewById(R.id.et_contactName);
        EditText etAddress = view.findViewById(R.id.et_address);
        EditText etMemo = view.findViewById(R.id.et_memo);
        et.setText(supplier.name);
        etPhone.setText(supplier.phone);
        etContactName.setText(supplier.contactName);
        etAddress.setText(supplier.address);
        etVatId.setText(supplier.vatId);
        etMemo.setText(supplier.memo);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // An empty or blank name shows a toast and returns without saving, leaving the dialog
            // open for correction.
            supplier.name = getTrimmedText(et);
            if (StringUtils.isEmpty(supplier.name)) {
                showToast(getString(R.string.name_is_required));
                return;
            }
            // Every other field is optional and is stored trimmed, so a blank input becomes an
            // empty string.
            supplier.contactName = getTrimmedText(etContactName);

            supplier.phone = getTrimmedText(etPhone);
            supplier.vatId = getTrimmedText(etVatId);
            supplier.address = getTrimmedText(etAddress);
            supplier.memo = getTrimmedText(etMemo);
            // Saves through StoreApi on the normal schedulers; SubmitSubscriber receives the
            // dialog and a "submitting" label, and the subscription is registered with mRxManager.
            mRxManager.add(new StoreApi().saveSupplier(supplier)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new SubmitSubscriber(this, mActivity, getString(R.string.submitting), dialog)));
        });
    }

    /**
     * Returns the field's text with surrounding whitespace removed, e.g. "  abc  " becomes "abc".
     */
    public String getTrimmedText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * Hides the keyboard first so the reloaded list is not covered, then routes the trimmed
     * keyword into the current fragment.
     */
    private void performSearch() {
        UIHelper.hideSystemKeyBoard(et);
        String keyword = et.getText().toString().trim();
        switch (fragmentTag) {
            // The customer list takes the keyword as the sw field of a ReqCommon request instead
            // of through setKeyword, which is why it needs the CustomerFragment cast.
            case "CustomerList":
                ReqCommon request = new ReqCommon();
                request.sw = keyword;
                ((CustomerFragment) listFragment).setRequest(request);
                break;
            case "WarehouseList":
            case "CustomerGroupList":
            case "SellerList":
            case "BuyerList":
            case "SupplierList":
            case "VoucherList":
            case "PurchaseList":
            case "PurchaseDetails":
            case "StockCheckList":
            case "StockTransferList":
            case "StockReplenishList":
            case "StockChainOutboundList":
                // Tags not named in this switch, such as "CustomerAmountList" or
                // "StockChainInList", get no new keyword but are still reloaded below.
                listFragment.setKeyword(keyword);
                break;
        }

        // Runs for every tag, so each search, including one from a barcode scan, refreshes the
        // list.
        listFragment.reload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    /**
     * Builds the white toolbar with a black title and a back arrow whose click mirrors the
     * hardware back key.
     */
    public void setupToolbar(String title) {
        toolbar = findViewById(R.id.tl_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With two fragments on the navigator's stack the first tap pops back to
                        // one, and a second tap closes the screen; with no navigator it closes at
                        // once.
                        if (navigator != null) {
                            if (navigator.getFragments().size() > 1) {
                                navigator.popFragment();
                                return;
                            }
                        }
                        terminate(null);
                    }
                });
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setBackgroundResource(R.color.white_color);
    }

    @Override
    public void onDestroy() {
        // The navigator is released before the base class tears the activity down.
        if (navigator != null) {
            navigator.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (navigator != null && navigator.getFragments().size() > 1) {
                navigator.popFragment();
            } else {
                terminate(null);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                performSearch();
                break;
            case R.id.action_filter:
                // The cast assumes the current list is a FilterListFragment whenever filterEnabled
                // is true, which only the "PurchaseList" case sets.
                if (filterEnabled) {
                    ((FilterListFragment) listFragment).toggleDrawer();
                } else {
                    addItem();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mi = menu.findItem(R.id.action_search);
        mi.setVisible(searchEnabled);
        mi = menu.findItem(R.id.action_filter);
        // For example "PurchaseList" shows the filter item, while most other tags hide it.
        mi.setVisible(filterEnabled);

        // The supplier list uses the filter item as an add button
        if (fragmentTag.equalsIgnoreCase("SupplierList")) {
            // The icon is swapped and the item is forced visible even though filterEnabled stays
            // false for suppliers, so a tap falls through to addItem.
            mi = menu.findItem(R.id.action_filter);
            mi.setIcon(R.mipmap.erp_add);
            mi.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @OnClick({R.id.iv_add, R.id.iv_scan})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                addItem();
                break;
            case R.id.iv_scan:
                // The camera permission is requested on every tap; if it is granted the scanner
                // opens with request code 7001, which onActivityResult must match.
                new RxPermissions(mActivity).request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                            } else {
                                showAlertPermissionDenied(Manifest.permission.CAMERA);
                            }
                        });
                break;
        }
    }

    /**
     * Only the purchase, stock check and stock transfer lists show the icon header, and the list
     * container is pushed down to sit below it.
     */
    private void adjustHeaderLayout() {
        if ((!StringUtils.isEmpty(fragmentTag) && (fragmentTag.equalsIgnoreCase("PurchaseList")
                || fragmentTag.equalsIgnoreCase("StockCheckList")
                || fragmentTag.equalsIgnoreCase("StockTransferList")))) {
            findViewById(R.id.ll_iconHeader).setVisibility(View.VISIBLE);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((FrameLayout) findViewById(R.id.container)).getLayoutParams();
            // Converts 140 dp to pixels, e.g. about 280 px at a density of 2.0; other tags keep
            // the layout's default margins.
            params.setMargins(0, DensityUtils.dip2px(mActivity, 140f), 0, 0);
        }
    }

    @Override
    public void onBeforeSetContentView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Transparent status bar with dark icons
                Window window = getWindow();
                // The translucent flags must be cleared, otherwise the color set by
                // setStatusBarColor is not applied.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // This flag lets the window draw the status bar background, which
                // setStatusBarColor needs.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // Hides the default action bar; if it is absent, the resulting exception is swallowed
            // by the catch.
            getSupportActionBar().hide();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == 7001 && resultCode == Activity.RESULT_OK && data != null) {
            // The scanner's "barCode" extra replaces any typed text and is searched at once, just
            // as if enter had been pressed.
            String result = data.getStringExtra("barCode");
            et.setText(result);
            performSearch();
        }
    }

    @Override
    public float getFontScale() {
        return AppSettings.getInstance().getFontScale();
    }

    @Override
    public BaseFragment createFragment(BaseActivity container, final String tag, Bundle bundle) {
        switch (tag) {
            case "CustomerList":
                // The customer list gets no click listener here, so its taps return nothing
                // through this activity.
                listFragment = CustomerFragment.newInstance("");
                break;
            case "CustomerGroupList":
                listFragment = CustomerGroupFragment.newInstance(id);
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        // Picker lists return their choice under the keys "id" and "name", and
                        // only when forResult is true.
                        CustomerGroup customerGroup = (CustomerGroup) object;
                        if (forResult) {
                            Intent data = new Intent();
                            data.putExtra("id", customerGroup.id);
                            data.putExtra("name", customerGroup.name);
                            setResult(RESULT_OK, data);
                            terminate(null);
                        }
                    }
                });
                break;
            case "CustomerAmountList":
                listFragment = CustomerAmountFragment.newInstance(recordId);
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        // Rows of the customer amount list are also read as CustomerGroup and
                        // return the same id and name keys.
                        CustomerGroup customerGroup = (CustomerGroup) object;
                        if (forResult) {
                            Intent data = new Intent();
                            data.putExtra("id", customerGroup.id);
                            data.putExtra("name", customerGroup.name);
                            setResult(RESULT_OK, data);
                            terminate(null);
                        }
                    }
                });
                break;
            case "SellerList":
                listFragment = VipListFragment.newInstance();
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        MyProfile myProfile = (MyProfile) object;
                        if (forResult) {
                            // The name is built by AppSettings from the whole profile rather than
                            // read from one field, and the id is the userId.
                            String name = AppSettings.getInstance().getProfileName(myProfile);
                            Intent data = new Intent();
                            data.putExtra("id", myProfile.userId);
                            data.putExtra("name", name);
                            setResult(RESULT_OK, data);
                            terminate(null);
                        }
                    }
                });
                break;
            case "BuyerList":
                listFragment = BuyerListFragment.newInstance();
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        Buyer myProfile = (Buyer) object;
                        if (forResult) {
                            Intent data = new Intent();
                            data.putExtra("id", myProfile.userId);
                            // Buyers return their userId and their nickname as the name.
                            data.putExtra("name", myProfile.nickname);
                            setResult(RESULT_OK, data);
                            terminate(null);
                        }
                    }
                });
                break;
            case "SupplierList":
                listFragment = SupplierListFragment.newInstance();
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        Supplier supplier = (Supplier) object;
                        if (forResult) {
                            Intent data = new Intent();
                            data.putExtra("id", supplier.id);
                            data.putExtra("name", supplier.name);
                            setResult(RESULT_OK, data);
                            terminate(null);
                        }
                    }
                });
                break;
            case "WarehouseList":
                listFragment = new WarehouseFragment();
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        Warehouse warehouse = (Warehouse) object;
                        if (forResult) {
                            Intent data = new Intent();
                            // Warehouses return sid, not a plain id field, under "id".
                            data.putExtra("id", warehouse.sid);
                            data.putExtra("name", warehouse.name);
                            setResult(RESULT_OK, data);
                            terminate(null);
                        }
                    }
                });
                break;
            case "VoucherList":
                listFragment = new VoucherListFragment();
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        Voucher voucher = (Voucher) object;
                        if (forResult) {
                            // A used voucher shows a toast and the screen stays open; an unused
                            // one is returned.
                            if (voucher.used) {
                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.used));
                            } else {
                                Intent data = new Intent();
                                data.putExtra("id", voucher.id);
                                data.putExtra("code", voucher.voucherId);
                                // The whole Voucher is also returned as "item", so its type is one
                                // that putExtra accepts as Serializable or Parcelable.
                                data.putExtra("item", voucher);
                                setResult(RESULT_OK, data);
                                terminate(null);
                            }
                        }
                    }
                });
                break;
            case "PurchaseList":
                // Purchase is the only list that turns filterEnabled on, which makes the filter
                // menu item open the fragment's drawer.
                filterEnabled = true;
                listFragment = new PurchaseListFragment();
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        Purchase purchase = (Purchase) object;
                        // A normal tap and a recheck tap both go through finishWithPurchase,
                        // differing only in the recheck flag.
                        finishWithPurchase(purchase, false);
                    }
                });

                ((PurchaseListFragment) listFragment).setRecheckListener(new PurchaseListFragment.RecheckListener() {
                    @Override
                    public void onRecheck(Purchase purchase, int position) {
                        finishWithPurchase(purchase, true);
                    }
                });

                break;
            case "PurchaseDetails":
                // The details list is built with recordId and gets an empty click listener, so
                // tapping a row does nothing.
                listFragment = PurchaseDetailFragment2.newInstance(recordId);
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                    }
                });
                break;
            case "StockCheckList":
                listFragment = new StockCheckFragment();
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        StockCheck stockCheck = (StockCheck) object;
                        if (forResult) {
                            Intent data = new Intent();
                            // Order lists return "orderId" and "orderNo"; stock checks add no
                            // recheck flag.
                            data.putExtra("orderId", stockCheck.id);
                            data.putExtra("orderNo", stockCheck.orderNo);
                            setResult(RESULT_OK, data);
                            terminate(null);
                        } else {
                            Bundle bundle = new Bundle();
                            // Outside result mode the tapped order is passed whole, under the key
                            // "order", to the details activity.
                            bundle.putSerializable("order", stockCheck);
                            UIHelper.jumpActivityWithBundle(mActivity, CheckDetailsActivity.class, bundle);
                        }
                    }
                });
                break;
            case "StockTransferList":
                listFragment = new StockTransferFragment();
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        StockTransfer stockTransfer = (StockTransfer) object;
                        if (forResult) {
                            // Goes through finishWithTransfer with fromRecheck false, so stocked
                            // transfers are refused when picking for a transfer.
                            openTransferResult(SearchFragmentActivity.this, stockTransfer, false);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", stockTransfer);
                            UIHelper.jumpActivityWithBundle(mActivity, TransferDetailsActivity.class, bundle);
                        }
                    }
                });
                ((StockTransferFragment) listFragment).setRecheckListener(new StockTransferFragment.OnRecheckListener() {
                    @Override
                    public void onRecheck(StockTransfer stockTransfer, int position) {
                        // The recheck path calls finishWithTransfer directly, which sets a result
                        // and closes whatever forResult is.
                        finishWithTransfer(stockTransfer, true);
                    }
                });
                break;
            case "StockReplenishList":
                listFragment = new StockReplenishFragment();
                listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        // Replenish rows are ShippingOrderParam objects, returned or opened in the
                        // same way as stock checks.
                        ShippingOrderParam shippingOrderParam = (ShippingOrderParam) object;
                        if (forResult) {
                            Intent data = new Intent();
                            data.putExtra("orderId", shippingOrderParam.id);
                            data.putExtra("orderNo", shippingOrderParam.orderNo);
                            setResult(RESULT_OK, data);
                            terminate(null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", shippingOrderParam);
                            UIHelper.jumpActivityWithBundle(mActivity, ReplenishDetailsActivity.class, bundle);
                        }
                    }
                });
                break;
            case "StockChainOutboundList":
                // Both chain order lists turn filtering off, so the filter menu item stays hidden
                // unless addItem applies.
                filterEnabled = false;
                listFragment = ChainOutboundFragment2.newInstance();
                listFragment.setItemClickListener((object, position) -> {
                    if (forResult) {
                        StockOrder stockOrder = (StockOrder) object;
                        Intent data = new Intent();
                        data.putExtra("orderId", stockOrder.id);
                        data.putExtra("orderNo", stockOrder.orderNo);
                        setResult(RESULT_OK, data);
                        terminate(null);
                    }
                });

                ((ChainOutboundFragment2) listFragment).setListener((stockOrder, position) -> {
                    // The fragment's extra action always counts as a recheck.
                    finishWithOrder(stockOrder, true);
                });
                break;
            case "StockChainInList":
                filterEnabled = false;
                // This tag uses ChainOutboundFragment, while "StockChainOutboundList" uses
                // ChainOutboundFragment2.
                listFragment = ChainOutboundFragment.newInstance();
                listFragment.setItemClickListener((object, position) -> {
                    if (forResult) {
                        StockOrder stockOrder = (StockOrder) object;
                        Intent data = new Intent();
                        data.putExtra("orderId", stockOrder.id);
                        data.putExtra("orderNo", stockOrder.orderNo);
                        setResult(RESULT_OK, data);
                        terminate(null);
                    }
                });

                ((ChainOutboundFragment) listFragment).setItemActionListener((stockOrder, position) -> {
                    finishWithOrder(stockOrder, true);
                });
                break;
        }

        // The launch extras from initView become the new fragment's arguments when both exist.
        if (bundle != null && listFragment != null) {
            listFragment.setArguments(bundle);
        }
        return listFragment;
    }

    /**
     * Example: with scanType equal to PickTransfer, a stocked transfer and fromRecheck false, a
     * toast is shown and the screen stays; the same transfer with fromRecheck true is returned
     * with recheck set.
     */
    private void finishWithTransfer(StockTransfer stockTransfer, boolean fromRecheck) {
        // Stocked transfers cannot be picked unless rechecked
        if (scanType == OperationType.PickTransfer.getValue()) {
            if (!fromRecheck && stockTransfer.stocked) {
                showToast(getString(R.string.in_stock_not_delivery));
                return;
            }
        }

        Intent data = new Intent();
        data.putExtra("orderId", stockTransfer.id);
        data.putExtra("orderNo", stockTransfer.orderNo);
        // The "recheck" extra tells the caller whether the pick came from the recheck action.
        data.putExtra("recheck", fromRecheck);
        setResult(RESULT_OK, data);
        terminate(null);
    }

    /**
     * In result mode with a purchase-pick scan, the checks run in order (audited, then stock
     * status "All", then VAT stock status "All", compared ignoring case), and the first one that
     * matches shows a toast and keeps the screen open.
     */
    private void finishWithPurchase(Purchase purchase, boolean fromRecheck) {
        if (forResult) {
            if (scanType == OperationType.PickPurchase.getValue()) {
                if (purchase.confirmed) {
                    showToast(getString(R.string.audited_not_delivery));
                    return;
                }

                if (purchase.stockStatus.equalsIgnoreCase("All")) {
                    showToast(getString(R.string.in_stock_not_delivery));
                    return;
                }

                if (purchase.vatStockStatus.equalsIgnoreCase("All")) {
                    // This check shows a literal message instead of a string resource.
                    showToast("发票库存状态已入库，不可配货");
                    return;
                }
            }

            Intent data = new Intent();
            data.putExtra("orderId", purchase.id);
            data.putExtra("orderNo", purchase.orderNo);
            data.putExtra("recheck", fromRecheck);
            setResult(RESULT_OK, data);
            terminate(null);
        } else {
            // Outside result mode the fromRecheck flag is ignored and the purchase opens in
            // PurchaseDetailsActivity.
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", purchase);
            UIHelper.jumpActivityWithBundle(mActivity, PurchaseDetailsActivity.class, bundle);
        }
    }

    /**
     * Unlike the purchase and transfer paths, no scanType check applies here; in browse mode the
     * StockOrder is also opened in PurchaseDetailsActivity.
     */
    private void finishWithOrder(StockOrder stockOrder, boolean fromRecheck) {
        if (forResult) {
            Intent data = new Intent();
            data.putExtra("orderId", stockOrder.id);
            data.putExtra("orderNo", stockOrder.orderNo);
            data.putExtra("recheck", fromRecheck);
            setResult(RESULT_OK, data);
            terminate(null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", stockOrder);
            UIHelper.jumpActivityWithBundle(mActivity, PurchaseDetailsActivity.class, bundle);
        }
    }

    /**
     * Static entry that runs finishWithTransfer on the given activity; the transfer list's click
     * listener calls it with fromRecheck false.
     */
    public static void openTransferResult(SearchFragmentActivity activity, StockTransfer stockTransfer, boolean fromRecheck) {
        activity.finishWithTransfer(stockTransfer, fromRecheck);
    }
}
