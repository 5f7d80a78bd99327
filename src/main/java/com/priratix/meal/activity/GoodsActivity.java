/*
 * Runs the product-picking screen for one table's order and turns the cart into an order. The
 * product list reports clicks, totals and quantity changes to the listener set in initView.
 * Products with attributes go through an SKU dialog and are saved as sale items; all other
 * products go through the parent's addToCart. Pressing confirm places the order through
 * placeOrder. In direct-pay mode the shipping dialog comes first and the order then opens the
 * payment screen; otherwise the order finishes with onPaid. drTable, shippingCustomer and
 * customerInfo are shared between these steps, and the static helpers let the anonymous listeners
 * reach instance members.
 */
package com.priratix.meal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.DRTable;
import com.priratix.db.litepal.Product;
import com.priratix.meal.dialog.SKUSaleDialog;
import com.priratix.pda.R;
import com.priratix.pda.activity.ProductsActivity;
import com.priratix.pda.activity.customer.CustomersActivity;
import com.priratix.pda.dialog.SaleShippingDialog2;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.PayOption;
import com.priratix.pos.bean.SaleStat;

import order.model.ItemRecord;
import app.enums.ScanSound;
import app.cart.dialog.ShoppingCartDialog;
import app.data.manager.AppSettings;
import app.orderupload.PriceCalculator;
import app.pos.listener.ProductListener;
import app.pos.listener.SaleCallback;
import app.sound.MediaHelper;
import erp.stock.ui.ProductListFragment3;
import pos.callback.TableCallback;
import pos.order.checkout.CheckoutHelper;
import pos.order.checkout.SubmitCallback;

/**
 * specId, tvNumber, productFragment, saleStat, saleStatListener, mActivity and mRxManager are used
 * here but declared in the parent class.
 */
public class GoodsActivity extends ProductsActivity {
    @BindView(R.id.tv_totalPrice)
    public TextView tv_totalPrice;

    @BindView(R.id.tv_totalDesc)
    public TextView tv_totalDesc;

    @BindView(R.id.btn_confirm)
    public TextView btn_confirm;

    /**
     * Read once from the "directPay" extra. It picks the confirm label and decides whether
     * confirming goes through shipping and payment.
     */
    public boolean directPay;
    /**
     * Set only from the customer picker result. Its id becomes the shipping record's sequence and
     * prefills the shipping dialog.
     */
    public CustomerInfo customerInfo;

    /**
     * Copied into drTable.shipping on every placeOrder call, so a plain order sends whatever value
     * was last stored here.
     */
    public ItemRecord shippingCustomer;
    /**
     * Kept in a field so that a customer picked later in CustomersActivity can be shown in the
     * open dialog.
     */
    public SaleShippingDialog2 shippingDialog;
    /**
     * The table the order is placed against. It is never null after initView.
     */
    public DRTable drTable;

    @Override
    public int getLayoutId() {
        return R.layout.ml_act_goods;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // A missing extra means order-only mode.
        if (intent != null)
            directPay = intent.getBooleanExtra("directPay", false);
        drTable = AppSettings.getInstance().getDrTable();
        // Falls back to an empty table so placeOrder can always write drTable.shipping.
        if (drTable == null) drTable = new DRTable();
        setSelectListener(new ProductListener() {
            @Override
            public void onStatSelected(SaleStat mSaleStat) {
                // A null stat is treated as an empty one, so the totals bar resets instead of
                // failing.
                SaleStat stat = mSaleStat != null ? mSaleStat : new SaleStat();

                int decimals = AppSettings.getInstance().getCurrencyDecimals();
                String symbol = AppSettings.getInstance().getCurrencyName();

                // Confirm is shown only while the cart holds some quantity. For example, sumNumber
                // 0 hides it and 2 shows it.
                btn_confirm.setVisibility(stat.sumNumber != 0 ? View.VISIBLE : View.GONE);
                tvNumber.setText(NumericFormat.formatDouble(stat.sumNumber));
                tv_totalPrice.setText(NumericFormat.formatDigitToStr(stat.total, decimals) + " " + symbol);
                String tax = "+" + NumericFormat.formatDigitToStr(stat.totalTaxPrice, decimals) + getString(R.string.vat);
                tv_totalDesc.setText(tax);
                // The tax text is always set but shown only when the after-tax total is higher.
                // For example, total 10 and after-tax 11 show it, while equal values hide it.
                if (stat.totalPriceAfterTax > stat.total) {
                    tv_totalDesc.setVisibility(View.VISIBLE);
                } else {
                    tv_totalDesc.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProductClick(Product pdt, View view) {
                // A product with attributes needs a variant chosen, so it opens the SKU dialog
                // with a quantity-1 item priced at the currency's decimals.
                if (!ListUtils.isEmpty(pdt.attributes)) {
                    CurrencyInfo currencyInfo = AppSettings.getInstance().getCurrencyInfo();
                    int currencyDecimals = currencyInfo.decimals;
                    PriceCalculator calculator = new PriceCalculator();
                    SaleItem item = calculator.createSaleItem(specId, pdt, currencyDecimals, 1);
                    item.currencyName = currencyInfo.name;

                    SKUSaleDialog saleDialog = new SKUSaleDialog(getSkuDialogContext(GoodsActivity.this));
                    saleDialog.setSaleItem(item);
                    // On confirm, the price is rounded first so that resetTotal and resetDiscount
                    // work from the rounded value. The item is then tagged with the current table
                    // id and a scan timestamp, stored through GreenManager, confirmed with the
                    // success sound, and the list is reloaded.
                    saleDialog.setOnSaleListener(saleItem -> {
                        saleItem.soPrice = NumericFormat.formatDigit(saleItem.soPrice, currencyDecimals);
                        saleItem.resetTotal(currencyDecimals);
                        saleItem.resetDiscount();
                        saleItem.tableId = AppSettings.getInstance().getDrTableId();
                        saleItem.scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        GreenManager.addSaleItem(saleItem);
                        MediaHelper mMediaHelper = new MediaHelper();
                        mMediaHelper.playSound(ScanSound.SUCCESS);
                        reloadAfterSale(GoodsActivity.this);
                    });
                    saleDialog.show();
                } else {
                    addToCart(pdt, view);
                }
            }

            @Override
            public void onAmountChanged(double amount) {
                // Only a positive amount opens the cart dialog.
                if (amount > 0) openCartDialog(GoodsActivity.this);
            }
        });
        btn_confirm.setText(getString(directPay ? R.string.pay2 : R.string.place_order));
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direct pay asks for shipping first, and that dialog places the order with
                // pay=true.
                if (directPay) {
                    confirmDirectPay(GoodsActivity.this);
                } else {
                    submitOrderFor(GoodsActivity.this, false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // 1002 is the customer picker started from the shipping dialog's onDone.
            case 1002:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // A missing id reads as 0, and the group is set only when the extra is present.
                long customerId = data.getLongExtra("id", 0);
                String customerName = data.getStringExtra("name");
                CustomerInfo info = new CustomerInfo();
                info.id = customerId;
                info.name = customerName;
                if (data.hasExtra("group")) {
                    CustomerGroup group = (CustomerGroup) data.getSerializableExtra("group");
                    info.group = group;
                }
                setCustomerInfo(info);
                break;
        }
    }

    /**
     * Attaches the shipping record to the table, marks the option as placeOrder and passes both to
     * CheckoutHelper. When the error code is 0, pay=true opens RestPayActivity for the new order
     * and closes this screen, while pay=false hands the option to onPaid. Any other code shows the
     * error and keeps the screen open.
     */
    private void placeOrder(boolean pay) {
        drTable.shipping = shippingCustomer;
        PayOption payOption = new PayOption();
        payOption.placeOrder = true;
        payOption.mDRTable = drTable;
        CheckoutHelper orderHelper = new CheckoutHelper();
        orderHelper.addToCart(mActivity, mRxManager, drTable.sid, payOption, new SubmitCallback() {
            @Override
            public void onSubmitted(ErrData err) {
                if (err.code == 0) {
                    ToastUtil.getInstance().showToast(getToastContext(GoodsActivity.this), getString(R.string.successfully_order));
                    if (pay) {
                        Bundle bundle = new Bundle();
                        // The order id is read from the same PayOption passed to the helper, so
                        // mDROrder must be filled before success is reported.
                        bundle.putLong("orderId", payOption.mDROrder.sid);
                        UIHelper.jumpActivityWithBundle(getJumpContext(GoodsActivity.this), RestPayActivity.class, bundle);
                        terminate(null);
                    } else {
                        onPaid(payOption);
                    }
                } else {
                    ToastUtil.getInstance().showToast(getErrorContext(GoodsActivity.this), err);
                }
            }
        });
    }

    /**
     * Builds a new dialog on each call and replaces the field. Choosing a shipping record stores
     * it, copies the customer id into sequence when a customer is set, and places the order with
     * payment. onDone opens the customer list for result 1002.
     */
    private void showShippingDialog() {
        shippingDialog = new SaleShippingDialog2(mActivity);
        shippingDialog.setListener(new SaleCallback() {
            @Override
            public void onResult(ItemRecord customer) {
                shippingCustomer = customer;
                if (customerInfo != null) shippingCustomer.sequence = customerInfo.id;
                submitOrderFor(GoodsActivity.this, true);
            }

            @Override
            public void onDone() {
                Intent intent = new Intent(getIntentContext(GoodsActivity.this), CustomersActivity.class);
                intent.putExtra("FragmentForResult", true);
                startActivityForResult(intent, 1002);
            }
        });
        shippingDialog.show();
        // The customer is bound after show().
        if (customerInfo != null) {
            shippingDialog.bindShipping(new ItemRecord(customerInfo.id, customerInfo.name));
        }
    }

    /**
     * The cart dialog is stored in the parent's saleStatListener. Dismissing it reloads the totals
     * and refreshes the product adapter. A table update places the order, using its refresh flag
     * as the pay flag, and onRefresh reloads the totals.
     */
    private void showCartDialog() {
        saleStatListener = new ShoppingCartDialog(mActivity);
        saleStatListener.setSpecId(specId);
        saleStatListener.setPayment(directPay);
        saleStatListener.show();
        saleStatListener.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onPaymentDismissed(GoodsActivity.this);
                getProductFragment(GoodsActivity.this).refreshAdapter();
            }
        });
        saleStatListener.setCartListener(new TableCallback() {
            @Override
            public void onTableUpdated(DRTable table, boolean refresh) {
                submitOrderFor(GoodsActivity.this, refresh);
            }

            @Override
            public void onRefresh() {
                onPaymentCancelled(GoodsActivity.this);
            }
        });
        saleStatListener.refreshTotals(saleStat);
        // The starting quantity is parsed back from the count text that onStatSelected wrote.
        saleStatListener.loadCartItems(NumericFormat.getValue(tvNumber.getText().toString()));
    }

    /**
     * Dismissing and cancelling both reload the sale stats from the parent.
     */
    public static void onPaymentDismissed(GoodsActivity activity) {
        activity.loadSaleStat();
    }

    public static void reloadAfterSale(GoodsActivity activity) {
        activity.refreshList();
    }

    public static AppCompatActivity getSkuDialogContext(GoodsActivity activity) {
        return activity.mActivity;
    }

    public static ProductListFragment3 getProductFragment(GoodsActivity activity) {
        return activity.productFragment;
    }

    public static void onPaymentCancelled(GoodsActivity activity) {
        activity.loadSaleStat();
    }

    private void setCustomerInfo(CustomerInfo info) {
        this.customerInfo = info;
        if (shippingDialog != null) shippingDialog.showCustomer(info);
    }

    public static void openCartDialog(GoodsActivity activity) {
        activity.showCartDialog();
    }

    public static AppCompatActivity getErrorContext(GoodsActivity activity) {
        return activity.mActivity;
    }

    public static AppCompatActivity getToastContext(GoodsActivity activity) {
        return activity.mActivity;
    }

    public static AppCompatActivity getJumpContext(GoodsActivity activity) {
        return activity.mActivity;
    }

    public static AppCompatActivity getIntentContext(GoodsActivity activity) {
        return activity.mActivity;
    }

    /**
     * pay=true leads to the payment screen, and pay=false leads to onPaid.
     */
    public static void submitOrderFor(GoodsActivity activity, boolean pay) {
        activity.placeOrder(pay);
    }

    /**
     * Returns the value it just stored.
     */
    public static ItemRecord setShippingCustomer(GoodsActivity activity, ItemRecord record) {
        activity.shippingCustomer = record;
        return activity.shippingCustomer;
    }

    public static ItemRecord getShippingCustomer(GoodsActivity activity) {
        return activity.shippingCustomer;
    }

    public static CustomerInfo getCustomerInfo(GoodsActivity activity) {
        return activity.customerInfo;
    }

    /**
     * Entry point for the direct-pay confirm button. It always starts with the shipping dialog.
     */
    public static void confirmDirectPay(GoodsActivity activity) {
        activity.showShippingDialog();
    }

    public static int getSpecId(GoodsActivity activity) {
        return activity.specId;
    }

    public static TextView getTvNumber(GoodsActivity activity) {
        return activity.tvNumber;
    }
}
