/*
 * Shows a paged, filterable product list or grid that loads pages from the server, or from the
 * local database when offline or when network loading is switched off, and caches fetched products
 * locally. A two-entry nav bar opens a sort popup or the filter drawer. The chosen sort is stored
 * in shared preferences and split into the orderBy and order fields of the next request. Each row
 * binds title, category, price, packing size and image, and its clicks depend on viewMode and
 * selectMode. Deleting goes through a confirm dialog, DeleteConfirmListener and DeleteSubscriber,
 * which ends in removeRow.
 */
package erp.stock.ui;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.GroupParam;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.activity.ProductActivity;
import com.priratix.pda.bean.PriceInfo;
import com.priratix.pda.bean.PriceOption;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.helper.TitleHelper;

import app.enums.CurrencyType;
import app.enums.UnitType;
import app.orderupload.PriceCalculator;
import app.orderupload.PrivilegeHelper;
import app.orderupload.SaleUnitFormatter;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.sound.ImageSelector;
import app.param.ParamGroup;
import app.product.api.PosApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.dialog.ConfirmDialog;
import app.ui.decoration.DividerItemDecoration;
import app.ui.decoration.GridSpaceDecoration;
import app.popup.DropDownPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProductListFragment3 extends FilterListFragment<ListPresenter, Product> {
    /**
     * Receives print and add-to-cart taps from rows; every call is guarded by a null check, so
     * leaving it unset just ignores those taps.
     */
    public ItemActionListener actionListener;
    /**
     * Set in initView from getActivity() and used as the context for dialogs, the sort popup and
     * detail navigation, so those need initView to have run.
     */
    public FragmentActivity hostActivity;
    /**
     * When true, rows show a checkbox bound to Product.isSelected; long-clicks flip it together
     * with viewMode.
     */
    public boolean selectMode;
    public boolean deletable;
    /**
     * columnCount 2 or 3 gives a grid with a matching layout; any other value gives a
     * single-column list, and only 0 shows the category line and the delete button. unitType is
     * compared with UnitType.Unit to decide whether to show a packing size.
     */
    public int columnCount, unitType;
    /**
     * Row click behaviour: 0 opens the product detail, 1 toggles selection, and 2 and 3 show a
     * cart button, with 3 also hiding the cart quantity. Long-clicks switch only between 0 and 1.
     */
    public int viewMode;
    public String priceCode;
    /**
     * Currency symbol, decimal places and currency name start from these defaults and are replaced
     * by newInstance or setCurrency before prices are formatted.
     */
    public String currencySymbol = "";
    public int decimals = 2;
    public int titleStyle, textColorRes;
    public String currencyName = CurrencyType.BaseCurrency.getName();
    public TitleHelper titleHelper;
    public SaleUnitFormatter specCalc;
    /**
     * False makes getObservable read only the local database even when a network is available.
     */
    public boolean networkEnabled = true;
    public String unitName = "";
    /**
     * Last sort key read from shared preferences under ProductOrderBy; buildSortMenus uses it to
     * pick the nav label.
     */
    public String orderByPref;
    /**
     * Index of the highlighted nav entry, 0 for sort and 1 for filter.
     */
    public int navIndex;
    public ItemListAdapter<MenuInfo> navAdapter;
    /**
     * Set from the enableSeePrice permission in newInstance; when false, prices are hidden but
     * keep their space.
     */
    public boolean seePriceEnabled;
    public String sortName;
    public PriceOption priceOption;

    public RxManager getRxManager() {
        return mRxManager;
    }

    /**
     * Rebuilds the sort choices on each call and, as a side effect, sets sortName to the label
     * whose key matches orderByPref ignoring case, falling back to the default label. Keys are
     * field_direction, e.g. price1_desc, and the empty key means default order. A null orderByPref
     * matches nothing, so it keeps the default label.
     */
    public List<MenuInfo> buildSortMenus() {
        List<MenuInfo> menus = new ArrayList<>();
        menus.add(new MenuInfo("", getString(R.string.default_sort)));
        menus.add(new MenuInfo("createTime_desc", getString(R.string.latest_release)));
        menus.add(new MenuInfo("price1_desc", getString(R.string.price_sort_desc)));
        menus.add(new MenuInfo("price1_asc", getString(R.string.price_sort)));
        menus.add(new MenuInfo("productNumber_desc", getString(R.string.artno_desc)));
        menus.add(new MenuInfo("productNumber_asc", getString(R.string.artno_asc)));
        menus.add(new MenuInfo("totalStock_desc", getString(R.string.stock_sort_desc)));
        menus.add(new MenuInfo("totalStock_asc", getString(R.string.stock_sort)));
        sortName = getString(R.string.default_sort);
        for (MenuInfo info : menus) {
            if (info.key.equalsIgnoreCase(orderByPref)) {
                sortName = info.name;
                break;
            }
        }
        return menus;
    }

    /**
     * Removes the down and up arrow characters so popup rows show plain labels while the direction
     * is drawn by an icon instead.
     */
    private String stripArrows(String name) {
        return name.replace("\u2193", "").replace("\u2191", "");
    }

    /**
     * Builds one request for the next page (page + 1, 50 items) with the current filter params,
     * keyword and sort, then emits a single result. The sort values come from showSortPopup:
     * choosing price1_desc sends orderBy price1 and order desc.
     */
    @Override
    public Observable getObservable() {
        ReqProduct req = new ReqProduct();
        req.limit = 50;
        req.page = page + 1;
        req.params = params;
        if (!StringUtils.isEmpty(keyword)) {
            req.sw = keyword;
        }
        if (!StringUtils.isEmpty(selectedFilterValue)) {
            req.orderBy = selectedFilterValue;
        }
        if (!StringUtils.isEmpty(selectedFilterLabel)) {
            req.order = selectedFilterLabel;
        }
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                // A list is always created, so callers get an empty list rather than null when
                // nothing is found.
                ResData<Data> resData = new ResData<>();
                resData.data = new Data();
                resData.data.list = new ArrayList<>();
                // offline or remote loading disabled: fall back to the local database
                if (!networkEnabled || !NetUtil.isNetworkAvailable(getActivity())) {
                    resData.data.list = LitePalManager.getInstance().searchProducts(req);
                } else {
                    // Fetched products are appended into the same list object that is emitted
                    // below and saved to the local database, so later offline loads can find them;
                    // an error leaves the list as it is.
                    PosApi.getInstance().listProducts(req).subscribe(new RxSubscriber<ResData<Data<Product>>>(getActivity()) {
                        @Override
                        public void _onError(ErrData error) {
                        }

                        @Override
                        public void _onNext(ResData<Data<Product>> resData2, int what) {
                            if (resData2 != null && !ListUtils.isEmpty(resData2.data.list)) {
                                resData.data.list.addAll(resData2.data.list);
                                LitePalManager.getInstance().saveProducts(resData.data.list);
                            }
                        }
                    });
                }

                // Emits the result object in both branches; in the online branch its list is
                // filled through the nested API subscriber above.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvSearchTip.setText(R.string.keyword);
        hostActivity = getActivity();
        titleHelper = new TitleHelper(hostActivity);
        titleStyle = AppSettings.getInstance().getSaleDisplayTitle();
        textColorRes = AppController.getInstance().getTextColor();

        orderByPref = SharePrefManager.getInstance().getAppPrefs().getString("ProductOrderBy", "");
        buildSortMenus();
        List<MenuInfo> navInfos = new ArrayList<>();
        navInfos.add(new MenuInfo(R.mipmap.erp_down, "sort", sortName));
        navInfos.add(new MenuInfo(R.mipmap.erp_filter, "filter", getString(R.string.filter)));

        RecyclerView nav = (RecyclerView) view.findViewById(R.id.nav);
        // The span count equals the number of nav entries, so both entries sit side by side in a
        // single row.
        nav.setLayoutManager(new GridLayoutManager(hostActivity, navInfos.size()));
        nav.setAdapter(navAdapter = new ItemListAdapter<MenuInfo>(R.layout.erp_item_nav, navInfos) {
            @Override
            public void bindItemView(ItemViewHolder holder, MenuInfo item, final int position) {
                ImageView iv = holder.getView(R.id.iv);
                iv.setImageResource(item.icon);
                TextView text1 = holder.getView(R.id.text1);
                text1.setText(item.name);
                // Highlights the tapped entry; the click handler updates navIndex and redraws all
                // entries.
                text1.setSelected(navIndex == position);
            }
        });
        navAdapter.setOnItemClickListener((parent, view1, position, id) -> {
            navIndex = position;
            navAdapter.notifyDataSetChanged();
            // Index 1 is the filter entry and opens the drawer; index 0 is the sort entry and
            // opens the popup anchored to the tapped view.
            if (position == 1) {
                toggleDrawer();
            } else if (position == 0) {
                showSortPopup(view1);
            }
        });
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public int getItemLayout() {
        if (columnCount == 2)
            return R.layout.item_product_col2;
        else if (columnCount == 3)
            return R.layout.item_product_col3;

        return R.layout.erp_item_product;
    }

    @Override
    public void addDivider() {
        setMessage(getString(R.string.no_data));
        if (columnCount > 1) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new GridSpaceDecoration(DensityUtils.dip2px(getActivity(), 2), columnCount));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.transparent), 1));
        }
    }

    /**
     * Creates the fragment with the base currency's symbol and decimals and with price visibility
     * taken from the enableSeePrice permission; other settings come from the setters before the
     * list binds.
     */
    public static ProductListFragment3 newInstance(int column) {
        ProductListFragment3 fragment = new ProductListFragment3();
        CurrencyInfo info = AppSettings.getInstance().getBaseCurrency();
        fragment.currencyName = CurrencyType.BaseCurrency.getName();
        fragment.currencySymbol = info.name;
        fragment.decimals = info.decimals;
        fragment.columnCount = column;
        PrivilegeHelper helper = new PrivilegeHelper();
        fragment.seePriceEnabled = helper.hasPermission("enableSeePrice");
        return fragment;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setNetworkEnabled(boolean enabled) {
        this.networkEnabled = enabled;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    private void showSortPopup(View view) {
        // Shows the popup first, then fills its RecyclerView with a fresh menu list;
        // buildSortMenus also refreshes sortName.
        final DropDownPopup popup = new DropDownPopup(hostActivity, R.layout.popup_recycler);
        popup.showAsDropDown(view);

        final View contentView = popup.getPopupView();
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        List<MenuInfo> menus = buildSortMenus();
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.app_lineColor), 1));
        // The saved key is read once when the popup opens and used to highlight the current
        // choice.
        final String orderBy = SharePrefManager.getInstance().getAppPrefs().getString("ProductOrderBy", "");
        recyclerView.setAdapter(new ItemListAdapter<MenuInfo>(R.layout.item_text_item, menus) {
            @Override
            public void bindItemView(ItemViewHolder holder, final MenuInfo item, final int pos) {
                TextView text1 = holder.getView(R.id.text1);
                ImageView ivCheck = holder.getView(R.id.iv_check);
                String name = item.name;
                text1.setText(stripArrows(name));
                // Rows from index 2 on get a direction icon chosen by the key's desc suffix; the
                // default and latest-release rows at 0 and 1 get none.
                if (pos > 1) {
                    ivCheck.setVisibility(View.VISIBLE);
                    if (item.key.endsWith("desc")) {
                        ivCheck.setImageResource(R.mipmap.erp_down0);
                    } else {
                        ivCheck.setImageResource(R.mipmap.erp_up0);
                    }
                } else {
                    ivCheck.setVisibility(View.GONE);
                }
                text1.setSelected(item.key.equalsIgnoreCase(orderBy));
                text1.setOnClickListener(v -> {
                    // The choice is persisted first, so buildSortMenus() and the next popup pick it up.
                    SharePrefManager.getInstance().getAppPrefs().put("ProductOrderBy", item.key).commit();
                    // Renames the sort nav entry to the chosen label so the bar reflects the
                    // active sort.
                    MenuInfo nav = navAdapter.getItemAt(0);
                    nav.name = item.name;
                    navAdapter.notifyDataSetChanged();
                    popup.dismiss();
                    // Splits the key into field and direction: totalStock_asc gives
                    // selectedFilterValue totalStock and selectedFilterLabel asc. The empty
                    // default key clears both, so getObservable sends no sort, and reload then
                    // fetches with the new sort.
                    if (!StringUtils.isEmpty(item.key)) {
                        String[] fields = item.key.split("_");
                        selectedFilterValue = fields[0];
                        selectedFilterLabel = fields[1];
                    } else {
                        selectedFilterValue = null;
                        selectedFilterLabel = null;
                    }
                    reload();
                });
            }
        });
    }

    @Override
    public void bindItem(final ItemViewHolder holder, final Product item, final int position) {
        CheckBox cbox = holder.getView(R.id.checkbox);
        if (selectMode) {
            cbox.setVisibility(View.VISIBLE);
            cbox.setChecked(item.isSelected);
            cbox.setOnCheckedChangeListener((buttonView, b) -> {
                // Only user presses update the item. Programmatic setChecked calls on a recycled
                // row, which can still carry the previous row's listener, therefore change no
                // product's selection.
                if (buttonView.isPressed()) {
                    item.isSelected = b;
                }
            });
        } else {
            cbox.setVisibility(View.GONE);
        }
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(titleHelper.getProductTitle(item, titleStyle));
        tvTitle.setTextColor(getResources().getColor(textColorRes));
        // Category text is only filled for columnCount 0, as the first and second category joined
        // by >, e.g. Shoes>Boots. With only the second category set, the text starts with >, and
        // with neither it is hidden.
        if (columnCount == 0) {
            String category = "";
            Category category1 = item.category1;
            if (category1 != null && category1.sid > 0) {
                category = titleHelper.getCategoryName(category1, titleStyle, "/");
            }
            if (item.category2 != null && item.category2.sid > 0) {
                category = category + ">" + titleHelper.getCategoryName(item.category2, titleStyle, "/");
            }
            TextView tvCategory = holder.getView(R.id.tv_category);
            tvCategory.setText(category);
            tvCategory.setVisibility(StringUtils.isEmpty(category) ? View.GONE : View.VISIBLE);
        }
        holder.setText(R.id.tv_productNumber, item.productNumber).setText(R.id.tv_stock, NumericFormat.formatDouble(item.stock));
        TextView tvUnitPrice = holder.getView(R.id.tv_unitPrice);
        TextView tvBase = holder.getView(R.id.tv_basePrice);
        // Hidden by default and shown only for promotions, so a recycled row does not keep a
        // struck-through base price.
        tvBase.setVisibility(View.GONE);
        if (seePriceEnabled) {
            PriceCalculator calc = new PriceCalculator();
            PriceInfo info = calc.getPriceInfoWithGroup(item, decimals, currencyName, priceCode);
            // With a promotion, the unit price shows the sale price and the base price appears
            // struck through beside it; the symbol follows the number, which is formatted to the
            // currency's decimals.
            if (info.hasPromo) {
                tvBase.setVisibility(View.VISIBLE);
                tvUnitPrice.setText(NumericFormat.formatDigitToStr(info.soPrice, decimals) + currencySymbol);
                tvUnitPrice.setVisibility(View.VISIBLE);
                tvBase.setText(NumericFormat.formatDigitToStr(info.basePrice, decimals) + currencySymbol);
                tvBase.getPaint().setAntiAlias(true);
                //设置中划线并加清晰
                tvBase.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                tvUnitPrice.setText(NumericFormat.formatDigitToStr(info.basePrice, decimals) + currencySymbol);
            }
            tvUnitPrice.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the price's space, so rows line up whether or not
            // prices may be seen.
            tvUnitPrice.setVisibility(View.INVISIBLE);
        }
        TextView tvSpec = holder.getView(R.id.tv_spec);
        tvSpec.setVisibility(View.GONE);
        // Any unit type other than a single unit shows the packing size per chosen unit, e.g.
        // 12/box for a packing size of 12 with unitName box. The formatter is created once and
        // reused across rows.
        if (unitType != UnitType.Unit.getValue()) {
            tvSpec.setVisibility(View.VISIBLE);
            if (specCalc == null) {
                specCalc = new SaleUnitFormatter();
            }
            double pkSize = specCalc.getPackingSize(item, unitType);
            tvSpec.setText(NumericFormat.formatDouble(pkSize) + "/" + unitName);
        }

        ImageView iv = holder.getView(R.id.iv);
        // Image source priority: the main image, then the first of the images list, then
        // thumbnailUrl for both the thumbnail and the full image.
        String thumbnail = item.thumbnailUrl;
        String imageUrl = item.thumbnailUrl;
        ImageInfo imageInfo = item.image;
        if (imageInfo != null) {
            thumbnail = imageInfo.thumbnail;
            imageUrl = imageInfo.url;
        } else if (!ListUtils.isEmpty(item.images)) {
            imageInfo = item.images.get(0);
            thumbnail = imageInfo.thumbnail;
            imageUrl = imageInfo.url;
        }
        iv.setOnClickListener(new ItemCheckClickListener(this, imageUrl, item, position, cbox));
        loadThumbnail(imageUrl, thumbnail, iv);
        // Long-press on the image or the row toggles select mode and redraws all rows, but only in
        // view modes 0 and 1; in 2 and 3 it returns false so the long-press is not consumed.
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (viewMode != 2 && viewMode != 3) {
                    selectMode = !selectMode;
                    viewMode = selectMode ? 1 : 0;
                    refreshAdapter();
                    return true;
                }
                return false;
            }
        });
        RelativeLayout root = holder.getView(R.id.root);
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                if (viewMode != 2 && viewMode != 3) {
                    selectMode = !selectMode;
                    viewMode = selectMode ? 1 : 0;
                    refreshAdapter();
                    return true;
                }
                return false;
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap action depends on viewMode; modes 2 and 3 do nothing on a row tap,
                // leaving the cart button as the action.
                if (viewMode == 0) {
                    openProductDetail(position, item);
                } else if (viewMode == 1) {
                    item.isSelected = !item.isSelected;
                    cbox.setChecked(item.isSelected);
                } else if (viewMode == 2) {

                } else if (viewMode == 3) {

                }
            }
        });
        SwipeItemLayout swipe = holder.getView(R.id.swipe);
        View print = holder.getView(R.id.print);
        // Closes the swiped row before calling back so it doesn't stay open after the action.
        print.setOnClickListener(view -> {
            swipe.close();
            if (actionListener != null) {
                actionListener.onPrint(item, position);
            }
        });
        // Deleting is only offered in the single-column list layout and when setDeletable(true)
        // was called, and it asks for confirmation first.
        if (columnCount == 0 && deletable) {
            Button button = holder.getView(R.id.delete);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(view -> {
                swipe.close();
                confirmDelete(item, position);
            });
        }
        // Cart modes show an add-to-cart button and, in mode 2 only, the quantity of this product
        // already in the sale. That quantity is read from the sale item matching productNumber
        // through PriceCalculator for the current unitType. A zero quantity or no sale item hides
        // the count.
        if (viewMode == 2 || viewMode == 3) {
            TextView tvQty = holder.getView(R.id.tv_number);
            ImageView ivCart = holder.getView(R.id.iv_cart);
            ivCart.setVisibility(View.VISIBLE);
            ivCart.setOnClickListener(view -> {
                swipe.close();
                int[] location = new int[2];
                view.getLocationInWindow(location);
                if (actionListener != null) {
                    actionListener.onAddToCart(item, position, view);
                }
            });
            SaleItem saleItem = GreenManager.getSaleItemUnusedColorSize(item.productNumber);
            double quantity = 0;
            if (saleItem != null) {
                PriceCalculator calc = new PriceCalculator();
                quantity = calc.getItemQuantity(saleItem, unitType);
            }
            if (quantity != 0 && viewMode != 3) {
                tvQty.setText(NumericFormat.formatDouble(quantity));
                tvQty.setVisibility(View.VISIBLE);
            } else {
                tvQty.setVisibility(View.GONE);
            }
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Inserts at the top and redraws the whole list.
     */
    public void addProduct(Product item) {
        adapter.getData().add(0, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by DeleteSubscriber with the position captured at bind time; removes the item and
     * notifies the adapter so rows below shift up.
     */
    public void removeRow(int pos) {
        adapter.removeItemAt(pos);
        adapter.notifyItemRemoved(pos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles a thumbnail tap: with an image URL it opens a single-image preview titled with the
     * product number, otherwise it acts like a row tap for the current viewMode.
     */
    public void onThumbnailClick(String imageUrl, Product item, int position, CheckBox checkBox, View view) {
        if (!StringUtils.isEmpty(imageUrl)) {
            List<ImageInfo> images = new ArrayList<>();
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.path = imageUrl;
            images.add(imageInfo);
            ImageSelector viewer = new ImageSelector();
            viewer.previewImages(getActivity(), item.productNumber, images, 0);
        } else {
            if (viewMode == 0) {
                openProductDetail(position, item);
            } else if (viewMode == 1) {
                item.isSelected = !item.isSelected;
                checkBox.setChecked(item.isSelected);
            } else if (viewMode == 2) {

            } else if (viewMode == 3) {

            }
        }
    }

    /**
     * Opens the product screen for a result with request code 1008, passing the row position, the
     * product id and the serialized product.
     */
    private void openProductDetail(int pos, Product item) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        bundle.putLong("id", item.pid);
        bundle.putSerializable("product", item);
        UIHelper.jumpActivityWithBundleForResult(hostActivity, ProductActivity.class, bundle, 1008);
    }

    public void setActionListener(ItemActionListener l) {
        this.actionListener = l;
    }

    /**
     * Replaces the currency name, symbol and decimals used by later binds; rows already shown keep
     * their old text until rebound.
     */
    public void setCurrency(CurrencyInfo info, String currencyName) {
        this.currencyName = currencyName;
        this.currencySymbol = info.name;
        this.decimals = info.decimals;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setPriceCode(String priceCode) {
        this.priceCode = priceCode;
    }

    /**
     * The dialog's confirm runs DeleteConfirmListener, which sends the delete request; the row is
     * only removed after the server reports success.
     */
    private void confirmDelete(Product item, int position) {
        ConfirmDialog.show(hostActivity, "", getString(R.string.confirm_delete), new DeleteConfirmListener(this, item, position));
    }

    /**
     * With a thumbnail URL, Glide shows the thumbnail while the full image loads, caching both,
     * with a placeholder for loading and errors. Without a thumbnail, only the placeholder is
     * shown, even if a full URL exists.
     */
    private void loadThumbnail(String url, String thumbUrl, final ImageView imageView) {
        if (!StringUtils.isEmpty(thumbUrl)) {
            RequestBuilder<Drawable> thumbRequest = Glide.with(getActivity()).load(thumbUrl);
            Glide.with(getActivity()).load(url).thumbnail(thumbRequest).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    /**
     * Callbacks for row actions, supplied by the host through setActionListener.
     */
    public interface ItemActionListener {
        void onPrint(Product item, int position);

        void onItemChanged(Product item, int position, int action);

        void onAddToCart(Product item, int position, View view);
    }

    @Override
    public void loadFilterItems(ItemListAdapter filterAdapter, List<ParamGroup> outList) {
        ParamGroup pg = new ParamGroup("custom_status", getString(R.string.status));
        List<GroupParam> groupParamList = new ArrayList<>();
        groupParamList.add(new GroupParam(pg.key, getString(R.string.all), ""));
        groupParamList.add(new GroupParam(pg.key, getString(R.string.app_shop), "inWebshop"));
        groupParamList.add(new GroupParam(pg.key, getString(R.string.is_new), "isNew"));
        groupParamList.add(new GroupParam(pg.key, getString(R.string.is_recommend), "isRecommend"));
        groupParamList.add(new GroupParam(pg.key, getString(R.string.is_special_price), "isSpecialPrice"));
        groupParamList.add(new GroupParam(pg.key, getString(R.string.out_of_stock), "outofStock"));
        pg.setGroupParams(groupParamList);
        outList.add(pg);
        ParamGroup categoryGroup = new ParamGroup("category", getString(R.string.category), true);
        categoryGroup.setGroupParams(new ArrayList<>());
        outList.add(categoryGroup);
        ParamGroup supplierParamGroup = new ParamGroup("supplier", getString(R.string.supplier), true);
        supplierParamGroup.setGroupParams(new ArrayList<>());
        outList.add(supplierParamGroup);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the product at pos in place without notifying the adapter, so the row keeps showing
     * the old data until the adapter is told to refresh.
     */
    public void replaceItem(int pos, Product product) {
        adapter.getData().remove(pos);
        adapter.getData().add(pos, product);
    }
}
