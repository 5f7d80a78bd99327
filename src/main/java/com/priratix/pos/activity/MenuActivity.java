/*
 * Main menu screen of the POS app: a RecyclerView of menu entries, an info line with version, POS
 * id, user and device address, and logout and back controls. initView loads the app preferences
 * and builds the menu; afterInitView then writes the info line, which showMacAddress extends.
 * Tapping an entry dispatches on its key to open another screen, show a toast or open the
 * add-product dialog. That dialog's submit runs local checks before uploadProduct posts the
 * product; on success the product is stored locally and may be broadcast for sale.
 */
package com.priratix.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.activity.app.CommonActivity;
import com.priratix.pos.activity.daily.DailyActivity;
import com.priratix.pos.activity.order.OrderActivity;
import com.priratix.pos.activity.product.ProductActivity;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.dialog.AddProductDialog;

import app.manager.AppManager;
import app.ui.dialog.ConfirmDialog;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.enums.ScanSound;
import app.product.api.PosApi;
import app.sound.MediaHelper;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseTitleActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_info)
    public TextView tvInfo;

    public ItemListAdapter<MenuInfo> menuAdapter;
    /**
     * Holds the id returned in the extras of a successful result for request code 1; it is only
     * stored here.
     */
    public int resultId;
    /**
     * Assigned in initView; afterInitView and confirmLogout read it and rely on initView having
     * run first.
     */
    public SharePreferenceUtils preferences;
    public ErrData lastError;
    public final int requestCode = 1;

    private void showAddProductDialog() {
        AddProductDialog dialog = new AddProductDialog(mActivity);
        dialog.setTitleText(getString(R.string.add_product));
        dialog.setListener(new AddProductDialog.ProductListener() {
            @Override
            public void onSubmit(boolean upload, Product product) {
                // Checks run in order: product number, unit price text read straight from the
                // dialog input, duplicate in the local database, then network. The first failure
                // stops the submit and leaves the dialog open.
                if (StringUtils.isEmpty(product.productNumber)) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.product_number_cannot_empty));
                    return;
                }
                String price = dialog.getUnitPriceInput().getText().toString();
                if (StringUtils.isEmpty(price)) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.unit_price_cannot_empty));
                    return;
                }
                Product exists = LitePalManager.getInstance().checkProduct(product);
                if (exists != null) {
                    showToast(getString(R.string.product_already_exists));
                    // A duplicate also beeps and moves focus back to the product number field so
                    // another number can be entered.
                    new MediaHelper().playSound(ScanSound.BEEP);
                    dialog.getProductNumberInput().requestFocus();
                } else if (NetUtil.isNetworkAvailable(mActivity)) {
                    uploadProduct(product, upload, dialog);
                } else {
                    showToast(getString(R.string.no_network));
                }
            }

            @Override
            public void onGenerate() {
                // Produces a 14-digit timestamp barcode at one-second resolution, so two taps
                // within the same second yield the same number.
                String number = DateUtil.getCurDateStr("yyyyMMddHHmmss");
                dialog.setBarcode(number);
            }
        });
        dialog.show();
    }

    private void setupMenuList() {
        recyclerView.setAdapter(menuAdapter = new ItemListAdapter<MenuInfo>(R.layout.item_menu) {
            @Override
            public void bindItemView(ItemViewHolder helper, MenuInfo item, int position) {
                ImageView imageView = helper.getView(R.id.iv);
                imageView.setImageResource(item.icon);
                helper.setText(R.id.tv, item.name);
            }
        });
        List<MenuInfo> menuList = new ArrayList<>();
        menuList.add(new MenuInfo(R.mipmap.menu_add, "addPro", getString(R.string.add_product)));
        menuList.add(new MenuInfo(R.mipmap.menu_label, "product", getString(R.string.product_label)));
        menuList.add(new MenuInfo(R.mipmap.menu_stock, "stock", getString(R.string.stock)));
        menuList.add(new MenuInfo(R.mipmap.menu_sale, "sale", getString(R.string.sale)));
        menuList.add(new MenuInfo(R.mipmap.menu_order, "order", getString(R.string.order)));
        menuList.add(new MenuInfo(R.mipmap.menu_knot, "daily", getString(R.string.daily)));
        menuList.add(new MenuInfo(R.mipmap.menu_customer, "customer", getString(R.string.vip)));
        menuList.add(new MenuInfo(R.mipmap.menu_settings, "settings", getString(R.string.settings)));
        // This entry reuses the settings icon; only its key tells it apart.
        menuList.add(new MenuInfo(R.mipmap.menu_settings, "common", getString(R.string.common)));

        menuAdapter.replaceItems(menuList);
        // Keys are compared ignoring case; stock, and any key not matched below, shows the working
        // toast instead of opening a screen.
        menuAdapter.setOnItemClickListener((parent, view, position, id) -> {
            MenuInfo menu = menuAdapter.getItemAt(position);
            if (menu.key.equalsIgnoreCase("sale")) {
                // Sale closes this screen through terminate, the same path the back button takes.
                terminate(null);
            } else if (menu.key.equalsIgnoreCase("customer")) {
                Bundle bundle = new Bundle();
                // The customer search screen gets the currency in its extras, along with the same
                // FragmentTag and FragmentSubtitle keys that PublicFragmentActivity.launch writes.
                bundle.putSerializable("currency", AppSettings.getInstance().getCurrencyInfo());
                Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
                intent.putExtra("FragmentTag", "CustomerList");
                intent.putExtra("FragmentSubtitle", getString(R.string.search_customer));
                intent.putExtras(bundle);
                UIHelper.jumpActivity(mActivity, intent);
            } else if (menu.key.equalsIgnoreCase("order")) {
                UIHelper.jumpActivity(mActivity, OrderActivity.class);
            } else if (menu.key.equalsIgnoreCase("common")) {
                UIHelper.jumpActivity(mActivity, CommonActivity.class);
            } else if (menu.key.equalsIgnoreCase("stock")) {
                showToast(getString(R.string.working));
            } else if (menu.key.equalsIgnoreCase("settings")) {
                UIHelper.jumpActivity(mActivity, SysSettingsActivity.class);
            } else if (menu.key.equalsIgnoreCase("daily")) {
                UIHelper.jumpActivity(mActivity, DailyActivity.class);
            } else if (menu.key.equalsIgnoreCase("product")) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                UIHelper.jumpActivityWithBundle(mActivity, ProductActivity.class, bundle);
            } else if (menu.key.equalsIgnoreCase("addPro")) {
                showAddProductDialog();
            } else {
                showToast(getString(R.string.working));
            }
        });
    }

    private void confirmLogout() {
        ConfirmDialog.show(mActivity, "", getString(R.string.sure_to_exit), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The Remember entry is removed and committed before logout runs.
                preferences.remove("Remember").commit();
                AppManager.getInstance().logout();
            }
        });
    }

    @Override
    public void afterInitView() {
        String versionName = AppUtils.getVersionName(mActivity);
        // Builds " V<version> PosId:<id> User:<name>" with a leading space; a missing Username
        // prints as empty.
        String aVersion = " V" + versionName;
        aVersion += " PosId:" + AppSettings.getInstance().getPosId();
        aVersion += " User:" + preferences.getString("Username", "");
        tvInfo.setText(aVersion);
        // Must follow setText, because showMacAddress prepends its part to the text already on
        // tvInfo.
        showMacAddress();
    }


    @OnClick({ R.id.iv_logout, R.id.fl_logout, R.id.iv_back })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_logout:
            case R.id.fl_logout:
                confirmLogout();
                break;
            case R.id.iv_back:
                terminate(view);
                break;
        }
    }

    @Override
    public void initView() {
        preferences = SharePrefManager.getInstance().getAppPrefs();
        setupMenuList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_menu;
    }

    @Override
    public int getTitleId() {
        return R.string.menu;
    }

    public void showMacAddress() {
        try {
            String macAddress = AppSettings.getInstance().getMacAddress();
            // With no stored MAC address, the device serial number is used instead and saved under
            // the MacAddress key of the device preferences.
            if (StringUtils.isEmpty(macAddress)) {
                macAddress = AppSettings.getInstance().getDeviceSn(mActivity);
                SharePrefManager.getInstance().getDevicePrefs().put("MacAddress", macAddress).commit();
            }
            // The result reads "MacAddress:<mac>  V<version> PosId:..." with two spaces, because
            // the version text already starts with one. Any exception is ignored and leaves the
            // info line as afterInitView set it.
            if (!StringUtils.isEmpty(macAddress)) {
                String aMacAddress = "MacAddress:" + macAddress;
                aMacAddress += " ";
                aMacAddress += tvInfo.getText().toString();
                tvInfo.setText(aMacAddress);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only a RESULT_OK result for request code 1 changes resultId; other codes and
                // results are ignored.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    resultId = bundle.getInt("id");
                }
                break;
            default:
                break;
        }
    }

    private void broadcastSale(Product product) {
        // Sends the saved product as extra pro with the addSale action, for any receiver
        // registered for that action.
        Intent intent = new Intent("addSale");
        intent.putExtra("pro", product);
        sendBroadcast(intent);
    }

    private void uploadProduct(Product product, boolean sell, AddProductDialog dialog) {
        // The subscription is kept in mRxManager, and the subscriber is created with the
        // submitting text.
        mRxManager.add(PosApi.getInstance().saveProduct(product)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Product>>(mActivity, getString(R.string.submitting)) {

                    @Override
                    public void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    public void _onNext(ResData<Product> t, int what) {
                        ErrData error = t.error;
                        // An error code of 0 means success: the product returned by the server,
                        // not the form's, is saved locally. Then a toast is shown, the product is
                        // broadcast only when sell is true, and the dialog is closed.
                        if (error.code == 0) {
                            Product savedProduct = t.data;
                            savedProduct.save();
                            showToast(getString(R.string.success));
                            if (sell) broadcastSale(savedProduct);
                            dialog.dismissDialog();
                        } else {
                            // Non-zero codes take the same path as request errors, a toast, and
                            // keep the dialog open for another try.
                            _onError(error);
                        }
                    }
                }));
    }
}
