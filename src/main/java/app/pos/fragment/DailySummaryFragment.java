/*
 * Lists per-seller order counts for one date and category from local storage, and highlights the
 * selected row. getObservable reads the counts through OrderHelper. For users with the manager
 * role it also puts a summary entry first, whose count is the sum of all the other rows. date and
 * category come from newInstance or setParams and are read only when a load runs, so calling
 * setParams before a reload changes what is fetched.
 */
package app.pos.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.tools.widget.CircleImageView;
import com.priratix.api.base.DataBase;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.ui.adapter.ItemViewHolder;
import app.data.manager.AppSettings;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DailySummaryFragment extends ListFragment<ListPresenter, Daily> {
    public int category;
    public String date;

    public static DailySummaryFragment newInstance(String date, int category) {
        DailySummaryFragment fragment = new DailySummaryFragment();
        fragment.category = category;
        fragment.date = date;
        return fragment;
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                final ResData<DataBase> result = new ResData<>();
                result.data = new DataBase();
                // The fields are read inside call, at subscription time rather than when the
                // Observable is created.
                List<Daily> list = OrderHelper.getInstance().getDailyCount(DailySummaryFragment.this.date, DailySummaryFragment.this.category);
                if (AppSettings.getInstance().hasManagerRole()) {
                    // The summary count is the sum of the entry counts; for example, entries of 3,
                    // 5 and 2 give a summary row of 10. Putting it at index 0 moves every seller
                    // down one position, but only for managers.
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        Daily entry = list.get(i);
                        count += entry.count;
                    }
                    Daily daily = new Daily();
                    daily.saleName = "汇总";
                    daily.date = date;
                    daily.count = count;
                    list.add(0, daily);
                }
                result.data.list = list;
                subscriber.onNext(result);
            }
        });
    }

    public void setParams(String date, int category) {
        this.date = date;
        this.category = category;
    }

    /**
     * Left empty so that no divider is drawn between rows.
     */
    @Override
    public void addDivider() {
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_daily;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Daily item, int pos) {
        CircleImageView mImageView = holder.getView(R.id.iv);
        mImageView.setBorderColor(R.color.lineColor);
        mImageView.setImageResource(R.mipmap.ic_avatar);
        holder.setText(R.id.tv_count, "订单数：" + NumericFormat.formatDouble(item.count));
        ((TextView) holder.getView(R.id.tv_name)).setText(item.saleName);

        ((RelativeLayout) holder.getView(R.id.root)).setBackgroundColor(getResources().getColor(adapter.getSelectedPosition() == pos ? R.color.white : R.color.transparent));
        // Both the background and the vw view follow the adapter's selected position: white with
        // vw visible on that row, transparent with vw gone on every other row.
        holder.getView(R.id.vw).setVisibility(adapter.getSelectedPosition() == pos ? View.VISIBLE : View.GONE);
    }
}
