/*
 * Shows one sale order: a header with its number, totals, paid state, time, quantity breakdown and
 * memo, above a paged list of the order's lines with product number, title, SKU, quantity, unit
 * price and image. newInstance stores the id and order both in fields and in the arguments,
 * onCreate reads them back and sets currency, and initView then inflates the header, adds it to
 * the adapter and calls bindOrder, which needs currency, prefs and headerView already set.
 * getObservable supplies each page of lines from StoreApi, and a category returned as an activity
 * result is saved and reloads the list.
 */
package app.pos.sale.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.db.litepal.GroupParam;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.helper.TitleHelper;

import app.api.store.StoreApi;
import app.fiscal.format.TextUtils2;
import app.enums.PaidStatus;
import app.enums.UnitType;
import app.param.ParamGroup;
import app.context.SharePrefManager;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Desc:订单商品列表
 */
public class OrderDetailFragment extends ListFragment<ListPresenter, SaleOrderDetail> {

    /**
     * Id of the order whose lines are requested; set by newInstance and read again from the
     * arguments in onCreate.
     */
    public long orderId;
    public SaleOrder order;
    public SharePreferenceUtils prefs;
    public View headerView;

    /**
     * sortBy and sortOrder are set through setSort and sent as orderBy and order only when
     * non-empty.
     */
    public String categoryName, label, sortBy, sortOrder;
    /**
     * Set from an activity result; only a value above 0 filters the request.
     */
    public long categoryId;
    public List<ParamGroup> paramGroups;
    public int spanCount, displayTitle, textColorRes;
    public FragmentActivity activity;
    /**
     * Filled from the base currency in newInstance, while the amounts shown here are formatted
     * with currency, the order's own currency.
     */
    public String currencyName = "";
    public int decimals = 2;

    /**
     * Rows come in a fixed order: service charge, cash, credit, debit, voucher, VIP card.
     * addMenuItem drops any value of 0, so an order with only paidCash set shows one row.
     */
    private List<MenuInfo> buildPayMenus(SaleOrder o) {
        ArrayList<MenuInfo> l = new ArrayList<>();

        CurrencyInfo c = o.currency;

        addMenuItem(l, getString(R.string.service_charge), o.serviceFee, c);
        addMenuItem(l, getString(R.string.pay_cash), o.paidCash, c);
        addMenuItem(l, getString(R.string.pay_credit), o.paidCredit, c);
        addMenuItem(l, getString(R.string.pay_debit), o.paidDebit, c);
        addMenuItem(l, getString(R.string.pay_voucher), o.useVoucherPrice, c);
        addMenuItem(l, getString(R.string.pay_vip), o.paidVipCard, c);

        return l;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Requests 50 lines per page, using one more than the fragment's page counter, and adds
     * category, keyword and sort filters only when they are set.
     */
    @Override
    public Observable getObservable() {
        ReqProduct req = new ReqProduct();
        req.id = orderId;

        req.limit = 50;
        req.page = page + 1;
        if (categoryId > 0)
            req.categoryId = categoryId;
        if (!StringUtils.isEmpty(keyword))
            req.sw = keyword;
        if (!StringUtils.isEmpty(sortBy))
            req.orderBy = sortBy;
        if (!StringUtils.isEmpty(sortOrder))
            req.order = sortOrder;

        // subscriber.onNext is called once and onError is not used: StoreApi errors and a missing
        // network are stored in resData.error, so the list gets a ResData either way, with an
        // empty list on failure.
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                ResData<Data> resData = new ResData<>();
                resData.data = new Data<>();
                resData.data.list = new ArrayList<>();
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    new StoreApi().getOrderDetail(req).subscribe(new RxSubscriber<ResData<Data<SaleOrderDetail>>>(getActivity()) {

                        @Override
                        public void _onError(ErrData err) {
                            resData.error = err;
                        }

                        @Override
                        public void _onNext(ResData<Data<SaleOrderDetail>> data, int ret) {
                            // Lines are added only when the response has a non-empty list;
                            // data.data must be non-null.
                            if (data != null && !ListUtils.isEmpty(data.data.list))
                                resData.data.list.addAll(data.data.list);
                        }
                    });
                } else
                    resData.error = new ErrData(getString(R.string.no_network));
                subscriber.onNext(resData);
            }
        });
    }


    public TitleHelper titleHelper;

    @Override
    public void initView(View v) {
        super.initView(v);
        activity = getActivity();
        // prefs must be set before bindOrder runs, since it reads package unit names from it.
        prefs = SharePrefManager.getInstance().getSalePrefs();
        titleHelper = new TitleHelper(activity);

        displayTitle = AppSettings.getInstance().getSaleDisplayTitle();
        textColorRes = AppController.getInstance().getTextColor();

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_order_detail, null, false);

        LinearLayout rl_more = headerView.findViewById(R.id.rl_more);
        RelativeLayout rl_expand = headerView.findViewById(R.id.rl_expand);
        ImageView iv_expand = headerView.findViewById(R.id.iv_expand);

        // Tapping the expand row toggles the extra details and swaps the icon between expand and
        // collapse.
        rl_expand.setOnClickListener(v1 -> {
            if (rl_more.getVisibility() == View.VISIBLE) {
                rl_more.setVisibility(View.GONE);
                iv_expand.setImageResource(R.drawable.ic_expand);
            } else {
                rl_more.setVisibility(View.VISIBLE);
                iv_expand.setImageResource(R.drawable.ic_collapse);
            }
        });

        adapter.addHeaderView(headerView);

        // One programmatic click flips the details from the layout's initial visibility, so the
        // starting state is the opposite of what the header layout declares.
        rl_expand.performClick();
        // Runs after the header is inflated and attached, since bindOrder finds all its views in
        // headerView.
        bindOrder(order);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and data must then be non-null.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            categoryId = data.getLongExtra("", 0L);
            categoryName = data.getStringExtra("name");
            // An id not above 0 skips the reload, though categoryId and categoryName are still
            // overwritten. A failed save of the group param is ignored and the reload still runs.
            if (categoryId > 0) {
                try {
                    GroupParam groupParam = new GroupParam("category", categoryName, categoryId);
                    LitePalManager.getInstance().saveGroupParams(groupParam);
                } catch (Exception ignored) {
                }
                reload();
            }
        }
    }


    @Override
    public void addDivider() {
        //添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.app_lineColor), 1));
    }


    /**
     * order must be non-null, since its currency is read here.
     */
    public static OrderDetailFragment newInstance(long id, SaleOrder order) {
        OrderDetailFragment fragment = new OrderDetailFragment();

        CurrencyInfo c = AppSettings.getInstance().getBaseCurrency();
        fragment.currencyName = c.name;
        fragment.decimals = c.decimals;

        fragment.orderId = id;
        fragment.order = order;
        fragment.currency = order.currency;
        // Kept in the arguments too, so a fragment the system recreates gets them back in onCreate.
        Bundle args = new Bundle();
        args.putLong("orderId", id);
        args.putSerializable("order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = requireArguments().getLong("orderId");
        order = (SaleOrder) requireArguments().getSerializable("order");
        // Sets currency from the restored order, so bindOrder and bindItem format prices in the
        // order's currency after the system recreates the fragment too.
        currency = order.currency;
    }

    /**
     * Desc:设置排序请求
     */
    public void setSort(String sortBy, String sortOrder) {
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
    }

    public CurrencyInfo currency;

    /**
     * order.paidStatus must be non-null. Both prices use the order currency's decimals, followed
     * by its name.
     */
    public void bindOrder(SaleOrder order) {
        this.order = order;
        String totalPrice = NumericFormat.formatDigitToStr(order.totalPrice, currency.decimals) + currency.name;
        String paidPrice = NumericFormat.formatDigitToStr(order.paidPrice, currency.decimals) + currency.name;

        RelativeLayout rl_pay = headerView.findViewById(R.id.rl_pay);
        RelativeLayout rl_unpay = headerView.findViewById(R.id.rl_unpay);
        TextView tv_orderNo = headerView.findViewById(R.id.tv_order_no);
        TextView tv_totalPrice = headerView.findViewById(R.id.tv_total_price);
        TextView tv_paidPrice = headerView.findViewById(R.id.tv_paid_price);
        TextView tv_qty = headerView.findViewById(R.id.tv_qty);
        TextView tv_orderTime = headerView.findViewById(R.id.tv_orderTime);
        TextView tv_memo = headerView.findViewById(R.id.tv_memo);

        tv_orderNo.setText(order.orderNo);
        tv_totalPrice.setText(totalPrice);
        tv_paidPrice.setText(paidPrice);
        // Starts with the paid panel shown and switches to the unpaid one only for a NotPaid
        // status, compared ignoring case.
        rl_pay.setVisibility(View.VISIBLE);
        rl_unpay.setVisibility(View.GONE);
        if (order.paidStatus.equalsIgnoreCase("NotPaid")) {
            rl_pay.setVisibility(View.GONE);
            rl_unpay.setVisibility(View.VISIBLE);
        }
        tv_orderTime.setText(order.orderDateTime);

        //加入商品数量单位显示
        String unit = AppSettings.getInstance().getUnitUnit();
        String number = NumericFormat.formatDouble(order.totalNumber) + unit;
        // The default sale package option value must be numeric or parseInt throws; a package
        // breakdown is appended to the total only when it is not the Unit type.
        int totalNumber = Integer.parseInt(AppSettings.getInstance().getDefaultSalePackageOption().value);
        if (totalNumber != UnitType.Unit.getValue()) {
            String bNumber = "";
            boolean hasBox = false;
            // Each non-zero package count adds its count, its unit name from prefs and a slash,
            // and the loose unit count is added only if at least one package count was non-zero.
            // For 2 boxes and 3 loose units the part holds the box count, the BoxUnit name, a
            // slash, then the unit count with the unit name.
            if (order.totalBoxNumber != 0) {
                hasBox = true;
                bNumber = NumericFormat.formatDouble(order.totalBoxNumber) + prefs.getString("BoxUnit", "") + "/";
            }
            if (order.totalBigBagNumber != 0) {
                hasBox = true;
                bNumber += NumericFormat.formatDouble(order.totalBigBagNumber) + prefs.getString("", "") + "/";
            }
            if (order.totalBagNumber != 0) {
                hasBox = true;
                bNumber += NumericFormat.formatDouble(order.totalBagNumber) + prefs.getString("", "") + "/";
            }
            if (hasBox) {
                if (order.totalUnitNumber != 0)
                    bNumber += NumericFormat.formatDouble(order.totalUnitNumber) + unit + " ";
            }
            // A built breakdown is closed with a parenthesis; with all package counts 0 nothing is
            // appended.
            if (!TextUtils2.isEmpty(bNumber))
                bNumber = "" + bNumber + ")";

            number = number + bNumber;

        }

        tv_qty.setText(number);
        tv_memo.setText(order.memo);

        RecyclerView rv = headerView.findViewById(R.id.recyclerView);
        // The payment list shows only for the Paid status; every other status hides it, including
        // statuses that are neither Paid nor NotPaid.
        if (order.paidStatus.equalsIgnoreCase(PaidStatus.Paid.getName())) {
            rv.setVisibility(View.VISIBLE);
            // Each row shows the label in text1 and the formatted amount in text2.
            ItemListAdapter<MenuInfo> adapter2 = new ItemListAdapter<MenuInfo>(R.layout.item_pay_info) {
                @Override
                public void bindItemView(ItemViewHolder holder, MenuInfo data, int position) {
                    holder.setText(R.id.text1, data.key).setText(R.id.text2, data.name);
                }
            };
            rv.setAdapter(adapter2);
            adapter2.replaceItems(buildPayMenus(order));

        } else {
            rv.setVisibility(View.GONE);
        }
    }


    /**
     * A value of exactly 0 adds no row; any other value is formatted to the currency's decimals
     * with the currency name appended.
     */
    private void addMenuItem(List<MenuInfo> list, String label, double value, CurrencyInfo cur) {
        if (value != 0) {
            String price = NumericFormat.formatDigitToStr(value, cur.decimals);
            String currency = cur.name;
            MenuInfo menuInfo = new MenuInfo(label, price + currency);
            list.add(menuInfo);
        }
    }

    /**
     * item.product must be non-null; the title comes from TitleHelper using displayTitle with a
     * slash separator.
     */
    @Override
    public void bindItem(ItemViewHolder helper, SaleOrderDetail item, final int position) {
        String unitPrice = NumericFormat.formatDigitToStr(item.soPrice, currency.decimals) + currency.name;
        String stock = NumericFormat.formatDouble(item.totalNumber);

        helper.setText(R.id.tv_productNumber, item.product.productNumber)
                .setText(R.id.tv_title, titleHelper.getBeanTitle(item.product, displayTitle, "/"))
                .setText(R.id.tv_stock, String.format("", stock))
                .setText(R.id.tv_unitPrice, unitPrice);

        final String color = StringUtils.isEmpty(item.color) ? "" : item.color;
        final String size = StringUtils.isEmpty(item.size) ? "" : item.size;
        // The SKU is the color, then a space and the size if there is one, so a size alone gives a
        // leading space; with neither, the SKU view is hidden.
        String sku = color +(StringUtils.isEmpty(size)?"":(" "+size));
        TextView tvSku = helper.getView(R.id.tv_sku);
        tvSku.setText(sku);
        tvSku.setVisibility(StringUtils.isEmpty(sku) ? View.GONE : View.VISIBLE);

        ImageInfo info = item.product.image;
        String thumbnail = "", full = "";
        // A product without image info passes empty strings, so loadImage shows the placeholder.
        if (info != null) {
            thumbnail = info.thumbnail;
            full = info.url;
        }
        loadImage(full, thumbnail, (ImageView) helper.getView(R.id.iv));
    }

    /**
     * The thumbnail decides the path: with one, Glide loads the full image with the thumbnail as a
     * preview, shows the placeholder while loading and on error, and caches on disk; without one
     * only the placeholder is shown, even if a full URL exists.
     */
    private void loadImage(String full, String thumbnail, ImageView iv) {
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(thumbnail);

            Glide.with(getActivity()).load(full).
                    thumbnail(requestBuilder).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        } else
            iv.setImageResource(R.mipmap.placeholder);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_order_detail;
    }

    @Override
    public boolean isSkeletonEnabled() {
        return false;
    }


}
