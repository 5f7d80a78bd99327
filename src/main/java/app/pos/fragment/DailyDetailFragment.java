/*
 * Builds a per-currency daily sales breakdown from locally stored Daily records and shows it as a
 * multi-type list. getObservable reads the records for saleDate, for one seller or for all of
 * them. It flattens each record into a header row, amount rows, spacer rows and non-zero payment
 * rows. configureAdapter maps item types 0, 1 and 2 to their layouts, and bindItem fills each one.
 * saleDate and saleId must be set, normally through newInstance, before the first load.
 */
package app.pos.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.priratix.api.base.DataBase;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.DailyInfo;
import com.priratix.pos.fragment.MultipleListFragment;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DailyDetailFragment extends MultipleListFragment<ListPresenter, DailyInfo> {

    public String saleDate;
    public int saleId;

    @Override
    public void addDivider() {
        // Load-more is switched off because getObservable ignores paging and returns the whole
        // breakdown in one emission.
        super.addDivider();
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * saleId is kept; 0 or less loads the records of every seller.
     */
    public static DailyDetailFragment newInstance(int saleId, String saleDate) {
        DailyDetailFragment fragment = new DailyDetailFragment();
        fragment.saleDate = saleDate;
        fragment.saleId = saleId;
        return fragment;
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> result = new ResData();
                List<Daily> daily;
                if (saleId > 0) {
                    daily = OrderHelper.getInstance().getDaily(saleDate, saleId);
                } else {
                    daily = OrderHelper.getInstance().getDaily(saleDate);
                }

                List<DailyInfo> list = new ArrayList<>();
                // Each Daily record produces one block in this order: a currency header, the goods
                // total with its order count, the discount, the wiped-zero amount, a spacer, the
                // payable amount with its order count, another spacer, and then the payment rows.
                for (int i = 0; i < daily.size(); i++) {
                    Daily d = daily.get(i);
                    String currencyName = d.currencyName;
                    int currencyDecimals = d.currencyDecimals;

                    DailyInfo di = new DailyInfo();
                    di.currencyId = d.currencyId;
                    di.currencyName = currencyName;
                    di.currencyDecimals = currencyDecimals;
                    // Type 1 selects the header layout, where bindItem shows only the currency
                    // name.
                    di.type = 1;
                    list.add(di);

                    // This row and the payable row are built with d.count, so their order-count
                    // label can show; bindItem hides that label whenever count is 0 or less.
                    DailyInfo amountItem = new DailyInfo(currencyName, currencyDecimals, "商品总价", d.baseTotal, d.count);
                    amountItem.iconId = (R.mipmap.k_money);
                    list.add(amountItem);
                    // The discount is derived as baseTotal minus total; for example, a baseTotal
                    // of 120 and a total of 100 give a discount row of 20.
                    list.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, "优惠", d.baseTotal - d.total));
                    list.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, "抹零", (d.wipedZero)));
                    list.add(new DailyInfo(2));
                    DailyInfo dailyInfo2 = new DailyInfo(currencyName, currencyDecimals, "应收款", d.totalPayable, d.count);
                    dailyInfo2.iconId = R.mipmap.pay;
                    list.add(dailyInfo2);
                    list.add(new DailyInfo(2));

                    // Payment rows are only listed when non-zero
                    double cash = d.cash;
                    // The test is an exact comparison with 0.0, so even a tiny amount such as
                    // 0.001 adds a row.
                    if (cash != 0) {
                        list.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_cash, "现金收款", cash));
                    }
                    double credit = d.credit;
                    if (credit != 0) {
                        list.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_credit, "信用卡收款", credit));
                    }
                    double debit = d.debit;
                    if (debit != 0) {
                        list.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_debit, "储蓄卡收款", debit));
                    }
                    double vip = d.vipCard;
                    if (vip != 0) {
                        list.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_vip, "会员卡付款", vip));
                    }

                    double wx = d.wxPay;
                    if (wx != 0) {
                        list.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_wxpay, "微信收款", wx));
                    }
                    double alipay = d.alipay;
                    if (alipay != 0) {
                        list.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_alipay, "支付宝收款", alipay));
                    }
                    double voucher = d.voucher;
                    if (voucher != 0) {
                        // Voucher rows reuse the member-card icon.
                        list.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_vip, "代金券付款", voucher));
                    }
                }
                // All records end up in one flat list inside a single DataBase, sent with one
                // onNext.
                result.data = new DataBase();
                result.data.list = list;
                subscriber.onNext(result);
            }
        });
    }

    @Override
    public void configureAdapter(BaseRecyclerAdapter adapter) {
        // These type codes must match the type values carried by the rows built in getObservable;
        // the header rows there set type 1.
        adapter.addItemType(0, R.layout.item_daily_detail);
        adapter.addItemType(1, R.layout.item_daily_header);
        adapter.addItemType(2, R.layout.item_daily_space);
    }

    @Override
    public void bindItem(int itemType, ViewHolder holder, DailyInfo item, int position) {
        switch (itemType) {
            case 0:
                holder.setText(R.id.tv_name, item.name).setText(R.id.tv_memo, item.memo).
                        setText(R.id.tv_total, NumericFormat.addThousandSeparator(NumericFormat.subToStr(item.value, item.currencyDecimals)) + item.currencyName);
                TextView tvCount = holder.getView(R.id.tv_count);
                ImageView mImageView = holder.getView(R.id.iv);
                // INVISIBLE keeps the label's space, so rows with and without a count keep the
                // same layout.
                tvCount.setVisibility(item.count > 0 ? View.VISIBLE : View.INVISIBLE);
                tvCount.setText(NumericFormat.formatDouble(item.count) + "单");
                // An iconId of 0 or less hides the image but keeps its space.
                if (item.iconId > 0) {
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setImageResource(item.iconId);
                } else {
                    mImageView.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                holder.setText(R.id.tv, item.currencyName);
                break;
            // Spacer rows have nothing to bind.
            case 2:
                break;
        }
    }

}
