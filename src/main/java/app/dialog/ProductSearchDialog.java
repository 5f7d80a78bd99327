/*
 * Shows a bottom sheet where the user types a keyword, looks up products and picks one from a
 * list. Pressing the keyboard action key runs search. It builds a request for the first 100
 * matches and, inside an Rx map step, asks either the server or the local product store, depending
 * on the SaleSearchOnline preference. The outer subscriber turns the response into a list with
 * extractList and passes it to showResult, which sets a new adapter on the list. Tapping a row
 * gives the product to the OnProductSelectedListener, if one is set, and closes the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataBase;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.helper.TitleHelper;

import app.context.SharePrefManager;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.product.api.PosApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 商品搜索选择对话框
 */
public class ProductSearchDialog extends KeyboardDialog
{

    public RecyclerView recyclerView;
    /**
     * Replaced with a new instance on every showResult call, so it only ever holds the latest
     * results.
     */
    public ItemListAdapter<Product> adapter;

    public AppCompatActivity activity;
    /**
     * May be null; a row tap then only closes the dialog.
     */
    public OnProductSelectedListener listener;

    public ProductSearchDialog(@NonNull AppCompatActivity activity)
    {
        // The activity is kept for the Rx subscribers, toasts, Glide requests and resource lookups
        // below.
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.dialog_show_data;
    }

    @Override
    public void initView()
    {
        // titleView and inputView are inherited fields, assigned here from this layout.
        titleView = (TextView) findViewById(R.id.tv);
        inputView = (EditText) findViewById(R.id.et);
        // Focus and the soft keyboard are requested when the dialog is shown rather than here,
        // because initView runs during onCreate, before the window is on screen.
        if (inputView != null) {
            setOnShowListener(new OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialog)
                {
                    inputView.requestFocus();
                    showKeyboard(inputView);
                }
            });
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Each action-key press starts a new search. Empty text is allowed; it sends the request
        // without a keyword.
        this.inputView.setOnEditorActionListener(new MyOnEditorActionListener()
        {
            @Override
            public void handleAction(String input)
            {
                UIHelper.hideSystemKeyBoard(inputView);
                search(activity, input);
            }
        });

        // The vw view acts as the close control.
        findViewById(R.id.vw).setOnClickListener(v -> dismissDialog());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The window is set to full width and bottom gravity before the content is set. initView
        // then runs last, so every findViewById call sees the inflated layout.
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        setContentView(getLayoutId());
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initView();

    }

    /**
     * Returns the field's text with surrounding whitespace removed, e.g. "  ab " gives "ab".
     */
    public String getText(EditText editText)
    {
        return editText.getText().toString().trim();
    }

    /**
     * Runs one lookup for keyword and shows the outcome. Only the first page of up to 100 products
     * is requested, so further matches are not listed.
     */
    public void search(final AppCompatActivity activity, final String keyword) {
        final ReqProduct request = new ReqProduct();
        request.limit = 100;
        request.page = 1;

        // A null or empty keyword leaves sw unset, so the request carries no search term.
        if (!StringUtils.isEmpty(keyword)) {
            request.sw = keyword;
        }

        // The lookup runs inside map so that the schedulers applied by normalSchedulers also
        // govern it. The string passed to just is ignored.
        Observable.just("load").map(new Func1<String, ResData<Data>>()
        {


            @Override
            public ResData<Data> call(String s)
            {
                // Starts with an empty error and an empty list, so the outer subscriber finds
                // non-null fields even when no branch adds anything.
                final ResData<Data> data = new ResData<>();
                data.error = new ErrData();
                data.data = new Data<>();
                data.data.list = new ArrayList<>();

                // Online mode always asks the server and stores what it returns. Otherwise the
                // local store is searched first, and the server is used only as a fallback.
                if (SharePrefManager.getInstance().getAppPrefs().getBoolean("SaleSearchOnline", false)) {
                    // The map step returns data right after this subscribe call. The outer
                    // subscriber sees only the products _onNext has added by then, plus any error
                    // stored by _onError.
                    PosApi.getInstance().listProducts(request).subscribe(new RxSubscriber<ResData<Data<Product>>>(activity)
                    {
                        @Override
                        public void _onNext(ResData<Data<Product>> respData, int tag)
                        {
                            if (respData != null && !ListUtils.isEmpty(respData.data.list)) {
                                // Appends the returned products, then writes the whole collected
                                // list to the local store.
                                data.data.list.addAll(respData.data.list);
                                //保存到本地
                                LitePalManager.getInstance().saveProducts(data.data.list);
                            }
                        }

                        @Override
                        public void _onError(ErrData error)
                        {
                            data.error = error;
                        }
                    });

                } else {
                    // The local result replaces the prepared empty list.
                    data.data.list = LitePalManager.getInstance().searchProducts(request);

                    // Falls back to the server only when nothing was found locally and the device
                    // reports a network. With no network, an empty list is returned with the
                    // prepared error.
                    if (ListUtils.isEmpty(data.data.list) && NetUtil.isNetworkAvailable(activity)) {
                        //查找不到
                        PosApi.getInstance().listProducts(request).subscribe(new RxSubscriber<ResData<Data<Product>>>(activity)
                        {
                            @Override
                            public void _onNext(ResData<Data<Product>> respData, int tag)
                            {
                                if (respData != null && !ListUtils.isEmpty(respData.data.list)) {
                                    data.data.list.addAll(respData.data.list);
                                    //保存到本地
                                    LitePalManager.getInstance().saveProducts(data.data.list);
                                }
                            }

                            @Override
                            public void _onError(ErrData error)
                            {
                                data.error = error;
                            }
                        });
                    }
                }

                return data;
            }
        }).compose(RxSchedulers.normalSchedulers()).
                subscribe(new RxSubscriber(activity, true)
                {
                    @Override
                    public void _onNext(Object data, int tag)
                    {
                        // Cast because the subscriber is raw. A non-zero code sends the stored
                        // error down the same toast path as a failed stream.
                        ErrData error = ((ResData) data).error;
                        if (error.code == 0) {
                            List<Product> newList = extractList(data);
                            showResult(keyword, newList);
                        } else {
                            _onError(error);
                        }
                    }

                    @Override
                    public void _onError(ErrData error)
                    {
                        ToastUtil.getInstance().showToast(activity, error);
                    }
                });
    }

    /**
     * Returns the product list of a ResData whose body is a DataBase. When the response, its body
     * or its list is null or empty, returns a new empty list, so showResult never gets null.
     */
    public List<Product> extractList(Object data)
    {
        ResData respData = (ResData) data;
        if (respData != null) {
            Object body = respData.data;
            if (body != null && !ListUtils.isEmpty(((DataBase) body).list)) {
                return ((DataBase) respData.data).list;
            }
        }
        return new ArrayList<>();
    }

    public void showResult(String keyword, List<Product> list)
    {
        // Writes the keyword back and selects all of it, so the next typed text replaces the
        // previous term.
        inputView.setText(keyword);
        inputView.setSelection(0, inputView.length());
        // Title helper, display mode and text colour are read once per search and captured by the
        // adapter for every row.
        final TitleHelper titleHelper = new TitleHelper(activity);
        final int displayMode = AppSettings.getInstance().getSaleDisplayTitle();
        final int color = AppController.getInstance().getTextColor();

        // The divider is added only on the first search; without this check each search would
        // stack another divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(dialogContext.getResources().getColor(R.color.erp_lineColor), 1));
        }
        adapter = new ItemListAdapter<Product>(R.layout.item_stock_product)
        {
            @Override
            public void bindItemView(ItemViewHolder viewHolder, final Product item, int position)
            {
                viewHolder.getView(R.id.tv_number).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_warehouse).setVisibility(View.GONE);
                ((TextView) viewHolder.getView(R.id.tv_productNumber)).setText(item.productNumber);
                TextView tv_title = (TextView) viewHolder.getView(R.id.tv_title);
                tv_title.setText(titleHelper.getProductTitle(item, displayMode));
                tv_title.setTextColor(activity.getResources().getColor(color));
                ImageView iv = (ImageView) viewHolder.getView(R.id.iv);

                // Chooses the images. A single image wins, then the first entry of images;
                // otherwise thumbnailUrl serves as both full image and thumbnail. E.g. with image
                // null and two images, url and thumbnail both come from images.get(0).
                String thumbnail;
                String url = item.thumbnailUrl;
                if (item.image != null) {
                    url = item.image.url;
                    thumbnail = item.image.thumbnail;
                } else {
                    if (!ListUtils.isEmpty(item.images)) {
                        url = item.images.get(0).url;
                        thumbnail = item.images.get(0).thumbnail;
                    } else {
                        thumbnail = url;
                    }
                }

                loadImage(url, thumbnail, iv);

                // A tap reports the product when a listener is set and closes the dialog either
                // way.
                viewHolder.getView(R.id.root).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (listener != null) {
                            listener.onProductSelected(item);
                        }
                        dismissDialog();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.replaceItems(list);
    }

    /**
     * With a thumbnail, Glide shows it while url loads and uses the placeholder while waiting and
     * on error. Without one, the placeholder is set directly and url is never loaded.
     */
    private void loadImage(String url, String thumbnail, ImageView imageView)
    {
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> thumbBuilder = Glide.with(activity).load(thumbnail);
            Glide.with(activity).load(url)
                    .thumbnail(thumbBuilder)
                    .dontAnimate() //强制Gif作为静态图加载
                    .placeholder(R.mipmap.placeholder)//设置占位符
                    .error(R.mipmap.placeholder)//设置错误的占位符
                    .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存
                    .into(imageView);//目标控件
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }


    public void setOnProductSelectedListener(OnProductSelectedListener listener)
    {
        this.listener = listener;
    }

    public interface OnProductSelectedListener
    {

        public void onProductSelected(Product product);
    }
}
