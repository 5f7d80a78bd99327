/*
 * Shows the sale stores kept in the local database in a swipe-to-refresh list, with AppSettings'
 * defaultSaleStore() pinned at the top, and lets the user add, pick or delete stores. initView
 * binds the adapter, creates the SaleStoreHelper, and wires the add icon, the edit box's action
 * and the refresh gesture; it then calls load(), which reads the stores inside an Rx chain and
 * hands the list to the adapter. Picking a row updates selectedStoreId, redraws the list and
 * reports the store to the StoreSelectionListener set through setListener. Deletion goes through a
 * confirm dialog and SaleStoreDeleteListener.
 */
package com.priratix.pda.activity.sale.option;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.db.SaleStoreHelper;
import com.priratix.db.greendao.SaleStore;
import com.priratix.pda.R;
import com.priratix.pos.bean.CustomerInfo;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.sale.checkout.CheckoutPresenter;
import app.sale.checkout.SaleStoreDeleteListener;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.dialog.ConfirmDialog;

import java.util.List;

import rx.Observable;

/**
 * Every CheckoutView callback is empty here, so presenter updates do not change this screen.
 */
public class SaleStoreFragment extends BaseFragment<CheckoutPresenter> implements CheckoutPresenter.CheckoutView {

    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.et)
    public EditText et;
    public AppCompatActivity activity;
    public ItemListAdapter<SaleStore> adapter;
    public SaleStoreHelper saleStoreHelper;
    public SharePreferenceUtils prefUtils;
    public StoreSelectionListener listener;
    /**
     * ID of the highlighted store; it starts from AppSettings, and this class only changes it
     * locally when a row is tapped.
     */
    public long selectedStoreId;

    private void load() {
        // The work runs inside map on the chain set up by RxSchedulers.normalSchedulers(), and the
        // subscription is added to mRxManager.
        mRxManager.add(Observable.just("load").map(s -> {
            List<SaleStore> storeList = saleStoreHelper.getSaleStores();
            // An empty table is seeded with five stores named shop1 to shop5, each stamped with
            // the current time, and the stores are then read back through the helper.
            if (ListUtils.isEmpty(storeList)) {
                SaleStoreHelper tmpHelper = new SaleStoreHelper();
                if (ListUtils.isEmpty(storeList)) {
                    for (int i = 1; i <= 5; i++) {
                        SaleStore store = new SaleStore();
                        store.name = "shop" + i;
                        store.createTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        tmpHelper.insertSaleStore(store);
                    }
                }
                storeList = tmpHelper.getSaleStores();
            }
            // The default store goes to index 0 on every load, so it always shows first; with
            // shop1 to shop5 in the table, the adapter gets six rows.
            storeList.add(0, AppSettings.getInstance().defaultSaleStore());
            return storeList;
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List<SaleStore>>(activity) {
            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(activity, err);
                swipe.setRefreshing(false);
            }

            @Override
            public void _onNext(List<SaleStore> t, int what) {
                // replaceItems swaps in the whole list, so rows that addStore appended are shown
                // again from the database read rather than kept twice.
                adapter.replaceItems(t);
                swipe.setRefreshing(false);
            }
        }));
    }

    /**
     * Takes the name from the edit box, trims it, refuses it if empty or already taken, then
     * inserts the store and appends it without a reload; for example, "  shop2 " becomes "shop2"
     * and is refused if shop2 exists.
     */
    private void addStore() {
        UIHelper.hideSystemKeyBoard(et);
        String name = et.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.getInstance().showToast(activity, getString(R.string.input));
            return;
        }

        // The duplicate check is by name through the helper and happens before anything is
        // inserted.
        if (saleStoreHelper.getSaleStore(name) != null) {
            ToastUtil.getInstance().showToast(activity, getString(R.string.name_already_exists));
            return;
        }

        SaleStore store = new SaleStore();
        store.name = name;
        store.createTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        saleStoreHelper.insertSaleStore(store);
        // The new row is added to the adapter's current data, so it shows at once at the end;
        // clearing the box afterwards leaves it ready for the next name.
        adapter.getData().add(store);
        adapter.notifyDataSetChanged();
        et.getText().clear();
    }

    @Override
    public void showCustomer(CustomerInfo customerInfo) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_sale_store;
    }

    /**
     * Only btn_close is handled, and only when a listener has been set; otherwise the tap does
     * nothing.
     */
    @OnClick(R.id.btn_close)
    public void clickEvent(View view) {
        if (view.getId() == R.id.btn_close && listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void refreshItems(boolean clear_all) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void initView(View view) {
        // Cached for toasts, subscribers and dialogs; getActivity() must return an
        // AppCompatActivity here, or the cast throws.
        activity = (AppCompatActivity) getActivity();
        prefUtils = SharePrefManager.getInstance().getSalePrefs();
        selectedStoreId = AppSettings.getInstance().getSaleStoreId();

        // The adapter field is assigned inside this call, so it is set before any row is bound.
        rv.setAdapter(adapter = new StoreActionListener(R.layout.item_sale_store) {
            @Override
            public void bindItemView(ItemViewHolder holder, SaleStore data, int position) {
                // Row numbers are one-based, so position 0 shows "1.".
                holder.setText(R.id.tv_idx, position + 1 + ".").setText(R.id.text1, data.name);

                RelativeLayout root = (RelativeLayout) holder.getView(R.id.root);
                TextView text2 = (TextView) holder.getView(R.id.text2);
                // The total is formatted with the store's own currency decimals and name, and the
                // line is hidden when the total is exactly zero.
                text2.setText(NumericFormat.formatDigitToStr(data.total, data.currencyDecimals) + data.currencyName);
                text2.setVisibility(data.total != 0 ? View.VISIBLE : View.GONE);

                ImageView delView = (ImageView) holder.getView(R.id.delete);
                ImageView imgCheckBox = (ImageView) holder.getView(R.id.checkbox);

                // The selected store is highlighted and gets no visible delete icon, so the active
                // store cannot be removed from this list.
                if (data.ID == selectedStoreId) {
                    delView.setVisibility(View.INVISIBLE);
                    root.setSelected(true);
                } else {
                    root.setSelected(false);
                    // Other rows show the delete icon unless their ID is 0.
                    delView.setVisibility(data.ID != 0 ? View.VISIBLE : View.INVISIBLE);
                    delView.setOnClickListener(v -> {
                        // Here this is the adapter, not the fragment, and SaleStoreDeleteListener
                        // can reach the fragment through the adapter's fragment field; the row's
                        // bound position goes with the store.
                        ConfirmDialog.show(activity, "", getString(R.string.confirm_delete),
                                new SaleStoreDeleteListener(this, data, position));
                    });
                }
            }
        });
        // Must be created before load() below, which reads through it.
        saleStoreHelper = new SaleStoreHelper();
        adapter.setOnItemClickListener((parent, view1, position, id) -> {
            SaleStore store = adapter.getItemAt(position);
            // notifyDataSetChanged redraws every row so the highlight and delete icons follow the
            // new selection; onStoreSelected is called without a null check, so setListener has to
            // run before rows can be tapped.
            selectedStoreId = store.ID;
            adapter.notifyDataSetChanged();
            listener.onStoreSelected(adapter.getItemAt(position));
        });

        // Both the add icon and the keyboard's action button go through addStore.
        view.findViewById(R.id.iv_add).setOnClickListener(v -> addStore());
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String value) {
                addStore();
            }
        });
        swipe.setOnRefreshListener(() -> load());

        // Initial load; later reloads come from the swipe gesture.
        load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setListener(StoreSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The store list's adapter; its row actions reach the fragment through it.
     */
    public abstract class StoreActionListener extends ItemListAdapter<SaleStore> {
        /**
         * Gives row code, such as the delete listener, a handle on the enclosing fragment.
         */
        public final SaleStoreFragment fragment = SaleStoreFragment.this;

        public StoreActionListener(int layoutResId) {
            super(layoutResId);
        }
    }

    /**
     * Returns the field as it is, so the result is null until initView has run.
     */
    public static ItemListAdapter<SaleStore> getAdapter(SaleStoreFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Callbacks to the host; onClose and onStoreSelected are the ones this class calls.
     */
    public interface StoreSelectionListener {
        void onClose();

        void onStoreSelected(SaleStore store);

        void onReset();
    }
}
