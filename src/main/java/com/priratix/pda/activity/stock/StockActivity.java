/*
 * Shows one product passed in by intent, lets the user choose a warehouse and edit rows of zone,
 * color, size and quantity, then uploads those rows as comma-separated text. initView loads the
 * product, the default warehouse and one blank row, and each row's fields write back into their
 * SimpleStock through text watchers that listen only while the field has focus. A warehouse is
 * picked in SearchFragmentActivity under request code 1004, and the choice comes back through
 * onActivityResult into warehouseId and warehouseName. The save menu action runs submitStock,
 * which stamps that warehouse onto each row, builds the text, calls StoreApi and closes the screen
 * with RESULT_OK when the returned error code is 0.
 */
package com.priratix.pda.activity.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.activity.SearchFragmentActivity;
import com.priratix.pda.bean.ProductInfo;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.ImageInfo;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import com.lorvatia.core.utils.MyTextWatcher;
import app.store.api.StoreApi;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 批量盘点
 * 调整商品库存
 */
@Deprecated
public class StockActivity extends BaseScanActivity {

    public ProductInfo product;
    public ItemListAdapter<SimpleStock> stockAdapter;
    public int position;
    /**
     * Starts from the stored default and is replaced when a warehouse is picked; submitStock
     * copies it and warehouseName onto every row it sends.
     */
    public long warehouseId;
    public String warehouseName;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.et_warehouse)
    public EditText et_warehouse;

    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        if (intent != null) {
            // The product must arrive as a Serializable extra under "pro"; without it the screen
            // shows a toast and closes before any view is filled.
            product = (ProductInfo) intent.getSerializableExtra("pro");
        }
        if (product == null) {
            showToast(getString(R.string.product_not_exist));
            terminate(null);
            return;
        }
        // Runs only after the null check, because bindProductInfo dereferences product right away.
        bindProductInfo();

        warehouseId = AppSettings.getInstance().getDefaultWarehouseId();
        // The id and the name are read from two different settings stores; a missing name shows as
        // an empty field.
        warehouseName = SharePrefManager.getInstance().getSalePrefs().getString("DefaultWarehouseName", "");
        et_warehouse.setText(warehouseName);
        et_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
                intent.putExtra("FragmentTag", "WarehouseList");
                intent.putExtra("FragmentSubtitle", getString(R.string.select_warehouse));
                intent.putExtra("FragmentHint", mActivity.getString(R.string.warehouse));
                intent.putExtra("FragmentForResult", true);
                // Request code 1004 is matched in onActivityResult, which reads the "id" and
                // "name" extras from the result.
                mActivity.startActivityForResult(intent, 1004);
            }
        });

        recyclerView.setAdapter(stockAdapter = new ItemListAdapter<SimpleStock>(R.layout.item_stock_batch) {
            @Override
            public void bindItemView(ItemViewHolder holder, SimpleStock item, int position) {
                EditText et_zone = (EditText) holder.getView(R.id.et_zone);
                EditText et_color = (EditText) holder.getView(R.id.et_color);
                EditText et_size = (EditText) holder.getView(R.id.et_size);
                EditText et_number = (EditText) holder.getView(R.id.et_number);
                // The fields are filled before bindTextWatcher is called, and a watcher only
                // listens while its field is focused, so filling an unfocused field here does not
                // write back into any item.
                et_zone.setText(item.warehouseZone);
                et_color.setText(item.color);
                et_size.setText(item.size);
                et_number.setText(NumericFormat.formatDouble(item.number));
                bindTextWatcher(et_zone, "zone", item);
                bindTextWatcher(et_color, "color", item);
                bindTextWatcher(et_size, "size", item);
                bindTextWatcher(et_number, "number", item);
            }
        });

        // The list starts with a single blank SimpleStock so there is one row to edit.
        List<SimpleStock> stockList = new ArrayList<>();
        stockList.add(new SimpleStock());
        stockAdapter.replaceItems(stockList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current warehouse unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1004:
                // A missing "id" extra gives 0.
                long warehouseId = data.getLongExtra("id", 0);
                String warehouseName = data.getStringExtra("name");
                SimpleBean warehouseInfo = new SimpleBean();
                warehouseInfo.id = warehouseId;
                warehouseInfo.name = warehouseName;
                // The qualifier is needed because the locals above shadow these fields.
                this.warehouseId = warehouseId;
                this.warehouseName = warehouseName;
                et_warehouse.setText(warehouseName);
                break;

        }
    }

    /**
     * keyName picks which field of s the watcher updates; the match ignores case, and an unknown
     * key leaves s unchanged.
     */
    private void bindTextWatcher(EditText editText, final String keyName, final SimpleStock s) {
        final MyTextWatcher watcher = new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s2) {
                if (keyName.equalsIgnoreCase("zone")) {
                    s.warehouseZone = s2.toString();
                } else if (keyName.equalsIgnoreCase("color")) {
                    s.color = s2.toString();
                } else if (keyName.equalsIgnoreCase("size")) {
                    s.size = s2.toString();
                } else if (keyName.equalsIgnoreCase("number")) {
                    // Quantity text is parsed with NumericFormat.getValue, so the row holds a
                    // double rather than the typed string.
                    s.number = NumericFormat.getValue(s2.toString());
                }
            }
        };

        // The watcher is attached only while the field has focus
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                editText.addTextChangedListener(watcher);
            } else {
                editText.removeTextChangedListener(watcher);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // menu_categories is reused here; onPrepareOptionsMenu hides action_add and gives
        // action_edit a save icon.
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // action_add is hidden by onPrepareOptionsMenu, so this branch runs only if that item
            // is made visible again.
            case R.id.action_add:
                Bundle bundle = new Bundle();
                bundle.putInt("selectIndex", 2);
                UIHelper.jumpActivityWithBundle(mActivity, SysSettingsActivity.class, bundle);
                break;
            case R.id.action_edit:
                submitStock();
                break;
        }

        // Both handled cases still pass the item on to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_edit).setIcon(R.drawable.ic_save);
        return super.onPrepareOptionsMenu(menu);
    }

    private void submitStock() {
        // Building the text and uploading run inside map on the schedulers from
        // RxSchedulers.normalSchedulers; the ErrData that map returns decides the outcome in the
        // subscriber below.
        mRxManager.add(Observable.just("save")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        String data = "";
                        boolean flag = false;
                        for (SimpleStock stock : stockAdapter.getData()) {
                            // Rows with quantity 0 are left out completely and do not get the
                            // warehouse stamped on them.
                            if (stock.number == 0) continue;
                            stock.warehouseId = warehouseId;
                            stock.warehouseName = warehouseName;
                            // Each kept row becomes one line: product number, color, size,
                            // quantity, warehouse name, zone. Empty values leave nothing between
                            // the commas. Example: product "A1", row red, M, 5, zone "Z",
                            // warehouse "Main" gives "A1,red,M,n,Main,Z" where n is formatDouble's
                            // text for 5.
                            data += product.productNumber;
                            data += ",";
                            data += StringUtils.isEmpty(stock.color) ? "" : stock.color;
                            data += ",";
                            data += StringUtils.isEmpty(stock.size) ? "" : stock.size;
                            data += ",";
                            data += NumericFormat.formatDouble(stock.number);
                            data += ",";
                            data += StringUtils.isEmpty(stock.warehouseName) ? "" : stock.warehouseName;
                            data += ",";
                            data += StringUtils.isEmpty(stock.warehouseZone) ? "" : stock.warehouseZone;
                            data += "\n";
                            // Only a positive quantity sets flag. Negative rows are still written,
                            // but a lone row of -3 leaves flag false, so the stock_must_have_value
                            // error is returned and nothing is uploaded.
                            if (stock.number > 0)
                                flag = true;
                        }

                        // mErrData is reset on each submit so an earlier error does not carry
                        // over; the inner subscriber's _onError writes into it, and its value is
                        // returned below.
                        mErrData = new ErrData();
                        if (!flag) {
                            mErrData = new ErrData(getString(R.string.stock_must_have_value));
                        }
                        if (mErrData.code == 0) {
                            // A reply whose error code is not 0 goes to _onError, which stores
                            // that error in mErrData.
                            new StoreApi().importPurchaseBatch(0L, "", data, true)
                                    .subscribe(new RxSubscriber<ResData<SimpleData>>(mActivity) {
                                        @Override
                                        public void _onNext(ResData<SimpleData> data, int what) {
                                            ErrData err = data.error;
                                            if (err.code != 0) {
                                                _onError(err);
                                            }
                                        }

                                        @Override
                                        public void _onError(ErrData err) {
                                            mErrData = err;
                                        }
                                    });
                        }
                        // The returned value is what the subscriber below sees: code 0 means
                        // success, and anything else is shown as an error.
                        return mErrData;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity, getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ErrData data, int what) {
                        // A null result or a nonzero code both go to _onError and are shown as a
                        // toast.
                        if (data != null && data.code == 0) {
                            showToast(getString(R.string.success));
                            setResult(RESULT_OK);
                            terminate(null);
                        } else {
                            _onError(data);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        showToast(err);
                    }
                }));
    }

    @Override
    public void onScanResult(String str) {
        // A scan only echoes the scanned text in a toast; it does not change any row.
        showToast(str);
    }

    private void bindProductInfo() {
        // The ProductInfo is read through its Product type to get number, title and images.
        Product product = this.product;
        TextView tv_productNumber = (TextView) findViewById(R.id.tv_productNumber);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView image = (ImageView) findViewById(R.id.image);

        tv_productNumber.setText(product.productNumber);
        tv_title.setText(product.title1);

        // The main image is preferred, then the first entry of images; with neither, loadImage is
        // not called.
        ImageInfo imageInfo = product.image;
        if (imageInfo == null && !ListUtils.isEmpty(product.images)) {
            imageInfo = product.images.get(0);
        }
        if (imageInfo != null) {
            loadImage(image, imageInfo.thumbnail);
        }
    }

    public void loadImage(ImageView imageView, String url) {
        // The same placeholder is shown while loading and when loading fails; dontAnimate skips
        // the fade-in, and DiskCacheStrategy.ALL caches both the source and the resized image on
        // disk.
        Glide.with(mActivity)
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_stock;
    }

    @Override
    public int getTitleId() {
        return R.string.stock;
    }
}
