/*
 * Shows the product picker: a category strip on the left and a ProductListFragment that lists
 * products filtered by the selected category and a search word. Categories come from the LitePal
 * database on a background subscription, and reload whenever an "action.refresh.category"
 * broadcast arrives. Scanner input and Enter in the search field both go through resetSearchField,
 * which resets the filter to the "All" category before reloading the fragment. Picking a product,
 * or saving a new one with the sell option, sends an "addSale" broadcast carrying the product. The
 * daily-login check in afterInitView logs the user out when the stored login day is not today.
 */
package com.priratix.pos.activity.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.keyboard.FullScreenKeyboardProvider;
import com.lorvatia.core.widget.ClearEditText;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.dialog.AddProductDialog;
import com.priratix.pos.fragment.ListFragment;

import app.ui.listener.OnItemClickListener;
import app.manager.AppManager;
import app.context.SharePrefManager;
import app.enums.ScanSound;
import app.enums.ThemeMode;
import app.pos.adapter.CategoryAdapter;
import app.pos.fragment.ProductListFragment;
import app.data.manager.AppSettings;
import app.product.api.PosApi;
import app.sound.MediaHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ProductActivity extends BaseTitleActivity {


    public String TAG = "ProductActivity";
    public ProductListFragment productFragment;
    //the flag of checking if the data has been changed
    public boolean hasChanged;
    public FullScreenKeyboardProvider keyboardProvider;

    @BindView(R.id.rl_header)
    public RelativeLayout mRlHeader;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public CategoryAdapter categoryAdapter;
    public Category selectedCategory;

    @BindView(R.id.et)
    public ClearEditText et;
    /**
     * Value of the "from" intent extra, defaulting to 0; 1 switches the screen to a layout without
     * the close, back and dimmed background views.
     */
    public int fromSource;

    /**
     * Created lazily on the first Enter in the search field and then reused, so removeCallbacks
     * always targets the same pending runnable.
     */
    public Handler searchHandler;
    public Runnable searchRunnable;

    @BindView(R.id.iv_close)
    public ImageView ivClose;

    @Override
    public int getLayoutId() {
        return R.layout.pos_act_product;
    }

    @Override
    public int getTitleId() {
        return R.string.product_list;
    }

    @Override
    public void afterInitView() {

        // "LoginDaily" holds the last login day as yyyy-MM-dd; a missing value or any other day
        // than today forces a logout.
        String chk = SharePrefManager.getInstance().getAppPrefs().getString("LoginDaily","");

        if(StringUtils.isEmpty(chk)||!chk.equalsIgnoreCase(DateUtil.getCurDateStr("yyyy-MM-dd"))){
            ToastUtil.getInstance().showToast(this.mActivity,this.getString(R.string.login_again));
            AppManager.getInstance().logout();
        }
    }

    @Override
    public void applySkin() {
        // The night theme is matched by name, ignoring case, against the stored theme setting; any
        // other theme gets the primary colour.
        boolean night = AppSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName());
        this.setStatusBar(night? R.color.bar_color_4d : R.color.colorPrimary);
    }

    @OnClick({R.id.iv_back, R.id.btn_add, R.id.vw, R.id.iv_more,
            R.id.iv_close})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back://back
            case R.id.vw://background view
            // Back, the dimmed background and the close icon all close the screen the same way:
            // report a change if any, hide the keyboard, then finish.
            case R.id.iv_close:
                if (hasChanged) {
                    setResult(RESULT_OK);
                }
                UIHelper.hideSystemKeyBoard(et);
                terminate(null);
                break;
            case R.id.btn_add:
                showAddProductDialog();
                break;
            case R.id.iv_more:
                showToast(getString(R.string.actionbar_more));
                break;
        }
    }

    //variables for barcode scanner
    public boolean keyboardHidden = true;
    public String inputBuffer = "";
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyboardHidden) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Keys without a printable character give 0, which still goes into the buffer;
                // trim() later drops such characters only from the two ends.
                char inputChar = (char) event.getUnicodeChar();
                inputBuffer += inputChar;
            }

            // Enter is appended as a character before this check, so trim() is what strips it;
            // e.g. a scan of 123 arrives as "123\n" and becomes "123". The event is still passed
            // on to super afterwards.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                et.setText(inputBuffer.trim());
                resetSearchField();
                inputBuffer = "";
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void loadCategories(){
        // The database read runs inside map so the scheduler composed below can move it off the
        // calling thread; the "load" string is only a trigger.
        mRxManager.add(Observable.just("load").map(new Func1<String, List<Category>>() {
            @Override
            public List<Category> call(String s) {
                return LitePalManager.getInstance().getCategories();
            }
        }).compose(RxSchedulers.<List<Category>>normalSchedulers())
                .subscribe(new RxSubscriber<List<Category>>(mActivity){
                    @Override
                    public void _onError(ErrData data) {
                        ProductActivity.this.showToast(data);
                    }
                    @Override
                    public void _onNext(List<Category> categories, int what) {
                        // A synthetic "All" entry with sid -1 is put at index 0, which is why
                        // resetSearchField treats position 0 as "no category filter". The adapter
                        // is rebuilt on every load, so a refresh broadcast also drops the previous
                        // selection.
                        Category all = new Category();
                        all.name = ProductActivity.this.getString(R.string.all);
                        all.sid = -1;
                        categories.add(0,all);
                        categoryAdapter = new CategoryAdapter(categories);
                        categoryAdapter.attachTo(recyclerView);
                        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                selectedCategory = categoryAdapter.getItem(position);
                                categoryAdapter.setSelectedPosition(position);
                                categoryAdapter.notifyDataSetChanged();

                                // A category tap keeps the current search word, so the list shows
                                // the intersection of both filters.
                                productFragment.setCategory(selectedCategory);
                                productFragment.setSearchWord(et.getText().toString().trim());
                                productFragment.reload();
                            }
                        });
                    }
                }));
    }
    @Override
    public void initView() {

        //category refresh broadcast
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refresh.category");
        // Registered here and unregistered in onDestroy; the two must stay paired or the receiver
        // leaks or unregistering throws.
        registerReceiver(refreshReceiver,filter);

        //初始化
        toolbar = (Toolbar) findViewById(R.id.tl_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_white);
        toolbar.setNavigationOnClickListener(v -> terminate(null));

        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getIntExtra("from", 0);
        }
        if (fromSource == 1) {
            ivClose.setVisibility(View.GONE);
            findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
            findViewById(R.id.vw).setVisibility(View.GONE);

            // With the surrounding views hidden, the content's margins are zeroed so it fills the
            // screen; the cast assumes the parent is a CoordinatorLayout.
            LinearLayout ll = (LinearLayout) findViewById(R.id.ll_content);
            CoordinatorLayout.LayoutParams layout = (CoordinatorLayout.LayoutParams) ll.getLayoutParams();
            layout.setMargins(0,0,0,0);
            ll.setLayoutParams(layout);
        }

        // This default matches the adapter's prepended "All" entry (sid -1), so the first fragment
        // load is unfiltered.
        selectedCategory = new Category();
        selectedCategory.name = this.getString(R.string.all);
        selectedCategory.sid = -1;

        //category adapter
        loadCategories();
        //product fragment
        productFragment = ProductListFragment.create();
        productFragment.setSearchWord("");
        productFragment.setCategory(selectedCategory);

        productFragment.setItemClickListener(new ListFragment.ItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                Product product = (Product) item;
                broadcastAddSale(product);
            }
        });

        showProductFragment();

        setupInputListeners();
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is assumed non-null here; the filter only admits this one action.
            if (intent.getAction().equalsIgnoreCase("action.refresh.category")) {
                loadCategories();
            }
        }
    };

    public void showProductFragment() {
        // If the transaction throws, for example when committing after the state has been saved,
        // the stack trace is printed and no list is shown.
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_container, productFragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from firing into a destroyed
        // activity.
        if(refreshReceiver!=null){
            this.unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    private void broadcastAddSale(Product product) {
        // Listeners for "addSale" read the product from the "pro" extra; both strings must match
        // the receiving side.
        Intent intent = new Intent("addSale");
        intent.putExtra("pro",product);
        sendBroadcast(intent);
    }

    private void showAddProductDialog() {
        final AddProductDialog dialog = new AddProductDialog(mActivity);
        dialog.setTitleText(getString(R.string.add_product));
        dialog.setListener(new AddProductDialog.ProductListener() {
            @Override
            public void onSubmit(boolean showDetail, Product product) {
                // Checks run in order (product number, unit price text, local duplicate, network),
                // and the first failure stops the submission and leaves the dialog open.
                if (StringUtils.isEmpty(product.productNumber)) {
                    ToastUtil.getInstance().showToast(mActivity,
                            getString(R.string.product_number_cannot_empty));
                    return;
                }

                if (StringUtils.isEmpty(dialog.getUnitPriceInput().getText().toString())) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.unit_price_cannot_empty));
                    return;
                }
                Product p = LitePalManager.getInstance().checkProduct(product);
                // A product that already exists locally is rejected with a toast and a beep, and
                // focus goes back to the number field so it can be corrected or rescanned.
                if(p != null) { //產品已存在
                    ProductActivity.this.showToast(ProductActivity.this.getString(R.string.product_already_exists));
                    MediaHelper mediaHelper = new MediaHelper();
                    mediaHelper.playSound(ScanSound.BEEP);
                    dialog.getProductNumberInput().requestFocus();
                    return;
                } else if (NetUtil.isNetworkAvailable(mActivity)) {
                    submitProduct(product,showDetail,dialog);
                } else {
                    ProductActivity.this.showToast(getString(R.string.no_network));
                }
            }

            @Override
            public void onGenerate() {
                // The generated barcode is the current time as 14 digits (yyyyMMddHHmmss), so two
                // generations within the same second give the same code.
                String curDate = DateUtil.getCurDateStr("yyyyMMddHHmmss");
                dialog.setBarcode(curDate);
            }
        });
        dialog.show();
    }

    private void submitProduct(Product product,boolean sell, AddProductDialog dialog){
        mRxManager.add(PosApi.getInstance()
                .saveProduct(product)
                .compose(RxSchedulers.<ResData<Product>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Product>>(mActivity, this.getString(R.string.submitting)){
                    @Override
                    public void _onError(ErrData data) {
                        ProductActivity.this.showToast(data);
                    }
                    @Override
                    public void _onNext(ResData<Product> data, int what) {
                        // Error code 0 means success; any other code goes through _onError, so the
                        // user sees the server's error just like a network failure.
                        if (data.error.code == 0) {
                            Product product = data.data;
                            // The product returned by the server, not the one typed in, is stored
                            // locally and broadcast, so fields the server assigns are kept.
                            product.save();
                            ProductActivity.this.showToast(ProductActivity.this.getString(R.string.success));

                            if (sell) {
                                broadcastAddSale(product);
                            }
                            // The dialog stays open and only its inputs are cleared, so several
                            // products can be entered one after another.
                            dialog.clearInput();
                        } else {
                            _onError(data.error);
                        }
                    }
                }));
    }


    private void setupInputListeners() {
        // A height above 0 means the soft keyboard is open, which turns off scanner buffering in
        // dispatchKeyEvent. When it closes, focus moves to the header so the search field no
        // longer receives keys.
        keyboardProvider = new FullScreenKeyboardProvider(mActivity).setHeightListener((height -> {
            if (height > 0) {
                keyboardHidden = false;
            } else {
                keyboardHidden = true; //關閉軟件盤
                mRlHeader.requestFocus();
            }
        }));
        keyboardProvider.init();
        et.setHighlightColor(ContextCompat.getColor(mActivity, R.color.kLightRedColor));
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, final int keyCode, KeyEvent event) {
                //监听回车事件
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Returning false for delete leaves the ClearEditText's own editing in place.
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER ||keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    // Only the key-up of Enter is handled and consumed; the key-down still reaches
                    // the field's default handling.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (searchHandler == null) {
                            searchHandler = new Handler();
                            searchRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    String word = et.getText().toString().trim();
                                    String logText = word + "----" + keyCode;
                                    if (et != null) {
                                        et.setText(word);
                                        resetSearchField();
                                    }
                                }
                            };
                        }

                        if (searchRunnable != null) {
                            // Debounce: each Enter cancels the pending search and posts a new one
                            // 200 ms later, so a burst of Enters, e.g. three within 150 ms, runs
                            // one search.
                            searchHandler.removeCallbacks(searchRunnable);
                        }
                        searchHandler.postDelayed(searchRunnable, 200);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void resetSearchField() {
        // Selecting all text lets the next scan or typed word replace the previous search instead
        // of being appended to it.
        et.selectAll();
        UIHelper.hideSystemKeyBoard(et);
        //do query in product list
        String word = et.getText().toString().trim();

        // A search always spans every category: the strip goes back to position 0 ("All") and the
        // filter is reset to sid -1 before reloading.
        if (categoryAdapter != null) {
            categoryAdapter.setSelectedPosition(0);
            categoryAdapter.notifyDataSetChanged();
        }
        // Scrolls the category strip back so the highlighted "All" entry is visible.
        recyclerView.smoothScrollToPosition(0);

        productFragment.setSearchWord(word);

        selectedCategory = new Category();
        selectedCategory.name = this.getString(R.string.all);
        selectedCategory.sid = -1;

        productFragment.setCategory(selectedCategory);
        productFragment.reload();
    }
}
