/*
 * Runs a product browsing screen whose mode comes from the "type" intent extra: cart mode turns
 * taps into local sale items, wholesale mode hands the tapped product back to its caller, and any
 * other value allows adding products and printing labels. Typed, scanned and spoken searches all
 * go through search() into a ProductListFragment3. initView must set type, specId, specName and
 * searchOnline before the fragment is built, because setupFragment copies them into it. The
 * products list and ProductCache.products carry the label selection to LabelActivity. dataChanged
 * decides whether finishSelf reports RESULT_OK.
 */
package com.priratix.pda.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.DRTable;
import com.priratix.db.litepal.GroupParam;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.meal.activity.TableDetailsActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.label.LabelActivity;
import com.priratix.pda.activity.wholesale.WholesaleOrderEditActivity;
import com.priratix.pda.bean.PriceInfo;
import com.priratix.pda.bean.PriceOption;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.PayOption;
import com.priratix.pos.bean.SaleMore;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleStat;
import com.ixletra.CaptureActivity;

import app.cart.dialog.ShoppingCartDialog;
import app.context.ProductCache;
import app.context.SharePrefManager;
import app.core.data.mode.MergeMode;
import app.data.manager.AppSettings;
import app.dialogs.FlyToViewAnimator;
import app.enums.PriceGroup;
import app.orderupload.PrivilegeHelper;
import app.orderupload.PriceCalculator;
import app.orderupload.SaleItemSaver;
import app.pos.listener.ProductListener;
import app.pos.presenter.AddProductPresenter;
import app.product.api.PosApi;
import app.product.view.MyStoreProductView;
import app.speech.SpeechInputHelper;
import erp.stock.ui.ProductListFragment3;

import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Acts as the view for AddProductPresenter; only showProductFlag does real work, and showMyStore
 * is empty.
 */
public class ProductsActivity extends BaseScanActivity<AddProductPresenter> implements MyStoreProductView {
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.iv_voice)
    public ImageView ivVoice;
    @BindView(R.id.btn_shopping_cart)
    public FrameLayout btn_shopping_cart;

    @BindView(R.id.tv_number)
    public TextView tvNumber;

    @BindView(R.id.iv_add)
    public ImageView iv_add;
    @BindView(R.id.iv_printer)
    public ImageView iv_printer;
    @BindView(R.id.iv_display)
    public ImageView iv_display;
    @BindView(R.id.iv_online)
    public ImageView ivOnline;
    /**
     * Mode from the intent; 2 (typeCart) and 3 (typeWholesale) get their own layouts, and every
     * other value falls into the default branch of applyTypeLayout.
     */
    public int type;
    public Menu optionsMenu;
    /**
     * Starts false; toggleSelectMode flips it and pushes it into the fragment.
     */
    public boolean selectMode;

    /**
     * Replaced by a new instance on every setupFragment call, so any state set on an older
     * instance is lost after a display-mode change.
     */
    public ProductListFragment3 productFragment;

    public RxPermissions permissions;
    public SharePreferenceUtils preferences;

    /**
     * Kept under "ProductSearchOnline" (default true); wholesale mode forces it to true in memory
     * without writing the preference.
     */
    public boolean searchOnline;
    /**
     * 0 means the single-column layout, 2 and 3 are grid widths; set only by updateDisplayMode.
     */
    public int columnCount;
    public final String TAG = "ProductsActivity";
    /**
     * When set, product taps, sale stats and the restaurant cart-button amount go to this listener
     * instead of the built-in cart handling.
     */
    public ProductListener selectListener;

    @Override
    public int getTitleId() {
        return R.string.product;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_products;
    }

    @Override
    public void initView() {
        super.initView();
        // The navigation button goes through finishSelf so the returned result reflects
        // dataChanged.
        toolbar.setNavigationOnClickListener(v -> finishSelf());
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            addGoods = intent.getBooleanExtra("addGoods", false);
        }
        // Read once; addToCart stamps its sid onto each new sale item when it is not null.
        table = AppSettings.getInstance().getDrTable();
        saleController = new SaleItemSaver();

        preferences = SharePrefManager.getInstance().getAppPrefs();
        searchOnline = preferences.getBoolean("ProductSearchOnline", true);
        ivOnline.setSelected(searchOnline);
        // Saved mode string is restored here; updateDisplayMode turns it into a column count.
        displayMode = preferences.getString("ProductDisplayMode", "col1");
        // Must run before updateDisplayMode, which builds the fragment from the specId, specName
        // and searchOnline values set here.
        applyTypeLayout();
        // touched is false, so the saved mode is kept and only applied; nothing is cycled.
        updateDisplayMode(null, false);
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String input) {
                UIHelper.hideSystemKeyBoard(et);
                final String keyword = et.getText().toString();
                // Selecting the whole keyword lets the next typed or scanned code replace it
                // instead of appending.
                et.setSelection(0, keyword.length());
                search(keyword);
            }
        });
    }

    /**
     * Set after a cart item is saved or a payment completes; finishSelf turns it into RESULT_OK.
     */
    public boolean dataChanged;
    public int specId;
    /**
     * Chooses the onPaid path: finish back to the caller, or open table details.
     */
    public boolean addGoods;
    public DRTable table;//餐饮单号
    public int typeRetail = 1;//零售
    public int typeCart = 2;//购物车
    public int typeWholesale = 3;//批发下单
    public String specName = "";//零售规格

    /**
     * Hides toolbar buttons per mode and picks the sale unit: cart and wholesale read the unit id
     * from AppSettings and its name from the "SpecName" sale preference, any other mode uses the
     * default sale package option.
     */
    private void applyTypeLayout() {
        //调整页面布局
        if (type == typeCart) {//购物车
            iv_printer.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            btn_shopping_cart.setVisibility(View.VISIBLE);

            specId = AppSettings.getInstance().getSpecType();
            specName = SharePrefManager.getInstance().getSalePrefs().getString("SpecName", "");
        } else if (type == typeWholesale) {
            // Wholesale always searches online and hides the toggle, so the user cannot switch to
            // local search here.
            searchOnline = true;
            iv_printer.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            btn_shopping_cart.setVisibility(View.GONE);
            ivOnline.setVisibility(View.GONE);
            specId = AppSettings.getInstance().getSpecType();
            specName = SharePrefManager.getInstance().getSalePrefs().getString("SpecName", "");
        } else {
            //加载规格
            iv_add.setVisibility(View.VISIBLE);
            SaleOption saleOption = AppSettings.getInstance().getDefaultSalePackageOption();
            // Integer.parseInt throws NumberFormatException when the option value is not a decimal
            // integer.
            specId = Integer.parseInt(saleOption.value);
            specName = saleOption.name;
        }
    }

    @Override
    public void afterInitView() {
        loadCategories();
        permissions = new RxPermissions(mActivity);
        voiceSearchHelper = new SpeechInputHelper(mActivity, et);
        voiceSearchHelper.setResultCallback((input) -> {
            search(input);
        });
        loadSaleStat();
    }

    /**
     * Runs through RxSchedulers; the outer subscriber ignores the result. With no local categories
     * and a network connection it fetches up to 20 and saves them, and with more than 20 local
     * ones it calls removeGroupParams with that same limit.
     */
    private void loadCategories() {
        mRxManager.add(Observable.just("load").map(new Func1<String, Object>() {
            @Override
            public Object call(String o) {
                List<GroupParam> categories = LitePalManager.getInstance().getGroupParams("category");
                int count = categories.size();
                // An empty table with no network leaves categories empty; nothing is retried in
                // this method.
                if (count <= 0 && NetUtil.isNetworkAvailable(mActivity)) {
                    ReqCommon req = new ReqCommon();
                    req.limit = 20;
                    PosApi.getInstance().listCategories(req).subscribe(new RxSubscriber<Object>(mActivity) {
                        @Override
                        public void _onNext(Object object, int what) {
                            ResData<Data<Category>> data = (ResData<Data<Category>>) object;
                            // Only a zero error code with a positive total is stored; each
                            // category's name and sid become one "category" GroupParam.
                            if (data.error.code == 0) {
                                if (data.data.total > 0) {
                                    List<GroupParam> params = new ArrayList<>();
                                    for (Category item : data.data.list) {
                                        params.add(new GroupParam("category", item.name, item.sid));
                                    }
                                    LitePalManager.getInstance().saveGroupParams(params);
                                }
                            }
                        }

                        @Override
                        public void _onError(ErrData err) {

                        }
                    });
                } else if (count > 20) {
                    LitePalManager.getInstance().removeGroupParams("category", 20);
                }
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(mActivity) {
            @Override
            public void _onNext(Object packageOption, int what) {

            }

            @Override
            public void _onError(ErrData err) {

            }
        }));
    }

    /**
     * Builds a new list fragment for the given column count, copies the current mode, unit,
     * network flag, price group and currency into it, wires the item actions, and swaps it into
     * R.id.container.
     */
    private void setupFragment(int columnCount) {
        boolean boss;
        try {
            boss = AppSettings.getInstance().isBoss();
        } catch (Exception e) {
            boss = false;
        }
        productFragment = ProductListFragment3.newInstance(columnCount);
        productFragment.setDeletable(boss);//删除权限

        productFragment.setNetworkEnabled(searchOnline);
        productFragment.setViewMode(type);
        productFragment.setUnitType(specId);
        productFragment.setUnitName(specName);


        // The price group is used only in cart and wholesale modes with group pricing enabled.
        // Otherwise priceGroup keeps the PriceGroup.Unit name.
        if (AppSettings.getInstance().isGroupPriceEnabled() && (type == typeCart || type == typeWholesale)) {
            priceGroup = AppSettings.getInstance().getPriceGroup();
            productFragment.setPriceCode(priceGroup);
        }

        //设置币种
        if (type == typeCart || type == typeWholesale) {
            String currencyType = AppSettings.getInstance().getCurrencyType();
            productFragment.setCurrency(AppSettings.getInstance().getCurrencyInfo(), currencyType);
        }

        productFragment.setActionListener(new ProductListFragment3.ItemActionListener() {
            @Override
            public void onPrint(Product product, int position) {
                printLabels(product);
            }

            @Override
            public void onAddToCart(Product product, int position, View view) {
                // Non-saleable products are refused in every mode before any other branch runs.
                if (!product.saleable) {
                    showToast(getString(R.string.not_sale));
                    return;
                }
                if (type == typeWholesale) {
                    // Wholesale mode returns the product under
                    // WholesaleOrderEditActivity.resultProductKey and closes this screen.
                    Intent intent = new Intent();
                    intent.putExtra(WholesaleOrderEditActivity.resultProductKey, product);
                    setResult(RESULT_OK, intent);
                    terminate(null);
                } else if (selectListener != null) {
                    selectListener.onProductClick(product, view);
                } else {
                    addToCart(product, view);
                }
            }

            @Override
            public void onItemChanged(Product product, int position, int type) {
                // Any change reported for a row removes it, whatever the change type.
                productFragment.removeRow(position);
            }
        });
        // replace discards the earlier fragment in the container, so rebuilding never stacks
        // lists.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, productFragment).commit();
    }


    public void setSelectListener(ProductListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Called when the label screen returns; unmarks every product handed to it and then refreshes
     * the list, and a null or empty list only skips the loop.
     */
    private void clearSelection() {
        mRxManager.add(Observable.just("clear").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                if (!ListUtils.isEmpty(products)) {
                    for (Product item : products) {
                        item.isSelected = false;
                    }
                }
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(mActivity) {
            @Override
            public void _onNext(Object result, int what) {
                productFragment.refreshAdapter();
            }

            @Override
            public void _onError(ErrData err) {

            }
        }));
    }

    public int displayIcon = R.drawable.ic_menu2;
    public String displayMode = "col1";

    /**
     * With touched true the mode cycles col1 to col2 to col3 and back to col1; e.g. saved "col2"
     * plus a tap gives columnCount 3, mode "col3", icon ic_menu. An unknown mode string keeps the
     * col1 defaults without changing the string. Every call saves the mode and rebuilds the
     * fragment.
     */
    private void updateDisplayMode(MenuItem menuItem, boolean touched) {
        columnCount = 0;
        displayIcon = R.drawable.ic_menu2;
        if (displayMode.equalsIgnoreCase("col1")) {
            columnCount = 0;
            displayIcon = R.drawable.ic_menu2;
            if (touched) {
                displayIcon = R.drawable.ic_nine;
                displayMode = "col2";
                columnCount = 2;
            }
        } else if (displayMode.equalsIgnoreCase("col2")) {
            columnCount = 2;
            displayIcon = R.drawable.ic_nine;
            if (touched) {
                columnCount = 3;
                displayMode = "col3";
                displayIcon = R.drawable.ic_menu;
            }
        } else if (displayMode.equalsIgnoreCase("col3")) {
            columnCount = 3;
            displayIcon = R.drawable.ic_menu;
            if (touched) {
                columnCount = 0;
                displayMode = "col1";
                displayIcon = R.drawable.ic_menu2;
            }
        }
        SharePrefManager.getInstance().getAppPrefs().put("ProductDisplayMode", displayMode).commit();
        // iv_display is checked before use; when it is null only the icon update is skipped.
        if (iv_display != null) {
            iv_display.setImageResource(displayIcon);
        }
        // Rebuilding the fragment re-applies all settings, and the new list shows the new column
        // count.
        setupFragment(columnCount);
    }

    private void toggleSelectMode() {
        selectMode = !selectMode;
        productFragment.setSelectMode(selectMode);
        productFragment.refreshAdapter();
        // View mode 1 or 0 replaces the type-based mode that setupFragment passed in.
        productFragment.setViewMode(selectMode ? 1 : 0);
    }

    public SpeechInputHelper voiceSearchHelper;

    /**
     * Hardware scanner results behave like a typed search: the field shows the code fully
     * selected.
     */
    @Override
    public void onScanResult(String barcode) {
        et.setText(barcode);
        et.setSelection(0, barcode.length());
        search(barcode);
    }

    @OnClick({R.id.btn_shopping_cart, R.id.iv_add, R.id.iv_voice, R.id.iv_printer, R.id.iv_scan, R.id.iv_online, R.id.iv_display, R.id.iv_voice0})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_add://新增
                // Adding products needs the "productEditability" privilege; the edit screen
                // answers on request 1008.
                if (!new PrivilegeHelper().hasPermission("productEditability")) {
                    showToast(getString(R.string.product_permission_denied));
                    return;
                }
                UIHelper.jumpActivityForResult(mActivity, ProductActivity.class, 1008);
                break;
            case R.id.iv_voice://语音
            case R.id.iv_voice0://语音
                // From Android M on, audio recording needs a runtime grant; a denial does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                        if (granted) {
                            voiceSearchHelper.startListening();
                        }
                    });
                } else {
                    voiceSearchHelper.startListening();
                }
                break;
            case R.id.iv_printer://打印
                printLabels(null);
                break;
            case R.id.iv_display://显示方式
                updateDisplayMode(null, true);
                break;
            case R.id.iv_scan://扫描二维码
                // The camera scanner opens only after the camera grant and answers on request
                // 7001.
                permissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
                    if (granted) {
                        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                    }
                });
                break;
            case R.id.iv_online://联网,本地搜索
                // Flips and saves the search source, then reloads the current list so results come
                // from the new source at once.
                searchOnline = !searchOnline;
                preferences.put("ProductSearchOnline", searchOnline).commit();

                ivOnline.setSelected(searchOnline);
                ToastUtil.getInstance().showToast(mActivity, getString(searchOnline ? R.string.search_online : R.string.search_local));
                if (productFragment != null) {
                    productFragment.setNetworkEnabled(searchOnline);
                    productFragment.reload();
                }
                break;
            case R.id.btn_shopping_cart: //购物车
                // Restaurant stores pass the badge's current quantity to the listener instead of
                // closing; other stores just finish.
                if (AppSettings.getInstance().isRestaurantStore()) {
                    double qty = NumericFormat.getValue(tvNumber.getText().toString());
                    if (selectListener != null) {
                        selectListener.onAmountChanged(qty);
                    }
                } else {
                    finishSelf();
                }
                break;
        }
    }

    /**
     * Resets the fragment's paging through onPostInit before applying the keyword, so the reload
     * starts from the first page.
     */
    private void search(final String keyword) {
        productFragment.onPostInit();
        productFragment.setKeyword(keyword);
        productFragment.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the label screen clears the selection, whatever its result code.
        if (requestCode == 2001) {
            clearSelection();
        } else if (requestCode == 7001 && resultCode == RESULT_OK) { // 扫码
            if (data != null) {
                String barCode = data.getStringExtra("barCode");
                et.setText(barCode);
                search(barCode);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1008) { // 新增
            // A created product is added to the list; an edited one replaces the row at the
            // returned position (0 if missing).
            boolean isNew = data.getBooleanExtra("create", false);
            if (isNew) {
                Product product = (Product) data.getSerializableExtra("product");
                productFragment.addProduct(product);
            } else {
                int position = data.getIntExtra("position", 0);
                Product product = (Product) data.getSerializableExtra("product");
                productFragment.replaceItem(position, product);
                productFragment.refreshAdapter();
            }
        }
    }

    /**
     * Without changes the result is left as set elsewhere; with changes the caller gets RESULT_OK.
     */
    public void finishSelf() {
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        terminate(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishSelf so dataChanged sets the result before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // References are cleared so the list and fragment can be collected after the screen
        // closes.
        products = null;
        productFragment = null;
        voiceSearchHelper.release();
        voiceSearchHelper = null;
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reads the cart statistics through RxSchedulers and keeps them in saleStat. In cart mode the
     * badge shows the quantity for the current unit and is hidden at 0; other modes always hide
     * it.
     */
    public void loadSaleStat() {
        mRxManager.add(Observable.just("number").map(new Func1<String, SaleStat>() {
            @Override
            public SaleStat call(String s) {
                saleStat = GreenManager.saleStat();
                return saleStat;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<SaleStat>(mActivity) {
            @Override
            public void _onNext(SaleStat result, int what) {
                if (selectListener != null) {
                    selectListener.onStatSelected(result);
                }
                // Only cart mode updates the cart dialog totals; the listener above gets the stats
                // in every mode.
                if (type == typeCart) {
                    if (saleStatListener != null) {
                        saleStatListener.refreshTotals(result);
                    }
                    double count = new PriceCalculator().getStatQuantity(result, specId);
                    tvNumber.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    tvNumber.setText(NumericFormat.formatDouble(count));
                } else {
                    tvNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void _onError(ErrData err) {

            }
        }));
    }

    public List<Product> products;

    /**
     * A non-null product prints just that item; null collects every selected row from the adapter
     * and unmarks it while collecting.
     */
    private void printLabels(Product p) {
        mRxManager.add(Observable.just("products").map(new Func1<String, List<Product>>() {
            @Override
            public List<Product> call(String s) {
                List<Product> selected = new ArrayList<>();
                if (p != null) {
                    selected.add(p);
                } else {
                    for (Product item : productFragment.adapter.getData()) {
                        if (item.isSelected) {
                            selected.add(item);
                            item.isSelected = false;
                        }
                    }
                }
                return selected;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List<Product>>(mActivity) {
            @Override
            public void _onNext(List<Product> result, int what) {
                // An empty or null selection becomes an empty list, so the label screen always
                // gets a non-null list.
                if (ListUtils.isEmpty(result)) {
                    result = new ArrayList<>();
                }
                products = result;
                // The selection is kept here and in ProductCache.products, which is where it
                // reaches LabelActivity.
                ProductCache.products = result;
                UIHelper.jumpActivityForResult(mActivity, LabelActivity.class, 2001);
                productFragment.refreshAdapter();
            }

            @Override
            public void _onError(ErrData err) {
                ProductsActivity.this.showToast(err);
            }
        }));
    }

    public PriceOption priceOption;

    /**
     * Builds a quantity-1 sale item in the current unit and currency, sets price, tax and extras,
     * resets discount and total, then saves it to the cart with full merging. After the emit, a
     * "1" badge flies from the tapped view to the cart counter.
     */
    public void addToCart(Product product, View target) {
        mRxManager.add(Observable.just("cart").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                CurrencyInfo currency = AppSettings.getInstance().getCurrencyInfo();
                PriceCalculator saleHelper = new PriceCalculator();
                SaleItem saleItem = saleHelper.createSaleItem(specId, product, currency.decimals, 1);
                // Without "priceChangeability" the item stays at its computed price, which also
                // skips the SaleMore adjustments below.
                if (!new PrivilegeHelper().hasPermission("priceChangeability")) {
                    saleItem.priceChangeable = false;
                }
                saleItem.currencyId = currency.id;
                saleItem.currencyName = currency.name;
                saleItem.currencyDecimals = currency.decimals;
                // Built on the first tap and reused for later taps, so option changes made
                // meanwhile are not picked up here.
                if (priceOption == null) {
                    priceOption = saleHelper.buildPriceOption();
                }
                PriceInfo info = saleHelper.getItemPriceInfo(saleItem, priceOption);
                saleItem.basePrice = info.basePrice;//初始价格
                saleItem.soPrice = info.soPrice;

                SaleMore saleMore = saleHelper.loadSaleMore();
                //根据单子的税设置
                if (AppSettings.getInstance().isSaleOrderTaxEnabled()) {
                    if (saleMore.vatRate != 0) {
                        saleItem.vatRate = saleMore.vatRate;
                    }
                } else {
                    saleItem.vatRate = 0;
                }

                if (saleItem.priceChangeable && saleMore.has) {
                    saleItem = saleHelper.applySaleMore(saleItem, saleMore);
                }
                // Discount and total are reset only after price, tax and extras are final, so the
                // total reflects them.
                saleItem.resetDiscount();
                saleItem.resetTotal();

                // The last saved item is passed so the saver can merge the new line with it under
                // MergeMode.AllMerge.
                SaleItem lastItem = GreenManager.getLastSaleItem();
                if (table != null) {
                    saleItem.tableId = table.sid;
                }
                // The option carries the current SaleMore into the saver.
                priceOption.saleMore = saleMore;
                saleController.saveItem(priceOption, MergeMode.AllMerge.getValue(), saleItem, lastItem, new SaleItemSaver.SaveCallback() {
                    @Override
                    public void onSaved(boolean success, SaleItem item, int index) {
                        dataChanged = true;
                        // refreshList touches views, so it is posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshList();
                            }
                        });// ui thread
                    }
                });
                // The returned value only triggers onNext, so the animation plays as soon as
                // saving has been started.
                return 0;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(mActivity) {
            @Override
            public void _onNext(Object result, int what) {
                //显示动画
                View inflate = ProductsActivity.this.getLayoutInflater().inflate(R.layout.layout_number, null);
                TextView tvNumber = inflate.findViewById(R.id.tv);
                tvNumber.setText(NumericFormat.formatDouble(1));
                FlyToViewAnimator animator = new FlyToViewAnimator();
                // The overlay is laid on the activity window so it can travel between the tapped
                // row and the toolbar badge.
                animator.animateToTarget(mActivity, getWindow()//要用activity 的
                        , inflate//覆盖的view
                        , target//起点
                        , ProductsActivity.this.tvNumber//目标
                );
            }

            @Override
            public void _onError(ErrData err) {
                ProductsActivity.this.showToast(err);
            }
        }));
    }


    //------------------------------------------------------购物车接口-------------------------------------------------

    public SaleItemSaver saleController;

    public SaleStat saleStat;
    /**
     * Stays PriceGroup.Unit unless group pricing is on in cart or wholesale mode.
     */
    public String priceGroup = PriceGroup.Unit.getName();

    /**
     * Cart dialog whose totals loadSaleStat refreshes in cart mode.
     */
    public ShoppingCartDialog saleStatListener;

    /**
     * Redraws the list and reloads the statistics, updating the badge after each save.
     */
    public void refreshList() {
        productFragment.refreshAdapter();
        loadSaleStat();
    }

    @Override
    public void showMyStore(MyStore res) {

    }

    @Override
    public void showProductFlag(Product p, boolean adding) {
        // A newly added product is put at the top of the current list; the success toast shows
        // either way.
        if (adding) {
            productFragment.adapter.getData().add(0, p);
            productFragment.adapter.notifyDataSetChanged();
        }
        showToast(getString(R.string.success));
    }

    /**
     * With addGoods the payment just returns RESULT_OK to the caller; otherwise it opens the
     * table's order details, broadcasts a table refresh and closes this screen.
     */
    public void onPaid(PayOption option) {
        if (addGoods) {
            dataChanged = true;
            finishSelf();
        } else {
            //生成订单成功
            Bundle bundle = new Bundle();
            bundle.putLong("tableId", option.mDRTable.sid);
            bundle.putLong("orderId", option.simpleOrder.id);
            UIHelper.jumpActivityWithBundle(mActivity, TableDetailsActivity.class, bundle);
            AppSettings.getInstance().sendRefreshTableBroadcast(mActivity);
            terminate(null);
        }
    }

}
