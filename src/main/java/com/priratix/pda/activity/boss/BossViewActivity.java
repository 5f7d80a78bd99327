/*
 * Shows the owner's menu screen. It has a grid of report entries that each open a web page,
 * today's sales counts, and, for boss accounts, a multi-line stock and cost summary. initView
 * stamps today's date, wires pull-to-refresh and the menu, then refreshSummaries runs loadSummary
 * twice: once from the cached JSON in sale prefs and once from the store API. Both passes write
 * the shared todaySummary field, and the network pass stores its result back under the
 * TodaySummary key that the cached pass reads. Menu taps and header clicks all go through
 * openWebPage, which builds the page address from the configured host, access token and locale
 * language and opens it in ByWebViewActivity.
 */
package com.priratix.pda.activity.boss;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.ui.ByWebViewActivity;
import com.priratix.api.mall.store.bean.SaleSummary;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.MenuInfo;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.store.api.StoreApi;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**老板视图菜单
 */
public class BossViewActivity extends BaseTitleActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.rl_stat)
    public RelativeLayout rl_stat;
    @BindView(R.id.tv_stat)
    public TextView tv_stat;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;

    /**
     * Holds the menu entries; setupMenu fills it once, and its click listener looks entries up by
     * adapter position.
     */
    public ItemListAdapter<MenuInfo> menuAdapter;
    /**
     * Latest summary, written by loadSummary, readCachedSummary and the API callback;
     * readCachedSummary returns it unchanged when nothing is cached.
     */
    public SaleSummary todaySummary;
    /**
     * Page titles for the two header shortcuts in click; they are read from resources in initView,
     * so clicks rely on initView having run.
     */
    public String daySaleStatTitle;
    public String saleViewTitle;
    /**
     * Today's date as yyyy-MM-dd, shown in tv_date and sent as the summary query date; it is set
     * once and a refresh does not update it.
     */
    public String statDate;

    @Override
    public int getLayoutId() {
        return R.layout.act_boss_view;
    }

    @Override
    public int getTitleId() {
        return R.string.boss_view;
    }

    @Override
    public void initView() {
        super.initView();
        tv_right.setVisibility(View.GONE);
        statDate = DateUtil.getCurDateStr("yyyy-MM-dd");
        tv_date.setText(statDate);
        // Pull-to-refresh reruns both passes; each pass stops the spinner in its subscriber on
        // success and on error.
        swipe.setOnRefreshListener(() -> refreshSummaries());
        setupMenu();
        refreshSummaries();
        daySaleStatTitle = getString(R.string.day_sale_stat);
        saleViewTitle = getString(R.string.day_summary_sale);
    }

    /**
     * Parses the JSON stored under TodaySummary into todaySummary; on an empty string it returns
     * whatever todaySummary already holds, which inside loadSummary is the blank SaleSummary
     * created there.
     */
    private SaleSummary readCachedSummary () {
        String json = SharePrefManager.getInstance().getSalePrefs().getString("TodaySummary", "");
        if (!StringUtils.isEmpty(json)) {
            todaySummary = Json2Bean.getT(json, SaleSummary.class);
        }
        return todaySummary;
    }

    /**
     * The cached pass runs first so counts can appear before the network answers; only the second,
     * live pass also builds the statistics text.
     */
    private void refreshSummaries() {
        loadSummary(statDate, true);
        loadSummary(statDate, false);
    }

    private void setupMenu() {
        recyclerView.setAdapter(menuAdapter = new ItemListAdapter<MenuInfo>(R.layout.item_boss_menu) {
            @Override
            public void bindItemView(ItemViewHolder holder, MenuInfo info, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                iv.setImageResource(info.icon);
                holder.setText(R.id.tv, info.name);
            }
        });
        // Each MenuInfo key selects a page path in openWebPage, so a new entry needs a matching
        // branch there.
        List<MenuInfo> menuInfoList = new ArrayList<>();
        menuInfoList.add(new MenuInfo(R.mipmap.boss_income, "revenueIndex", getString(R.string.revenue)));
        menuInfoList.add(new MenuInfo(R.mipmap.boss_customer, "customerAccount", getString(R.string.customer_amount)));
        menuInfoList.add(new MenuInfo(R.mipmap.boss_supplier, "totalAnalysis", getString(R.string.supplier_analysis)));
        menuInfoList.add(new MenuInfo(R.mipmap.boss_stat, "statistics", getString(R.string.statistics_chart)));
        menuInfoList.add(new MenuInfo(R.mipmap.boss_category, "surveyCategory", getString(R.string.survey_category)));
        menuInfoList.add(new MenuInfo(R.mipmap.boss_hot, "hotGoods", getString(R.string.hot_goods)));
        // The chain entry is added only when the isHeadStore flag in sale prefs is true; an absent
        // flag reads as false, leaving six entries.
        boolean isHeadStore = SharePrefManager.getInstance().getSalePrefs().getBoolean("isHeadStore", false);
        if (isHeadStore) {
            menuInfoList.add(new MenuInfo(R.mipmap.k_boss_income, "chain", getString(R.string.chain_statistics)));
        }
        menuAdapter.replaceItems(menuInfoList);
        menuAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                MenuInfo menuInfo = menuAdapter.getItemAt(index);
                openWebPage(menuInfo);
            }
        });
    }

    private void openWebPage(MenuInfo menuInfo) {
        String host = AppSettings.getInstance().getHost();
        String token = AppSettings.getInstance().getAccessToken();
        String pageUrl = "https://" + host;
        String key = menuInfo.key;
        // Keys match case-insensitively; a key with no branch leaves just the host, and the token
        // and lang query is still appended.
        if (key.equalsIgnoreCase("daySaleStat")) {
            pageUrl += "/b/boss-view/views/daySaleStatistics/daySaleStatistics.html";
        } else if (key.equalsIgnoreCase("saleView")) {
            pageUrl += "/b/boss-view/views/saleView/saleView.html";
        } else if (key.equalsIgnoreCase("customerAccount")) {
            pageUrl += "/b/boss-view/views/customerAccount/customerAccount.html";
        } else if (key.equalsIgnoreCase("revenueIndex")) {
            pageUrl += "/b/boss-view/views/revenue/revenueIndex.html";
        } else if (key.equalsIgnoreCase("totalAnalysis")) {
            pageUrl += "/b/boss-view/views/totalAnalysis.html";
        } else if (key.equalsIgnoreCase("statistics")) {
            pageUrl += "/b/boss-view/views/Statistics/statistics.html";
        } else if (key.equalsIgnoreCase("surveyCategory")) {
            pageUrl += "/b/boss-view/views/Category/surveyCategory.html";
        } else if (key.equalsIgnoreCase("hotGoods")) {
            pageUrl += "/b/boss-view/views/hotSale/hotSale.html";
        } else if (key.equalsIgnoreCase("chain")) {
            pageUrl += "/b/boss-view/views/chainView/chainView.html";
        }
        // Query parameters follow the page path in a fixed order: token first, then lang.
        pageUrl += "?token=" + token;
        String localeStr = Constants.getLocaleStr(mActivity);
        // Only the part before the first underscore is kept, so a locale string such as en_US
        // gives lang=en; one without an underscore is passed as is.
        if (localeStr.contains("_")) {
            String[] lang = localeStr.split("_");
            localeStr = lang[0];
        }
        pageUrl += "&lang=" + localeStr;
        ByWebViewActivity.launch(mActivity, pageUrl, menuInfo.name, 0);
    }

    /**
     * The date row and date text open the day sales statistics page, and the sales block opens the
     * sales view; these two keys are not in the menu list, so they are reachable only here.
     */
    @OnClick({R.id.ll_sale, R.id.rl_date, R.id.tv_date})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ll_sale:
                openWebPage(new MenuInfo(R.mipmap.boss_income, "saleView", saleViewTitle));
                break;
            case R.id.rl_date:
            case R.id.tv_date:
                openWebPage(new MenuInfo(R.mipmap.boss_income, "daySaleStat", daySaleStatTitle));
                break;
            default:
                break;
        }
    }

    /** 从后台获取当前销售摘要
     */
    private void loadSummary(String date, boolean show_cache) {
        // The map body picks a source and returns todaySummary as it stands when the body
        // finishes. With show_cache it reads the cache. Otherwise, if the network is available, it
        // calls getSaleSummary for the given date and saves a response with error code 0 to
        // todaySummary and the cache. With no network it falls back to the cache.
        mRxManager.add(Observable.just("stat").map(new Func1<String, SaleSummary>() {
            @Override
            public SaleSummary call(String stat) {
                // Starting from a blank summary means an empty cache yields a SaleSummary with
                // default field values rather than the previous result.
                todaySummary = new SaleSummary();
                if (show_cache) {
                    todaySummary = readCachedSummary();
                } else if (NetUtil.isNetworkAvailable(mActivity)) {
                    StoreApi service = new StoreApi();
                    service.getSaleSummary(date).subscribe(new RxSubscriber<ResData<SaleSummary>>(mActivity) {
                        @Override
                        public void _onError(ErrData error) {
                            // The toast is posted to the UI thread so showToast runs there
                            // whichever thread delivers this callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(error);
                                }
                            });
                        }

                        @Override
                        public void _onNext(ResData<SaleSummary> resData, int what) {
                            ErrData error = resData.error;
                            // A nonzero error code in the body goes down the same toast path as a
                            // transport error, and the cache keeps its old value.
                            if (error.code == 0) {
                                todaySummary = resData.data;
                                // Serialised with Json2Bean and committed, so the next cached pass
                                // sees this response.
                                SharePrefManager.getInstance().getSalePrefs().put("TodaySummary", Json2Bean.toJsonFromBean(todaySummary)).commit();
                            } else {
                                _onError(error);
                            }
                        }
                    });
                } else {
                    todaySummary = readCachedSummary();
                }
                return todaySummary;
            }
        }).compose(RxSchedulers.<SaleSummary>normalSchedulers()).subscribe(new RxSubscriber<SaleSummary>(mActivity, !show_cache) {
            @Override
            public void _onError(ErrData error) {
                swipe.setRefreshing(false);
                showToast(error);
            }

            @Override
            public void _onNext(SaleSummary saleSummary, int what) {
                // Counts are refreshed on both passes; the statistics text is built only on the
                // live pass.
                swipe.setRefreshing(false);
                showSummaryCounts(saleSummary);
                if (!show_cache) {
                    showStatisticsText(saleSummary);
                }
            }
        }));
    }

    /**
     * 显示销售数量计数
     */
    private void showSummaryCounts(SaleSummary sum) {
        TextView tv_saleCount = (TextView) findViewById(R.id.tv_saleCount);
        TextView tv_salePrice = (TextView) findViewById(R.id.tv_salePrice);
        TextView tv_saleProfit = (TextView) findViewById(R.id.tv_saleProfit);
        TextView tv_totalStock = (TextView) findViewById(R.id.tv_totalStock);
        TextView tv_financePrice = (TextView) findViewById(R.id.tv_financePrice);

        // Without a primary currency nothing is drawn and the views keep their previous text;
        // currency1 supplies the unit name and decimal count for every money figure.
        if (sum != null && sum.currency1 != null) {
            String unit = sum.currency1.name;
            int decimals = sum.currency1.decimals;
            // The order count is hidden when it is zero or negative instead of showing 0.
            if (sum.todaySaleCount > 0) {
                tv_saleCount.setVisibility(View.VISIBLE);
                tv_saleCount.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDouble(sum.todaySaleCount)) + getString(R.string.order_unit));
            } else {
                tv_saleCount.setVisibility(View.GONE);
            }
            tv_salePrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(sum.todaySalePrice, decimals)) + " " + unit);
            tv_financePrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(sum.todayFinancePlusAmount, decimals)) + " " + unit);
            tv_totalStock.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDouble(sum.todayProductCount)));
            tv_saleProfit.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(sum.todaySaleProfit, decimals)) + " " + unit);
        }
    }

    /** 获取销售汇总统计文本
     */
    private void showStatisticsText(final SaleSummary saleSummary) {
        // Non-boss accounts return before anything is built, so rl_stat keeps whatever visibility
        // the layout gives it.
        AppSettings settings = AppSettings.getInstance();
        boolean isBoss = settings.isBoss();
        if (!isBoss) {
            return;
        }
        mRxManager.add(Observable.just("stat").map(new Func1<String, String>() {
            @Override
            public String call(String value) {
                String statStr = "";
                if (saleSummary != null) {
                    try {
                        statStr = getString(R.string.customer_count) + " " + NumericFormat.formatDoubleSeparator(saleSummary.totalCustomer);
                        statStr += "\n" + getString(R.string.product_count) + " " + NumericFormat.formatDoubleSeparator(saleSummary.totalProduct);
                        statStr += "\n" + getString(R.string.total_stock) + " " + NumericFormat.formatDoubleSeparator(saleSummary.totalStock);
                        String totalCostPrice = "0";
                        // Cost prices are listed per currency, each as the amount with its own
                        // decimals followed by the currency name, joined by "、"; two options give
                        // "amount1name1、amount2name2", and an empty list shows "0".
                        if (!ListUtils.isEmpty(saleSummary.totalCostPrices)) {
                            totalCostPrice = "";
                            for (int i = 0; i < saleSummary.totalCostPrices.size(); i++) {
                                CurrencyOption option = saleSummary.totalCostPrices.get(i);
                                if (i > 0) {
                                    totalCostPrice += "、";
                                }
                                totalCostPrice += NumericFormat.formatDigitToStrSeparator(option.amount, option.decimals) + option.name;
                            }
                        }
                        statStr += "\n" + getString(R.string.total_cost) + " " + totalCostPrice;
                        // Any exception in this block is caught and ignored, and statStr keeps the
                        // lines already appended; a null currency1 stops the text after the total
                        // cost line.
                        statStr += "\n" + getString(R.string.total_unit_price) + " " + NumericFormat.formatDigitToStrSeparator(saleSummary.totalUnitPrice, saleSummary.currency1.decimals) + saleSummary.currency1.name;
                    } catch (Exception ignored) {
                    }
                }
                return statStr;
            }
        }).compose(RxSchedulers.<String>normalSchedulers()).subscribe(new RxSubscriber<String>(mActivity) {
            @Override
            public void _onError(ErrData error) {
                showToast(error);
            }

            @Override
            public void _onNext(String value, int what) {
                if (rl_stat != null) {
                    // The block is hidden when the text is empty, which happens when saleSummary
                    // was null.
                    rl_stat.setVisibility(StringUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                    tv_stat.setText(value);
                }
            }
        }));
    }
}
