/*
 * Looks up a product by a typed, scanned or camera-captured code and shows its stock figures
 * across three tabs. Every entry path ends in the presenter's loadProducts, and results come back
 * through showProductList. No match shows a toast, one match goes straight to showProduct, and
 * several open a selection dialog whose choice also goes to showProduct. showProduct stores the
 * product's pid in productId, selects tab 0 and fills the header card. switchTab shows one of
 * three fragments that share the container and passes them productId, then loadTotalNumber picks
 * the stats request from tabIndex, so both fields must be set before these calls.
 */
package com.priratix.pda.activity.stock;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.SimpleData;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.MenuInfo;
import com.ixletra.CaptureActivity;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.store.api.StoreApi;
import app.dialog.ProductSearchDialog;
import erp.stock.ui.SimpleStockFragment2;
import erp.stock.ui.StockPurchaseFragment;
import erp.stock.ui.StockSaleFragment;
import app.product.presenter.ProductSearchPresenter;
import app.product.view.ProductListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码：库存/待入库/待出库
 */
public class StockScanActivity extends BaseScanActivity<ProductSearchPresenter> implements ProductListView {

    @BindView(R.id.rv_tab)
    public RecyclerView rv_tab;
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.container)
    public FrameLayout container;
    @BindView(R.id.rl_product)
    public RelativeLayout rl_product;
    @BindView(R.id.image)
    public ImageView iv_image;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_productNumber)
    public TextView tv_productNumber;
    @BindView(R.id.tv_type)
    public TextView tv_type;
    @BindView(R.id.tv_number)
    public TextView tv_number;

    /**
     * Holds the three tab entries in the order built by initTabs, so a position here is also the
     * index used by switchTab and loadTotalNumber.
     */
    public ItemListAdapter<MenuInfo> tabAdapter;
    public SimpleStockFragment2 inventoryFragment;//库存
    public StockPurchaseFragment storingFragment;//入库
    public StockSaleFragment shippingFragment;//出库
    public ProductSearchDialog productDialog;//商品列表搜索弹框

    /**
     * Index of the visible tab: 0 stock, 1 pending inbound, 2 pending outbound; any other value
     * makes switchTab add no fragment and loadTotalNumber send no request.
     */
    public int tabIndex;
    /**
     * Stays 0 until a product is shown, and keeps the last product's id when a later search finds
     * nothing.
     */
    public long productId;//商品id

    //显示
    private void showProduct(Product product) {
        //显示货号
        et.setText(product.productNumber);
        // Moves the cursor to the end of the filled-in code.
        et.setSelection(et.length());
        //保存商品id
        productId = product.pid;
        //显示Tab,默认显示第一个，即：库存
        switchTab(0);
        // switchTab does not touch the adapter's selection, so the tab strip is moved back to the
        // first tab here and rebound to redraw the underline.
        tabAdapter.setSelectedPosition(0);
        tabAdapter.notifyDataSetChanged();

        bindProductInfo(product);

        loadTotalNumber();
    }

    //绑定商品数据
    private void bindProductInfo(Product product) {
        // Shows the card again, since showSearchResult hides it at the start of every search.
        rl_product.setVisibility(View.VISIBLE);

        tv_productNumber.setText(product.productNumber);
        tv_title.setText(product.title1);

        // With no image both URLs stay null, and loadImage then falls back to the placeholder.
        String imageUrl = null;
        String thumbUrl = null;
        if (product.image != null) {
            ImageInfo imageInfo = product.image;
            imageUrl = imageInfo.url;
            thumbUrl = imageInfo.thumbnail;
        }
        //加载图片
        loadImage(imageUrl, thumbUrl, iv_image);
    }

    //加载总数
    private void loadTotalNumber() {
        // Every tab's request sends the same body, carrying only the current productId.
        ReqCommon reqData = new ReqCommon();
        reqData.id = productId;

        //查询库存
        if (tabIndex == 0) {
            // Stock total for tab 0; a reply with error.code 0 sets the label and count, and any
            // other code goes to _onError, which shows a toast and leaves the previous label and
            // count on screen.
            mRxManager.add(new StoreApi().getProductStockStats(reqData).compose(RxSchedulers.<ResData<SimpleData>>normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(mActivity, true) {
                        @Override
                        public void _onError(ErrData error) {
                            showToast(error);
                        }

                        @Override
                        public void _onNext(ResData<SimpleData> resData, int what) {
                            ErrData error = resData.error;
                            if (error.code == 0) {
                                //显示总库存
                                tv_type.setText(R.string.total_inventory);
                                //显示并设置颜色(总库存大于0,则显示蓝色,否则显示红色)
                                setCountText(tv_number, resData.data.totalNumber);
                            } else {
                                _onError(error);
                            }
                        }
                    }));
        }
        //查询待入库数量
        else if (tabIndex == 1) {
            // Tab 1 uses getPurchaseDetailStats and tab 2 below uses getSaleDetailStats; each sets its own
            // label only on success.
            mRxManager.add(new StoreApi().getPurchaseDetailStats(reqData).compose(RxSchedulers.<ResData<SimpleData>>normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(mActivity, true) {
                        @Override
                        public void _onError(ErrData error) {
                            showToast(error);
                        }

                        @Override
                        public void _onNext(ResData<SimpleData> resData, int what) {
                            ErrData error = resData.error;
                            if (error.code == 0) {
                                //显示待入库总数
                                tv_type.setText(R.string.total_pending_inventory);
                                setCountText(tv_number, resData.data.totalNumber);
                            } else {
                                _onError(error);
                            }
                        }
                    }));
        }
        //查询待出库数量
        else if (tabIndex == 2) {
            // Pending outbound total for tab 2.
            mRxManager.add(new StoreApi().getSaleDetailStats(reqData).compose(RxSchedulers.<ResData<SimpleData>>normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(mActivity, true) {
                        @Override
                        public void _onError(ErrData error) {
                            showToast(error);
                        }

                        @Override
                        public void _onNext(ResData<SimpleData> resData, int what) {
                            ErrData error = resData.error;
                            if (error.code == 0) {
                                //显示待出库总数
                                tv_type.setText(R.string.total_pending_outbound);
                                setCountText(tv_number, resData.data.totalNumber);
                            } else {
                                _onError(error);
                            }
                        }
                    }));
        }
    }

    //显示总数
    private void setCountText(TextView tv_number, double number) {
        //显示数量
        tv_number.setText(NumericFormat.formatDouble(number));
        // Only positive totals show in blue; for example 3.5 is blue, while 0 or -2 is red.
        int color = number > 0 ? R.color.blue_color : R.color.red;
        tv_number.setTextColor(getResources().getColor(color));
    }

    //打开相机扫描
    private void openCameraScan() {
        // Asks for the camera permission at each tap; once granted, it opens the capture screen
        // with request code 7001, which onActivityResult matches.
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
            } else {
                showAlertPermissionDenied(Manifest.permission.CAMERA);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        //初始化Tab
        initTabs();

        // Runs before any product is chosen, so the first fragment gets productId 0 and the first
        // stats request is sent with id 0.
        switchTab(tabIndex);

        //指定等同于确定键的操作
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                // The keyboard is hidden before the search; the result arrives later through
                // showProductList.
                UIHelper.hideSystemKeyBoard(et);
                mPresenter.loadProducts(mActivity, text);
            }
        });

        //相机扫描
        findViewById(R.id.iv_scan).setOnClickListener(
                v -> openCameraScan()
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_stock_scan;
    }

    @Override
    public int getTitleId() {
        return R.string.stock_scan;
    }

    //初始化Tab
    private void initTabs() {
        List<MenuInfo> tabs = new ArrayList<>();
        //库存,入库,出库
        tabs.add(new MenuInfo(R.mipmap.check_s, "stock", getString(R.string.inventory)));
        tabs.add(new MenuInfo(R.mipmap.check_s, "stock", getString(R.string.to_be_stored)));
        tabs.add(new MenuInfo(R.mipmap.check_s, "stock", getString(R.string.to_be_shipped_out)));

        tabAdapter = new ItemListAdapter<MenuInfo>(R.layout.erp_item_tab, tabs) {
            @Override
            public void bindItemView(ItemViewHolder viewHolder, final MenuInfo item, final int position) {
                View tab_line = viewHolder.getView(R.id.tab_line);
                ImageView tab_icon = (ImageView) viewHolder.getView(R.id.tab_icon);
                TextView tab_text = (TextView) viewHolder.getView(R.id.tab_text);

                tab_icon.setImageResource(item.icon);
                tab_text.setText(item.name);

                // Only the selected position shows the underline and the selected text state.
                tab_line.setVisibility(getSelectedPosition() == position ? View.VISIBLE : View.GONE);
                tab_text.setSelected(getSelectedPosition() == position);

                viewHolder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored and the list rebound before the content
                        // switches, so the strip and the fragment change together.
                        setSelectedPosition(position);
                        notifyDataSetChanged();
                        switchTab(position);
                    }
                });

            }
        };
        rv_tab.setAdapter(tabAdapter);
    }


    @Override
    public void onScanResult(String filter) {
        // Both the scanner callback and the camera result end here, with the same search as typed
        // text.
        mPresenter.loadProducts(mActivity, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a capture that returns RESULT_OK with data is used; a cancelled capture or other
        // request codes do nothing here.
        if (requestCode == 7001) {
            if (resultCode == RESULT_OK && data != null) {
                // Reads the code from the "barCode" extra; if it is absent, null is passed on to
                // the search.
                String barCode = data.getStringExtra("barCode");
                onScanResult(barCode);
            }
        }
    }

    @Override
    public void showProductList(String filter, List<Product> result) {
        // Callback from the presenter once a search launched by loadProducts completes.
        showSearchResult(filter, result);
    }


    private void showSearchResult(String filter, List<Product> result) {
        // Hides the previous product first, so a search with no match or several matches doesn't
        // leave the old card visible.
        rl_product.setVisibility(View.GONE);
        if (ListUtils.isEmpty(result)) {
            showToast(getString(R.string.product_not_exist));
        } else if (result.size() == 1) {
            showProduct(result.get(0));
        } else {
            // A new dialog is built for each search with several matches, and the product picked
            // in it goes through showProduct like a single match.
            productDialog = new ProductSearchDialog(mActivity);
            productDialog.show();
            productDialog.showResult(filter, result);
            productDialog.setOnProductSelectedListener(new ProductSearchDialog.OnProductSelectedListener() {
                @Override
                public void onProductSelected(Product product) {
                    showProduct(product);
                }
            });
        }
    }

    private void loadImage(String url, String thumbnail, ImageView imageView) {
        // The full image is loaded only when a thumbnail URL exists, with the thumbnail as a
        // preview; with an empty thumbnail the placeholder is shown even if a full URL is present.
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(mActivity).load(thumbnail);
            Glide.with(mActivity).load(url)
                    .thumbnail(thumbnailRequest).dontAnimate()
                    //设置占位符
                    .placeholder(R.mipmap.placeholder)
                    //设置错误图片
                    .error(R.mipmap.placeholder)
                    //设置缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    //显示
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    //显示对应的Tab
    private void switchTab(int index) {
        // Stored first because loadTotalNumber, called at the end, reads tabIndex to choose the
        // request.
        this.tabIndex = index;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //隐藏其他Tab
        hideFragments(fragmentTransaction);
        switch (index) {
            //库存
            case 0: {
                // On its first visit a tab's fragment is created, given the id and added; on later
                // visits it gets the current id, is shown and reloads, so it follows product
                // changes.
                if (inventoryFragment == null) {
                    inventoryFragment = new SimpleStockFragment2();
                    //设置商品id
                    inventoryFragment.setProductId(productId);
                    fragmentTransaction.add(R.id.container, inventoryFragment);
                } else {
                    //设置商品id
                    inventoryFragment.setProductId(productId);
                    fragmentTransaction.show(inventoryFragment);
                    inventoryFragment.reload();
                }
                break;
            }
            //入库
            case 1: {
                if (storingFragment == null) {
                    storingFragment = new StockPurchaseFragment();
                    //设置商品id
                    storingFragment.setProductId(productId);
                    fragmentTransaction.add(R.id.container, storingFragment);

                } else {
                    //设置商品id
                    storingFragment.setProductId(productId);
                    fragmentTransaction.show(storingFragment);
                    storingFragment.reload();
                }
                break;
            }
            //出库
            case 2: {
                if (shippingFragment == null) {
                    shippingFragment = new StockSaleFragment();
                    //设置商品id
                    shippingFragment.setProductId(productId);
                    fragmentTransaction.add(R.id.container, shippingFragment);

                } else {
                    //设置商品id
                    shippingFragment.setProductId(productId);
                    fragmentTransaction.show(shippingFragment);
                    shippingFragment.reload();
                }
                break;
            }
        }
        // The totals request is sent after the commit, so the count shown always matches the tab
        // just selected.
        fragmentTransaction.commit();
        loadTotalNumber();
    }

    //隐藏所有碎片
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Null checks are needed because each fragment is only created the first time its tab is
        // opened.
        if (inventoryFragment != null) {
            fragmentTransaction.hide(inventoryFragment);
        }
        if (storingFragment != null) {
            fragmentTransaction.hide(storingFragment);
        }
        if (shippingFragment != null) {
            fragmentTransaction.hide(shippingFragment);
        }
    }
}
