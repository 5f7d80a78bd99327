/*
 * Shows one sale order. The Intent supplies an id and possibly an order object, the order is
 * fetched again from StoreApi by that id, and the result is handed to an OrderDetailFragment. The
 * pay item in the toolbar menu follows the loaded order's paid and buyer-confirmed state. A
 * successful return from WholesalePayActivity replaces the order and refreshes the fragment.
 * Printing goes through the presenter (receipt and label scan) or through PrintA4Activity, which
 * is offered only for sale-type stores.
 */
package com.priratix.pda.activity.wholesale;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.PrintA4Activity;
import com.priratix.pda.ui.dialog.ErpConfirmDialog;
import com.priratix.pos.bean.OrderResult;

import app.data.manager.AppSettings;
import app.enums.OrderType;
import app.enums.StoreType;
import app.order.presenter.SaleOrderPresenter;
import erp.stock.ui.OrderDetailFragment;
import app.product.view.OrderResultView;
import app.store.api.StoreApi;
import app.context.SharePrefManager;

public class SaleDetailsActivity extends BaseTitleActivity<SaleOrderPresenter> implements OrderResultView {
    /**
     * onActivityResult matches this code to recognise a return from the pay page.
     */
    private static final int REQUEST_CODE_PAY = 1001;
    private OrderDetailFragment detailFragment;

    private long orderId;
    private SaleOrder order;
    private Menu menu;
    int mode;

    /**
     * Puts a new fragment, built from the current orderId and order, into R.id.container in place
     * of whatever is there; each successful load calls this.
     */
    private void showDetailFragment() {
        detailFragment = OrderDetailFragment.newInstance(orderId, order);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, detailFragment).commit();

    }

    private void openPayPage() {
        Bundle bundle = new Bundle();
        // order is not null here, because onPrepareOptionsMenu hides the pay item while order is
        // null.
        bundle.putLong("orderId", order.id);
        bundle.putSerializable("order", order);
        UIHelper.jumpActivityWithBundleForResult(mActivity, WholesalePayActivity.class, bundle, REQUEST_CODE_PAY);
    }

    @OnClick({R.id.btn_ticket, R.id.btn_a4})
    public void clickEvent(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", 1);

        switch (view.getId()) {
            case R.id.btn_ticket:

                // Receipt printing uses the loaded order and a print task that AppSettings creates
                // anew on each tap.
                mPresenter.printOrder(mActivity, order, AppSettings.getInstance().createPrintTask(mActivity));

                break;
            case R.id.btn_a4: {
                Bundle b = new Bundle();
                b.putLong("orderId", orderId);
                b.putString("type", order.type);

                SharePrefManager manager = SharePrefManager.getInstance();
                // The store id comes from the app preferences and defaults to 0 when none has been
                // saved.
                long storeId = manager.getAppPrefs().getLong("PosStoreId", 0);
                b.putLong("storeId", storeId);
                UIHelper.jumpActivityWithBundle(mActivity, PrintA4Activity.class, b);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void afterInitView() {
        super.afterInitView();
        // The A4 button appears only when the POS store type equals StoreType.Sale's name,
        // ignoring case; an empty or missing type hides it.
        String storeType = AppSettings.getInstance().getPosStoreType();
        if (!StringUtils.isEmpty(storeType) && storeType.equalsIgnoreCase(StoreType.Sale.getName())) {
            findViewById(R.id.btn_a4).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_a4).setVisibility(View.GONE);
        }

    }

    @Override
    public void initView() {
        super.initView();

        Intent i = getIntent();
        if (i != null) {
            // A missing extra leaves orderId at 0, which is treated as missing below. The Intent's
            // order, possibly null, is used until loadOrder replaces it.
            orderId = i.getLongExtra("orderId", 0);
            order = (SaleOrder) i.getSerializableExtra("order");
        }
        if (orderId == 0) {
            showToast(getString(R.string.missing_parameters));
            // The return comes before loadOrder, so no request is made with id 0.
            terminate(null);
            return;
        }
        mode = AppSettings.getInstance().getOrderType();
        loadOrder(orderId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK) {
            // Relies on the pay page sending back the updated order in the "order" extra together
            // with RESULT_OK.
            order = (SaleOrder) data.getSerializableExtra("order");
            // Hides pay as soon as the returned order is Paid, without waiting for the menu to be
            // prepared again.
            menu.findItem(R.id.action_pay).setVisible(!order.paidStatus.equalsIgnoreCase("Paid"));
            detailFragment.showOrder(order);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu is kept so that onActivityResult can toggle the pay item directly.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_order_detail, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        menu = null;
        detailFragment = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_print:
                showPrintDialog(mActivity);
                break;
            case R.id.action_pay:
                openPayPage();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // menu_order_detail also holds filter and shd print items, which this screen hides.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_print).setVisible(true);
        menu.findItem(R.id.action_print_shd).setVisible(false);

        // Pay is offered only for an order that is loaded and not yet Paid, compared ignoring
        // case. Example: paidStatus "NotPaid" gives true, and "paid" gives false.
        boolean visible = order != null && !order.paidStatus.equalsIgnoreCase("Paid");
        // Webshop orders can only be paid once the buyer has confirmed them
        if (order != null && order.type.equalsIgnoreCase(OrderType.Webshop.getName()) && !order.buyerConfirmed) {
            visible = false;
        }
        menu.findItem(R.id.action_pay).setVisible(visible);

        menu.findItem(R.id.action_pay).setIcon(R.mipmap.erp_pay1);

        menu.findItem(R.id.action_print).setIcon(R.mipmap.erp_print_small);


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_sale_details;
    }

    @Override
    public int getTitleId() {
        return R.string.order_detail;
    }


    /**
     * Fetches the order by id on the normal schedulers. The subscription is added to mRxManager,
     * so it is handled together with the activity's other subscriptions.
     */
    private void loadOrder(long id) {
        ReqCommon req = new ReqCommon();
        req.id = id;

        StoreApi api = new StoreApi();
        mRxManager.add(
                api.getSaleOrder(req)
                        .compose(RxSchedulers.<ResData<SaleOrder>>normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<SaleOrder>>(mActivity) {
                                       @Override
                                       public void _onError(ErrData error) {
                                           SaleDetailsActivity.this.showToast(error);
                                       }

                                       @Override
                                       public void _onNext(ResData<SaleOrder> res, int what) {
                                           // A response counts as success only when it is not null
                                           // and its error code is 0; any other response goes to
                                           // _onError.
                                           if (res != null && res.error.code == 0) {
                                               if (res.data != null) {
                                                   order = res.data;
                                                   // On a repeat load the existing fragment is
                                                   // refreshed first, and then showDetailFragment
                                                   // replaces it with a new one anyway.
                                                   if (detailFragment != null) {
                                                       detailFragment.showOrder(order);
                                                   }
                                                   showDetailFragment();
                                                   // Re-runs onPrepareOptionsMenu, so the pay item
                                                   // reflects the freshly loaded order.
                                                   SaleDetailsActivity.this.invalidateOptionsMenu();
                                               }
                                           } else {
                                               _onError(res.error);
                                           }
                                       }
                                   }
                        )

        );

    }

    /**
     * Required by OrderResultView; this screen does nothing with the result.
     */
    @Override
    public void showOrderResult(OrderResult result) {

    }

    // Confirm prints labels by product (1: one each), cancel prints them by purchase (0: the ordered quantity)
    private void showPrintDialog(AppCompatActivity activity) {
        ErpConfirmDialog.showConfirm(activity, R.mipmap.ic_launcher, activity.getString(R.string.print_label_method)+"？",
                new ErpConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Label mode 1 prints by product; the cancel button below passes 0, which
                        // prints by purchase.
                        mPresenter.openLabelScan(activity,order, 1);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        mPresenter.openLabelScan(activity,order, 0);
                        dialog.dismiss();
                    }
                })
              .setCancelText(activity.getString(R.string.by_purchase))
                .setConfirmText(activity.getString(R.string.by_product));
    }

}
