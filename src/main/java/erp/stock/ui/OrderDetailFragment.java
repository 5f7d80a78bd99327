/*
 * Shows one sale order: a collapsible header with totals, payment status, quantities, shipping
 * details and a per-method payment summary, above a paged list of the order's detail lines.
 * newInstance stores the order id, an optional preloaded order and its currency. initView builds
 * the header and fills it at once when the order is already present; otherwise showOrder fills it
 * later. getObservable turns the id, page, category, keyword and sort fields into a detail
 * request, and bindItem renders each returned line with the currency set by newInstance or
 * showOrder. A category chosen in another screen returns through onActivityResult and triggers a
 * reload.
 */
package erp.stock.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.bean.SimpleBuyerAddress;
import com.priratix.db.litepal.GroupParam;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.helper.TitleHelper;

import app.store.api.StoreApi;
import app.context.SharePrefManager;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.enums.OrderType;
import app.enums.PaidStatus;
import app.enums.UnitType;
import app.fiscal.format.TextUtils2;
import app.param.ParamGroup;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OrderDetailFragment extends ListFragment<ListPresenter, SaleOrderDetail> {

    /**
     * Order whose header is shown; may be null until showOrder is called with a loaded order.
     */
    public SaleOrder order;
    /**
     * Sent as the request id in getObservable, so every page fetched belongs to this order.
     */
    public long orderId;
    /**
     * Header inflated in initView and added to the list adapter; showOrder looks up all of its
     * views here, so it needs initView to have run first.
     */
    public View headerView;
    public String searchKey;

    public String categoryName;
    /**
     * Category filter; getObservable sends it only when positive, so 0 means no category filter.
     */
    public long categoryId;
    public int tabIndex;

    /**
     * Sort field and direction, set through setSort; each is sent only when non-empty and takes
     * effect on the next request.
     */
    public String orderBy;
    public String orderSort;
    public SharePreferenceUtils prefs;

    public TitleHelper titleHelper;
    public int titleMode;
    public int configFlag;
    /**
     * Currency used for header amounts and row prices; set from the order in newInstance or on the
     * first showOrder, and required non-null by bindItem and showOrder.
     */
    public CurrencyInfo currency;
    public FragmentActivity activity;
    public List<ParamGroup> items;
    /**
     * Filled from the base currency in newInstance, independently of the order's own currency.
     */
    public String currencySymbol = "";
    public int currencyDecimals = 2;

    @Override
    public void initView(View view) {
        super.initView(view);
        activity = getActivity();
        prefs = SharePrefManager.getInstance().getSalePrefs();
        titleHelper = new TitleHelper(activity);
        titleMode = AppSettings.getInstance().getSaleDisplayTitle();
        configFlag = AppController.getInstance().getConfigFlag();
        // Inflated without a parent so it can be handed to the adapter as a header row.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.erp_header_order_detail, null, false);
        final LinearLayout llMore = (LinearLayout) headerView.findViewById(R.id.rl_more);
        RelativeLayout rlExpand = (RelativeLayout) headerView.findViewById(R.id.rl_expand);
        ImageView ivExpand = (ImageView) headerView.findViewById(R.id.iv_expand);
        // Toggles the extra header section and swaps the icon so it always matches the section's
        // current state.
        rlExpand.setOnClickListener(v -> {
            int visible = llMore.getVisibility();
            if (visible == View.VISIBLE) {
                llMore.setVisibility(View.GONE);
                ivExpand.setImageResource(R.drawable.ic_expand);
            } else {
                llMore.setVisibility(View.VISIBLE);
                ivExpand.setImageResource(R.drawable.ic_collapse);
            }
        });

        adapter.addHeaderView(headerView);

        // Runs the toggle once, so the section starts in the opposite of its layout visibility,
        // with the matching icon already set.
        rlExpand.performClick();
        // an order not yet loaded is shown when it arrives
        if (order != null) {
            showOrder(order);
        }
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 is handled; it returns a chosen category.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The category is overwritten even when the returned id is 0; no reload
                    // happens then, but the next request drops the category filter because
                    // getObservable only sends positive ids.
                    categoryId = intent.getLongExtra("", 0);
                    categoryName = intent.getStringExtra("name");
                    if (categoryId > 0) {
                        // A failure while saving the group param is ignored so the reload below
                        // still runs.
                        try {
                            GroupParam param = new GroupParam("category", categoryName, categoryId);
                            LitePalManager.getInstance().saveGroupParams(param);
                        } catch (Exception e) {
                        }
                        reload();
                    }
                    break;
            }
        }
    }

    @Override
    public Observable getObservable() {
        final ReqProduct request = new ReqProduct();
        request.id = orderId;
        request.limit = 50;
        // The request page is one above the fragment's page counter, so a counter of 0 asks for
        // page 1, each page holding up to 50 lines.
        request.page = page + 1;
        if (categoryId > 0) {
            request.categoryId = categoryId;
        }
        if (!StringUtils.isEmpty(keyword)) {
            request.sw = keyword;
        }
        if (!StringUtils.isEmpty(orderBy)) {
            request.orderBy = orderBy;
        }
        if (!StringUtils.isEmpty(orderSort)) {
            request.order = orderSort;
        }
        // Wraps the network call so the subscriber always gets one ResData, carrying either the
        // collected lines or an error, never an exception.
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                // Starts with an empty list so consumers get a non-null list even on error or no
                // network.
                final ResData<Data> data = new ResData<>();
                data.data = new Data<>();
                data.data.list = new ArrayList<>();
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    // The callbacks write into data; onNext below runs once subscribe returns and
                    // emits whatever they have written by then.
                    new StoreApi().getSaleDetails(request).subscribe(new RxSubscriber<ResData<Data<SaleOrderDetail>>>(getActivity()) {
                        @Override
                        public void _onError(ErrData error) {
                            data.error = error;
                        }

                        @Override
                        public void _onNext(ResData<Data<SaleOrderDetail>> res, int what) {
                            if (res != null) {
                                // Only non-empty lists are copied, so a response with no lines
                                // leaves the empty list in place.
                                if (!ListUtils.isEmpty(res.data.list)) {
                                    data.data.list.addAll(res.data.list);
                                }
                            }
                        }
                    });
                } else {
                    // Without a network no request is made; the result carries a no-network error
                    // and an empty list.
                    data.error = new ErrData(getString(R.string.no_network));
                }
                subscriber.onNext(data);
            }
        });
    }

    /**
     * Takes the display symbol and decimals from the base currency; currency stays null when no
     * order is given, until showOrder sets it.
     */
    public static OrderDetailFragment newInstance(long id, SaleOrder order) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        CurrencyInfo info = AppSettings.getInstance().getBaseCurrency();
        fragment.currencySymbol = info.name;
        fragment.currencyDecimals = info.decimals;
        fragment.orderId = id;
        fragment.order = order;
        fragment.currency = order == null ? null : order.currency;
        return fragment;
    }


    public void setSort(String orderBy, String orderSort) {
        this.orderBy = orderBy;
        this.orderSort = orderSort;
    }

    /**
     * Stores the order, keeps the first currency seen, and fills every header view from it;
     * order.paidStatus and order.type must be non-null for the comparisons below.
     */
    public void showOrder(SaleOrder order) {

        this.order = order;
        if (currency == null) {
            currency = order.currency;
        }
        RelativeLayout rl_pay = (RelativeLayout) headerView.findViewById(R.id.rl_pay);
        TextView tv_paidStatus = (TextView) headerView.findViewById(R.id.tv_paidStatus);
        TextView tv_order_no = (TextView) headerView.findViewById(R.id.tv_order_no);
        TextView tv_total_price = (TextView) headerView.findViewById(R.id.tv_total_price);
        TextView tv_totalTaxPrice = (TextView) headerView.findViewById(R.id.tv_totalTaxPrice);
        TextView tv_taxRate = (TextView) headerView.findViewById(R.id.tv_taxRate);
        TextView tv_paid_price = (TextView) headerView.findViewById(R.id.tv_paid_price);
        TextView tv_unpaid_price = (TextView) headerView.findViewById(R.id.tv_unpaid_price);
        TextView tv_qty = (TextView) headerView.findViewById(R.id.tv_qty);
        TextView tv_orderTime = (TextView) headerView.findViewById(R.id.tv_orderTime);
        TextView tv_memo = (TextView) headerView.findViewById(R.id.tv_memo);
        TextView tv_customerName = (TextView) headerView.findViewById(R.id.tv_customerName);

        // The customer name shows only when both the customer object and a positive customer id
        // exist.
        if (order.customer != null && order.customerId > 0) {
            tv_customerName.setText(order.customer.name);
            tv_customerName.setVisibility(View.VISIBLE);
        } else {
            tv_customerName.setVisibility(View.GONE);
        }
        tv_order_no.setText(order.orderNo);
        tv_total_price.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(order.totalPriceAfterTax, currency.decimals)) + currency.name);
        // The tax row is made visible only for a non-zero tax total, and the rate text only for a
        // non-zero rate; neither is hidden again for a later order with zero values.
        if (order.totalTaxPrice != 0) {
            headerView.findViewById(R.id.rl_totalTaxPrice).setVisibility(View.VISIBLE);
            tv_totalTaxPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(order.totalTaxPrice, currency.decimals)) + currency.name);
            if (order.taxRate != 0) {
                tv_taxRate.setVisibility(View.VISIBLE);
                tv_taxRate.setText("" + NumericFormat.formatDouble(order.taxRate) + "%)");
            }
        }

        // Each paid currency is formatted with its own decimals and name and appended in list
        // order.
        if (!ListUtils.isEmpty(order.paidPrices)) {
            String paidPrice = "";
            for (CurrencyOption item : order.paidPrices) {
                if (!StringUtils.isEmpty(paidPrice)) {
                    paidPrice += "";
                }
                paidPrice += NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(item.amount,
                        item.decimals)) + item.name;
            }
            tv_paid_price.setText(paidPrice);
        }
        // Starts with the pay block visible and the unpaid row hidden; the status branches below
        // then adjust them.
        rl_pay.setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.rl_unpaid).setVisibility(View.GONE);
        if (order.paidStatus.equalsIgnoreCase(PaidStatus.Paid.getName())) {
            tv_paidStatus.setText(R.string.paid);
            tv_paidStatus.setEnabled(true);
        } else if (order.paidStatus.equalsIgnoreCase(PaidStatus.Paying.getName())) {
            // For a partly paid order the unpaid row shows only when an unpaid amount remains,
            // formatted in the header currency.
            if (order.unpaidPrice != 0) {
                headerView.findViewById(R.id.rl_unpaid).setVisibility(View.VISIBLE);
                tv_unpaid_price.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(
                        order.unpaidPrice, currency.decimals)) + currency.name);
            }
            tv_paidStatus.setText(R.string.paying);
        } else if (order.paidStatus.equalsIgnoreCase("NotPaid")) {
            rl_pay.setVisibility(View.GONE);
            tv_paidStatus.setText(R.string.not_paid);
            tv_paidStatus.setEnabled(false);
            if (order.type.equalsIgnoreCase(OrderType.Webshop.getName())) {
                if (!order.buyerConfirmed) {
                    tv_paidStatus.setVisibility(View.INVISIBLE);
                }
            }
        }

        tv_orderTime.setText(order.orderDateTime);
        // The default package option value must parse as an integer, otherwise parseInt throws.
        int type = Integer.parseInt(AppSettings.getInstance().getDefaultSalePackageOption().value);
        String unit = AppSettings.getInstance().getUnitUnit();
        String qty = "" + NumericFormat.formatDouble(order.totalNumber) + unit;
        String pro = "";
        boolean isShow = false;
        // Package breakdown is built only when the default option is not the plain unit; with 2
        // boxes, no bags and 4 units, pro becomes the formatted 2, the box unit and a slash, then
        // the formatted 4, the unit and a space, then a closing parenthesis.
        if (type != UnitType.Unit.getValue()) {
            if (order.totalBoxNumber != 0) {
                pro += NumericFormat.formatDouble(order.totalBoxNumber) + prefs.getString("BoxUnit", "") + "/";
                isShow = true;
            }
            if (order.totalBigBagNumber != 0) {
                pro += NumericFormat.formatDouble(order.totalBigBagNumber) + prefs.getString("", "") + "/";
                isShow = true;
            }
            if (order.totalBagNumber != 0) {
                pro += NumericFormat.formatDouble(order.totalBagNumber) + prefs.getString("", "") + "/";
                isShow = true;
            }
            // Loose units are added only when at least one package count was shown, so an order of
            // units alone keeps just the total.
            if (isShow && (order.totalUnitNumber != 0)) {
                pro += NumericFormat.formatDouble(order.totalUnitNumber) + unit + " ";
            }
            if (!TextUtils2.isEmpty(pro)) {
                pro = "" + pro + ")";
            }
        }
        qty += pro;
        tv_qty.setText(qty);
        tv_memo.setText(order.memo);
        // Receiver fields win; buyerAddress is used only when both receiver name and shipping
        // address are empty.
        if (StringUtils.isEmpty(order.receiverName) && StringUtils.isEmpty(order.shippingAddress)) {
            SimpleBuyerAddress address = order.buyerAddress;
            // With no buyer address the shipping row keeps whatever visibility it already had.
            if (address != null) {
                String content = "";
                // Builds contact, then a dash and telephone, then the address on a new line; an
                // empty result hides the row.
                if (!StringUtils.isEmpty(address.contact)) {
                    content += address.contact;
                }
                if (!StringUtils.isEmpty(address.telephone)) {
                    content += "-" + address.telephone;
                }
                if (!StringUtils.isEmpty(address.address)) {
                    content += "\n" + address.address;
                }
                TextView tv_shipping = (TextView) headerView.findViewById(R.id.tv_shipping);
                tv_shipping.setText(content);
                headerView.findViewById(R.id.rl_shippingAddress).setVisibility(StringUtils.isEmpty(content) ?
                        View.GONE : View.VISIBLE);
            }
        } else {
            // Same layout as the buyer address, with the shipping memo on an extra line; the row
            // is shown even if only the phone was present.
            String shippingAddress = "";
            if (!StringUtils.isEmpty(order.receiverName)) {
                shippingAddress += order.receiverName;
            }
            if (!StringUtils.isEmpty(order.receiverPhone)) {
                shippingAddress += "-" + order.receiverPhone;
            }
            if (!StringUtils.isEmpty(order.shippingAddress)) {
                shippingAddress += "\n" + order.shippingAddress;
            }
            if (!StringUtils.isEmpty(order.shippingMemo)) {
                shippingAddress += "\n" + order.shippingMemo;
            }
            headerView.findViewById(R.id.rl_shippingAddress).setVisibility(View.VISIBLE);
            TextView tv_shipping = (TextView) headerView.findViewById(R.id.tv_shipping);
            tv_shipping.setText(shippingAddress);

        }

        RecyclerView rv_pay = (RecyclerView) headerView.findViewById(R.id.recyclerView);
        // The payment summary list is hidden for not-paid orders and otherwise rebuilt with a new
        // adapter on each call.
        if (order.paidStatus.equalsIgnoreCase(PaidStatus.NotPaid.getName())) {
            rv_pay.setVisibility(View.GONE);
        } else {
            rv_pay.setVisibility(View.VISIBLE);
            ItemListAdapter<MenuInfo> adapter = new ItemListAdapter<MenuInfo>(R.layout.item_pay_info) {
                @Override
                public void bindItemView(ItemViewHolder holder, MenuInfo item, int position) {
                    holder.setText(R.id.text1, item.key).setText(R.id.text2, item.name);
                }
            };
            rv_pay.setAdapter(adapter);
            adapter.replaceItems(buildSummaryItems(order));
        }
    }

    /**
     * Lists the service fee, reduction, each payment method, wiped amount and points, in that
     * fixed order, all formatted in the order's own currency rather than the fragment's currency
     * field.
     */
    private List<MenuInfo> buildSummaryItems(SaleOrder order) {
        ArrayList<MenuInfo> items = new ArrayList<>();
        CurrencyInfo info = order.currency;
        addAmountItem(items, getString(R.string.service_charge), order.serviceFee, info);
        addAmountItem(items, getString(R.string.market_reduction), order.reductionThresholdReduction, info);
        addAmountItem(items, getString(R.string.pay_cash), order.paidCash, info);
        addAmountItem(items, getString(R.string.pay_credit), order.paidCredit, info);
        addAmountItem(items, getString(R.string.pay_debit), order.paidDebit, info);
        addAmountItem(items, getString(R.string.pay_voucher), order.useVoucherPrice, info);
        addAmountItem(items, getString(R.string.pay_vip), order.paidVipCard, info);
        addAmountItem(items, getString(R.string.pay_zero), order.totalWipedPrice, info);
        addAmountItem(items, getString(R.string.points_cash), order.paidPoints, info);
        return items;
    }

    /**
     * Zero amounts are skipped, so only methods actually used appear; for example, 1234.5 with 2
     * decimals is formatted to two places, grouped by thousands and followed by the currency name.
     */
    private void addAmountItem(List<MenuInfo> list, String label, double amount, CurrencyInfo info) {
        if (amount != 0) {
            String amountStr = NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(amount, info.decimals)) + info.name;
            list.add(new MenuInfo(label, amountStr));
        }
    }

    @Override
    public void addDivider() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.app_lineColor), 1));
    }

    @Override
    public int getItemLayout() {
        // Row layout whose views bindItem fills for each detail line.
        return R.layout.erp_item_order_detail;
    }

    @Override
    public boolean isSkeletonEnabled() {
        return false;
    }

    /**
     * Renders one detail line; item.product must be non-null, and the price uses the fragment's
     * currency, so showOrder or newInstance must have set it.
     */
    @Override
    public void bindItem(ItemViewHolder holder, SaleOrderDetail item, int position) {

        String price = NumericFormat.formatDigitToStr(item.soPrice, currency.decimals) + currency.name;
        String stock = NumericFormat.formatDouble(item.totalNumber);

        holder.setText(R.id.tv_productNumber, item.product.productNumber)
                .setText(R.id.tv_title, titleHelper.getBeanTitle(item.product, titleMode, "/"))
                .setText(R.id.tv_stock, String.format("", stock))
                .setText(R.id.tv_unitPrice, price);

        // Warehouse name followed by the zone; a zone without a warehouse starts with a space.
        String warehouse = "";
        if (item.warehouse != null) {
            warehouse = item.warehouse.name;
        }
        if (!StringUtils.isEmpty(item.warehouseZone)) {
            warehouse += " " + item.warehouseZone;
        }
        holder.setText(R.id.tv_warehouse, warehouse);
        // Color and size joined by a space; the row is hidden only when both are empty.
        String sku = "";
        if (!StringUtils.isEmpty(item.color)) {
            sku = item.color;
        }
        if (!StringUtils.isEmpty(item.size)) {
            sku += " " + item.size;
        }
        TextView tv_sku = (TextView) holder.getView(R.id.tv_sku);
        tv_sku.setText(sku);
        tv_sku.setVisibility(StringUtils.isEmpty(sku) ? View.GONE : View.VISIBLE);
        // Missing image info leaves both strings empty, which makes loadImage show the
        // placeholder.
        String image = "", thumbnail = "";
        ImageInfo imageInfo = item.product.image;
        if (imageInfo != null) {
            image = imageInfo.url;
            thumbnail = imageInfo.thumbnail;
        }
        loadImage(image, thumbnail, (ImageView) holder.getView(R.id.iv));
        TextView tv_memo = (TextView) holder.getView(R.id.tv_memo);
        if (!StringUtils.isEmpty(item.memo)) {
            tv_memo.setVisibility(View.VISIBLE);
            tv_memo.setText(item.memo);
        } else {
            tv_memo.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the full image with the thumbnail shown first, caching both on disk; without a
     * thumbnail the placeholder is set even if a full URL exists.
     */
    private void loadImage(String url, String thumb, ImageView imageView) {
        if (!StringUtils.isEmpty(thumb)) {
            RequestBuilder<Drawable> thumbBuilder = Glide.with(getActivity()).load(thumb);
            Glide.with(getActivity()).load(url).thumbnail(thumbBuilder).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

}
