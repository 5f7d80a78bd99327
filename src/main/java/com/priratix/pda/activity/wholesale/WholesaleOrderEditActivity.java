/*
 * Lets the user edit an existing wholesale order, whose id comes from the launching intent.
 * Products are added by hardware or camera barcode scan, by typed or spoken search, from a product
 * picker, or through a numeric quick-sale keyboard. Each path calls the presenter with the order
 * id and the current saleUnit, and searches also pass a multiple read from the quantity field. The
 * presenter answers through showWholesaleResult, which refreshes the per-unit totals, the order
 * total and the detail list, and through showSaleOrder, which opens the pay screen. The saleUnit
 * field is shared state: it drives tab highlighting, how the adapter shows quantities, and every
 * presenter call that adds or changes lines.
 */
package com.priratix.pda.activity.wholesale;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.utils.LogUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.WholesaleOrderDetail;
import com.priratix.api.mall.store.bean.WholesaleOrderResponse;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.activity.ProductsActivity;
import com.priratix.pda.dialog.WholesaleOrderEditDialog;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleSpecOption;
import com.ixletra.CaptureActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions3.RxPermissions;

import app.enums.UnitType;
import app.wholesale.order.WholesaleConfirmListener;
import app.pay.ui.WholesaleOrderAdapter;
import app.pos.listener.WholesaleDetailListener;
import app.presenter.order.WholesaleOrderPresenter;
import app.product.view.WholesaleView;
import app.dialog2.QuickSaleDialog;
import app.data.manager.AppSettings;
import app.erp.dialog.ErpDeleteConfirm;
import app.orderupload.AuthorizeHelper;
import app.speech.SpeechInputHelper;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

/**
 * Implements WholesaleView so the presenter can push results back through showWholesaleResult and
 * showSaleOrder.
 */
public class WholesaleOrderEditActivity extends BaseScanActivity<WholesaleOrderPresenter> implements WholesaleView {
    /**
     * Request code for the pay screen; onActivityResult matches it to close this screen after a
     * successful payment.
     */
    public static final int payRequestCode = 1002;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.rvSpec)
    public RecyclerView rvNav;
    /**
     * Created only when there is more than one spec option, and stays null otherwise.
     */
    public ItemListAdapter<SaleOption> specAdapter;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_sale_store)
    public TextView tvSaleStore;
    @BindView(R.id.tv_total_desc)
    public TextView tvTotalDesc;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.iv_quick)
    public ImageView ivQuick;
    @BindView(R.id.iv_products)
    public ImageView ivProducts;
    @BindView(R.id.et)
    public EditText etSearch;
    @BindView(R.id.et_multiple)
    public EditText etMultiple;
    @BindView(R.id.iv_scan)
    public ImageView ivScan;
    @BindView(R.id.iv_voice)
    public ImageView ivVoice;
    @BindView(R.id.btn_submit)
    public TextView btnSubmit;
    public WholesaleOrderAdapter productAdapter;

    /**
     * Both come from AppSettings.buildSpecOptions for the sale unit in effect at setup; the map is
     * handed to the product adapter.
     */
    public List<SaleOption> specOptions;
    public Map<Integer, SaleOption> specMap;

    /**
     * Intent extra holding the order id; a missing extra leaves orderId at 0.
     */
    public static String orderIdKey = "key_order_id";
    /**
     * Extra that ProductsActivity returns, holding a serialized Product.
     */
    public static String resultProductKey = "result_product";
    public long orderId = 0;
    public WholesaleOrderEditDialog editDialog;
    /**
     * Starts true so the first onResume triggers one automatic refresh; later resumes do not
     * reload.
     */
    public boolean pendingRefresh = true;
    public int saleUnit = UnitType.Unit.getValue();//销售单位
    public RxPermissions permissions;
    public SpeechInputHelper voiceInput;

    @Override
    public int getLayoutId() {
        return R.layout.act_wholesale_order_edit;
    }

    @Override
    public int getTitleId() {
        return R.string.edit_order;
    }

    @Override
    public void initView() {
        // scanEnabled comes from the base class, and the scan receiver is registered only when it
        // is set.
        if (scanEnabled) {
            initScanReceiver();
        }
        orderId = getIntent().getLongExtra(orderIdKey, 0L);
        refreshLayout.setEnableAutoLoadMore(false);
        // Pull-to-refresh reloads the whole order from the presenter.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> mPresenter.loadOrder(orderId, true));
        permissions = new RxPermissions(mActivity);
        ivBack.setOnClickListener(view -> terminate(null));
        ivClear.setOnClickListener(view -> confirmClear());
        productAdapter = new WholesaleOrderAdapter(this);
        mRecyclerView.setAdapter(productAdapter);
        // Edit and delete both go to changeDetailQuantity, told apart by the boolean; select opens
        // the edit dialog; the other callbacks do nothing.
        productAdapter.setListener(new WholesaleDetailListener() {
            @Override
            public void onDetailEdit(WholesaleOrderDetail detail, int index) {
                mPresenter.changeDetailQuantity(mActivity, false, orderId, detail, index, saleUnit);
            }

            @Override
            public void onDetailDelete(WholesaleOrderDetail detail, int index) {
                mPresenter.changeDetailQuantity(mActivity, true, orderId, detail, index, saleUnit);
            }

            @Override
            public void onDetailSelect(WholesaleOrderDetail detail, int index) {
                showEditDialog(detail, index);
            }

            @Override
            public void onDetailClick(WholesaleOrderDetail detail, int index) {
            }

            @Override
            public void onDetailQuantityChange(WholesaleOrderDetail detail, int index, int value) {
            }

            @Override
            public void onDetailPriceChange(WholesaleOrderDetail detail, int index, int value) {
            }

            @Override
            public void onDetailRemove(WholesaleOrderDetail detail, int index) {
            }
        });
        ivQuick.setOnClickListener(view -> showNumberKeyboard());
        ivProducts.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            // Request code 1303 is matched in onActivityResult, which reads the picked product
            // from resultProductKey.
            UIHelper.jumpActivityWithBundleForResult(mActivity, ProductsActivity.class, bundle, 1303);
        });

        etSearch.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String entryText) {
                UIHelper.hideSystemKeyBoard(etSearch);
                String barCode = etSearch.getText().toString();
                // Passes true so the field text, which is already the query, is not written back.
                searchProducts(barCode, true);
            }

        });
        ivScan.setOnClickListener(view -> {
            // Camera permission is requested on every tap; when it is denied, an alert is shown
            // instead of opening the scanner.
            permissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
                if (granted) {
                    UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                } else {
                    showAlertPermissionDenied(Manifest.permission.CAMERA);
                }
            });

        });
        ivVoice.setOnClickListener(view -> {
            // Before API 23 there are no runtime permissions, so listening starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                    if (granted) {
                        voiceInput.startListening();
                    }
                });
            } else {
                voiceInput.startListening();
            }
        });
        btnSubmit.setOnClickListener(view -> {
            // Submitting needs at least one line; the presenter answers through showSaleOrder.
            if (productAdapter.getCount() > 0) {
                mPresenter.loadSaleOrder(orderId);
            } else {
                showToast(getString(R.string.no_data));
            }
        });
        // Must follow the productAdapter creation, because setupSpecNav configures that adapter.
        setupSpecNav();
        voiceInput = new SpeechInputHelper(mActivity, etSearch);
        // Recognized speech is searched with typedInField false, so the text also appears in the
        // search field.
        voiceInput.setResultCallback(text -> searchProducts(text, false));
    }


    /**
     * With at most one spec option, the tab row and its divider are hidden; otherwise one grid
     * column per option keeps all tabs on a single row.
     */
    private void setupSpecNav() {
        SaleSpecOption spec = AppSettings.getInstance().buildSpecOptions(saleUnit);
        specOptions = spec.specOptions;
        specMap = spec.specMap;
        productAdapter.showColor = false;
        productAdapter.setSaleOptions(specMap);
        productAdapter.setUnitIndex(saleUnit);

        if (specOptions.size() <= 1) {
            rvNav.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            // For example, three options give three columns.
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, specOptions.size());
            rvNav.setLayoutManager(layoutManager);
            specAdapter = new ItemListAdapter<SaleOption>(R.layout.erp_item_sale_spec, specOptions) {
                @Override
                public void bindItemView(ItemViewHolder holder, SaleOption item, int position) {
                    TextView text1 = (TextView) holder.getView(R.id.text1);
                    // The label is the option name above its total (value2), which
                    // updateSpecTotals fills in.
                    text1.setText(item.name + "\n" + NumericFormat.formatDouble(item.value2));
                    // A tab is selected when its value string equals saleUnit as text; for
                    // example, saleUnit 2 matches "2".
                    text1.setSelected(item.value.equals(saleUnit + ""));
                    text1.setOnClickListener(v -> {
                        LogUtils.d("code:" + item.code + ", value:" + item.value);
                        // The option value must hold an integer string. The tab then re-highlights
                        // and the list redraws in the new unit, with no server call.
                        saleUnit = Integer.valueOf(item.value);
                        specAdapter.notifyDataSetChanged();
                        refreshProducts();
                    });
                }
            };
            rvNav.setAdapter(specAdapter);
        }
    }

    /**
     * Only the view changes; quantities are re-rendered for the new unit from data already loaded.
     */
    private void refreshProducts() {
        productAdapter.setUnitIndex(saleUnit);
        productAdapter.notifyDataSetChanged();
    }

    private void showNumberKeyboard() {
        QuickSaleDialog keyboardDialog = new QuickSaleDialog(mActivity, R.xml.keyboard_number_k);
        keyboardDialog.show();
        keyboardDialog.setProductNumber("");
        keyboardDialog.setListener(new QuickSaleDialog.ProductConfirmListener() {
            @Override
            public void onConfirm(Product product) {
                // An empty product number or a zero price1 just closes the dialog without adding
                // anything.
                if (StringUtils.isEmpty(product.productNumber) || product.price1 == 0) {
                    keyboardDialog.dismissDialog();
                } else {
                    mPresenter.quickAddProductByNumber(product, orderId, saleUnit);
                    keyboardDialog.dismissDialog();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the product picker; a null intent or null product is ignored.
        if (resultCode == RESULT_OK && 1303 == requestCode) {
            if (data != null) {
                Product p = (Product) data.getSerializableExtra(resultProductKey);
                if (p != null) {
                    mPresenter.addProductToOrder(orderId, p, saleUnit);
                }
            }
        } else if (requestCode == 7001 && resultCode == RESULT_OK) {
            if (data != null) {
                String barCode = data.getStringExtra("barCode");
                searchProducts(barCode, false);
            }

        } else if (requestCode == payRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK);
                terminate(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Speech resources are released before the base class tears down.
        voiceInput.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            // The flag is cleared first so this runs once; autoRefresh fires the refresh listener,
            // which calls loadOrder.
            pendingRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onScanResult(String code) {
        // scanAuthorized comes from the base class; without it, scans open the authorization
        // dialog instead of searching.
        if (scanAuthorized) {
            searchProducts(code, false);
        } else {
            showAuthDialog();
        }
    }

    /**
     * Fills the field if needed, selects its whole text so the next scan or keystroke replaces it,
     * reads the multiple, then lets the presenter find and add the product.
     */
    private void searchProducts(String code, boolean typedInField) {
        if (!typedInField) {
            // The text is set before setSelection so the selected range fits the field's content.
            // When typedInField is true, code is already the field's text.
            etSearch.setText(code);
        }

        // Selects the entire query; for example, "690123" selects all six characters.
        etSearch.setSelection(0, code.length());
        // Stays 1 when the field is empty or not an integer, for example "" or "2x". The parsed
        // value is not range-checked, so "0" or "-2" reach the presenter as they are.
        int multiple = 1;
        try {
            String m = etMultiple.getText().toString();
            multiple = Integer.valueOf(m);
        } catch (Exception ignore) {
            //字符串转换有可能出错。
        }
        mPresenter.searchProductAndAdd(code, orderId, saleUnit, multiple);
    }

    /**
     * Sets each option's value2 from the order total for its unit. Unit and Single both use
     * totalUnitNumber, and options with any other value keep their old value2. The local saleUnit
     * shadows the field, which stays unchanged.
     */
    private void updateSpecTotals(SaleOrder order) {
        for (SaleOption option : specOptions) {
            int saleUnit = Integer.valueOf(option.value);
            if (saleUnit == UnitType.Unit.getValue()) {
                option.value2 = order.totalUnitNumber;
            } else if (saleUnit == UnitType.Bag.getValue()) {
                option.value2 = order.totalBagNumber;
            } else if (saleUnit == UnitType.BigBag.getValue()) {
                option.value2 = order.totalBigBagNumber;
            } else if (saleUnit == UnitType.Box.getValue()) {
                option.value2 = order.totalBoxNumber;
            } else if (saleUnit == UnitType.Single.getValue()) {
                option.value2 = order.totalUnitNumber;
            }

        }
        // Null when the tab row is hidden, and then there is nothing to redraw.
        if (specAdapter != null) {
            specAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void showWholesaleResult(WholesaleOrderResponse response, boolean fromDialog) {
        // Totals are updated before the list is replaced, then the refresh spinner stops and any
        // open edit dialog is closed.
        updateSpecTotals(response.order);
        showTotals(response);
        productAdapter.replaceItems(response.list);

        refreshLayout.finishRefresh();
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismissDialog();
        }

        // Only results not coming from the edit dialog mark this screen's result as RESULT_OK.
        if (!fromDialog) {
            setResult(RESULT_OK);
        }
    }

    private void showTotals(WholesaleOrderResponse response) {
        // The total and the currency name are joined with no separator.
        String text = response.order.totalPrice + response.currency.name;
        tvTotal.setText(text);
        tvSaleStore.setText(response.order.orderNo);
    }

    /**
     * Only one edit dialog at a time; a tap while one is showing is ignored. The dialog is
     * dismissed later, in showWholesaleResult, once the presenter answers.
     */
    public void showEditDialog(WholesaleOrderDetail detail, int index) {
        if (editDialog == null || !editDialog.isShowing()) {
            editDialog = new WholesaleOrderEditDialog(mActivity);
            editDialog.setOrderDetail(detail);
            editDialog.setOnConfirmListener((detailId, qty, bag, bigBag, box) -> {
                mPresenter.editProductDetails(orderId, detail, detailId, qty, bag, bigBag, box);
            });
            editDialog.show();
        }
    }



    /**
     * Clearing needs a non-empty list and a confirmation, then passes through an authorization
     * check before WholesaleConfirmListener is called back.
     */
    private void confirmClear() {
        if (productAdapter.getCount() > 0) {
            ErpDeleteConfirm.showDeleteConfirm(mActivity, "", getString(R.string.confirm_empty), () -> {
                new AuthorizeHelper().checkAuthorization(mActivity, mRxManager, new WholesaleConfirmListener(this));
            });
        } else {
            showToast(getString(R.string.no_data));
        }

    }

    /**
     * A non-null order opens the pay screen with its id and the serialized order, and the result
     * comes back under payRequestCode; a null order shows a tip instead.
     */
    @Override
    public void showSaleOrder(SaleOrder saleOrder) {
        if (saleOrder != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("orderId", saleOrder.id);
            bundle.putSerializable("order", saleOrder);
            UIHelper.jumpActivityWithBundleForResult(mActivity, WholesalePayActivity.class, bundle, payRequestCode);
        } else {
            ToastUtil.getInstance().showToast(this, R.string.edit_order_check_tips);
        }

    }
}
