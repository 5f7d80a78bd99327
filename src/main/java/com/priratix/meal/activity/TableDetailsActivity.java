/*
 * Shows one restaurant order by the orderId given in the intent. The presenter loads the order and
 * answers through the TableOperateView callbacks. showOrderResult then fills in the table header,
 * the elapsed time, the paid flag and the customer, and tells the embedded TableDetailsFragment to
 * load items. When the fragment reports loaded items, they are sent to the kitchen printers, or
 * the user is sent to settings if no printers are set. The menu opens goods adding, payment or
 * reprinting. Each child activity's result is handled in onActivityResult by request code: 1
 * payment, 1008 goods, 1002 customer, 2 settings.
 */
package com.priratix.meal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.litepal.DRTable;
import com.priratix.meal.fragment.TableDetailsFragment;
import com.priratix.pda.R;
import com.priratix.pda.activity.customer.CustomersActivity;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.CustomerInfo;

import app.ui.dialog.ConfirmDialog;
import app.common.util.DateFormatter;

import app.data.manager.AppSettings;
import app.enums.PaidStatus;
import lib.pos.enums.PrintType;
import app.print.ticket.OrderTicketPrinter;
import app.table.presenter.TablePresenter;
import app.table.view.TableOperateView;
import pos.callback.OrderItemCallback;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TableDetailsActivity extends BaseScanActivity<TablePresenter>
        implements TableOperateView {

    @BindView(R.id.tv_table)
    public TextView tv_table;
    @BindView(R.id.tv_seatNumber)
    public TextView tv_seatNumber;
    @BindView(R.id.tv_customerNumber)
    public TextView tv_customerNumber;
    @BindView(R.id.tv_selectCustomer)
    public TextView tv_selectCustomer;
    @BindView(R.id.iv_clearCustomer)
    public ImageView iv_clearCustomer;
    @BindView(R.id.tv_minutes)
    public TextView tv_minutes;
    @BindView(R.id.tv_datetime)
    public TextView tv_datetime;
    @BindView(R.id.tv_soId)
    public TextView tv_soId;
    @BindView(R.id.tv_saler)
    public TextView tv_saler;

    @Override
    public int getLayoutId() {
        return R.layout.ml_act_table_details;
    }

    @Override
    public int getTitleId() {
        return R.string.rest_table;
    }

    public final int firstMode = 1;
    /**
     * Sent as the "type" extra when GoodsActivity is opened to add goods.
     */
    public final int secondMode = 2;
    public long orderId;
    public DROrder order;
    public DRTable table;
    /**
     * Taken from the order's paidStatus and set after a successful payment. It controls which menu
     * items are visible.
     */
    public boolean paid;
    /**
     * Once set in this screen, this selection wins over the customer stored on a reloaded order.
     */
    public CustomerInfo customer; //选择的客户
    public TableDetailsFragment detailsFragment;
    /**
     * Kitchen printer list, read at the end of initView and read again after settings return with
     * request 2.
     */
    public List<String> printers;

    @Override
    public void initView() {
        // The scan receiver is registered only when the base activity enables scanning.
        if (scanEnabled) {
            initScanReceiver();
        }

        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getLongExtra("orderId", 0);
        }

        // A missing extra gives 0, so both missing and non-positive ids show a toast, call
        // terminate and stop the rest of setup.
        if (orderId <= 0) {
            showToast(getString(R.string.order_not_exist));
            terminate(null);
            return;
        }

        setupToolbar(getString(R.string.rest_table));
        //加载订单数据
        mPresenter.loadOrder(mActivity, orderId, false);

        //加载商品数据
        detailsFragment = new TableDetailsFragment();
        // The fragment loads items for this order once showOrderResult calls tryLoadData.
        detailsFragment.setOrderId(orderId);

        detailsFragment.setListener(new OrderItemCallback() {
            @Override
            public void onItemsLoaded(int id, String addTime, List<DROrderItem> items) {
                // With no items, a no_data toast appears and nothing is printed.
                if (ListUtils.isEmpty(items)) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
                    return;
                }

                //检查打印机设置
                if (ListUtils.isEmpty(printers)) {
                    // With no kitchen printers, settings open with request 2, whose result only
                    // reloads the printer list.
                    UIHelper.jumpActivityForResult(mActivity, SysSettingsActivity.class, 2);
                } else {
                    if (order != null) {
                        // The callback's id is passed as the print type that printTicket matches
                        // against PrintType values.
                        printTicket(id, order, items);
                    } else {
                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
                    }
                }
            }

            @Override
            public void onItemChanged(DROrderItem item, int position) {

            }
        });

        getSupportFragmentManager().beginTransaction().replace(R.id.frame, detailsFragment).commit();
        printers = AppSettings.getInstance().getKitchenPrinters();
    }

    @OnClick({R.id.tv_selectCustomer, R.id.iv_clearCustomer})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_selectCustomer:
                Intent intent = new Intent(mActivity, CustomersActivity.class);
                intent.putExtra("FragmentForResult", true);
                // The result comes back in onActivityResult case 1002, which reads "id", "name"
                // and an optional "group".
                startActivityForResult(intent, 1002);
                break;
            case R.id.iv_clearCustomer:
                clearCustomer();
                break;
        }
    }

    public Menu optionsMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_table_details, menu);
        // Kept so that the payment result can change menu items directly.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // A paid order hides the add action and turns the pay action into a print icon.
        if (paid) {
            // 隐藏添加商品
            menu.findItem(R.id.action_add).setVisible(false);
            menu.findItem(R.id.action_pay).setIcon(R.mipmap.erp_print_small);
        } else {
            menu.findItem(R.id.action_add).setIcon(R.mipmap.erp_add);
            menu.findItem(R.id.action_pay).setIcon(R.mipmap.erp_pay1);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void openGoods() {
        Bundle bundle = new Bundle();
        // A result of RESULT_OK on request 1008 refreshes the item list.
        bundle.putInt("type", secondMode);
        bundle.putBoolean("addGoods", true);
        UIHelper.jumpActivityWithBundleForResult(mActivity,
                GoodsActivity.class, bundle, 1008);
    }

    private void clearCustomer() {
        customer = null;
        // Clears the stored VIP session along with the field, so both stay empty together.
        AppSettings.getInstance().clearVipSession();
        tv_selectCustomer.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Request 1 is the return from RestPayActivity. The order is marked paid
                    // locally and the held menu is updated without being rebuilt. A confirm dialog
                    // then offers to release the table through the presenter.
                    order.paidStatus = PaidStatus.Paid.getName();
                    paid = true;
                    optionsMenu.findItem(R.id.action_add).setVisible(false);
                    optionsMenu.findItem(R.id.action_pay).setIcon(R.mipmap.nav_printer);
                    //显示清空台面
                    ConfirmDialog.show(mActivity, "", getString(R.string.confirm_clear) + "？",
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    mPresenter.releaseTable(mActivity, table, 0, true);
                                }
                            });
                }
                break;
            case 1008:
                if (RESULT_OK == resultCode) {
                    // The item list is refreshed and a table refresh broadcast is sent so other
                    // screens update.
                    detailsFragment.onRefresh();
                    AppSettings.getInstance().sendRefreshTableBroadcast(mActivity);
                }

                break;
            case 1002:
                // On cancel the method returns before data is read, so data is used only on
                // RESULT_OK.
                if (resultCode != RESULT_OK) {
                    return;
                }
                long id = data.getLongExtra("id", 0);
                String name = data.getStringExtra("name");
                CustomerInfo info = new CustomerInfo();
                info.id = id;
                info.name = name;
                // The group is attached only when the picker sent one.
                if (data.hasExtra("group")) {
                    CustomerGroup group = (CustomerGroup) data.getSerializableExtra("group");
                    info.group = group;
                }
                setCustomer(info);
                break;
            case 2:
                printers = AppSettings.getInstance().getKitchenPrinters();
                break;
        }
    }

    /**
     * Elapsed minutes come from DateFormatter.elapsedMinutes and are parsed as an int. If it
     * returns "15", the label gets the "%s m" pattern formatted with 15. Any exception is
     * swallowed, and the labels keep their earlier text.
     */
    private void showOrderTime() {
        try {
            if (order != null) {
                String dateTime = order.orderDateTime;
                if (!StringUtils.isEmpty(dateTime)) {
                    //使用datetime计算时间差，单位分钟
                    DateFormatter formatter = new DateFormatter();
                    String datetime = formatter.elapsedMinutes(dateTime);
                    String time = formatter.format("%s m", Integer.parseInt(datetime));
                    tv_minutes.setText(time);
                }
                // The raw order time is shown even when it is empty. Only the minutes label
                // depends on a non-empty value.
                tv_datetime.setText(dateTime);
            } else {
                //使用当前系统时间
                tv_datetime.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
            }
        } catch (Exception e) {
        }
    }

    private void showTableInfo() {
        tv_table.setText(table.name);
        // Appending "" turns the numbers into text. TextView.setText(int) would instead treat them
        // as string resource ids.
        tv_seatNumber.setText(table.seatNumber + "");
        tv_customerNumber.setText(table.customerNumber + "");
        tv_saler.setText(table.salerName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_add:
                openGoods();
                break;
            case R.id.action_pay:
                if (order == null) {
                    break;
                }
                // The status is compared case-insensitively with PaidStatus.Paid's name. A paid
                // order is reprinted through the presenter, and any other status opens payment.
                if (!StringUtils.isEmpty(order.paidStatus) && order
                        .paidStatus.equalsIgnoreCase(PaidStatus.Paid.getName())) {
                    mPresenter.printOrder(mActivity, order.sid);
                } else {
                    openRestPay();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openRestPay() {
        Bundle bundle = new Bundle();
        // Request code 1 sends the result to the payment branch of onActivityResult.
        bundle.putLong("orderId", order.sid);
        UIHelper.jumpActivityWithBundleForResult(mActivity,
                RestPayActivity.class, bundle, 1);
    }

    @Override
    public void showError(ErrData err, long op, DRTable table) {
    }

    @Override
    public void showLoading(boolean loading) {

    }

    @Override
    public void showOrderResult(DROrder rst, boolean adding) {
        //加载订单的基础信息
        order = rst;
        // The table, toolbar title, table info and times are updated only when the order carries a
        // table.
        if (order.table != null) {
            table = order.table;
            setupToolbar(table.name);
            showTableInfo();
            showOrderTime();
        }
        tv_soId.setText(order.orderNo);
        paid = order.paidStatus.equalsIgnoreCase(PaidStatus.Paid.getName());

        // Items are requested only after the order is known, with the paid flag passed along.
        detailsFragment.tryLoadData(paid);

        //默认选择的会员
        if (customer == null) {
            CustomerInfo info = order.customer;
            if (info != null && info.id > 0) {
                customer = info;
            }
        }
        if (customer != null) {
            // The chosen customer is written back into the order and saved as the VIP. Without
            // one, the session is cleared.
            order.customer = customer;
            setCustomer(customer);
        } else {
            clearCustomer();
        }
    }

    @Override
    public void showTableStatus(DRTable table, int status) {
        // Only broadcasts a table refresh. The table and status arguments are not used.
        AppSettings.getInstance().sendRefreshTableBroadcast(mActivity);
    }

    private void setCustomer(CustomerInfo customer) {
        this.customer = customer;
        tv_selectCustomer.setText(customer.name);
        // Keeps AppSettings' VIP in step with the customer shown on screen.
        AppSettings.getInstance().saveVip(customer);
    }

    @Override
    public void showCustomer(CustomerInfo customer) {

    }

    /**
     * Runs the printing inside an Rx map under normalSchedulers. Press uses
     * printKitchenPressOrder, Kitchen uses printKitchenOrder, and KitchenCopies or KitchenSingle
     * use printReceipt. Any other type prints nothing. Success is silent, and errors show a toast.
     */
    private void printTicket(int type, DROrder order, List<DROrderItem> items) {
        mRxManager.add(Observable.just("print")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String pathOrKey) {
                        mErrData = new ErrData();
                        // The table name printed comes from AppSettings' current DRTable, not from
                        // this screen's table field.
                        order.tableName = AppSettings.getInstance().getDrTable().name;
                        OrderTicketPrinter printer = new OrderTicketPrinter(mActivity, printers);
                        //打印
                        if (type == PrintType.Press.getValue()) {
                            printer.printKitchenPressOrder(order, items);
                        } else if (type == PrintType.Kitchen.getValue()) {
                            //后厨小票
                            printer.printKitchenOrder(order, items);
                        } else if (type == PrintType.KitchenCopies.getValue() || type == PrintType.KitchenSingle.getValue()) {
                            printer.printReceipt(order, items);
                        }
                        return mErrData;
                    }
                }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }

                    @Override
                    public void _onNext(ErrData errData, int what) {

                    }
                }));
    }
}
