/*
 * Drives the sale options panel: switching between selling and returning goods, and opening the
 * warehouse, discount, reduction and customer dialogs through the presenter. State lives in the
 * shared sale preferences (ReturnGoods, Discount, Reduce, WarehouseName and the Vip keys), and the
 * panel redraws itself from those preferences rather than from its own fields. initView must run
 * after setSaleView, because refreshSaleMode uses saleView without a null check. initView also
 * reloads a stored customer, and that result comes back through showCustomer.
 */
package com.priratix.pos.activity.saleFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.sale.presenter.SalePresenter;
import app.sale.presenter.SaleStatView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.SaleStat;

public class SaleOptionFragment extends BaseFragment<SalePresenter> implements SalePresenter.SaleView {

    @BindView(R.id.rl_saleMode)
    public RelativeLayout rlSaleMode;
    @BindView(R.id.iv_saleMode)
    public ImageView ivSaleMode;
    @BindView(R.id.tv_saleMode)
    public TextView tvSaleMode;
    @BindView(R.id.tv_warehouse)
    public TextView tvWarehouse;
    @BindView(R.id.tv_discount)
    public TextView tvDiscount;
    @BindView(R.id.tv_reduce)
    public TextView tvReduce;
    @BindView(R.id.tv_customerName)
    public TextView tvCustomerName;
    @BindView(R.id.tv_customerPhone)
    public TextView tvCustomerPhone;
    @BindView(R.id.tv_balance)
    public TextView tvBalance;
    @BindView(R.id.tv_coupon)
    public TextView tvCoupon;
    @BindView(R.id.btn_cz)
    public TextView btnCZ;
    @BindView(R.id.btn_ck)
    public TextView btnCK;
    @BindView(R.id.tv_tip1)
    public TextView tip1;
    @BindView(R.id.tv_tip2)
    public TextView tip2;
    @BindView(R.id.iv_closeCustomer)
    public ImageView ivCloseCustomer;
    @BindView(R.id.pb)
    public ProgressBar progressBar;

    /**
     * Supplied by the host through setSaleView; it gives access to the order totals and receives
     * the editable and busy states.
     */
    public SaleStatView saleView;
    /**
     * Sale preferences shared with the presenter dialogs; set in initView, so it is null until the
     * view is created.
     */
    public SharePreferenceUtils prefs;
    public AppCompatActivity activity;

    @OnClick({R.id.rl_saleMode, R.id.rl_warehouse, R.id.rl_discount, R.id.rl_reduce,
            R.id.iv_closeCustomer, R.id.tv_selectCustomer})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_saleMode:
                toggleReturnMode();
                break;
            case R.id.rl_warehouse:
                mPresenter.showWarehouseDialog(activity);
                break;
            case R.id.rl_discount:
                // The shown text carries a trailing percent sign, so it is stripped before the
                // presenter gets the current value; for example, "10%" becomes "10".
                mPresenter.showDiscountDialog(prefs, activity, tvDiscount.getText().toString().replace("%", ""));
                break;
            case R.id.rl_reduce:
                mPresenter.showReduceDialog(prefs, activity, tvReduce.getText().toString());
                break;
            case R.id.iv_closeCustomer:
                // Passing null takes the no-customer path in showCustomer, which hides the
                // customer views and removes the stored customer keys.
                showCustomer(null);//当前为散客
                break;
            case R.id.tv_selectCustomer:
                mPresenter.showCustomerDialog(activity);
                break;
        }
    }

    /**
     * Flips between sale and return mode only while the order holds no amount of the current kind:
     * in return mode a negative total blocks the switch, and in sale mode a positive one does. For
     * example, in sale mode with a total of 12.5 a toast appears and nothing changes; with a total
     * of 0, ReturnGoods becomes true, is committed and the panel redraws. Nothing happens when no
     * saleView is set.
     */
    private void toggleReturnMode() {
        if (saleView != null) {
            SaleStat saleStat = saleView.getSaleStat();
            boolean returnGoods = prefs.getBoolean("ReturnGoods", false);
            // refuse to switch while the order still holds amounts of the current mode
            if (returnGoods) {
                if (saleStat.total < 0) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.return_cannot_switched));
                    return;
                }
            } else {
                if (saleStat.total > 0) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.sale_cannot_switched));
                    return;
                }
            }
            returnGoods = !returnGoods;
            // The flag is saved before redrawing because refreshSaleMode reads it back from the
            // preferences.
            prefs.put("ReturnGoods", returnGoods).commit();
            refreshSaleMode();
        }
    }

    /**
     * Shows the current mode's icon and a label with the current mode followed by the mode a tap
     * would switch to, such as "sale -> return" in sale mode, then passes true to
     * saleView.setEditable only in return mode.
     */
    private void refreshSaleMode() {
        boolean returnGoods = prefs.getBoolean("ReturnGoods", false);
        ivSaleMode.setImageResource(returnGoods ? R.mipmap.ic_return : R.mipmap.ic_sale);
        String sale = getString(R.string.sale);
        String returnGoodsStr = getString(R.string.return_goods);
        tvSaleMode.setText(returnGoods ? returnGoodsStr + " -> " + sale : sale + " -> " + returnGoodsStr);
        saleView.setEditable(returnGoods);
    }

    public void setSaleView(SaleStatView saleStatView) {
        saleView = saleStatView;
    }

    @Override
    public void setReady(boolean ready) {
        if (saleView != null) {
            saleView.setBusy(!ready);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_frag_sale_option;
    }

    /**
     * A VipId above zero means a customer was chosen earlier, so it is loaded again and the panel
     * shows that customer; prefs is assigned first because both loadVip and refreshSaleMode depend
     * on it.
     */
    @Override
    public void initView(View view) {
        activity = (AppCompatActivity) getActivity();
        prefs = SharePrefManager.getInstance().getSalePrefs();
        long vipId = prefs.getLong("VipId", 0);
        if (vipId > 0) {
            loadVip(vipId);
        }
        refreshSaleMode();
    }

    /**
     * Redraws the warehouse, discount and reduction from the preferences. A value of 0 hides its
     * label: for example, Discount 0 leaves the discount label gone, while Discount 15 shows it
     * with a percent sign.
     */
    @Override
    public void setLoading(boolean isLoading) {
        tvWarehouse.setText(prefs.getString("WarehouseName", ""));

        float discount = prefs.getFloat("Discount", 0);
        tvDiscount.setText(NumericFormat.formatDouble(discount) + "%");
        tvDiscount.setVisibility(discount == 0 ? View.GONE : View.VISIBLE);

        float reduce = prefs.getFloat("Reduce", 0);
        tvReduce.setText(NumericFormat.formatDouble(reduce));
        tvReduce.setVisibility(reduce == 0 ? View.GONE : View.VISIBLE);
    }

    public void loadVip(long vipId) {
        // The spinner stays visible until the presenter answers through showCustomer, which hides
        // it on both paths.
        progressBar.setVisibility(View.VISIBLE);
        mPresenter.loadCustomer(activity, vipId);
    }

    @Override
    public void showCustomer(CustomerInfo customerInfo) {
        progressBar.setVisibility(View.GONE);
        // A null customer, or one whose id is zero or less, takes the no-customer path.
        if (customerInfo != null && customerInfo.id > 0) {
            CurrencyInfo baseInfo = AppSettings.getInstance().getBaseCurrency();
            // The group keys are removed in the same write, so a previous customer's price group
            // and promo flag do not linger when the new customer has no group.
            prefs.put("VipJson", Json2Bean.toJsonFromBean(customerInfo)).put("VipId", customerInfo.id).
                    put("VipName", customerInfo.name).remove("VipPriceGroup").remove("VipUsePromo").commit();
            CustomerGroup group = customerInfo.group;
            if (group != null) {
                prefs.put("VipPriceGroup", group.priceGroup).put("VipUsePromo", group.usePromo).commit();
            }
            tvCustomerName.setText(customerInfo.name);
            tvCustomerPhone.setText(customerInfo.phone);
            // The balance is formatted with the base currency's decimal places and followed by the
            // currency's name.
            tvBalance.setText(NumericFormat.formatDigitToStr(customerInfo.balance,baseInfo.decimals) + baseInfo.name);

            ivCloseCustomer.setVisibility(View.VISIBLE);
            tvCustomerName.setVisibility(View.VISIBLE);
            tvCustomerPhone.setVisibility(View.VISIBLE);
            tvBalance.setVisibility(View.VISIBLE);
            tvCoupon.setVisibility(View.GONE);

            tip1.setVisibility(View.VISIBLE);
            tip2.setVisibility(View.GONE);
            btnCZ.setVisibility(View.GONE);
            btnCK.setVisibility(View.GONE);
        } else {
            ivCloseCustomer.setVisibility(View.GONE);
            tvCustomerName.setVisibility(View.GONE);
            tvCustomerPhone.setVisibility(View.GONE);
            tvBalance.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.GONE);

            tip1.setVisibility(View.GONE);
            tip2.setVisibility(View.GONE);
            btnCZ.setVisibility(View.GONE);
            btnCK.setVisibility(View.GONE);
            // Removing VipId here also stops initView from reloading a customer.
            prefs.remove("VipId").remove("VipName").remove("VipPriceGroup").remove("VipUsePromo").commit();
        }
    }
}
