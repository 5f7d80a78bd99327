/*
 * Runs the stock-alarm screen, which has two tabs. Tab 0 pairs a warehouse picker with a
 * StockAlarmFragment, and tab 1 pairs a product search with a WarehouseStockFragment. A product is
 * picked by typed search, camera scan or a tab-0 list tap, and each path ends in showProduct,
 * which fills the product header and reloads the tab-1 fragment for that product number. The alarm
 * threshold lives in the sale preferences under "StockAlarm". It is read from the store settings
 * at start and saved back through the store API from a number dialog. Each change is pushed into
 * whichever fragments already exist.
 */
package com.priratix.pda.activity.stock;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.api.mall.store.bean.StoreSettings;
import com.priratix.api.mall.store.data.StoreSettingsData;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.ixletra.CaptureActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;

import app.store.api.StoreApi;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.dialog.ProductSearchDialog;
import erp.stock.ui.StockAlarmFragment;
import erp.stock.ui.WarehouseStockFragment;
import app.picker.WarehouseListener;
import app.dialogs.PickerDialogs;
import app.product.presenter.ProductSearchPresenter;
import app.product.view.ProductListView;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警库存
 */
public class StockAlarmActivity extends BaseScanActivity<ProductSearchPresenter> implements ProductListView {
    @BindView(R.id.rv_tab)
    public RecyclerView rv_tab;
    @BindView(R.id.rl_warehouse)
    public RelativeLayout rl_warehouse;
    @BindView(R.id.rl_productNumber)
    public RelativeLayout rl_productNumber;


    @BindView(R.id.et_warehouse)
    public TextView et_warehouse;
    @BindView(R.id.tv_alarm)
    public TextView tv_alarm;
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.iv_scan)
    public ImageView iv_scan;

    @BindView(R.id.rl_product)
    public RelativeLayout rl_product;
    @BindView(R.id.image)
    public ImageView ivImage;

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_productNumber)
    public TextView tv_productNumber;


    public ProductSearchDialog productSelectDialog;
    public StockAlarmFragment productFragment;
    public WarehouseStockFragment warehouseFragment;
    public ItemListAdapter<MenuInfo> tabAdapter;

    public Warehouse warehouse;
    /**
     * Index of the visible tab, 0 or 1, kept equal to the adapter's selected position by every
     * path that switches tabs.
     */
    public int mode = 0;


    @Override
    public int getLayoutId() {
        return R.layout.act_stock_alarm;
    }

    @Override
    public int getTitleId() {
        return R.string.stock_alarm;
    }

    @Override
    public void initView() {
        super.initView();

        et.setHint(R.string.product_number);
        // The search box runs a presenter product search on the editor action, and the results
        // come back through showProductList.
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                UIHelper.hideSystemKeyBoard(et);
                mPresenter.loadProducts(mActivity, text);
            }
        });

        initTabs();

        // The adapter selects position 0 in initTabs, so opening on mode 0 keeps the highlighted
        // tab and the shown fragment in step.
        switchTab(mode);


        // Shows the cached preference value at once; loadStoreSettings shows it again if the
        // server value arrives.
        showAlarmNumber();
        loadStoreSettings();
    }

    private void loadStoreSettings() {
        mRxManager.add(new StoreApi().getCommonSettings()
                .compose(RxSchedulers.<ResData<StoreSettingsData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<StoreSettingsData>>(mActivity, true) {
                    @Override
                    public void _onNext(ResData<StoreSettingsData> resData, int what) {
                        // Only error code 0 updates the preference. Failures and non-zero codes
                        // leave the cached value and label as they were.
                        if (resData.error.code == 0) {
                            try {
                                StoreSettings stores = resData.data.list;
                                // The server value is narrowed to int before it is stored. An
                                // exception here, such as null data, is swallowed and the label is
                                // redrawn with whatever value is already stored.
                                int stockAlarm = (int) stores.DefaultStockAlarm;
                                SharePrefManager.getInstance().getSalePrefs().put("StockAlarm", stockAlarm).commit();
                            } catch (Exception ex) {
                            }

                            showAlarmNumber();
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                    }
                }));
    }

    private void initTabs() {
        List<MenuInfo> list = new ArrayList<>();
        list.add(new MenuInfo(R.mipmap.check_s, "stock", getString(R.string.by_warehouse)));
        list.add(new MenuInfo(R.mipmap.check_s, "stock", getString(R.string.by_product1)));

        // Each bind sets the underline from the adapter's selected position, and
        // notifyDataSetChanged rebinds every row, so only the selected tab shows its line.
        tabAdapter = new ItemListAdapter<MenuInfo>(R.layout.erp_item_tab, list) {
            @Override
            public void bindItemView(ItemViewHolder holder, final MenuInfo info, final int position) {
                View tab_line = holder.getView(R.id.tab_line);
                ImageView tab_icon = holder.getView(R.id.tab_icon);
                tab_icon.setImageResource(info.icon);
                holder.setText(R.id.tab_text, info.name);
                holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time picks the tab. The adapter is updated
                        // before switchTab so the highlight and the fragment change together.
                        tabAdapter.setSelectedPosition(position);
                        tabAdapter.notifyDataSetChanged();
                        switchTab(position);
                    }
                });

                tab_line.setVisibility(tabAdapter.getSelectedPosition() == position ? View.VISIBLE : View.GONE);
            }
        };

        rv_tab.setAdapter(tabAdapter);
        tabAdapter.setSelectedPosition(0);
        tabAdapter.notifyDataSetChanged();
    }

    private void switchTab(int position) {
        mode = position;
        // The product header is hidden on every switch and is shown again only by showProduct.
        rl_product.setVisibility(View.GONE);
        if (mode == 0) {
            rl_warehouse.setVisibility(View.VISIBLE);
            rl_productNumber.setVisibility(View.GONE);
        } else {
            rl_warehouse.setVisibility(View.GONE);
            rl_productNumber.setVisibility(View.VISIBLE);
        }


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Both existing fragments are hidden first, then the target is added or shown, so only one
        // fragment is visible in the container after the commit.
        hideFragments(fragmentTransaction);

        switch (position) {
            case 0:
                // Each fragment is created once, on the first switch to its tab, with the
                // threshold from AppSettings. Later switches reuse the same instance through show.
                if (productFragment == null) {
                    productFragment = new StockAlarmFragment();
                    productFragment.setAlarmThreshold(AppSettings.getInstance().getStockAlarm());
                    productFragment.setItemClickListener(new ListFragment.ItemClickListener() {
                        @Override
                        public void onItemClick(Object obj, int i) {
                            // A tapped stock row is copied into a Product with number, titles and
                            // image. The screen then moves to tab 1 so the per-warehouse view
                            // loads for that product.
                            SimpleProduct simpleProduct = ((SimpleStock) obj).product;
                            Product product = new Product();
                            product.productNumber = simpleProduct.productNumber;
                            product.title1 = simpleProduct.title1;
                            product.title2 = simpleProduct.title2;
                            product.title3 = simpleProduct.title3;
                            product.image = simpleProduct.image;
                            switchTab(1);
                            tabAdapter.setSelectedPosition(1);
                            tabAdapter.notifyDataSetChanged();
                            showProduct(product);
                        }
                    });
                    fragmentTransaction.add(R.id.container, productFragment);
                } else {
                    fragmentTransaction.show(productFragment);
                }
                break;
            case 1:
                if (warehouseFragment == null) {
                    warehouseFragment = new WarehouseStockFragment();
                    warehouseFragment.setAlarmThreshold(AppSettings.getInstance().getStockAlarm());
                    fragmentTransaction.add(R.id.container, warehouseFragment);
                } else {
                    fragmentTransaction.show(warehouseFragment);
                }

                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    private void showProduct(Product product) {
        // Expects warehouseFragment to exist already. The scan and list-tap paths reach here only
        // after switchTab(1) has created it.
        rl_product.setVisibility(View.VISIBLE);

        String thumbnail = null;
        String url = null;
        ImageInfo image = product.image;
        if (image != null) {
            thumbnail = image.thumbnail;
            url = image.url;
        }

        loadImage(url, thumbnail, ivImage);

        tv_title.setText(new TitleHelper(mActivity).getProductTitle(product, AppSettings.getInstance().getSaleDisplayTitle()));
        tv_productNumber.setText(product.productNumber);
        // The product number is put into the search box with the cursor at the end, so a new
        // search starts from the shown product.
        et.setText(product.productNumber);
        et.setSelection(et.length());

        // Order matters: the fragment is reinitialised and cleared, then given the keyword and
        // threshold, and reload queries with those values.
        warehouseFragment.onPostInit();
        warehouseFragment.clearData();
        warehouseFragment.setKeyword(product.productNumber);
        warehouseFragment.setAlarmThreshold(AppSettings.getInstance().getStockAlarm());
        warehouseFragment.reload();
    }

    private void loadImage(String url, String thumbnail, ImageView ivImage) {
        // The full image is requested only when a thumbnail exists, with the thumbnail as the
        // preview and the placeholder on error. With no thumbnail the placeholder is shown even if
        // a full URL is present.
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> requestBuilder1 = Glide.with(mActivity).load(thumbnail);
            Glide.with(mActivity).load(url)
                    .thumbnail(requestBuilder1)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage);
        } else {
            ivImage.setImageResource(R.mipmap.placeholder);
        }
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (productFragment != null) {
            fragmentTransaction.hide(productFragment);
        }

        if (warehouseFragment != null) {
            fragmentTransaction.hide(warehouseFragment);
        }
    }

    @OnClick({R.id.iv_edit, R.id.iv_scan, R.id.rl_warehouse})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                showNumberDialog();
                break;
            case R.id.iv_scan:
                openCamera();
                break;
            case R.id.rl_warehouse:
                // Preselects the current warehouse's sid, or 0 when none has been picked yet.
                long selectedValue = (warehouse != null) ? warehouse.sid : 0;
                new PickerDialogs().showWarehousePicker(mActivity, mRxManager, selectedValue, true, new WarehouseListener() {
                    @Override
                    public void onWarehouseSelected(Warehouse results) {
                        warehouse = results;
                        et_warehouse.setText(warehouse.name);

                        // A new warehouse clears and reinitialises the tab-0 fragment, then
                        // reloads it for that warehouse id with the current AppSettings threshold.
                        // The fragment was created by the initial switchTab(0).
                        productFragment.clearData();
                        productFragment.onPostInit();
                        productFragment.setWarehouseId(warehouse.sid);
                        productFragment.setAlarmThreshold(AppSettings.getInstance().getStockAlarm());
                        productFragment.reload();
                    }
                });
                break;
        }
    }

    private void openCamera() {
        // The scanner opens only once camera permission is granted. Request code 7001 is matched
        // in onActivityResult.
        RxPermissions helper = new RxPermissions(mActivity);
        helper.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                        } else {
                            showAlertPermissionDenied(Manifest.permission.CAMERA);
                        }
                    }
                });
    }

    private void showAlarmNumber() {
        String text = getString(R.string.stock_alarm_number);
        // A missing preference reads as 0. For example, a stored value of 5 shows as the
        // stock_alarm_number string followed by ":5".
        int stockAlarm = SharePrefManager.getInstance().getSalePrefs().getInt("StockAlarm", 0);
        text += ":" + stockAlarm;
        tv_alarm.setText(text);
    }

    private void showNumberDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.StandardDialog);

        View view = mActivity.getLayoutInflater().inflate(R.layout.erp_dialog_number, null);
        dialog.setContentView(view);
        dialog.show();

        // This EditText belongs to the dialog and hides the activity's search field of the same
        // name.
        final EditText et = (EditText) view.findViewById(R.id.et);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(R.string.stock_alarm_number);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is turned into an int by NumericFormat before saving, and the
                // dialog stays open until the save succeeds.
                int number = NumericFormat.getIntValue(et.getText().toString());
                saveAlarmNumber(dialog, number);
            }

        });

        // The field is prefilled with the stored threshold, 0 if none is stored.
        int stockAlarm = SharePrefManager.getInstance().getSalePrefs().getInt("StockAlarm", 0);
        et.setText("" + stockAlarm);
    }

    private void saveAlarmNumber(final Dialog dialog, final int stockAlarm) {
        StoreSettings stores = new StoreSettings();
        stores.DefaultStockAlarm = stockAlarm;
        mRxManager.add(new StoreApi().saveSettings(stores)
                .compose(RxSchedulers.<ResData<SimpleData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleData>>(mActivity, true) {
                    @Override
                    public void _onNext(ResData<SimpleData> resData, int what) {
                        // On success the value is cached locally, the label is redrawn, each
                        // fragment created so far gets the new threshold and redraws its list, and
                        // the dialog is closed.
                        if (resData.error.code == 0) {
                            try {
                                SharePrefManager.getInstance().getSalePrefs().put("StockAlarm", stockAlarm).commit();
                            } catch (Exception ex) {
                            }

                            showAlarmNumber();

                            if (productFragment != null) {
                                productFragment.setAlarmThreshold(stockAlarm);
                                productFragment.refreshAdapter();
                            }

                            if (warehouseFragment != null) {
                                warehouseFragment.setAlarmThreshold(stockAlarm);
                                warehouseFragment.refreshAdapter();
                            }

                            dialog.dismiss();
                        } else {
                            // A non-zero code is sent to _onError, which shows a toast and leaves
                            // the dialog open for another try.
                            _onError(resData.error);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        showToast(errData);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the camera request 7001 with data is handled, and its
        // "barCode" extra is sent through the normal scan path.
        if (requestCode == 7001 && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("barCode");
            onScanResult(code);
        }
    }

    @Override
    public void onScanResult(String barcode) {
        // A scan always moves to tab 1 before searching, which also creates warehouseFragment for
        // showProduct to use.
        mode = 1;
        tabAdapter.setSelectedPosition(mode);
        tabAdapter.notifyDataSetChanged();
        switchTab(mode);
        mPresenter.loadProducts(mActivity, barcode);
    }

    @Override
    public void showProductList(String scannedCode, List<Product> products) {
        handleSearchResult(scannedCode, products);
    }

    private void handleSearchResult(final String scannedCode, List<Product> products) {
        // No match shows a toast, one match is shown at once, and several matches open a selection
        // dialog whose choice goes to showProduct.
        if (ListUtils.isEmpty(products)) {
            showToast(getString(R.string.product_not_exist));
        } else {
            if (products.size() == 1) {
                Product product = products.get(0);
                showProduct(product);
            } else {
                // multiple
                productSelectDialog = new ProductSearchDialog(mActivity);
                productSelectDialog.show();
                productSelectDialog.showResult(scannedCode, products);
                productSelectDialog.setOnProductSelectedListener(new ProductSearchDialog.OnProductSelectedListener() {
                    @Override
                    public void onProductSelected(Product product) {
                        showProduct(product);
                    }
                });
            }
        }
    }
}
