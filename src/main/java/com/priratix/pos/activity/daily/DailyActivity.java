/*
 * Shows daily sales: a summary list for a chosen date in one container and a detail pane for the
 * selected entry in a second. Loading or clicking a summary entry stores it in currentDaily. When
 * the cash box setting is on, cash box counts are asked for once per screen instance before the
 * detail pane is built. The date picker passes a new date to the summary fragment, whose reload
 * restarts that chain. Printing reads the detail pane's rows and sends a daily receipt to the
 * first configured cash printer through an Rx pipeline tracked by mRxManager.
 */
package com.priratix.pos.activity.daily;

import android.app.DatePickerDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.DailyCashBox;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.DailyInfo;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.print.BaseReceipt;

import app.context.SharePrefManager;
import app.dialog2.CashBoxDialog;
import app.pos.fragment.DailyDetailFragment;
import app.pos.fragment.DailySummaryFragment;
import app.print.presenter.PrintPresenter;
import pos.option.DailyReceipt;
import app.printer.device.PrinterDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DailyActivity extends BaseTitleActivity {
    @BindView(R.id.tv_date)
    public TextView tvDate;

    public DailySummaryFragment dailyFragment;
    public DailyDetailFragment detailFragment;
    /**
     * Entry whose sale id and date drive the detail pane and the cash box records. When the
     * summary is empty it is replaced by a blank Daily that carries only selectedDate.
     */
    public Daily currentDaily;
    public SharePreferenceUtils prefs;
    public int pageIndex;

    /**
     * Passed with the date to the summary fragment; initView sets it to 0 and nothing here changes
     * it.
     */
    public int dailyType;
    /**
     * Today followed by the dates for offsets 1 through 15, 16 strings in all.
     */
    public List<String> dateList;
    /**
     * Picker state; month is zero-based as in Calendar, so January is 0.
     */
    public int year;
    public int month;
    public int day;
    public String selectedDate;
    public boolean enableCashBox = true;
    /**
     * Set only after a confirmed cash box entry; once true, later selections skip the dialog.
     */
    public boolean cashBoxShown;

    @OnClick({R.id.select_date})
    public void clickEvent(View v) {
        if (v.getId() == R.id.select_date) {
            showDatePicker();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_daily;
    }

    @Override
    public int getTitleId() {
        return R.string.daily;
    }

    @Override
    public void initView() {
        initToolbar();

        prefs = SharePrefManager.getInstance().getAppPrefs();
        // Read from the sale prefs and false when unset, which overrides the field's initial true.
        enableCashBox = SharePrefManager.getInstance().getSalePrefs()
                .getBoolean("EnableCashBox", false);

        dailyType = 0;

        dateList = new ArrayList<>();
        String todayStr = DateUtil.getCurDateStr("yyyy-MM-dd");
        dateList.add(todayStr);
        for (int i = 1; i <= 15; i++) {
            dateList.add(DateUtil.getSpecifiedDayBefore(todayStr, i, "yyyy-MM-dd"));
        }

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Calendar months start at 0, hence month + 1. The joined string is parsed and reformatted
        // with yyyy-MM-dd, so the field shows that pattern's form rather than the raw numbers.
        selectedDate = DateUtil.date2Str(DateUtil.str2Date(year + "-" + (month + 1) + "-" + day, "yyyy-MM-dd"), "yyyy-MM-dd");
        tvDate.setText(selectedDate);
        dailyFragment = DailySummaryFragment.newInstance(selectedDate, dailyType);
        // Clicking a row highlights it and reloads the detail pane for that sale, passing through
        // the cash box step when it is enabled.
        dailyFragment.setItemClickListener(new ListFragment.ItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                currentDaily = (Daily) o;
                dailyFragment.adapter.setSelectedPosition(position);
                dailyFragment.adapter.notifyDataSetChanged();
                if (enableCashBox) {
                    loadDailyData(currentDaily.saleId);
                } else {
                    showDetailFragment(currentDaily.saleId);
                }
            }
        });

        // Runs after each summary load, including reloads after a date change. The first row
        // becomes selected, or an empty result leaves a blank Daily holding selectedDate so the
        // detail pane still gets a date.
        dailyFragment.setDataLoadListener(dailies -> {
            if (dailies.size() > 0) {
                dailyFragment.adapter.setSelectedPosition(0);
                currentDaily = (Daily) dailies.get(0);
            } else {
                currentDaily = new Daily();
                currentDaily.date = selectedDate;
            }
            if (enableCashBox) {
                loadDailyData(currentDaily.saleId);
            } else {
                showDetailFragment(currentDaily.saleId);
            }
        });

        showFirstFragment(dailyFragment);
    }

    public void loadDailyData(int saleId) {
        // pageIndex is reset on every call, even when the dialog is skipped.
        pageIndex = 0;
        if (cashBoxShown || !enableCashBox) {
            showDetailFragment(saleId);
            return;
        }
        // The dialog always gets today's date, not selectedDate. Closing it without confirming
        // leaves cashBoxShown false, so the next selection asks again.
        final CashBoxDialog cashBoxDialog = new CashBoxDialog(mActivity, DateUtil.getCurDateStr("yyyy-MM-dd"));
        cashBoxDialog.show();
        cashBoxDialog.setListener(new CashBoxDialog.CashBoxListener() {
            @Override
            public void onConfirm(List<DailyCashBox> infos) {
                // All boxes in one confirm share today's date, one creation time, and an expiry
                // computed with an offset of -7 from that time. Sale id and name come from
                // currentDaily as it is at confirm time.
                String today = DateUtil.getCurDateStr("yyyy-MM-dd");
                String createTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                String expTime = DateUtil.getSpecifiedDayBefore(createTime, -7, "yyyy-MM-dd HH:mm:ss");
                for (DailyCashBox dailyCashBox : infos) {
                    dailyCashBox.ymd = today;
                    dailyCashBox.saleId = currentDaily.saleId;
                    dailyCashBox.saleName = currentDaily.saleName;
                    dailyCashBox.createTime = createTime;
                    dailyCashBox.expireTime = expTime;
                    // Serial numbers continue per day, currency and sale. If the last stored box
                    // for that key has 3, this one gets 4; with none stored it starts at 1.
                    DailyCashBox box = OrderHelper.getInstance().getLastDailyCashBox(today, dailyCashBox.currencyId, dailyCashBox.saleId);
                    if (box != null) {
                        dailyCashBox.serialNumber = 1 + box.serialNumber;
                    } else {
                        dailyCashBox.serialNumber = 1;
                    }
                }
                // Saved in one transaction only after every box is stamped; the flag is then set
                // before the details are shown.
                GreenDaoManager.getInstance().getSession().getDailyCashBoxDao().saveInTx(infos);
                cashBoxShown = true;
                showDetailFragment(currentDaily.saleId);
                cashBoxDialog.dismissDialog();
            }
        });
    }

    /**
     * Used only from initView, placing the summary list with add.
     */
    private void showFirstFragment(BaseFragment baseFragment) {

        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, baseFragment).commit();
    }

    /**
     * Uses replace, so each new detail fragment takes the place of the previous one in
     * fl_container2.
     */
    private void showSecondFragment(BaseFragment baseFragment) {

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container2, baseFragment).commit();
    }

    private void showDetailFragment(int saleId) {
        // Always built from currentDaily.date, so currentDaily must be set before this is called.
        detailFragment = DailyDetailFragment.newInstance(saleId,currentDaily.date);
        showSecondFragment(detailFragment);
    }

    public void printDailyReport() {
        List<DailyInfo> dailyInfos = null;
        // detailFragment is null until a detail pane has been shown. The resulting exception is
        // toasted, and the still-null list then fails the empty check below.
        try {
            dailyInfos = detailFragment.adapter.getData();
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
        if (ListUtils.isEmpty(dailyInfos)) {
            showToast(getString(R.string.no_data));
            return;
        }
        final List<String> printers = new ArrayList<>();
        // CashPrinters holds a JSON list of strings, each parsed as an index into
        // PrinterDevice.getDevices(). Only the first entry picks the device that is checked for
        // readiness; for example, ["2"] selects device 2.
        String cashPrinters = prefs.getString("CashPrinters", "");
        if (!StringUtils.isEmpty(cashPrinters)) {
            List<String> items = Json2Bean.getList(cashPrinters, String.class);
            printers.addAll(items);
        }

        PrinterDevice printerDevice = null;
        if (printers.size() > 0) {
            String index = printers.get(0);
            printerDevice = PrinterDevice.getDevices()[Integer.parseInt(index)];
        }

        // Without a configured, ready printer, the user is sent to system settings with a hint
        // instead of printing.
        if (printers.size() != 0 && printerDevice != null && printerDevice.isReady()) {
            final LoadingDialog dialog = LoadingDialog.showLoading(mActivity, getString(R.string.printing), true);
            List<DailyInfo> infos = dailyInfos;
            // Receipt building and sending run inside the Rx chain under
            // RxSchedulers.normalSchedulers. The mapper always yields TRUE, so a failure shows up
            // through _onError, which also dismisses the loading dialog.
            mRxManager.add(Observable.just("print").map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    BaseReceipt receipt = new DailyReceipt(mActivity, currentDaily, infos);
                    new PrintPresenter<>().sendToPrinters(printers, 1, receipt.buildReceiptLines((Order) null));
                    return Boolean.TRUE;
                }
            }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Boolean>(mActivity, true) {
                @Override
                public void _onError(ErrData errData) {
                    dialog.dismiss();
                    ToastUtil.getInstance().showToast(mActivity, errData);
                }

                @Override
                public void _onNext(Boolean bean, int what) {
                    dialog.dismiss();
                    if (bean) {
                        showToast(getString(R.string.success));
                    } else {
                        showToast(getString(R.string.fail));
                    }
                }
            }));
        } else {
            UIHelper.jumpActivity(mActivity, SysSettingsActivity.class);
            showToast(getString(R.string.setup_printer));
        }
    }

    public void showDatePicker() {
        // The picker opens at the last chosen date; its parameters shadow the fields, hence
        // DailyActivity.this.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                DailyActivity.this.year = year;
                DailyActivity.this.month = month;
                DailyActivity.this.day = dayOfMonth;
                selectedDate = DateUtil.date2Str(DateUtil.str2Date(DailyActivity.this.year + "-" + (DailyActivity.this.month + 1) + "-" + DailyActivity.this.day, "yyyy-MM-dd"), "yyyy-MM-dd");
                tvDate.setText(selectedDate);
                // Reloading the summary fires the data load listener, which reselects the first
                // row and rebuilds the detail pane.
                dailyFragment.setParams(selectedDate, dailyType);
                dailyFragment.reload();
            }
        }, year, month, day);
        datePickerDialog.show();
        datePickerDialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_daily, menu);
        return true;
    }

    /**
     * 菜单点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_print:
                printDailyReport();
                return true;
            // Only shows a notice and returns false, leaving the item unconsumed.
            case R.id.action_printSHD:
                ToastUtil.getInstance().showLongToast(mActivity, getString(R.string.working));
                return false;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Subscriptions held by mRxManager, such as a running print job, are cleared and the
        // manager dropped before the base class tears down.
        if (null != mRxManager) {
            mRxManager.clear();
        }
        this.mRxManager = null;
        super.onDestroy();
    }
}
