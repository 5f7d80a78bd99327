/*
 * Shows a paged list of invitation codes matching a keyword, with use counts, validity date and an
 * expired or valid status. Each row lets the user copy the code or delete it. getObservable asks
 * StoreApi for 50 codes per page, and onPostInit resets the page counter so loading starts from
 * page 1. A delete first asks for confirmation, then calls StoreApi; InvitationCodeSubscriber
 * reloads this list when the server reports success.
 */
package erp.stock.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.store.bean.InvitationCode;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.erp.dialog.ErpDeleteConfirm;
import app.store.api.StoreApi;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;
import app.common.util.DateFormatter;

import rx.Observable;

/**
 * 邀请码列表
 */
public class InvitationCodeListFragment extends ListFragment<ListPresenter, InvitationCode> {
    public DateFormatter dateFormatter;

    /**
     * The keyword travels in the arguments under keywordKey. dateFormatter is also created lazily
     * in bindItem, because a fragment the system recreates does not keep this field.
     */
    public static InvitationCodeListFragment newInstance(String keyword) {
        InvitationCodeListFragment fragment = new InvitationCodeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(keywordKey, keyword);
        fragment.setArguments(bundle);
        fragment.dateFormatter = new DateFormatter();
        return fragment;
    }

    @Override
    public Observable getObservable() {
        // Declared as ReqCommon, so only the common keyword, limit and page fields are filled.
        ReqCommon req = new ReqStock();
        req.sw = keyword;
        req.limit = 50;
        req.page = page + 1;
        return new StoreApi().getInvitationCodes(req);
    }

    @Override
    public void onPostInit() {
        // A counter of 0 makes getObservable request page 1.
        page = 0;
    }

    @Override
    public void addDivider() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.erp_lineColor), 1));
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_invitation_code;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, final InvitationCode item, final int position) {
        if (dateFormatter == null)dateFormatter = new DateFormatter();
        // Appending "000" to expireTime's digits makes the value 1000 times larger, e.g. 12
        // becomes "12000", which formatMillisText then formats.
        String sta = dateFormatter.formatMillisText(item.expireTime + "000");
        // Keeps the first 10 characters; a shorter formatted string would make substring throw.
        sta = sta.substring(0, 10);
        // Uses are shown as "used/allowed", e.g. "3/10".
        viewHolder.setText(R.id.tv_code, item.code)
                .setText(R.id.tv_times, item.usedTimes + "/" + item.times)
                .setText(R.id.tv_time, getString(R.string.validity_period) + "：" + sta);

        final TextView tvStatus = (TextView) viewHolder.getView(R.id.tv_status);
        // A code counts as expired when the server flags it or when it allows 0 uses, even if
        // expired is false.
        boolean beExpired = item.expired || item.times == 0 ;
        tvStatus.setText(getString(beExpired ? R.string.be_expired : R.string.not_yet_expired));
        tvStatus.setTextColor(getResources().getColor(beExpired ? R.color.red : R.color.erp_primaryColor));

        final TextView tvBtn = (TextView) viewHolder.getView(R.id.btn);
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the copy
        // button shows.
        tvBtn.setVisibility(beExpired ? View.INVISIBLE : View.VISIBLE);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the code to the clipboard and confirms it with a toast.
                UIHelper.copy(getActivity(), item.code);
                ToastUtil.getInstance().showToast(getActivity(), getString(R.string.copied_to_clipboard));
            }
        });

        viewHolder.getView(R.id.iv_delete).setOnClickListener(v -> {
            deleteInvitationCode(item.id);
        });

        // Row taps reach itemClickListener only when one is set.
        viewHolder.getView(R.id.root).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, position);
            }
        });
    }

    private void deleteInvitationCode(long id) {
        // The delete runs only after the user confirms in the dialog, which is shown with an empty
        // title.
        ErpDeleteConfirm.showDeleteConfirm(requireActivity(), "", getString(R.string.confirm_delete), () -> {
            // The API takes an array of ids, so the single id is wrapped. The subscription goes to
            // mRxManager, and the subscriber reloads this fragment on success.
            mRxManager.add(new StoreApi().deleteInvitationCodes(new long[]{id})
                    .compose(RxSchedulers.<ResData<InvitationCode>>normalSchedulers())
                    .subscribe(new InvitationCodeSubscriber(this, requireContext(), true)));
        });
    }
}
