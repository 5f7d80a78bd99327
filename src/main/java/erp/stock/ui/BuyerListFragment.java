/*
 * Shows a paged list of buyers fetched with StoreApi.getBuyers, 50 per page, and lets each row be
 * edited in place. Tapping the price group opens a ListDialog backed by PriceGroupAdapter, tapping
 * the auth icon flips the buyer's status between Active and Blocked, and the edit icon opens an
 * InputDialog for the store memo. Every edit changes the Buyer object held by the list and then
 * goes through saveBuyer, which posts it to the server and refreshes the list on success. initView
 * must run before rows are bound, since it sets activity1 and priceGroups, which the listeners and
 * the price dialog use.
 */
package erp.stock.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.InputDialog;
import com.lorvatia.tools.widget.CircleImageView;
import com.priratix.api.mall.store.bean.Buyer;
import com.priratix.pda.R;
import com.priratix.pda.dialog.ListDialog;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.fragment.FilterListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.decoration.DividerItemDecoration;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.data.manager.AppSettings;
import app.param.ParamGroup;
import app.store.api.StoreApi;

import java.util.List;

import rx.Observable;

/**
 * 经销商
 */
public class BuyerListFragment extends FilterListFragment<ListPresenter, Buyer> {

    /**
     * Price group choices read from AppSettings in initView; the same list is handed to every
     * price group dialog.
     */
    public List<SaleOption> priceGroups;
    /**
     * Host activity captured in initView and null until then; used for dialogs, toasts, string
     * lookups and the save subscriber.
     */
    public FragmentActivity activity1;

    public static BuyerListFragment newInstance() {
        BuyerListFragment fragment = new BuyerListFragment();
        return fragment;
    }

    // Accessors used by the click listeners and the price group adapter
    public static FragmentActivity getHostActivity(BuyerListFragment fragment) {
        return fragment.activity1;
    }

    /**
     * Static entry to the private saveBuyer so PriceGroupClickListener can save a buyer; a null
     * dialog means nothing is dismissed, and a null or empty msg means no success toast.
     */
    public static void submitBuyer(BuyerListFragment fragment, Buyer buyer, ListDialog dialog, String msg) {
        fragment.saveBuyer(buyer, dialog, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_seller;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvSearchTip.setText(R.string.keyword);
        activity1 = getActivity();
        priceGroups = AppSettings.getInstance().getPriceOptions(activity1);
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void addDivider() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.transparent), 1));
        setEmptyImage(R.mipmap.empty_customer);
        setMessage(getString(R.string.no_data));
    }

    @Override
    public void bindItem(ItemViewHolder holder, Buyer data, int position) {
        // A missing nickname shows "-" and a missing phone shows an empty string; visitCount is
        // concatenated with an empty string so it is passed as text.
        holder.setText(R.id.tv_vip_name, StringUtils.isEmpty(data.nickname) ? "-" : data.nickname)
                .setText(R.id.tv_vip_phone, StringUtils.isEmpty(data.cellphone) ? "" : data.cellphone)
                .setText(R.id.tv_memo, data.storeMemo)
                .setText(R.id.tv_visitCount, data.visitCount + "");

        TextView tvGroup = (TextView) holder.getView(R.id.tv_group);
        tvGroup.setText(AppSettings.getInstance().getPriceLabel(activity1, data.priceGroup));
        // The lambda captures this row's Buyer, so the dialog edits exactly the object shown in
        // the row.
        tvGroup.setOnClickListener(v -> showPriceGroupDialog(data, position));

        ImageView ivAuth = (ImageView) holder.getView(R.id.iv_auth);
        // erp_auth1 marks an Active buyer and erp_auth marks any other status.
        ivAuth.setImageResource(data.status.equals("Active") ? R.mipmap.erp_auth1 : R.mipmap.erp_auth);
        ivAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg;
                // The status is flipped on the list's own Buyer object before the request is sent.
                // The toast text names the new state and is shown only after the server accepts
                // the change.
                if (data.status.equalsIgnoreCase("Active")) {
                    data.status = "Blocked";
                    msg = getHostActivity(BuyerListFragment.this).getString(R.string.unauthorized);
                } else {
                    data.status = "Active";
                    msg = getHostActivity(BuyerListFragment.this).getString(R.string.authorized);
                }
                submitBuyer(BuyerListFragment.this, data, null, msg);
            }
        });

        CircleImageView civ = (CircleImageView) holder.getView(R.id.iv);
        civ.setBorderColor(Color.TRANSPARENT);
        // The default avatar is set first so a reused row does not keep another buyer's picture.
        // When an avatar exists, loadImage replaces it, and an avatar without a thumbnail ends up
        // showing the placeholder.
        civ.setImageResource(R.mipmap.erp_avatar);
        ImageInfo image = data.avatar;
        if (image != null) {
            loadImage(image.url, image.thumbnail, civ);
        }

        holder.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog dialog = new InputDialog(getHostActivity(BuyerListFragment.this));
                dialog.show();
                dialog.setInputText(data.storeMemo);
                dialog.setTitleText((CharSequence) getString(R.string.memo));

                dialog.setOnInputListener(text -> {
                    // Spaces anywhere in the memo are stripped, so "call back later" becomes
                    // "callbacklater", and null or empty input saves an empty memo. No message is
                    // passed, so a successful save only refreshes the list.
                    data.storeMemo = !StringUtils.isEmpty(text) ? text.replace(" ", "") : "";
                    submitBuyer(BuyerListFragment.this, data, null, null);
                });
            }
        });

    }

    /**
     * Loads the full image with the thumbnail request shown first, and the placeholder covers both
     * loading and failure. When thumbnail is empty, url is not loaded at all and the placeholder
     * is shown even if url is set.
     */
    private void loadImage(String url, String thumbnail, ImageView iv) {
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(getActivity()).load(thumbnail);

            Glide.with(getActivity())
                    .load(url)
                    .thumbnail(thumbnailRequest)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);

        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }
    }

    private void showPriceGroupDialog(Buyer data, int position) {
        // The dialog is passed to the adapter so that a successful save through
        // PriceGroupClickListener can dismiss it.
        ListDialog listDialog = new ListDialog(activity1);
        PriceGroupAdapter adapter = new PriceGroupAdapter(this, R.layout.erp_item_text_item, priceGroups, data, listDialog);
        listDialog.setAdapter(adapter);
        listDialog.show();
        listDialog.setTitleText((CharSequence) getString(R.string.select_price_group));
    }

    /**
     * Sends the buyer with StoreApi.saveBuyer on the schedulers from RxSchedulers and registers
     * the subscription with mRxManager; the subscriber is given activity1 and the submitting text.
     */
    private void saveBuyer(Buyer data, ListDialog listDialog, String msg) {
        mRxManager.add(new StoreApi().saveBuyer(data)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Buyer>>(activity1, activity1.getString(R.string.submitting)) {

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getHostActivity(BuyerListFragment.this), error);
                    }

                    @Override
                    public void _onNext(ResData<Buyer> t, int what) {
                        ErrData e = t.error;
                        // A response reaches _onNext even when the server rejects it, so error
                        // code 0 is the only success. Any other code is routed to _onError and
                        // shown as a toast, and the dialog stays open.
                        if (e.code == 0) {
                            if (!StringUtils.isEmpty(msg)) {
                                ToastUtil.getInstance().showToast(getHostActivity(BuyerListFragment.this), msg);
                            }
                            refreshAdapter();
                            if (listDialog != null) {
                                listDialog.dismissDialog();
                            }
                        } else {
                            this._onError(e);
                        }
                    }
                })
        );
    }

    @Override
    public Observable getObservable() {
        ReqCommon req = new ReqCommon();
        req.limit = 50;
        // The page is advanced by one, so a page value of 0 requests page 1. The keyword is sent
        // only when non-empty; otherwise sw stays unset.
        req.page = page + 1;
        req.params = params;
        if (!StringUtils.isEmpty(keyword)) {
            req.sw = keyword;
        }
        return new StoreApi().getBuyers(req);
    }

    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> paramGroups) {
    }

}
