/*
 * Shows a paged product list. It fetches from PosApi when the network is available and searches
 * the local LitePal store otherwise. A nav row opens a sort popup and a filter popup. Both popups
 * write fragment fields (orderByField, orderDirection, categoryId, filterType) and then call
 * reload, and getObservable copies those fields into each new ReqProduct. In the filter popup, the
 * category arrow starts CategoriesActivity with request code 1, and onActivityResult saves the
 * picked category locally before reloading. Online results are also saved to the local store,
 * which the offline path searches.
 */
package erp.stock.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.SharePrefManager;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.param.ParamGroup;
import app.popup.DropDownPopup;
import app.product.api.PosApi;
import app.sound.MediaHelper;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.litepal.GroupParam;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * 商品列表
 */
@Deprecated
public class ProductListFragment2 extends ListFragment<ListPresenter, Product> {

    /**
     * Code of the selected entry in the "type" filter group, or null for no type filter. It is
     * copied into every request as is.
     */
    public String filterType;
    /**
     * Category to filter by. Only values above 0 go into the request, so 0 means no category
     * limit. It is set by the filter confirm handler and by onActivityResult.
     */
    public long categoryId;
    public String categoryName;
    public int pricePrecision, unitPrecision;
    public int quantity;
    public int selectedIndex;
    public FragmentActivity activity;
    /**
     * Groups shown in the current filter popup. A new list is made each time showFilterPopup runs,
     * and that popup's reset and confirm handlers read it.
     */
    public List<ParamGroup> filterGroups;
    /**
     * Sort field and direction chosen in the sort popup, such as "price" and "desc". When empty or
     * null, the request's order is left unset.
     */
    public String orderByField;
    public String orderDirection;
    public String currencyName = "";
    public int decimals = 2;
    public TitleHelper titleHelper;
    public boolean filterEnabled;

    /**
     * Copies the base currency's name and decimal count from AppSettings when the fragment is
     * created, replacing the defaults "" and 2.
     */
    public static ProductListFragment2 newInstance() {
        ProductListFragment2 productListFrag = new ProductListFragment2();
        CurrencyInfo currencyInfo = AppSettings.getInstance().getBaseCurrency();
        productListFrag.currencyName = currencyInfo.name;
        productListFrag.decimals = currencyInfo.decimals;
        return productListFrag;
    }

    /**
     * 是否启用过滤检索
     */
    public void setFilterEnabled(boolean enableFilter) {
        this.filterEnabled = enableFilter;
    }

    @Override
    public Observable getObservable() {
        final ReqProduct reqProduct = new ReqProduct();
        reqProduct.limit = 50;
        reqProduct.page = page + 1;
        reqProduct.filterType = filterType;

        // Ids of 0 or below are not copied into the request.
        if (categoryId > 0)
            reqProduct.categoryId = categoryId;
        if (!StringUtils.isEmpty(keyword)) reqProduct.sw = keyword;
        if (!StringUtils.isEmpty(orderByField))
            reqProduct.orderBy = orderByField;
        if (!StringUtils.isEmpty(orderDirection))
            reqProduct.order = orderDirection;

        return Observable.create(new Observable.OnSubscribe<ResData<Data<Product>>>() {
            @Override
            public void call(final Subscriber<? super ResData<Data<Product>>> subscriber) {

                // This holder is what the subscriber receives. Its list starts empty, so an empty
                // or failed fetch still yields a non-null list.
                final ResData<Data<Product>> temp = new ResData<>();
                temp.data = new Data<>();
                temp.data.list = new ArrayList<Product>();

                if (NetUtil.isNetworkAvailable(ProductListFragment2.this.getActivity())) {
                    PosApi.getInstance().listProducts(reqProduct).subscribe(new RxSubscriber<ResData<Data<Product>>>(ProductListFragment2.this.getActivity()) {
                        @Override
                        public void _onNext(ResData<Data<Product>> result, int what) {
                            // Only non-empty results are kept. The same list is then saved to the
                            // local database, which is what the offline branch searches later.
                            if (result != null && !ListUtils.isEmpty(result.data.list)) {
                                temp.data.list.addAll(result.data.list);
                                //同步到本地数据库
                                LitePalManager.getInstance().saveProducts(temp.data.list);
                            }
                        }

                        @Override
                        public void _onError(ErrData error) {
                        }
                    });
                } else {
                    // Offline, the same ReqProduct, with its category, keyword, type and order, is
                    // passed to the local search.
                    temp.data.list = LitePalManager.getInstance().searchProducts(reqProduct);
                }

                ((Observer) subscriber).onNext(temp);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_products;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        activity = getActivity();
        titleHelper = new TitleHelper(activity);

        unitPrecision = AppSettings.getInstance().getSaleDisplayTitle();
        pricePrecision = AppController.getInstance().getTextColor();
        //大类导航
        List<MenuInfo> catNavs = new ArrayList<>();
        catNavs.add(new MenuInfo("box", "箱"));
        catNavs.add(new MenuInfo("bigBag", "大包"));
        catNavs.add(new MenuInfo("bag", "包"));
        catNavs.add(new MenuInfo("unit", "个"));
        RecyclerView rc = rootView.findViewById(R.id.nav);
        // One grid column per nav entry, so the four labels sit in a single row.
        rc.setLayoutManager(new GridLayoutManager(activity, catNavs.size()));
        ItemListAdapter cateNavAdapter = new ItemListAdapter<MenuInfo>(R.layout.item_nav, catNavs) {
            @Override
            public void bindItemView(ItemViewHolder holder, MenuInfo item, int position) {
                holder.setText(R.id.text1, item.name);
            }
        };
        rc.setAdapter(cateNavAdapter);
        // Only two cells act: position 0 opens the sort popup and position 1 opens the filter
        // popup. Positions 2 and 3 do nothing.
        cateNavAdapter.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 1) {
                showFilterPopup(view);
            } else if (position == 0) {
                showSortPopup(view);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // A missing "id" extra gives 0, which skips both the save and the reload, although
            // categoryId and categoryName are still overwritten.
            categoryId = data.getLongExtra("id", 0);
            categoryName = data.getStringExtra("name");
            if (categoryId > 0) {
                try {
                    GroupParam groupParam = new GroupParam("category", categoryName, categoryId);
                    LitePalManager.getInstance().saveGroupParams(groupParam);
                } catch (Exception e) {
                }
                reload();
            }
        }
    }

    @Override
    public void addDivider() {
        refreshLayout.setEnableLoadMore(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.app_lineColor), 1));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
    }

    @Override
    public boolean isSkeletonEnabled() {
        return false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_goods;
    }

    /**
     * 排序菜单
     */
    private void showSortPopup(View anchor) {
        DropDownPopup popupPicker = new DropDownPopup(activity, R.layout.popup_recycler);
        popupPicker.showAsDropDown(anchor);
        RecyclerView recyclerView1 = popupPicker.getPopupView().findViewById(R.id.recyclerView);
        List<MenuInfo> menuInfos = new ArrayList<>();
        menuInfos.add(new MenuInfo("", getString(R.string.default_sort)));
        menuInfos.add(new MenuInfo("createTime_desc", getString(R.string.latest_release)));
        menuInfos.add(new MenuInfo("price_desc", getString(R.string.price_sort_desc)));
        menuInfos.add(new MenuInfo("price_asc", getString(R.string.price_sort)));
        menuInfos.add(new MenuInfo("productNumber_desc", getString(R.string.artno_desc)));
        menuInfos.add(new MenuInfo("productNumber_asc", getString(R.string.artno_asc)));
        menuInfos.add(new MenuInfo("stock_desc", getString(R.string.stock_sort_desc)));
        menuInfos.add(new MenuInfo("stock_asc", getString(R.string.stock_sort)));
        recyclerView1.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.app_lineColor), 1));
        // Read once each time the popup opens. Rows compare their key to it ignoring case, so the
        // default row with key "" is checked when nothing has been stored.
        final String orderValueStr = SharePrefManager.getInstance().getAppPrefs().getString("ProductOrderBy", "");
        recyclerView1.setAdapter(new ItemListAdapter<MenuInfo>(R.layout.item_text_item, menuInfos) {
            @Override
            public void bindItemView(ItemViewHolder holder, final MenuInfo item, int position) {
                TextView text1 = (TextView) holder.getView(R.id.text1);
                ImageView iv = (ImageView) holder.getView(R.id.iv_check);
                text1.setText(item.name);
                if (item.key.equalsIgnoreCase(orderValueStr)) {
                    iv.setSelected(true);
                } else {
                    iv.setSelected(false);
                }
                //事件处理
                text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commit writes the choice before the popup closes, so the next popup
                        // shows it as checked.
                        SharePrefManager.getInstance().getAppPrefs().put("ProductOrderBy", item.key).commit();
                        //点击排序后关闭弹出框
                        popupPicker.dismiss();
                        if (!StringUtils.isEmpty(item.key)) {
                            // Example: "price_desc" splits into orderByField "price" and
                            // orderDirection "desc". The empty default key clears both, so
                            // getObservable leaves the order unset.
                            String[] keys = item.key.split("_");
                            orderByField = keys[0];
                            orderDirection = keys[1];
                        } else {
                            orderByField = null;
                            orderDirection = null;
                        }
                        reload();
                    }
                });
            }
        });
    }

    @Override
    public void bindItem(ItemViewHolder holder, final Product item, int position) {
        holder.getView(R.id.iv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MediaHelper().playSoundByType(quantity);
            }
        });
    }

    /**
     * With a thumbnail URL, Glide shows the thumbnail while the full image loads, caches the full
     * image with DiskCacheStrategy.ALL and shows the placeholder on error. Without a thumbnail,
     * the placeholder is set directly and imgUrl is never loaded.
     */
    private void loadImage(String imgUrl, String thumbnail, ImageView imageView) {
        RequestBuilder<Drawable> thumbnailRequest = null;
        if (!StringUtils.isEmpty(thumbnail)) {
            thumbnailRequest = Glide.with(getActivity()).load(thumbnail);
            Glide.with(getActivity()).load(imgUrl)
                    .thumbnail(thumbnailRequest).dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    /**
     * Shows the popup first, then makes a new filterGroups list, binds a FilterAdapter to it and
     * fills it through populateFilters. The reset and confirm handlers both work on this list,
     * which is rebuilt every time the popup opens.
     */
    private void showFilterPopup(View anchor) {
        DropDownPopup popupPicker = new DropDownPopup(activity, R.layout.popup_filter);
        popupPicker.showAsDropDown(anchor);
        View popupView = popupPicker.getPopupView();
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        filterGroups = new ArrayList<>();
        FilterAdapter filterAdapter = new FilterAdapter(this, R.layout.item_filter, filterGroups, popupPicker);
        recyclerView.setAdapter(filterAdapter);
        //重置
        popupView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the selected flags and rebinds, so fillFlowLayout unchecks
                // every box. The product query stays as it is until confirm is pressed.
                for (int i = 0; i < filterGroups.size(); i++) {
                    List<GroupParam> params = filterGroups.get(i).getGroupParams();
                    for (int j = 0; j < params.size(); j++) {
                        if (params.get(j).isSelected())
                            params.get(j).setSelected(false);
                    }
                }
                filterAdapter.notifyDataSetChanged();
            }
        });
        //确认
        popupView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupPicker.dismiss();
                // The popup holds the whole filter: a group with no entry checked filters nothing.
                categoryId = 0;
                filterType = null;
                // at most one selected entry is taken from each group
                for (ParamGroup parentParam : filterGroups) {
                    List<GroupParam> params = parentParam.getGroupParams();
                    for (int j = 0; j < params.size(); j++) {
                        GroupParam param = params.get(j);
                        // A selected entry whose type is neither "category" nor "type" does not
                        // end the loop, so later entries in that group are still checked. For a
                        // category entry, value is used as the id and name as the label.
                        if (param.isSelected()) {
                            if (param.type.equalsIgnoreCase("category")) {
                                categoryId = param.value;
                                categoryName = param.name;
                                break;
                            } else if (param.type.equalsIgnoreCase("type")) {
                                filterType = param.code;
                                break;
                            }
                        }
                    }
                }
                // reload runs with the fields set above, and getObservable reads them into the new
                // request.
                reload();
            }
        });
        populateFilters(filterAdapter, filterGroups);
    }

    public void setSelectedIndex(int quantity) {
        this.selectedIndex = quantity;
    }


    //查询类别数据
    public void populateFilters(ItemListAdapter filterAdapter, List<ParamGroup> filterList) {
        ParamGroup typeParamGroup = new ParamGroup("type", "类别");
        List<GroupParam> groupParams = new ArrayList<>();
        groupParams.add(new GroupParam(typeParamGroup.key, "app/云店", "inWebshop"));
        groupParams.add(new GroupParam(typeParamGroup.key, "新品", "isNew"));
        groupParams.add(new GroupParam(typeParamGroup.key, "推荐", "isRecommend"));
        groupParams.add(new GroupParam(typeParamGroup.key, "特价", "isSpecialPrice"));
        groupParams.add(new GroupParam(typeParamGroup.key, "缺货", "outofStock"));
        typeParamGroup.setGroupParams(groupParams);

        ParamGroup categParamGroup = new ParamGroup("category", getString(R.string.category));
        categParamGroup.setGroupParams(LitePalManager.getInstance().getGroupParams(categParamGroup.key, 20));
        filterList.add(typeParamGroup);
        filterList.add(categParamGroup);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the sort fields without touching the stored "ProductOrderBy" preference and without
     * reloading; the next getObservable picks them up.
     */
    public void setOrder(String orderByField, String orderDirection) {
        this.orderByField = orderByField;
        this.orderDirection = orderDirection;
    }

}
