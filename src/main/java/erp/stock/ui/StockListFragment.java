/*
 * Shows a paged list of stock rows and lets the user change, save and delete them. getObservable
 * turns the fragment's search, warehouse, precision and sort settings into a ReqStock and emits
 * the rows the stock query returns. bindItem fills each row and wires its plus, minus, edit and
 * delete controls. Plus and minus change stock.number in place, then saveStock sends the row as an
 * update or an add and takes the same amount back off when the save fails. Delete passes through a
 * confirm dialog whose listener calls deleteStock, which drops the row from the adapter once the
 * server answers with code 0. The setters take effect on the next request, because getObservable
 * reads the fields each time it builds one.
 */
package erp.stock.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.db.litepal.GroupParam;
import com.priratix.pda.R;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.decoration.DividerItemDecoration;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.store.api.StoreApi;
import app.enums.ScanSound;
import app.enums.UnitType;
import app.orderupload.SaleUnitFormatter;
import app.orderupload.PrivilegeHelper;
import app.erp.dialog.ErpDeleteConfirm;
import app.sound.MediaHelper;
import app.param.ParamGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class StockListFragment extends FilterListFragment<ListPresenter, SimpleStock> {

    /**
     * Only values above zero put a warehouseIds entry into the request params; zero or less
     * removes it.
     */
    public long warehouseId;

    /**
     * Appended to the formatted spec quantity in every row whose unit type is not the plain unit.
     */
    public String unitSuffix = "";
    /**
     * Sent as the "sb" request param when not empty; otherwise "sb" is removed from the params.
     */
    public String searchKeyword;
    public boolean precisePn;

    /**
     * Compared with UnitType.Unit to decide whether the spec quantity is shown, and, when above
     * zero, selects the packing size used as the plus or minus step.
     */
    public int unitType;

    public ErrData lastError;
    /**
     * Created on first use in bindItem or the plus and minus handlers, then reused for every later
     * row.
     */
    public SaleUnitFormatter quantityCalculator;


    public TitleHelper titleHelper;



    /**
     * When true, the plus and minus buttons of rows bound afterwards are drawn disabled; rows
     * already bound keep their state until rebound.
     */
    public boolean disabled = false;

    /**
     * Builds the fragment with a TitleHelper tied to the application instance rather than to an
     * activity, so it exists before the fragment is attached.
     */
    public static StockListFragment newInstance() {
        StockListFragment stockListFragment = new StockListFragment();

        stockListFragment.titleHelper = new TitleHelper(TinkerApplication.getInstance());

        return stockListFragment;}


    public void setDisabled(boolean disabled) {this.disabled = disabled; }

    public void setUnitSuffix(String unitSuffix) { this.unitSuffix = unitSuffix; }

    /**
     * Builds the request from the fragment's current fields, then returns an Observable that runs
     * the stock query once it is subscribed.
     */
    @Override
    public Observable getObservable() {
        ReqStock req = new ReqStock();
        // Each request asks for 50 rows; page is advanced by one, so a page value of 0 requests
        // page 1.
        req.limit = 50;
        req.page = page+1;
        // req.params is the fragment's own params map, not a copy, so every put and remove below
        // changes the map reused by later requests.
        req.params =params;

        if(!StringUtils.isEmpty(searchKeyword))
        {
            this.params.put("sb", searchKeyword);
        }
        else
            this.params.remove("sb");

        // The list keyword goes into req.sw, and any "sw" key left in params is dropped so the
        // same value is not sent twice.
        if(!StringUtils.isEmpty(keyword))
        {
            req.sw = keyword;
            if(this.params.containsKey("sw"))
                this.params.remove("sw");
        }

        if(this.warehouseId>0)
            req.params.put("warehouseIds", ""+this.warehouseId);
        else
            req.params.remove("warehouseIds");

        // Added while set and removed when cleared, since params carries over to later requests.
        if(precisePn)
            req.params.put("precisePn", true);
        else
            req.params.remove("precisePn");

        // The selected filter value becomes the sort field and the selected label the sort order;
        // an empty selection leaves the request defaults.
        if(!StringUtils.isEmpty(this.selectedFilterValue))
            req.orderBy = this.selectedFilterValue;
        if(!StringUtils.isEmpty(this.selectedFilterLabel))
            req.order = this.selectedFilterLabel;


        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(final Subscriber<? super ResData<Data>> subscriber) {

                // The emitted result starts with an empty list, so callers always get a non-null
                // data.list, whether or not the query adds rows.
                final ResData<Data> data = new ResData<>();

                data.data =new Data<SimpleStock>();
                data.data.list = new ArrayList<>();

                // Without a network, the query is skipped and the empty result is emitted as is.
                if(NetUtil.isNetworkAvailable(getActivity())) {



                    new StoreApi().queryStock(req).subscribe(new RxSubscriber<ResData<Data<SimpleStock>>>(getActivity()) {
                        @Override
                        public void _onNext(ResData<Data<SimpleStock>> r, int what) {

                            // Rows are copied only from a non-null response with a non-empty list;
                            // the error callback adds nothing.
                            if (r != null) {
                                if (!ListUtils.isEmpty(r.data.list)) {
                                    data.data.list.addAll(r.data.list);
                                }
                            }
                        }



                        @Override
                        public void _onError(ErrData error) {

                        }
                    });
                }

                // Emits the result once the query subscription call has returned.
                subscriber.onNext(data);
            }
        });
    }


    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // Both the search tip and the search field start hidden in this list.
        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);

        tvSearchTip.setText(R.string.keyword);
    }

    @Override
    public void onPostInit() {
        super.onPostInit();

    }



    /**
     * Besides the divider, this adds the touch listener that lets rows open their swipe actions
     * and sets the empty-list message.
     */
    @Override
    public void addDivider() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.erp_lineColor), 1));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));

        setMessage(getString(R.string.no_data));
    }


    public void setUnitType(int unitType) {
        this.unitType =unitType;
    }


    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }


    public void setPrecisePn(boolean precisePn) {
        this.precisePn = precisePn;
    }


    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }


    @Override
    public void bindItem(final ItemViewHolder holder, final SimpleStock stock, final int position) {

        // Rows are numbered from one, so position 0 shows "1.".
        holder.setText(R.id.idx, (position + 1) + ".");

        SimpleBean warehouse = stock.warehouse;

        // The warehouse name falls back to "none" and gets the zone appended after a space, e.g.
        // "Main A3".
        String warehouseName = warehouse != null ? warehouse.name : "none";
        if(!StringUtils.isEmpty(stock.warehouseZone))
            warehouseName +=" "+ stock.warehouseZone;

        // Colour and size are joined with a dash; an empty colour with size "L" gives "-L", and an
        // empty size leaves only the colour.
        String stockDesc = StringUtils.isEmpty(stock.color) ? "" : stock.color;
        if (!StringUtils.isEmpty(stock.size))
            stockDesc = stockDesc + "-" + stock.size;

        holder.setText(R.id.tv_color, stockDesc)
                .setText(R.id.tv_warehouse, warehouseName);



        TextView tvNumber = (TextView)holder.getView(R.id.tv_number);
        tvNumber.setText(NumericFormat.formatDouble(stock.number));
        // Zero and negative stock is drawn in red, positive stock in the primary colour.
        tvNumber.setTextColor(getResources().getColor(stock.number <= 0 ? R.color.kRedColor : R.color.app_colorPrimary));

        final SimpleProduct product = stock.product;


        // Both titles are joined with a space, so the text holds at least one space even when the
        // product or its titles are missing.
        String title = (product == null || StringUtils.isEmpty(product.title1)) ? "" : product.title1;
        title +=" ";
        String title2 = (product == null || StringUtils.isEmpty(product.title2)) ? "" : product.title2;
        title = title + title2;



        String thumbnail = "", url="";
        ImageInfo imageInfo;
        // Image URLs stay empty when there is no product or no image, which makes loadImage show
        // the placeholder.
        if(product != null && (imageInfo = product.image) !=null)
        {
            thumbnail = imageInfo.thumbnail;
            url= imageInfo.url;
        }



        holder.setText(R.id.tv_productNumber, product != null ? product.productNumber : "")
                .setText(R.id.tv_title, title);



        loadImage(url, thumbnail, (ImageView)holder.getView(R.id.iv));


        TextView tvSpecNumber = (TextView) holder.getView(R.id.tv_specNumber);



        // The spec quantity is shown only for unit types other than the plain unit, formatted from
        // stock.number for the product and followed by unitSuffix.
        if (this.unitType == UnitType.Unit.getValue()) {
             tvSpecNumber.setVisibility(View.GONE);

        } else {

            if (this.quantityCalculator == null)
                quantityCalculator = new SaleUnitFormatter();


            tvSpecNumber.setText(quantityCalculator.formatQuantity(stock.number, unitType, stock.product) + this.unitSuffix);
            tvSpecNumber.setVisibility(View.VISIBLE);

        }


        ImageView ivPlus = (ImageView)holder.getView(R.id.iv_plus);
        ImageView ivMinus = (ImageView)holder.getView(R.id.iv_minus);

        // Both buttons follow the disabled flag as it was when this row was bound.
        ivPlus.setEnabled(!disabled);
        ivMinus.setEnabled(!disabled);

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                PrivilegeHelper helper = new PrivilegeHelper();
                // Every stock change needs the "stockEditability" privilege; without it only a
                // toast is shown and nothing changes.
                if (!helper.hasPermission("stockEditability")) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.stock_permission_denied));
                    return;
                }

                if(StockListFragment.this.quantityCalculator == null)
                    quantityCalculator = new SaleUnitFormatter();


                // The step is one unit, or the product's packing size when unitType is above zero;
                // e.g. a packing size of 12 adds 12.
                double unit_count = 1;
                if (unitType > 0) {
                    unit_count = StockListFragment.this.quantityCalculator.getPackingSize(product, unitType);
                }

                // A packing size of zero or less leaves the stock untouched and sends no save.
                if (unit_count > 0) {
                    // stock.number is changed in place before saving. The row is redrawn only when
                    // the save reports code 0; any other result undoes the change.
                    stock.number += unit_count;

                    new MediaHelper().playSoundByType(unitType);

                    // The added amount is passed as the delta, so a failed save subtracts exactly
                    // it again.
                    saveStock(getActivity(), stock, position, unit_count);

                }



            }
        });

        // Mirrors the plus handler, but plays the minus sound and applies the step without first
        // checking that it is positive.
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PrivilegeHelper helper = new PrivilegeHelper();
                if (!helper.hasPermission("stockEditability")) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.stock_permission_denied));
                    return;
                }

                if(StockListFragment.this.quantityCalculator ==null)
                    quantityCalculator = new SaleUnitFormatter();

                double unit_count = 1;
                if (unitType > 0) {
                    unit_count = quantityCalculator.getPackingSize(product, unitType);

                }

                // Like the plus button, the number changes in place first and is restored only if
                // the save fails.
                stock.number -= unit_count;

                new MediaHelper().playSound(ScanSound.MINUS);

                // The delta is negative here, so the rollback in saveStock adds it back; e.g. 10
                // minus a packing size of 12 gives -2, and a failure restores 10 through -2 -
                // (-12).
                saveStock(getActivity(), stock, position, -unit_count);


            }
        });



        // Tapping the row body and the swipe edit action both report the same stock and bind-time
        // position to itemClickListener.
        holder.getView(R.id.root).setOnClickListener(v -> {
            if(itemClickListener !=null)
                itemClickListener.onItemClick(stock, position);
        });

        //快捷操作

        final SwipeItemLayout swipeLayout = (SwipeItemLayout)holder.getView(R.id.swipe);

        holder.getView(R.id.edit).setOnClickListener(v -> {


            swipeLayout.close();

            if(StockListFragment.this.itemClickListener !=null)
                StockListFragment.this.itemClickListener.onItemClick(stock, position);
        });

        // The swipe is closed before the permission check, so a refused delete still closes the
        // row.
        holder.getView(R.id.delete).setOnClickListener(v -> {

            swipeLayout.close();

            PrivilegeHelper helper = new PrivilegeHelper();
            if (!helper.hasPermission("stockEditability")) {
                ToastUtil.getInstance().showToast(getActivity(), getString(R.string.stock_permission_denied));
                return;
            }

            // Inside the lambda, this is the fragment, which StockDeleteConfirm later uses to call
            // deleteStock.
            ErpDeleteConfirm.showDeleteConfirm(getActivity(), "", getString(R.string.confirm_delete), new StockDeleteConfirm(this, stock, position));
        });



    }



    /**
     * With a delta of zero, a failed save leaves stock.number as it is and only shows the error.
     */
    public void saveStock(final Activity activity, final SimpleStock stock, final int position) {
        saveStock(activity, stock, position, 0);
    }

    /**
     * delta is the amount already applied to stock.number by the caller; it is subtracted again
     * when the save fails or returns a non-zero code.
     */
    private void saveStock(final Activity activity, final SimpleStock stock, final int position, final double delta) {
        // The map step runs on the thread chosen by RxSchedulers.normalSchedulers(). It returns
        // whatever error this call recorded once the update or add subscribe call has returned.
        mRxManager.add(Observable.just("stock").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {

                // Created on every save so an error from another call cannot decide this one.
                final ErrData[] result = {new ErrData()};

                StoreApi api = new StoreApi();

                // A row with an id is updated; a row without one, id zero or less, is sent as a
                // new stock.
                if (stock.id > 0) {
                    api.updateStock(stock).subscribe(new RxSubscriber<ResData<SimpleStock>>(activity) {
                        @Override
                        public void _onError(ErrData e) {
                            result[0] = e;

                        }

                        @Override
                        public void _onNext(ResData<SimpleStock> r, int what) {
                            result[0] = r.error;
                            if(result[0].code == 0)
                            {
                                // Only a successful update copies the returned id back into the
                                // row.
                                stock.id = r.data.id;
                            }
                        }
                    });
                }
                else {

                    // The add path records the returned error but does not copy an id back, so the
                    // row's id stays as it was after the call.
                    api.addStock(stock).subscribe(new RxSubscriber<ResData<SimpleStock>>(activity) {
                        @Override
                        public void _onError(ErrData e) {
                            result[0] = e;

                        }

                        @Override
                        public void _onNext(ResData<SimpleStock> r, int what) {
                            result[0] = r.error;

                        }
                    });

                }


                // Returns the error object as last set by either callback, or the fresh ErrData if
                // neither callback ran.
                return result[0];

            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData e) {
                        // Undoes the caller's in-place change before the toast, so the number
                        // shown again after a rebind is the one before the click.
                        stock.number -= delta;
                        ToastUtil.getInstance().showToast(getActivity(), e);
                    }

                    @Override
                    public void _onNext(ErrData r, int what) {

                        // Only code 0 redraws the row at its bind-time position; any other code
                        // goes through _onError and rolls the number back.
                        if (r.code == 0) {

                            adapter.notifyItemChanged(position);

                        } else {
                            _onError(r);
                        }
                    }
                }));

    }



    /**
     * Loads the full image with the thumbnail as its preview; the placeholder covers loading and
     * failure, and the fetched image is kept in Glide's disk cache.
     */
    private void loadImage(final String url, final String thumbnail, ImageView imageView) {

        // A missing thumbnail shows the placeholder even when a full image URL exists.
        if(!StringUtils.isEmpty(thumbnail)) {

            RequestBuilder<Drawable> thumb = Glide.with(getActivity()).load(thumbnail);

            Glide.with(getActivity())
                    .load(url)
                    .thumbnail(thumb)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        }
        else
            imageView.setImageResource(R.mipmap.placeholder);


    }






    /**
     * Fills the filter drawer with three groups in this order: a selected filter group, categories
     * and suppliers.
     */
    @Override
    public void loadFilterItems(final ItemListAdapter adapter, final List<ParamGroup> filters) {
        //Filters

        ParamGroup stockFilters = new ParamGroup("stockFilters", getString(R.string.filter)).select();

        // The filter group offers two options keyed "precisePn" and "showZeroStock".
        List<GroupParam> groupParams =new ArrayList<>();
        groupParams.add(new GroupParam(stockFilters.key, getString(R.string.precise_pn), "precisePn"));
        groupParams.add(new GroupParam(stockFilters.key, getString(R.string.show_zero_stock), "showZeroStock"));
        stockFilters.setGroupParams(groupParams);

        filters.add(stockFilters);

        //Categories
        ParamGroup categories = new ParamGroup("category", getString(R.string.category), true);

        // The category and supplier groups start with empty option lists.
        List<GroupParam> categoryList =new ArrayList<>();
        categories.setGroupParams(categoryList);

        filters.add(categories);

        //Suppliers
        ParamGroup suppliers = new ParamGroup("supplier", getString(R.string.supplier), true);

        List<GroupParam> supplierList =new ArrayList<>();
        suppliers.setGroupParams(supplierList);

        filters.add(suppliers);


        // Redraws the drawer after all three groups have been added.
        adapter.notifyDataSetChanged();
    }



    /**
     * Puts the new row at the top of the adapter data; this method does not itself notify the
     * adapter.
     */
    public void addStock(SimpleStock stock) {

        adapter.getData().add(0, stock);
    }


    /**
     * Deletes one stock on the server off the main thread and, on success, removes its row from
     * the list; failures only show a toast and keep the row.
     */
    public void deleteStock(final Activity activity, final SimpleStock stock, final int position) {
        mRxManager.add(Observable.just("stock").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {

                final ErrData[] result = {new ErrData()};

                StoreApi api = new StoreApi();

                // A row without a server id sends no request, so the fresh ErrData is returned
                // instead.
                if (stock.id > 0) {

                    List<Long> ids = new ArrayList<>();
                    ids.add(stock.id);

                    api.deleteStocks(ids).subscribe(new RxSubscriber<ResData<SimpleData>>(activity) {
                        @Override
                        public void _onError(ErrData e) {
                            result[0] = e;

                        }

                        @Override
                        public void _onNext(ResData<SimpleData> r, int what) {
                            result[0] = r.error;

                        }
                    });
                }

                return result[0];

            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, getString(R.string.submitting)) {
                    // Unlike saveStock, nothing is rolled back here, because the list is changed
                    // only after a successful delete.
                    @Override
                    public void _onError(ErrData e) {
                        ToastUtil.getInstance().showToast(getActivity(), e);
                    }

                    @Override
                    public void _onNext(ErrData r, int what) {

                        if (r.code == 0) {
                            // The data item is removed before notifying, so the adapter sees the
                            // shrunken list. The row is looked up by its stock, as the position
                            // captured at bind time may no longer match.
                            int index = adapter.getData().indexOf(stock);
                            if (index >= 0) {
                                adapter.removeItemAt(index);
                                adapter.notifyItemRemoved(index);
                            }
                        } else {
                            // A non-zero code is shown through the same toast as a transport
                            // error.
                            _onError(r);
                        }
                    }
                }));

    }

    /**
     * Layout holding the recycler view and the filter drawer used by this list.
     */
    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }



    /**
     * Layout for one stock row, holding the swipe container with edit and delete actions and the
     * plus and minus buttons.
     */
    @Override
    public int getItemLayout() {
        return R.layout.erp_item_stock_simple;
    }

}
