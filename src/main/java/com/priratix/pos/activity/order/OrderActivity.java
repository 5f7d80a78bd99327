/*
 * Shows the order list in one pane and the selected order's detail in a second pane, with its
 * extra rows in a RecyclerView. The list fragment's callbacks drive everything: a row click
 * selects that order and asks the presenter for its detail. A finished load selects the first row
 * or clears the detail. The status callback uploads a single unsynced order. The presenter answers
 * through showDetail and onUploaded. currentOrder is the shared selection that the print and send
 * menu actions read. The search box pushes its text into the list fragment as a keyword and
 * reloads it.
 */
package com.priratix.pos.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleDefActivity;
import com.priratix.db.greendao.Order;
import com.priratix.pda.R;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.OrderMore;
import com.priratix.pos.fragment.ListFragment;

import app.base.util.click.ClickUtil;
import app.ui.dialog.ConfirmDialog;
import app.context.SharePrefManager;
import app.pos.adapter.OrderMoreAdapter;
import app.pos.fragment.OrderDetailFragment;
import app.pos.fragment.OrderListFragment;
import app.data.manager.AppSettings;
import order.detail.OrderPresenter;
import app.printer.device.PrinterDevice;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Order list
 */
public class OrderActivity extends BaseTitleDefActivity<OrderPresenter> implements OrderPresenter.OrderView {

    /**
     * Left-pane list; its adapter's selected position is kept in step with currentOrder by the
     * callbacks set up in initView.
     */
    public OrderListFragment listFragment;
    public SearchView searchView;
    /**
     * Holds the OrderMore rows of the order shown in the detail pane; it is hidden when the list
     * loads empty and shown again by showDetail.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public OrderMoreAdapter orderAdapter;
    /**
     * Order selected by a row click, by the first row of a load, or by the status callback; it is
     * null after an empty load, and printOrder and the send action do nothing while it is null.
     */
    public Order currentOrder;
    /**
     * Assigned at the end of initView; printOrder reads the "CashPrinters" entry from it, so
     * printing depends on initView having run.
     */
    public SharePreferenceUtils prefs;

    @Override
    public int getLayoutId() {
        return R.layout.act_order;
    }

    @Override
    public int getTitleId() {
        return R.string.order;
    }

    @Override
    public void initView() {

        initToolbar();

        // The title is the order string followed by the order type name in parentheses, e.g. a
        // type name of "Takeaway" gives "<order>(Takeaway)".
        String tvOrderTypeCaption = AppSettings.getInstance().getOrderTypeName();
        String title = getString(R.string.order) + String.format("(%s)", tvOrderTypeCaption);
        toolbar.setTitle(title);

        listFragment = OrderListFragment.newInstance("");
        // A row click moves the highlight, takes the row's order, clears its isPre flag and hands
        // it to the presenter to load its detail.
        listFragment.setItemClickListener((item, position) -> {
            listFragment.adapter.setSelectedPosition(position);
            listFragment.adapter.notifyDataSetChanged();
            currentOrder = (Order) item;
            currentOrder.isPre = false;
            mPresenter.showOrderDetail(currentOrder);
        });
        // currentOrder is replaced before the checks, so even a null or already synced order
        // (isSync == 1) becomes the selection used by print and send. Only an unsynced order with
        // network available is uploaded.
        listFragment.setStatusListener((OrderListFragment.OrderStatusListener) action -> {
            //Direct upload
            currentOrder = action;
            if (currentOrder == null || currentOrder.isSync == 1) return;
            if (!NetUtil.isNetworkAvailable(mActivity)) {
                showToast(getString(R.string.no_network));
                return;
            }
            mPresenter.uploadOrder(mActivity, currentOrder);
        });
        // Runs after every load, including reloads from search and upload. A non-empty list
        // selects row 0 and loads its detail. An empty list clears the selection, hides the extra
        // rows and shows the detail of a blank Order, so no stale detail stays on screen.
        listFragment.setDataLoadListener((ListFragment.DataLoadListener) dataList -> {
            if (dataList.size() > 0) {
                listFragment.adapter.setSelectedPosition(0);
                currentOrder = (Order) dataList.get(0);
                mPresenter.showOrderDetail(currentOrder);
            } else {
                currentOrder = null;
                recyclerView.setVisibility(View.GONE);
                replaceFragment(OrderDetailFragment.newInstance(new Order()));
            }
        });

        // The list goes into fl_container; detail fragments go into fl_container2 through
        // replaceFragment.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, listFragment).commit();

        prefs = SharePrefManager.getInstance().getAppPrefs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_orders, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // searchView exists only from this point on, so initSearchView has to run after the menu
        // is inflated.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        initSearchView();
        return true;
    }

    private void initSearchView() {
        //Set up the action icon
        ImageView goButton = (ImageView) searchView.findViewById(R.id.search_go_btn);
        final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        goButton.setImageResource(R.mipmap.ic_search);
        goButton.setVisibility(View.VISIBLE);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.hideSystemKeyBoard(searchAutoComplete);
                searchOrder(OrderActivity.this, searchAutoComplete.getText().toString());
            }
        });

        //Set Search Box hint
        searchAutoComplete.setHint(R.string.enter_order_no);
        //Set search text highlight color
        searchAutoComplete.setHighlightColor(Color.WHITE);
        //Set search text color
        searchAutoComplete.setTextColor(Color.WHITE);

        //Set the Submit button
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A non-empty query counts as handled. The search itself already ran in
                // onQueryTextChange, so submitting adds no new search.
                return !TextUtils.isEmpty(query);
            }

            // Each text change reloads the list with the new keyword. Clearing the box reloads it
            // with an empty keyword; returning false leaves the default SearchView behaviour in
            // place.
            @Override
            public boolean onQueryTextChange(String query) {
                //Search for the entered keyword here
                searchOrder(OrderActivity.this, query);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_one:
                // The fast click check here stops repeated dialogs, and the second check inside
                // onConfirm stops repeated batch uploads from the same dialog.
                if (ClickUtil.isFastClick())
                    return false;
                ConfirmDialog.show(mActivity,"",getString(R.string.confirm_upload_orders_batch)+"？",
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (ClickUtil.isFastClick())
                                    return;
                                mPresenter.uploadPendingOrders(mActivity);
                            }
                        });
                break;
            case R.id.action_print:
                printOrder();
                return true;
            // This item only shows a "working" toast and reports the event as not handled.
            case R.id.action_printSHD:
                ToastUtil.getInstance().showLongToast(mActivity, getString(R.string.working));
                return false;
            // Uploads only an order that is present and not yet synced. Otherwise nothing happens,
            // and both paths return true.
            case R.id.action_send:
                if (currentOrder != null && currentOrder.isSync != 1) {
                    mPresenter.uploadOrder(mActivity, currentOrder);
                    break;
                }
                return true;
            //Settings click event
            case R.id.action_settings:
                // Opens settings with "selectIndex" set to 2 in the bundle.
                Bundle data = new Bundle();
                data.putInt("selectIndex", 2);
                UIHelper.jumpActivityWithBundle(mActivity, SysSettingsActivity.class, data);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Setting the keyword before reload matters, because reload uses it; the data load callback
     * then reselects the first match.
     */
    private void search(String query) {
        listFragment.setKeyword(query);
        listFragment.reload();
    }

    /**
     * Reloading after an upload refreshes the sync state in the list; through the data load
     * callback it also reselects row 0 and reloads that detail.
     */
    @Override
    public void onUploaded() {
        ListFragment fragment = listFragment;
        if (fragment != null) {
            fragment.reload();
        }
    }

    @Override
    public void showDetail(Order order, List<OrderMore> foodMoreList) {
        // A new adapter and a new LinearLayoutManager are attached for each shown order, replacing
        // the previous ones.
        orderAdapter = new OrderMoreAdapter(foodMoreList);
        orderAdapter.attachTo(recyclerView, new LinearLayoutManager(this));

        recyclerView.setVisibility(View.VISIBLE);
        replaceFragment(OrderDetailFragment.newInstance(order));

    }

    /**
     * replace, not add, keeps a single detail fragment in fl_container2.
     */
    private void replaceFragment(BaseFragment detailFragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container2, detailFragment).commit();
    }

    /**
     * Needs a selected order and a configured cash printer. "CashPrinters" holds a JSON list of
     * strings, and only the first entry is used, parsed as an index into
     * PrinterDevice.getDevices(); e.g. ["1"] selects devices[1]. An empty list, a null device or a
     * device that is not ready sends the user to settings with a toast instead.
     */
    private void printOrder() {
        if (currentOrder == null) return;
        String printers = prefs.getString("CashPrinters", "");

        List<String> cashPrinters = new ArrayList<>();
        if (!StringUtils.isEmpty(printers)) {
            cashPrinters = Json2Bean.getList(printers, String.class);
        }


        // A final copy so the Func1 below can capture the list.
        final List<String> printersList = cashPrinters;

        PrinterDevice device = null;
        if (cashPrinters.size() > 0) {
            PrinterDevice[] devices = PrinterDevice.getDevices();
            device = devices[Integer.parseInt(cashPrinters.get(0))];
        }

        if (cashPrinters.size() == 0 || device == null || !device.isReady()) {
            UIHelper.jumpActivity(mActivity, SysSettingsActivity.class);
            showToast(getString(R.string.setup_printer));
            return;
        }

        // Printing runs inside map, so it goes through the schedulers composed below, and the
        // subscriber shows the printing message. The order is captured when the step is built,
        // not when it executes.
        final Order order = currentOrder;
        // Before printing, the step changes the shared Order object itself: typeName is set to the
        // print-again label and isPre is cleared. currentOrder refers to the same object, so it
        // sees these changes.
        Observable<Object> observable = Observable.just("print").map(new Func1<String, Object>() {
            @Override
            public Object call(String action) {

                order.typeName = getString(R.string.print_again);
                order.isPre = false;

                ((OrderPresenter) getPrintPresenter(OrderActivity.this)).printOrder(getPrintActivity(OrderActivity.this), 1, order, printersList, null);

                return null;
            }
        });


        // Registered with mRxManager. The result of onNext is ignored, and any error is shown as a
        // toast on the activity.
        mRxManager.add(observable.compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity,getString(R.string.printing))
                {
                    @Override
                    public void _onNext(Object orderRes, int what) {

                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(getToastActivity(OrderActivity.this), err);
                    }
                })
        );
    }

    /**
     * These static helpers give the anonymous inner classes access to the activity's fields and
     * methods through an explicit instance. The presenter getters return the same mPresenter, and
     * the activity getters return the same mActivity.
     */
    public static void searchOrder(OrderActivity orderActivity, String keyword) {
        orderActivity.search(keyword);
    }

    public static AppCompatActivity getActivity(OrderActivity orderActivity) {
        return orderActivity.mActivity;
    }

    public static BasePresenter getPresenter(OrderActivity orderActivity) {
        return orderActivity.mPresenter;
    }

    public static AppCompatActivity getToastActivity(OrderActivity orderActivity) {
        return orderActivity.mActivity;
    }

    public static Order getOrder(OrderActivity orderActivity) {
        return orderActivity.currentOrder;
    }

    public static AppCompatActivity getPrintActivity(OrderActivity orderActivity) {
        return orderActivity.mActivity;
    }

    public static BasePresenter getPrintPresenter(OrderActivity orderActivity) {
        return orderActivity.mPresenter;
    }
}
